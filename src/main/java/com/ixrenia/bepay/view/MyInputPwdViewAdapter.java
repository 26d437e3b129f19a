package com.ixrenia.bepay.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrenia.bepay.R;

/**
 * 支付密码数字键盘（12 格）：positions 0-8 are the digits 1-9 with their letters, 9 is blank,
 * 10 is 0 and 11 is the delete key. The click handler reads the digit from adapter_inputpwd_tv.
 * The same keypad as PayPassDialog.InputPwdViewAdapter, which needs its dialog's digit list and so
 * can't be used on its own.
 */
public class MyInputPwdViewAdapter extends BaseAdapter {

    private static final String[] NUMBERS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
    private static final String[] LETTERS = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "", ""};

    private final Context mContext;

    public MyInputPwdViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return NUMBERS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_inputpwdview_item_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvNum.setText(NUMBERS[position]);
        holder.tvABC.setText(LETTERS[position]);
        holder.tvABC.setVisibility(LETTERS[position].isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // 第 11 格是删除键
        holder.tvDelete.setVisibility(position == 11 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class Holder {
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
