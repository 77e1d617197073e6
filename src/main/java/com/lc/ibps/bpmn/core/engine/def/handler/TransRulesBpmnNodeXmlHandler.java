/*
 * Serializes jump rules into a bpm:transformRules element and merges it into one node of a process
 * definition's BPMN XML. genNewXml loads the stored XML by definition id and delegates to
 * genNewXmlByBpmnXml. That method builds the fragment with getXml and passes it to
 * BpmDefineXmlUtil.buildNewXml under the name transformRules.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.IJumpRule;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：趋向规则信息XML处理
 * </pre>
 */
@Service
public class TransRulesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<IJumpRule>> {

    @Override
    protected String genNewXml(String defId, String nodeId, List<IJumpRule> jumpRuleList) {
        IBpmDefine bpmDef = bpmDefineRepository.get(defId);
        String bpmnXml = bpmDef.getBpmnXml();
        return genNewXmlByBpmnXml(bpmnXml, nodeId, jumpRuleList);
    }

    /**
     * 转换对象xml到xml。
     *
     * @param bpmnXml
     * @param nodeId
     * @param jumpRuleList
     * @return
     */
    @Override
    public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, List<IJumpRule> jumpRuleList) {
        String xml = getXml(jumpRuleList);

        String nodeName = "transformRules";
        return BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
    }

    /**
     * 转换为XML。
     *
     * @param jumpRuleList
     * @return
     */
    private String getXml(List<IJumpRule> jumpRuleList) {
        String xml = "";
        // A null or empty list gives an empty fragment, which is still handed to buildNewXml.
        if (BeanUtils.isEmpty(jumpRuleList)) {
            return xml;
        }
        XMLBuilder builder = null;
        XMLBuilder build = null;
        try {
            builder = XMLBuilder.create("bpm:transformRules");
            builder.a("xmlns:bpm", "http://www.lc.com/bpm");
            for (IJumpRule jumpRule : jumpRuleList) {
                // Each rule becomes a bpm:rule child that carries its name and target node, with
                // the condition text placed in a CDATA section of a bpm:condition child.
                build = builder.e("bpm:rule");
                build.a("name", jumpRule.getRuleName());
                build.a("targetnode", jumpRule.getTargetNode());
                build.e("bpm:condition").d(jumpRule.getCondition());
                build.up();//返回上一级
                builder.up();//返回上一级
            }
            // xml is assigned only after the loop finishes, so any exception leaves it as the
            // empty string rather than a partial document.
            xml = builder.asString();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return xml;
    }
}
