/*
 * Describes one gift-card record: gift number, status, sender and receiver names and ids, amount,
 * code, remark, time, a list of per-amount entries and a token. It reuses nested types from other
 * beans, MyGiftCardListBean.Amount for amounts and BuyCoinOrderBean.Order.Token for token, so
 * changes to those classes change this bean's shape too. The fields are declared in scattered
 * places among the accessors, which does not affect how they behave.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

public class GiftCardCodeBean {

    private String giftNo;
    /**
     * Boxed Integer, null until set; unboxing it unchecked throws NullPointerException.
     */
    private Integer status;
    private String sendName;
    private String amount;
    private String code;
    /**
     * Kept by reference, so changes made through getAmounts() alter this bean.
     */
    private List<MyGiftCardListBean.Amount> amounts;

    public void setAmounts(List<MyGiftCardListBean.Amount> amounts) {
        this.amounts = amounts;
    }

    public List<MyGiftCardListBean.Amount> getAmounts() {
        return amounts;
    }

    public void setToken(BuyCoinOrderBean.Order.Token token) {
        this.token = token;
    }

    public BuyCoinOrderBean.Order.Token getToken() {
        return token;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    private String receiveName;
    private String sendId;
    private String receiveId;
    private String remark;
    private BuyCoinOrderBean.Order.Token token;

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendId() {
        return sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getRemark() {
        return remark;
    }

    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setGiftNo(String giftNo) {
        this.giftNo = giftNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getSendName() {
        return sendName;
    }

    public String getGiftNo() {
        return giftNo;
    }

    public Integer getStatus() {
        return status;
    }
}
