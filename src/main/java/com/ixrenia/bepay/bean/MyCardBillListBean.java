/*
 * Holds one page of card bill rows with code, msg, total and a last flag. Each row is a CardBill
 * made of plain fields behind setters and getters. Nothing is computed, checked or copied: setters
 * keep references and getters return them. Amounts, currencies and dates in a row are strings,
 * while id and state are Integer wrappers that read null until set.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

public class MyCardBillListBean {
    private Integer code;
    /**
     * A primitive boolean defaulting to false; it and total are stored independently of the size
     * of rows.
     */
    private boolean last;
    private String msg;
    private List<CardBill> rows;
    private Integer total;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLast(boolean last) {
        this.last = last;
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

    public boolean isLast() {
        return last;
    }

    public List<CardBill> getRows() {
        return rows;
    }

    /**
     * One bill row. Apart from id and state, every field is a String, including amounts and dates.
     */
    public static class CardBill {
        /**
         * An Integer, while userId, cardLogId and orderNo are strings, so matching ids across them
         * needs explicit conversion.
         */
        private Integer id;
        private String userId;
        private String merNo;
        private String cardLogId;
        private String orderNo;
        private String authMerchant;
        private String relationNo;
        /**
         * Raw text, not parsed into a date, so sorting rows by it compares characters rather than
         * instants.
         */
        private String authDate;
        /**
         * The auth amount and the trade amount are kept separately, each with its own currency
         * string, and nothing here converts between them or checks that they agree.
         */
        private String authAmt;
        private String authCurrency;
        private String tradeAmt;
        private String tradeCurrency;
        private String tradeDes;
        /**
         * An Integer wrapper; comparing it with an int literal unboxes it and throws
         * NullPointerException if state was never set.
         */
        private Integer state;
        /**
         * Stored as text like the amounts, so it must be parsed before any arithmetic.
         */
        private String deduction;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setMerNo(String merNo) {
            this.merNo = merNo;
        }

        public void setCardLogId(String cardLogId) {
            this.cardLogId = cardLogId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAuthMerchant(String authMerchant) {
            this.authMerchant = authMerchant;
        }

        public void setRelationNo(String relationNo) {
            this.relationNo = relationNo;
        }

        public void setAuthDate(String authDate) {
            this.authDate = authDate;
        }

        public void setAuthAmt(String authAmt) {
            this.authAmt = authAmt;
        }

        public void setAuthCurrency(String authCurrency) {
            this.authCurrency = authCurrency;
        }

        public void setTradeAmt(String tradeAmt) {
            this.tradeAmt = tradeAmt;
        }

        public void setTradeCurrency(String tradeCurrency) {
            this.tradeCurrency = tradeCurrency;
        }

        public void setTradeDes(String tradeDes) {
            this.tradeDes = tradeDes;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public void setDeduction(String deduction) {
            this.deduction = deduction;
        }

        public Integer getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getMerNo() {
            return merNo;
        }

        public String getCardLogId() {
            return cardLogId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAuthMerchant() {
            return authMerchant;
        }

        public String getRelationNo() {
            return relationNo;
        }

        public String getAuthDate() {
            return authDate;
        }

        public String getAuthAmt() {
            return authAmt;
        }

        public String getAuthCurrency() {
            return authCurrency;
        }

        public String getTradeAmt() {
            return tradeAmt;
        }

        public String getTradeCurrency() {
            return tradeCurrency;
        }

        public String getTradeDes() {
            return tradeDes;
        }

        public Integer getState() {
            return state;
        }

        public String getDeduction() {
            return deduction;
        }
    }
}
