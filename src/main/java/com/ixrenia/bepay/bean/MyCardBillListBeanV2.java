/*
 * Holds one page of card transactions as plain beans that the JSON parser fills through the
 * setters. The outer bean carries the reply's code and message with the rows, and each row is a
 * CardBill whose values, amount included, stay as the text the server sent. There is no total
 * field, so this bean cannot say how many rows exist beyond this page.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * One page of card transactions (V2), the whole reply of GET /bepay/card/trade.
 */
public class MyCardBillListBeanV2 {

    /**
     * Boxed, so a reply without a code leaves it null, not 0.
     */
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows.
     */
    private List<CardBill> rows;

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<CardBill> rows) {
        this.rows = rows;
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
     * Static, so the parser can create each row without an enclosing bean.
     */
    public static class CardBill {
        /**
         * amount 金额
         * currency 币种
         * merchant 商户
         * tradeTime 交易时间
         * status "APPROVED" | "PENDING" | "EXPIRED" | "REVERSED" | "FAILED"
         */

        private String amount;
        private String currency;
        private String merchant;
        private String tradeTime;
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

        public String getStatus() {
            return status;
        }
    }
}
