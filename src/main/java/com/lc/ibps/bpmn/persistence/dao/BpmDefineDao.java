/*
 * Definition DAO that adds three deletes. Each runs its own mapped statement with the definition
 * id to remove the engine resources, deployment or process definition tied to it.
 */
package com.lc.ibps.bpmn.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.persistence.dao.MyBatisDaoImpl;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 流程定义DAO。
 */
@Repository
public class BpmDefineDao extends MyBatisDaoImpl<String, BpmDefinePo> {

	/**
	 * 删除定义对应的引擎资源。
	 */
	public void delActByteArrayByDefId(String defId) {
		// The three deletes are independent calls; the caller decides their order and transaction
		// scope.
		sqlSessionTemplate.delete(sql("delActByteArrayByDefId"), defId);
	}

	/**
	 * 删除定义对应的引擎部署。
	 */
	public void delActDeployByDefId(String defId) {
		sqlSessionTemplate.delete(sql("delActDeployByDefId"), defId);
	}

	/**
	 * 删除定义对应的引擎流程定义。
	 */
	public void delActDefByDefId(String defId) {
		sqlSessionTemplate.delete(sql("delActDefByDefId"), defId);
	}
}
