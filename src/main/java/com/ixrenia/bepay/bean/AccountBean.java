package com.ixrenia.bepay.bean;

/**
 * The signed-in user's account, the data of GET /bepay/user/info/.
 */
public class AccountBean {

    /**
     * username 登录邮箱
     * uid 用户编号, 如 "BP000123"
     * externalName 对外显示名称
     */

    private String username;
    private String uid;
    private String externalName;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setExternalName(String externalName) {
        this.externalName = externalName;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getExternalName() {
        return externalName;
    }
}
