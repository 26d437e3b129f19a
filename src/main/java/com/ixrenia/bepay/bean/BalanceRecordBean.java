/*
 * Carries one page of balance records nested three levels deep: the outer paging object, a list of
 * BalanceRecord rows, and a Token per row. All three classes implement Serializable, so the whole
 * tree can be written with Java object serialization when the rows list is a serializable List.
 * None declares serialVersionUID, so the version is derived from each class's shape. Each setter
 * stores and each getter returns its value unchanged, and nothing is validated or computed.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class BalanceRecordBean implements Serializable {

    /**
     * total : 0
     * code : 0
     * msg : string
     * last : true
     * rows : [{"type":0,"fromId":"string","fromAccount":"string","toId":"string","toAccount":"string","orderNo":"string","amount":0,"explains":"string","status":0,"createTime":"string","token":{"name":"string","logo":"string","symbol":"string","decimals":"string","tokenType":"string","tokenId":"string","code":"string"}}]
     */

    private Integer total;
    /**
     * Boxed, so null when absent, as is total.
     */
    private Integer code;
    private String msg;
    /**
     * Primitive boolean, so an unset value reads false.
     */
    private boolean last;
    /**
     * Kept and returned by reference, and null if never set.
     */
    private List<BalanceRecord> rows;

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

    public void setRows(List<BalanceRecord> rows) {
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

    public List<BalanceRecord> getRows() {
        return rows;
    }

    /**
     * Static nested and Serializable, because serializing the outer object reaches each row.
     */
    public static class BalanceRecord implements Serializable {
        /**
         * type : 0
         * fromId : string
         * fromAccount : string
         * toId : string
         * toAccount : string
         * orderNo : string
         * amount : 0
         * explains : string
         * status : 0
         * createTime : string
         * token : {"name":"string","logo":"string","symbol":"string","decimals":"string","tokenType":"string","tokenId":"string","code":"string"}
         */

        private Integer type;
        private String fromId;
        private String fromAccount;
        private String toId;
        private String toAccount;
        private String orderNo;
        /**
         * Unlike the string amounts in the other beans, this is a primitive double. It can never
         * be null, so an absent value reads 0.0, and binary floating point cannot hold most
         * decimal fractions exactly; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double amount;
        private String explains;
        /**
         * Boxed, so null when absent; type follows the same rule, and unboxing either when unset
         * throws NullPointerException.
         */
        private Integer status;
        private String createTime;
        /**
         * Not among the keys in the sample comment above, but stored and returned the same way as
         * the other fields.
         */
        private String tradeNo;
        /**
         * Null until setToken runs, so reading getToken().getSymbol() needs a null check.
         */
        private Token token;

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public void setFromAccount(String fromAccount) {
            this.fromAccount = fromAccount;
        }

        public void setToId(String toId) {
            this.toId = toId;
        }

        public void setToAccount(String toAccount) {
            this.toAccount = toAccount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setExplains(String explains) {
            this.explains = explains;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Integer getType() {
            return type;
        }

        public String getFromId() {
            return fromId;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public String getToId() {
            return toId;
        }

        public String getToAccount() {
            return toAccount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public double getAmount() {
            return amount;
        }

        public String getExplains() {
            return explains;
        }

        public Integer getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Token getToken() {
            return token;
        }

        /**
         * Serializable as well, since serializing a record includes its token.
         */
        public static class Token  implements Serializable {
            /**
             * name : string
             * logo : string
             * symbol : string
             * decimals : string
             * tokenType : string
             * tokenId : string
             * code : string
             */

            private String name;
            private String logo;
            private String symbol;
            /**
             * Held as text with no numeric check, so a caller that needs a number must parse it.
             */
            private String decimals;
            private String tokenType;
            /**
             * tokenId and code are strings, and nothing here ties them to the name or symbol
             * fields.
             */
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
