/*
 * Shows the user's payment code screen: on start it fetches the code, draws it as an 800-pixel QR
 * bitmap and wires the save and copy actions, and in a separate request it fetches the remark
 * settings that drive the required switch and the remark text. Editing the remark opens a dialog
 * whose submit posts new settings, then re-fetches them, which refreshes the screen and closes
 * that dialog. Tapping the currency label loads the supported currencies into a bottom sheet
 * through the inner adapter. Saving asks for storage permission, asks the user to confirm, then
 * writes a JPEG on a worker thread and reports the result through the handler.
 */
package com.ixrenia.bepay.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.ZXing.CodeUtils;
import com.ixrenia.bepay.bean.PayCodeSetBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SupportCurrencyTypeBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.RxjavaUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;
import com.ixrenia.bepay.view.CustomLinearLayoutManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyPayCodeActivity extends BaseActivity {

    /**
     * Message codes read by mHandler; each one picks which toast string is shown, and savePic's
     * worker thread sends SAVE_SUCCESS or SAVE_FAILURE when the file write ends.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;

    private LinearLayout backLl;
    private ImageView codeIv;
    private TextView saveCodeTv,addressTv,remarkTv;
    private SwitchCompat switchCompat;
    private ImageView editIv,copyIv;
    private LoadingDialog loadingDialog;
    private Dialog addRemarkDescDialog;
    private BottomSheetDialog currencyTypeChooseDialog;
    private TextView showSupportCurrencyTv;
    private LinearLayout mustRemarkLl;
    private ClipboardManager myClipboard;


    /**
     * Turns save-result messages from the worker thread into toasts, so the worker never touches
     * the UI itself; a what value other than the three codes is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    CommUtils.showToast(getResources().getString(R.string.savepicturesuccess));
                    break;
                case SAVE_FAILURE:
                    CommUtils.showToast(getResources().getString(R.string.savepicturefailed));
                    break;
                case SAVE_BEGIN:
                    CommUtils.showToast(getResources().getString(R.string.startsavepicture));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mypaycode);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // One loading dialog is shared by all four requests; each request shows it first and
        // dismisses it at the end of both its success and failure callbacks.
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        // initView must run before initEventListener because it fills the view fields that the
        // listeners are attached to.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout)findViewById(R.id.ll_back_mypaycodeact);
        codeIv = (ImageView)findViewById(R.id.iv_mypaycodeact_code);
        saveCodeTv = (TextView) findViewById(R.id.tv_mypaycodeact_savecode);
        addressTv = (TextView) findViewById(R.id.tv_mypaycodeact_address);
        remarkTv = (TextView) findViewById(R.id.tv_mypaycode_remark);
        switchCompat = (SwitchCompat) findViewById(R.id.switch_mypaycode_mustremark);
        editIv = (ImageView) findViewById(R.id.iv_mypaycode_edit);
        copyIv = (ImageView) findViewById(R.id.iv_mypaycodeact_copyaddress);
        mustRemarkLl = (LinearLayout)findViewById(R.id.ll_mypaycodeact_mustremark);
        showSupportCurrencyTv = (TextView)findViewById(R.id.tv_mypaycodeact_showcurrency);
        // Both requests start at once and share the single loading dialog; the save, copy, edit
        // and remark-row listeners are only attached once their responses succeed, so those
        // controls do nothing until then.
        dogetPaycodeinfo();
        dogetPaycodeSet();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showSupportCurrencyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogetCurrencyType();
            }
        });
    }
    /**
     * Sends no parameters; the stored token preference goes in the request header.
     */
    public void dogetCurrencyType() {
        Map<String,Object> map = new HashMap<>();
        getMoneyType(map,CommUtils.getPreference("token"));
    }

    /**
     * Fetches the supported currencies with a GET; a 200 code parses data as a list and opens the
     * sheet only when it has at least one entry, so an empty or null list just dismisses the
     * loading dialog. A 9999 code hands the user to LogoutUtils.Logout, and any other code shows
     * the server's message.
     */
    private void getMoneyType(final Map map, final String token) {
        loadingDialog.show();
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/app/base/token"), token, "", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取支持的代币代币币：  "+"返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    List<SupportCurrencyTypeBean> list = JSON.parseArray(resultBean.getData(), SupportCurrencyTypeBean.class);
                    if (list != null && list.size()>0){
                        showCurrencyUnitDialog(list);
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyPayCodeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failures show a generic toast; the server message is not available here.
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }




    /**
     * Builds a new full-width bottom sheet on every call and replaces the stored field, so
     * repeated taps each create their own dialog.
     */
    private void showCurrencyUnitDialog(List<SupportCurrencyTypeBean> list) {
        currencyTypeChooseDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        currencyTypeChooseDialog.setContentView(R.layout.dialog_choosemoneyunit);
        Window win = currencyTypeChooseDialog.getWindow();
        RecyclerView currencyUnitRc = (RecyclerView) win.findViewById(R.id.rv_choosemoneyunitdialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        // Scrolling is turned on so long currency lists can move inside the sheet.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        currencyUnitRc.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and its dataList is then swapped for the fetched
        // list; notifyDataSetChanged makes the RecyclerView pick up the change.
        CurrencyUnitAdapter currencyUnitAdapter = new CurrencyUnitAdapter(new ArrayList<>());
        currencyUnitRc.setAdapter(currencyUnitAdapter);
        currencyUnitAdapter.dataList = list;
        currencyUnitAdapter.notifyDataSetChanged();
        // Clearing the window background leaves only the layout's own background visible.
        currencyTypeChooseDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity edited on lp take effect only once written back here, before show.
        win.setAttributes(lp);
        currencyTypeChooseDialog.show();
    }


    /**
     * remarkLimit arrives as text: callers pass getRemarkLimit()+"", so an Integer 1 becomes "1"
     * and leaves the switch off, while any other value turns it on.
     */
    private void showAddRemarkDialog(String remarkDesc,String remarkLimit) {
        addRemarkDescDialog = new Dialog(this);
        addRemarkDescDialog.setContentView(R.layout.diallog_addremarkdesc);
        Window win = addRemarkDescDialog.getWindow();
        EditText remarkEdt = (EditText) win.findViewById(R.id.et_addremarkdescdialog_remark);
        TextView addTv = (TextView) win.findViewById(R.id.tv_addremarkdescdialog_add);
        SwitchCompat mustSwitch = (SwitchCompat) win.findViewById(R.id.switch_addremarkdescdialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The dialog takes 80 percent of the display width; on a 1080-pixel-wide display that
        // gives (int)(1080 * 0.8) = 864 pixels.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;
        if (remarkLimit.equals("1")){
            mustSwitch.setChecked(false);
        }else {
            mustSwitch.setChecked(true);
        }
        remarkEdt.setText(remarkDesc);
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remarkDec = remarkEdt.getText().toString();
                // An empty remark is rejected with a toast and no request is sent, so
                // doSetPaycodeSet always receives a non-empty remark from this dialog.
                if (TextUtils.isEmpty(remarkDec)){
                    CommUtils.showToast(getResources().getString(R.string.pleaseinputremarkcontent));
                }else {
                    // The switch maps to the server value: on sends "2" (required), off sends "1"
                    // (optional), the same mapping getPaycodeSet reads back.
                    if (mustSwitch.isChecked()){
                        //必填
                        doSetPaycodeSet(remarkDec,"2");
                    }else {
                        doSetPaycodeSet(remarkDec,"1");
                    }

                }
            }
        });
        // The dialog is not dismissed on submit; getPaycodeSet closes it once the post succeeds
        // and the settings are fetched again.
        addRemarkDescDialog.getWindow().setBackgroundDrawable(null);
        win.setAttributes(lp);
        addRemarkDescDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to the base class's current-context setter each time the screen
        // comes back to the front.
        setmCurrentContext(this);
    }

    /**
     * Sends an empty parameter map with the stored token, like the other request starters here.
     */
    public void dogetPaycodeinfo() {
        Map<String,Object> map = new HashMap<>();
        getPaycodeInfo(map,CommUtils.getPreference("token"));
    }

    private void getPaycodeInfo(final Map map, final String token) {
        loadingDialog.show();
        // POSTs to the code endpoint; on a 200 code the "code" string inside data becomes both the
        // QR image and the shown address.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code"),token,map ,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取收款码  原始数据: "+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取收款码  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    String code = JSON.parseObject(resultBean.getData()).getString("code");
                    // The bitmap is 800 pixels; savePic later rebuilds it from the same string at
                    // the same size instead of reusing this one.
                    final Bitmap qrcode = CodeUtils.createQRCode(code,800);
                    codeIv.setImageBitmap(qrcode);
                    // The save and copy listeners capture this response's code, so a later
                    // successful fetch would replace them with the new value.
                    saveCodeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSavePermission(code);
                        }
                    });
                    addressTv.setText(code);
                    copyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //copy address
                            ClipData clip = ClipData.newPlainText("text",code);
                            // Puts the code on the system clipboard as plain text labelled "text".
                            myClipboard.setPrimaryClip(clip);
                            CommUtils.showToast(getResources().getString(R.string.copied));
                        }
                    });
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyPayCodeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });

    }


    /**
     * Called at startup and again after every successful settings post so the screen shows the
     * stored values.
     */
    public void dogetPaycodeSet() {
        Map<String,Object> map = new HashMap<>();
        getPaycodeSet(map,CommUtils.getPreference("token"));
    }


    private void getPaycodeSet(final Map map, final String token) {
        loadingDialog.show();
        // GETs the remark settings; data is parsed into a PayCodeSetBean whose remarkLimit and
        // remarkDesc drive the switch and the remark text.
        NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/user/code/config"),token,"" ,map ,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取收款码配置  原始数据: "+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取收款码配置  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    final PayCodeSetBean payCodeSetBean = JSON.parseObject(resultBean.getData(), PayCodeSetBean.class);
                    // A limit of 1 means optional and leaves the switch off; any other value turns
                    // it on as required.
                    if (payCodeSetBean.getRemarkLimit().intValue() == 1){
                        switchCompat.setChecked(false);
                        //选填
                    }else {
                        //必填
                        switchCompat.setChecked(true);
                    }
                    remarkTv.setText(payCodeSetBean.getRemarkDesc());
                    // The remark row and the edit icon both open the same dialog with the values
                    // from this response, and each fetch rebinds them so the dialog always starts
                    // from the latest settings.
                    mustRemarkLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddRemarkDialog(payCodeSetBean.getRemarkDesc(),payCodeSetBean.getRemarkLimit()+"");
                        }
                    });
                    editIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddRemarkDialog(payCodeSetBean.getRemarkDesc(),payCodeSetBean.getRemarkLimit()+"");
                        }
                    });
                    // After a successful post this fetch closes the open remark dialog; on the
                    // first load no dialog exists yet, so the null check skips it.
                    if (addRemarkDescDialog != null && addRemarkDescDialog.isShowing()) {
                        //收起备注对话框
                        addRemarkDescDialog.dismiss();
                    }
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyPayCodeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });

    }


    /**
     * Adds only non-empty values, so an empty argument leaves its key out of the form; for example
     * ("Table 5", "2") sends remark_desc=Table 5 and remark_limit=2.
     */
    public void doSetPaycodeSet(String remarkDec, String mustRemark) {
        Map<String,Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(remarkDec)) {
            map.put("remark_desc", remarkDec);
        }
        if (!TextUtils.isEmpty(mustRemark)) {
            map.put("remark_limit", mustRemark);
        }
        postSetPaycodeSet(map,CommUtils.getPreference("token"));
    }


    private void postSetPaycodeSet(final Map map, final String token) {
        loadingDialog.show();
        // POSTs to the same config path that getPaycodeSet reads from, so a 200 code is followed
        // by a fresh fetch that updates the screen.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/user/code/config"),token,map ,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("获取收款码配置设置  原始数据: "+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取收款码配置设置  返回值status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                if (resultBean.getCode() == 200) {
                    // This re-fetch is what closes the remark dialog and refreshes the switch and
                    // text; without it the screen would keep the old values.
                    dogetPaycodeSet();
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(MyPayCodeActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast(getResources().getString(R.string.networkerror));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }
        });

    }

    // 申请存储权限，获得后询问是否保存收款码
    private void getSavePermission(final String codeStr) {
        // Requests the whole storage permission group at once; the save goes on only when every
        // permission in it is granted.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant does nothing at all: no dialog and no toast.
                        if (all) {
                            showSavingpictureDialog2(codeStr);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the user has refused permanently, the toast is followed by the
                        // permission settings page so the permission can be granted there; an
                        // ordinary refusal only shows a toast.
                        if (never) {
                            CommUtils.showToast(getResources().getString(R.string.refusesavepermission));
                            XXPermissions.startPermissionActivity(MyPayCodeActivity.this, permissions);
                        } else {
                            CommUtils.showToast(getResources().getString(R.string.getsavepermissionfailed));
                        }
                    }
                });
    }

    // 确认保存收款码的 Dialog
    protected void showSavingpictureDialog2(final String codeStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.suretosave));
        // A null listener on the cancel button lets the dialog simply close.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //保存图片到本地
                savePic(codeStr);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 保存图片到本地
    private void savePic(final String codeStr) {
        // The QR encoding and the file write run on a new thread so they stay off the UI thread;
        // results come back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程创建Handler必须先调用Looper.prepare()
                Looper.prepare();
                // The code string, not the bitmap on screen, is turned into an 800-pixel QR again
                // for the file.
                final Bitmap qrcode = CodeUtils.createQRCode(codeStr, 800);
                saveImageToPhotos(MyPayCodeActivity.this, qrcode);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    // 把图片保存到相册
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "Pictures");
        // mkdir creates only the final Pictures folder under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names the file after the current epoch milliseconds, so each save makes a new file,
        // unless two land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Writes the bitmap as JPEG at quality 100, the top of the 0 to 100 range.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed write reports SAVE_FAILURE and returns early, so no media scan runs and no
            // success message is sent.
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The file URI passed in the scan broadcast lets the gallery index the new picture.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // 发送保存成功的消息
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * Lists the currencies in the bottom sheet; it binds no click handlers, so the sheet only
     * displays the list.
     */
    private class CurrencyUnitAdapter extends RecyclerView.Adapter<CurrencyUnitAdapter.ViewHolder> {
        /**
         * showCurrencyUnitDialog assigns this list directly after construction, so it can hold
         * either the empty starting list or the fetched one.
         */
        private List<SupportCurrencyTypeBean> dataList;

        private CurrencyUnitAdapter(List<SupportCurrencyTypeBean> data) {
            this.dataList = data;
        }

        @Override
        public CurrencyUnitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyunit, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CurrencyUnitAdapter.ViewHolder holder, int position) {
            // Each row shows the symbol as its name and the token id as its code; a TRX entry
            // whose token id is "0" gets a blank code, while any other entry shows its id.
            final SupportCurrencyTypeBean moneyTypeBean = dataList.get(position);
            holder.nameTv.setText(moneyTypeBean.getSymbol());
            if (moneyTypeBean.getSymbol().equals("TRX")) {
                if (moneyTypeBean.getTokenId().equals("0")){
                    holder.codeTv.setText("");
                }else {
                    holder.codeTv.setText(moneyTypeBean.getTokenId());
                }
            } else {
                holder.codeTv.setText(moneyTypeBean.getTokenId());
            }

            // Logos whose URL ends in "svg" are loaded as SVG objects through RxjavaUtils and set
            // on the SVGImageView; other URLs go through Glide with a circle crop.
            if (moneyTypeBean.getLogo().endsWith("svg")) {
                //设置图标
                RxjavaUtils.dogetSvgObj(moneyTypeBean.getLogo(), new RxjavaUtils.RequestSvgCallback() {
                    @Override
                    public void onSuccess(SVG svg) {
                        // A null SVG leaves the icon as it was, and errors are ignored the same
                        // way.
                        if (svg != null) {
                            holder.iconIv.setSVG(svg);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            } else {
                Glide.with(MyPayCodeActivity.this).load(moneyTypeBean.getLogo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.iconIv);
            }
            // The selection mark is hidden on every row because this sheet has no chosen currency.
            holder.choosenIv.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the sheet stays empty.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Holds one row's views from item_moneyunit; iconIv is an SVGImageView so it can take both
         * SVG objects and Glide images.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            SVGImageView iconIv;
            ImageView choosenIv;
            TextView codeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.tv_itemmoneyunit_name);
                iconIv = (SVGImageView) itemView.findViewById(R.id.iv_itemmoneyunit_icon);
                choosenIv = (ImageView) itemView.findViewById(R.id.iv_itemmoneyunit_choosen);
                codeTv = (TextView) itemView.findViewById(R.id.tv_itemmoneyunit_code);
            }
        }
    }
}
