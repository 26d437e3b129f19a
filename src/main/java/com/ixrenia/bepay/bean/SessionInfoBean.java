package com.ixrenia.bepay.bean;

/**
 * A chat session, the data of GET /bepay/chat/session and /bepay/chat/session/self.
 */
public class SessionInfoBean {

    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
