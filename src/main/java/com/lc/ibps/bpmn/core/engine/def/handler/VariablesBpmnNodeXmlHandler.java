/*
 * Writes process variable definitions as a bpm:variables element into one node of a process
 * definition's BPMN XML. genNewXml loads the stored XML by definition id and delegates to
 * genNewXmlByBpmnXml. That method builds the fragment with getXml and looks up the node's
 * extensionElements and variables elements. When no variables element is found, it attaches an
 * empty container to the looked-up parent. It then hands the XML string and the fragment to
 * BpmDefineXmlUtil.buildNewXml under the name variables.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmVariableDefine;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：流程变量的XML转换处理
 * </pre>
 */
@Service
public class VariablesBpmnNodeXmlHandler extends
        AbstractBpmnNodeXmlHandler<List<IBpmVariableDefine>> {

    @Override
    protected String genNewXml(String defId, String nodeId,
                               List<IBpmVariableDefine> list) {
        IBpmDefine def = bpmDefineRepository.get(defId);
        String bpmnXml = def.getBpmnXml();
        return genNewXmlByBpmnXml(bpmnXml, nodeId, list);
    }

    /**
     * 转换对象xml到xml。
     *
     * @param bpmnXml
     * @param nodeId
     * @param list
     * @return
     */
    @Override
    public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, List<IBpmVariableDefine> list) {

        String xml = getXml(list);

        // 生成变量节点
        String xParentPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements").toString();
        // For nodeId n1 the parent path is *[id='n1']/extensionElements, and this path appends
        // /variables.
        String xPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/variables").toString();

        // Each selectSingleElement call here receives the XML string itself rather than a parsed
        // root element.
        Element parentEl = BpmDefineXmlUtil.selectSingleElement(bpmnXml, xParentPath);
        // 判断是否存在variables节点
        Element variablesEl = BpmDefineXmlUtil.selectSingleElement(bpmnXml, xPath);
        // 没有节点，进行添加
        if (variablesEl == null) {
            String variableXml = "<bpm:variables xmlns:bpm=\"http://www.lc.com/bpm\"></bpm:variables>";
            Document variableDom = Dom4jUtil.loadXml(variableXml);
            parentEl.add(variableDom.getRootElement());
        }
        // 用于增加变量信息
        String nodeName = "variables";
        // The fragment from getXml, which may be empty, is merged into the node under the name
        // variables.
        String rtxml = BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);

        return rtxml;
    }

    /**
     * 转换为XML。
     *
     * @param varDefList
     * @return
     */
    private String getXml(List<IBpmVariableDefine> varDefList) {
        // A null or empty list returns an empty string, so no variables wrapper is produced.
        if (BeanUtils.isEmpty(varDefList)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("<bpm:variables xmlns:bpm=\"http://www.lc.com/bpm\">");
            for (IBpmVariableDefine varDef : varDefList) {
                // For name "amount", key "amt" and type "number", the element starts as
                // <bpm:variable name="amount" key="amt" type="number". A missing defaultVal is
                // written as an empty attribute.
                XMLBuilder xmlBuilder = XMLBuilder.create("bpm:variable")
                        .a("name", varDef.getName()).up()
                        .a("key", varDef.getKey()).up()
                        .a("type", varDef.getDataType()).up()
                        .a("defaultVal", varDef.getDefaultVal() == null ? "" : varDef.getDefaultVal().toString()).up()
                        .a("description", varDef.getDescription()).up();
                // isRequired is written only when it is false, so a required variable has no
                // isRequired attribute.
                if (!varDef.isRequired()) {
                    xmlBuilder.a("isRequired", String.valueOf(varDef.isRequired())).up();
                }
                // 局部变量
                if (StringUtil.isNotEmpty(varDef.getNodeId())) {
                    // A variable with an empty nodeId gets no nodeId attribute.
                    xmlBuilder.a("nodeId", String.valueOf(varDef.getNodeId())).up();
                }
                // Each variable element is serialized on its own and followed by a newline inside
                // the wrapper.
                sb.append(xmlBuilder.asString() + "\n");
            }
            sb.append("</bpm:variables>");
        } catch (Exception e) {
            // On failure the error is logged, and the buffer is returned as built so far, which
            // may lack the closing bpm:variables tag.
            logger.error(e.getMessage(), e);
        }
        return sb.toString();
    }

}
