/*
 * Looks up a task's change records with the given status through the repository and returns them
 * as a JSON string serialized with Jackson.
 */
package com.lc.ibps.bpmn.service.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.service.BpmTaskChangeService;
import com.lc.ibps.bpmn.repository.BpmTaskChangeRepository;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 任务变更服务实现。
 */
@Service
public class BpmTaskChangeServiceImpl implements BpmTaskChangeService {

	@Resource
	private BpmTaskChangeRepository bpmTaskChangeRepository;

	@Override
	public String findByTask(String taskId, String status) {
		try {
			// A new ObjectMapper is created on each call to serialize whatever list the repository
			// returns.
			return new ObjectMapper().writeValueAsString(bpmTaskChangeRepository.findByTask(taskId, status));
		} catch (JsonProcessingException e) {
			// A serialization failure is rethrown as a BaseException, so the caller gets no JSON
			// string in that case.
			throw new BaseException(e);
		}
	}
}
