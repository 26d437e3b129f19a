/*
 * Holds one buy-coin order record as nested plain data. The outer bean carries a count, an Order
 * and a User, and the Order in turn carries its own Token and Currency. Each method only stores or
 * returns one field, so nothing is checked or converted, and every object reference is shared with
 * whoever passed it in. Amounts, prices, totals and times are kept as Strings exactly as given, so
 * any arithmetic or date handling must parse them outside this class. Fields that are never set
 * stay null, except Order.payWay, which starts as an empty String.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;

/**
 * Only the nested Token and Currency implement Serializable. This class, Order and User do not, so
 * Java object serialization of a whole BuyCoinOrderBean throws NotSerializableException.
 */
public class BuyCoinOrderBean {

    /**
     * Boxed Integer, so it reads as null until set, and unboxing an unset value to int throws
     * NullPointerException.
     */
    private Integer number;
    private Order order;
    private User user;

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Stores the given Order reference itself, so later changes made through the caller's
     * reference also show up here. Passing null clears it.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    public Integer getNumber() {
        return number;
    }

    public User getUser() {
        return user;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * All User fields are nullable and hold no link back to the Order. The outer bean is the only
     * place where the two are tied together.
     */
    public static class User {

        private String certName;
        private String name;
        private Integer id;

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCertName() {
            return certName;
        }

        public String getName() {
            return name;
        }

        public Integer getId() {
            return id;
        }
    }

    /**
     * Monetary figures (amount, total, price) are Strings, while id, type, status and appeal are
     * boxed Integers that may be null. Compare those Integers with equals, not ==, because == on
     * Integer compares references for values outside the small cached range of -128 to 127.
     */
    public static class Order {

        private Integer appeal;
        private String amount;
        /**
         * These Currency and Token types are the ones nested in Order. They are separate from the
         * same-named types in BuySellCoinNeedBean, so a value of one cannot be assigned to the
         * other without copying it field by field.
         */
        private Currency currency;
        private Token token;
        private String paymentTime;
        /**
         * Starts as an empty String, so getPayWay returns "" rather than null on a fresh Order.
         */
        private String payWay="";
        private String cancelTime;
        private String total;
        private String price;
        private Integer id;
        private String buyId;
        private String saleId;
        private String needNo;
        private String orderNo;
        private Integer type;
        private Integer status;
        private String payInfo;
        private String updateTime;
        private String createTime;

        public void setToken(Token token) {
            this.token = token;
        }

        public void setCurrency(Currency currency) {
            this.currency = currency;
        }

        public Currency getCurrency() {
            return currency;
        }

        public Token getToken() {
            return token;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTotal() {
            return total;
        }

        public void setPaymentTime(String paymentTime) {
            this.paymentTime = paymentTime;
        }

        public String getPaymentTime() {
            return paymentTime;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public void setNeedNo(String needNo) {
            this.needNo = needNo;
        }

        /**
         * No normalisation happens here. Whatever the caller passes, including null, replaces the
         * empty default, so getPayWay can still return null afterwards.
         */
        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setAppeal(Integer appeal) {
            this.appeal = appeal;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setBuyId(String buyId) {
            this.buyId = buyId;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getSaleId() {
            return saleId;
        }

        public String getNeedNo() {
            return needNo;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getAppeal() {
            return appeal;
        }

        public Integer getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getPrice() {
            return price;
        }

        public String getBuyId() {
            return buyId;
        }

        public Integer getId() {
            return id;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * decimals is held as a String, so using it as a scale means parsing it first. A null or
         * non-numeric value fails at that parse, not here.
         */
        public static class Token implements Serializable {

            private String name;
            private String logo;
            private String symbol;
            private String decimals;
            private String tokenType;
            private String tokenId;
            private String code;

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public void setDecimals(String decimals) {
                this.decimals = decimals;
            }

            public void setTokenType(String tokenType) {
                this.tokenType = tokenType;
            }

            public void setTokenId(String tokenId) {
                this.tokenId = tokenId;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getDecimals() {
                return decimals;
            }

            public String getTokenType() {
                return tokenType;
            }

            public String getTokenId() {
                return tokenId;
            }

            public String getCode() {
                return code;
            }
        }

        /**
         * Has the same descriptive fields as Token, plus its own currency String. All its fields
         * are Strings that default to null.
         */
        public static class Currency implements Serializable {

            private String currency;
            private String name;
            private String logo;
            private String symbol;
            private String decimals;
            private String tokenType;
            private String tokenId;
            private String code;

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getCurrency() {
                return currency;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public void setDecimals(String decimals) {
                this.decimals = decimals;
            }

            public void setTokenType(String tokenType) {
                this.tokenType = tokenType;
            }

            public void setTokenId(String tokenId) {
                this.tokenId = tokenId;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getDecimals() {
                return decimals;
            }

            public String getTokenType() {
                return tokenType;
            }

            public String getTokenId() {
                return tokenId;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
