/*
 * Holds the IPluginContext beans Spring injects and finds a plugin parser by type. getPluginParse
 * walks the list in order and returns the first IPluginParser whose getType equals the requested
 * type.
 */
package com.lc.ibps.bpmn.core.engine.def.handler;

import com.lc.ibps.bpmn.api.plugin.context.IPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IPluginParser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 插件处理定义容器
 */
@Service
public class PluginContextContainer {

	private List<IPluginContext> pluginList;
	
	@Autowired
	public void setPluginList(List<IPluginContext> pluginList) {
		this.pluginList = pluginList;
	}

	public List<IPluginContext> getPluginList() {
		return this.pluginList;
	}
	
	/**
	 * 获取插件内容的解析器
	 * @param pluginType
	 * @return
	 */
	public IPluginParser getPluginParse(String pluginType){
		IPluginParser parser = null;
		for(IPluginContext ctx:this.pluginList){
			if(!(ctx instanceof IPluginParser)){ 
				continue;
			}
			String type = ((IPluginParser)ctx).getType();
			// When no parser's type matches, parser stays null and null is returned.
			if(type.equals(pluginType)){
				parser = (IPluginParser)ctx;
				break;
			}
		}
		
		return parser;
	}
}
