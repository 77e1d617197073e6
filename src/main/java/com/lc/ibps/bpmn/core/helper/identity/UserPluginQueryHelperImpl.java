/*
 * Resolves process participants from user-calculation plugins and turns them into identity lists
 * or extracted user maps. Each entry point reads the optional "runtimePreview" and "preview"
 * variables, raises the matching flag on AbstractUserCalcPlugin, runs the plugin or assignment
 * rules with a session built from the variables, and clears the flags in a finally block. The
 * list-based query methods then overwrite each identity's name with a PartyUtil lookup. The
 * user-returning methods pass these identities to BpmIdentityExtractService.
 */
package com.lc.ibps.bpmn.core.helper.identity;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.api.identity.BpmIdentityExtractService;
import com.lc.ibps.bpmn.api.identity.IUserPluginQueryHelper;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.UserAssignRule;
import com.lc.ibps.bpmn.api.plugin.context.IBpmPluginContext;
import com.lc.ibps.bpmn.api.plugin.context.IUserQueryPluginContext;
import com.lc.ibps.bpmn.api.plugin.factory.BpmPluginSessionFactory;
import com.lc.ibps.bpmn.api.plugin.runtime.IBpmUserCalcPlugin;
import com.lc.ibps.bpmn.api.plugin.session.BpmUserCalcPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractUserCalcPlugin;
import com.lc.ibps.bpmn.plugin.core.util.UserAssignRuleQueryHelper;
import com.lc.ibps.bpmn.plugin.task.userassign.context.UserAssignPluginContext;
import com.lc.ibps.bpmn.plugin.task.userassign.def.UserAssignPluginDefine;
import com.lc.ibps.bpmn.utils.PartyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserPluginQueryHelperImpl implements IUserPluginQueryHelper {

	/**
	 * A null or empty context list returns a new empty mutable list before any flag is touched, so
	 * nothing needs clearing on that path.
	 */
	@Override
	public List<BpmIdentity> query(List<IBpmPluginContext> bpmPluginContexts, Map<String, Object> variables) {
		List<BpmIdentity> allBpmIdentities = new ArrayList<>();
		if (BeanUtils.isEmpty(bpmPluginContexts))
			return allBpmIdentities;


		// The value is parsed as Boolean.valueOf(String.valueOf(v)), so Boolean.TRUE or "TRUE"
		// gives true, while "yes" or "1" gives false.
		boolean runtimePreview = false;
		if (BeanUtils.isNotEmpty(variables) && variables.containsKey("runtimePreview") && BeanUtils.isNotEmpty(variables.get("runtimePreview"))) {
			runtimePreview = Boolean.valueOf(String.valueOf(variables.get("runtimePreview")));
		}
		// The flag is raised only when true, so the finally block removes only flags this call set
		// and leaves a caller's own setting alone.
		if (runtimePreview) {
			AbstractUserCalcPlugin.isRuntimePreViewModel.set(true);
		}

		boolean preview = false;
		if (BeanUtils.isNotEmpty(variables) && variables.containsKey("preview") && BeanUtils.isNotEmpty(variables.get("preview"))) {
			preview = Boolean.valueOf(String.valueOf(variables.get("preview")));
		}
		if (preview) {
			AbstractUserCalcPlugin.isPreViewModel.set(true);
		}

		try {

			// Contexts that are not IUserQueryPluginContext are skipped silently, and each
			// remaining context gets its own session built from the same variables.
			for (IBpmPluginContext pluginContext : bpmPluginContexts) {
				if (!(pluginContext instanceof IUserQueryPluginContext))
					continue;

				// 创建结果
				IBpmUserCalcPlugin userQueryPlugin = AppUtil.getBean(((IUserQueryPluginContext) pluginContext).getUserQueryPluginClass());
				BpmPluginSessionFactory bpmPluginSessionFactory = AppUtil.getBean(BpmPluginSessionFactory.class);
				BpmUserCalcPluginSession bpmUserCalcPluginSession = bpmPluginSessionFactory.buildBpmUserCalcPluginSession(variables);
				List<BpmIdentity> newBpmIdentities = userQueryPlugin.execute(bpmUserCalcPluginSession, pluginContext.getBpmPluginDefine());
				// Results are appended in context order, and an identity returned by two plugins
				// appears twice because addAll does not remove duplicates.
				allBpmIdentities.addAll(newBpmIdentities);

			}

			if (BeanUtils.isNotEmpty(allBpmIdentities)) {
				for (BpmIdentity identity : allBpmIdentities) {
					// Any name the plugin set is replaced by the party name looked up from the
					// identity's type and id.
					identity.setName(PartyUtil.get(identity.getType(), identity.getId()));
				}
			}

		} finally {
			// Both flags are cleared even when a plugin or the name lookup throws, so they cannot
			// leak into later work.
			if (runtimePreview) {
				AbstractUserCalcPlugin.isRuntimePreViewModel.remove();
			}
			if (preview) {
				AbstractUserCalcPlugin.isPreViewModel.remove();
			}
		}
		
		return allBpmIdentities;
	}

	@Override
	public List<Map<String, String>> queryUsers(List<IBpmPluginContext> bpmPluginContexts, Map<String, Object> variables) {
		// The identities keep the names filled in by query before they reach extractUser.
		List<BpmIdentity> bpmIdentities = query(bpmPluginContexts, variables);
		BpmIdentityExtractService bpmIdentityExtractService = AppUtil.getBean(BpmIdentityExtractService.class);
		return bpmIdentityExtractService.extractUser(bpmIdentities);
	}
	/**
	 * 根据条件获取人员
	 * @param conditionJson
	 * @param map
	 * @return
	 */
	public List<Map<String, String>> queryUsersByConditions(String conditionJson,Map<String, Object> map) {
		// The preview flag is set here regardless of the variables, and the finally block removes
		// it regardless of whether a caller had set it earlier.
		AbstractUserCalcPlugin.isPreViewModel.set(true);
		UserAssignPluginContext context = AppUtil.getBean(UserAssignPluginContext.class);
		BpmIdentityExtractService bpmIdentityExtractService = AppUtil.getBean(BpmIdentityExtractService.class);
		BpmPluginSessionFactory bpmPluginSessionFactory = AppUtil.getBean(BpmPluginSessionFactory.class);
		BpmUserCalcPluginSession bpmUserCalcPluginSession = bpmPluginSessionFactory.buildBpmUserCalcPluginSession(map);
		try {
			 // The parse has to run first because getBpmPluginDefine reads the parsed result, and
			 // the cast assumes the define is a UserAssignPluginDefine.
			 context.parse(conditionJson);
			 	UserAssignPluginDefine userAssignDef = (UserAssignPluginDefine)context.getBpmPluginDefine();
			 	List<UserAssignRule> userAssignRuleList = userAssignDef.getRuleList();
			 	// Both empty cases return Collections.emptyList(), which is immutable, so callers
			 	// must not add to it. Unlike query, this path never fills in identity names.
			 	if(BeanUtils.isEmpty(userAssignRuleList)) {
			 		return Collections.emptyList();
			 	}
			 	List<BpmIdentity> identityList = UserAssignRuleQueryHelper.queryExtract(userAssignRuleList, bpmUserCalcPluginSession);
			 	if(BeanUtils.isEmpty(identityList)) {
			 		return Collections.emptyList();
			 	}
				return bpmIdentityExtractService.extractUser(identityList);
		}
		finally {
			AbstractUserCalcPlugin.isPreViewModel.remove();
		}
	}

	/**
	 * This overload calls run on the given plugin once with all the rules, instead of execute for
	 * each context, and uses the same flag handling as the context-based query.
	 */
	public List<BpmIdentity> query(IBpmUserCalcPlugin userQueryPlugin, List<UserAssignRule> userAssignRules, Map<String, Object> variables) {
		List<BpmIdentity> allBpmIdentities = new ArrayList<>();
		if (BeanUtils.isEmpty(userAssignRules))
			return allBpmIdentities;

		boolean runtimePreview = false;
		if (BeanUtils.isNotEmpty(variables) && variables.containsKey("runtimePreview") && BeanUtils.isNotEmpty(variables.get("runtimePreview"))) {
			runtimePreview = Boolean.valueOf(String.valueOf(variables.get("runtimePreview")));
		}
		if (runtimePreview) {
			AbstractUserCalcPlugin.isRuntimePreViewModel.set(true);
		}

		boolean preview = false;
		if (BeanUtils.isNotEmpty(variables) && variables.containsKey("preview") && BeanUtils.isNotEmpty(variables.get("preview"))) {
			preview = Boolean.valueOf(String.valueOf(variables.get("preview")));
		}
		if (preview) {
			AbstractUserCalcPlugin.isPreViewModel.set(true);
		}

		try {
			BpmPluginSessionFactory bpmPluginSessionFactory = AppUtil.getBean(BpmPluginSessionFactory.class);
			BpmUserCalcPluginSession bpmUserCalcPluginSession = bpmPluginSessionFactory.buildBpmUserCalcPluginSession(variables);
			List<BpmIdentity> newBpmIdentities = userQueryPlugin.run(bpmUserCalcPluginSession,userAssignRules);
			allBpmIdentities.addAll(newBpmIdentities);

			if (BeanUtils.isNotEmpty(allBpmIdentities)) {
				for (BpmIdentity identity : allBpmIdentities) {
					identity.setName(PartyUtil.get(identity.getType(), identity.getId()));
				}
				// The early return and the final return give back the same list, which is empty
				// when the plugin found nobody.
				return allBpmIdentities;
			}

		} finally {
			if (runtimePreview) {
				AbstractUserCalcPlugin.isRuntimePreViewModel.remove();
			}
			if (preview) {
				AbstractUserCalcPlugin.isPreViewModel.remove();
			}
		}

		return allBpmIdentities;
	}

	@Override
	public List<Map<String, String>> queryUser(IBpmUserCalcPlugin userQueryPlugin, List<UserAssignRule> userAssignRules, Map<String, Object> variables) {

		// The result is named and may be empty, because query returns an empty list for empty
		// rules.
		List<BpmIdentity> bpmIdentities = query(userQueryPlugin, userAssignRules, variables);
		BpmIdentityExtractService bpmIdentityExtractService = AppUtil.getBean(BpmIdentityExtractService.class);
		return bpmIdentityExtractService.extractUser(bpmIdentities);
	}

}
