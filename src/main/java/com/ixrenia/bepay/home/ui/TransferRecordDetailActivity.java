/*
 * Shows the details of one balance record, which arrives in the launching Intent as the
 * serializable extra "balance". initView reads that record once into balanceRecord, fills every
 * label from it, and sets click handlers that copy the accounts and numbers of the same record to
 * the clipboard. onCreate gets the loading dialog and clipboard service before calling initView,
 * because the handlers rely on them. A separate path takes a user id, requests a one-to-one chat
 * session with the stored token, and opens ChatActivity on success.
 */
package com.ixrenia.bepay.home.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.bepay.BaseActivity;
import com.ixrenia.bepay.Loadingdialog.LoadingDialog;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.R;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.bean.BalanceRecordBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.bean.SessionInfoBean;
import com.ixrenia.bepay.chat.ChatActivity;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;
import com.ixrenia.bepay.utils.StatusBarUtil;
import com.ixrenia.bepay.utils.UrlContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class TransferRecordDetailActivity extends BaseActivity {
  private LoadingDialog loadingDialog;
  private LinearLayout backLl;
  private TextView countTv, remarkTv, noTv, copyNoTv, stateTv, createTimeTv, sendAccountTv, copySendAccountTv, receiveAccountTv, copyReceiveAccountTv;
  private TextView typeTv, orderNoTv, copyOrderNoTv;
  private LinearLayout noLl, orderNoLl;
  /**
   * Set once in initView and never replaced, so every copy handler reads values from the record
   * shown on screen.
   */
  private BalanceRecordBean.BalanceRecord balanceRecord;
  private ClipboardManager myClipboard;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_transferrecorddetail);
    // 设置状态栏白底 黑字体图标
    StatusBarUtil.getStatusBarLightMode(getWindow());
    // These two are fetched before initView and initEventListener because the click handlers and
    // the session request dereference them later.
    loadingDialog = LoadingDialog.getInstance(this);
    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    initView();
    initEventListener();
  }

  private void initView() {
    backLl = findViewById(R.id.ll_back_transferrecorddetail);
    countTv = findViewById(R.id.tv_transferrecorddetail_count);
    remarkTv = findViewById(R.id.tv_transferrecorddetail_remark);
    noTv = findViewById(R.id.tv_transferrecorddetail_no);
    orderNoLl = findViewById(R.id.ll_transferrecorddetail_orderno);
    copyNoTv = findViewById(R.id.tv_transferrecorddetail_cooyno);
    stateTv = findViewById(R.id.tv_transferrecorddetail_state);
    createTimeTv = findViewById(R.id.tv_transferrecorddetail_createtime);
    sendAccountTv = findViewById(R.id.tv_transferrecorddetail_sendaccount);
    copySendAccountTv = findViewById(R.id.tv_transferrecorddetail_copysendaccount);
    receiveAccountTv = findViewById(R.id.tv_transferrecorddetail_receiveaccount);
    copyReceiveAccountTv = findViewById(R.id.tv_transferrecorddetail_copyreceiveaccount);
    typeTv = findViewById(R.id.tv_transferrecorddetail_type);
    orderNoTv = findViewById(R.id.tv_transferrecorddetail_orderno);
    noLl = findViewById(R.id.ll_transferrecorddetail_no);
    copyOrderNoTv = findViewById(R.id.tv_transferrecorddetail_cooyorderno);
    // The record must be present: without the "balance" extra this is null, and the next line
    // throws a NullPointerException before any view is filled.
    balanceRecord = (BalanceRecordBean.BalanceRecord) getIntent().getSerializableExtra("balance");
    createTimeTv.setText(balanceRecord.getCreateTime());
    // The amount is formatted by the CommUtils helper with the flag false, and the token symbol is
    // appended after one space.
    countTv.setText(CommUtils.get6DoubleStringNo4go5in(balanceRecord.getAmount(), false) + " " + balanceRecord.getToken().getSymbol());
    sendAccountTv.setText(balanceRecord.getFromAccount());
    receiveAccountTv.setText(balanceRecord.getToAccount());
    // TextUtils.isEmpty is true for both null and "", so the trade-number row is hidden in either
    // case; the text is still set below so the view is never left stale.
    if (TextUtils.isEmpty(balanceRecord.getTradeNo())) {
      noLl.setVisibility(View.GONE);
    } else {
      noLl.setVisibility(View.VISIBLE);
    }
    noTv.setText(balanceRecord.getTradeNo());
    // The order-number row follows the same rule as the trade-number row: it is hidden when the
    // value is null or empty.
    if (TextUtils.isEmpty(balanceRecord.getOrderNo())) {
      orderNoLl.setVisibility(View.GONE);
    } else {
      orderNoLl.setVisibility(View.VISIBLE);
    }
    orderNoTv.setText(balanceRecord.getOrderNo());
    remarkTv.setText(balanceRecord.getExplains());
    // Status codes 1 to 4 each set their own label and colour. Any other code blanks the text and
    // keeps the layout's colour.
    switch (balanceRecord.getStatus()) {
      case 1:
        stateTv.setText(getText(R.string.balancerecord_state1));
        stateTv.setTextColor(getColor(R.color.grey80));
        break;
      case 2:
        stateTv.setText(getText(R.string.balancerecord_state2));
        stateTv.setTextColor(getColor(R.color.homev3blue));
        break;
      case 3:
        stateTv.setText(getText(R.string.balancerecord_state3));
        stateTv.setTextColor(getColor(R.color.homev3transfergreen));
        break;
      case 4:
        stateTv.setText(getText(R.string.balancerecord_state4));
        stateTv.setTextColor(getColor(R.color.transferpaymsg_red));
        break;
      default:
        stateTv.setText("");
        break;
    }
    // Type codes 1 to 6 map to their string resources. Any other value blanks the label so no
    // wrong type is shown.
    switch (balanceRecord.getType()) {
      case 1:
        typeTv.setText(getText(R.string.balancerecord_type1));
        break;
      case 2:
        typeTv.setText(getText(R.string.balancerecord_type2));
        break;
      case 3:
        typeTv.setText(getText(R.string.balancerecord_type3));
        break;
      case 4:
        typeTv.setText(getText(R.string.balancerecord_type4));
        break;
      case 5:
        typeTv.setText(getText(R.string.balancerecord_type5));
        break;
      case 6:
        typeTv.setText(getText(R.string.balancerecord_type6));
        break;
      default:
        typeTv.setText("");
    }
    copySendAccountTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Copies the sender account as plain text under the label "text". A toast then confirms
        // the copy; the three handlers below work the same way with other fields.
        ClipData clip = ClipData.newPlainText("text", balanceRecord.getFromAccount());
        myClipboard.setPrimaryClip(clip);
        CommUtils.showToast(TransferRecordDetailActivity.this.getResources().getString(R.string.copied));
      }
    });
    copyReceiveAccountTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipData clip = ClipData.newPlainText("text", balanceRecord.getToAccount());
        myClipboard.setPrimaryClip(clip);
        CommUtils.showToast(TransferRecordDetailActivity.this.getResources().getString(R.string.copied));
      }
    });
    copyNoTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Copies the trade number, not the order number. The order number has its own handler
        // below.
        ClipData clip = ClipData.newPlainText("text", balanceRecord.getTradeNo());
        myClipboard.setPrimaryClip(clip);
        CommUtils.showToast(TransferRecordDetailActivity.this.getResources().getString(R.string.copied));
      }
    });
    copyOrderNoTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClipData clip = ClipData.newPlainText("text", balanceRecord.getOrderNo());
        myClipboard.setPrimaryClip(clip);
        CommUtils.showToast(TransferRecordDetailActivity.this.getResources().getString(R.string.copied));
      }
    });
  }

  /**
   * The back row only finishes this activity; nothing is returned to the caller.
   */
  private void initEventListener() {
    backLl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * 用于获取单聊会话信息
   *
   * @param user_id
   */
  public void doGetSessionId(String user_id, final String nickName) {
    // The raw map holds a single "id" entry. The token comes from stored preferences and may be
    // whatever was saved at login.
    Map paramMap = new HashMap();
    paramMap.put("id", user_id);
    String token = CommUtils.getPreference("token");
    // 发起单聊会话请求
    getSessionid(paramMap, token, nickName);
  }


  /**
   * 请求单聊会话信息,成功后打开聊天页面
   *
   * @param paramMap
   */
  private void getSessionid(Map paramMap, String token, final String nickName) {
    // The dialog is shown before the request, and every callback branch below dismisses it, so a
    // result of any kind clears the spinner.
    loadingDialog.show();
    NetRequest.getFormRequestWithhead(UrlContainer.getRequestUrl("/bepay/chat/session/self"), token, "", paramMap, new NetRequest.DataCallBack() {
      @Override
      public void requestSuccess(String result) throws Exception {
        // The reply is first parsed into a ResultBean envelope. Its code picks the branch, and its
        // data field is parsed again only on success.
        ResultBean rb = JSON.parseObject(result, ResultBean.class);
        CommLogger.d("聊天-获取单聊会话信息  返回值" + "status: " + rb.getCode() + "message: " + rb.getMsg() + "data: " + rb.getData());
        // For example, code 200 with data holding a session id opens ChatActivity with that id as
        // "sessionid" and the caller's nickName as "nickname".
        if (rb.getCode() == 200) {
          SessionInfoBean sessionInfoBean = JSON.parseObject(rb.getData(), SessionInfoBean.class);
          Intent intent = new Intent(TransferRecordDetailActivity.this, ChatActivity.class);
          intent.putExtra("sessionid", sessionInfoBean.getSessionId());
          intent.putExtra("nickname", nickName);
          startActivity(intent);
        } else if (rb.getCode() == 9999) {
          LogoutUtils.Logout(TransferRecordDetailActivity.this);
        } else {
          CommUtils.showToast(rb.getMsg());
        }
        // The null check guards the dismiss. It runs after all three code branches, including the
        // one that starts ChatActivity.
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
      }

      @Override
      public void requestFailure(Request request, IOException e) {
        // An IOException gives only a generic network-error toast; the request is not retried.
        CommUtils.showToast(TransferRecordDetailActivity.this.getResources().getString(R.string.networkerror));
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
      }
    });
  }

  /**
   * Builds a one-button dialog titled with the trade-hash string; the null listener means the
   * confirm button just closes it.
   */
  protected void showSimpleDialog(String msg) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setTitle(getResources().getString(R.string.tradehash));
    dialog.setMessage(msg);
    dialog.setPositiveButton(getResources().getString(R.string.sure), null);
    dialog.create().show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 设置当前显示的Activity
    setmCurrentContext(this);
  }
}
