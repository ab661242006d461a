/*
 * Holds two long counts, total and querycount: the no-arg constructor leaves both at 0 and the
 * other constructor sets both; the type parameter T is used by no member.
 */
package com.tortanix.mf.common;

import java.io.Serializable;

public class PageBean<T> implements Serializable{

    private static final long serialVersionUID = 8656597559014685635L;
    private long total;
    private long querycount;


    public PageBean() {
    }

    public PageBean(long total, long querycount) {
        this.total = total;
        this.querycount = querycount;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getQuerycount() {
        return querycount;
    }

    public void setQuerycount(long querycount) {
        this.querycount = querycount;
    }

   
}
