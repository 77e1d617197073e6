/*
 * Process definition record that implements IBpmDefine and keeps its XML bodies in a companion
 * BpmDefineXmlPo with the same id. The defId accessors alias the inherited id. The three XML
 * accessors delegate to the companion: getters return null while it is absent, and setters create
 * it on first use through xmlPo(). Authorizations, reminders and trigger flows travel along as
 * lists. clone() gives the copy its own XML companion, so editing one copy's XML leaves the other
 * alone.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.util.List;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;

/**
 * 流程定义实体，XML内容由所带的BpmDefineXmlPo持有。
 */
public class BpmDefinePo extends AbstractPo<String> implements IBpmDefine, Cloneable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String defKey;
	private String desc;
	private String typeId;
	/** 状态：draft、deploy、forbidden、forbidden_instance、suspend */
	private String status;
	private String testStatus;
	/** 引擎定义ID */
	private String bpmnDefId;
	/** 引擎部署ID */
	private String bpmnDeployId;
	/**
	 * version is a boxed Integer and stays null until it is set, and nothing in this class assigns
	 * version numbers.
	 */
	private Integer version;
	private String mainDefId;
	/** 是否主版本：Y/N */
	private String isMain;
	/** 外部子流程副本的父定义、父节点与来源定义 */
	private String parentDefId;
	private String parentNodeId;
	private String srcDefId;
	private String boCode;
	private Integer boVersion;

	/**
	 * Stays null until setBpmDefineXmlPo or any XML setter runs, as described at xmlPo().
	 */
	private BpmDefineXmlPo bpmDefineXmlPo;
	private List<BpmAuthPo> auths;
	private List<BpmTaskReminderPo> reminders;
	private List<BpmTrigerFlowPo> trigerFlows;

	@Override
	public String getDefId() {
		// defId is not a separate field; it reads the AbstractPo id.
		return id;
	}

	public void setDefId(String defId) {
		// Setting defId changes the primary key itself. A companion XML holder that already exists
		// keeps its old id, because xmlPo() copies the id only when it creates one.
		this.id = defId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	@Override
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	public String getBpmnDefId() {
		return bpmnDefId;
	}

	public void setBpmnDefId(String bpmnDefId) {
		this.bpmnDefId = bpmnDefId;
	}

	@Override
	public String getBpmnDeployId() {
		return bpmnDeployId;
	}

	public void setBpmnDeployId(String bpmnDeployId) {
		this.bpmnDeployId = bpmnDeployId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getMainDefId() {
		return mainDefId;
	}

	public void setMainDefId(String mainDefId) {
		this.mainDefId = mainDefId;
	}

	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	@Override
	public String getParentDefId() {
		return parentDefId;
	}

	public void setParentDefId(String parentDefId) {
		this.parentDefId = parentDefId;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public String getSrcDefId() {
		return srcDefId;
	}

	public void setSrcDefId(String srcDefId) {
		this.srcDefId = srcDefId;
	}

	public String getBoCode() {
		return boCode;
	}

	public void setBoCode(String boCode) {
		this.boCode = boCode;
	}

	public Integer getBoVersion() {
		return boVersion;
	}

	public void setBoVersion(Integer boVersion) {
		this.boVersion = boVersion;
	}

	public BpmDefineXmlPo getBpmDefineXmlPo() {
		return bpmDefineXmlPo;
	}

	public void setBpmDefineXmlPo(BpmDefineXmlPo bpmDefineXmlPo) {
		this.bpmDefineXmlPo = bpmDefineXmlPo;
	}

	/**
	 * 取XML实体，没有时新建。
	 */
	private BpmDefineXmlPo xmlPo() {
		// The companion is created on first write. For example, setDefXml on a definition with id
		// abc and no companion builds a BpmDefineXmlPo with id abc, then stores the XML in it.
		if (bpmDefineXmlPo == null) {
			bpmDefineXmlPo = new BpmDefineXmlPo();
			// The companion takes the definition's id at creation time, so the id should be set
			// first; a companion built while id is null stays null-keyed.
			bpmDefineXmlPo.setId(id);
		}
		return bpmDefineXmlPo;
	}

	@Override
	public String getDefXml() {
		// Reading never creates the companion, so a definition without XML answers null instead of
		// gaining an empty holder.
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getDefXml();
	}

	@Override
	public void setDefXml(String defXml) {
		// Writes through xmlPo(), so even setDefXml(null) creates the companion.
		xmlPo().setDefXml(defXml);
	}

	@Override
	public String getBpmnXml() {
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getBpmnXml();
	}

	public void setBpmnXml(String bpmnXml) {
		xmlPo().setBpmnXml(bpmnXml);
	}

	public String getPrimaryBpmnXml() {
		return bpmDefineXmlPo == null ? null : bpmDefineXmlPo.getPrimaryBpmnXml();
	}

	public void setPrimaryBpmnXml(String primaryBpmnXml) {
		xmlPo().setPrimaryBpmnXml(primaryBpmnXml);
	}

	public List<BpmAuthPo> getAuths() {
		return auths;
	}

	public void setAuths(List<BpmAuthPo> auths) {
		this.auths = auths;
	}

	public List<BpmTaskReminderPo> getReminders() {
		return reminders;
	}

	public void setReminders(List<BpmTaskReminderPo> reminders) {
		this.reminders = reminders;
	}

	public List<BpmTrigerFlowPo> getTrigerFlows() {
		return trigerFlows;
	}

	public void setTrigerFlows(List<BpmTrigerFlowPo> trigerFlows) {
		this.trigerFlows = trigerFlows;
	}

	/**
	 * 复制定义，XML实体一并复制。
	 */
	@Override
	public BpmDefinePo clone() throws CloneNotSupportedException {
		// After super.clone() only the XML companion is replaced; the auths, reminders and trigger
		// flow fields are not touched here.
		BpmDefinePo po = (BpmDefinePo) super.clone();
		if (bpmDefineXmlPo != null) {
			// The companion is cloned so the copy does not write into the original's XML holder.
			po.bpmDefineXmlPo = bpmDefineXmlPo.clone();
		}
		return po;
	}
}
