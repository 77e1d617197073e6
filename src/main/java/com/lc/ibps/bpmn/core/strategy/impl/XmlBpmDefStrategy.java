/*
 * Turns exported definition XML into a BpmDefinePo together with its authorisations, reminders and
 * triggered flows. The XML is unmarshalled into a Bpmdef tree. Spring's BeanUtils then copies
 * same-named properties onto the persistence objects, level by level. The two XML bodies and each
 * nested list are filled in only when their section exists in the input.
 */
package com.lc.ibps.bpmn.core.strategy.impl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.core.bpmdef.Auth;
import com.lc.ibps.bpmn.core.bpmdef.Bpmdef;
import com.lc.ibps.bpmn.core.bpmdef.ObjectFactory;
import com.lc.ibps.bpmn.core.bpmdef.TrigerFlow;
import com.lc.ibps.bpmn.core.strategy.BpmDefStrategy;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerParamPo;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * XML格式的流程定义数据策略：把导出的XML解析为流程定义及其授权、提醒、触发流程。
 */
@Service("xmlBpmDefStrategy")
public class XmlBpmDefStrategy implements BpmDefStrategy {

	/**
	 * JAXB context for the Bpmdef classes, created on the first parse and reused afterwards. It is
	 * volatile so that a context set by one thread is visible to others.
	 */
	private volatile JAXBContext context;

	@Override
	public BpmDefinePo parse(String data) {
		Bpmdef bpmdef;
		try {
			if (context == null) {
				context = JAXBContext.newInstance(ObjectFactory.class);
			}
			// JAXBIntrospector.getValue unwraps a JAXBElement root. The result must be a Bpmdef,
			// or the cast throws ClassCastException.
			bpmdef = (Bpmdef) JAXBIntrospector.getValue(context.createUnmarshaller().unmarshal(new StringReader(data)));
		} catch (JAXBException e) {
			// Unmarshalling errors surface as BaseException, with the JAXBException as the cause.
			throw new BaseException("流程定义XML解析失败！", e);
		}
		BpmDefinePo po = new BpmDefinePo();
		// Copies only properties whose names and types match. The nested sections are handled
		// separately below.
		BeanUtils.copyProperties(bpmdef, po);
		// A definition without a bpmdefxml section leaves defXml and bpmnXml unset.
		if (bpmdef.getBpmdefxml() != null) {
			po.setDefXml(bpmdef.getBpmdefxml().getDefXml());
			po.setBpmnXml(bpmdef.getBpmdefxml().getBpmnXml());
		}
		if (bpmdef.getAuths() != null) {
			List<BpmAuthPo> auths = new ArrayList<BpmAuthPo>();
			for (Auth auth : bpmdef.getAuths().getAuth()) {
				BpmAuthPo authPo = copy(auth, new BpmAuthPo());
				// rightdefs become the rights owner list and authdefs the rights definition list.
				// A missing group gives an empty list rather than null.
				authPo.setRightsOwnerList(auth.getRightdefs() == null ? new ArrayList<RightsDefPo>() : copyAll(auth.getRightdefs().getRightdef(), RightsDefPo::new));
				authPo.setRightsDefList(auth.getAuthdefs() == null ? new ArrayList<BpmAuthDefPo>() : copyAll(auth.getAuthdefs().getAuthdef(), BpmAuthDefPo::new));
				auths.add(authPo);
			}
			po.setAuths(auths);
		}
		if (bpmdef.getReminders() != null) {
			po.setReminders(copyAll(bpmdef.getReminders().getReminder(), BpmTaskReminderPo::new));
		}
		if (bpmdef.getTrigerFlows() != null) {
			List<BpmTrigerFlowPo> flows = new ArrayList<BpmTrigerFlowPo>();
			for (TrigerFlow flow : bpmdef.getTrigerFlows().getTrigerFlow()) {
				BpmTrigerFlowPo flowPo = copy(flow, new BpmTrigerFlowPo());
				// Each triggered flow gets its own parameter list, which is empty when
				// trigerParams is missing.
				flowPo.setBpmTrigerParamPoList(flow.getTrigerParams() == null ? new ArrayList<BpmTrigerParamPo>() : copyAll(flow.getTrigerParams().getTrigerParam(), BpmTrigerParamPo::new));
				flows.add(flowPo);
			}
			po.setTrigerFlows(flows);
		}
		return po;
	}

	private <T> T copy(Object source, T target) {
		// Fills the given target and returns it, so the call can be used inline.
		BeanUtils.copyProperties(source, target);
		return target;
	}

	private <T> List<T> copyAll(List<?> sources, Supplier<T> target) {
		List<T> list = new ArrayList<T>();
		for (Object source : sources) {
			// The supplier gives a fresh target for each source, so the output has the same length
			// and order as the input.
			list.add(copy(source, target.get()));
		}
		return list;
	}
}
