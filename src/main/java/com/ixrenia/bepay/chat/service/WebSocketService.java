/*
 * Keeps one websocket connection to the chat server open for a bound caller and forwards each
 * received text frame to the caller's Messenger as a message whose what is 11. Binding reads the
 * room id, user id and Messenger from the Intent, then builds and connects the client, with the
 * stored token appended to the chat URL. A heartbeat runnable on HeartHandler runs every 5000 ms:
 * it re-posts itself while the socket is open, reconnects it when closed, and rebuilds the client
 * when the field is null. sendMessage writes text only to an existing, unclosed client. onDestroy
 * closes the socket and drops all pending heartbeats.
 */
package com.ixrenia.bepay.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLParameters;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketService extends Service {

    private static final String TAG = "WebSocketService鹅鹅鹅";
    //心跳频率 单位毫秒
    private static final long HEART_BEAT_RATE = 5000;

    /**
     * Created when the service instance is constructed, so the heartbeat runs on the looper of the
     * thread that builds the service.
     */
    private final HeartHandler mHeartHandler = new HeartHandler(this);

    /**
     * Set only by the first bind whose Intent carries it; later binds keep this Messenger even if
     * they pass a different one.
     */
    private Messenger mMessenger;

    /**
     * Replaced by every initSocketClient call; the heartbeat and sendMessage always act on
     * whichever client is stored here at that moment.
     */
    private WebSocketClient client;

    private ServiceBinder binder = new ServiceBinder();

    //聊天室号
    private String roomId;

    //当前用户id
    private String userId;


    public WebSocketService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        roomId = intent.getStringExtra("roomId");
        userId = intent.getStringExtra("userId");
        if (mMessenger == null) {
            // The "handler" extra must hold a Messenger, or this cast throws ClassCastException.
            mMessenger = (Messenger) intent.getExtras().get("handler");
        }

        // Each bind builds a new client that replaces the field; the connect attempt runs on the
        // client's own thread.
        initSocketClient();

        return binder;
    }

    @Override
    public void onCreate() {
        //在Service第一次被创建时调用
        super.onCreate();
        CommLogger.d(TAG,"onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            CommLogger.d(TAG,"onDestroy: socket service onDestroy()");
            client.close();
            // Passing null removes every pending heartbeat, which stops the loop from reconnecting
            // after the service is gone.
            mHeartHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内部类，Client的辅助Binder类，通过getService()即可在Client类中获取该Service的实例。
     */
    public final class ServiceBinder extends Binder {
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    public void initSocketClient() {
        // The token is part of the URL itself, which is why onOpen logs only chatUrl.
        String webSocketUrl = ChatActivity.chatUrl + CommUtils.getPreference("token");
        try {
            client = new WebSocketClient(new URI(webSocketUrl), new Draft_6455()) {
                @Override
                public void onWebsocketPong(WebSocket conn, Framedata f) {
                    super.onWebsocketPong(conn, f);
                    CommLogger.d(TAG, "onWebsocketPong: " + f.getPayloadData().toString());
                    CommLogger.d(TAG, "onWebsocketPong: socket ping" + f.getOpcode());
                }

                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    CommLogger.d(TAG, "onOpen: ");
                    // 不记录token
                    CommLogger.d(TAG, "onOpen: "+" address" + ChatActivity.chatUrl);
                }

                @Override
                public void onMessage(String message) {
                    CommLogger.d(TAG, "onMessage: socket接收服务器发来的消息:" + message);
                    Message msg = Message.obtain();
                    // The receiving Handler must check for 11 to recognise a server text frame;
                    // obj carries the text unchanged.
                    msg.what = 11;
                    msg.obj = message;
                    try {
                        mMessenger.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    CommLogger.d(TAG, "onError: " + ex);
                    // Any socket error restarts the heartbeat, which reconnects a closed socket
                    // 5000 ms later.
                    mHeartHandler.removeCallbacks(heartBeatRunnable);
                    mHeartHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    CommLogger.d(TAG, "onClose: ");
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    super.onMessage(bytes);
                    CommLogger.d(TAG, "onMessage: socket bytebuffer bytes---" + bytes);
                }

                @Override
                protected void onSetSSLParameters(SSLParameters sslParameters) {
                    try {
                        super.onSetSSLParameters(sslParameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };
            //开启心跳检测
            mHeartHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            // The heartbeat is posted before the connect starts, so it runs 5000 ms later
            // whether or not this connect succeeds.
            client.connect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMessage(String msg) {
        // A client still in its handshake is not closed and passes this check; if send then
        // throws, the exception is caught below and the message is dropped.
        if (client == null || client.isClosed()) {
            CommLogger.d(TAG, "sendMessage: client is null or closed");
        } else {
            try {
                client.send(msg);
                CommLogger.d(TAG, "sendMessage: 发送---" + msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The weak reference keeps pending heartbeat posts from holding the service in memory; posted
     * Runnables run directly and never reach handleMessage.
     */
    private static class HeartHandler extends Handler {
        private final WeakReference<WebSocketService> mService;

        public HeartHandler(WebSocketService service) {
            mService = new WeakReference<WebSocketService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            WebSocketService service = mService.get();
        }

    }

    /**
     * One tick has three outcomes: an open client re-posts the tick, a closed one goes to
     * reconnectWs, which schedules the next tick itself, and a null one is rebuilt by
     * initSocketClient, which also posts a fresh tick.
     */
    private final Runnable heartBeatRunnable = new Runnable() {

        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                } else {
                    // This re-post keeps the loop alive: with an open socket, ticks run at 5000,
                    // 10000, 15000 ms and so on.
                    mHeartHandler.postDelayed(this, HEART_BEAT_RATE);
                }

            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
            }
        }
    };

    /**
     * 重新连接
     */
    private void reconnectWs() {
        // Removing first leaves at most one heartbeat pending, so repeated closes don't stack
        // parallel loops.
        mHeartHandler.removeCallbacks(heartBeatRunnable);
        try {
            mHeartHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            // Runs on a separate thread, so neither mHeartHandler's looper nor the websocket's
            // own thread blocks on it.
            final WebSocketClient reconnectClient = client;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits until the handshake succeeds or fails; any failure is only logged,
                        // and the next tick checks isClosed again.
                        reconnectClient.reconnectBlocking();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
