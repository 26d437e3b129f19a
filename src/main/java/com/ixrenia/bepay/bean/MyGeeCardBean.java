/*
 * Holds one card record as plain mutable state: ids, card number, CVV, expiry, amount, logo, order
 * number and freeze time are strings kept exactly as set, while activate, cancel, freeze and state
 * are boxed integers. Each getter returns the field its setter last stored, with no checks or
 * conversion, so any parsing of amount or dates is left to callers. isMyCard is the one field that
 * starts with a non-default value.
 */
package com.ixrenia.bepay.bean;

public class MyGeeCardBean {
    /**
     * These boxed Integer flags read null until set, so a caller comparing them with a primitive
     * int must handle null to avoid an unboxing NullPointerException.
     */
    private Integer activate;
    private String amount;
    private Integer cancel;
    private String cardId;
    private String cardNo;
    private String currency;
    private String cvv;
    private String expiryDate;
    private Integer freeze;
    private String freezeTime;
    private String id;
    private String logo;
    private String orderNo;
    private Integer state;
    private String userId;

    /**
     * Starts true, so an instance counts as the user's own card unless setMyCard(false) is called.
     */
    private boolean isMyCard = true;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The setMyCard and isMyCard pair follows the boolean bean pattern, so bean tools see this
     * field as a property named myCard, not isMyCard.
     */
    public void setMyCard(boolean myCard) {
        isMyCard = myCard;
    }

    public boolean isMyCard() {
        return isMyCard;
    }

    public void setCancel(Integer cancel) {
        this.cancel = cancel;
    }
    public void setCvv(String cvv) {
        this.cvv = cvv;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public void setFreezeTime(String freezeTime) {
        this.freezeTime = freezeTime;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
    public void setFreeze(Integer freeze) {
        this.freeze = freeze;
    }
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    public void setActivate(Integer activate) {
        this.activate = activate;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setState(Integer state) {
        this.state = state;
    }
    public Integer getCancel() {
        return cancel;
    }
    public String getCvv() {
        return cvv;
    }
    public String getAmount() {
        return amount;
    }
    public String getFreezeTime() {
        return freezeTime;
    }
    public String getUserId() {
        return userId;
    }
    public String getCardNo() {
        return cardNo;
    }
    public String getExpiryDate() {
        return expiryDate;
    }
    public Integer getFreeze() {
        return freeze;
    }
    public String getCardId() {
        return cardId;
    }
    public Integer getActivate() {
        return activate;
    }
    public String getCurrency() {
        return currency;
    }
    public String getId() {
        return id;
    }
    public Integer getState() {
        return state;
    }
}
