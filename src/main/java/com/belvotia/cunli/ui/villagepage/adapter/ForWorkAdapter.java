/*
 * Lists job postings. getHolderClass tells the base adapter which holder type to use. The holder
 * inflates item_forwork, and its views are bound through @Bind. loadData then writes the job
 * title, the age and education requirement, the wage with its period, the recruiting unit and a
 * verification badge.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.ForWorkBean;

import java.util.List;

public class ForWorkAdapter extends AbsSimpleAdapter<ForWorkBean.Data, ForWorkAdapter.ViewHolder> {
    public ForWorkAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ForWorkBean.Data> {
        @Bind(R.id.tv_pay)
        TextView tv_pay;
        @Bind(R.id.tv_tip)
        TextView tv_tip;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_offer)
        TextView tv_offer;
        @Bind(R.id.iv_renzheng)
        ImageView iv_renzheng;
        @Override
        protected int getResId() {
            return R.layout.item_forwork;
        }


        @Override
        protected void loadData(Context context, AbsSimpleAdapter<ForWorkBean.Data, ?> adapter, ForWorkBean.Data data, List<ForWorkBean.Data> dataList, SelectState selectState) {
            // The base implementation runs first; the fields below are read from mData rather than
            // from the data parameter.
            super.loadData(context, adapter, data, dataList, selectState);
            tv_title.setText(mData.jobName);
            // "0" means no bound on that side. Both 0 gives "年龄不限". A start of 0 with an end of 45
            // gives "16-45岁". A start of 18 with an end of 0 gives "18岁以上". Otherwise the text is
            // "start-end岁". The education text follows after a slash.
            if (mData.ageStart.equals("0") && mData.ageEnd.equals("0")) {
                tv_tip.setText("职位要求：年龄不限/" + mData.education);
            } else if (mData.ageStart.equals("0")) {
                tv_tip.setText("职位要求：16-" + mData.ageEnd + "岁/" + mData.education);
            } else if (mData.ageEnd.equals("0")) {
                tv_tip.setText("职位要求：" + mData.ageStart + "岁以上/" + mData.education);
            } else {
                tv_tip.setText("职位要求：" + mData.ageStart + "-" + mData.ageEnd + "岁/" + mData.education);
            }
            // Only wagesType "1" is monthly; every other value is shown per day, so positionWages
            // "3000" becomes "3000/月" or "3000/日".
            if (mData.wagesType.equals("1")) {
                tv_pay.setText(mData.positionWages + "/月");
            } else {
                tv_pay.setText(mData.positionWages + "/日");
            }
            tv_offer.setText(mData.recruitUnitName);
            // authType 0, 1 and 2 select three different badges; any other value leaves the image
            // view as it was.
            if (mData.authType == 0) {
                iv_renzheng.setImageResource(R.drawable.l_weirenzheng);
            } else if (mData.authType == 1) {
                iv_renzheng.setImageResource(R.drawable.l_qiye);
            } else if (mData.authType == 2) {
                iv_renzheng.setImageResource(R.drawable.l_geren);
            }
        }
    }

}
