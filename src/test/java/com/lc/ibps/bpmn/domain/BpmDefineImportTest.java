package com.lc.ibps.bpmn.domain;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.bo.persistence.entity.BoDefPo;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.BaseTest;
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

	@Test(expected = BaseException.class)
	public void nonXmlFileIsRejected() throws Exception {
		Path dir = Files.createTempDirectory("bpm-import");
		Files.write(dir.resolve("readme.txt"), "x".getBytes());
		dir.toFile().deleteOnExit();
		dir.resolve("readme.txt").toFile().deleteOnExit();
		repository.newInstance().importBpm(dir.toString(), "u1");
	}
}
