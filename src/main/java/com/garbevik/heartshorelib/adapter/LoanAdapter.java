/*
 * Lists loan products from a caller-owned list of IdentityInfoBean, inflating one item_loan row
 * per entry. Each row is filled with the image, name, detail, credit range and bank name taken
 * from the loan fields.
 */
package com.garbevik.heartshorelib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.tools.OtherTools;

import java.util.List;

public class LoanAdapter extends BaseAdapter {

    Context context;
    List<IdentityInfoBean> list;

    public LoanAdapter(Context context, List<IdentityInfoBean> list) {
        this.context = context;
        // Kept by reference, so changes the caller makes to the list show up after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is inflated anew, and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_loan, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        OtherTools.toImageLoage(list.get(position).loanImg,iv_img);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        TextView tv_lines = (TextView) view.findViewById(R.id.tv_lines);
        TextView tv_bankname = (TextView) view.findViewById(R.id.tv_bankname);

        tv_title.setText(list.get(position).loanName);
        tv_describe.setText(list.get(position).loanDetail);
        // Joins the two limits with the 万 unit: a start of "5" and a stop of "20" give "5万-20万",
        // and a null field prints as "null".
        tv_lines.setText(list.get(position).loanStartLines + "万-" + list.get(position).loanStopLines + "万");
        tv_bankname.setText(list.get(position).bankName);
        return view;
    }
}
