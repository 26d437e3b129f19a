/*
 * Holds a user's remark settings: a description string, a remark limit, a record id and the user
 * id, each stored by its setter and returned unchanged by its getter.
 */
package com.ixrenia.bepay.bean;

public class PayCodeSetBean {
    private String remarkDesc;
    /**
     * Boxed, so an unset limit reads null rather than 0, and a caller has to check it before
     * unboxing it in a comparison.
     */
    private Integer remarkLimit;
    private Integer id;
    private String userId;

    public void setRemarkDesc(String remarkDesc) {
        this.remarkDesc = remarkDesc;
    }
    public void setRemarkLimit(Integer remarkLimit) {
        this.remarkLimit = remarkLimit;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getRemarkDesc() {
        return remarkDesc;
    }
    public Integer getRemarkLimit() {
        return remarkLimit;
    }
    public Integer getId() {
        return id;
    }
    public String getUserId() {
        return userId;
    }
}
