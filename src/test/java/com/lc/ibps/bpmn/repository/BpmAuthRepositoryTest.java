/*
 * Tests authorization storage. saveAuth stores one auth owned by a fresh user id, with two process
 * keys. Key k1 grants management rights with edit Y and del N, and key k2 grants only start. The
 * tests read it back whole and per key, and combine it with a definition the user created to check
 * the management rights map. They then check that deleting the auth removes its per-key rows.
 * Prefixing keys with the user id keeps other tests' rows out of the results.
 */
package com.lc.ibps.bpmn.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.model.AuthorizeRightVo;

public class BpmAuthRepositoryTest extends BaseTest {

	@Resource
	private BpmAuthRepository authRepository;
	@Resource
	private BpmAuthDefRepository authDefRepository;
	@Resource
	private BpmDefineDao bpmDefineDao;

	@Test
	public void savedAuthIsReadBackWithRights() {
		String user = UniqueIdUtil.getId();
		BpmAuthPo auth = saveAuth(user);
		BpmAuthPo read = authRepository.get(auth.getId());
		assertEquals(user, read.getRightsOwnerList().get(0).getRightsId());
		// get loads both the owner list and the two definition rows that save created.
		assertEquals(2, read.getRightsDefList().size());
		assertTrue(read.getRightsOwner().contains(user));

		// With false, findByDefKey leaves the definition list null. With true, it loads only the
		// definition for the requested key, together with the owner.
		List<BpmAuthPo> plain = authRepository.findByDefKey(user + "k1", false);
		assertEquals(1, plain.size());
		assertNull(plain.get(0).getRightsDefList());
		BpmAuthPo withDefs = authRepository.findByDefKey(user + "k1", true).get(0);
		assertEquals(1, withDefs.getRightsDefList().size());
		assertEquals(1, withDefs.getRightsOwnerList().size());
		assertEquals(user + "k2", authDefRepository.findByDefKey(user + "k2").get(0).getDefKey());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void userRightsOnDefinitions() {
		String user = UniqueIdUtil.getId();
		BpmAuthPo auth = saveAuth(user);
		// A main definition created by the user, for which the expected rights map holds allRight
		// Y.
		BpmDefinePo def = new BpmDefinePo();
		def.setId(UniqueIdUtil.getId());
		def.setDefKey(user + "mine");
		def.setIsMain("Y");
		def.setCreateBy(user);
		bpmDefineDao.create(def);

		Map<String, Object> result = authRepository.getActRightByUserId(user, "management", true, true);
		// authIds is a comma-separated list of single-quoted keys, with the user's own definition
		// first, for example 'u1mine','u1k1' for user id u1. k2 is absent because its rights hold
		// only a start entry, not a management one.
		assertEquals("'" + user + "mine','" + user + "k1'", result.get("authIds"));
		Map<String, AuthorizeRightVo> rights = (Map<String, AuthorizeRightVo>) result.get("authRightMap");
		assertEquals("Y", rights.get(user + "mine").getAllRight());
		assertEquals("Y", rights.get(user + "k1").getRights().get("edit"));
		assertEquals("N", rights.get(user + "k1").getRights().get("del"));

		assertEquals(1, authDefRepository.findByUserIdFilter(user, "management").size());
		// For a user without rights, the result is null rather than an empty list.
		assertNull(authDefRepository.findByUserIdFilter(UniqueIdUtil.getId(), "management"));

		// After the delete, only the user's own definition remains in authIds, and the auth's
		// per-key definition rows are gone.
		authRepository.newInstance().delete(auth.getId());
		assertEquals("'" + user + "mine'", authRepository.getActRightByUserId(user, "management", true, true).get("authIds"));
		assertTrue(authDefRepository.findByAuthId(auth.getId()).isEmpty());
	}

	/**
	 * Owner JSON is written by hand, while the definitions are serialised by JsonUtil from two
	 * BpmAuthDefPo objects whose rights field is itself a JSON string. save() stores the auth
	 * together with one definition row per entry, which later lookups by key read back.
	 */
	private BpmAuthPo saveAuth(String user) {
		BpmAuthPo auth = new BpmAuthPo();
		auth.setRightsOwner("[{\"type\":\"employee\",\"rightsId\":\"" + user + "\"}]");
		auth.setRightsDef(JsonUtil.getJSONString(Arrays.asList(
				authDef(user + "k1", "{\"management\":{\"edit\":\"Y\",\"del\":\"N\"}}"),
				authDef(user + "k2", "{\"start\":{\"start\":\"Y\"}}"))));
		authRepository.newInstance(auth).save();
		return auth;
	}

	private BpmAuthDefPo authDef(String defKey, String rights) {
		BpmAuthDefPo po = new BpmAuthDefPo();
		po.setDefKey(defKey);
		po.setRights(rights);
		return po;
	}
}
