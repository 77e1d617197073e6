// Stand-in for the process engine: deployments kept in memory, no process is run.
package com.lc.ibps.bpmn.stub.engine;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

import com.lc.ibps.bpmn.api.nat.def.DefTransform;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;

/**
 * 内存中的引擎流程定义：保存发布的XML、定义ID和挂起状态。
 */
@Service
public class StubNatProDefineService implements NatProDefineService {

	private final Map<String, String> defXmls = new ConcurrentHashMap<String, String>();
	private final Map<String, String> defIds = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> versions = new ConcurrentHashMap<String, Integer>();
	private final Set<String> suspended = ConcurrentHashMap.newKeySet();
	private final DefTransform defTransform = new StubDefTransform();

	/**
	 * 定义ID为“流程key:版本:发布ID”，同一key每次发布版本加一。
	 */
	@Override
	public String deploy(String category, String name, String bpmnXml) throws UnsupportedEncodingException {
		String key = StubDefTransform.process(StubDefTransform.parse(bpmnXml)).attributeValue("id");
		int version = versions.merge(key, 1, Integer::sum);
		String deployId = UUID.randomUUID().toString();
		defXmls.put(deployId, bpmnXml);
		defIds.put(deployId, key + ":" + version + ":" + deployId);
		return deployId;
	}

	@Override
	public String getProcessDefinitionIdByDeployId(String deployId) {
		return defIds.get(deployId);
	}

	/**
	 * 草稿没有发布ID，不写引擎。
	 */
	@Override
	public void writeDefXml(String deployId, String bpmnXml) {
		if (deployId != null) {
			defXmls.replace(deployId, bpmnXml);
		}
	}

	@Override
	public void suspendProcessDefinitionById(String processDefinitionId, boolean suspendProcessInstances, Date suspensionDate) {
		suspended.add(processDefinitionId);
	}

	@Override
	public void activateProcessDefinitionById(String processDefinitionId, boolean activateProcessInstances, Date activationDate) {
		suspended.remove(processDefinitionId);
	}

	@Override
	public DefTransform getDefTransform() {
		return defTransform;
	}

	/**
	 * 取得发布保存的XML。
	 */
	public String getDefXml(String deployId) {
		return defXmls.get(deployId);
	}

	public boolean isSuspended(String processDefinitionId) {
		return suspended.contains(processDefinitionId);
	}
}
