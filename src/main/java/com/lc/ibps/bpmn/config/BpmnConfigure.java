/*
 * Spring configuration for the process module. It scans the com.lc.ibps packages, loads
 * bpmn.properties, and sets up an in-memory H2 database, a MyBatis session factory and template, a
 * JDBC transaction manager and a J2Cache channel. The factory, template and transaction manager
 * all share the one data source bean, so mapper calls take part in the Spring-managed
 * transactions.
 */
package com.lc.ibps.bpmn.config;

import java.io.IOException;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import net.oschina.j2cache.CacheChannel;
import net.oschina.j2cache.J2CacheBuilder;
import net.oschina.j2cache.J2CacheConfig;

/**
 * 流程模块启动配置：数据源、MyBatis、事务与缓存。
 */
@Configuration
@ComponentScan("com.lc.ibps")
@PropertySource("classpath:bpmn.properties")
@EnableTransactionManagement
public class BpmnConfigure {

	@Bean
	public DataSource dataSource() {
		// A uniquely named embedded H2 database built from classpath schema.sql. It lives only in
		// memory for this context, and the unique name keeps several contexts from sharing it.
		return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true)
				.addScript("classpath:schema.sql").build();
	}

	@Bean
	public SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {
		SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
		factory.setDataSource(dataSource);
		// classpath*: collects mapper XML files under mapper/ from every jar and directory on the
		// classpath, not only the first match.
		factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/*.xml"));
		org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
		// Maps snake_case columns such as create_time to camelCase properties such as createTime.
		configuration.setMapUnderscoreToCamelCase(true);
		// Null parameters are bound with JDBC type NULL.
		configuration.setJdbcTypeForNull(org.apache.ibatis.type.JdbcType.NULL);
		factory.setConfiguration(configuration);
		return factory.getObject();
	}

	@Bean
	public SqlSessionTemplate sqlSessionTemplate(SqlSessionFactory sqlSessionFactory) {
		return new SqlSessionTemplate(sqlSessionFactory);
	}

	@Bean
	public DataSourceTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}

	@Bean(destroyMethod = "close")
	public CacheChannel cacheChannel() throws IOException {
		// Reads /j2cache.properties; an IOException while reading it fails context start-up, and
		// the channel is closed when the context shuts down.
		return J2CacheBuilder.init(J2CacheConfig.initFromConfig("/j2cache.properties")).getChannel();
	}
}
