/*
 * Holds one page of market listings: a status code and message, a total count, a last-page flag
 * and a list of MarketList rows. Each MarketList row nests two currency descriptions. Every type
 * here is a plain mutable holder whose fields start as null, or false for last, and change only
 * through the matching setters, with no validation or copying. Amounts, prices, limits, fees and
 * decimals are all Strings, so any arithmetic or comparison needs the caller to parse them first.
 * Currency and ExchangeCurrency declare the same seven fields but are distinct types, so one
 * cannot be passed where the other is expected.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * Page wrapper for market rows; unlike the order-list wrapper it does not implement Serializable,
 * so Java serialization of an instance throws NotSerializableException.
 */
public class CurrencyExchangeMarketListBean {

    /**
     * Boxed Integer, so an absent total stays null; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer total;
    /**
     * Also boxed and null until set, so checking it with == against an int literal unboxes and
     * throws NullPointerException when it was never filled.
     */
    private Integer code;
    private String msg;
    /**
     * Primitive boolean that defaults to false when never set, so a missing flag reads the same as
     * "not the last page".
     */
    private boolean last;
    /**
     * Stored and returned by reference: a caller that mutates the list from getRows() changes this
     * bean's contents. The field stays null until setRows is called.
     */
    private List<MarketList> rows;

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

    public void setRows(List<MarketList> rows) {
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

    public List<MarketList> getRows() {
        return rows;
    }

    /**
     * One listing row. Numeric-looking values are Strings, so a price of "1.25" or a limitMin of
     * "10" must be parsed before they can be compared or multiplied.
     */
    public static class MarketList {
        private String orderNo;
        private String amount;
        private String available;
        private String priceType;
        private String price;
        private String limitMin;
        private String limitMax;
        /**
         * The two sides of the row are held as separate nested types with identical fields, and
         * either one is null until its setter runs.
         */
        private Currency currency;
        private ExchangeCurrency exchangeCurrency;
        private String fee;

        public void setFee(String fee) {
            this.fee = fee;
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

        public void setAvailable(String available) {
            this.available = available;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setLimitMin(String limitMin) {
            this.limitMin = limitMin;
        }

        public void setLimitMax(String limitMax) {
            this.limitMax = limitMax;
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

        public String getAvailable() {
            return available;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getPrice() {
            return price;
        }

        public String getLimitMin() {
            return limitMin;
        }

        public String getLimitMax() {
            return limitMax;
        }

        public Currency getCurrency() {
            return currency;
        }

        public ExchangeCurrency getExchangeCurrency() {
            return exchangeCurrency;
        }

        /**
         * decimals is a String, so using it as a scale means parsing it first, for example "6"
         * becomes 6.
         */
        public static class Currency {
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
         * Field-for-field copy of Currency as its own class; edits to one class's fields leave the
         * other unchanged.
         */
        public static class ExchangeCurrency {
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
