/*
 * Imports a definition from a directory of exported XML. The business object importBo must exist
 * first, at version 3. The imported definition carries that version in its record and XML, is
 * deployed, keeps the exported rights and is stamped with the importing user. Directories with no
 * XML file, or XML naming an unknown business object, are refused.
 */
package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.BaseTest;
import com.lc.ibps.bpmn.BpmnTestUtil;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.form.stub.StubBoDefService;

public class BpmDefineImportTest extends BaseTest {

	@Resource
	private BpmDefineRepository repository;
	@Resource
	private BpmAuthRepository authRepository;
	@Resource
	private StubBoDefService boDefService;

	@Test
	public void importsExportedDefinitionWithItsData() throws Exception {
		BoDefPo bo = new BoDefPo();
		bo.setCode("importBo");
		bo.setVersion(3);
		boDefService.save(bo);
		// The fixture directory comes from the test classpath; going through toURI turns escaped
		// characters in the resource URL into a real path.
		String dir = new File(getClass().getResource("/bpmn/export").toURI()).getAbsolutePath();
		repository.newInstance().importBpm(dir, "u1");

		BpmDefinePo def = repository.getByDefKey("imported", true);
		assertEquals("u1", def.getUpdateBy());
		assertEquals(Integer.valueOf(3), def.getBoVersion());
		assertTrue(def.getBpmnXml().contains("version=\"3\""));
		assertNotNull(def.getBpmnDeployId());

		assertEquals("importUser", authRepository.findByDefKey("imported", true).get(0).getRightsOwnerList().get(0).getRightsId());
		assertEquals("1/1/0", DefineData.counts(def.getDefId()));
	}

	@Test
	public void rejectsNonXmlFilesAndUnknownBo() throws Exception {
		try {
			// A directory holding only a text file raises BaseException.
			repository.newInstance().importBpm(dir("readme.txt", "x"), "u1");
			fail();
		} catch (BaseException e) {
			// 目录中没有XML文件
		}
		try {
			// The same export with the business object renamed to one never saved fails with
			// IllegalArgumentException and this exact message.
			repository.newInstance().importBpm(dir("imported.xml", BpmnTestUtil.read("export/imported.xml").replace("importBo", "missingBo")), "u1");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("业务对象【missingBo】不存在！", e.getMessage());
		}
	}

	/**
	 * Writes one UTF-8 file into a new temp directory and returns its path; deleteOnExit runs in
	 * reverse order of registration, so the file is removed before its directory.
	 */
	private String dir(String file, String content) throws Exception {
		Path dir = Files.createTempDirectory("bpm-import");
		Files.write(dir.resolve(file), content.getBytes(StandardCharsets.UTF_8));
		dir.toFile().deleteOnExit();
		dir.resolve(file).toFile().deleteOnExit();
		return dir.toString();
	}
}
