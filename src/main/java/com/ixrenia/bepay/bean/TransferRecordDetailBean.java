/*
 * Holds one transfer record's fields through plain accessors, including accountId, which the block
 * comment does not list; nothing here validates or derives any value.
 */
package com.ixrenia.bepay.bean;

public class TransferRecordDetailBean {

    /**
     * hash : 哈希
     * amount : 转账金额
     * cost : 手续费
     * accountType : 账户类型
     * actualAmount : 实际获得的金额
     * remark : 备注说明
     * transferId : 转账记录id
     * account : 被转账账户
     * direction : 方向
     * status : 状态
     */

    private String accountId;
    private String hash;
    /**
     * amount, cost and actualAmount are separate strings, and nothing here computes actualAmount
     * from amount and cost. Any arithmetic on the three needs parsing first.
     */
    private String amount;
    private String cost;
    /**
     * createTime and updateTime are kept as raw strings, so any time ordering or formatting needs
     * them parsed first.
     */
    private String createTime;
    /**
     * accountType and status are boxed Integers and are null until set, so branching on them must
     * handle null, and unboxing a null throws NullPointerException.
     */
    private Integer accountType;
    private String actualAmount;
    private String remark;
    private String updateTime;
    private String transferId;
    private String account;
    /**
     * direction is a string, so comparing it needs equals rather than ==.
     */
    private String direction;
    private Integer status;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCost() {
        return cost;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTransferId() {
        return transferId;
    }

    public String getAccount() {
        return account;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getStatus() {
        return status;
    }
}
