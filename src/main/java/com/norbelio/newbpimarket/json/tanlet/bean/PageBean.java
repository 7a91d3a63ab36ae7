package com.norbelio.newbpimarket.json.tanlet.bean;

/**
 * Paging of a list: how many pages and rows the server has.
 */
public class PageBean {
	public int totalPages;
	public int totalRows;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
