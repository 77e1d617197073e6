// Stand-in for the platform's org service (another program): the answer of its id-to-name translation.
package com.lc.ibps.org.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与者名称转换结果。
 */
public class PartyEntityTransResultVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, TransResultVo> results = new HashMap<String, TransResultVo>();

	public TransResultVo getTransResultVo(String key) {
		return results.get(key);
	}

	public void putTransResultVo(String key, TransResultVo vo) {
		results.put(key, vo);
	}

	/**
	 * 一个key的参与者名称及类型名称。
	 */
	public static class TransResultVo implements Serializable {

		private static final long serialVersionUID = 1L;

		private final List<String> names = new ArrayList<String>();
		private final List<String> typeNames = new ArrayList<String>();

		public List<String> getNames() {
			return names;
		}

		public List<String> getTypeNames() {
			return typeNames;
		}
	}
}
