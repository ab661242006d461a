package com.tortanix.mf.common;

import java.io.Serializable;

/**
 * Serializable pair of a total and a query count; the no-argument constructor leaves both at zero.
 */
public class PageBean<T> implements Serializable{

    private static final long serialVersionUID = 8656597559014685635L;
    private long total;
    private long quarycount;


    public PageBean() {
    }

    public PageBean(long total, long quarycount) {
        this.total = total;
        this.quarycount = quarycount;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getQuarycount() {
        return quarycount;
    }

    public void setQuarycount(long quarycount) {
        this.quarycount = quarycount;
    }

   
}
