/*
 * Collects a payment's choices: pay way, entered amount and chosen currency, payer account, and
 * the amount and currency actually paid. Each field has its own setter and getter with no link
 * between them, so setting amount or currency leaves payAmount and payCurrency unchanged.
 */
package com.ixrenia.bepay.bean;

public class PayInfoBean {
    /**
     * 支付方式
     */
    private Integer payWay;
    //充值金额
    private String amount;
    //选择币种中间字段
    private String currency;

    //支付账户 姓名
    private String account;
    //实付金额
    private String payAmount;
    //实际支付币种
    private String payCurrency;


    //实付金额
    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }
    //实际支付币种
    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }
    //实付金额
    public String getPayAmount() {
        return payAmount;
    }
    //实际支付币种
    public String getPayCurrency() {
        return payCurrency;
    }

    //设置币种中间字段
    public void setCurrency(String currency) {
        // Stored apart from payCurrency; the two can differ, and neither is copied into the other
        // here.
        this.currency = currency;
    }


    //币种中间字段
    public String getCurrency() {
        return currency;
    }

    //支付账户 姓名
    public void setAccount(String account) {
        this.account = account;
    }
    //支付方式
    public void setPayWay(Integer payWay) {
        this.payWay = payWay;
    }
    //充值金额
    public void setAmount(String amount) {
        this.amount = amount;
    }
    //支付账户 姓名
    public String getAccount() {
        return account;
    }
    //支付方式
    public Integer getPayWay() {
        return payWay;
    }
    //充值金额
    public String getAmount() {
        return amount;
    }
}
