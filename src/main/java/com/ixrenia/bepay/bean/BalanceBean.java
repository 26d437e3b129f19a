/*
 * Holds one balance entry as flat fields, nearly all text plus an Integer id. Setters store and
 * getters return values unchanged, with nothing computed between them, so totlePrice is not
 * derived here from amount or unitPprice. It implements Serializable without a serialVersionUID,
 * so changing the fields breaks reading older serialized copies.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;

public class BalanceBean implements Serializable {
    /**
     * amount, freeze, totlePrice and unitPprice are strings, so any total or comparison must parse
     * them first; this class does no arithmetic.
     */
    private String amount;
    private String code;
    private String freeze;
    /**
     * Boxed, so null when absent, while userId beside it is text.
     */
    private Integer id;
    private String userId;
    private String logo;
    private String showName;
    private String totlePrice;
    private String unitPprice;
    private String tokenIdStr;

    public void setTokenIdStr(String tokenIdStr) {
        this.tokenIdStr = tokenIdStr;
    }

    public String getTokenIdStr() {
        return tokenIdStr;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowName() {
        return showName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setUnitPprice(String unitPprice) {
        this.unitPprice = unitPprice;
    }

    public void setTotlePrice(String totlePrice) {
        this.totlePrice = totlePrice;
    }

    public String getUnitPprice() {
        return unitPprice;
    }

    public String getTotlePrice() {
        return totlePrice;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public String getFreeze() {
        return freeze;
    }

    public Integer getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
