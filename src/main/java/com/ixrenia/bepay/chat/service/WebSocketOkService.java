package com.ixrenia.bepay.chat.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.UrlContainer;

import java.net.URI;

/**
 * 推送 socket 服务：登录后由 BaseActivity 启动并绑定，服务器推送 {"type":"NEW_MSG","content":sessionId}。
 * It is the same service as WebSocketService (the "handler" Messenger extra, ServiceBinder.getService(),
 * sendMessage(String), every received text sent on as what == 11, heartbeat and reconnect), so it
 * reuses that client and only sets the socket address from the app's server setting before the bind
 * connects.
 */
public class WebSocketOkService extends WebSocketService {

    private static final String TAG = "WebSocketOkService";

    /**
     * 推送 socket 与接口在同一主机上，端口为接口端口 + 1，例如接口 http://127.0.0.1:8866 对应
     * ws://127.0.0.1:8867/bepay/ws/{token}。
     */
    public static final int SOCKET_PORT_OFFSET = 1;

    /**
     * The token is appended straight after this path by WebSocketService.
     */
    public static final String SOCKET_PATH = "/bepay/ws/";

    private final ServiceBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // WebSocketService builds its URL from ChatActivity.chatUrl + token, so the address has to
        // be in place before its onBind connects.
        ChatActivity.chatUrl = getSocketUrl();
        CommLogger.d(TAG, "onBind: socket address " + ChatActivity.chatUrl);
        super.onBind(intent);
        return binder;
    }

    /**
     * 内部类，Client的辅助Binder类，通过getService()即可在Client类中获取该Service的实例。
     */
    public final class ServiceBinder extends Binder {
        public WebSocketOkService getService() {
            return WebSocketOkService.this;
        }
    }

    /**
     * Turns the API domain (UrlContainer, set from R.string.official_domain) into the socket
     * address: http becomes ws and https becomes wss, on the same host, on the API port + 1.
     */
    public static String getSocketUrl() {
        try {
            URI api = new URI(UrlContainer.getReqUrl().trim());
            String scheme = "https".equalsIgnoreCase(api.getScheme()) ? "wss" : "ws";
            int port = api.getPort();
            if (port == -1) {
                port = "wss".equals(scheme) ? 443 : 80;
            }
            return scheme + "://" + api.getHost() + ":" + (port + SOCKET_PORT_OFFSET) + SOCKET_PATH;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
