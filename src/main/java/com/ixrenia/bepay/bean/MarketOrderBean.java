/*
 * Holds one page of market orders: a result code and msg, the rows of the page, and a total. Each
 * row is a MarketOrder, which carries a nested Token and Currency description. Every class here is
 * plain fields behind setters and getters, with no checks, conversions or copies. Amounts, prices
 * and times are strings, while ids, status, type and similar fields are Integer wrappers that read
 * null until set. Token and Currency implement Serializable; the outer bean and MarketOrder do
 * not.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class MarketOrderBean {
    /**
     * An Integer wrapper; comparing it with an int literal unboxes it and throws
     * NullPointerException if code was never set.
     */
    private Integer code;
    private String msg;
    /**
     * rows and total are independent; total is not derived from rows.size(), so a page of 10 rows
     * can sit beside a total of 57.
     */
    private List<MarketOrder> rows;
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

    public void setRows(List<MarketOrder> rows) {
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

    public List<MarketOrder> getRows() {
        return rows;
    }

    /**
     * One order row. Its setters and getters are declared out of field order, which has no effect
     * on behaviour.
     */
    public static class MarketOrder {
        /**
         * amount, money and price are strings, and none is computed from another here. Callers
         * doing arithmetic must parse them, and BigDecimal keeps a value such as "0.1" exact where
         * double does not.
         */
        private String amount;
        /**
         * appeal, buyId, id, noread, saleId, status and type are Integer wrappers, so unboxing any
         * of them before it is set throws NullPointerException.
         */
        private Integer appeal;
        private Integer buyId;
        /**
         * createTime and updateTime are raw text with no parsing, so ordering by them is a string
         * comparison.
         */
        private String createTime;
        /**
         * Currency and Token are separate nested types with nearly the same fields and no shared
         * supertype, so code that handles both must treat each one separately.
         */
        private Currency currency;
        private String externalName;
        private Integer id;
        private String money;
        private String needNo;
        private Integer noread;
        private String orderNo;
        private String payMethod;
        private String price;
        private String reason;
        private Integer saleId;
        private Integer status;
        private Token token;
        private Integer type;
        private String updateTime;

        /**
         * Keeps the given Token reference, so changes made to that object later are visible
         * through getToken.
         */
        public void setToken(Token token) {
            this.token = token;
        }

        public void setCurrency(Currency currency) {
            this.currency = currency;
        }

        public Token getToken() {
            return token;
        }

        public Currency getCurrency() {
            return currency;
        }

        public void setAppeal(Integer appeal) {
            this.appeal = appeal;
        }

        public Integer getAppeal() {
            return appeal;
        }

        public void setExternalName(String externalName) {
            this.externalName = externalName;
        }

        public String getExternalName() {
            return externalName;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setBuyId(Integer buyId) {
            this.buyId = buyId;
        }

        public void setSaleId(Integer saleId) {
            this.saleId = saleId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setNeedNo(String needNo) {
            this.needNo = needNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setNoread(Integer noread) {
            this.noread = noread;
        }

        public Integer getId() {
            return id;
        }

        public Integer getBuyId() {
            return buyId;
        }

        public Integer getSaleId() {
            return saleId;
        }

        public Integer getType() {
            return type;
        }

        public Integer getStatus() {
            return status;
        }

        public String getNeedNo() {
            return needNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getMoney() {
            return money;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public String getReason() {
            return reason;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getNoread() {
            return noread;
        }

        /**
         * Serializable with no serialVersionUID declared, so the JVM computes one from the class
         * structure. Adding, removing or retyping a field changes that id, and previously
         * serialized Token data then fails to read back.
         */
        public static class Token implements Serializable {
            private String code;
            /**
             * decimals is held as text, so using it as a number needs Integer.parseInt first,
             * which throws NumberFormatException on null or non-digit content.
             */
            private String decimals;
            private String logo;
            private String name;
            private String symbol;
            private String tokenId;
            private String tokenType;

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
         * Has the same fields as Token plus one extra currency string. It is also Serializable
         * with no declared serialVersionUID, so field changes break reading earlier serialized
         * data.
         */
        public static class Currency implements Serializable {
            private String code;
            /**
             * The currency field is separate from code, name and symbol, and nothing here keeps
             * them consistent.
             */
            private String currency;
            private String decimals;
            private String logo;
            private String name;
            private String symbol;
            private String tokenId;
            private String tokenType;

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
