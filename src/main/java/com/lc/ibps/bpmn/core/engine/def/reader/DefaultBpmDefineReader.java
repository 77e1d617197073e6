/*
 * Loads process definitions by id, parses the stored BPMN XML into a BpmProcDefine, keeps it in
 * the J2Cache region "ibps.bpm.def" when caching is enabled, and answers node queries over that
 * definition. Every lookup by id goes through getBpmProcDefineSync, which either reads a cache hit
 * or loads from BpmDefineRepository, parses and stores the result; cleanCache evicts the same key.
 * Node queries walk the definition's node list, some descend into embedded subprocess definitions,
 * and one walks incoming links backwards past gateways. The gateway checks parse raw XML without
 * the cache and reject an odd number of inclusive or parallel gateways.
 */
package com.lc.ibps.bpmn.core.engine.def.reader;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.utils.J2CacheUtil;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.define.IBpmProcDefine;
import com.lc.ibps.bpmn.api.model.define.IBpmProcExtendDefine;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.node.SubProcNodeDefine;
import com.lc.ibps.bpmn.core.engine.def.handler.BpmProcDefineHandler;
import com.lc.ibps.bpmn.core.xml.BpmnXmlUtil;
import com.lc.ibps.bpmn.core.xml.element.Definitions;
import com.lc.ibps.bpmn.model.define.BpmProcDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBException;

import net.oschina.j2cache.CacheChannel;
import net.oschina.j2cache.CacheObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 默认流程定义读取器
 */
@Repository
@Scope(value = "prototype")
public class DefaultBpmDefineReader implements IBpmDefineReader {
	// 私有变量 定义的Logger
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Format of the cache key: procDefineId "42" becomes "BpmProcDefine.42". getBpmProcDefineSync
	 * and cleanCache both use it, so they address the same entry.
	 */
	private String cacheKey = "BpmProcDefine.%s";

	private CacheChannel cache;
	
	/**
	 * Fetched lazily from J2CacheUtil on first use and then reused. Because the bean is
	 * prototype-scoped, each instance holds its own reference.
	 */
	private CacheChannel getCache(){
		if (cache == null){
			cache = J2CacheUtil.getChannel();
		}
		return cache;
	}

	/**
	 * 确定是否启用缓存。
	 * 
	 * 判断配置的先后，优先级由高到低：
	 * <ol>
	 * <li>使用键值"cache.%CLASS_NAME%.enabled"对应的配置；</li>
	 * <li>使用键值"cache.default.enabled"对应的配置；</li>
	 * <li>使用默认值<code>true</code></li>
	 * </ol>
	 * <p>
	 * 使用的例子： <blockquote>
	 * 
	 * <pre>
	 * # 以下是默认，即使没有配置，也使用这个配置<br>
	 * cache.default.enabled=true<br><br>
	 * 
	 * # 对于com.lc.ibps.bpmn.core.engine.def.reader.DefaultBpmDefineReader，不使用缓存<br>
	 * cache.com.lc.ibps.bpmn.core.engine.def.reader.DefaultBpmDefineReader.enabled=false
	 * </pre>
	 * 
	 * </blockquote>
	 * </p>
	 * 
	 * @return 找到返回键值，未找到返回<code>true</code>
	 */
	private boolean isCacheOpenning() {
		// Read on every call, so property changes take effect without rebuilding the reader. The
		// class-specific key overrides the default: with cache.default.enabled=false and no class
		// key, the result is false; adding the class key as true turns caching back on.
		String defaultPropertyKey = "cache.default.enabled";
		boolean isCacheOpenningDefault = AppUtil.getProperty(defaultPropertyKey, Boolean.class, true);

		String propertyKey = new StringBuilder("cache.").append(this.getClass().getName()).append(".enabled").toString();
		boolean isCacheOpenning = AppUtil.getProperty(propertyKey, Boolean.class, isCacheOpenningDefault);
		LoggerFactory.getLogger(this.getClass()).debug("<==Cache Object==> key {} is open {}.", propertyKey, isCacheOpenning);
		return isCacheOpenning;
	}

	/**
	 * Returns an empty list instead of null when no definition exists for the id. Only top-level
	 * nodes are returned, not those inside embedded subprocesses.
	 */
	public List<IBpmNodeDefine> findNode(String procDefineId) {
		IBpmProcDefine bpmProcDefine = getBpmProcDefine(procDefineId);
		if (BeanUtils.isEmpty(bpmProcDefine)) {
			logger.warn("流程定义不存在或已被删除！{}", procDefineId);
			return Collections.emptyList();
		}
		return bpmProcDefine.getBpmNodeDefineList();
	}

	/**
	 * Removes start and end events, embedded subprocesses, call activities and the three gateway
	 * types from the loaded definition's list through the iterator, leaving only task-like nodes.
	 */
	public List<IBpmNodeDefine> findNodeWithoutSD(String procDefineId) {
		IBpmProcDefine bpmProcDefine = getBpmProcDefine(procDefineId);
		List<IBpmNodeDefine> rs = bpmProcDefine.getBpmNodeDefineList();
		IBpmNodeDefine node = null;
		Iterator<IBpmNodeDefine> ite = rs.iterator();
		while (ite.hasNext()) {
			node = ite.next();
			if (node.getType().equals(NodeType.START) || node.getType().equals(NodeType.END) || node.getType().equals(NodeType.SUBPROCESS) || node.getType().equals(NodeType.CALLACTIVITY) || node.getType().equals(NodeType.EXCLUSIVEGATEWAY) || node.getType().equals(NodeType.PARALLELGATEWAY) || node.getType().equals(NodeType.INCLUSIVEGATEWAY)) {
				ite.remove();
			}
		}
		return rs;
	}

	/**
	 * Collects the task nodes that lead into nodeId, nearest first, then reverses them so the
	 * earliest comes first. For Start -> A -> exclusive gateway -> B -> C with nodeId C, the walk
	 * adds B, passes through the gateway, adds A and stops at Start, giving [B, A] and, after
	 * reversal, [A, B].
	 */
	public List<IBpmNodeDefine> findNodeNoStartEndBehand(String procDefineId, String nodeId) {
		List<IBpmNodeDefine> rs = new ArrayList<IBpmNodeDefine>();
		IBpmNodeDefine currNode = getNode(procDefineId, nodeId);
		getIncomingNode(rs, currNode, new HashSet<IBpmNodeDefine>());// 递归获取
		Collections.reverse(rs);// 根据前后次顺序进行重新倒序
		return rs;
	}

	/**
	 * 获取上一个任务节点，忽略Gateway。
	 * 
	 * @param rs
	 * @param currNode
	 * @param path	当前递归路径上的节点
	 */
	private void getIncomingNode(List<IBpmNodeDefine> rs, IBpmNodeDefine currNode, Set<IBpmNodeDefine> path) {
		List<IBpmNodeDefine> incomeNodeList = currNode.getIncomeNodeList();
		if (BeanUtils.isEmpty(incomeNodeList)) {
			return;
		}
		// Recursion stops at a node with no incoming list, at a start or end event, and at a node
		// already on the current path, so a loop back to an earlier task ends.
		if (!path.add(currNode)) {
			return;
		}
		// Gateways, subprocesses, call activities and script, service, receive and send tasks are
		// walked through without being collected; only the remaining types are added to rs.
		for (IBpmNodeDefine node : incomeNodeList) {
			// 开始事件
			if (node.getType().equals(NodeType.START)) {
				// Start and end events are skipped; the other incoming nodes are still visited.
				continue;
			}
			// 结束事件
			else if (node.getType().equals(NodeType.END)) {
				continue;
			}
			// 子流程
			else if (node.getType().equals(NodeType.SUBPROCESS) || node.getType().equals(NodeType.CALLACTIVITY)) {
				getIncomingNode(rs, node, path);// 直接递归寻找（子流程内的，节点，没必要判断）
			}
			// 网关:递归寻找
			else if (node.getType().equals(NodeType.EXCLUSIVEGATEWAY) || node.getType().equals(NodeType.PARALLELGATEWAY) || node.getType().equals(NodeType.INCLUSIVEGATEWAY)) {
				getIncomingNode(rs, node, path);// 递归寻找
			}
			// 脚本任务、服务任务、接收任务、及发送任务暂不支持
			else if (node.getType().equals(NodeType.SCRIPTTASK) || node.getType().equals(NodeType.SERVICETASK) || node.getType().equals(NodeType.RECEIVETASK) || node.getType().equals(NodeType.SENDTASK)) {
				getIncomingNode(rs, node, path);// 直接递归寻找，不进行添加节点
			} else {// 其余符合
				// 先移除再添加
				rs.remove(node);
				rs.add(node);
				getIncomingNode(rs, node, path);// 递归寻找
			}
		}
		// Taking the node off the path after its branches lets another branch reach it again, so
		// only cycles on the current chain are cut, not shared predecessors.
		path.remove(currNode);
	}

	/**
	 * Compares each top-level node's type with equals, so nodes inside embedded subprocesses are
	 * never matched.
	 */
	public List<IBpmNodeDefine> findNodeByType(String procDefineId, NodeType nodeType) {
		IBpmProcDefine bpmProcDefine = getBpmProcDefine(procDefineId);
		List<IBpmNodeDefine> list = bpmProcDefine.getBpmNodeDefineList();
		List<IBpmNodeDefine> rtnList = new ArrayList<IBpmNodeDefine>();
		for (IBpmNodeDefine nodeDefine : list) {
			if (nodeDefine.getType().equals(nodeType)) {
				rtnList.add(nodeDefine);
			}
		}
		return rtnList;

	}

	@Override
	public List<IBpmNodeDefine> findNodeWithSubProcess(String procDefineId) {
		// The result is in pre-order: each node comes first, and for an embedded subprocess its
		// child nodes follow before the next sibling.
		List<IBpmNodeDefine> rtnList = new ArrayList<IBpmNodeDefine>();
		List<IBpmNodeDefine> bpmNodeDefines = findNode(procDefineId);
		getBpmNodeDefines(bpmNodeDefines, rtnList);
		return rtnList;
	}

	/**
	 * 递归子流程里的节点
	 * 
	 * @param bpmNodeDefines
	 * @param rtnList
	 */
	private void getBpmNodeDefines(List<IBpmNodeDefine> bpmNodeDefines, List<IBpmNodeDefine> rtnList) {
		for (IBpmNodeDefine node : bpmNodeDefines) {
			rtnList.add(node);// 先把父节点增加
			// Only SUBPROCESS nodes are expanded. Call activities are added without their nodes,
			// and a subprocess without a child definition contributes only itself.
			if (NodeType.SUBPROCESS.equals(node.getType())) {
				SubProcNodeDefine subProcNodeDefine = (SubProcNodeDefine) node;
				IBpmProcDefine<? extends IBpmProcExtendDefine> bpmProcDefine = subProcNodeDefine.getBpmChildProcDefine();
				if (bpmProcDefine == null) {
					continue;
				}
				List<IBpmNodeDefine> subBpmNodeDefs = bpmProcDefine.getBpmNodeDefineList();
				getBpmNodeDefines(subBpmNodeDefs, rtnList);// 递归子流程
			}
		}
	}

	@Override
	public IBpmNodeDefine getNode(String procDefineId, String nodeId) {
		// Searches top-level nodes first. Only if no id matches does it search the embedded
		// subprocesses collected along the way; it returns null when the id exists nowhere.
		List<IBpmNodeDefine> list = findNode(procDefineId);
		List<SubProcNodeDefine> listSub = new ArrayList<SubProcNodeDefine>();
		for (IBpmNodeDefine nodeDefine : list) {
			if (nodeDefine.getNodeId().equals(nodeId)) {
				return nodeDefine;
			} else {
				if (nodeDefine instanceof SubProcNodeDefine)
					listSub.add((SubProcNodeDefine) nodeDefine);
			}
		}
		if (listSub.size() > 0) {
			return findSubProcNodeDefineByNodeId(listSub, nodeId);
		}
		return null;
	}

	/**
	 * 根据节点ID查找子节点。
	 * 
	 * @param subList
	 * @param nodeId
	 * @return
	 */
	private IBpmNodeDefine findSubProcNodeDefineByNodeId(List<SubProcNodeDefine> subList, String nodeId) {
		// Searches depth-first: each subprocess's child nodes are scanned, then its nested
		// subprocesses, before moving on to the next sibling subprocess.
		for (SubProcNodeDefine nodeDefine : subList) {
			List<IBpmNodeDefine> nodeList = nodeDefine.getBpmChildProcDefine().getBpmNodeDefineList();
			List<SubProcNodeDefine> nestSub = new ArrayList<SubProcNodeDefine>();
			for (IBpmNodeDefine tmpNodeDefine : nodeList) {
				if (tmpNodeDefine.getNodeId().equals(nodeId)) {
					return tmpNodeDefine;
				} else {
					if (tmpNodeDefine instanceof SubProcNodeDefine)
						nestSub.add((SubProcNodeDefine) tmpNodeDefine);
				}
			}
			if (nestSub.size() > 0) {
				IBpmNodeDefine found = findSubProcNodeDefineByNodeId(nestSub, nodeId);
				// 未找到时继续查找其余子流程
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public IBpmProcDefine getBpmProcDefine(String procDefineId) {
		return getBpmProcDefineSync(procDefineId,true);
	}

	public IBpmProcDefine getBpmProcDefine(String procDefineId, boolean isCache) {
		return getBpmProcDefineSync(procDefineId,isCache);
	}

	private BpmProcDefine getBpmProcDefineSync(String procDefineId,boolean isCache) {
		BpmProcDefine bpmProcDefine = null;
		// The cache is read only when caching is enabled and the key exists. Both the hit and the
		// miss paths pass the definition through BeanUtils.copy before returning it.
		String cacheKey = String.format(this.cacheKey, procDefineId);
		if(this.isCacheOpenning() && getCache().exists("ibps.bpm.def", cacheKey)){
			CacheObject cacheObject = getCache().get("ibps.bpm.def", cacheKey,true);
			bpmProcDefine = (BpmProcDefine) cacheObject.getValue();
			return BeanUtils.copy(bpmProcDefine);
		}
		
		// On a miss the definition is read from the repository; a missing record returns null
		// without touching the cache.
		BpmDefineRepository bpmDefineRepository = AppUtil.getBean(BpmDefineRepository.class);
		BpmDefinePo bpmDefinePo = bpmDefineRepository.getByDefId(procDefineId,true);
		if (bpmDefinePo == null) {
			return bpmProcDefine;
		}
		// JAXB and IO failures while parsing are logged, not thrown, and leave bpmProcDefine null.
		String bpmnXml = bpmDefinePo.getBpmnXml();
		try {
			bpmProcDefine = getBpmProcDefineByBpmnXml(procDefineId, bpmnXml);
		} catch (JAXBException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}

		// After a parse error bpmProcDefine is null and is not stored, so the next call parses again.
		if (this.isCacheOpenning() && bpmProcDefine != null) {
			getCache().set("ibps.bpm.def", cacheKey, bpmProcDefine);
		}
		return bpmProcDefine == null ? null : BeanUtils.copy(bpmProcDefine);
	}

	/**
	 * 根据BPMNXML返回对应的流程定义对象。
	 * 
	 * @param procDefineId
	 *            流程定义ID。
	 * @param bpmnXml
	 *            BPMN XML。
	 * @return 流程定义对象。
	 * @throws JAXBException
	 * @throws IOException
	 */
	private BpmProcDefine getBpmProcDefineByBpmnXml(String procDefineId, String bpmnXml) throws JAXBException, IOException {
		
		// Returns null when the XML yields no Definitions or no Process element. The name and key
		// come from the process element, and BpmProcDefineHandler fills in the rest from the
		// definitions and process.
		Definitions definition = BpmnXmlUtil.getDefinitionsByXml(bpmnXml);
		
		if (definition == null) {
			return null;
		}
		com.lc.ibps.bpmn.core.xml.element.Process process = BpmnXmlUtil.getProcess(definition);

		if (process == null) {
			return null;
		}
		BpmProcDefine bpmProcDefine = new BpmProcDefine();
		bpmProcDefine.setProcDefineId(procDefineId);
		bpmProcDefine.setProcDefineName(process.getName());
		bpmProcDefine.setProcDefineKey(process.getId());

		BpmProcDefineHandler handler = BpmProcDefineHandler.INSTANCE;
		handler.handleBpmProcDefine(bpmProcDefine, definition, process);

		return bpmProcDefine;
	}

	@Override
	public void cleanCache(String procDefineId) {
		// Eviction runs only while caching is enabled, so an entry stored before caching was
		// switched off stays in the region.
		if (this.isCacheOpenning()) {
			getCache().evict("ibps.bpm.def",String.format(this.cacheKey, procDefineId));
		}
	}

	@Override
	public IBpmNodeDefine getStartEvent(String procDefineId) {
		// Returns the first START node in top-level list order, or null if there is none.
		IBpmProcDefine bpmProcDefine = getBpmProcDefine(procDefineId);
		List<IBpmNodeDefine> list = bpmProcDefine.getBpmNodeDefineList();
		for (IBpmNodeDefine nodeDefine : list) {
			if (nodeDefine.getType().equals(NodeType.START)) {
				return nodeDefine;
			}
		}
		return null;
	}

	/**
	 * Collects every top-level END node, since the list may hold more than one end event.
	 */
	public List<IBpmNodeDefine> findEndEvent(String procDefineId) {
		List<IBpmNodeDefine> nodeList = new ArrayList<IBpmNodeDefine>();

		IBpmProcDefine bpmProcDefine = getBpmProcDefine(procDefineId);
		List<IBpmNodeDefine> list = bpmProcDefine.getBpmNodeDefineList();
		for (IBpmNodeDefine nodeDefine : list) {
			if (nodeDefine.getType().equals(NodeType.END)) {
				nodeList.add(nodeDefine);
			}
		}
		return nodeList;
	}

	/**
	 * The start event's outgoing nodes are what isStartNode treats as start nodes.
	 */
	public List<IBpmNodeDefine> findStartNode(String procDefineId) {
		IBpmNodeDefine nodeDefine = getStartEvent(procDefineId);
		return nodeDefine.getOutgoingNodeList();
	}

	public boolean isStartNode(String procDefineId, String nodeId) {
		List<IBpmNodeDefine> nodes = findStartNode(procDefineId);
		for (IBpmNodeDefine node : nodes) {
			if (node.getNodeId().equals(nodeId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses getNode, so the node may also lie inside an embedded subprocess.
	 */
	public boolean validNodeType(String procDefineId, String nodeId, NodeType nodeType) {
		IBpmNodeDefine nodeDefine = getNode(procDefineId, nodeId);
		return nodeDefine.getType().equals(nodeType);
	}

	/**
	 * Only top-level nodes are checked; call activities inside embedded subprocesses are not seen.
	 */
	public boolean isContainCallActivity(String procDefineId) {
		IBpmProcDefine bpmProcDefine = getBpmProcDefine(procDefineId);
		List<IBpmNodeDefine> list = bpmProcDefine.getBpmNodeDefineList();
		for (IBpmNodeDefine nodeDefine : list) {
			if (nodeDefine.getType().equals(NodeType.CALLACTIVITY)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gateways must come in pairs: 4 inclusive gateways pass and 3 throw. The count from
	 * getInclusiveGateways(false) is reported as the main process, then the count from true as
	 * embedded subprocesses. XML that fails to parse is not checked.
	 */
	public void checkInclusiveGateway(String xml) {
		BpmProcDefine bpmProcDefine = this.parseBpmProcDefine(xml);
		if (bpmProcDefine == null) {
			return;
		}
		List<IBpmNodeDefine> inclusiveGatewaysWithoutSubproccess = bpmProcDefine.getInclusiveGateways(false);
		if ((inclusiveGatewaysWithoutSubproccess.size() % 2) == 1) {
			throw new BaseException("分支同步网关缺失，请检查主流程分支同步网关是否成对设计！");
		}
		List<IBpmNodeDefine> inclusiveGatewaysWithSubproccess = bpmProcDefine.getInclusiveGateways(true);
		if ((inclusiveGatewaysWithSubproccess.size() % 2) == 1) {
			throw new BaseException("分支同步网关缺失，请检查内嵌子流程分支同步网关是否成对设计！");
		}
	}

	/**
	 * Applies the same pairing rule as checkInclusiveGateway to parallel gateways.
	 */
	public void checkParallelGateway(String xml) {
		BpmProcDefine bpmProcDefine = this.parseBpmProcDefine(xml);
		if (bpmProcDefine == null) {
			return;
		}
		List<IBpmNodeDefine> parallelGatewaysWithoutSubproccess = bpmProcDefine.getParallelGateways(false);
		if ((parallelGatewaysWithoutSubproccess.size() % 2) == 1) {
			throw new BaseException("同步网关缺失，请检查主流程同步网关是否成对设计！");
		}
		List<IBpmNodeDefine> parallelGatewaysWithSubproccess = bpmProcDefine.getParallelGateways(true);
		if ((parallelGatewaysWithSubproccess.size() % 2) == 1) {
			throw new BaseException("同步网关缺失，请检查内嵌子流程同步网关是否成对设计！");
		}
	}

	/**
	 * 解析XML内容得到bpmProcDefine对象。
	 * 
	 * @param xml
	 *            XML内容。
	 * @return BpmProcDefine。
	 */
	private BpmProcDefine parseBpmProcDefine(String xml) {
		// Parses with a null definition id and does not use the cache; parse errors are logged and
		// yield null.
		BpmProcDefine bpmProcDefine = null;
		try {
			bpmProcDefine = getBpmProcDefineByBpmnXml(null, xml);
		} catch (JAXBException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return bpmProcDefine;
	}
}
