/*
 * Shows a pending transfer's order number, amount and token, draws the token as a QR image, and
 * counts down to the order's expiry while polling the server for the trade status. The order
 * arrives as a serialized intent extra named "result". A once-per-second CountDownTimer updates
 * the countdown text and, on every fifth tick, runs the trade query without a loading dialog. A
 * success or failure status, or the timer running out, opens a result dialog whose closing
 * finishes the activity. Long-pressing the QR asks for storage permission and a confirmation, then
 * writes the QR as a JPEG on a background thread, which reports back through a main-thread
 * Handler.
 */
package com.ixrenia.bepay.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CodeUtils;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.TransferPayResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TransferPayResultActivity extends BaseActivity {

    private TextView tradenoTv,amountTv,tokenTv,countDownTv;
    private ImageView codeIv;
    private TransferPayResultBean transferPayResultBean;
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private TimeCount timeCount;
    /**
     * Static, so every instance of this activity shares it; it is set from the expiry when the
     * timer starts and overwritten on each tick.
     */
    private static long remainingTime ;

    private static final int SAVE_BEGIN = 2;
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;

    /**
     * With no looper argument the Handler binds to the thread that builds the activity, the main
     * thread, so the save thread's messages show their toasts there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_BEGIN:
                    CommUtils.showToast(getResources().getString(R.string.startsavepicture));
                    break;
                case SAVE_SUCCESS:
                    CommUtils.showToast(getResources().getString(R.string.savepicturesuccess));
                    break;
                case SAVE_FAILURE:
                    CommUtils.showToast(getResources().getString(R.string.savepicturefailed));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transferpayresult);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmCurrentContext(this);
    }


    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_transferpayresult);
        tradenoTv = (TextView)findViewById(R.id.tv_transferpayresultact_orderno);
        amountTv = (TextView)findViewById(R.id.tv_transferpayresultact_amt);
        tokenTv = (TextView)findViewById(R.id.tv_transferpayresultact_token);
        countDownTv = (TextView)findViewById(R.id.tv_transferpayresultact_countdowntime);
        codeIv = (ImageView)findViewById(R.id.iv_transferpayresultact_code);

        // The caller must pass the order under "result"; the fields below are read from it with no
        // null check.
        transferPayResultBean = (TransferPayResultBean)getIntent().getSerializableExtra("result");
        tradenoTv.setText(transferPayResultBean.getOrderNo());
        tokenTv.setText(transferPayResultBean.getToken());
        amountTv.setText(transferPayResultBean.getAmount());
        Bitmap mBitmap = CodeUtils.createQRCode(transferPayResultBean.getToken(), 800);
        codeIv.setImageBitmap(mBitmap);
        // The timer is started at most once per instance, because the field is only set here.
        if(timeCount==null) {
            // For example, an expiry 120,000 ms after now gives a 120,000 ms run of 1,000 ms
            // ticks. A past expiry gives a non-positive span, and CountDownTimer then calls
            // onFinish at once, which shows the timeout dialog.
            remainingTime = transferPayResultBean.getExpired() - System.currentTimeMillis();
            timeCount = new TimeCount(remainingTime, 1000);
            timeCount.start();
        }

        codeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getSavePermission(transferPayResultBean.getToken());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getSavePermission(final String codeStr){
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant, where all is false, does nothing: it shows no dialog
                        // and no toast.
                        if (all) {
                            showSavingpictureDialog2(codeStr);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast(getResources().getString(R.string.refusesavepermission));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(TransferPayResultActivity.this, permissions);
                        } else {
                            // This denial is not permanent, so the user can long-press again to be
                            // asked again.
                            CommUtils.showToast(getResources().getString(R.string.getsavepermissionfailed));
                        }
                    }
                });
    }

    protected void showSavingpictureDialog2(final String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretosave));
        // A null listener makes cancel simply close the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                savePic(code);

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void savePic(final String codeStr){
        // The QR is rebuilt from the token on a new thread, which keeps the JPEG compression and
        // disk write off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Bitmap bitmap = CodeUtils.createQRCode(codeStr, 800);
                saveImageToPhotos(TransferPayResultActivity.this,bitmap);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }


    //保存图片到手机
    private void saveImageToPhotos(Context context, Bitmap bmp) {//保存图片到sd卡，并通知图库更新
        // The folder is directly under the external storage root. mkdir creates only this last
        // level and its result is unchecked; if the folder is still missing, opening the stream
        // below throws FileNotFoundException and the save is reported as failed.
        File file = new File(Environment.getExternalStorageDirectory(),"Pictures");
        if (!file.exists()) {
            file.mkdir();//如果不存在该文件夹，则创建一个
        }

        long imageName  = System.currentTimeMillis();//对当前系统的时间的毫秒数，来作为图片的名字
        String fileName = imageName+".jpg";//用来构造出一个绝对路径的文件
        File imageFile = new File(file, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            // 100 is the highest JPEG quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips both the media scan broadcast and the success toast.
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }

        //通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(imageFile));
        // The scan broadcast is only reached after a complete write, so the gallery is never
        // pointed at a file that failed to save.
        context.sendBroadcast(intent);
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }


    /**
     * Sends the trade number as the only form field, with the login token stored under the "token"
     * preference.
     */
    public void doGetTradeStatus(String tradeNo,boolean isShowloading) {
        Map<String, String> params = new HashMap<>();
        params.put("tradeNo", tradeNo);
        getTradeStatus(params, CommUtils.getPreference("token"),isShowloading);
    }

    private void getTradeStatus(Map<String, String> params, String token,boolean isShowloading) {
        // The polling ticks pass false, so the screen is not covered by a loading dialog every
        // five seconds.
        if(isShowloading) {
            loadingDialog.show();
        }
        String url = UrlContainer.getRequestUrl("/bepay/trade/query");
        NetRequest.getFormRequestWithhead(url, token, "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("获取交易状态  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                int code = resultBean.getCode();
                // A 200 reply carries a JSON data object with a status field. "2" is success and
                // "3" is failure. Any other status leaves the timer running, so the next fifth
                // tick queries again.
                if (code == 200) {
                    String status = JSON.parseObject(resultBean.getData()).getString("status");
                    if (status.equals("2")) {
                        showSimpleDialog(getResources().getString(R.string.paysuccess));
                        // Cancelling and clearing the timer stops further polls and prevents a
                        // later timeout dialog once the result is shown.
                        if(timeCount!=null){
                            timeCount.cancel();
                            timeCount=null;
                        }
                    }else if (status.equals("3")){
                        showSimpleDialog(getResources().getString(R.string.payfailed));
                        if(timeCount!=null){
                            timeCount.cancel();
                            timeCount=null;
                        }
                    }


                } else if (code == 9999) { // 退出登录
                    LogoutUtils.Logout(TransferPayResultActivity.this);
                } else {
                    // Any code other than 200 or 9999 just shows the server's message, and polling
                    // continues.
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Every reply that reaches this point dismisses the loading dialog, whatever its
                // code.
                if(loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if(loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * This tick counter is per instance and never reset. Only its remainder modulo 5 matters.
     */
    private int countdown = 0;

    /**
     * For example, 10 gives true and 12 gives false. 0 would also be true, but the counter is
     * incremented before the check, so the first true is at 5.
     */
    public static boolean is5Time(long number) {
        return number % 5 == 0;
    }

    //按剩余时间倒计时，每秒回调一次
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // This is only reached if no status 2 or 3 reply arrived before the span ran out,
            // because those replies cancel the timer first.
            showSimpleDialog(getResources().getString(R.string.paytimeout));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingTime =millisUntilFinished;
            countDownTv.setText(CommUtils.convertMillisToTimeMS(millisUntilFinished));
            //每隔5s 调用查询交易状态接口 一次
            countdown ++;
            // Ticks 5, 10, 15 and so on each fire a query, which comes to about one every five
            // seconds.
            if(is5Time(countdown)){
                //can be divisible by 5
                CommLogger.d("是5的倍数了");
                doGetTradeStatus(transferPayResultBean.getOrderNo(),false);
            }
        }
    }

    /**
     * Both the OK button and any other dismissal finish the activity, so closing the result dialog
     * always leaves this screen. A status reply that arrives after the screen has been left shows
     * nothing.
     */
    protected void showSimpleDialog(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.payresult));
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the ticks, so no text update or status query runs after the activity is
        // destroyed.
        if(timeCount!=null) {
            timeCount.cancel();
            timeCount =null;
        }
    }
}
