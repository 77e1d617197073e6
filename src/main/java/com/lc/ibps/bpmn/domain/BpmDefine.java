/*
 * Manages process definitions. Each definition is a row plus an XML row holding the designer
 * defXml and the engine bpmnXml, and this class keeps both in step with the workflow engine and
 * with the data attached per definition: task reminders, trigger flows, form rights and per-parent
 * copies of called subprocesses. Writes go through setData followed by create, update or delete
 * from AbstractDomain, so whatever data is currently set decides what gets persisted, and several
 * paths replace that data midway (deploy recursing into call activities, cloneToMain). Deploying
 * converts defXml to BPMN, carries plugin and node settings over from the stored BPMN, rewrites
 * calledElement keys, deploys through NatProDefineService and then inserts version 1, finishes a
 * draft, or clones a new main version. Settings saving, import, copy and ordering of favorites are
 * separate entry points built on the same repositories.
 */
package com.lc.ibps.bpmn.domain;

import cn.hutool.core.lang.Assert;

import com.lc.ibps.api.base.constants.DataStatus;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.event.BpmDefineDelEvent;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.nat.def.DefTransform;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import com.lc.ibps.bpmn.core.engine.def.DefXmlTransForm;
import com.lc.ibps.bpmn.core.engine.def.handler.AttributesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.repository.BpmAuthDefRepository;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmDefineXmlRepository;
import com.lc.ibps.bpmn.repository.BpmFavoritesRepository;
import com.lc.ibps.bpmn.repository.BpmFormRightsRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.form.api.IBoDefService;
import com.lc.ibps.form.api.IFormRightsMgrService;
import com.lc.ibps.form.form.persistence.vo.BpmFormPermissionVo;
import com.lc.ibps.form.vo.PermissionVo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@Scope("prototype")
public class BpmDefine extends
		AbstractDomain<String, BpmDefinePo> {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Resource
	private BpmDefineDao bpmDefineDao;
	@Resource
	private BpmDefineQueryDao bpmDefineQueryDao;
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	/**
	 * Engine-side service. It deploys BPMN text, resolves the engine process definition id from a
	 * deployment id, writes BPMN back into an existing deployment, and supplies the DefTransform
	 * that turns designer XML into BPMN.
	 */
	@Resource
	private NatProDefineService natProDefineService;
	/**
	 * Used only by updateBpmnXmlPlugins to build new BPMN from the stored BPMN and a fresh
	 * conversion.
	 */
	@Resource
	private DefXmlTransForm defXmlTransForm;
    /**
     * Form-module service. It keeps the permission JSON that matches the local BpmFormRights rows:
     * it saves it, resets it by scope, and copies it by flow key.
     */
    @Autowired
    private IFormRightsMgrService formRightsMgrService;
	
	/**
	 * Cached read side of definitions. cleanCache(id) is called after writes that change a
	 * definition or its XML, so later reads load the stored state.
	 */
	@Resource
	private IBpmDefineReader bpmDefineReader;
	@Resource
	private BpmDefineXmlRepository bpmDefineXmlRepository;
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmTaskReminderRepository bpmTaskReminderRepository;
	@Resource
	private BpmFormRightsRepository bpmFormRightsRepository;
	@Resource
	private BpmAuthRepository bpmAuthRepository;	
	@Resource
	private BpmAuthDefRepository bpmAuthDefRepository;
	@Resource
	private BpmFavoritesRepository bpmFavoritesRepository;
	@Resource
	private BpmTrigerFlowRepository bpmTrigerFlowRepository;

	/**
	 * Not injected. saveProperties fetches it from the application context each time it runs.
	 */
	private AttributesBpmnNodeXmlHandler attributesBpmnNodeXmlHandler;
	
	/**
	 * Set only by cloneToMain to the version it just created. copyCallActivity reads it after
	 * deploying a subprocess copy, to find the new version of that copy and link it to the new
	 * parent.
	 */
	private BpmDefinePo currentDefine;

	@Override
	protected void init() {
	}

	@Override
	protected IDao<String, BpmDefinePo> getInternalDao() {
		return bpmDefineDao;
	}

	@Override
	protected IQueryDao<String, BpmDefinePo> getInternalQueryDao() {
		return bpmDefineQueryDao;
	}

	/**
	 * Cache name this domain reports to its base class for definition rows.
	 */
	@Override
	public String getInternalCacheName() {
		return "ibps.bpm.def";
	}

	/**
	 * 流程定义是2个表数据，新增的时候要同时存2份数据
	 */
	public void create() {
		super.create();
		// The XML row uses the same primary key as the definition row. Its id is copied from
		// getId() after super.create() and before the XML row is inserted.
		getData().getBpmDefineXmlPo().setId(getId());
		BpmDefineXml bpmDefineXml = bpmDefineXmlRepository.newInstance(getData().getBpmDefineXmlPo());
		bpmDefineXml.create();
	}

	@Override
	protected void updateInternal() {
		super.updateInternal();
		getData().getBpmDefineXmlPo().setId(getId());
		// bpmDefineXml表的定义要一起update
		BpmDefineXml bpmDefineXml = bpmDefineXmlRepository.newInstance(getData().getBpmDefineXmlPo());
		bpmDefineXml.update();
		// Authorization definitions keep the process name per defKey, so saving a definition also
		// pushes the current name there.
		BpmAuthDef bpmAuthDef = bpmAuthDefRepository.newInstance();
		bpmAuthDef.updateNameByDefKey(getData().getDefKey(), getData().getName());
        // 清除缓存
        bpmDefineReader.cleanCache(getId());
	}

	@Override
	protected void deleteInternal(String id) {
		// Deletes the definition row first and then the XML row with the same id. The XML domain
		// object is created empty because delete only needs the id.
		super.deleteInternal(id);
		BpmDefineXml bpmDefineXml = bpmDefineXmlRepository.newInstance();
		bpmDefineXml.delete(id);
	}
	
	/**
	 * 流程部署
	 */
	public boolean deploy(){
		// Works on the data currently set on this instance. deployCallActivity, copyCallActivity
		// and deployNewCallActivity call setData with another definition and then call deploy()
		// again.
		IBpmDefine bpmDefine = getData();
		
		// Name, defKey and defXml must all be non-empty. If any is missing, nothing is converted
		// or written and the result is false.
		if(!isAvailable(bpmDefine)){
			return false;
		}
		
		// An empty status means the definition was never saved. A saved row whose bpmnDefId is
		// empty was stored as a draft and never deployed to the engine.
		boolean isNewDef = StringUtil.isEmpty(bpmDefine.getStatus());
		boolean isDraft = false;
		
		String oldBpmnXml = "";
		
		// For a new definition, deploy refuses (returns false) when getByDefKey already finds a
		// row with the same key, so a key cannot be deployed twice as "new".
		if (isNewDef) {
			// 通过defKey 判断定义是否存在,可存在多版本的定义，取最新版.
			BpmDefinePo mainBpmDefine = bpmDefineRepository
					.getByDefKey(bpmDefine.getDefKey(), false);
			if (mainBpmDefine != null)
                return false;
		} else {
			// For a saved definition, the stored BPMN is kept as oldBpmnXml so plugin settings can
			// be carried over. If the row is missing, oldBpmnXml stays "" and updateBpmnXmlPlugins
			// returns the new BPMN unchanged.
			BpmDefinePo tempDef = bpmDefineRepository.get(bpmDefine.getDefId());
			oldBpmnXml = tempDef != null ? tempDef.getBpmnXml() : oldBpmnXml;
			if (tempDef != null && StringUtil.isEmpty(tempDef.getBpmnDefId())) {
				isDraft = true;
			}
		}

		// 处理命名空间
		bpmDefine.setDefXml(transXmlns(bpmDefine.getDefXml()));

		// Conversion errors come back as "" from convertBpmnXmlByDesignFile. That stops the deploy
		// here, before anything reaches the engine or the database.
		String bpmnXml = convertBpmnXmlByDesignFile(bpmDefine);
		if(StringUtil.isEmpty(bpmnXml)){
			return false;
		}
		
		// 更新插件属性
		bpmnXml = updateBpmnXmlPlugins(bpmnXml, oldBpmnXml);

		// primaryBpmnXml keeps the calledElement values as the designer set them. It is stored on
		// its own and is what updateData scans and cloneToMain merges. bpmnXml gets the rewritten
		// keys of the per-parent subprocess copies and is the text deployed.
		String primaryBpmnXml = new String(bpmnXml);
		bpmnXml = replaceBpmnXmlCallActCalledElement(bpmDefine, bpmnXml);
		
		String deployId = null;
		String bpmnDefId = null;
		try {
			// The engine returns a deployment id, and the engine process definition id is then
			// looked up from it. An UnsupportedEncodingException returns false before any database
			// write.
			deployId = natProDefineService.deploy("", bpmDefine.getName(),
					bpmnXml);
			bpmnDefId = natProDefineService.getProcessDefinitionIdByDeployId(deployId);
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		
		// The IBpmDefine held as data must be a BpmDefinePo, or this cast throws
		// ClassCastException. The same object is then changed and persisted.
		BpmDefinePo def = (BpmDefinePo) bpmDefine;
		
		// There are three outcomes. A new definition is inserted as version 1. A draft is updated
		// in place to version 1 and its dependent data is pruned against its nodes. A deployed
		// definition is cloned into a new main version under a fresh defId.
		if (isNewDef) {
			// 如果定义为新增，需要插入定义到数据库.
			def.setVersion(1);
			// mainDefId points to the definition's own id, so version 1 heads its own version
			// line; isMain Y, status deploy and testStatus test mark it as the active deployed
			// version.
			def.setMainDefId(bpmDefine.getDefId());
			def.setIsMain("Y");
			def.setStatus("deploy");
			def.setTestStatus("test");
			def.setBpmnDefId(bpmnDefId);
			def.setBpmnDeployId(deployId);
			def.setPrimaryBpmnXml(primaryBpmnXml);
			def.setBpmnXml(bpmnXml);
			def.setUpdateTime(new Date());
			setData(def);
			// create() writes both tables. Call activities are deployed afterwards because
			// deployCallActivity replaces this instance's data with each subprocess copy in turn.
			create();
			
			// 部署引用的子流程
			deployCallActivity(bpmDefine);
			
		} else if(isDraft){
			// 草稿保存时是不发布的(只保存定义的数据到BPM表).
			// 如果是草稿没有部署bpm定义，需要更新数据，然后部署到工作流引擎.
			def.setStatus("deploy");
			// Sets the same fields as the new-definition branch, but update() is used because the
			// draft row already exists under this id.
			def.setTestStatus("test");
			def.setVersion(1);
			def.setMainDefId(bpmDefine.getDefId());
			def.setIsMain("Y");
			def.setBpmnDefId(bpmnDefId);
			def.setBpmnDeployId(deployId);
			def.setPrimaryBpmnXml(primaryBpmnXml);
			def.setBpmnXml(bpmnXml);
			def.setUpdateTime(new Date());
			setData(def);
			update();
			// oldDefId is null, so updateData prunes this definition's own reminders, trigger
			// flows, form rights and subprocess copies against the nodes of primaryBpmnXml instead
			// of copying them from another version.
			updateData(getId(), null, primaryBpmnXml);
		} else {
			// A deployed definition only gets its engine ids, status and BPMN refreshed on the
			// in-memory object. cloneToMain then uses this object as the source of a new row, and
			// the existing row stays as the previous version.
			BpmDefinePo oldBpmDefinition = (BpmDefinePo) bpmDefine;
			// 只更新部分字段.
			oldBpmDefinition.setStatus("deploy");
			oldBpmDefinition.setTestStatus("test");
			oldBpmDefinition.setBpmnDefId(bpmnDefId);
			oldBpmDefinition.setBpmnDeployId(deployId);
			oldBpmDefinition.setPrimaryBpmnXml(primaryBpmnXml);
			oldBpmDefinition.setBpmnXml(bpmnXml);
			oldBpmDefinition.setUpdateTime(new Date());
			setData(oldBpmDefinition);
			cloneToMain();
		}
		
		return true;
	}
	
	/**
	 * 部署子流程
	 * @param bpmDefine
	 */
	private void deployCallActivity(IBpmDefine bpmDefine) {
		
		// A definition that is itself a subprocess copy (parentDefId set) does not deploy its own
		// call activities. Copies therefore go one level deep below the definition being deployed.
		if(StringUtil.isNotBlank(bpmDefine.getParentDefId())){
			return;
		}
		
		String defXml = bpmDefine.getDefXml();
		
		Document doc = null;
		try {
			// A defXml that does not parse is rethrown as BaseException, which aborts the deploy
			// after the parent row was already created.
			doc = DocumentHelper.parseText(defXml);
		} catch (DocumentException e) {
			throw new BaseException(e);
		}
		
		// Only callActivity elements that are direct children of process are handled here.
		Element process = doc.getRootElement().element("process");
		List<Element> callActivitys = process.elements("callActivity");

		if(BeanUtils.isNotEmpty(callActivitys)){

			for(final Element callActivity : callActivitys){
				
				String callActivityDefKey = callActivity.attributeValue("calledElement");
				
				// The referenced subprocess is loaded by its key with the second argument true. If
				// it is missing, a BaseException names the key and the loop stops.
				BpmDefinePo callActivityBpmDefine = bpmDefineRepository.getByDefKey(callActivityDefKey, true);
				
				if(BeanUtils.isEmpty(callActivityBpmDefine)){
					throw new BaseException("子流程【"+callActivityDefKey+"】不存在或已被删除！");
				}
				
				// The loaded subprocess becomes a copy bound to this parent and node. It is then
				// set as data and deployed, and because updateNewCallActivity cleared its status,
				// deploy inserts it as a new definition.
				updateNewCallActivity(bpmDefine, callActivity.attributeValue("id"), callActivityDefKey, callActivityBpmDefine);
				
				setData(callActivityBpmDefine);
				deploy();
			}
		}
	}


	/**
	 * Turns a loaded subprocess into a per-parent copy. It gets the parent's defId and the calling
	 * node id, srcDefId keeps the source definition id, it gets a fresh id, and its status is
	 * nulled so deploy() treats it as new. Its defKey becomes parentKey_nodeId_calledKey; for
	 * example, parent order, node CallActivity1 and called key approve give
	 * order_CallActivity1_approve.
	 */
	private void updateNewCallActivity(IBpmDefine bpmDefine,
			String callActivityId, String callActivityDefKey,
			BpmDefinePo callActivityBpmDefine) {
		// 改子流程定义成新的流程定义
		callActivityBpmDefine.setParentDefId(bpmDefine.getDefId());
		callActivityBpmDefine.setSrcDefId(callActivityBpmDefine.getDefId());
		callActivityBpmDefine.setId(UniqueIdUtil.getId());
		// A null status sends the following deploy() into the new-definition branch, which creates
		// a row instead of updating the source.
		callActivityBpmDefine.setStatus(null);
		callActivityBpmDefine.setParentNodeId(callActivityId);
		
		// 修改defKey
		String newCallActivityDefKey = bpmDefine.getDefKey()+"_"+callActivityId+"_"+callActivityDefKey;
		String newCallActivityDefXml = callActivityBpmDefine.getDefXml();
		// 修改内容里的defKey
		Document newCallActivityDoc = null;
		try {
			newCallActivityDoc = DocumentHelper.parseText(newCallActivityDefXml);
		} catch (DocumentException e) {
			throw new BaseException(e);
		}
		callActivityBpmDefine.setDefKey(newCallActivityDefKey);
		callActivityBpmDefine.setDefXml(newCallActivityDoc.asXML());
		// BPMN在部署时重新转换
		callActivityBpmDefine.setBpmnXml("");
		// The process element whose id equals the called key gets the new key as its id. If no
		// process element has that id, a RuntimeException is thrown.
		replaceDefXmlKey(newCallActivityDefKey, callActivityDefKey, callActivityBpmDefine.getBpmDefineXmlPo());
	}
	
	/**
	 * Replaces a stored definition's designer XML, converts it to BPMN with the stored key and
	 * name, updates only the XML row, publishes the definition event and returns the new BPMN. It
	 * returns null when the definition has no XML row.
	 */
	public String updateBpmDefXml(String defId, String defXml) {

		BpmDefinePo bpmDefine = bpmDefineRepository.get(defId);
		BpmDefineXmlPo bpmDefineXml = bpmDefine.getBpmDefineXmlPo();

		if (bpmDefineXml == null) {
			return null;
		}

		// The incoming XML goes through transXmlns before it is stored, the same way deploy,
		// update and saveDraft treat designer XML.
		bpmDefineXml.setDefXml(transXmlns(defXml));

		// 获取引擎执行定义文件。
		DefTransform trans = natProDefineService.getDefTransform();
		String bpmnDefXml = trans.convert(bpmDefine.getDefKey(),
				bpmDefine.getName(), transXmlns(defXml));

		bpmDefineXml.setBpmnXml(bpmnDefXml);

		BpmDefineXml bpmDefineXmlDomain = bpmDefineXmlRepository.newInstance(bpmDefineXml);
		bpmDefineXmlDomain.update();

		// 发送流程定义事件
		publishEvent(bpmDefine);
		return bpmnDefXml;
	}
	
	/**
	 * 更新bpmn.xml
	 * @param defId
	 * @param bpmnXml
	 */
	public void updateBpmnXml(String defId, String bpmnXml) {
		
		BpmDefineXmlPo bpmDefineXml = bpmDefineXmlRepository.get(defId);
		
		// An unknown defId has no XML row, so nothing is changed.
		if (bpmDefineXml == null) {
			return;
		}
		
		// The new BPMN is set on the loaded XML row and then written to the database, the engine
		// deployment and the cache by innerUpdateBpmXmlPo.
		bpmDefineXml.setBpmnXml(bpmnXml);
		
		innerUpdateBpmXmlPo(bpmDefineXml);
	}

	/**
	 * 更新流程定义的XMLPo
	 * @param bpmXmlPo
	 */
	public void updateBpmXmlPo(BpmDefineXmlPo bpmXmlPo){
		innerUpdateBpmXmlPo(bpmXmlPo);
	}
	
	// 更新到自己的表以及引擎表
	private void innerUpdateBpmXmlPo(BpmDefineXmlPo bpmXmlPo){

		BpmDefineXml bpmDefineXml = bpmDefineXmlRepository.newInstance(bpmXmlPo);
		bpmDefineXml.update();
		
		// The deployment id is read from the definition row with the same id as the XML row. The
		// BPMN text is written into that existing engine deployment, so no new version or
		// deployment is created.
		BpmDefinePo bpmDefinePo = bpmDefineRepository.get(bpmXmlPo.getId());
		String deployId = bpmDefinePo.getBpmnDeployId();
		// 写流程到引擎
		natProDefineService.writeDefXml(deployId,bpmXmlPo.getBpmnXml());
		
        // 清除缓存
        bpmDefineReader.cleanCache(bpmXmlPo.getId());
        
		// 发送流程定义事件
		publishEvent(bpmDefinePo);
	}
	
	
	/**
	 * 启用主版本。
	 * 
	 * @param entityId
	 */
	public void updateMainVersion(String entityId) {
		// The definition is read before its flags change, so the published event carries it. The
		// statement that marks versions as sub-versions runs before the one that marks entityId as
		// main; in the opposite order the second statement would undo the first.
		IBpmDefine def = bpmDefineRepository.get(entityId);

		// 更新为子版本.
		update("updateNotMainVersion",entityId, entityId);

		// 更新当前的主版本定义,设为主定义.
		update("updateToMainVersion",entityId, entityId);

		publishEvent(def);

	}
	
	/**
	 * 更新状态<br>
	 * @param defId
	 * @param status
	 */
	public void updateStatus(String defId, String status) {

		// Runs the mapped statement updateStatus with defId and status as parameters. Only the
		// status column is meant to change; no cache is cleared here.
		update("updateStatus",defId,b()
				.a("defId", defId)
				.a("status", status)
				.p());

	}
	
	/**
	 * 更新定义信息
	 * 
	 * @param bpmDefine
	 * @return
	 */
	public boolean update(IBpmDefine bpmDefine) {
		// Same validity check as deploy: name, defKey and defXml must be present.
		if (!isAvailable(bpmDefine)) {
			return false;
		}

		bpmDefine.setDefXml(transXmlns(bpmDefine.getDefXml()));
		
		// An empty conversion result means failure, and no table or engine deployment is touched.
		String bpmnXml = convertBpmnXmlByDesignFile(bpmDefine);
		if (StringUtil.isEmpty(bpmnXml)) {
			return false;
		}
		
		// The stored row must exist. Its BPMN feeds both the plugin carry-over and the node merge
		// that follows.
		BpmDefinePo oldBpmDefine = bpmDefineRepository.get(bpmDefine.getDefId());
		String oldBpmnXml = oldBpmDefine.getBpmnXml();
		
		// 更新插件属性
		bpmnXml = updateBpmnXmlPlugins(bpmnXml, oldBpmnXml);

		BpmDefinePo def = (BpmDefinePo) bpmDefine;
		
		// mergeBpmnXml copies process and node extension settings, script bodies and sequence-flow
		// conditions from the stored BPMN into the fresh conversion, for nodes whose id and
		// element name still match.
		bpmnXml = mergeBpmnXml(bpmnXml, oldBpmnXml);

		// As in deploy, the merged BPMN is kept before calledElement keys are rewritten. The kept
		// version drives updateData; the rewritten one is stored and written to the engine.
		String primaryBpmnXml = new String(bpmnXml);
		bpmnXml = replaceBpmnXmlCallActCalledElement(bpmDefine, bpmnXml);
		
		def.setBpmnXml(bpmnXml);

		// 如果已经发布流程，那么直接写入数据库和引擎
		if (StringUtil.isNotEmpty(bpmDefine.getBpmnDeployId())) {
			natProDefineService.writeDefXml(bpmDefine.getBpmnDeployId(), bpmnXml);
		}

		setData(def);
		update();

		// oldDefId is null, so dependent data of this same definition is pruned against the nodes
		// of the unrewritten BPMN.
		updateData(getId(), null, primaryBpmnXml);

		publishEvent(bpmDefine);

		return true;
	}
	
	

	// 更新提醒 、触发流程、表单权限、子流程等数据。
	private void updateData(String defId,String oldDefId,String xml) {
		// Call activities come last. That step can deploy subprocess copies through setData and
		// deploy(), which replaces the data held by this instance.
		updateReminders(defId,oldDefId,xml);
		updateTrigerFlows(defId,oldDefId,xml);
		updateFormRights(defId,oldDefId,xml);
		updateCallActivity(defId,oldDefId,xml);
	}	


	/**
	 * 保存草稿
	 * @param bpmDefine
	 * @return
	 */
	public boolean saveDraft(IBpmDefine bpmDefine){

		// Only defKey is required for a draft; name and defXml may be empty, unlike in deploy and
		// update.
		if(bpmDefine==null || StringUtil.isEmpty(bpmDefine.getDefKey())){
			return false;
		}
		
		BpmDefinePo def = (BpmDefinePo) bpmDefine;
		bpmDefine.setDefXml(transXmlns(bpmDefine.getDefXml()));
		
		// Unlike deploy and update, an empty conversion result is stored as it is instead of
		// stopping the save.
		String bpmnXml = convertBpmnXmlByDesignFile(bpmDefine);
		def.setBpmnXml(bpmnXml);
		
		// 草稿版本号为0，部署时再设为1
		def.setIsMain("Y");
		def.setTestStatus("test");
		def.setVersion(0);
		def.setMainDefId(bpmDefine.getDefId());
		def.setUpdateTime(new Date());
		
		setData(def);
		// The existing status decides between insert and update. An empty status means a first
		// save, so the row is marked draft and created. Otherwise the existing row is updated,
		// whatever its status.
		if(StringUtil.isEmpty(def.getStatus())){
			def.setStatus("draft");
			create();
		} else {
			update();
		}
	
		return true;	
	}
	
	/**
	 * 更新流程定义分类<br>
	 * @param typeId
	 * @param defIds
	 */
	public void updateDefineType(String typeId, List<String> defIds) {
		if(BeanUtils.isEmpty(defIds)){
			return ;
		}
		// All listed definitions are moved to typeId in one statement; the ids are passed under
		// the parameter name list.
		update("updateDefineType",defIds,b().a("list", defIds).a("typeId", typeId).p());
	}
	
	
	/**
	 * 保存配置资料到流程定义
	 * @param defId
	 * @param attributes
	 */
	public void saveProperties(String defId, BpmDefineAttributes attributes){
		// 保存流程定义到流程定义表
		String status = attributes.getStatus();
		
		// Node attribute XML is saved first by the handler taken from the application context.
		// Status and testStatus are written to the row afterwards.
		attributesBpmnNodeXmlHandler = AppUtil.getBean(AttributesBpmnNodeXmlHandler.class);
		attributesBpmnNodeXmlHandler.saveBpmnNodeXml(defId, attributes.toList());
		
		BpmDefinePo bpmDefine = bpmDefineRepository.get(defId);
		// The status before the change is kept so updateBpmDefineStatus can react to the
		// transition; for example, draft to deploy triggers a deployment.
		String oldStatus = bpmDefine.getStatus();

		bpmDefine.setTestStatus(attributes.getTestStatus());
		bpmDefine.setStatus(status);
		setData(bpmDefine);
		update();

		updateBpmDefineStatus(oldStatus);
	}
	
	/**
	 * 删除流程定义及其实例。<br>
	 * 流程定义，必须删除activiti流程定义和activiti实例，二次发布才能保证流程实例重新绑定发布的定义<br>
	 * 在流程实例中，使用的是定义的key。
	 * 
	 * @param defId
	 */
	public void remove(String defId) {

		// The event is published before anything is deleted, so listeners still receive the full
		// definition. Dependent data goes first (instances, reminders, trigger flows, form rights,
		// subprocess copies, engine records) and the definition rows last.
		IBpmDefine bpmDef = bpmDefineRepository.get(defId);

		// 删除定义时，发送事件。
		publishEvent(bpmDef);
		
		// 删除流程实例
		List<BpmInstPo> instList = bpmInstRepository.findByDefId(defId);
		// A single BpmInst domain object is reused to delete each instance of this definition by
		// its id.
		BpmInst bpmInst = bpmInstRepository.newInstance();
		for (BpmInstPo inst : instList) {
			bpmInst.delete(inst.getId());
		}
		
		// 删除节点提醒
		BpmTaskReminder bpmTaskReminder = bpmTaskReminderRepository.newInstance();
		List<BpmTaskReminderPo> list = bpmTaskReminderRepository.findByDefIdAndNodeId(defId, null);
		for (BpmTaskReminderPo bpmTaskReminderPo : list) {
			bpmTaskReminder.delete(bpmTaskReminderPo.getId());
		}
		
		//删除触发流程
		removeBpmTrigerFlow(defId);
		
		//删除表单权限
		removeFormRights(defId, null, null);
		
		// 删除子流程
		removeByParent(defId);
		
		// 删除Activiti流程定义
		removeActvitiByDefId(defId);

		// 删除主体流程
		delete(defId);
		
	}
	
	/**
	 * 删除流程子流程定义
	 * 
	 * @param defId
	 */
	private void removeByParent(String defId) {
		// Subprocess copies are found by their parent id. Each copy goes through remove(), so its
		// instances, dependent data and its own copies are deleted recursively.
		List<BpmDefinePo> callActivitys = bpmDefineRepository.findCallActivity(defId);
		
		if(BeanUtils.isEmpty(callActivitys)){
			return;
		}
		
		for(final BpmDefinePo callActivity : callActivitys){
			remove(callActivity.getDefId());
		}
	}
	
	/**
	 * 删除触发流程
	 * @param defId
	 */
	private void removeBpmTrigerFlow(String defId){
		// Ids of all trigger flows of the definition are collected and deleted in one
		// deleteByIdsCascade call; an empty list makes no call.
		List<BpmTrigerFlowPo> bpmTrigerFlows = bpmTrigerFlowRepository.findByDefId(defId);
		if(BeanUtils.isNotEmpty(bpmTrigerFlows)){
			List<String> ids = new ArrayList<String>();
			for(BpmTrigerFlowPo bpmTrigerFlow:bpmTrigerFlows){
				ids.add(bpmTrigerFlow.getId());
			}
			BpmTrigerFlow bpmTrigerFlowDomain = bpmTrigerFlowRepository.newInstance();
			String[] idArr = new String[ids.size()];
			bpmTrigerFlowDomain.deleteByIdsCascade(ids.toArray(idArr));
		}
	}
	
	
	/**
	 * 批量删除流程定义及其实例
	 * 
	 * @param defIds
	 */
	public void removeByDefIds(String... defIds) {
		if(BeanUtils.isEmpty(defIds)){
			return;
		}
		
		BpmDefinePo tempDefine = null;
		List<BpmDefinePo> tempDefines = null;
		for (String defId : defIds) {
			// Unknown ids are skipped. For a known id, every definition with the same defKey is
			// removed, so passing any one version deletes all versions of that process.
			tempDefine = bpmDefineRepository.getByDefId(defId);
			if(BeanUtils.isEmpty(tempDefine)){
				continue;
			}
			tempDefines = bpmDefineRepository.findByDefKey(tempDefine.getDefKey());
			for(BpmDefinePo temp : tempDefines){
				remove(temp.getDefId());
			}
		}
	}

	// 解决流程中xmlns问题。
	public String transXmlns(String defXml) {
		// Plain text replacement, not XML parsing. Every xmlns=" becomes xns=" and every <task or
		// </task becomes <userTask or </userTask; for example, <task id="t1"> becomes <userTask
		// id="t1">. A null input throws NullPointerException.
		return defXml.replaceAll("xmlns=\"", "xns=\"").
				replaceAll("<task", "<userTask").replaceAll("</task", "</userTask");
	}
	
	/**
	 * 更新节点提醒
	 * @param defId
	 * @param oldDefId
	 * @param bpmnXml
	 */
	private void updateReminders(String defId,String oldDefId,String bpmnXml){
		
		String idAttr = "id";
		String processTag = "process";

		// Parses the BPMN and scans the direct children of process. nodeIdSetAll collects every
		// non-empty element id, nodeIdSet only the ids of user and sign tasks.
		Document newDoc = Dom4jUtil.loadXml(bpmnXml);

		Element newRootElement = newDoc.getRootElement();

		Element newProcessElement = newRootElement.element(processTag);

		List<Element> newElements = newProcessElement.elements();

		Set<String> nodeIdSetAll = new HashSet<String>();
		Set<String> nodeIdSet = new HashSet<String>();
		
		resolveReminders(idAttr, newElements, nodeIdSetAll, nodeIdSet);
		
		// If the BPMN has no user or sign task, existing reminders are left untouched.
		if(BeanUtils.isEmpty(nodeIdSet)) return;
		
		removeReminders(defId,oldDefId,nodeIdSetAll,nodeIdSet);
	}
	
	/**
	 * 解析节点提醒
	 * @param idAttr
	 * @param newElements
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 */
	private void resolveReminders(String idAttr, List<Element> newElements, Set<String> nodeIdSetAll, Set<String> nodeIdSet){

		// Scans a list of sibling elements. Every non-empty id goes into nodeIdSetAll and user or
		// sign task ids into nodeIdSet, and subProcess elements are entered with the same sets so
		// their nested nodes count as well.
		int len = newElements.size();

		for (int i = 0; i < len; i++) {

			Element tmpNewElement = newElements.get(i);

			String nodeId = tmpNewElement.attributeValue(idAttr);

			String nodeType = tmpNewElement.getName();

			logger.debug("element name is <{}>,ID is <{}>.", new Object[] { nodeType, nodeId });
			
			if(StringUtil.isNotEmpty(nodeId)){
				nodeIdSetAll.add(nodeId);
			}

			// Elements that are neither user nor sign tasks add nothing to nodeIdSet; of those,
			// only subProcess elements are looked into.
			if (!(NodeType.USERTASK.getKey().equals(nodeType) || NodeType.SIGNTASK.getKey().equals(nodeType))) {
				
				if(NodeType.SUBPROCESS.getKey().equals(nodeType)){
					List<Element> newSubElements = tmpNewElement.elements();
					int jlen = newSubElements.size();
					for (int j = 0; j < jlen; j++) {
						resolveReminders(idAttr, newSubElements, nodeIdSetAll, nodeIdSet);
					}
				}
				
				continue;
			} else {
				nodeIdSet.add(nodeId);
			}
		}
	}
	
	/**
	 * 删除提醒数据
	 * @param defId
	 * @param oldDefId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 */
	private void removeReminders(String defId,String oldDefId,Set<String> nodeIdSetAll,Set<String> nodeIdSet){
		
		List<BpmTaskReminderPo> reminders = null;
		
		// An empty oldDefId means the definition is edited in place, so its own reminders are
		// pruned. Otherwise a new version was created, and the reminders of oldDefId are copied to
		// defId where their nodes survive.
		if(StringUtil.isEmpty(oldDefId)){
			reminders = bpmTaskReminderRepository.findByDefId(defId);
			if(BeanUtils.isEmpty(reminders)){
				return;
			}
			removeReminders(nodeIdSetAll,nodeIdSet,reminders);
		}else{
			reminders = bpmTaskReminderRepository.findByDefId(oldDefId);
			if(BeanUtils.isEmpty(reminders)){
				return;
			}
			copyReminders(defId, nodeIdSetAll, nodeIdSet, reminders);
		}
	}
	
	/**
	 * 删除提醒数据<br>
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param reminders
	 */
	private void removeReminders(Set<String> nodeIdSetAll, Set<String> nodeIdSet,List<BpmTaskReminderPo> reminders){
		
		// A reminder is kept when its node is still a task and its related node still exists. When
		// the node remains but the related node is gone, the related node is reset to the node
		// itself and saved; for example, a reminder on task1 relative to a deleted task2 becomes
		// relative to task1. Any other reminder is deleted.
		BpmTaskReminder bpmTaskReminder = null;
		
		for(BpmTaskReminderPo reminder : reminders){
			bpmTaskReminder = bpmTaskReminderRepository.newInstance(reminder);
			
			// 节点和关联节点都还在
			if(nodeIdSet.contains(reminder.getNodeId()) && nodeIdSetAll.contains(reminder.getRelNodeId())){
				continue;
			}
			
			// 节点还在，关联节点不存在
			if(nodeIdSet.contains(reminder.getNodeId()) && !nodeIdSetAll.contains(reminder.getRelNodeId())){
				reminder.setRelNodeId(reminder.getNodeId());
				
				bpmTaskReminder.update();
				continue;
			}
			
			bpmTaskReminder.delete(reminder.getId());
		}
	}
	
	/**
	 * 复制提醒数据<br>
	 * @param defId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param reminders
	 */
	private void copyReminders(String defId, Set<String> nodeIdSetAll, Set<String> nodeIdSet,List<BpmTaskReminderPo> reminders){
		BpmTaskReminder bpmTaskReminder = null;
		
		// Uses the same keep rules as pruning, but each kept reminder gets a new id and procDefId
		// defId and is inserted, so the rows of the old version stay as they were. Reminders whose
		// node is no longer a task are not copied.
		for(BpmTaskReminderPo reminder : reminders){
			bpmTaskReminder = bpmTaskReminderRepository.newInstance(reminder);
			
			// 节点和关联节点都还在
			if(nodeIdSet.contains(reminder.getNodeId()) && nodeIdSetAll.contains(reminder.getRelNodeId())){
				reminder.setId(UniqueIdUtil.getId());
				reminder.setProcDefId(defId);
				
				bpmTaskReminder.create();
				continue;
			}
			
			if(nodeIdSet.contains(reminder.getNodeId()) && !nodeIdSetAll.contains(reminder.getRelNodeId())){
				reminder.setId(UniqueIdUtil.getId());
				reminder.setProcDefId(defId);
				reminder.setRelNodeId(reminder.getNodeId());
				
				bpmTaskReminder.create();
				continue;
			}
		}
	}
	
	
	
	/**
	 * 更新表单权限
	 * @param defId
	 * @param oldDefId
	 * @param bpmnXml
	 */
	private void updateFormRights(String defId,String oldDefId,String bpmnXml){
		
		String idAttr = "id";
		String processTag = "process";

		Document newDoc = Dom4jUtil.loadXml(bpmnXml);

		Element newRootElement = newDoc.getRootElement();

		Element newProcessElement = newRootElement.element(processTag);

		List<Element> newElements = newProcessElement.elements();

		Set<String> nodeIdSetAll = new HashSet<String>();
		Set<String> nodeIdSet = new HashSet<String>();
		
		// Form rights are reconciled only when the BPMN has at least one user or sign task, using
		// the same node scan as reminders.
		resolveFormRights(idAttr, newElements, nodeIdSetAll, nodeIdSet);
		
		if(BeanUtils.isEmpty(nodeIdSet)) return;
		
		removeFormRights(defId,oldDefId,nodeIdSetAll,nodeIdSet);
	}
	
	/**
	 * 解析表单权限
	 * @param idAttr
	 * @param newElements
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 */
	private void resolveFormRights(String idAttr, List<Element> newElements, Set<String> nodeIdSetAll, Set<String> nodeIdSet){

		// Same collection rule as resolveReminders: all ids into nodeIdSetAll, user and sign task
		// ids into nodeIdSet, subProcess elements entered.
		int len = newElements.size();

		for (int i = 0; i < len; i++) {

			Element tmpNewElement = newElements.get(i);

			String nodeId = tmpNewElement.attributeValue(idAttr);

			String nodeType = tmpNewElement.getName();

			logger.debug("element name is <{}>,ID is <{}>.", new Object[] { nodeType, nodeId });
			
			if(StringUtil.isNotEmpty(nodeId)){
				nodeIdSetAll.add(nodeId);
			}

			if (!(NodeType.USERTASK.getKey().equals(nodeType) || NodeType.SIGNTASK.getKey().equals(nodeType))) {
				
				if(NodeType.SUBPROCESS.getKey().equals(nodeType)){
					List<Element> newSubElements = tmpNewElement.elements();
					int jlen = newSubElements.size();
					for (int j = 0; j < jlen; j++) {
						resolveFormRights(idAttr, newSubElements, nodeIdSetAll, nodeIdSet);
					}
				}
				
				continue;
			} else {
				nodeIdSet.add(nodeId);
			}
		}
	}
	
	/**
	 * 删除表单权限
	 * @param defId
	 * @param oldDefId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 */
	private void removeFormRights(String defId,String oldDefId,Set<String> nodeIdSetAll,Set<String> nodeIdSet){

		List<BpmFormRightsPo> bpmFormRights = null;
		
		// An empty oldDefId prunes this definition's own rights. Otherwise the rights of oldDefId
		// are copied onto defId.
		if(StringUtil.isEmpty(oldDefId)){
			bpmFormRights = bpmFormRightsRepository.findByDefId(defId);
			if(BeanUtils.isEmpty(bpmFormRights)){
				return;
			}
			removeFormRights(nodeIdSetAll,nodeIdSet,bpmFormRights);
		}else{
			bpmFormRights = bpmFormRightsRepository.findByDefId(oldDefId);
			if(BeanUtils.isEmpty(bpmFormRights)){
				return;
			}
			copyFormRights(defId, nodeIdSetAll, nodeIdSet, bpmFormRights);
		}
	}
	
	/**
	 * 删除表单权限数据
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param bpmFormRights
	 */
	private void removeFormRights(Set<String> nodeIdSetAll, Set<String> nodeIdSet,List<BpmFormRightsPo> bpmFormRights){
		
		// Every right that is not flow or inst and whose node is no longer a user or sign task is
		// removed. nodeIdSetAll is not consulted here.
		for(BpmFormRightsPo bpmFormRight : bpmFormRights){
			
			// 流程/实例权限不属于节点，与复制时一样保留；节点权限在节点还在时保留
			if("flow".equals(bpmFormRight.getRightsType()) || "inst".equals(bpmFormRight.getRightsType()) || nodeIdSet.contains(bpmFormRight.getNodeId())){
				continue;
			}
			
			// Calls the overload taking definition, node and type. It resets the form-module
			// permission for that scope and deletes every local row with the same definition, node
			// and rights type.
			removeFormRights(bpmFormRight.getProcDefId(),bpmFormRight.getNodeId(),bpmFormRight.getRightsType());
		}
	}
	
	/**
	 * 复制表单权限<br>
	 * 
	 * @param defId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param bpmFormRights
	 */
	private void copyFormRights(String defId, Set<String> nodeIdSetAll, Set<String> nodeIdSet,List<BpmFormRightsPo> bpmFormRights){
		
		BpmFormRights bpmFormRightsDomain = null;
		
		for(BpmFormRightsPo bpmFormRight : bpmFormRights){

			// Rights of type "flow" and "inst" belong to the whole process and are copied regardless
			// of node. Other rights are copied only while their node is still a task node.
			if("flow".equals(bpmFormRight.getRightsType()) || "inst".equals(bpmFormRight.getRightsType()) || nodeIdSet.contains(bpmFormRight.getNodeId())){
				bpmFormRightsDomain = bpmFormRightsRepository.newInstance(bpmFormRight);
				
				// The permission JSON is saved to the form module again before the local row is
				// inserted under a new id, with procDefId pointing at the new version.
				formRightsMgrService.saveFlowPermission(new PermissionVo(bpmFormRight.getPermission()));
				bpmFormRight.setId(UniqueIdUtil.getId());
				bpmFormRight.setProcDefId(defId);
				bpmFormRightsDomain.create();
			}
		}
	}
	
	/**
	 * 更新子流程
	 * @param defId
	 * @param oldDefId
	 * @param bpmnXml
	 */
	private void updateCallActivity(String defId,String oldDefId,String bpmnXml){
		
		String idAttr = "id";
		String processTag = "process";

		Document newDoc = Dom4jUtil.loadXml(bpmnXml);

		Element newRootElement = newDoc.getRootElement();

		Element newProcessElement = newRootElement.element(processTag);

		List<Element> newElements = newProcessElement.elements();

		Set<String> nodeIdSetAll = new HashSet<String>();
		Set<String> nodeIdSet = new HashSet<String>();
		
		Map<String,String> nodeCallActivityMap = new HashMap<String,String>();
		
		// Here nodeIdSet collects call-activity ids, not task ids. nodeCallActivityMap maps each
		// call-activity node id to its calledElement key.
		resolveCallActivity(idAttr, newElements, nodeIdSetAll, nodeIdSet, nodeCallActivityMap);
		
		// If the BPMN has no call activity, existing subprocess copies are left untouched.
		if(BeanUtils.isEmpty(nodeIdSet)) return;
		
		removeCallActivity(defId,oldDefId,nodeIdSetAll,nodeIdSet,nodeCallActivityMap);
	}
	
	/**
	 * 解析子流程
	 * @param idAttr
	 * @param newElements
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param nodeCallActivityMap
	 */
	private void resolveCallActivity(String idAttr, List<Element> newElements, Set<String> nodeIdSetAll, Set<String> nodeIdSet,
			Map<String,String> nodeCallActivityMap){

		// Call-activity ids go into nodeIdSet and into the map with their calledElement, and
		// subProcess elements are entered with the same collections.
		int len = newElements.size();

		for (int i = 0; i < len; i++) {

			Element tmpNewElement = newElements.get(i);

			String nodeId = tmpNewElement.attributeValue(idAttr);

			String nodeType = tmpNewElement.getName();

			logger.debug("element name is <{}>,ID is <{}>.", new Object[] { nodeType, nodeId });
			
			if(StringUtil.isNotEmpty(nodeId)){
				nodeIdSetAll.add(nodeId);
			}

			if (NodeType.CALLACTIVITY.getKey().equals(nodeType)) {
				nodeIdSet.add(nodeId);
				nodeCallActivityMap.put(nodeId, tmpNewElement.attributeValue("calledElement"));
			}else if(NodeType.SUBPROCESS.getKey().equals(nodeType)){
				
				List<Element> newSubElements = tmpNewElement.elements();
				int jlen = newSubElements.size();
				for (int j = 0; j < jlen; j++) {
					resolveCallActivity(idAttr, newSubElements, nodeIdSetAll, nodeIdSet, nodeCallActivityMap);
				}	
			}
		}
	}
	
	/**
	 * 删除子流程
	 * @param defId
	 * @param oldDefId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param nodeCallActivityMap
	 */
	private void removeCallActivity(String defId,String oldDefId,Set<String> nodeIdSetAll,Set<String> nodeIdSet,
			Map<String,String> nodeCallActivityMap){
		List<BpmDefinePo> defines = null;
		
		// Existing copies are loaded by parent: defId when editing in place, oldDefId after a new
		// version was cloned. An empty result becomes an empty list, so every call activity in the
		// map still gets a copy deployed.
		if(StringUtil.isEmpty(oldDefId)){
			defines = bpmDefineRepository.findCallActivity(defId);
			if(BeanUtils.isEmpty(defines)){
				defines = new ArrayList<BpmDefinePo>();
			}
			removeCallActivity(defId,nodeIdSetAll,nodeIdSet,nodeCallActivityMap,defines);
		}else{
			defines = bpmDefineRepository.findCallActivity(oldDefId);
			if(BeanUtils.isEmpty(defines)){
				defines = new ArrayList<BpmDefinePo>();
			}
			copyCallActivity(defId, nodeIdSetAll, nodeIdSet, nodeCallActivityMap, defines);
		}
	}
	
	/**
	 * 删除子流程
	 * @param defId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param nodeCallActivityMap
	 * @param defines
	 */
	private void removeCallActivity(String defId,Set<String> nodeIdSetAll, Set<String> nodeIdSet,
			Map<String,String> nodeCallActivityMap,List<BpmDefinePo> defines){
		
		// For each existing copy whose parent node is still a call activity, the source definition
		// must exist. If the node now calls another key, a copy of the newly chosen subprocess is
		// deployed and the old copy removed. Either way, the node leaves the map.
		for(BpmDefinePo define : defines){
			if(nodeIdSet.contains(define.getParentNodeId())){
				
				BpmDefinePo oldCallActivityDefine = bpmDefineRepository.getByDefId(define.getSrcDefId());
				
				if(BeanUtils.isEmpty(oldCallActivityDefine)){
					throw new BaseException("原外部子流程定义【"+define.getSrcDefId()+"】不存在或已被删除！");
				}
				
				// The comparison uses the source definition's key, because the copy's own key
				// carries the parent prefix, e.g. order_CallActivity1_approve versus approve.
				if(!oldCallActivityDefine.getDefKey().equals(nodeCallActivityMap.get(define.getParentNodeId()))){
					// 原先引用的子流程与后来选择的不一致，重新引用新的子流程
					deployNewCallActivity(defId, nodeCallActivityMap, define.getParentNodeId());
					remove(define.getDefId());
				}
				
				// 已处理的节点不再重新部署
				nodeCallActivityMap.remove(define.getParentNodeId());
			}
		}
		
		// 剩余的子流程节点都重新部署
		Set<String> nodeSet = nodeCallActivityMap.keySet();
		// Nodes still in the map have no matching copy yet, so a new copy is deployed for each.
		for(String nodeId : nodeSet){
			deployNewCallActivity(defId, nodeCallActivityMap, nodeId);
		}
	}
	
	/**
	 * 复制子流程
	 * @param defId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param nodeCallActivityMap
	 * @param defines
	 */
	private void copyCallActivity(String defId,Set<String> nodeIdSetAll, Set<String> nodeIdSet,
			Map<String,String> nodeCallActivityMap,List<BpmDefinePo> defines){
		// Runs after a version clone, with the copies of the old version. When a node still calls
		// the same key, its existing copy is redeployed after its XML row is attached. When the
		// called key changed, a copy of the new subprocess is deployed.
		for(BpmDefinePo define : defines){
			if(nodeIdSet.contains(define.getParentNodeId())){
				BpmDefinePo oldCallActivityDefine = bpmDefineRepository.getByDefId(define.getSrcDefId());
				
				if(BeanUtils.isEmpty(oldCallActivityDefine)){
					throw new BaseException("原外部子流程定义【"+define.getSrcDefId()+"】不存在或已被删除！");
				}
				
				if(oldCallActivityDefine.getDefKey().equals(nodeCallActivityMap.get(define.getParentNodeId()))){
					// 原先引用的子流程与后来选择的一致
					BpmDefineXmlPo xml = bpmDefineXmlRepository.get(define.getDefId());
					if(BeanUtils.isEmpty(xml)){
						throw new BaseException("外部子流程【"+define.getDefKey()+"】xml定义不存在或已被删除！");
					}
					define.setBpmDefineXmlPo(xml);
					setData(define);
					// For a copy whose status is set, deploy() takes the draft branch or, for an
					// already deployed copy, cloneToMain, which stores the new version in
					// currentDefine. A false result throws a BaseException naming the copy.
					boolean succ = deploy();
					if(!succ){
						throw new BaseException("子流程【"+define.getDefKey()+"】发布新版失败！");
					}
					// 新发布的子流程版本关联到当前父流程
					if(BeanUtils.isNotEmpty(currentDefine) && currentDefine.getDefKey().equals(define.getDefKey())){
						// currentDefine is acted on only when its key matches this copy's key,
						// i.e. when the deploy above cloned this copy. That new version then gets
						// defId as its parent and is saved.
						currentDefine.setParentDefId(defId);
						setData(currentDefine);
						update();
					}
				}else{
					// 原先引用的子流程与后来选择的不一致，重新引用新的子流程
					deployNewCallActivity(defId, nodeCallActivityMap, define.getParentNodeId());
				}
				
				nodeCallActivityMap.remove(define.getParentNodeId());
			}
		}
		
		// 剩余的子流程节点都重新部署
		Set<String> nodeSet = nodeCallActivityMap.keySet();
		for(String nodeId : nodeSet){
			deployNewCallActivity(defId, nodeCallActivityMap, nodeId);
		}
	}

	/**
	 * Loads the parent (second argument true) and the subprocess named by the node's
	 * calledElement, turns the subprocess into a copy bound to that parent and node through
	 * updateNewCallActivity, and deploys it as a new definition. A missing subprocess key throws
	 * BaseException.
	 */
	private void deployNewCallActivity(String defId, Map<String, String> nodeCallActivityMap, String nodeId) {

		String defKey = null;
		BpmDefinePo parentDefine = bpmDefineRepository.getByDefId(defId, true);
		BpmDefinePo callActivityDefine = null;

		defKey = nodeCallActivityMap.get(nodeId);
		callActivityDefine = bpmDefineRepository.getByDefKey(defKey,true);

		if(BeanUtils.isEmpty(callActivityDefine)){
			throw new BaseException("子流程【"+defKey+"】不存在或已被删除！");
		}
		
		updateNewCallActivity(parentDefine, nodeId, defKey, callActivityDefine);
		
		setData(callActivityDefine);
		deploy();
	}
	
	
	/**
	 * 更新触发流程
	 * @param defId
	 * @param oldDefId
	 * @param bpmnXml
	 */
	private void updateTrigerFlows(String defId,String oldDefId,String bpmnXml){
		
		String idAttr = "id";
		String processTag = "process";

		Document newDoc = Dom4jUtil.loadXml(bpmnXml);

		Element newRootElement = newDoc.getRootElement();

		Element newProcessElement = newRootElement.element(processTag);

		List<Element> newElements = newProcessElement.elements();

		Set<String> nodeIdSetAll = new HashSet<String>();
		Set<String> nodeIdSet = new HashSet<String>();
		
		// Uses the same task-node scan as reminders, because trigger flows are attached to user or
		// sign task nodes.
		resolveTrigerFlows(idAttr, newElements, nodeIdSetAll, nodeIdSet);
		
		if(BeanUtils.isEmpty(nodeIdSet)) return;
		
		removeTrigerFlows(defId,oldDefId,nodeIdSetAll,nodeIdSet);
	}
	
	/**
	 * 解析触发流程
	 * @param idAttr
	 * @param newElements
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 */
	private void resolveTrigerFlows(String idAttr, List<Element> newElements, Set<String> nodeIdSetAll, Set<String> nodeIdSet){

		// Same collection rule as resolveReminders.
		int len = newElements.size();

		for (int i = 0; i < len; i++) {

			Element tmpNewElement = newElements.get(i);

			String nodeId = tmpNewElement.attributeValue(idAttr);

			String nodeType = tmpNewElement.getName();

			logger.debug("element name is <{}>,ID is <{}>.", new Object[] { nodeType, nodeId });
			
			if(StringUtil.isNotEmpty(nodeId)){
				nodeIdSetAll.add(nodeId);
			}

			if (!(NodeType.USERTASK.getKey().equals(nodeType) || NodeType.SIGNTASK.getKey().equals(nodeType))) {
				
				if(NodeType.SUBPROCESS.getKey().equals(nodeType)){
					List<Element> newSubElements = tmpNewElement.elements();
					int jlen = newSubElements.size();
					for (int j = 0; j < jlen; j++) {
						resolveTrigerFlows(idAttr, newSubElements, nodeIdSetAll, nodeIdSet);
					}
				}
				
				continue;
			} else {
				nodeIdSet.add(nodeId);
			}
		}
	}
	
	/**
	 * 删除触发流程
	 * @param defId
	 * @param oldDefId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 */
	private void removeTrigerFlows(String defId,String oldDefId,Set<String> nodeIdSetAll,Set<String> nodeIdSet){
		
		List<BpmTrigerFlowPo> trigerFlows = null;
		
		// An empty oldDefId prunes this definition's trigger flows. Otherwise the trigger flows of
		// oldDefId are copied onto defId.
		if(StringUtil.isEmpty(oldDefId)){
			trigerFlows = bpmTrigerFlowRepository.findByDefId(defId);
			if(BeanUtils.isEmpty(trigerFlows)){
				return;
			}
			removeTrigerFlows(nodeIdSetAll,nodeIdSet,trigerFlows);
		}else{
			trigerFlows = bpmTrigerFlowRepository.findByDefId(oldDefId);
			if(BeanUtils.isEmpty(trigerFlows)){
				return;
			}
			copyTrigerFlows(defId, nodeIdSetAll, nodeIdSet, trigerFlows);
		}
	}

	/**
	 * 删除触发流程数据
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param trigerFlows
	 */
	private void removeTrigerFlows(Set<String> nodeIdSetAll,Set<String> nodeIdSet, List<BpmTrigerFlowPo> trigerFlows){
		
		// A trigger flow stays while its node is still a user or sign task. Any other trigger flow
		// is cascade-deleted on its own.
		for(BpmTrigerFlowPo trigerFlow : trigerFlows){
			
			// 节点没变
			if(nodeIdSet.contains(trigerFlow.getNodeId())){
				continue;
			}
			
			BpmTrigerFlow bpmTrigerFlowDomain = bpmTrigerFlowRepository.newInstance();
			bpmTrigerFlowDomain.deleteByIdsCascade(new String[]{trigerFlow.getId()});
		}
	}
	
	/**
	 * 复制触发流程<br>
	 * @param defId
	 * @param nodeIdSetAll
	 * @param nodeIdSet
	 * @param trigerFlows
	 */
	private void copyTrigerFlows(String defId, Set<String> nodeIdSetAll,Set<String> nodeIdSet, List<BpmTrigerFlowPo> trigerFlows){
		
		// Each trigger flow whose node is still a task gets a new id and defId and is written with
		// saveCascade. The rest are not copied.
		for(BpmTrigerFlowPo trigerFlow : trigerFlows){
			
			// 节点还存在
			if(nodeIdSet.contains(trigerFlow.getNodeId())){
				trigerFlow.setId(UniqueIdUtil.getId());
				trigerFlow.setDefId(defId);
				BpmTrigerFlow bpmTrigerFlowDomain = bpmTrigerFlowRepository.newInstance(trigerFlow);
				bpmTrigerFlowDomain.saveCascade();
				continue;
			}
		}
	}
	
	
	/**
	 * 合并流程定义
	 * @param newBpmnXml
	 * @param oldBpmnXml
	 */
	private String mergeBpmnXml(String newBpmnXml,String oldBpmnXml){
		
		// Both BPMN documents are parsed, and settings are merged only when the two process ids
		// are equal. If the key changed, the new BPMN is returned re-serialized but otherwise as
		// converted; for example, process leave against leave merges, while leave2 against leave
		// does not.
		String idAttr = "id";
		String processTag = "process";

		String conditionExpressionTag = "conditionExpression";
		String extensionTag = "extensionElements";
		String scriptTag = "script";
		
		Document newDoc = Dom4jUtil.loadXml(newBpmnXml);

		Element newRootElement = newDoc.getRootElement();

		Element newProcessElement = newRootElement.element(processTag);
		
		String newProcessId = newProcessElement.attributeValue(idAttr);
		
		Document oldDoc = Dom4jUtil.loadXml(oldBpmnXml);
		
		Element oldRootElement = oldDoc.getRootElement();

		Element oldProcessElement = oldRootElement.element(processTag);
		
		String oldProcessId = oldProcessElement.attributeValue(idAttr);
		
		if(newProcessId.equals(oldProcessId)){
			mergeBpmnXml(idAttr,NodeType.SUBPROCESS.getKey(), conditionExpressionTag, extensionTag, scriptTag, newProcessElement, oldProcessElement);
		}
		
		return newDoc.asXML();
	}

	private void mergeBpmnXml(String idAttr, String subProcessTag,
			String conditionExpressionTag, String extensionTag,
			String scriptTag, Element newProcessElement,
			Element oldProcessElement) {
		
		// Process-level extensionElements of the new BPMN are replaced by the children of the old
		// ones. Then each direct child of the new process is merged by id.
		Element newExtensionElements = null;
		Element oldExtensionElements = null;
		newExtensionElements = newProcessElement.element(extensionTag);
		oldExtensionElements = oldProcessElement.element(extensionTag);
		copySubElement(newExtensionElements, oldExtensionElements);
		
		List<Element> newElements = newProcessElement.elements();
		
		int len = newElements.size();

		for (int i = 0; i < len; i++) {
			mergeBpmnXml(idAttr, subProcessTag, conditionExpressionTag, extensionTag, scriptTag, oldProcessElement,
					newElements, i);
		}
	}

	private void mergeBpmnXml(String idAttr, String subProcessTag,
			String conditionExpressionTag, String extensionTag,
			String scriptTag, Element oldProcessElement,
			List<Element> newElements, int i) {
		
		// The old element with the same id is looked up by BpmDefineXmlUtil.elementByID under the
		// old process with tag "*". Merging happens only when it exists and has the same element
		// name, so a node whose type changed keeps its freshly converted settings.
		Element tmpNewElement = newElements.get(i);
		logger.debug("element name is <{}>,ID is <{}>.", new Object[] {tmpNewElement.getName(), tmpNewElement.attributeValue(idAttr)});
		Element tmpOldElement = BpmDefineXmlUtil.elementByID(oldProcessElement, "*", tmpNewElement.attributeValue(idAttr));
		logger.debug("tmpOldElement is {}", tmpOldElement);
		
		if(BeanUtils.isNotEmpty(tmpOldElement) && tmpNewElement.getName().equals(tmpOldElement.getName())){
			
			// 都是多实例或都不是
			if(!isSameType(tmpNewElement, tmpOldElement)){
				// A node that switched between multi-instance and single-instance under the same
				// id is refused, and the whole update fails with the node id in the message.
				throw new RuntimeException("多实例节点不能与单实例节点合并，请删除节点【"+tmpNewElement.attributeValue(idAttr)+"】重新添加需要的节点！");
			}
			
			// 更新脚本内容			
			if(NodeType.SCRIPTTASK.getKey().equalsIgnoreCase(tmpNewElement.getName())){
				// For script tasks, the old script text replaces the new one and is written as
				// CDATA. A blank old script is written as the text null.
				Element tmpOldScriptElement = tmpOldElement.element(scriptTag);
				Element tmpNewScriptElement = tmpNewElement.element(scriptTag);
				tmpNewScriptElement.setText("");
				tmpNewScriptElement.addCDATA(StringUtil.isBlank(tmpOldScriptElement.getTextTrim()) ? "null" : tmpOldScriptElement.getTextTrim());
			}
			
			// 更新节点配置
			Element newExtensionElements = null;
			Element oldExtensionElements = null;
			newExtensionElements = tmpNewElement.element(extensionTag);
			oldExtensionElements = tmpOldElement.element(extensionTag);
			
			// The new node's extension settings are replaced by the old node's children only when
			// the old node has an extensionElements element.
			if(BeanUtils.isNotEmpty(oldExtensionElements)){
				copySubElement(newExtensionElements, oldExtensionElements);
			}
			
			// 更新连接线条件
			Element oldConditionExpression = tmpOldElement.element(conditionExpressionTag);
			
			// An old sequence-flow condition is detached from the old document and appended to the
			// new element, so conditions set in the designer carry over to the new version.
			if(BeanUtils.isNotEmpty(oldConditionExpression)){
				oldConditionExpression.setParent(null);
				tmpNewElement.add(oldConditionExpression);
			}
			
			// Children of a subProcess are merged recursively against the whole old process
			// element, so nested nodes are found by id as well.
			if(subProcessTag.equals(tmpNewElement.getQName().getName())){
				List<Element> newSubElements = tmpNewElement.elements();
				int len = newSubElements.size();
		
				for (int j = 0; j < len; j++) {
					mergeBpmnXml(idAttr, subProcessTag, conditionExpressionTag, extensionTag, scriptTag, oldProcessElement, newSubElements, j);
				}
			}
		}
	}
	
	private boolean isSameType(Element tmpNewElement,Element tmpOldElement){
		// Two elements are the same type when both have a multiInstanceLoopCharacteristics child
		// or both lack one.
		String multiQName = "multiInstanceLoopCharacteristics";

		Element multiElemNew = tmpNewElement.element(multiQName);
		Element multiElemOld = tmpOldElement.element(multiQName);
		
		if((BeanUtils.isEmpty(multiElemNew) && BeanUtils.isEmpty(multiElemOld))
				||(BeanUtils.isNotEmpty(multiElemNew) && BeanUtils.isNotEmpty(multiElemOld))){
			return true;
		}
		
		return false;
		
	}
	
	private void copySubElement(Element newElement,Element oldElement){
		// Removes the children of newElement, then moves each child of oldElement into it by
		// detaching and re-adding it. The old document only serves as a source for this merge.
		List<Element> newElementSub = newElement.elements();
		
		int len = newElementSub.size();

		for (int i = 0; i < len; i++) {
			newElement.remove(newElementSub.get(i));
		}
		
		List<Element> oldElementSub = oldElement.elements();
		Element sub = null;
		
		int len1 = oldElementSub.size();
		
		for (int i = 0; i < len1; i++) {
			sub = oldElementSub.get(i);
			sub.setParent(null);
			newElement.add(sub);
		}
	}
	
	/**
	 * 克隆当前定义为新的主版本
	 */
	private BpmDefinePo cloneToMain(){
		// Clones the deployed definition just prepared by deploy(). If cloning is not supported,
		// the result is null and nothing is created.
		BpmDefinePo bpmDefine = getData();
		
		BpmDefinePo newBpmDefine = null;
		try {
			newBpmDefine = bpmDefine.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		
		String oldDefId = getId();
		
		// The old BPMN is read from the XML row of the current id, which is the version being
		// replaced.
		BpmDefineXmlPo oldBpmnXmlPo = bpmDefineXmlRepository.get(oldDefId);
		String oldBpmnXml = oldBpmnXmlPo.getBpmnXml();
		
		// primaryBpmnXml, with the designer's calledElement keys, is merged with the stored BPMN.
		// The keys are then rewritten again for the clone.
		String bpmnXml = mergeBpmnXml(bpmDefine.getPrimaryBpmnXml(), oldBpmnXml);
		String primaryBpmnXml = new String(bpmnXml);
		bpmnXml = replaceBpmnXmlCallActCalledElement(newBpmDefine, bpmnXml);
		
		newBpmDefine.setBpmnXml(bpmnXml);
		// 新版本使用新的defId
		newBpmDefine.setDefId(UniqueIdUtil.getId());
		// The clone gets a fresh defId set just above, so create() inserts a new row. It is marked
		// main and takes its version from getMaxVersion for the key.
		newBpmDefine.setIsMain("Y");
		Integer maxVersion = bpmDefineRepository.getMaxVersion(bpmDefine.getDefKey());
		
		newBpmDefine.setVersion(maxVersion);
		
		setData(newBpmDefine);
		create();
		
		// The new row becomes the main version, is remembered in currentDefine for
		// copyCallActivity, and then reminders, trigger flows, form rights and subprocess copies
		// are carried from oldDefId to the new id.
		updateMainVersion(newBpmDefine.getDefId());
		currentDefine = newBpmDefine;
		updateData(newBpmDefine.getDefId(),oldDefId,primaryBpmnXml);
		
		return newBpmDefine;
	}
	
	/**
	 * 替换bpmnxml子流程定义标识
	 * @param define
	 * @param bpmnXml
	 * @return
	 */
	private String replaceBpmnXmlCallActCalledElement(IBpmDefine define, String bpmnXml) {
		// Rewrites each direct callActivity's calledElement from the subprocess key to the copy
		// key defKey_nodeId_calledKey, matching the key updateNewCallActivity gives the copy; for
		// example, order, CallActivity1 and approve give order_CallActivity1_approve. Every
		// referenced key must resolve to a definition, or BaseException is thrown.
		Document doc = Dom4jUtil.loadXml(bpmnXml);

		Element rootElement = doc.getRootElement();

		Element processElement = rootElement.element("process");
		
		List<Element> callActivitys = processElement.elements("callActivity");
		
		if(BeanUtils.isNotEmpty(callActivitys)){
			for(final Element callActivity : callActivitys){
				
				String callActivityDefKey = callActivity.attributeValue("calledElement");
				
				BpmDefinePo callActivityBpmDefine = bpmDefineRepository.getByDefKey(callActivityDefKey, true);
				
				if(BeanUtils.isEmpty(callActivityBpmDefine)){
					throw new BaseException("子流程【"+callActivityDefKey+"】不存在或已被删除！");
				}
					
				// The key is built from the original calledElement, so this rewrite must run on
				// BPMN that still has the designer's keys (the primary BPMN) and not on already
				// rewritten text.
				String newCallActivityDefKey = define.getDefKey()+"_"+callActivity.attributeValue("id")+"_"+callActivityDefKey;
				callActivity.remove(callActivity.attribute("calledElement"));
				callActivity.addAttribute("calledElement", newCallActivityDefKey);
				
			}
		}
		
		return doc.asXML();
	}
	
	/**
	 * 删除Activiti流程定义
	 * 
	 * @param defId
	 */
	private void removeActvitiByDefId(String defId) {

		// Engine records are deleted through DAO statements keyed by the definition id: byte
		// arrays first, then the deployment, then the process definition.
		bpmDefineDao.delActByteArrayByDefId(defId);
		bpmDefineDao.delActDeployByDefId(defId);
		bpmDefineDao.delActDefByDefId(defId);

	}
	
	/**
	 * 发布或禁用工作流定义.
	 * 
	 * @param oldStatus
	 *            之前的状态
	 */
	private void  updateBpmDefineStatus(String oldStatus) {

		// Uses the data just stored by saveProperties, whose status is the new one. status must be
		// non-null, because equalsIgnoreCase is called on it.
		BpmDefinePo bpmDefine = getData();
		String status = bpmDefine.getStatus();

		// 如果之前的状态为草稿，现在的状态为发布
		if ("draft".equalsIgnoreCase(oldStatus) && "deploy".equalsIgnoreCase(status)) {
			// A draft switched to deploy is deployed here, through the draft branch of deploy().
			deploy();
		}

		// Instance forbidden flags follow status changes and are updated by defKey rather than
		// defId. A change to deploy clears the flag, a change to forbidden_instance sets it, and
		// other changes leave instances alone.
		BpmInst bpmInstDomain = bpmInstRepository.newInstance();
		// 状态变为发布，更新实例的禁用状态为否
		if ((!status.equalsIgnoreCase(oldStatus)) && "deploy".equalsIgnoreCase(status)) {
			bpmInstDomain.updForbiddenByDefKey(bpmDefine.getDefKey(),
					IBpmProcInst.FORBIDDEN_NO);
		}

		// 状态变为禁用实例，更新实例的禁用状态为是
		if ((!status.equalsIgnoreCase(oldStatus))
				&& "forbidden_instance".equalsIgnoreCase(status)) {
			bpmInstDomain.updForbiddenByDefKey(bpmDefine.getDefKey(),
					IBpmProcInst.FORBIDDEN_YES);

		}
	}
	
	/**
	 * 发送删除流程定义事件.
	 * 
	 * @param define
	 *            流程定义
	 */
	private void publishEvent(IBpmDefine define) {
		// The same BpmDefineDelEvent type is published after XML updates, after a main-version
		// switch and before a removal; listeners receive the definition object.
		AppUtil.publishEvent(new BpmDefineDelEvent(define));
	}
	
	/**
	 * 更新bpmn xml的侦听器
	 * 
	 * @param newBpmnXml
	 * @param oldBpmnXml
	 * @return
	 */
	private String updateBpmnXmlPlugins(String newBpmnXml, String oldBpmnXml) {
		// With no previous BPMN, for example a new definition, there is nothing to carry over.
		// Otherwise defXmlTransForm.transform builds the result from the old and the new BPMN.
		if (StringUtil.isEmpty(oldBpmnXml)) {
			return newBpmnXml;
		}
		return defXmlTransForm.transform(oldBpmnXml, newBpmnXml);
	}
	
	/**
	 * 将流程设计convert 成activiti需要的BPMN xml。
	 * 
	 * @param bpmDefine
	 * @return
	 */
	private String convertBpmnXmlByDesignFile(IBpmDefine bpmDefine) {
		// Default result. It is returned unchanged when getting the transformer or converting
		// throws.
		String bpmnXml = "";
		
		try {
            // 获取引擎执行定义文件。
            DefTransform trans = natProDefineService.getDefTransform();
            bpmnXml = trans.convert(bpmDefine.getDefKey(), bpmDefine.getName(), bpmDefine.getDefXml());
        } catch (Exception e) {
            // Conversion failures are logged with their cause and yield "". Callers treat an empty
            // result as failure, except saveDraft, which stores it.
            logger.error(e.getMessage(), e);
        }
		return bpmnXml;
	}
	
	/**
	 * 判断流程定义是否有效
	 * @param bpmDefine
	 * @return
	 */
	private boolean isAvailable(IBpmDefine bpmDefine){
		// Name, defKey and defXml must all be non-empty; a null definition is invalid.
		if(bpmDefine != null 
				&& !StringUtil.isEmpty(bpmDefine.getName())
				&& !StringUtil.isEmpty(bpmDefine.getDefKey())
				&& !StringUtil.isEmpty(bpmDefine.getDefXml())){
			return true;
		}
		return false;
	}
	
	/**
	 * 批量导入流程定义
	 * @param unZipFilePath
	 * @param curUserId
	 */
	public void importBpm(String unZipFilePath, String curUserId){
		
        // Walks the unzipped directory depth-first: subdirectories recurse and every file goes to
        // importBpmFile. A path that is not a readable directory makes listFiles return null, and
        // the method returns without doing anything.
        File dir = new File(unZipFilePath);
        File[] files = dir.listFiles();
        if(files == null){
        	return;
        }
        for (int i = 0; i < files.length; i++) { 
        	if(files[i].isDirectory()) {
        		importBpm(files[i].getAbsolutePath(),curUserId);
        	}else{
        		importBpmFile(files[i],curUserId);
        	}
        }	         
	
	}
	
	/**
	 * 导入流程文件
	 * @param file
	 * @param curUserId
	 */
	private void importBpmFile(File file, String curUserId){
		String fileName = file.getName();
		String fileSuffix = StringUtil.substringAfterLast(fileName, ".");
		// The suffix after the last dot must equal the XML format value, ignoring case; for
		// example, a.XML passes and a.xml.bak does not. Any other file throws, which stops the
		// remaining import.
		if(StringUtil.isNotEmpty(fileSuffix) && DataFormat.XML.value().equalsIgnoreCase(fileSuffix)){
			// 判断xml
			String filePath = file.getAbsolutePath();
			String xmlStr = FileUtil.readFile(filePath);

			BpmDefinePo bpmDef = bpmDefineRepository.parse(xmlStr,DataFormat.XML);
			importBpm(bpmDef, curUserId);
			return;
		}
		throw new BaseException("文件格式不正确！");
	}
	
	
	/**
	 * 将流程定义及其提醒、触发流程、授权导入到系统中<br>
	 * 
	 * @param bpmDef
	 * @param curUserId
	 */
	private void importBpm(BpmDefinePo bpmDef, String curUserId) {

		if(BeanUtils.isEmpty(bpmDef)){
			return;
		}
		
		String boCode = "";
		int boVersion = 1;
		
		// Reads the parsed definition's BPMN. process/extensionElements/boDefine carries the
		// business-object key. Without a boDefine element, boCode stays "" and boVersion stays 1.
		Document doc = Dom4jUtil.loadXml(bpmDef.getBpmnXml());
		
		Element root = doc.getRootElement();
		
		Element process = root.element("process");
		
		Element extensionElements = process.element("extensionElements");
		
		// 获取boCode及版本号
		Element boDefine = extensionElements.element("boDefine");
		
		if(BeanUtils.isNotEmpty(boDefine)){
			boCode = Dom4jUtil.getString(boDefine, "key");
			
			// The business object must exist: a failed call throws its cause, and missing data
			// fails the assertion with the code. Its version is written into boDefine and the BPMN
			// re-serialized before deployment.
			IBoDefService boDefService = AppUtil.getBean(IBoDefService.class);
			
			APIResult<BoDefPo> boResult = boDefService.getByCode(boCode);
			
			if(boResult.isFailed()){
				throw new BaseException(boResult.getCause());
			}
			Assert.notNull(boResult.getData(), "业务对象【{}】不存在！", boCode);
			BoDefPo boDefPo = boResult.getData();
			boVersion = boDefPo.getVersion();
			boDefine.addAttribute("version", boVersion+"");
			bpmDef.setBpmnXml(doc.asXML());
		}
		
		// 校验流程定义的合法性，需要重新部署到工作流引擎
		reDeploy(bpmDef);
		
		// The new defId is generated after deployment. Reminders and trigger flows are imported
		// under it before the definition row itself is created.
		String defId = UniqueIdUtil.getId();
		bpmDef.setDefId(defId);
		// 设置流程版本号
		setVersion(bpmDef);
		
		// 提醒
		importReminder(bpmDef, defId);
		// 触发流程
		importTrigerFlow(bpmDef, defId);
		// 授权
		importRights(bpmDef);
		bpmDef.setUpdateBy(curUserId);
		bpmDef.setUpdateTime(new Date());
		// 业务对象
		bpmDef.setBoCode(boCode);
		bpmDef.setBoVersion(boVersion);
		setData(bpmDef);
		create();
		
		// After the row is inserted, it is made the main version through updateMainVersion.
		updateMainVersion(bpmDef.getDefId());
	}
	
	private void setVersion(BpmDefinePo bpmDef){
		// Every imported definition is marked main. Non-draft imports take their version from
		// getMaxVersion for the key, and drafts keep the version read from the file.
		bpmDef.setIsMain("Y");
		// 草稿不用设置版本号
		if(!"draft".equals(bpmDef.getStatus())){
			Integer maxVersion = bpmDefineRepository.getMaxVersion(bpmDef.getDefKey());
			bpmDef.setVersion(maxVersion);
		}

	}
	
	/**
	 * 重新部署流程
	 * @param bpmDef
	 */
	private void reDeploy(BpmDefinePo bpmDef){
		// Stores the new deployment id and the engine definition id on the PO. On
		// UnsupportedEncodingException both stay as parsed and the import goes on.
		String deployId = null;
		String bpmnDefId = null;
		try {
			deployId = natProDefineService.deploy("", bpmDef.getName(),
					bpmDef.getBpmnXml());
			bpmnDefId = natProDefineService.getProcessDefinitionIdByDeployId(deployId);
		} catch (UnsupportedEncodingException e) {
			return;
		}
		bpmDef.setBpmnDefId(bpmnDefId);
		bpmDef.setBpmnDeployId(deployId);
	}
	
	/**
	 * 授权导入
	 * @param bpmDef
	 */
	private void importRights(BpmDefinePo bpmDef){
		
		// Each authorization is saved as a new row with its id cleared. Its rights-owner list and
		// rights-definition list are first turned into the JSON columns.
		List<BpmAuthPo> auths = bpmDef.getAuths();
		if(BeanUtils.isNotEmpty(auths)){			
			String rightJson = null;
			String authDefJson = null;
			BpmAuth bpmAuth = null;
			for(BpmAuthPo auth:auths){
				auth.setId(null);
				rightJson = bpmAuthRepository.toRightsOwnerJson(auth.getRightsOwnerList());
				auth.setRightsOwner(rightJson);
				authDefJson = JsonUtil.getJSONString(auth.getRightsDefList());
				auth.setRightsDef(authDefJson);
				bpmAuth = bpmAuthRepository.newInstance(auth);
				bpmAuth.save();
			}
		}
	}
	
	/**
	 * 提醒导入
	 * @param bpmDef
	 * @param defId
	 */
	private void importReminder(BpmDefinePo bpmDef, String defId){

		// Ids are cleared and procDefId set to the new defId before saving, so each reminder
		// belongs to the imported definition.
		List<BpmTaskReminderPo> reminders = bpmDef.getReminders();
		if(BeanUtils.isNotEmpty(reminders)){			
			BpmTaskReminder bpmTaskReminder = null;
			for(BpmTaskReminderPo reminder:reminders){
				reminder.setId(null);
				reminder.setProcDefId(defId);
				bpmTaskReminder = bpmTaskReminderRepository.newInstance(reminder);
				bpmTaskReminder.save();
			}
		}
	}
	
	/**
	 * 触发流程导入
	 * @param bpmDef
	 * @param defId
	 */
	private void importTrigerFlow(BpmDefinePo bpmDef, String defId){

		// Ids are cleared and defId set to the new definition before saveCascade, as with
		// reminders.
		List<BpmTrigerFlowPo> trigerFlows = bpmDef.getTrigerFlows();
		if(BeanUtils.isNotEmpty(trigerFlows)){			
			for(BpmTrigerFlowPo trigerFlow:trigerFlows){
				trigerFlow.setId(null);
				trigerFlow.setDefId(defId);
				BpmTrigerFlow bpmTrigerFlowDomain = bpmTrigerFlowRepository.newInstance(trigerFlow);
				bpmTrigerFlowDomain.saveCascade();
			}
		}
	}
	
	/**
	 * 保存流程设置<br>
	 * @param defId
	 * @param data
	 */
	public void saveSetting(String defId, String data) {

		// The BPMN with the settings applied is built first, from the stored definition and the
		// settings data. It is written last, by updateDefinition, after form rights, reminders,
		// trigger flows and subprocess settings have been saved.
		String bpmnXml = BpmDefineXmlUtil.getNewXml(defId, data);
		
		saveFormRights(defId, data, DataStatus.DEFAULT.getValue());
		saveReminders(defId, data, DataStatus.DEFAULT.getValue());
		saveTrigerFlows(defId, data, DataStatus.DEFAULT.getValue());
		// 更新子流程
		updateCallActivityData(defId, data, DataStatus.DEFAULT.getValue());
		
		updateDefinition(defId, data, bpmnXml, DataStatus.DEFAULT.getValue());
		
        // 清除缓存
        bpmDefineReader.cleanCache(defId);
	}
	
	/**
	 * 更新流程定义<br>
	 * @param defId
	 * @param data
	 * @param bpmnXml
	 */
	private void updateDefinition(String defId, String data, String bpmnXml, String dataStatus){
		// Each step re-reads the row by defId before updating it, so it sees the previous step's
		// changes. The BPMN goes last, into the XML row and the engine deployment.
		updateStatusTestStatus(defId, data);
		updateBoInfo(defId, data);
		updateOtherInfo(defId, data);		
		updateBpmnXml(defId, bpmnXml);
	}
	
	/**
	 * 更新子流程设置
	 * @param parentDefId
	 * @param data
	 */
	private void updateCallActivityData(String parentDefId, String data, String dataStatus){
		
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);
		
		if(BeanUtils.isEmpty(setting.getNodes())) return;
		List<BpmDefineNode> nodes = setting.getNodes();
		
		BpmDefinePo callActivityDefine = null;
		
		for(BpmDefineNode node : nodes){
			// For each node of type callActivity (case-insensitive), the copy bound to this parent
			// and node is looked up. The settings carried in the node's callActivity part are
			// saved into it by a recursive saveSetting, and a missing copy throws.
			if(NodeType.CALLACTIVITY.getKey().equalsIgnoreCase(node.getNodeType())){
				callActivityDefine = bpmDefineRepository.getCallActivity(parentDefId, node.getId(), null);
				
				if(BeanUtils.isEmpty(callActivityDefine)){
					throw new BaseException("子流程定义【"+node.getId()+"】不存在或已删除！");
				}
				logger.debug("node {}'s flow {}'s setting ==> {}", node.getId(), node.getCallActivity().getFlowKey(), node.getCallActivity().getSetting());
				
				saveSetting(callActivityDefine.getDefId(),node.getCallActivity().getSetting());
			}
			
		}
	}
	
	/**
	 * 更新其他信息<br>
	 * @param defId
	 * @param data
	 */
	private void updateOtherInfo(String defId, String data){

		// Nothing changes when the definition is missing or the settings have no global
		// attributes. Otherwise desc comes from the description attribute and is null when that
		// attribute is absent.
		BpmDefinePo po = bpmDefineRepository.get(defId);
		
		if(BeanUtils.isEmpty(po)){
			return ;
		}
		
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);
		
		List<Attribute> attrs = setting.getGlobal().getAttributes();
		
		if(BeanUtils.isEmpty(attrs)){
			return ;
		}
		
		po.setDesc(getAttrValue(attrs, "description"));
		
		setData(po);
		update();
	}
	
	/**
	 * 更新关联的业务对象信息<br>
	 * @param defId
	 * @param data
	 */
	private void updateBoInfo(String defId, String data){

		// Copies the global business-object key and version onto the row. Settings without a bo
		// leave the row unchanged.
		BpmDefinePo po = bpmDefineRepository.get(defId);
		
		if(BeanUtils.isEmpty(po)){
			return ;
		}
		
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);
		
		ProcBoDefine boDefine = setting.getGlobal().getBo();
		
		if(BeanUtils.isEmpty(boDefine)){
			return ;
		}
		
		po.setBoCode(boDefine.getKey());
		po.setBoVersion(boDefine.getVersion());
		
		setData(po);
		update();
	}
	
	/**
	 * 更新流程定义测试状态及状态<br>
	 * @param defId
	 * @param data
	 */
	private void updateStatusTestStatus(String defId, String data){

		BpmDefinePo po = bpmDefineRepository.get(defId);
		
		if(BeanUtils.isEmpty(po)){
			return ;
		}
		
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);
		
		List<Attribute> attrs = setting.getGlobal().getAttributes();
		
		if(BeanUtils.isEmpty(attrs)){
			return ;
		}
		
		// testStatus falls back to test when the attribute is absent (see getAttrValue).
		po.setTestStatus(getAttrValue(attrs, "testStatus"));
		
		// 原状态为空时才使用设置值
		if(StringUtil.isBlank(po.getStatus())){
			po.setStatus(getAttrValue(attrs, "status"));
		}
		
		setData(po);
		update();
	}
	
	/**
	 * The first attribute whose name equals key wins. Absent keys fall back to test for
	 * testStatus, deploy for status, and null for anything else.
	 */
	private String getAttrValue(List<Attribute> attrs, String key){

		for(Attribute attr : attrs){
			if(key.equals(attr.getName())){
				return attr.getValue();
			}
		}
		
		if("testStatus".equals(key)){
			return "test";
		}else if("status".equals(key)){
			return "deploy";
		}
		
		return null;
	}
	
	/**
	 * 保存流程表单权限
	 * @param defId
	 * @param data
	 */
	private void saveFormRights(String defId, String data, String dataStatus) {
		// Global form rights are stored as type flow and instance form rights as type inst, both
		// with a null node id. Each node gets type node rights, and a node without a form has its
		// node rights removed.
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);
		if (BeanUtils.isNotEmpty(setting.getGlobal()) && BeanUtils.isNotEmpty(setting.getGlobal().getGlobalForm())) {
			IForm frm = setting.getGlobal().getGlobalForm();
			saveFormRights(defId, null, "flow", frm);
		}
		
		if (BeanUtils.isNotEmpty(setting.getGlobal()) && BeanUtils.isNotEmpty(setting.getGlobal().getInstForm())) {
			IForm frm = setting.getGlobal().getInstForm();
			saveFormRights(defId, null, "inst", frm);
		}
		
		if (BeanUtils.isEmpty(setting.getNodes()))
			return;
		List<BpmDefineNode> nodes = setting.getNodes();
		for (BpmDefineNode node : nodes) {
			if (BeanUtils.isEmpty(node.getForm())) {
				removeFormRights(defId, node.getId(), "node");
				continue;
			}
			IForm frm = node.getForm();
			saveFormRights(defId, node.getId(), "node", frm);
		}
	}
	
	/**
	 * 保存流程表单权限
	 */
	private void saveFormRights(String defId, String nodeId, String rightsType, IForm frm) {
		// Replaces rather than adds: the permission for this definition, node and type is reset
		// and its rows deleted first. A new row is created only when the form's edit rights are
		// valid JSON, so otherwise the scope is left without rights.
		removeFormRights(defId, nodeId, rightsType);
		
		String formRights = frm.getEditFormRights();
		logger.debug("{} formRights ==> {}", rightsType, formRights);
		if(JsonUtil.isJson(formRights)){
			formRightsMgrService.saveFlowPermission(new PermissionVo(formRights));
			BpmFormRightsPo po = new BpmFormRightsPo();
			po.setProcDefId(defId);
			po.setNodeId(nodeId);
			po.setRightsType(rightsType);
			po.setPermission(formRights);
			BpmFormRights bpmFormRights = bpmFormRightsRepository.newInstance(po);
			bpmFormRights.create();
		}
	}
	
	/**
	 * 删除流程表单权限
	 * @param defId
	 * @param nodeId
	 * @param rightsType
	 */
	private void removeFormRights(String defId, String nodeId, String rightsType) {
		// The reset request identifies the scope (flow key, node, rights type) rather than
		// carrying the stored permission content.
		String formRights = getPrimaryPermission(defId, nodeId, rightsType);
		formRightsMgrService.resetFlowPermission(new PermissionVo(formRights));
		BpmFormRights bpmFormRights = bpmFormRightsRepository.newInstance();
		bpmFormRights.deleteByProcNodeId(defId, nodeId, rightsType);
	}
	
	/**
	 * Builds the scope JSON: flowKey from the definition's key, parentFlowKey given null, and
	 * nodeId and rightsScope from the arguments. For example, key leave, node Task1 and type node
	 * give flowKey leave, nodeId Task1, rightsScope node.
	 */
	private String getPrimaryPermission(String defId, String nodeId, String rightsType){
		logger.debug("{} formRights {}", defId, nodeId);
		BpmDefinePo definePo = bpmDefineRepository.get(defId);
		JSONObject permissionJson = new JSONObject();
		permissionJson.put("flowKey", definePo.getDefKey());
		permissionJson.put("parentFlowKey", null);
		permissionJson.put("nodeId", nodeId);
		permissionJson.put("rightsScope", rightsType);
		return permissionJson.toString();
	}
	
	/**
	 * 保存提醒
	 * @param defId
	 * @param data
	 */
	private void saveReminders(String defId, String data, String dataStatus) {

		// The whole node list is handed to the reminder domain, which saves reminders for defId.
		// Settings without nodes change nothing.
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);

		if (BeanUtils.isEmpty(setting.getNodes()))
			return;
		
		BpmTaskReminder bpmTaskReminder = bpmTaskReminderRepository.newInstance();

		bpmTaskReminder.save(defId, setting.getNodes());
	}
	
	/**
	 * 保存触发流程到数据库
	 * @param defId
	 * @param data
	 * @param dataStatus
	 */
	private void saveTrigerFlows(String defId, String data, String dataStatus){

		// As with reminders, the whole node list goes to the trigger-flow domain. Settings without
		// nodes change nothing.
		BpmDefineSetting setting = BpmDefineSettinglBuilder.build(data);

		if (BeanUtils.isEmpty(setting.getNodes()))
			return;
		
		BpmTrigerFlow bpmTrigerFlow = bpmTrigerFlowRepository.newInstance();

		bpmTrigerFlow.save(defId, setting.getNodes());
	}
	
	
	/**
	 * 复制流程的步骤：<br> 
	 * 0、判断流程编号是否已存在，已存在不允许复制<br>
	 * 1、复制原流程定义内容并替换原流程key<br>
	 * 2、流程部署<br>
	 * 3、复制节点提醒<br>
	 * 4、复制触发流程<br>
	 * 5、复制表单权限<br>
	 * 6、递归复制子流程<br>
	 * 
	 * @param oldDefId
	 * @param newDefKey
	 * @param uid
	 * @param parentDefId
	 * @param srcDefId
	 */
	public void copy(String oldDefId, String newDefKey, String uid, String parentDefId, String srcDefId) {
		
		// Fails before any write when newDefKey is already used or the source is missing. The
		// loaded source PO itself is turned into the copy, while the dependent data is read again
		// by oldDefId.
		BpmDefinePo bpmDefinePo = validation(oldDefId, newDefKey);
		String newDefId = UniqueIdUtil.getId();
		String oldDefKey = bpmDefinePo.getDefKey();
		
		copyBpmDefine(newDefKey, bpmDefinePo, newDefId, oldDefKey, uid, parentDefId, srcDefId);
		
		copyReminder(oldDefId, newDefId);
		
		copyTrigerFlow(oldDefId, newDefId);

		// Form rights are copied by flow key in the form module and by definition id locally.
		// Subprocess copies come last, because each recursive copy() replaces this instance's
		// data.
		copyFormRights(oldDefId, newDefKey, newDefId, oldDefKey);
		
		// 最后复制子流程
		copyCallActivity(oldDefId, newDefKey, newDefId, oldDefKey, uid);
	}

	
	/**
	 * 复制子流程定义
	 * @param oldDefId
	 * @param newDefKey
	 * @param newDefId
	 * @param oldDefKey
	 * @param uid
	 */
	private void copyCallActivity(String oldDefId, String newDefKey, String newDefId, String oldDefKey, String uid) {
		
		List<BpmDefinePo> defines = bpmDefineRepository.findCallActivity(oldDefId);
		
		if(BeanUtils.isEmpty(defines)){
			return ;
		}
		
		for(final BpmDefinePo define : defines){
			// Each subprocess copy of the source is copied recursively with copy(). Its key has
			// the old parent key replaced by the new one, its parent becomes the new definition,
			// and a null srcDefId keeps the copy's own source. For example,
			// order_CallActivity1_approve copied under order2 becomes
			// order2_CallActivity1_approve.
			copy(define.getDefId(),define.getDefKey().replace(oldDefKey, newDefKey), uid,newDefId,null);
		}
	}

	/**
	 * 复制表单权限
	 * @param oldDefId
	 * @param newDefKey
	 * @param newDefId
	 * @param oldDefKey
	 */
	private void copyFormRights(String oldDefId, String newDefKey,
			String newDefId, String oldDefKey) {

		// The form-module permissions are copied from the old flow key to the new one. Then the
		// local rows are inserted with a null id and procDefId set to the new definition.
		BpmFormPermissionVo vo = new BpmFormPermissionVo(oldDefKey, newDefKey);
		formRightsMgrService.copyPermissionByFlowKey(vo);
		
		List<BpmFormRightsPo> formRights = bpmFormRightsRepository.findByDefId(oldDefId);
		
		if(BeanUtils.isNotEmpty(formRights)){
			BpmFormRights bpmFormRights = null;
			
			for(BpmFormRightsPo formRight : formRights){
				formRight.setId(null);
				formRight.setProcDefId(newDefId);
				bpmFormRights = bpmFormRightsRepository.newInstance(formRight);
				bpmFormRights.create();
			}
		}
	}

	/**
	 * 复制提醒<br>
	 * @param oldDefId
	 * @param newDefId
	 */
	private void copyReminder(String oldDefId, String newDefId) {
		
		List<BpmTaskReminderPo> reminders = bpmTaskReminderRepository.findByDefId(oldDefId);
		
		if(BeanUtils.isEmpty(reminders)){
			return ;
		}
		
		BpmTaskReminder bpmTaskReminder = null;
		
		// Each reminder of the source gets a fresh id and the new procDefId and is inserted, so
		// the source's reminders stay as they were.
		for(BpmTaskReminderPo reminder : reminders){
			reminder.setId(UniqueIdUtil.getId());
			reminder.setProcDefId(newDefId);
			
			bpmTaskReminder = bpmTaskReminderRepository.newInstance(reminder);
			bpmTaskReminder.create();
		}
	}
	
	
	/**
	 * 复制触发流程<br>
	 * @param oldDefId
	 * @param newDefId
	 */
	private void copyTrigerFlow(String oldDefId, String newDefId){
		// Each trigger flow of the source gets a fresh id and the new defId and is written with
		// saveCascade.
		List<BpmTrigerFlowPo> trigerFlows = bpmTrigerFlowRepository.findByDefId(oldDefId);
		
		if(BeanUtils.isEmpty(trigerFlows)){
			return ;
		}
		for(BpmTrigerFlowPo trigerFlow : trigerFlows){
			trigerFlow.setId(UniqueIdUtil.getId());
			trigerFlow.setDefId(newDefId);
			BpmTrigerFlow bpmTrigerFlowDomain = bpmTrigerFlowRepository.newInstance(trigerFlow);
			bpmTrigerFlowDomain.saveCascade();
		}
	}
	
	/**
	 * 复制流程定义<br>
	 * @param newDefKey
	 * @param bpmDefinePo
	 * @param newDefId
	 * @param oldDefKey
	 * @param uid
	 * @param parentDefId
	 * @param srcDefId
	 */
	private void copyBpmDefine(String newDefKey, BpmDefinePo bpmDefinePo, String newDefId, String oldDefKey, String uid,
			String parentDefId, String srcDefId) {

		// parentDefId and srcDefId override the source's values only when they are given. Blank
		// arguments keep the values copied from the source.
		if (StringUtil.isNotBlank(parentDefId)) {
			bpmDefinePo.setParentDefId(parentDefId);
		}
		if (StringUtil.isNotBlank(srcDefId)) {
			bpmDefinePo.setSrcDefId(srcDefId);
		}

		// Status forbidden, forbidden_instance or suspend becomes deploy in the copy; other
		// statuses, draft included, carry over.
		bpmDefinePo.setDefId(newDefId);
		bpmDefinePo.setDefKey(newDefKey);
		// 禁用、禁用实例或挂起的定义复制后为发布状态
		if ("forbidden".equalsIgnoreCase(bpmDefinePo.getStatus()) ||
				"forbidden_instance".equalsIgnoreCase(bpmDefinePo.getStatus()) ||
				"suspend".equalsIgnoreCase(bpmDefinePo.getStatus())) {
			bpmDefinePo.setStatus("deploy");
		}

		// The XML row uses the new id. In both the designer XML and the BPMN, the process id
		// changes from the old key to the new one, and each replacement throws if no process
		// element carries the old key.
		BpmDefineXmlPo bpmDefineXmlPo = bpmDefinePo.getBpmDefineXmlPo();
		bpmDefineXmlPo.setId(newDefId);

		replaceDefXmlKey(newDefKey, oldDefKey, bpmDefineXmlPo);
		replaceBpmnXmlKey(newDefKey, oldDefKey, bpmDefineXmlPo);

		// A draft copy is stored without an engine deployment. Any other status is deployed to the
		// engine as a fresh version 1.
		if ("draft".equals(bpmDefinePo.getStatus())) {
			setDraftAttr(bpmDefinePo, uid);
		} else {
			setDeployAttr(newDefKey, bpmDefinePo, newDefId, bpmDefineXmlPo, uid);
		}

		setData(bpmDefinePo);

		create();
	}


	/**
	 * 复制发布属性<br>
	 * @param newDefKey
	 * @param bpmDefinePo
	 * @param newDefId
	 * @param bpmDefineXmlPo
	 * @param uid
	 */
	private void setDeployAttr(String newDefKey, BpmDefinePo bpmDefinePo, String newDefId, BpmDefineXmlPo bpmDefineXmlPo,
			String uid) {
		// Deploys the renamed BPMN. The copy then becomes its own main version 1 with creator uid
		// and no update stamp; an encoding failure throws, so no row is created.
		String deployId = null;
		String bpmnDefId = null;
		try {
			deployId = natProDefineService.deploy("", bpmDefinePo.getName(), bpmDefineXmlPo.getBpmnXml());
			bpmnDefId = natProDefineService.getProcessDefinitionIdByDeployId(deployId);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("流程定义【"+newDefKey+"】发布失败！");
		}
		
		bpmDefinePo.setBpmnDefId(bpmnDefId);
		bpmDefinePo.setBpmnDeployId(deployId);
		bpmDefinePo.setMainDefId(newDefId);
		bpmDefinePo.setVersion(1);
		bpmDefinePo.setIsMain("Y");
		bpmDefinePo.setCreateBy(uid);
		bpmDefinePo.setCreateTime(new Date());
		bpmDefinePo.setUpdateBy(null);
		bpmDefinePo.setUpdateTime(null);
	}
	
	/**
	 * 复制草稿流程属性<br>
	 * @param bpmDefinePo
	 * @param uid
	 */
	private void setDraftAttr(BpmDefinePo bpmDefinePo, String uid) {
		// Engine ids and mainDefId are cleared and the version is 0, matching what saveDraft
		// stores for drafts.
		bpmDefinePo.setBpmnDefId(null);
		bpmDefinePo.setBpmnDeployId(null);
		bpmDefinePo.setMainDefId(null);
		bpmDefinePo.setVersion(0);
		bpmDefinePo.setIsMain("Y");
		bpmDefinePo.setCreateBy(uid);
		bpmDefinePo.setCreateTime(new Date());
		bpmDefinePo.setUpdateBy(null);
		bpmDefinePo.setUpdateTime(null);
	}
	
	/**
	 * 替换bpmnxml流程defKey<br>
	 * @param newDefKey
	 * @param oldDefKey
	 * @param bpmDefineXmlPo
	 */
	private void replaceBpmnXmlKey(String newDefKey, String oldDefKey, BpmDefineXmlPo bpmDefineXmlPo){
		// Finds the process element whose id is oldDefKey and gives it newDefKey as its id; for
		// example, id leave becomes leave2. Throws when no such element exists.
		String bpmnXml = bpmDefineXmlPo.getBpmnXml();
		Document bpmnDoc = Dom4jUtil.loadXml(bpmnXml);
		
		Element bpmnRootElm = bpmnDoc.getRootElement();
		Element bpmnElm = BpmDefineXmlUtil.elementByID(bpmnRootElm, "process", oldDefKey);
		
		if(BeanUtils.isEmpty(bpmnElm)){
			throw new RuntimeException("流程定义Key【"+oldDefKey+"】与xml中Key不一致！");
		}
		
		bpmnElm.remove(bpmnElm.attribute("id"));
		bpmnElm.addAttribute("id", newDefKey);
		
		bpmDefineXmlPo.setBpmnXml(bpmnDoc.asXML());
	}
	
	/**
	 * 替换defxml流程defKey<br>
	 * @param newDefKey
	 * @param oldDefKey
	 * @param bpmDefineXmlPo
	 */
	private void replaceDefXmlKey(String newDefKey, String oldDefKey, BpmDefineXmlPo bpmDefineXmlPo){
		// Same replacement as replaceBpmnXmlKey, applied to the designer XML.
		String defXml = bpmDefineXmlPo.getDefXml();
		Document defDoc = Dom4jUtil.loadXml(defXml);
		
		Element defRootElm = defDoc.getRootElement();
		Element defElm = BpmDefineXmlUtil.elementByID(defRootElm, "process", oldDefKey);
		
		if(BeanUtils.isEmpty(defElm)){
			throw new RuntimeException("流程定义Key【"+oldDefKey+"】与xml中Key不一致！");
		}
		
		defElm.remove(defElm.attribute("id"));
		defElm.addAttribute("id", newDefKey);
		
		bpmDefineXmlPo.setDefXml(defDoc.asXML());
	}
		
	/**
	 * 验证合法性<br>
	 * 新Key不能已存在，原定义必须存在<br>
	 * @param oldDefId
	 * @param newDefKey
	 */
	private BpmDefinePo validation(String oldDefId, String newDefKey){

		// newDefKey must not resolve to an existing definition, and the source must exist together
		// with its XML row; otherwise a RuntimeException is thrown.
		BpmDefinePo existingBpmDefinePo = bpmDefineRepository.getByDefKey(newDefKey, false);
		
		if(BeanUtils.isNotEmpty(existingBpmDefinePo)){
			throw new RuntimeException("流程定义【"+newDefKey+"】已存在！");
		}
		
		BpmDefinePo bpmDefinePo = bpmDefineRepository.getByDefId(oldDefId, true);

		if (BeanUtils.isEmpty(bpmDefinePo) || BeanUtils.isEmpty(bpmDefinePo.getBpmDefineXmlPo())) {
			throw new RuntimeException("流程定义【" + oldDefId + "】不存在！");
		}
		
		return bpmDefinePo;
	}


	/**
	 * 保存收藏
	 * @param currentUserId
	 * @param defIds
	 */
	public void saveFavorites(String currentUserId, String[] defIds) {

		// An empty selection throws before anything is read or written.
		if(BeanUtils.isEmpty(defIds)){
			throw new BaseException("请选择需要收藏的流程");
		}
		
		// Numbering continues after the sn of the favorite returned as the user's last; when the
		// user has none, it starts from 0, so the first favorite gets 1.
		BpmFavoritesPo lastBpmFavoritesPo = bpmFavoritesRepository.getLastByCreateBy(currentUserId);
		int sn = 0;
		
		if(BeanUtils.isNotEmpty(lastBpmFavoritesPo)){
			sn = lastBpmFavoritesPo.getSn();
		}
		
		StringBuilder hasFavoritiesName = new StringBuilder();
		
		BpmFavoritesPo bpmFavoritesPo = null;
		BpmFavorites bpmFavorites = null;
		BpmFavoritesPo tmpBpmFavoritesPo = null;
		
		// New favorites get consecutive sn values; for example, last sn 3 and ids A, B give 4 and
		// 5. Inserts happen only while no id seen so far is already a favorite, and the names of
		// those found are collected and thrown together at the end.
		for(String defId : defIds){
			tmpBpmFavoritesPo = bpmFavoritesRepository.getByDefIdCreateBy(currentUserId, defId);
			
			if(BeanUtils.isNotEmpty(tmpBpmFavoritesPo)){
				hasFavoritiesName.append(loadDefName(defId)).append(",");
			}

			// 没有收藏过。才收藏
			if (hasFavoritiesName.length() <= 0) {
				bpmFavoritesPo = new BpmFavoritesPo();
				bpmFavoritesPo.setDefId(defId);
				bpmFavoritesPo.setCreateBy(currentUserId);
				bpmFavoritesPo.setSn(++sn);

				bpmFavorites = bpmFavoritesRepository.newInstance(bpmFavoritesPo);
				bpmFavorites.create();
			}
		}
		
		if(hasFavoritiesName.length()>0){
			hasFavoritiesName.append("已收藏，无法重复收藏！");
			throw new BaseException(hasFavoritiesName.toString());
		}

	}

	/**
	 * 取消收藏
	 * @param currentUserId
	 * @param defIds
	 */
	public void removeFavorites(String currentUserId, String[] defIds) {

		if(BeanUtils.isEmpty(defIds)){
			throw new BaseException("请选择需要取消收藏的流程");
		}
		
		StringBuilder hasFavoritiesName = new StringBuilder();
		BpmFavoritesPo tmpBpmFavoritesPo = null;
		BpmFavoritesPo bpmFavoritesPo = new BpmFavoritesPo();
		bpmFavoritesPo.setCreateBy(currentUserId);
		BpmFavorites bpmFavorites = null;
		
		// Each id must already be a favorite of the user. Deletions happen only while every id so
		// far was found, and the names of missing ones are thrown together at the end.
		for (String defId : defIds) {
			tmpBpmFavoritesPo = bpmFavoritesRepository.getByDefIdCreateBy(currentUserId, defId);
			
			if (BeanUtils.isEmpty(tmpBpmFavoritesPo)) {
				hasFavoritiesName.append(loadDefName(defId)).append(",");
			}

			if (hasFavoritiesName.length() <= 0) {
				bpmFavoritesPo.setDefId(defId);
				bpmFavorites = bpmFavoritesRepository.newInstance(bpmFavoritesPo);
				bpmFavorites.removeByDefIdCreateBy();
			}
		}
		
		if(hasFavoritiesName.length()>0){
			hasFavoritiesName.append("未收藏，无法取消收藏！");
			throw new BaseException(hasFavoritiesName.toString());
		}
	}
	
	/**
	 * Falls back to the id when the definition no longer exists, so the error message still names
	 * something.
	 */
	private String loadDefName(String defId){
		BpmDefinePo po = bpmDefineRepository.get(defId);
		return BeanUtils.isEmpty(po) ? defId : po.getName();
	}

	/**
	 * 顺序移动
	 * @param currentUserId
	 * @param sort     前移up，后移down,移到首位first,移到末尾last
	 * @param defIds
	 */
	public void sortFavorites(String currentUserId, String sort, String[] defIds) {

		// An empty selection throws before anything is read or written.
		if(BeanUtils.isEmpty(defIds)){
			throw new BaseException("请选择需要排序的流程收藏！");
		}
		
		List<BpmFavoritesPo> tmpBpmFavoritesList = null;
		BpmFavoritesPo bpmFavoritesPo = null;
		String orgingSqlKey = null;
		String leftRightSqlKey = null;
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("currentUserId", currentUserId);
		String direct = "";
		
		// up and first anchor on the first selected id and look at favorites before it. down and
		// last anchor on the last selected id and look after it. Any other sort value throws.
		if("up".equalsIgnoreCase(sort) || "first".equalsIgnoreCase(sort)){
			params.put("defId", defIds[0]);
			orgingSqlKey = "findLeftByCreateBySn";
			leftRightSqlKey = "findLeftIdsByCreateBySn";
			direct = "第";
		}else if("down".equalsIgnoreCase(sort) || "last".equalsIgnoreCase(sort)){
			params.put("defId", defIds[defIds.length - 1]);
			orgingSqlKey = "findRightByCreateBySn";
			leftRightSqlKey = "findRightIdsByCreateBySn";
			direct = "最后";
		}else{
			throw new BaseException(sort+",排序类型不支持！");
		}
		
		// The anchor's sn selects the neighbours on that side. If there are none, the selection is
		// already at that end and an error is thrown before anything is written.
		bpmFavoritesPo = bpmFavoritesRepository.getByDefIdCreateBy(params);
		
		params.clear();
		params.put("currentUserId", currentUserId);
		params.put("sn", bpmFavoritesPo.getSn());
		tmpBpmFavoritesList = bpmFavoritesRepository.findByKey(orgingSqlKey, leftRightSqlKey, params);
		
		if(BeanUtils.isEmpty(tmpBpmFavoritesList)){
			throw new BaseException("已经是"+direct+"一条，无法再移动！");
		}
		
		// Selected favorites must have consecutive sn values, checked before any renumbering.
		validateContinuity(currentUserId, defIds);
		
		BpmFavoritesPo leftRightBpmFavoritesPo = tmpBpmFavoritesList.get(0);
		
		String[] defIdArray = new String[defIds.length + 1];
		
		int startSn = 0;
		
		// 前移：选中项与前一项从前一项的序号开始依次递增
		if ("up".equalsIgnoreCase(sort)) {

			// up: the selection followed by the first returned neighbour is renumbered from that
			// neighbour's sn. For example, neighbour sn 4 and selection 5, 6 give the selection 4,
			// 5 and the neighbour 6.
			startSn = leftRightBpmFavoritesPo.getSn();

			System.arraycopy(defIds, 0, defIdArray, 0, defIds.length);

			defIdArray[defIdArray.length - 1] = leftRightBpmFavoritesPo.getDefId();
			stepMove(currentUserId, defIdArray, startSn);
		} else if ("down".equalsIgnoreCase(sort)) {
			// 后移：后一项与选中项从第一个选中项的序号开始依次递增
			params.clear();
			params.put("currentUserId", currentUserId);
			// down: the first returned neighbour followed by the selection is renumbered from the
			// first selected sn. For example, selection 5, 6 and neighbour 7 give the neighbour 5
			// and the selection 6, 7.
			params.put("defId", defIds[0]);
			bpmFavoritesPo = bpmFavoritesRepository.getByDefIdCreateBy(params);
			startSn = bpmFavoritesPo.getSn();
			System.arraycopy(defIds, 0, defIdArray, 1, defIds.length);

			defIdArray[0] = leftRightBpmFavoritesPo.getDefId();
			stepMove(currentUserId, defIdArray, startSn);
		} else if ("first".equalsIgnoreCase(sort)) {
			// first: numbering starts at the sn of the first row returned for the user. The
			// selection comes first in the given order, then the remaining favorites in returned
			// order.
			List<BpmFavoritesPo> all = findAllByUser(currentUserId);
			startSn = all.get(0).getSn();

			Set<String> sortDefIdSet = new HashSet<String>();

			BpmFavoritesPo updateBpmFavoritesPo = new BpmFavoritesPo();

			for (String defId : defIds) {
				sortDefIdSet.add(defId);
				stepMove(currentUserId, defId, startSn++, updateBpmFavoritesPo);
			}
			
			for(BpmFavoritesPo po : all){
				if(sortDefIdSet.contains(po.getDefId())){
					continue;
				}
				stepMove(currentUserId, po.getDefId(), startSn++, updateBpmFavoritesPo);
			}
			
		} else if ("last".equalsIgnoreCase(sort)) {
			// last: numbering counts down from the sn of the last returned row. The selection is
			// placed from its last id backwards, then the remaining favorites from the end
			// backwards.
			List<BpmFavoritesPo> all = findAllByUser(currentUserId);
			startSn = all.get(all.size() - 1).getSn();

			Set<String> sortDefIdSet = new HashSet<String>();

			BpmFavoritesPo updateBpmFavoritesPo = new BpmFavoritesPo();

			for (int i = defIds.length - 1; i >= 0; i--) {
				sortDefIdSet.add(defIds[i]);
				stepMove(currentUserId, defIds[i], startSn--, updateBpmFavoritesPo);
			}
			
			for(int i=all.size() - 1;i>=0;i--){
				if(!sortDefIdSet.contains(all.get(i).getDefId())){
					stepMove(currentUserId, all.get(i).getDefId(), startSn--, updateBpmFavoritesPo);
				}
			}
		}

	}

	/**
	 * 验证连续性
	 * 
	 * @param currentUserId
	 * @param defIds
	 */
	private void validateContinuity(String currentUserId, String[] defIds) {

		// Fewer than two ids always count as continuous.
		if (defIds.length < 2) {
			return;
		}

		// The user's rows for these ids are read, unpaged and sorted by SN_. A gap larger than 1
		// between neighbours throws; for example, 3, 4, 6 fails at 4 to 6.
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.addFilter("CREATE_BY_", currentUserId, QueryOP.EQUAL);
		queryFilter.addFilter("DEF_ID_", defIds, QueryOP.IN);
		queryFilter.setPage(null);
		FieldSort sort = new DefaultFieldSort("SN_");
		List<FieldSort> sortList = new ArrayList<FieldSort>();
		sortList.add(sort);
		queryFilter.setFieldSortList(sortList);
		List<BpmFavoritesPo> list = bpmFavoritesRepository.query(queryFilter);
		int length = list.size();
		int j = 0;
		for (int i = 0; i < length; i++) {
			j = i + 1;
			if (j < length && (list.get(j).getSn() - list.get(i).getSn()) > 1) {
				throw new RuntimeException("请选择连续的数据！");
			}
		}
	}

	private List<BpmFavoritesPo> findAllByUser(String currentUserId) {

		// All favorites of the user, without paging and without a sort order set here.
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.addFilter("CREATE_BY_", currentUserId, QueryOP.EQUAL);
		queryFilter.setPage(null);
		return bpmFavoritesRepository.query(queryFilter);
	}

	/**
	 * Writes one sn for the user and defId through updateSn. The caller's PO is reused between
	 * calls, and all three fields are overwritten each time.
	 */
	private void stepMove(String currentUserId, String defId, int startSn,
			BpmFavoritesPo bpmFavoritesPo) {
		bpmFavoritesPo.setSn(startSn);
		bpmFavoritesPo.setDefId(defId);
		bpmFavoritesPo.setCreateBy(currentUserId);

		BpmFavorites bpmFavorites;
		bpmFavorites = bpmFavoritesRepository.newInstance(bpmFavoritesPo);
		bpmFavorites.updateSn();
	}

	/**
	 * Assigns consecutive sn values from startSn in array order; for example, [A, B, C] from 4
	 * gives 4, 5, 6. One PO is reused, with a new domain wrapper per entry.
	 */
	private void stepMove(String currentUserId, String[] defIdArray, int startSn) {

		BpmFavoritesPo bpmFavoritesPo = new BpmFavoritesPo();

		BpmFavorites bpmFavorites;

		for (String dIdToUpdate : defIdArray) {

			bpmFavoritesPo.setSn(startSn++);
			bpmFavoritesPo.setDefId(dIdToUpdate);
			bpmFavoritesPo.setCreateBy(currentUserId);

			bpmFavorites = bpmFavoritesRepository.newInstance(bpmFavoritesPo);
			bpmFavorites.updateSn();
		}
	}

}
