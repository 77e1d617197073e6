/*
 * Base for domain objects that hold one entity (data) or a list (datas) and write them through the
 * subclass's DAO. Setting data calls init so subclasses can derive state. create fills a missing
 * id and create time for AbstractPo entities. save chooses between create and update by checking
 * whether a row with that id already exists.
 */
package com.lc.ibps.base.framework.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.ParamBuilder;
import com.lc.ibps.base.framework.persistence.dao.IDao;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * 领域对象基类：持有实体数据，通过DAO保存。
 */
public abstract class AbstractDomain<PK extends Serializable, P> {

	private P data;
	private List<P> datas = new ArrayList<P>();

	protected abstract void init();

	protected abstract IDao<PK, P> getInternalDao();

	protected abstract IQueryDao<PK, P> getInternalQueryDao();

	public String getInternalCacheName() {
		return getClass().getName();
	}

	public P getData() {
		return data;
	}

	public void setData(P data) {
		this.data = data;
		// init runs on every setData, including each step of createBatch.
		init();
	}

	public void setDatas(List<P> datas) {
		this.datas = datas;
	}

	protected ParamBuilder b() {
		return new ParamBuilder();
	}

	/**
	 * 新增当前数据，主键为空时生成主键。
	 */
	@SuppressWarnings("unchecked")
	public void create() {
		if (data instanceof AbstractPo) {
			AbstractPo<PK> po = (AbstractPo<PK>) data;
			// isEmpty also treats blank strings as missing, so an id of " " is replaced too; the
			// generated id is a String, so PK is expected to be String here.
			if (BeanUtils.isEmpty(po.getId())) {
				po.setId((PK) UniqueIdUtil.getId());
			}
			if (po.getCreateTime() == null) {
				po.setCreateTime(new Date());
			}
		}
		getInternalDao().create(data);
	}

	/**
	 * 保存当前数据：主键为空或记录不存在时新增，否则更新。
	 */
	@SuppressWarnings("unchecked")
	public void save() {
		if (data instanceof AbstractPo) {
			PK id = ((AbstractPo<PK>) data).getId();
			// This costs one lookup by id; an id that is set but has no stored row is inserted
			// with that same id.
			if (BeanUtils.isNotEmpty(id) && getInternalQueryDao().get(id) != null) {
				update();
				return;
			}
		}
		create();
	}

	/**
	 * 更新当前数据。
	 */
	public void update() {
		updateInternal();
	}

	@SuppressWarnings("unchecked")
	protected void updateInternal() {
		// Only AbstractPo entities get an update time; other types reach the DAO untouched.
		if (data instanceof AbstractPo) {
			((AbstractPo<PK>) data).setUpdateTime(new Date());
		}
		getInternalDao().update(data);
	}

	/**
	 * 执行指定的更新语句。
	 */
	public void update(String sqlKey, Object id, Object params) {
		getInternalDao().updateByKey(sqlKey, params);
	}

	public void delete(PK id) {
		deleteInternal(id);
	}

	protected void deleteInternal(PK id) {
		getInternalDao().delete(id);
	}

	/**
	 * 当前数据的主键。
	 */
	@SuppressWarnings("unchecked")
	public PK getId() {
		return data instanceof AbstractPo ? ((AbstractPo<PK>) data).getId() : null;
	}

	public void deleteByIds(PK[] ids) {
		for (PK id : ids) {
			delete(id);
		}
	}

	/**
	 * 逐条新增datas。
	 */
	public void createBatch() {
		// Each item passes through setData, so afterwards data holds the last item.
		for (P po : datas) {
			setData(po);
			create();
		}
	}

	/**
	 * 批量模式开关：批量新增由createBatch逐条完成，不需切换执行器。
	 */
	public void setMybatisBatch() {
	}

	public void removeMybatisBatch() {
	}
}
