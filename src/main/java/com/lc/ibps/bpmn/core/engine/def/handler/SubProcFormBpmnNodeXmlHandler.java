/*
 * Writes a list of forms as a bpm:subProcessForm element into one node of a process definition's
 * BPMN XML. genNewXml fetches the stored XML by definition id and passes it to genNewXmlByBpmnXml.
 * That method builds the fragment with getXml and lets BpmDefineXmlUtil.buildNewXml merge it into
 * the node under the name subProcessForm.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：子流程表单XML处理实现类
 * </pre>
 */
@Service
public class SubProcFormBpmnNodeXmlHandler extends AbstractBpmnNodeXmlHandler<List<IForm>> {


    @Override
    protected String genNewXml(String defId, String nodeId, List<IForm> formList) {
        IBpmDefine bpmDef = bpmDefineRepository.get(defId);
        String bpmnXml = bpmDef.getBpmnXml();
        return genNewXmlByBpmnXml(bpmnXml, nodeId, formList);
    }

    /**
     * 转换对象xml到xml。
     *
     * @param bpmnXml
     * @param nodeId
     * @param formList
     * @return
     */
    @Override
    public String genNewXmlByBpmnXml(String bpmnXml, String nodeId, List<IForm> formList) {

        String xml = getXml(formList);

        String nodeName = "subProcessForm";
        return BpmDefineXmlUtil.buildNewXml(bpmnXml, xml, nodeId, nodeName);
    }

    /**
     * 转换为XML。
     *
     * @param list
     * @return
     */
    private String getXml(List<IForm> list) {
        String xml = "";
        // A null or empty list yields an empty string, and that empty fragment is still passed on
        // to buildNewXml.
        if (BeanUtils.isEmpty(list)) {
            return xml;
        }
        try {
            xml += "<bpm:subProcessForm xmlns:bpm=\"http://www.lc.com/bpm\">";
            for (int i = 0, size = list.size(); i < size; i++) {
                IForm frm = list.get(i);
                // Each form appends the fragment produced by BpmDefineXmlUtil.buildFormXml, in
                // list order.
                xml += BpmDefineXmlUtil.buildFormXml(frm);
            }
            xml += "</bpm:subProcessForm>";
        } catch (Exception e) {
            // A failure is logged, and whatever was concatenated up to that point is returned.
            logger.error(e.getMessage(), e);
        }
        return xml;
    }
}
