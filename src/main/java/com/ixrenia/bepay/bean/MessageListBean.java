/*
 * Holds one page of message sessions: code, msg, total and a last flag beside the rows. Each row
 * is a MessageBean, which holds its latest message as a LastMessage. All three classes implement
 * Serializable, so the tree can go through Java serialization as long as the List placed in rows
 * is itself serializable. None declares a serialVersionUID, so changing fields breaks reading
 * earlier serialized copies. The last flag and total are stored as given and are not derived from
 * rows.
 */
package com.ixrenia.bepay.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {

    private Integer total;
    private Integer code;
    private String msg;
    /**
     * A primitive boolean, so it reads false when never set, which cannot be told apart from an
     * explicit false.
     */
    private boolean last;
    private List<MessageBean> rows;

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

    public void setRows(List<MessageBean> rows) {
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

    public List<MessageBean> getRows() {
        return rows;
    }

    public static class MessageBean implements Serializable {
        /**
         * The session id appears both here and in LastMessage; nothing keeps the two equal.
         */
        private String sessionId;
        private Integer type;
        private String title;
        /**
         * An Integer wrapper; unboxing it before setNumber is called throws NullPointerException.
         */
        private Integer number;
        private LastMessage lastMessage;

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public void setLastMessage(LastMessage lastMessage) {
            this.lastMessage = lastMessage;
        }

        public String getSessionId() {
            return sessionId;
        }

        public Integer getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public Integer getNumber() {
            return number;
        }

        public LastMessage getLastMessage() {
            return lastMessage;
        }

        public static class LastMessage implements Serializable{
            /**
             * id is a String while senderId and type are Integer wrappers, so mixing them needs
             * explicit conversion.
             */
            private String id;
            private String sessionId;
            private Integer senderId;
            private Integer type;
            private String content;
            /**
             * show is stored as text, not a boolean, so a caller must compare its content rather
             * than test it directly.
             */
            private String show;
            /**
             * Raw text, not parsed into a time type.
             */
            private String createTime;

            public void setId(String id) {
                this.id = id;
            }

            public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
            }

            public void setSenderId(Integer senderId) {
                this.senderId = senderId;
            }

            public void setType(Integer type) {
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

            public String getId() {
                return id;
            }

            public String getSessionId() {
                return sessionId;
            }

            public Integer getSenderId() {
                return senderId;
            }

            public Integer getType() {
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
}
