/*
 * Carries a transfer payment result made of amount, order number, an expiry value and a token;
 * every field is a String or a long, so standard Java serialization can write it.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;

/**
 * Description：转账付款结果
 */
public class TransferPayResultBean implements Serializable {

    private String amount;
    private String orderNo;
    /**
     * expired is a primitive long, so an unset value reads as 0 rather than null.
     */
    private long expired;
    private String token;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getExpired() {
        return expired;
    }

    public String getToken() {
        return token;
    }
}
