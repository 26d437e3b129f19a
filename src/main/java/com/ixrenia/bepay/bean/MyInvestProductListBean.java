/*
 * Models a paged list of investment products: code, msg, total and the last flag sit at the top,
 * rows holds InvestProduct entries, and each InvestProduct has a nested Token describing its
 * currency. Values are stored by plain setters and returned by getters without validation; amounts
 * and rates stay strings, so arithmetic on them is left to callers. All three classes implement
 * Serializable, so a full list with its products and tokens serializes together.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class MyInvestProductListBean implements Serializable {
    private Integer code;
    /**
     * A primitive boolean, so it reads false until setLast is called, while the boxed code and
     * total read null.
     */
    private boolean last;
    private String msg;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getRows.
     */
    private List<InvestProduct> rows;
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
    public boolean isLast() {
        return last;
    }
    public List<InvestProduct> getRows() {
        return rows;
    }

    /**
     * One held product: buyAmount, execRate, profitAmount and redeemFee are strings, while
     * investStatus and rateType are Integers that read null when never set.
     */
    public static class InvestProduct implements Serializable {
        private String productId;// 产品Id
        private String investId;// 投资记录Id
        private String productName;// 产品名称
        private String buyAmount;// 买入数量
        private String execRate;// 收益率
        private String profitAmount;// 预期收益
        private String redeemFee;// 赎回手续费
        private Integer investStatus;// 投资状态 0:冻结中 1:计息中 2:已结息 3:已赎回

        /**
         * Null until setToken is called, so a caller showing the symbol or logo must check it
         * before reading.
         */
        private Token token;

        private Integer rateType;

        public void setRateType(Integer rateType) {
            this.rateType = rateType;
        }

        public Integer getRateType() {
            return rateType;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Token getToken() {
            return token;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
        public void setInvestId(String investId) {
            this.investId = investId;
        }
        public void setProductName(String productName) {
            this.productName = productName;
        }
        public void setBuyAmount(String buyAmount) {
            this.buyAmount = buyAmount;
        }
        public void setExecRate(String execRate) {
            this.execRate = execRate;
        }
        public void setProfitAmount(String profitAmount) {
            this.profitAmount = profitAmount;
        }
        public void setRedeemFee(String redeemFee) {
            this.redeemFee = redeemFee;
        }
        public void setInvestStatus(Integer investStatus) {
            this.investStatus = investStatus;
        }
        public String getProductId() {
            return productId;
        }
        public String getInvestId() {
            return investId;
        }
        public String getProductName() {
            return productName;
        }
        public String getBuyAmount() {
            return buyAmount;
        }
        public String getExecRate() {
            return execRate;
        }
        public String getProfitAmount() {
            return profitAmount;
        }
        public String getRedeemFee() {
            return redeemFee;
        }
        public Integer getInvestStatus() {
            return investStatus;
        }

        /**
         * This Token is a separate class from MyInvestTradeListBean.MyInvestTradeBean.Token and
         * from BuyCoinOrderBean.Order.Token, so an instance cannot be assigned to either without
         * copying its fields.
         */
        public static class Token implements Serializable {
            private Integer id;
            private String name;// 币名称
            private String logo;// logo
            private String symbol;// 简称
            private String tokenType;// 币地址类型
            /**
             * Only stored here; nothing in this class applies decimals to buyAmount or
             * profitAmount.
             */
            private Integer decimals;// 精度
            private String tokenId;// 代币id
            private String code;// 币种编号
            /**
             * An Integer, so a state never set reads null, which matches neither listed value.
             */
            private Integer state;// 状态：0启用1禁用
            private String updateTime;// 修改时间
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
