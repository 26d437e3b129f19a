package com.ixrenia.bepay.bean;

/**
 * A chat message to send. Only the inner ChatMessageForm is serialized and posted to
 * /bepay/chat/send; the wrapper itself is never sent.
 */
public class SendmsgBean {

    private ChatMessageForm chatMessageForm;

    public void setChatMessageForm(ChatMessageForm chatMessageForm) {
        this.chatMessageForm = chatMessageForm;
    }

    public ChatMessageForm getChatMessageForm() {
        return chatMessageForm;
    }

    /**
     * The request body: {"sessionId":…,"type":…,"content":…}. The getters are what fastjson
     * writes out.
     */
    public static class ChatMessageForm {
        /**
         * sessionId 会话id
         * type 消息类型: 1 文字, 2 图片
         * content 文字内容或图片地址
         */

        private String sessionId;
        private String type;
        private String content;

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
