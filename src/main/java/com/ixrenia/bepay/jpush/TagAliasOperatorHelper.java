/*
 * Receives the push SDK's result callbacks for tag, tag-check, alias and mobile-number operations
 * and logs their outcome. A lazily created singleton is reached through getInstance. Each callback
 * logs the request sequence, stores the application context through init, then logs success when
 * the error code is zero or an error carrying the code otherwise.
 */
package com.ixrenia.bepay.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.ixrenia.bepay.utils.CommLogger;

public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static TagAliasOperatorHelper mInstance = null;
    private Context context;

    private TagAliasOperatorHelper(){}

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static TagAliasOperatorHelper getInstance(){
        if (null == mInstance){
            synchronized (TagAliasOperatorHelper.class){
                if (mInstance == null){
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null context is ignored, keeping any context stored earlier.
     */
    public void init(Context context){
        if (null == context){
            return;
        }

        // Keeping the application context means the singleton does not hold on to a shorter-lived
        // context such as an Activity.
        this.context =  context.getApplicationContext();
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage){
        int sequence = jPushMessage.getSequence();

        CommLogger.d(TAG,"action - onTagOperatorResult, sequence:" + sequence +",tags:" + jPushMessage.getTags());
        CommLogger.d(TAG, "tags size:"+jPushMessage.getTags().size());

        init(context);
        // Zero means success; any other code is treated as failure.
        if (jPushMessage.getErrorCode() == 0) {
            CommLogger.d(TAG, "action - modify tag Success,sequence:" + sequence);
        } else {
            String logs = "Failed to modify tags";
            // Code 6018 appends a note that the tag limit was exceeded, as the log text states,
            // before the code itself.
            if(jPushMessage.getErrorCode() == 6018){
                logs += ", tags is exceed limit need to clean";
            }
            logs += ", errorCode:" + jPushMessage.getErrorCode();
            CommLogger.e(TAG, logs);
        }
    }

    /**
     * Reports whether a single checked tag is bound, logging its check state on success.
     */
    public void onCheckTagOperatorResult(Context context,JPushMessage jPushMessage){
        int sequence = jPushMessage.getSequence();

        CommLogger.d(TAG,"action - onCheckTagOperatorResult, sequence:" + sequence +",checktag:" + jPushMessage.getCheckTag());

        init(context);
        if (jPushMessage.getErrorCode() == 0){
            CommLogger.d(TAG,"modify tag " + jPushMessage.getCheckTag() +" bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            CommLogger.e(TAG,"Failed to modify tags, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    /**
     * Same success and failure logging as the tag callback, for alias changes.
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage){
        int sequence = jPushMessage.getSequence();
        CommLogger.d(TAG,"action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());

        init(context);
        if(jPushMessage.getErrorCode() == 0){
            CommLogger.d(TAG, "action - modify alias Success,sequence:" + sequence);
        }else{
            CommLogger.e(TAG,"Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    /**
     * Same success and failure logging, for setting the mobile number.
     */
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage){
        int sequence = jPushMessage.getSequence();
        CommLogger.d(TAG,"action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());

        init(context);
        if(jPushMessage.getErrorCode() == 0){
            CommLogger.d(TAG, "action - set mobile number Success,sequence:" + sequence);
        }else{
            CommLogger.e(TAG,"Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode());
        }
    }
}
