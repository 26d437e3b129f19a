/*
 * Holds one page of a buy/sell need listing: a response code and message, a total count, a last
 * flag and a list of UserNeedBean rows. Each row points at its own Currency and Token. Every
 * method only stores or returns a field, with no validation, copying or conversion. The outer
 * class and its Token, Currency and UserNeedBean types implement Serializable, while PayMethod
 * does not. Prices, amounts and limits are Strings taken as given, so comparing an amount against
 * limitMin or limitMax requires parsing them elsewhere.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class BuySellCoinNeedBean implements Serializable {

    /**
     * total and code are boxed Integers that stay null until set. Unboxing either one while unset
     * throws NullPointerException.
     */
    private Integer total;
    private Integer code;
    private String msg;
    /**
     * Being a primitive, last reads false until set, so an unset value and an explicit false look
     * the same.
     */
    private boolean last;
    private List<UserNeedBean> rows;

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

    /**
     * Keeps the caller's List itself, not a copy. Adding to or removing from that list later
     * changes what getRows returns, and getRows returns null if rows was never set.
     */
    public void setRows(List<UserNeedBean> rows) {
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

    public List<UserNeedBean> getRows() {
        return rows;
    }

    /**
     * verify and verifyLimit are primitive booleans that read false until set. Every other field
     * is a nullable reference.
     */
    public static class UserNeedBean implements Serializable {
        private boolean verify;
        private boolean verifyLimit;
        private String userId;
        private Integer id;
        private Integer type;
        private String amount;
        /**
         * available is a separate String beside amount. Nothing here keeps available at or below
         * amount, so that relation holds only as far as the supplied data makes it hold.
         */
        private String available;
        private String price;
        private String payTime;
        /**
         * limitMin and limitMax are Strings with no ordering check, so a row can hold a minimum
         * above its maximum.
         */
        private String limitMin;
        private String limitMax;
        private String description;
        private Integer status;
        private String needNo;
        private String externalName;
        private String createTime;
        private String updateTime;
        private Currency currency;
        private Token token;
        private String priceType;
        /**
         * payMethod is a single String, not a PayMethod value or a list of them.
         */
        private String payMethod;

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Token getToken() {
            return token;
        }

        public void setCurrency(Currency currency) {
            this.currency = currency;
        }

        public Currency getCurrency() {
            return currency;
        }

        public void setVerifyLimit(boolean verifyLimit) {
            this.verifyLimit = verifyLimit;
        }

        /**
         * Uses the get prefix, while verify uses is. Both forms are valid JavaBeans getters for a
         * primitive boolean.
         */
        public boolean getVerifyLimit() {
            return verifyLimit;
        }

        public void setVerify(boolean verify) {
            this.verify = verify;
        }

        public boolean isVerify() {
            return verify;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayTime() {
            return payTime;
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

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNeedNo(String needNo) {
            this.needNo = needNo;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAvailable(String available) {
            this.available = available;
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

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStatus(Integer status) {
            this.status = status;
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

        public String getNeedNo() {
            return needNo;
        }

        public Integer getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getAvailable() {
            return available;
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

        public String getPayMethod() {
            return payMethod;
        }

        public String getDescription() {
            return description;
        }

        public Integer getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }

    /**
     * Has the same fields as BuyCoinOrderBean.Order.Token but is a separate type, so values cannot
     * be assigned across the two without copying each field.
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
     * Has Token's fields plus a currency String. As in Token, every field is a String that
     * defaults to null.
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

    /**
     * Unlike the other nested types, PayMethod does not implement Serializable. Its price is a
     * String, like the prices in the rows.
     */
    public static class PayMethod {

        private String id;
        private String title;
        private String price;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }


}
