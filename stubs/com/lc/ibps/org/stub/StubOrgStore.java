// Stand-in for the platform's org service (another program): users, parties and memberships loaded from stub-org.json on the classpath.
package com.lc.ibps.org.stub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 组织数据：用户、参与者（组织、岗位、角色、群组）及用户所属关系。
 */
@Service
public class StubOrgStore {

	public static final String TYPE_EMPLOYEE = "employee";

	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private final JsonNode data;

	public StubOrgStore() throws IOException {
		try (InputStream in = StubOrgStore.class.getResourceAsStream("/stub-org.json")) {
			data = MAPPER.readTree(in);
		}
	}

	/**
	 * 按ID取得用户，每次返回新对象；不存在时返回null。
	 */
	public <T> T getUser(String id, Class<T> type) {
		return convert(find("users", "id", id), type);
	}

	public <T> T getUserByAccount(String account, Class<T> type) {
		return convert(find("users", "account", account), type);
	}

	public <T> T getParty(String id, Class<T> type) {
		return convert(find("parties", "id", id), type);
	}

	/**
	 * 用户所属的参与者ID。
	 */
	public List<String> getPartyIds(String userId) {
		return members("userId", userId, "partyId");
	}

	/**
	 * 参与者下的用户ID。
	 */
	public List<String> getUserIds(String partyId) {
		return members("partyId", partyId, "userId");
	}

	/**
	 * 参与者类型名称，用户类型为employee。
	 */
	public String getTypeName(String type) {
		return type == null ? null : data.path("typeNames").path(type).textValue();
	}

	private List<String> members(String field, String value, String other) {
		List<String> ids = new ArrayList<String>();
		for (JsonNode m : data.path("members")) {
			if (m.path(field).asText().equals(value)) {
				ids.add(m.path(other).asText());
			}
		}
		return ids;
	}

	private JsonNode find(String list, String field, String value) {
		for (JsonNode node : data.path(list)) {
			if (node.path(field).asText().equals(value)) {
				return node;
			}
		}
		return null;
	}

	private <T> T convert(JsonNode node, Class<T> type) {
		return node == null ? null : MAPPER.convertValue(node, type);
	}
}
