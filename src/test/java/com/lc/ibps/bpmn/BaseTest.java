package com.lc.ibps.bpmn;

import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.lc.ibps.bpmn.config.BpmnConfigure;

/**
 * 测试基类：按启动配置装配上下文。
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = BpmnConfigure.class)
public abstract class BaseTest {
}
