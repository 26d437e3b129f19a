/*
 * Holds the detail of one investment record: product, trade and investment ids, rate, expected
 * profit, buy amount, redeem fee and several dates, all as strings, with rateType, investStatus
 * and id as boxed integers. Setters store the given values and getters return them unchanged, with
 * no validation or parsing. The class implements Serializable, and since every field is a String
 * or an Integer, the whole object serializes.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;

public class MyInvestDetailBean implements Serializable {
    /**
     * No mapping for rateType is defined here; it is passed through as received and reads null
     * when unset.
     */
    private Integer rateType;

    private String productId;// 产品ID
    private String tradeNo;
    private String execRate;// 预期收益率
    private String profitAmount;// 预期收益金额
    private String buyDate;// 买入日期
    private String updateTime;// 更新时间
    private String valueDate;
    private String userId;// 用户Id
    /**
     * Boxed, so a status never set reads null rather than 0, and a switch or equals check has to
     * cover null.
     */
    private Integer investStatus;// 投资状态 0:冻结中 1:计息中 2:已结息 3:已赎回
    private String redeemFee;// 赎回手续费
    private String confirmDate;// 确认日期
    private String redeemDate;// 赎回日期
    private String buyAmount;// 买入数量
    private String createTime;// 创建时间
    private String investId;// 投资记录Id
    /**
     * id is an Integer and separate from the string investId, so the two cannot be used
     * interchangeably as keys.
     */
    private Integer id;
    /**
     * Stored as given, without interpretation.
     */
    private String code;

    public void setRateType(Integer rateType) {
        this.rateType = rateType;
    }

    public Integer getRateType() {
        return rateType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
    public void setExecRate(String execRate) {
        this.execRate = execRate;
    }
    public void setProfitAmount(String profitAmount) {
        this.profitAmount = profitAmount;
    }
    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setInvestStatus(Integer investStatus) {
        this.investStatus = investStatus;
    }
    public void setRedeemFee(String redeemFee) {
        this.redeemFee = redeemFee;
    }
    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }
    public void setRedeemDate(String redeemDate) {
        this.redeemDate = redeemDate;
    }
    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setInvestId(String investId) {
        this.investId = investId;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getProductId() {
        return productId;
    }
    public String getTradeNo() {
        return tradeNo;
    }
    public String getExecRate() {
        return execRate;
    }
    public String getProfitAmount() {
        return profitAmount;
    }
    public String getBuyDate() {
        return buyDate;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public String getValueDate() {
        return valueDate;
    }
    public String getUserId() {
        return userId;
    }
    public Integer getInvestStatus() {
        return investStatus;
    }
    public String getRedeemFee() {
        return redeemFee;
    }
    public String getConfirmDate() {
        return confirmDate;
    }
    public String getRedeemDate() {
        return redeemDate;
    }
    public String getBuyAmount() {
        return buyAmount;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getInvestId() {
        return investId;
    }
    public Integer getId() {
        return id;
    }
}
