package com.lc.ibps.bpmn;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

/**
 * 测试辅助：读取测试流程，保存或发布定义，单字段查询条件。
 */
public class BpmnTestUtil {

	public static String read(String name) {
		try (InputStream in = BpmnTestUtil.class.getResourceAsStream("/bpmn/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 保存一个草稿定义，返回定义ID。
	 */
	public static String store(String key, String bpmnXml) {
		BpmDefinePo po = new BpmDefinePo();
		String id = UniqueIdUtil.getId();
		po.setId(id);
		po.setDefId(id);
		po.setDefKey(key);
		po.setName(key);
		po.setStatus("draft");
		po.setBpmnXml(bpmnXml);
		AppUtil.getBean(BpmDefineRepository.class).newInstance(po).create();
		return id;
	}

	/**
	 * 新的设计定义：流程ID、key和名称都为key，设计XML取自测试流程文件。
	 */
	public static BpmDefinePo define(String key, String file) {
		BpmDefinePo po = new BpmDefinePo();
		po.setDefKey(key);
		po.setName(key);
		po.setDefXml(read(file).replaceFirst("<process id=\"\\w+\"", "<process id=\"" + key + "\""));
		return po;
	}

	/**
	 * 发布定义，返回读回的定义。
	 */
	public static BpmDefinePo deploy(BpmDefinePo po) {
		BpmDefineRepository repository = AppUtil.getBean(BpmDefineRepository.class);
		repository.newInstance(po).deploy();
		return repository.get(po.getDefId());
	}

	/**
	 * 字段等于值的查询条件。
	 */
	public static DefaultQueryFilter filter(String field, Object value) {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.addFilter(field, value, QueryOP.EQUAL);
		return filter;
	}

	public static String key() {
		return "k" + UniqueIdUtil.getId();
	}
}
