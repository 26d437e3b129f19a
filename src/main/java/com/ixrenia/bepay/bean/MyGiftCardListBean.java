/*
 * Models a paged list of gift cards: code, msg and total as boxed values and rows as a list of
 * MyGiftCard. Each MyGiftCard holds its own amount, status, time, sender name and gift number,
 * plus a list of Amount entries and a token object of type BuyCoinOrderBean.Order.Token. Setters
 * keep the references they receive, so a list passed to setRows or setAmounts is shared with the
 * caller rather than copied.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * Unlike MyInvestProductListBean and MyInvestTradeListBean, this class does not implement
 * Serializable.
 */
public class MyGiftCardListBean {
    private Integer code;
    private String msg;
    /**
     * Null until setRows is called, so a caller iterating rows must check for null as well as for
     * an empty list.
     */
    private List<MyGiftCard> rows;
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
    public void setRows(List<MyGiftCard> rows) {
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
    public List<MyGiftCard> getRows() {
        return rows;
    }


    /**
     * Keeps a token in two independent forms, token as a string and TokenObject as a
     * BuyCoinOrderBean.Order.Token, and setting one does not update the other.
     */
    public static class Amount {

        private String amount;

        private String orderNo;

        private String token;
        private BuyCoinOrderBean.Order.Token TokenObject;

        public void setTokenObject(BuyCoinOrderBean.Order.Token tokenObject) {
            TokenObject = tokenObject;
        }

        public BuyCoinOrderBean.Order.Token getTokenObject() {
            return TokenObject;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getToken() {
            return token;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return orderNo;
        }


    }
    public static class MyGiftCard {
        private String amount;
        private Integer status;
        private String time;
        private String sendName;
        private String giftNo;
        /**
         * A gift card carries a single amount string and this list of Amount entries side by side,
         * and nothing here keeps the two consistent.
         */
        private List<Amount> amounts;
        private BuyCoinOrderBean.Order.Token token;

        public void setAmounts(List<Amount> amounts) {
            this.amounts = amounts;
        }

        public List<Amount> getAmounts() {
            return amounts;
        }

        public void setToken(BuyCoinOrderBean.Order.Token token) {
            this.token = token;
        }

        public BuyCoinOrderBean.Order.Token getToken() {
            return token;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }
        public void setGiftNo(String giftNo) {
            this.giftNo = giftNo;
        }
        public void setAmount(String amount) {
            this.amount = amount;
        }
        public void setStatus(Integer status) {
            this.status = status;
        }
        public void setTime(String time) {
            this.time = time;
        }
        public String getSendName() {
            return sendName;
        }
        public String getGiftNo() {
            return giftNo;
        }
        public String getAmount() {
            return amount;
        }
        public Integer getStatus() {
            return status;
        }
        public String getTime() {
            return time;
        }
    }



}
