/*
 * Describes one advertisement in full: limits, amounts, price and pricing type, status, payment
 * methods, currency, token and the advertiser's verification details and name. Three static nested
 * classes model the parts, each with its own fields: PayMethod for each accepted payment way,
 * Currency for the currency unit, and Token for the traded token. Every value passes through plain
 * accessors with no checks. Reference fields are null until set, while the two boolean flags
 * default to false.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class UserNeedDetailBean {
    /**
     * limitMax : 交易上限
     * needNo : 广告号
     * available : 剩余数量
     * description : 广告说明
     * type : 类型
     * userId : 用户id
     * createTime : 创建时间
     * price : 当前价格
     * limitMin : 交易下限
     * status : 状态
     */

    private String amount;
    /**
     * amount, available, limitMin, limitMax and price are strings, so checking a value against the
     * limits or against available needs them parsed first. Nothing here enforces that limitMin
     * does not exceed limitMax.
     */
    private String limitMax;
    private String needNo;
    private String available;
    private String description;
    private String updateTime;
    /**
     * type is a boxed Integer here, while PublishAdvertisementBean keeps Type as a String. Moving
     * a value between the two needs conversion, and unboxing a null type or status throws
     * NullPointerException.
     */
    private Integer type;
    private String userId;
    private String createTime;
    private String price;
    /**
     * The list is stored and returned by reference with no copy, so later changes to the list a
     * caller passed in or got back show up in this bean. It is null, not empty, until set.
     */
    private List<PayMethod> payMethod;
    private Integer id;
    private String limitMin;
    private Integer status;

    private Currency currency;
    /**
     * verify and verifyLimit are primitive booleans, so a value that was never set reads as false
     * and cannot be told apart from an explicit false; their getters use the is prefix.
     */
    private boolean verify;

    private Token token;
    /**
     * verifyLimit : 广告商是否已开启实名认证
     * externalName : 广告商收款姓名
     */

    private String externalName;
    private boolean verifyLimit;
    /**
     * payTime is a boxed Integer here, while PublishAdvertisementBean keeps PayTime as a string,
     * so moving a value between the two needs conversion.
     */
    private Integer payTime;
    /**
     * priceType is a free string; nothing here restricts it to a fixed set of values.
     */
    private String priceType;

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPayTime(Integer payTime) {
        this.payTime = payTime;
    }

    public void setVerifyLimit(boolean verifyLimit) {
        this.verifyLimit = verifyLimit;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public void setExternalName(String externalName) {
        this.externalName = externalName;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Integer getPayTime() {
        return payTime;
    }

    public boolean isVerifyLimit() {
        return verifyLimit;
    }

    public Token getToken() {
        return token;
    }

    public String getExternalName() {
        return externalName;
    }

    public boolean isVerify() {
        return verify;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLimitMax(String limitMax) {
        this.limitMax = limitMax;
    }

    public void setNeedNo(String needNo) {
        this.needNo = needNo;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPayMethod(List<PayMethod> payMethod) {
        this.payMethod = payMethod;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLimitMin(String limitMin) {
        this.limitMin = limitMin;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getLimitMax() {
        return limitMax;
    }

    public String getNeedNo() {
        return needNo;
    }

    public String getAvailable() {
        return available;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPrice() {
        return price;
    }

    public List<PayMethod> getPayMethod() {
        return payMethod;
    }

    public Integer getId() {
        return id;
    }

    public String getLimitMin() {
        return limitMin;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Holds one accepted payment way with string id and wayId fields and a title. Its ids are
     * strings, unlike the Integer ids of SystemPaywayBean, so comparing across the two needs
     * conversion.
     */
    public static class PayMethod {

        private String id;
        private String wayId;
        private String title;

        public void setId(String id) {
            this.id = id;
        }

        public void setWayId(String wayId) {
            this.wayId = wayId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public String getWayId() {
            return wayId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Describes the currency unit attached to the advertisement. id and status are boxed and read
     * as null until set, while logo, currency, symbol and updateTime are strings.
     */
    public static class Currency {
        private Integer id;
        private String logo;
        private String currency;
        private String symbol;
        private String updateTime;
        private Integer status;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public Integer getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getCurrency() {
            return currency;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getStatus() {
            return status;
        }
    }

    /**
     * Describes the traded token with the same code, symbol, name, decimals, tokenId, tokenType
     * and logo fields as SupportCurrencyTypeBean, plus id, updateTime and state. The two are
     * unrelated types, so moving data between them means copying fields one by one. Its fields are
     * all String or Integer, so Serializable can write it.
     */
    public static class Token implements Serializable {

        private String code;
        private String symbol;
        private Integer id;
        private String name;
        /**
         * decimals is a string here too, so scaling amounts by it needs parsing first.
         */
        private String decimals;
        private String updateTime;
        private Integer state;
        private String tokenId;
        private String tokenType;
        private String logo;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getId() {
            return id;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getState() {
            return state;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDecimals(String decimals) {
            this.decimals = decimals;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDecimals() {
            return decimals;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getTokenType() {
            return tokenType;
        }

        public String getLogo() {
            return logo;
        }
    }
}
