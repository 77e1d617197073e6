/*
 * Covers copying a definition under a new key and the per-user favourites list. Copy is tried on a
 * deployed definition, on a draft, and onto a key already in use. Favourites are saved, rejected
 * on a duplicate, reordered in four ways and removed. Their order is read back through the
 * favourites repository, filtered by creator.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmFavoritesRepository;
import com.lc.ibps.form.stub.StubFormRightsMgrService;

public class BpmDefineCopyTest extends BaseTest {

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private StubFormRightsMgrService formRights;
	@Resource
	private BpmFavoritesRepository favoritesRepository;

	@Test
	public void copyUnderNewKey() {
		String key = BpmnTestUtil.key();
		BpmDefinePo src = DefineData.deploy(key, "leave.bpmn");
		// The source is filled through DefineData.all first; the copy must then show counts
		// "1/1/2" and two form-rights rows under newKey.
		DefineData.all(src.getDefId(), key);
		String newKey = BpmnTestUtil.key();
		repository.newInstance().copy(src.getDefId(), newKey, "u1", null, null);
		BpmDefinePo copy = repository.getByDefKey(newKey, true);
		// A copy of a deployed definition starts at version 1, is itself deployed with a deploy id
		// of its own, and has the new key written as the id in both XML texts.
		assertEquals(Integer.valueOf(1), copy.getVersion());
		assertEquals("deploy", copy.getStatus());
		assertNotEquals(src.getBpmnDeployId(), copy.getBpmnDeployId());
		assertTrue(copy.getBpmnXml().contains(" id=\"" + newKey + "\""));
		assertTrue(copy.getDefXml().contains(" id=\"" + newKey + "\""));
		assertEquals("1/1/2", DefineData.counts(copy.getDefId()));
		assertEquals(2, formRights.findByFlowKey(newKey).size());

		BpmDefinePo draft = BpmnTestUtil.define(BpmnTestUtil.key(), "leave.bpmn");
		repository.newInstance().saveDraft(draft);
		String draftCopyKey = BpmnTestUtil.key();
		repository.newInstance().copy(draft.getDefId(), draftCopyKey, "u1", null, null);
		// A draft copy stays a draft at version 0 with no deploy id.
		copy = repository.getByDefKey(draftCopyKey, false);
		assertEquals("draft", copy.getStatus());
		assertEquals(Integer.valueOf(0), copy.getVersion());
		assertNull(copy.getBpmnDeployId());

		try {
			// Copying onto a key that already exists must fail and leave exactly one definition
			// under that key.
			repository.newInstance().copy(src.getDefId(), draftCopyKey, "u1", null, null);
			fail("existing key");
		} catch (RuntimeException e) {
			assertEquals(1, repository.findByDefKey(draftCopyKey).size());
		}
	}

	@Test
	public void favouritesSaveRemoveAndSort() {
		String user = UniqueIdUtil.getId();
		BpmDefine domain = repository.newInstance();
		// Starting order is a, b, c, d.
		domain.saveFavorites(user, new String[] { "a", "b", "c", "d" });
		try {
			// b is already saved, so saving b and e fails with a message naming b; e never shows
			// up in later orders, so nothing from this batch is kept.
			domain.saveFavorites(user, new String[] { "b", "e" });
			fail("duplicate");
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("b"));
		}
		// Moving a up while it is already first is refused, and the order stays abcd.
		assertEquals("abcd", sort(user, "up", "a", "b", "c", "d"));
		// up swaps c with its predecessor: abcd becomes acbd.
		assertEquals("acbd", sort(user, "up", "c"));
		// acbd becomes bacd: c moves below b, then a moves below b.
		assertEquals("bacd", sort(user, "down", "a", "c"));
		// first moves c to the head: bacd becomes cbad.
		assertEquals("cbad", sort(user, "first", "c"));
		// last moves b to the tail: cbad becomes cadb.
		assertEquals("cadb", sort(user, "last", "b"));
		domain.removeFavorites(user, new String[] { "a" });
		// After removing a, b is already last, so the call is refused and the order reads cdb.
		assertEquals("cdb", sort(user, "last", "b"));
	}

	/**
	 * 排序后用户收藏的定义ID依次连成的串；已在最前（后）时不动。
	 */
	private String sort(String user, String how, String... defIds) {
		// sortFavorites throws when an item is already at the edge; that case is tolerated, while
		// any other BaseException message fails the assertion.
		try {
			repository.newInstance().sortFavorites(user, how, defIds);
		} catch (BaseException e) {
			assertTrue(e.getMessage().startsWith("已经是"));
		}
		StringBuilder ids = new StringBuilder();
		for (BpmFavoritesPo po : favoritesRepository.query(BpmnTestUtil.filter("CREATE_BY_", user))) {
			ids.append(po.getDefId());
		}
		return ids.toString();
	}
}
