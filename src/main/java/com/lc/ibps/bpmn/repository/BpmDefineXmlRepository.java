/*
 * Declares access to the XML stored for a process definition, keyed by the definition's ID, plus
 * factories that wrap a record in a domain object.
 */
package com.lc.ibps.bpmn.repository;

import com.lc.ibps.bpmn.domain.BpmDefineXml;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;

/**
 * 流程定义XML仓库接口。
 */
public interface BpmDefineXmlRepository {

	BpmDefineXml newInstance();

	BpmDefineXml newInstance(BpmDefineXmlPo po);

	/**
	 * 按流程定义ID取XML。
	 */
	BpmDefineXmlPo get(String defId);
}
