/*
 * Shows a bottom-anchored payment-password dialog with a custom twelve-cell keypad and a row of
 * six slots that show a dot per digit entered. Keypad taps in the GridView listener feed
 * ShowPassAdapter, which keeps the digits on a stack and redraws the dot row. When the sixth digit
 * arrives it joins the digits in entry order and hands them, with the token given to the
 * constructor, to PaypassCallBack.inputPass. The listener then clears the stack, so the dots
 * vanish and entry starts over.
 */
package com.ixrenia.bepay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.bepay.R;
import com.ixrenia.bepay.utils.CommLogger;
import com.ixrenia.bepay.utils.CommUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class PayPassDialog extends Dialog {
    /**
     * Set in onCreate to the fragment if one was given, otherwise the activity; the cast there
     * requires that object to implement PaypassCallBack.
     */
    private PaypassCallBack paypassCallBack;
    /**
     * Passed back unchanged with every completed password.
     */
    private String mToken;
    private Context mContext;
    /**
     * Must be non-null: onCreate reads its window manager for the dialog width and the adapter
     * reads its resources for the slot padding.
     */
    private Activity mActivity;
    private Fragment mFragment;
    private RecyclerView showpassRv;
    private ShowPassAdapter showPassAdapter;
    /**
     * Digit labels in keypad order; index 9 holds "0" and is shown in cell 10, with cell 9 left
     * blank.
     */
    private List<String> numberList;

    public PayPassDialog(Context context, Activity activity, String token) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mToken = token;
    }

    /**
     * Use this form when a fragment should receive the callback instead of the activity.
     */
    public PayPassDialog(Context context, Activity activity, String token, Fragment fragment) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mToken = token;
        this.mFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verifypaypass);
        // The fragment, when present, takes priority over the activity as the receiver.
        if (mFragment != null) {
            paypassCallBack = (PaypassCallBack) mFragment;
        } else {
            paypassCallBack = (PaypassCallBack) mActivity;

        }

        numberList = new ArrayList<>();
        numberList.add("1");
        numberList.add("2");
        numberList.add("3");
        numberList.add("4");
        numberList.add("5");
        numberList.add("6");
        numberList.add("7");
        numberList.add("8");
        numberList.add("9");
        numberList.add("0");


        InputSixPwdView password = findViewById(R.id.activity_verifypaypassword_view_dialog);
        GridView inputpwd_gv = findViewById(R.id.activity_verifypaypassword_gv_dialog);
        showpassRv = findViewById(R.id.rv_verifypassword_showpass);
        ImageView closeIV = findViewById(R.id.iv_verifypaypassword_close);
        TextView titel = findViewById(R.id.tv_verifypaypassword_titel);

        inputpwd_gv.setAdapter(new InputPwdViewAdapter(mContext));




        // Only the size of this list matters: it sets six dot slots through getItemCount, and
        // onBindViewHolder never reads the entries.
        List<String> dataList = new ArrayList<>();
        dataList.add("一");
        dataList.add("二");
        dataList.add("三");
        dataList.add("四");
        dataList.add("五");
        dataList.add("六");
        CustomLinearLayoutManager loopLayoutManager = new CustomLinearLayoutManager(getContext(), 6);
        loopLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        loopLayoutManager.setScrollEnabled(true);
        showpassRv.setLayoutManager(loopLayoutManager);
        // Starts with an empty list, then the six-entry list is put in and notifyDataSetChanged
        // makes the row show six slots.
        showPassAdapter = new ShowPassAdapter(new ArrayList<String>());
        showpassRv.setAdapter(showPassAdapter);

        showPassAdapter.dataList = dataList;
        showPassAdapter.notifyDataSetChanged();


        inputpwd_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView text = view.findViewById(R.id.adapter_inputpwd_tv);
                // Cells 9 and 11 have empty digit text, so they are handled before the text is
                // read and added as a digit.
                if (position == 11) {//回退事件
                    showPassAdapter.deletePass();
                } else if (position == 9) {//空白键，不处理
                } else {//点击数字键，实时手动出现星星(注意：position == 10为0；所以此时position不需要加1做操作)
                    // Reads the digit from the tapped cell's own label, so cell 10 adds "0"
                    // without any position arithmetic.
                    showPassAdapter.addPass(text.getText().toString());
                    CommLogger.d("presspaypass");
                }

                // Runs after addPass has already sent the sixth digit to the callback, so the
                // reset clears the stack and dots only once the password has been delivered.
                if (showPassAdapter.getPassCount() == 6){
                    showPassAdapter.resetView();
                }
            }
        });


        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPassDialog.this.dismiss();

            }
        });


        //获取屏幕宽度
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        // Stretches the dialog to the full display width and pins it to the bottom edge.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;

        // Removes the default window background so only the layout's own drawing shows.
        this.getWindow().setBackgroundDrawable(null); //去除背景
        this.getWindow().setAttributes(lp);


    }




    /**
     * Supplies the twelve keypad cells: digits 1–9 in cells 0–8, a blank cell 9, "0" in cell 10
     * and the delete key in cell 11.
     */
    public class InputPwdViewAdapter extends BaseAdapter {
        private Context mContext;

        public InputPwdViewAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are unused; the click listener works from the position and the tapped
            // view.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell's Holder from its tag instead of looking up its views again.
            Holder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.adapter_inputpwdview_item_layout, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Resets visibility on every bind because a recycled view may still show the delete
            // icon from cell 11.
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvABC.setVisibility(View.INVISIBLE);
            holder.tvDelete.setVisibility(View.GONE);

            switch (position) {
                // Only cell 0 leaves the letter text unset; the letter label keeps the INVISIBLE
                // state from above for all cells, since no case makes it visible.
                case 0:
                    holder.tvABC.setVisibility(View.INVISIBLE);
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 1:
                    holder.tvABC.setText("ABC");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 2:
                    holder.tvABC.setText("DEF");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 3:
                    holder.tvABC.setText("GHI");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 4:
                    holder.tvABC.setText("JKL");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 5:
                    holder.tvABC.setText("MNO");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 6:
                    holder.tvABC.setText("PQRS");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 7:
                    holder.tvABC.setText("TUV");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 8:
                    holder.tvABC.setText("WXYZ");
                    holder.tvNum.setText(numberList.get(position));
                    break;
                case 9:
                    holder.tvABC.setText("");
                    holder.tvNum.setText("");
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                // numberList.get(9) is "0", hence position - 1.
                case 10:
                    holder.tvNum.setText(numberList.get(position - 1));
                    holder.tvDelete.setVisibility(View.GONE);
                    break;
                // The delete cell; the click listener maps this position to deletePass.
                case 11:
                    holder.tvNum.setText("");
                    holder.tvABC.setText("");
                    holder.tvDelete.setVisibility(View.VISIBLE);
                    break;

            }

            return convertView;
        }

        class Holder {

            TextView tvNum;
            TextView tvABC;
            TextView tvDelete;

            Holder(View view) {
                tvNum = view.findViewById(R.id.adapter_inputpwd_tv);
                tvABC = view.findViewById(R.id.adapter_inputpwd_abc);
                tvDelete = view.findViewById(R.id.adapter_inputpwd_delete);
            }
        }

    }


    /**
     * Drives the six-slot dot row: pwdQuee holds the digits typed so far and passCount mirrors its
     * size for binding.
     */
    private class ShowPassAdapter extends RecyclerView.Adapter<ShowPassAdapter.ViewHolder> {

        /**
         * Always set from pwdQuee.size() or to 0 on reset; slots below this index show a dot.
         */
        public int passCount = 0;
        private List<String> dataList;
        /**
         * A Stack so deletePass can pop the latest digit, while Vector iteration still yields
         * digits in entry order for the joined password.
         */
        private Stack<String> pwdQuee = new Stack<>();

        private ShowPassAdapter(List<String> list) {
            this.dataList = list;
        }

        /**
         * Input past the sixth digit is ignored, apart from the log line. Example: after digits 1,
         * 2, 3, 4, 5, 6 the iterator yields index 0 to 5 and the callback receives "123456".
         */
        public void addPass(String pass) {
            passCount = pwdQuee.size();
            if (passCount < 6) {
                pwdQuee.add(pass);
                passCount = pwdQuee.size();
                if (passCount == 6) {

                    StringBuffer pwdBuilder = new StringBuffer();
                    Iterator iter = pwdQuee.iterator();

                    while (iter.hasNext()) {
                        String pwdStr = (String) iter.next();
                        pwdBuilder.append(pwdStr);
                    }

                    // Fires once per sixth digit; the stack still holds six entries until
                    // resetView runs.
                    paypassCallBack.inputPass(mToken, pwdBuilder.toString());
                }

                notifyDataSetChanged();
            }

            CommLogger.d("addpass---" + passCount);
        }

        /**
         * Does nothing on an empty stack, so tapping delete with no digits is harmless.
         */
        public void deletePass() {
            if (!pwdQuee.isEmpty()) {
                pwdQuee.pop();

                passCount = pwdQuee.size();
                if (passCount < 7) {
                    notifyDataSetChanged();

                }

            }
            CommLogger.d("deletePass---" + passCount);
        }

        /**
         * Empties the stack and hides every dot; called by the click listener once six digits are
         * reached.
         */
        public void resetView() {
            passCount = 0;
            if (pwdQuee != null) {
                pwdQuee.clear();
            }
            notifyDataSetChanged();

        }

        public int getPassCount() {
            return passCount;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paypassdialog_showpass, viewGroup, false);
            // Splits the width from CommUtils.getScreenWidth, less 30dp, into six equal slots.
            // Example: 1080 px with density 3 gives 90 px padding, so each slot is (1080 − 90) / 6
            // = 165 px.
            float pxpadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mActivity.getResources().getDisplayMetrics());
            view.getLayoutParams().width = (CommUtils.getScreenWidth(viewGroup.getContext()) - (int) pxpadding) / 6;

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int arg) {
            // Example: with passCount 3, slots 0 to 2 show a dot and slots 3 to 5 are GONE.
            if (arg < passCount) {
                viewHolder.passView.setVisibility(View.VISIBLE);
                CommLogger.d("第" + arg + " 个 position < passCount" + passCount);
            } else {
                viewHolder.passView.setVisibility(View.GONE);
                CommLogger.d("第" + arg + " 个 position else passCount" + passCount);
            }
        }

        @Override
        public int getItemCount() {
            // With the six-entry list set in onCreate this yields six slots.
            return dataList == null ? 0 : dataList.size();

        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            View passView;

            public ViewHolder(@NonNull View view) {
                super(view);
                passView = view.findViewById(R.id.view_itempaypassdialogshowpass);

            }
        }
    }



    /**
     * Implemented by the fragment or activity passed to the constructor; pass is always exactly
     * six keypad digits.
     */
    public interface PaypassCallBack {
        void inputPass(String token, String pass);
    }
}
