/*
 * Paging state of a list reply: current page, page size and total pages. Setters apply no check
 * that current stays within pageTotal.
 */
package com.drarara.kit.vcs.bean;

/**
 * 分页信息：当前页、每页条数、总页数
 */
public class PageBean {
    private int current;
    private int pageSize;
    private int pageTotal;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
