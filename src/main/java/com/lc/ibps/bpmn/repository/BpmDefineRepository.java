package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

/**
 * 流程定义仓库接口。
 */
public interface BpmDefineRepository {

	BpmDefine newInstance();

	BpmDefine newInstance(BpmDefinePo po);

	/**
	 * 按ID取定义，带XML。
	 */
	BpmDefinePo get(String id);

	List<BpmDefinePo> findAll();

	/**
	 * 按ID取定义，needData为true时带XML。
	 */
	BpmDefinePo getByDefId(String defId);

	/**
	 * Same lookup as the one-argument form, but the caller decides whether the XML is loaded.
	 */
	BpmDefinePo getByDefId(String defId, boolean needData);

	/**
	 * 按key取主版本，needData为true时带XML。
	 */
	BpmDefinePo getByDefKey(String defKey, boolean needData);

	/**
	 * 按key取全部版本，版本号倒序。
	 */
	List<BpmDefinePo> findByDefKey(String defKey);

	/**
	 * 下一个版本号。
	 */
	Integer getMaxVersion(String defKey);

	/**
	 * Maps an engine definition ID to this module's definition ID, or null when no definition
	 * matches.
	 */
	String getDefIdByBpmnDefId(String bpmnDefId);

	BpmDefinePo getByBpmnDefId(String bpmnDefId);

	/**
	 * 用户创建的主版本定义。
	 */
	List<BpmDefinePo> findByCreatorId(String userId);

	/**
	 * 父定义的外部子流程副本。
	 */
	List<BpmDefinePo> findCallActivity(String parentDefId);

	/**
	 * 父定义某节点的外部子流程副本，空参数不作条件。
	 */
	BpmDefinePo getCallActivity(String parentDefId, String parentNodeId, String srcDefId);

	/**
	 * 绑定业务对象的主版本定义。
	 */
	List<BpmDefinePo> findByBoCodes(String... codes);

	/**
	 * 查询定义，非超级管理员只查自己创建或有管理授权的定义。
	 */
	List<BpmDefinePo> query(QueryFilter queryFilter, String userId, boolean isSuper);

	/**
	 * 解析导出数据。
	 */
	BpmDefinePo parse(String data, DataFormat dataFormat);
}
