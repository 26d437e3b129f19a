/*
 * Lets the user add card keys to a chosen goods item, either by typing them or by uploading a file
 * picked from the device. Tapping a mode tab runs chooseitem, which sets insertType and shows the
 * matching panel. The goods dialog reports the pick back through chooseGoods, which stores
 * goodsNoStr. In file mode, a storage permission grant opens the system picker, and
 * onActivityResult stores fileUploadPath. The confirm button checks goodsNoStr and the current
 * mode's input, then sends a form post or a file upload with the saved token. A 200 reply clears
 * the selections and sets CardKeyListActivity.isrefreshCardList, while 9999 calls
 * LogoutUtils.Logout.
 */
package com.ixrenia.bepay.autosendcard.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ixrenia.bepay.autosendcard.frag.ChoseASCGoodsDialogFragment;
import com.ixrenia.bepay.bean.AutoSendCardListBean;
import com.ixrenia.bepay.bean.FileUploadBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.FileUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements the goods dialog's callback so the chosen goods item is delivered straight to this
 * activity.
 */
public class InsertCardKeyActivity extends BaseActivity implements ChoseASCGoodsDialogFragment.ChooseGoodsCallback {
    private LoadingDialog loadingDialog;
    private TextView textInsertTv, fileInsertTv, goodNameTv, fileNameTv, sureToUploadTv;
    private LinearLayout backLl, chooseGoodLl, textInsertLl, fileInsertLl;
    private RelativeLayout chooseFileRl;
    private List<TextView> chooseItems = new ArrayList<>();
    private int insertType = 1;//插入类型：1  文本输入    2   文件上传
    /**
     * Request code passed to startActivityForResult; onActivityResult only treats a result
     * carrying this same code as a picked file.
     */
    private final int PICK_FILE_REQUEST = 0x4b1;
    private EditText textEt;
    /**
     * Kept in a field so chooseGoods can dismiss the dialog instance that showChooseGoodsDialog
     * opened.
     */
    private ChoseASCGoodsDialogFragment choseASCGoodsDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insertcardkey);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // One loading dialog is shown before each network request and dismissed in every callback
        // branch of both requests.
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run before initEventListener, because the listeners are attached to views
        // that initView looks up.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_insertcardkey);
        textInsertTv = (TextView) findViewById(R.id.tv_insertcardkey_textinsert);
        fileInsertTv = (TextView) findViewById(R.id.tv_insertcardkey_fileinsert);
        goodNameTv = (TextView) findViewById(R.id.tv_insertcardkey_choosegoodsname);
        fileNameTv = (TextView) findViewById(R.id.tv_insertcardkey_choosefile);
        sureToUploadTv = (TextView) findViewById(R.id.tv_insertcardkey_sure);
        chooseGoodLl = (LinearLayout) findViewById(R.id.ll_insertcardkey_choosegoods);
        textInsertLl = (LinearLayout) findViewById(R.id.ll_insertcardkey_textinsert);
        fileInsertLl = (LinearLayout) findViewById(R.id.ll_insertcardkey_fileinsert);
        chooseFileRl = (RelativeLayout) findViewById(R.id.rl_insertcardkey_choosefile);
        textEt = (EditText) findViewById(R.id.et_insertcardkey_textinsert);

        chooseItems.add(textInsertTv);
        chooseItems.add(fileInsertTv);
        // Applies the default mode's styling, so the visible panel matches insertType, which
        // starts as 1 for text input.
        chooseitem(insertType);


    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        textInsertTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseitem(1);
            }
        });

        fileInsertTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseitem(2);
            }
        });

        chooseGoodLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseGoodsDialog();
            }
        });

        chooseFileRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSavePermission();
            }
        });

        sureToUploadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: goods first, then the current mode's input, and a
                // request is sent only when both are present. For example, in text mode with goods
                // chosen but an empty box, only the pleaseinputcarkeylist toast appears and
                // nothing is posted.
                if (insertType == 1) {
                    String codeStr = textEt.getText().toString();
                    if (TextUtils.isEmpty(goodsNoStr)) {
                        CommUtils.showToast(getResources().getString(R.string.choosegoods));
                    } else {
                        if (TextUtils.isEmpty(codeStr)) {
                            CommUtils.showToast(getResources().getString(R.string.pleaseinputcarkeylist));
                        } else {
                            doInserCardKey(codeStr);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(goodsNoStr)) {
                        CommUtils.showToast(getResources().getString(R.string.choosegoods));
                    } else {
                        if (TextUtils.isEmpty(fileUploadPath)) {
                            CommUtils.showToast(getResources().getString(R.string.choosecardkeytextfile));
                        } else {
                            // The path comes from onActivityResult, and the File object is only
                            // built at the moment of upload.
                            File file = new File(fileUploadPath);
                            doUploadFile(file);
                        }

                    }
                }
            }
        });

    }

    //获取读写权限
    private void getSavePermission() {
        // Asks for the whole storage group. The picker opens only when all is true, so a partial
        // grant does nothing at all.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            goChooseFile();

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast(getResources().getString(R.string.refusesavepermission));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(InsertCardKeyActivity.this, permissions);
                        } else {
                            // An ordinary denial only shows a toast, so the next tap on the file
                            // row asks for permission again.
                            CommUtils.showToast(getResources().getString(R.string.getsavepermissionfailed));

                        }
                    }
                });
    }

    private void goChooseFile() {
        // Accepts any MIME type and a single item; the chosen Uri returns through onActivityResult
        // under PICK_FILE_REQUEST.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, PICK_FILE_REQUEST);
    }

    //上传文件
    public void doUploadFile(File file) {
        // The map carries no extra form fields, so only the file and the token are sent; the token
        // is read from preferences on every call.
        Map<String, String> map = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postUploadFile(token, file.getPath(), file.getName(), map);
    }

    private void postUploadFile(String token, String filePath, String fileName, Map<String, String> requestMap) {
        loadingDialog.show();
        // The goods number is appended to the URL path, which is why the confirm button refuses to
        // upload while goodsNoStr is empty.
        NetRequest.postUploadFilewithHeadPath(UrlContainer.getRequestUrl("/bepay/autocard/data/importTxt/") + goodsNoStr, token, filePath, fileName, requestMap,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        CommLogger.d("请求上传卡密文件===" + result);
                        FileUploadBean bean = JSON.parseObject(result, FileUploadBean.class);
                        CommLogger.d("请求上传卡密文件 status: " + bean.getCode() + "  message: " + bean.getMsg() + "  data: " + bean.getUrl());
                        // On 200, the goods and file selections are cleared, so a second tap hits
                        // the choosegoods check instead of sending the file again.
                        if (bean.getCode() == 200) {
                            goodsNoStr = "";
                            goodNameTv.setText(getResources().getString(R.string.choosegoods));
                            fileUploadPath = "";
                            fileNameTv.setText(getResources().getString(R.string.choosecardkeytextfile));
                            CommUtils.showToast(bean.getMsg());
                            CardKeyListActivity.isrefreshCardList = true;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else if (bean.getCode() == 9999) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(bean.getMsg());
                            LogoutUtils.Logout(InsertCardKeyActivity.this);
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            CommUtils.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        CommLogger.d(e.toString() + "|||");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * An empty string means no file is chosen yet; the confirm button tests this with
     * TextUtils.isEmpty.
     */
    private String fileUploadPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code together with RESULT_OK changes the path, so a cancelled picker
        // keeps any earlier choice.
        if (requestCode == PICK_FILE_REQUEST) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // FileUtils.getPath turns the returned content Uri into a file path, which is
                // stored for upload and also shown as the file label.
                String filepath = FileUtils.getPath(InsertCardKeyActivity.this, uri);
                fileUploadPath = filepath;
                fileNameTv.setText(filepath);
                CommLogger.d("filepath::::::" + filepath);
            }
        }
    }

    /**
     * Goods number set by chooseGoods and read by both request paths; empty means none is chosen,
     * and it is reset after each successful insert.
     */
    private String goodsNoStr = "";

    public void doInserCardKey(String codeStr) {
        Map<String, String> requestMap = new HashMap<>();
        // Every newline becomes a comma, so typed lines travel as one comma-joined string in the
        // datas field; for example, A1, B2 and C3 on three lines become A1,B2,C3.
        String uncertain = codeStr.replaceAll("\n", ",");
        requestMap.put("datas", uncertain);
        requestMap.put("goodsNo", goodsNoStr);
        String token = CommUtils.getPreference("token");
        postInserCardKey(requestMap, token);
    }

    /**
     * Form post that carries the token along with the datas and goodsNo fields built by
     * doInserCardKey.
     */
    private void postInserCardKey(Map<String, String> loginmap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/bepay/autocard/data/importData"), token, loginmap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("获取插入卡密：  返回值" + "status: " + resultBean.getCode() + "message: " + resultBean.getMsg() + "data: " + resultBean.getData());
                // On success, the text box and the goods choice are cleared, while the current
                // mode stays as it is.
                if (resultBean.getCode() == 200) {
                    textEt.setText("");
                    goodsNoStr = "";
                    goodNameTv.setText(getResources().getString(R.string.choosegoods));
                    CommUtils.showToast(resultBean.getMsg());
                    CardKeyListActivity.isrefreshCardList = true;
                } else if (resultBean.getCode() == 9999) {
                    LogoutUtils.Logout(InsertCardKeyActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getMsg());
                }
                // Here the dialog is dismissed once after any code, including 9999, and this
                // happens after the logout call.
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

    private void showChooseGoodsDialog() {
        choseASCGoodsDialogFragment = new ChoseASCGoodsDialogFragment();
        // The tag given here is the same one chooseGoods uses to find the dialog again with
        // findFragmentByTag.
        choseASCGoodsDialogFragment.show(getSupportFragmentManager(), " ");
    }

    /**
     * Swaps the highlighted tab, the visible panel and insertType together; any value other than 1
     * or 2 changes nothing.
     */
    private void chooseitem(int i) {
        switch (i) {
            case 1://文本输入
                textInsertTv.setTextColor(getResources().getColor(R.color.white));
                textInsertTv.setBackground(getResources().getDrawable(R.drawable.round_left_marketblue));
                fileInsertTv.setTextColor(getResources().getColor(R.color.marketblue));
                fileInsertTv.setBackground(getResources().getDrawable(R.drawable.biankuang_rightround_marketblue));
                textInsertLl.setVisibility(View.VISIBLE);
                fileInsertLl.setVisibility(View.GONE);
                insertType = 1;
                break;
            case 2:
                textInsertTv.setTextColor(getResources().getColor(R.color.marketblue));
                textInsertTv.setBackground(getResources().getDrawable(R.drawable.biankkuang_leftround_marketblue));
                fileInsertTv.setTextColor(getResources().getColor(R.color.white));
                fileInsertTv.setBackground(getResources().getDrawable(R.drawable.round_right_marketblue));
                textInsertLl.setVisibility(View.GONE);
                fileInsertLl.setVisibility(View.VISIBLE);
                insertType = 2;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to setmCurrentContext each time it returns to the foreground, not
        // only when it is created.
        this.setmCurrentContext(this);
    }

    @Override
    public void chooseGoods(AutoSendCardListBean.AutoSendCardBean goods) {
        try {
            // A dialog restored after the screen was recreated is found again by its tag.
            if (choseASCGoodsDialogFragment == null) {
                choseASCGoodsDialogFragment = (ChoseASCGoodsDialogFragment) getSupportFragmentManager().findFragmentByTag(" ");
            }
            if (choseASCGoodsDialogFragment != null) {
                choseASCGoodsDialogFragment.dismiss();
            }
            goodNameTv.setText(goods.getGoodsName());
            goodsNoStr = goods.getGoodsNo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
