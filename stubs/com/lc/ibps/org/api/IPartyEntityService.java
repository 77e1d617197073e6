// Stand-in for the platform's org service (another program): its party API.
package com.lc.ibps.org.api;

import java.util.List;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

/**
 * 参与者服务。
 */
public interface IPartyEntityService {

	/**
	 * 取得账号所属的参与者。
	 */
	APIResult<List<PartyEntityPo>> findByAccount(String account);

	/**
	 * 把参与者ID转换为名称及类型名称。
	 */
	APIResult<PartyEntityTransResultVo> trans(PartyEntityTransVo vo);
}
