/*
 * Shows a list of job postings, one row per ForWorkBean.Data, and lets the user take a posting
 * down, put it back up, or open it for editing. getHolderClass names the holder type to the base
 * adapter. The holder's loadData fills in the title, the age and education line, the pay and the
 * review state from the row's data. The up/down icon sends a GET to the server and, on a 200 code,
 * flips the row's text, icon and the item's isDisabled in place. The edit icon opens
 * ForWorkerRegActivity with the posting's guid.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AbsSimpleAdapter;
import com.belvotia.cunli.bean.ForWorkBean;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.villagepage.ForWorkerRegActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.List;

public class ForWorkerAdapter extends AbsSimpleAdapter<ForWorkBean.Data, ForWorkerAdapter.ViewHolder> {

    public ForWorkerAdapter(Context context) {
        super(context);
    }
    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<ForWorkBean.Data> {

        @Bind(R.id.tv_title)
        TextView tv_title;//标题

        @Bind(R.id.tv_tip)
        TextView tv_tip;//标签

        @Bind(R.id.tv_pay)
        TextView tv_pay;//工资待遇

        @Bind(R.id.tv_state)
        TextView tv_state;//状态

        @Bind(R.id.tv_jujue)
        TextView tv_jujue;//拒绝原因

        @Bind(R.id.iv_up_or_down)
        ImageView iv_up_or_down;//上架或下架

        @Bind(R.id.iv_set)
        ImageView iv_set;//编辑

        /**
         * The text colors tv_state had in the layout, captured once so that the in-review and
         * rejected states can undo the grey set by the other states.
         */
        private ColorStateList stateColors;


        @Override
        protected int getResId() {
            return R.layout.item_forworker;
        }

        @Override
        protected void loadData(final Context context, AbsSimpleAdapter<ForWorkBean.Data, ?> adapter,
                                final ForWorkBean.Data data, List<ForWorkBean.Data> dataList, SelectState selectState) {
            // Runs the base loading first; the lines below read from mData, while the toggle
            // callback writes to the data parameter.
            super.loadData(context, adapter, data, dataList, selectState);
            if (stateColors == null) stateColors = tv_state.getTextColors();
            tv_title.setText(mData.jobName);
            //判断年龄：0表示不限
            if (mData.ageStart.equals("0") && mData.ageEnd.equals("0"))
                tv_tip.setText("职位要求：年龄不限/" + mData.education);
            else if (mData.ageStart.equals("0")) {
                // An unset lower bound is shown as 16, e.g. ageStart "0" and ageEnd "45" give
                // 职位要求：16-45岁/ followed by the education.
                tv_tip.setText("职位要求：16-" + mData.ageEnd + "岁/" + mData.education);
            } else if (mData.ageEnd.equals("0")) {
                tv_tip.setText("职位要求：" + mData.ageStart + "岁以上/" + mData.education);
            } else
                tv_tip.setText("职位要求：" + mData.ageStart + "-" + mData.ageEnd + "岁/" + mData.education);

            // wagesType "1" means a monthly wage; any other value is shown per day.
            if (mData.wagesType.equals("1"))
                tv_pay.setText(mData.positionWages + "/月");
            else tv_pay.setText(mData.positionWages + "/日");

            // Cleared first so that only the rejected state, which sets it again, shows a reason.
            tv_jujue.setText("");
            // A disabled posting shows as taken down whatever its review state, with the put-up
            // icon.
            if (mData.isDisabled.equals("1")) {
                tv_state.setTextColor(Color.parseColor("#CBCBCB"));
                tv_state.setText("已下架");
                iv_up_or_down.setImageResource(R.drawable.getup);
                iv_up_or_down.setVisibility(View.VISIBLE);
            } else {
                // A state other than "0", "1" or "2" leaves tv_state and the icon as
                // they are.
                if (mData.state.equals("0")) {
                    tv_state.setTextColor(stateColors);
                    tv_state.setText("审核中");
                    iv_up_or_down.setVisibility(View.GONE);
                } else if (mData.state.equals("1")) {
                    tv_state.setTextColor(Color.parseColor("#CBCBCB"));
                    tv_state.setText("已发布");
                    iv_up_or_down.setImageResource(R.drawable.getdown);
                    iv_up_or_down.setVisibility(View.VISIBLE);
                } else if (mData.state.equals("2")) {
                    tv_state.setTextColor(stateColors);
                    tv_state.setText("拒绝");
                    tv_jujue.setText("拒绝原因：" + mData.checkRemarks);
                    iv_up_or_down.setVisibility(View.GONE);
                }
            }

            iv_up_or_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request asks for the opposite of what the row shows: while tv_state
                    // reads 已下架 it sends isDisabled=0 to put the posting back up, otherwise
                    // isDisabled=1 to take it down.
                    String url = HttpUrl.getUrl(HttpUrl.GETDOWNORDELETE_FORWORKER) + "&recruitGuid=" + mData.recruitGuid + "&isDisabled=" +
                            (tv_state.getText().equals("已下架") ? "0" : "1");
                    HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkBean>() {
                        @Override
                        public void successful(ForWorkBean forWorkBean, String s) {
                            // The body string s is parsed again here rather than using the
                            // forWorkBean argument; a null result shows nothing at all.
                            ForWorkBean bean = new Gson().fromJson(s, ForWorkBean.class);
                            if (bean != null) {
                                if (bean.code == 200) {
                                    // Branches on the same label the request was built from, flips
                                    // the text and icon, and records the new value in
                                    // data.isDisabled.
                                    if (tv_state.getText().equals("已下架")) {
                                        ToastUtils.ShowToastMessage("上架成功", context);
                                        data.isDisabled = "0";
                                        tv_state.setText("已发布");
                                        iv_up_or_down.setImageResource(R.drawable.getdown);
                                    } else {
                                        ToastUtils.ShowToastMessage("下架成功", context);
                                        data.isDisabled = "1";
                                        tv_state.setText("已下架");
                                        iv_up_or_down.setImageResource(R.drawable.getup);
                                    }
                                } else ToastUtils.ShowToastMessage(bean.msg, context);
                            }
                        }

                        @Override
                        public boolean fail(ForWorkBean forWorkBean, String s) {
                            return false;
                        }
                    });
                }
            });

            // Opens the edit screen for this posting, passing its recruitGuid under the id extra.
            iv_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForWorkerRegActivity.class);
                    intent.putExtra("id", mData.recruitGuid);
                    context.startActivity(intent);
                }
            });
        }
    }
}
