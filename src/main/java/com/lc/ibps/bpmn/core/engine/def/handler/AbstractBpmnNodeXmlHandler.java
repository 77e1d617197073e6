package com.lc.ibps.bpmn.core.engine.def.handler;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;

/**
 * 把一类节点（或流程）设置写入BPMN XML的处理器基类。
 *
 * @param <T>
 *            设置类型
 */
public abstract class AbstractBpmnNodeXmlHandler<T> {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	@Resource
	protected BpmDefineRepository bpmDefineRepository;
	@Resource
	private BpmDefineXmlRepository bpmDefineXmlRepository;
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private NatProDefineService natProDefineService;

	/**
	 * 按流程定义ID读取已保存的BPMN XML，写入设置后返回新XML。
	 *
	 * @param defId
	 *            流程定义ID
	 * @param nodeId
	 *            节点ID（流程设置为流程ID）
	 * @param t
	 *            设置，为空时删除原设置
	 * @return 新的BPMN XML
	 */
	protected abstract String genNewXml(String defId, String nodeId, T t);

	/**
	 * 在给定BPMN XML中写入设置后返回新XML。
	 *
	 * @param bpmnXml
	 * @param nodeId
	 * @param t
	 * @return 新的BPMN XML
	 */
	public abstract String genNewXmlByBpmnXml(String bpmnXml, String nodeId, T t);

	/**
	 * 把流程级设置写入已保存的定义（表与引擎，流程ID即定义key），并清除定义缓存。
	 *
	 * @param defId
	 * @param t
	 */
	public void saveBpmnNodeXml(String defId, T t) {
		BpmDefinePo def = bpmDefineRepository.get(defId);
		BpmDefineXmlPo xmlPo = bpmDefineXmlRepository.get(defId);
		xmlPo.setBpmnXml(genNewXml(defId, def.getDefKey(), t));
		bpmDefineXmlRepository.newInstance(xmlPo).update();
		natProDefineService.writeDefXml(def.getBpmnDeployId(), xmlPo.getBpmnXml());
		bpmDefineReader.cleanCache(defId);
	}

	/**
	 * 流程定义的全部节点（含内嵌子流程节点）。
	 *
	 * @param defId
	 * @return
	 */
	protected List<IBpmNodeDefine> getNodeList(String defId) {
		return bpmDefineReader.findNodeWithSubProcess(defId);
	}
}
