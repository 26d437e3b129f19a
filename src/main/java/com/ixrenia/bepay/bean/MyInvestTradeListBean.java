/*
 * Models a paged list of investment trade records: code, msg, total and last at the top and rows
 * of MyInvestTradeBean. Each trade carries ids, trade type, principal, profit, fee, order amount,
 * rate, hold amount, status and dates as received, plus a nested Token for its currency. Setters
 * store and getters return values unchanged; amounts are strings, so any sum such as principal
 * plus profit minus fee is computed by callers. All classes implement Serializable, so the whole
 * list serializes in one piece.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class MyInvestTradeListBean implements Serializable {
    private Integer code;
    /**
     * A primitive, so false until set, whereas the boxed code and total read null instead.
     */
    private boolean last;
    private String msg;
    /**
     * Null before setRows is called, and afterwards holds the passed list reference without
     * copying it.
     */
    private List<MyInvestTradeBean> rows;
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
    public void setRows(List<MyInvestTradeBean> rows) {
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
    public List<MyInvestTradeBean> getRows() {
        return rows;
    }


    /**
     * Carries investId, tradeNo and orderNo as three separate fields that are set independently of
     * each other.
     */
    public static class MyInvestTradeBean implements Serializable {
        private Integer id;
        private String userId;// 用户Id
        private String investId;// 投资Id,赎回的投资Id
        private String tradeNo;// 订单号
        /**
         * Boxed, so a type never set reads null and matches neither listed code; comparisons
         * should use equals or check for null first.
         */
        private Integer tradeType;// 记录类型 0:买入 1:赎回
        private String principalAmount;// 本金
        private String profitAmount;// 收益
        private String feeAmount;// 手续费
        private String message;// 描述
        private String createTime;// 创建时间
        private String updateTime;// 修改时间


        /**
         * A field separate from principalAmount, and nothing here derives one from the other.
         */
        private String amount;//订单数量

        private String execRate;//年利率

        private Token token;

        /**
         * holdAmount and status have no meaning defined here and are passed through as set.
         */
        private String holdAmount;

        private Integer status;

        private String orderNo;

        /**
         * Kept as a string, so ordering or reformatting the date needs parsing by the caller.
         */
        private String incomeDate;//预计结息时间

        public void setIncomeDate(String incomeDate) {
            this.incomeDate = incomeDate;
        }

        public String getIncomeDate() {
            return incomeDate;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setHoldAmount(String holdAmount) {
            this.holdAmount = holdAmount;
        }

        public String getHoldAmount() {
            return holdAmount;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getStatus() {
            return status;
        }

        public void setExecRate(String execRate) {
            this.execRate = execRate;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getExecRate() {
            return execRate;
        }

        public String getAmount() {
            return amount;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Token getToken() {
            return token;
        }

        public void setId(Integer id) {
            this.id = id;
        }
        public void setUserId(String userId) {
            this.userId = userId;
        }
        public void setInvestId(String investId) {
            this.investId = investId;
        }
        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
        public void setTradeType(Integer tradeType) {
            this.tradeType = tradeType;
        }
        public void setPrincipalAmount(String principalAmount) {
            this.principalAmount = principalAmount;
        }
        public void setProfitAmount(String profitAmount) {
            this.profitAmount = profitAmount;
        }
        public void setFeeAmount(String feeAmount) {
            this.feeAmount = feeAmount;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
        public Integer getId() {
            return id;
        }
        public String getUserId() {
            return userId;
        }
        public String getInvestId() {
            return investId;
        }
        public String getTradeNo() {
            return tradeNo;
        }
        public Integer getTradeType() {
            return tradeType;
        }
        public String getPrincipalAmount() {
            return principalAmount;
        }
        public String getProfitAmount() {
            return profitAmount;
        }
        public String getFeeAmount() {
            return feeAmount;
        }
        public String getMessage() {
            return message;
        }
        public String getCreateTime() {
            return createTime;
        }
        public String getUpdateTime() {
            return updateTime;
        }


        /**
         * Has the same fields as the product list Token plus a nested token, but is a distinct
         * class, so the two cannot be assigned to each other.
         */
        public static class Token implements Serializable {
            private Integer id;
            private String name;
            private String logo;
            private String symbol;
            private String tokenType;
            private Integer decimals;
            private String tokenId;
            private String code;// 币种编号
            private Integer state;
            private String updateTime;

            /**
             * Refers to another instance of this same Token class, so tokens can chain to any
             * depth; a null token ends the chain, and code walking it has to stop there.
             */
            private Token token;

            public void setToken(Token token) {
                this.token = token;
            }

            /**
             * Returns null unless setToken was called on this instance.
             */
            public Token getToken() {
                return token;
            }

            public void setId(Integer id) {
                this.id = id;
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
            public void setTokenType(String tokenType) {
                this.tokenType = tokenType;
            }
            public void setDecimals(Integer decimals) {
                this.decimals = decimals;
            }
            public void setTokenId(String tokenId) {
                this.tokenId = tokenId;
            }
            public void setCode(String code) {
                this.code = code;
            }
            public void setState(Integer state) {
                this.state = state;
            }
            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
            public Integer getId() {
                return id;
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
            public String getTokenType() {
                return tokenType;
            }
            public Integer getDecimals() {
                return decimals;
            }
            public String getTokenId() {
                return tokenId;
            }
            public String getCode() {
                return code;
            }
            public Integer getState() {
                return state;
            }
            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}
