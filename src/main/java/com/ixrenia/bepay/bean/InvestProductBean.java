/*
 * Holds one page of investment products as plain beans that the JSON parser fills through the
 * setters. The outer bean keeps the reply's code, message and total beside the page's rows; each
 * row is an InvestProduct, and each product nests the Token it is invested in. No method does more
 * than store or return its field, so there is no shared state and no required call order. Every
 * number in a row stays as the text the server sent.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * One page of investment products, the whole reply of GET /bepay/invest/product/list.
 */
public class InvestProductBean {

    /**
     * Boxed like code, so a reply without this field leaves it null rather than 0; unbox only
     * after a null check.
     */
    private Integer total;
    /**
     * Boxed, so a missing code reads as null, unlike ResultBean, where a missing code becomes 0.
     */
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
    private List<InvestProduct> rows;

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<InvestProduct> rows) {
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

    public List<InvestProduct> getRows() {
        return rows;
    }

    /**
     * Static, so the parser can create each row without an enclosing InvestProductBean.
     */
    public static class InvestProduct {
        /**
         * productId 产品id
         * name 产品名称
         * description 产品描述
         * rateType 2 固定利率, 其它 浮动
         * interestRate 利率
         * quantityMin 起投数量
         * holdDayMin 最短持有天数
         * recoveryInterval 赎回到账间隔
         * token 投资币种
         */

        private String productId;
        private String name;
        private String description;
        /**
         * Text, so the fixed-rate check has to compare strings, not ints.
         */
        private String rateType;
        /**
         * Kept as the server's text; nothing here checks that it parses as a number.
         */
        private String interestRate;
        private String quantityMin;
        private String holdDayMin;
        private String recoveryInterval;
        /**
         * Null when a row arrives without a token object, so read its code or symbol only after a
         * null check.
         */
        private Token token;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRateType(String rateType) {
            this.rateType = rateType;
        }

        public void setInterestRate(String interestRate) {
            this.interestRate = interestRate;
        }

        public void setQuantityMin(String quantityMin) {
            this.quantityMin = quantityMin;
        }

        public void setHoldDayMin(String holdDayMin) {
            this.holdDayMin = holdDayMin;
        }

        public void setRecoveryInterval(String recoveryInterval) {
            this.recoveryInterval = recoveryInterval;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getRateType() {
            return rateType;
        }

        public String getInterestRate() {
            return interestRate;
        }

        public String getQuantityMin() {
            return quantityMin;
        }

        public String getHoldDayMin() {
            return holdDayMin;
        }

        public String getRecoveryInterval() {
            return recoveryInterval;
        }

        public Token getToken() {
            return token;
        }

        /**
         * The coin a product is invested in.
         */
        public static class Token {
            /**
             * code 币种代码, 如 "TRON_USDT"
             * symbol 币种符号, 如 "USDT"
             */

            private String code;
            private String symbol;

            public void setCode(String code) {
                this.code = code;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public String getCode() {
                return code;
            }

            public String getSymbol() {
                return symbol;
            }
        }
    }
}
