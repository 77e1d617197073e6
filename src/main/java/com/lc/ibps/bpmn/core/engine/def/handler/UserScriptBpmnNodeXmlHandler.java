/*
 * Stores one custom script per script type under a node's userScripts extension in a process
 * definition's BPMN XML. genNewXml loads the stored XML by definition id and calls
 * genNewXmlByBpmnXml. That method parses the XML into a dom4j document and makes sure the
 * userScripts container exists. It then builds the script element with getScriptXml and lets
 * BpmDefineXmlUtil.handleNewXmlDomByXPath apply it to the parsed tree, before serializing the
 * whole root. Every lookup and change runs against the same parsed root.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.define.UserScript;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.dom4j.Document;
import org.dom4j.Element;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：引擎存取现场自定义脚本
 * </pre>
 */
@Service
public class UserScriptBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<UserScript> {
    @Override
    protected String genNewXml(String defId, String nodeId, UserScript script) {
        IBpmDefine def = bpmDefineRepository.get(defId);
        String bpmnXml = def.getBpmnXml();
        return genNewXmlByBpmnXml(bpmnXml, nodeId, script);
    }

    @Override
    public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, UserScript script) {

        // The script type key becomes part of the XPath below, which selects the existing
        // userScript entry of that type.
        String eventType = script.getScriptType().getKey();

        Document doc = Dom4jUtil.loadXml(bpmnXml);
        Element root = doc.getRootElement();

        String xParentPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements").toString();

        String xPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/userScripts").toString();

        Element parentEl = BpmDefineXmlUtil.selectSingleElement(root, xParentPath);
        // 判断是否存在userScripts节点
        Element scriptsEl = BpmDefineXmlUtil.selectSingleElement(root, xPath);
        // 没有节点，进行添加
        if (scriptsEl == null) {
            String scriptsXml = "<bpm:userScripts xmlns:bpm=\"http://www.lc.com/bpm\"></bpm:userScripts>";
            Document scriptDom = Dom4jUtil.loadXml(scriptsXml);
            // The container is attached to the same tree that handleNewXmlDomByXPath searches
            // later, so it has to be added before that call.
            parentEl.add(scriptDom.getRootElement());
        }

        // 得到生成环节自定义编码的节点
        String scriptXML = getScriptXml(script);
        // For nodeId n1 and type key k this is
        // *[id='n1']/extensionElements/userScripts/userScript[userScriptType='k'].
        String xScriptPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/userScripts/userScript[userScriptType='").append(eventType).append("']").toString();
        BpmDefineXmlUtil.handleNewXmlDomByXPath(root, scriptXML, xPath, xScriptPath);

        return root.asXML();
    }

    /**
     * 转换为XML。
     *
     * @param eventScript
     * @return
     */
    private String getScriptXml(UserScript eventScript) {
        String script = eventScript.getContent();
        // Empty script content yields an empty string instead of an element.
        if (StringUtil.isEmpty(script)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<bpm:userScript xmlns:bpm=\"");
        builder.append("http://www.lc.com/bpm");
        builder.append("\" userScriptType=\"");
        builder.append(eventScript.getScriptType().getKey());
        // The content goes into a CDATA section, so script text containing < or & is kept as
        // written.
        builder.append("\"><bpm:content><![CDATA[");
        builder.append(script);
        builder.append("]]></bpm:content>");
        builder.append("</bpm:userScript>");
        return builder.toString();
    }

}
