/*
 * Holds the values of an advertisement being published: pricing, a token object, a currency-unit
 * object, trade limits, amount, payment time and method, trade type, a verification flag and a
 * save time. Every value goes in and out through plain accessors with no checks. Each field
 * therefore stays null until its setter is called, and any string passed in, whether empty or
 * malformed, is kept as is.
 */
package com.ixrenia.bepay.bean;

public class PublishAdvertisementBean {

    //计价方式
    private String PriceType;
    //发布数据保存的当前时间
    private String saveTime;

    /**
     * Price, Amount, LimitMin and LimitMax are strings, so any arithmetic or comparison on them
     * needs parsing first. Nothing here checks that LimitMin stays at or below LimitMax.
     */
    private String Price;

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getSaveTime() {
        return saveTime;
    }

    //代币
    private SupportCurrencyTypeBean Code;
    //货币单位
    private MoneyUnitBean Currency;
    //广告说明
    private String Description;
    //交易限额上限
    private String LimitMax;
    //交易限额下限
    private String LimitMin;
    //买卖数量
    private String Amount;
    //付款时间
    private String PayTime;
    //交易类型
    private String Type;
    //是否已认证
    private String VerifyLimit;
    //交易方式
    private String PayMethod;

    /**
     * The fields start with a capital letter while the parameters are lower case. Java is case
     * sensitive, so the bare assignment reaches the field; renaming a parameter to match its field
     * would need a this prefix.
     */
    public void setPrice(String price) {
        Price = price;
    }

    public void setPriceType(String priceType) {
        PriceType = priceType;
    }

    public void setCode(SupportCurrencyTypeBean code) {
        Code = code;
    }

    public void setCurrency(MoneyUnitBean currency) {
        Currency = currency;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setLimitMax(String limitMax) {
        LimitMax = limitMax;
    }

    public void setLimitMin(String limitMin) {
        LimitMin = limitMin;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setVerifyLimit(String verifyLimit) {
        VerifyLimit = verifyLimit;
    }

    public void setPayMethod(String payMethod) {
        PayMethod = payMethod;
    }

    public String getPrice() {
        return Price;
    }

    public String getPriceType() {
        return PriceType;
    }

    public SupportCurrencyTypeBean getCode() {
        return Code;
    }

    public MoneyUnitBean getCurrency() {
        return Currency;
    }

    public String getDescription() {
        return Description;
    }

    public String getLimitMax() {
        return LimitMax;
    }

    public String getLimitMin() {
        return LimitMin;
    }

    public String getAmount() {
        return Amount;
    }

    public String getPayTime() {
        return PayTime;
    }

    public String getType() {
        return Type;
    }

    public String getVerifyLimit() {
        return VerifyLimit;
    }

    public String getPayMethod() {
        return PayMethod;
    }
}
