/*
 * Declares factories for form-rights domain objects and a lookup of the rights of one definition.
 */
package com.lc.ibps.bpmn.repository;

import java.util.List;

import com.lc.ibps.bpmn.domain.BpmFormRights;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;

/**
 * 流程表单权限仓库接口。
 */
public interface BpmFormRightsRepository {

	BpmFormRights newInstance();

	BpmFormRights newInstance(BpmFormRightsPo po);

	/**
	 * Form rights configured for one process definition.
	 */
	List<BpmFormRightsPo> findByDefId(String defId);
}
