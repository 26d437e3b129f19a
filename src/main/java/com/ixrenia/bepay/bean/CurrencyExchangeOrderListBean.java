/*
 * Holds one page of exchange orders: a status code, a message, a total, a last-page flag and a
 * list of ExchangeOrder rows. Each row has a pair of nested currency descriptions. Unlike the
 * market-list beans, every class here implements Serializable, so the whole object graph can be
 * written with Java serialization, provided the List stored in rows is itself serializable. No
 * class declares a serialVersionUID, so the JVM derives one from the class shape; adding or
 * removing a member changes it and breaks reading data serialized earlier. Setters store their
 * arguments without checks.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this wrapper also writes rows and every order and currency object reachable from it.
 */
public class CurrencyExchangeOrderListBean implements Serializable {

    /**
     * Boxed, so an absent value stays null; unboxing it unchecked throws NullPointerException.
     */
    private Integer total;
    private Integer code;
    private String msg;
    /**
     * Primitive boolean, false unless setLast(true) ran.
     */
    private boolean last;
    /**
     * Must hold a serializable List implementation, such as ArrayList, for writeObject to succeed.
     * The list is kept by reference, not copied.
     */
    private List<ExchangeOrder> rows;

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

    public void setRows(List<ExchangeOrder> rows) {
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

    public List<ExchangeOrder> getRows() {
        return rows;
    }

    /**
     * One order row. amount, exchangeAmount, price and fee are Strings that the caller must parse
     * before doing arithmetic on them.
     */
    public static class ExchangeOrder implements Serializable {
        private String orderNo;
        /**
         * Kept as raw text with no date parsing here, so sorting rows by it depends on the text
         * format the value arrives in.
         */
        private String createTime;
        /**
         * The only boxed Integer in the row; comparing it to an int unboxes it and throws
         * NullPointerException when it was never set.
         */
        private Integer type;
        private String amount;
        private String exchangeAmount;
        private String price;
        private String fee;
        private Currency currency;
        private ExchangeCurrency exchangeCurrency;
        private String exchangeNo;

        public void setExchangeNo(String exchangeNo) {
            this.exchangeNo = exchangeNo;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setExchangeAmount(String exchangeAmount) {
            this.exchangeAmount = exchangeAmount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getExchangeNo() {
            return exchangeNo;
        }

        public Integer getType() {
            return type;
        }

        public String getExchangeAmount() {
            return exchangeAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFee() {
            return fee;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setCurrency(Currency currency) {
            this.currency = currency;
        }

        public void setExchangeCurrency(ExchangeCurrency exchangeCurrency) {
            this.exchangeCurrency = exchangeCurrency;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }

        public Currency getCurrency() {
            return currency;
        }

        public ExchangeCurrency getExchangeCurrency() {
            return exchangeCurrency;
        }

        /**
         * Implementing Serializable is required here: a non-serializable object held in currency
         * would make writing its ExchangeOrder throw NotSerializableException.
         */
        public static class Currency implements Serializable {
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
         * Same shape as Currency and also Serializable. It is distinct from the market-list nested
         * class of the same name, so the two are not interchangeable.
         */
        public static class ExchangeCurrency implements Serializable {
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

    }
}
