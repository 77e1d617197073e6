// Stand-in for the platform's org service (another program): the request of its id-to-name translation.
package com.lc.ibps.org.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与者名称转换请求：每个key对应一组参与者。
 */
public class PartyEntityTransVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, List<String[]>> parties = new LinkedHashMap<String, List<String[]>>();

	/**
	 * 为key加入一个参与者（类型为employee时是用户）。
	 */
	public void add(String key, String partyType, String partyId) {
		parties.computeIfAbsent(key, k -> new ArrayList<String[]>()).add(new String[] { partyType, partyId });
	}

	/**
	 * key对应的参与者，每项为[类型, ID]。
	 */
	public Map<String, List<String[]>> getParties() {
		return parties;
	}
}
