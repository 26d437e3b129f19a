package com.ixrenia.bepay.bean;

import java.util.List;

/**
 * One page of chat messages, the whole reply of GET /bepay/chat/list, /bepay/chat/list/byid/old and
 * /bepay/chat/list/byid/new. Rows come newest first.
 */
public class ChatRecordBean {

    private Integer code;
    private String msg;
    /**
     * May be null when the reply has no rows.
     */
    private List<ChatRecord> rows;

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRows(List<ChatRecord> rows) {
        this.rows = rows;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChatRecord> getRows() {
        return rows;
    }

    /**
     * One message. Same fields as MessageListBean.MessageBean.LastMessage, but id, senderId and type
     * are primitive ints here.
     */
    public static class ChatRecord {
        /**
         * id 消息id (翻页锚点)
         * senderId 发送人id, -1 为系统
         * type 1 文字, 2 图片, 其它 系统通知(content 为 {"title","content"})
         * content 内容
         * show 空 所有人可见, 否则仅该 uid 可见
         * createTime 发送时间
         */

        private int id;
        private int senderId;
        private int type;
        private String content;
        private String show;
        private String createTime;

        public void setId(int id) {
            this.id = id;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public int getSenderId() {
            return senderId;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getShow() {
            return show;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
