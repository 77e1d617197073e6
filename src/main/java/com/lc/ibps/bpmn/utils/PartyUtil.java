package com.lc.ibps.bpmn.utils;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.api.IPartyEntityService;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

/**
 * 参与者工具。
 */
public class PartyUtil {

	/**
	 * 参与者转为其ID。
	 */
	public static List<String> partyToGroupId(List<PartyEntity> parties) {
		List<String> ids = new ArrayList<String>();
		for (PartyEntity party : parties) {
			ids.add(party.getId());
		}
		return ids;
	}

	/**
	 * 经组织服务取得参与者名称，找不到时为null。
	 *
	 * @param type
	 *            employee或组织类型
	 * @param id
	 * @return 名称
	 */
	public static String get(String type, String id) {
		PartyEntityTransVo vo = new PartyEntityTransVo();
		vo.add(id, type, id);
		APIResult<PartyEntityTransResultVo> result = AppUtil.getBean(IPartyEntityService.class).trans(vo);
		if (result.isFailed()) {
			throw new BaseException(result.getCause());
		}
		List<String> names = result.getData().getTransResultVo(id).getNames();
		return names.isEmpty() ? null : names.get(0);
	}
}
