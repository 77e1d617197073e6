/*
 * Paging input that holds a 1-based page number and a page size, with defaults of page 1 and 20
 * rows.
 */
package com.lc.ibps.api.base.page;

import java.io.Serializable;

/**
 * 分页信息。
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pageNo = 1;
	private int limit = 20;

	public Page() {
	}

	public Page(int pageNo, int limit) {
		this.pageNo = pageNo;
		this.limit = limit;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * Zero-based row offset: page 3 with limit 20 gives (3-1)*20 = 40.
	 */
	public int getStartIndex() {
		return (pageNo - 1) * limit;
	}
}
