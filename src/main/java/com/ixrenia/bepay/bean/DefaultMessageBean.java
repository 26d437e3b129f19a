package com.ixrenia.bepay.bean;

/**
 * The default chat message, the data of GET /bepay/chat/default.
 */
public class DefaultMessageBean {

    /**
     * type 1 文字, 其它 图片
     * content 文字内容或图片地址
     */

    private int type;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
