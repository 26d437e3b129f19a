/*
 * Holds one verification code issued for a card: an id, card number, code and creation time. All
 * four are Strings that stay null until set, with plain setters and getters and no checks.
 */
package com.ixrenia.bepay.bean;

public class CardVerifyCodeBean {

    private String id;
    private String cardNo;
    private String code;
    private String createTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }
}
