/*
 * Removes fields from business object data according to a permission JSON. handlerBOData indexes
 * the data objects by bo name, or by bo definition code when the name is empty. For each entry in
 * the permission's "table" object whose value is "y", it calls removeValueFromBO. That method maps
 * a path such as "order$$qty" to the object stored under "order" and removes the key "order.qty"
 * from it.
 */
package com.lc.ibps.bpmn.utils;

import com.alibaba.druid.util.StringUtils;
import com.lc.ibps.base.bo.model.DataObjectModel;
import com.lc.ibps.base.core.util.BeanUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

/**
 * 单据数据处理工具类
 * 
 */
public class DataObjectUtil {
	
	/**
	 * 根据权限模型的json去对象的节点值
	 * 
	 * @param permission
	 * @param dataObjects
	 */
	public static void handlerBOData(String permission,List<DataObjectModel> dataObjects){
		
		// Nothing is changed when there are no data objects or no permission string.
		if(BeanUtils.isEmpty(dataObjects))
			return;
		
		if(BeanUtils.isEmpty(permission))
			return;
		
		JSONObject permissionObj = JSONObject.fromObject(permission);
		
		Map<String,DataObjectModel> dataObjectsMap = new HashMap<String, DataObjectModel>();
		
		for(DataObjectModel dataObject : dataObjects){
			String key = dataObject.getBoName();
			if(StringUtils.isEmpty(key)){
				key = dataObject.getBoDef().getCode();
			}
			// When two objects share a key, the later one replaces the earlier in the map, so only
			// the later one is stripped.
			dataObjectsMap.put(key, dataObject);
		}
		
		Object tableObj = permissionObj.get("table");
		
		if(BeanUtils.isNotEmpty(tableObj)){
			
			JSONObject tableJObject = JSONObject.fromObject(tableObj);
			
			Iterator<String> keys = tableJObject.keys();
			while( keys.hasNext() ){
				String key = keys.next();
				String val = tableJObject.getString(key); 
				// Only entries set exactly to "y" cause removal; any other value leaves the field
				// in place.
				if(!"y".equals(val))
					continue;
				removeValueFromBO(key,dataObjectsMap);
			}
			
		}
	}
	
	private static void removeValueFromBO(String path,Map<String,DataObjectModel> dataObjectsMap){
		// Group 1 is the leading run of word characters, which must be followed directly by "$$";
		// any other path is ignored.
		Pattern regex = Pattern.compile("^(\\w*)\\$\\$.*"); 
	    Matcher regexMatcher = regex.matcher(path); 
	    if (regexMatcher.matches()) {
	    	String key = regexMatcher.group(1);
	    	DataObjectModel dataObject = dataObjectsMap.get(key);
	    	if(BeanUtils.isNotEmpty(dataObject)){
	    		// Every "$$" becomes ".", so "order$$item$$qty" turns into the key
	    		// "order.item.qty".
	    		String dataObjectKey = path.replaceAll("\\$\\$", ".");
	    		dataObject.removeKeyAndValue(dataObjectKey);
	    	}
	    }
	}
}
