package com.ixrenia.bepay.chat.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 聊天页面的 socket 服务：ChatActivity 绑定它，收到 NEW_MSG 后拉取新的聊天记录。
 * Same socket and contract as WebSocketOkService; only the binder type differs, because
 * ChatActivity casts the IBinder to this class's ServiceBinder.
 */
public class WebChatSocketOkService extends WebSocketOkService {

    private final ServiceBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return binder;
    }

    /**
     * 内部类，Client的辅助Binder类，通过getService()即可在Client类中获取该Service的实例。
     */
    public final class ServiceBinder extends Binder {
        public WebChatSocketOkService getService() {
            return WebChatSocketOkService.this;
        }
    }
}
