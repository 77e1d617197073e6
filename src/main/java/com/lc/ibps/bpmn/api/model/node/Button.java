/*
 * Holds a node button's display name, alias, code and optional before and after scripts. Equality
 * and hashing use only the alias, so two buttons with the same alias but different names or
 * scripts count as one in sets and contains checks.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;
import java.util.Objects;

/**
 * 节点按钮，按别名判断相等。
 */
public class Button implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String alias;
	private String code;
	private String beforeScript;
	private String afterScript;
	/**
	 * 是否支持前后置脚本
	 */
	private boolean supportScript;

	public Button() {
	}

	public Button(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	/**
	 * Delegates to the two-argument constructor first, then sets the script flag; the other
	 * constructors leave that flag false.
	 */
	public Button(String name, String alias, boolean supportScript) {
		this(name, alias);
		this.supportScript = supportScript;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBeforeScript() {
		return beforeScript;
	}

	public void setBeforeScript(String beforeScript) {
		this.beforeScript = beforeScript;
	}

	public String getAfterScript() {
		return afterScript;
	}

	public void setAfterScript(String afterScript) {
		this.afterScript = afterScript;
	}

	public boolean isSupportScript() {
		return supportScript;
	}

	public void setSupportScript(boolean supportScript) {
		this.supportScript = supportScript;
	}

	@Override
	public boolean equals(Object obj) {
		// Two buttons with null aliases are equal here, because Objects.equals treats two nulls as
		// equal.
		return obj instanceof Button && Objects.equals(alias, ((Button) obj).alias);
	}

	@Override
	public int hashCode() {
		// Must hash only the alias to stay consistent with equals, or HashSet lookups would miss
		// buttons that are equal by alias; a null alias hashes to 0.
		return Objects.hashCode(alias);
	}
}
