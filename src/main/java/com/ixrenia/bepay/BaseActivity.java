/*
 * Base activity that other screens extend to share language setup and a WebSocket-driven
 * notification banner. On creation it registers a non-exported receiver for language refresh,
 * applies the stored language to resources and to NetRequest, and (re)starts and binds
 * WebSocketOkService when a "token" preference is present. The service posts back through a
 * Messenger wrapping mHandler, whose code-11 messages reach getMessage after a 2 s delay.
 * getMessage refreshes unread counts and the message list, and for "NEW_MSG" shows a drop-down
 * popup that the shared 5 s countDownTimer dismisses. The popup is anchored to the static
 * mActivity, so a subclass must call setmCurrentContext (as in onResume) beforehand.
 */
package com.ixrenia.bepay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.account.ui.MessageListActivity;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.chat.service.WebSocketOkService;
import com.ixrenia.bepay.language.LanguageUtils;
import com.ixrenia.bepay.language.Store;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseAc";
    /**
     * Static, so every instance shares them and the last setmCurrentContext caller wins;
     * initMessagePop anchors the popup to mActivity's decor view and builds the chat Intent from
     * mCurrentContext.
     */
    public static Activity mActivity;
    public static Context mCurrentContext;
    public PopupWindow messagePopupWindow;
    private WebSocketOkService socketService;
    private ServiceConnection serviceConnection;
    /**
     * Wrapped in a Messenger by openSocket and handed to the service so it can deliver socket
     * messages back to this activity's looper.
     */
    private final WebSocketHandler mHandler = new WebSocketHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.action");
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the matching unregisterReceiver
        // is in onDestroy, so each onCreate must pair with it.
        registerReceiver(myBroadcastReceive,filter, RECEIVER_NOT_EXPORTED);//注册广播
        changeAppLanguage();
        // A null or empty token goes to closeSoket, which here does nothing because
        // serviceConnection is still null during onCreate.
        if (CommUtils.getPreference("token")==null||CommUtils.getPreference("token").equals("")) {
            closeSoket();
        } else {
            openSocket();
        }
    }

    public  void setmCurrentContext(Context context) {
        mCurrentContext = context;
        // The cast throws ClassCastException if the context is not an Activity, e.g. an
        // application context.
        mActivity= (Activity) mCurrentContext;
        CommLogger.d("設置mcontext:"+context);
    }

    public  void changeAppLanguage( ) {
        String language = Store.getLanguageLocal(this);
        CommLogger.d("修改语言："+language);
        // With nothing stored, only the request language follows the device; the resource
        // configuration is left as it is.
        if(language==null||"".equals(language)){
            CommLogger.d("修改语言： 是空的");
            NetRequest.setLanguageStr(LanguageUtils.getCurrentLanguage());
        }else{
            NetRequest.setLanguageStr(language);
            // Only the four codes below get a locale; any other stored code leaves it null, and
            // that null is what is written into the configuration.
            Locale locale = null;
            if (language.equals("zh_CN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else if (language.equals("zh_TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (language.equals("en")||language.equals("en_US")) {
                // Both "en" and "en_US" give language "en" with Locale.ENGLISH's country, which is
                // the empty string.
                locale = new Locale("en", Locale.ENGLISH.getCountry());
            }else if (language.equals("ar")){
                locale = new Locale("ar", "SA" ,"");
            }

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            config.locale = locale;
            // This updates the shared Resources, but views already inflated keep their old text,
            // which is why the receiver calls recreate() right after.
            resources.updateConfiguration(config, dm);
        }

    }

    BroadcastReceiver myBroadcastReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Only broadcasts whose "msg" extra equals EVENT_REFRESH_LANGUAGE react; others on the
           // same action are ignored.
           if( "EVENT_REFRESH_LANGUAGE".equals(intent.getStringExtra("msg"))){
                changeAppLanguage();
                recreate();
           }


        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceive);
        // The timer is cancelled so its onFinish cannot touch the popup after destroy, and the
        // popup is dismissed so its window does not outlive the activity.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        if (messagePopupWindow!=null&&messagePopupWindow.isShowing()){
            messagePopupWindow.dismiss();
        }
        // unbindService throws IllegalArgumentException when the connection is not bound, so the
        // call is guarded.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openSocket() {
        Intent intent = new Intent(this, WebSocketOkService.class);
        // Stopping first means the service restarts with this activity's Messenger; startService
        // keeps it running after unbinding, while bindService supplies the binder for sendMessage.
        stopService(intent);
        CommLogger.e(TAG, "stop----");
        intent = new Intent(this, WebSocketOkService.class);
        Messenger messenger = new Messenger(mHandler);
        intent.putExtra("handler", messenger);
        startService(intent);

        try {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {

                    // The cast only works when the service runs in this process and returns its
                    // own ServiceBinder.
                    WebSocketOkService.ServiceBinder binder = (WebSocketOkService.ServiceBinder) service;
                    socketService = binder.getService();
                    CommLogger.d(TAG, "onServiceConnected: " + name);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // socketService is not cleared here, so it keeps pointing at the old service
                    // after a disconnect.
                    CommLogger.d(TAG, "onServiceDisconnected: " + name);
                }
            };
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only unbinds; the service started by startService keeps running, and errors from an unbound
     * connection are swallowed.
     */
    public void closeSoket() {
        if (serviceConnection != null) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Created during construction, so it runs on the main looper; the weak reference lets it skip
     * work once the activity is collected.
     */
    private class WebSocketHandler extends Handler {

        private final WeakReference<BaseActivity> mActivity;

        public WebSocketHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                // Code 11 carries the server text in obj; it is handled 2000 ms later on this
                // looper via ShowMessageRunnable, and a null obj would throw on toString().
                if (msg.what == 11) {
                    // 服务器返回的消息
                    new Handler().postDelayed(new ShowMessageRunnable(msg.obj.toString()), 2000);
                }
            }
        }
    }

    /**
     * 发送消息
     *
     * @param data
     */
    private void sendMessage(String data) {

        // socketService is set only in onServiceConnected, so before binding completes, or when no
        // token opened the socket, it is null.
        socketService.sendMessage(data);
    }

    protected  void getMessage(String backstr){
        // While a chat screen is open, the message is dropped completely, including the unread and
        // list refreshes below.
        if(ChatActivity.isChating){
            CommLogger.d("正在聊天 不接受消息："+backstr);
            return;
        }
        // The refreshes run before parsing, so even text that is not JSON still triggers them.
        if (MainActivity.getInstance() != null&& MainActivity.getInstance().getMainActisShowing()) {
            MainActivity.getInstance().dogetUnreadCount();
        }
        if (MessageListActivity.getInstance() != null) {
            if(MessageListActivity.getInstance().isMessageListActisShowing()){
                MessageListActivity.getInstance().refreshMessageList();
            }
            // The static flag is set whether or not the list is visible, so a hidden list can
            // reload when shown next.
            MessageListActivity.refreshMessageList = true;
        }
        CommLogger.d("接收到的消息："+backstr);
        try {
            // Parse errors, or a missing "type" (null.equals throws), are caught and only printed.
            JSONObject jsonObject = JSON.parseObject(backstr);
            String type = jsonObject.getString("type");
            String content = jsonObject.getString("content");
            CommLogger.d("非聊天页面接收到通知："+type);
            if (type.equals("NEW_MSG")) {
                // The running timer and old popup are cleared so only one banner shows and the 5 s
                // countdown restarts for the new one.
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
                if (messagePopupWindow!=null&&messagePopupWindow.isShowing()){
                    messagePopupWindow.dismiss();
                }
                messagePopupWindow=null;
                initMessagePop(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ShowMessageRunnable implements Runnable  {

        String message;

        public ShowMessageRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            getMessage(message);
        }
    }

    private void animShow(View view) {
        // Slides the view from 90 dp above its place down to 0 in 400 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{-CommUtils.dp2px(this,90), 0f});
        anim.setDuration(400);
        anim.start();
    }

    private  void animDismiss(final View view) {
        // Nothing to animate once the view is detached, e.g. after the popup was already
        // dismissed.
        if (view == null || view.getParent() == null) {
            return;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{
                view.getTranslationY(), -view.getMeasuredHeight()});
        anim.setDuration(400);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Checked again because the popup may have been dismissed (timer or destroy)
                // during the 400 ms animation.
                if (view == null || view.getParent() == null) {
                    return;
                }
                messagePopupWindow.dismiss();
            }
        });
    }
    public void initMessagePop(String orderNo){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_message_notify, null);
        // -1 is MATCH_PARENT for both width and height.
        messagePopupWindow = new PopupWindow(view, -1, -1);
        messagePopupWindow.setFocusable(true);
        // A non-null background together with setOutsideTouchable lets outside touches dismiss the
        // popup.
        messagePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messagePopupWindow.setOutsideTouchable(true);
        LinearLayout llMessageNotify = view.findViewById(R.id.ll_notify_container);
        LinearLayout message_all_ll = view.findViewById(R.id.ll_notify_all);
        // The inner container opens the chat with the NEW_MSG content as "sessionid"; a tap
        // elsewhere on the outer layout only slides the banner away.
        llMessageNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent( mCurrentContext, ChatActivity.class);
                intent.putExtra("sessionid",orderNo);
                startActivity(intent);
                animDismiss(message_all_ll);
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
            }
        });
        message_all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommLogger.d("11111111111111");
                animDismiss(message_all_ll);
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
            }
        });
        // Shown below mActivity's decor view with no offset, then the shared 5 s timer is
        // (re)started.
        messagePopupWindow.showAsDropDown(mActivity.getWindow().getDecorView(), 0, 0);
        countDownTimer.start();
    }
    /**
     * 5000 ms total with 10 ms ticks that do nothing; one instance is reused, so start() restarts
     * it and cancel() stops any earlier run.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (messagePopupWindow != null && messagePopupWindow.isShowing()) {
                messagePopupWindow.dismiss();
            }
        }
    };
}
