package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of buy/sell needs (ads), the whole reply of GET /bepay/user/need/all/list and
 * /bepay/user/need/self/list. BuySellCoinNeedBean is its newer twin; the two cannot share types
 * because the callers read verifyLimit, currency, type and status differently (see UserNeedBean).
 */
public class MarketUserNeedBean implements Serializable {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows; total counts all matching rows, not this page.
     */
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

    public List<UserNeedBean> getRows() {
        return rows;
    }

    /**
     * One need (ad). Travels to the buy/sell screens as a Serializable extra.
     * Unlike BuySellCoinNeedBean.UserNeedBean: verifyLimit is an int (1 no limit, 2 real name
     * required), currency is plain text, type and status are primitive ints.
     */
    public static class UserNeedBean implements Serializable {
        /**
         * id 需求id
         * needNo 需求编号
         * userId 发布人id
         * externalName 发布人显示名称 (非空)
         * type 1 买, 其它 卖
         * status 1 进行中
         * code 代币代码
         * currency 法币
         * amount 总数量
         * available 剩余数量
         * price 单价 (分); priceType 不为 "1" 时为百分比偏移
         * priceType 1 固定价格
         * limitMin 单笔最小 (分)
         * limitMax 单笔最大 (分)
         * payTime 付款时限 (分钟)
         * payMethod 支付方式: 逗号分隔的文本或 PayMethod 数组的 JSON 文本
         * description 交易说明
         * verify 发布人是否已实名
         * verifyLimit 1 不限, 2 需实名
         */

        private Integer id;
        private String needNo;
        private String userId;
        private String externalName;
        private int type;
        private int status;
        private String code;
        private String currency;
        private String amount;
        private String available;
        private String price;
        private String priceType;
        private String limitMin;
        private String limitMax;
        private String payTime;
        private String payMethod;
        private String description;
        private boolean verify;
        private int verifyLimit;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setNeedNo(String needNo) {
            this.needNo = needNo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setExternalName(String externalName) {
            this.externalName = externalName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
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

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public void setLimitMin(String limitMin) {
            this.limitMin = limitMin;
        }

        public void setLimitMax(String limitMax) {
            this.limitMax = limitMax;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setVerify(boolean verify) {
            this.verify = verify;
        }

        public void setVerifyLimit(int verifyLimit) {
            this.verifyLimit = verifyLimit;
        }

        public Integer getId() {
            return id;
        }

        public String getNeedNo() {
            return needNo;
        }

        public String getUserId() {
            return userId;
        }

        public String getExternalName() {
            return externalName;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getCurrency() {
            return currency;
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

        public String getPriceType() {
            return priceType;
        }

        public String getLimitMin() {
            return limitMin;
        }

        public String getLimitMax() {
            return limitMax;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getPayMethod() {
            return payMethod;
        }

        public String getDescription() {
            return description;
        }

        public boolean isVerify() {
            return verify;
        }

        public int getVerifyLimit() {
            return verifyLimit;
        }
    }

    /**
     * One pay method of a need, parsed from UserNeedBean.payMethod. Same shape as
     * BuySellCoinNeedBean.PayMethod.
     */
    public static class PayMethod {
        /**
         * title 支付方式名称
         * price 该支付方式的价格 (分)
         */

        private String title;
        private String price;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
