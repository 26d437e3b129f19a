/*
 * Pairs an Integer remarkLimit with a String remarkDesc through plain accessors; remarkLimit is
 * boxed, so it reads as null rather than zero until set.
 */
package com.ixrenia.bepay.bean;

public class RemarkSetBean {

    private Integer remarkLimit;
    private String remarkDesc;

    public void setRemarkLimit(Integer remarkLimit) {
        this.remarkLimit = remarkLimit;
    }

    public void setRemarkDesc(String remarkDesc) {
        this.remarkDesc = remarkDesc;
    }

    public Integer getRemarkLimit() {
        return remarkLimit;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }
}
