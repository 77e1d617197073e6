/*
 * Checks that DataObjectUtil.handlerBOData takes a JSON permission whose "table" map has keys of
 * the form boName$$field flagged "y" or "n". Every field flagged "y" is removed from the data map
 * of the matching business object. It needs no Spring context.
 */
package com.lc.ibps.bpmn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.lc.ibps.base.bo.model.DataObjectModel;

public class DataObjectUtilTest {

	@Test
	public void handlerBODataRemovesYesTablePaths() {
		DataObjectModel order = new DataObjectModel();
		order.setBoName("order");
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("items", "secret");
		data.put("lines", "keep");
		data.put("notes", "keep");
		order.setData(data);
		// order$$items is "y", so items is removed. order$$lines is "n", so lines is kept. notes
		// has no "order$$" prefix, so it matches nothing and is kept.
		DataObjectUtil.handlerBOData("{\"table\":{\"order$$items\":\"y\",\"order$$lines\":\"n\",\"notes\":\"y\"}}",
				Collections.singletonList(order));
		assertFalse(data.containsKey("items"));
		assertTrue(data.containsKey("lines"));
		assertTrue(data.containsKey("notes"));
		// Size 2 shows that nothing besides items was removed.
		assertEquals(2, data.size());
	}
}
