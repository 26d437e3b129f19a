/*
 * Holds the result fields of an account check as text plus one Integer type, with setters that
 * store and getters that return each value unchanged. It implements Serializable without a
 * serialVersionUID, so changing its fields changes the derived version and breaks reading
 * previously serialized copies.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;

public class AccountCheckBean implements Serializable {
    private String account;
    /**
     * Kept as text, so no numeric rounding or validation happens here.
     */
    private String cost;
    private String name;
    private String remarkDesc;
    private String remarkLimit;
    private String show;

    private String tradeNo;
    /**
     * Boxed, so null means absent rather than 0, and unboxing an unset value throws
     * NullPointerException.
     */
    private Integer type;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }


    public void setAccount(String account) {
        this.account = account;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setRemarkLimit(String remarkLimit) {
        this.remarkLimit = remarkLimit;
    }

    public void setRemarkDesc(String remarkDesc) {
        this.remarkDesc = remarkDesc;
    }

    public String getAccount() {
        return account;
    }

    public String getShow() {
        return show;
    }

    public String getCost() {
        return cost;
    }

    public String getRemarkLimit() {
        return remarkLimit;
    }

    public String getRemarkDesc() {
        return remarkDesc;
    }

}
