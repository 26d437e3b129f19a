package com.ixrenia.bepay.bean;

import java.io.Serializable;

/**
 * System notices (GET /app/base/notice/list). Only the nested MessageBean is used: the notice list
 * screen keeps the rows as JSON objects and turns the tapped one into a MessageBean.
 */
public class SystemNoticeListBean {

    /**
     * One system notice. Travels to SystemNoticeDetailActivity as a Serializable extra.
     */
    public static class MessageBean implements Serializable {
        /**
         * noticeTitle 通知标题
         * noticeContent 通知内容 (HTML)
         */

        private String noticeTitle;
        private String noticeContent;

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }
    }
}
