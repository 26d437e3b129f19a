package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * One page of card transactions (V3), the whole reply of GET /bepay/card/v2/trade.
 */
public class MyCardV3BillListBean {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<CardBill> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<CardBill> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CardBill> getRows() {
        return rows;
    }

    /**
     * Same fields as MyCardBillListBeanV2.CardBill plus type; shown as "type-status".
     */
    public static class CardBill {
        /**
         * amount 金额
         * currency 币种
         * merchant 商户
         * tradeTime 交易时间
         * type 交易类型
         * status 交易状态
         */

        private String amount;
        private String currency;
        private String merchant;
        private String tradeTime;
        private String type;
        private String status;

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }
    }
}
