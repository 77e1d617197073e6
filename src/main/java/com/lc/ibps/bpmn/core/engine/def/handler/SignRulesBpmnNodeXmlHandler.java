/*
 * Turns a SignRule into one bpm:signRule element and places it under the signSetting extension of
 * a single node in a process definition's BPMN XML. genNewXml loads the stored definition by id
 * and delegates to genNewXmlByBpmnXml. That method builds the element with getXml and passes it,
 * with a parent path and an item path, to BpmDefineXmlUtil.buildNewXmlByXPath.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.node.SignRule;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：签收规则XML处理实现类
 * </pre>
 */
@Service
public class SignRulesBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<SignRule> {

    @Override
    protected String genNewXml(String defId, String nodeId, SignRule rule) {
        IBpmDefine def = bpmDefineRepository.get(defId);
        String bpmnXml = def.getBpmnXml();
        return genNewXmlByBpmnXml(bpmnXml, nodeId, rule);
    }

    @Override
    public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, SignRule rule) {
        // When BeanUtils.isEmpty reports the rule empty, the input XML is returned unchanged and
        // no element is built.
        if (BeanUtils.isEmpty(rule)) {
            return bpmnXml;
        }
        String xml = getXml(rule);

        // For nodeId task1 this yields *[id='task1']/extensionElements/signSetting, and the item
        // path below adds /signRule.
        String xPath = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/signSetting").toString();
        String xPathItem = new StringBuilder("*[id='").append(nodeId).append("']/extensionElements/signSetting/signRule").toString();
        return BpmDefineXmlUtil.buildNewXmlByXPath(bpmnXml, xml, xPath, xPathItem);
    }

    /**
     * 转换为XML。
     *
     * @param rule
     * @return
     */
    private String getXml(SignRule rule) {
        // Attribute values come from the keys of the decide, vote and follow-mode types plus the
        // raw vote amount.
        String xml = new StringBuilder("<bpm:signRule xmlns:bpm=\"http://www.lc.com/bpm\" decideType=\"").append(rule.getDecideType().getKey()).append("\" voteType=\"").append(rule.getVoteType().getKey()).append("\" voteAmount=\"").append(rule.getVoteAmount()).append("\" followMode=\"").append(rule.getFollowMode().getKey()).append("\"/>").toString();
        return xml;
    }
}
