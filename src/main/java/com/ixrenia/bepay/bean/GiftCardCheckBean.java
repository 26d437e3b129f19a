package com.ixrenia.bepay.bean;

import java.io.Serializable;

/**
 * A gift code checked before it is opened, the data of POST /bepay/gift/receive/check. Travels to
 * OpenGiftCardActivity as a Serializable extra.
 */
public class GiftCardCheckBean implements Serializable {

    /**
     * name 发送人名称
     * remark 留言
     * token 领取凭证
     */

    private String name;
    private String remark;
    private String token;

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getToken() {
        return token;
    }
}
