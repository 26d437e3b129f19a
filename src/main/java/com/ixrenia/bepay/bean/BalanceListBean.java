/*
 * Carries one page of balance entries: the outer object has the paging and status fields and a
 * list of Balance rows. Balance is a flat holder whose fields cover the keys in its sample comment
 * plus further ones such as hash, fee, cashTime and transferId. Every setter stores its argument
 * and every getter returns it unchanged. Neither class implements Serializable, unlike BalanceBean
 * and BalanceRecordBean, so these objects cannot be written with Java object serialization.
 */
package com.ixrenia.bepay.bean;

import java.util.List;

public class BalanceListBean {
    /**
     * total : 0
     * code : 0
     * msg : string
     * last : true
     * rows : [{"id":0,"userId":0,"walletId":"string","orderNo":"string","tradeId":"string","token":"string","amount":"string","status":0,"createTime":"string","updateTime":"string"}]
     */

    private Integer total;
    /**
     * Boxed, so null when absent, as is total.
     */
    private Integer code;
    private String msg;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean last;
    /**
     * Kept and returned by reference, and null if never set.
     */
    private List<Balance> rows;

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

    public void setRows(List<Balance> rows) {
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

    public List<Balance> getRows() {
        return rows;
    }

    /**
     * Static nested, so rows can be built without an outer instance.
     */
    public static class Balance {
        /**
         * id : 0
         * userId : 0
         * walletId : string
         * orderNo : string
         * tradeId : string
         * account : string
         * token : string
         * amount : string
         * status : 0
         * createTime : string
         * updateTime : string
         */

        private Integer id;
        /**
         * An Integer here but a String in BalanceBean, so values from the two classes must be
         * converted before they are compared.
         */
        private Integer userId;
        private String walletId;
        private String orderNo;
        private String tradeId;
        private String token;
        /**
         * amount, walletAmount, fee and actualAmount are text, so this class does no arithmetic or
         * rounding; for example, actualAmount is not computed here from amount and fee.
         */
        private String amount;
        private Integer status;
        private String toAccount;
        private String otherName;
        private String createTime;
        private String updateTime;
        /**
         * changeType, type and status are boxed Integers that stay null when absent. Unboxing
         * them, as in a switch on getType(), throws NullPointerException in that case.
         */
        private Integer changeType;
        private Integer type;
        private String walletAmount;
        private String account;

        /**
         * hash, cashTime, fee and transferId are plain text with no format checks.
         */
        private String hash;
        private String cashTime;
        private String fee;
        private String transferId;

        public void setTransferId(String transferId) {
            this.transferId = transferId;
        }

        public String getTransferId() {
            return transferId;
        }

        public void setToAccount(String toAccount) {
            this.toAccount = toAccount;
        }

        public String getToAccount() {
            return toAccount;
        }

        public void setCashTime(String cashTime) {
            this.cashTime = cashTime;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getCashTime() {
            return cashTime;
        }

        public String getHash() {
            return hash;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setActualAmount(String actualAmount) {
            this.actualAmount = actualAmount;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getFee() {
            return fee;
        }

        public String getActualAmount() {
            return actualAmount;
        }

        public String getAccount() {
            return account;
        }

        /**
         * Declared after the accessors that use it, which Java allows because field order in a
         * class body does not limit access from methods.
         */
        private String actualAmount;

        public void setOtherName(String otherName) {
            this.otherName = otherName;
        }

        public String getOtherName() {
            return otherName;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getType() {
            return type;
        }

        public void setWalletAmount(String walletAmount) {
            this.walletAmount = walletAmount;
        }

        public void setChangeType(Integer changeType) {
            this.changeType = changeType;
        }

        public String getWalletAmount() {
            return walletAmount;
        }

        public Integer getChangeType() {
            return changeType;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setWalletId(String walletId) {
            this.walletId = walletId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setAmount(String amount) {
            this.amount = amount;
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

        public Integer getUserId() {
            return userId;
        }

        public String getWalletId() {
            return walletId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTradeId() {
            return tradeId;
        }

        public String getToken() {
            return token;
        }

        public String getAmount() {
            return amount;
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
}
