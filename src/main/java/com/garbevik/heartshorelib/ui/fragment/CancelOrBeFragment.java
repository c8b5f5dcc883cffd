/*
 * Shows the result step of a flow inside DescribeActivity, choosing its picture, texts and button
 * behaviour from an integer state passed in the arguments. The back arrow asks the host to pop a
 * fragment. The main button opens JoinCooperativeFragment when state is 8 and otherwise finishes
 * the host activity.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;

/*-------------------------------------------------------------------------
    流程窗口
---------------------------------------------------------------------------*/

public class CancelOrBeFragment extends BaseFragment {

    ImageView title_back_iv;//左侧返回键
    ImageView iv_pic;       //正在审核动态画
    TextView tv_tip, tv_tips;   //提示
    Button btn_do;  //按钮
    String tips;    //提示语
    /**
     * Holds the most recently created instance, reassigned on every onCreateView so other code can
     * reach it.
     */
    public static CancelOrBeFragment cancelOrBeFragment;

    //填0提交审核 填8申请合作 填9账户方冻结
    int state=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_or_be, container, false);
        cancelOrBeFragment=this;
        Bundle bundle=getArguments();
        if(bundle!=null) {
            // A missing or zero "state" argument keeps the default 0, which falls into the
            // under-review branch below; tips stays null unless given.
            if(bundle.getInt("state",0)!=0) {
                state=bundle.getInt("state");
            }
            if(bundle.getString("tips")!=null) {
                tips=bundle.getString("tips");
            }
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        title_back_iv = view.findViewById(R.id.title_back_iv);
        // The cast requires the host activity to be a DescribeActivity.
        title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DescribeActivity) getActivity()).backFragment();
            }
        });

        iv_pic = view.findViewById(R.id.iv_pic);
        tv_tip = view.findViewById(R.id.tv_tip);
        tv_tips = view.findViewById(R.id.tv_tips);
        btn_do = view.findViewById(R.id.btn_do);

        btn_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(state==8) {
                    ((DescribeActivity) getActivity()).addFragment(new JoinCooperativeFragment());
                } else {
                    getActivity().finish();
                }
            }
        });

        // State 8 changes only the tips text, keeping the layout's own title, picture and button
        // label. State 9 replaces the texts. Any value besides 8 and 9, including 0, also shows
        // the under-review picture.
        if(state==8) {
            tv_tips.setText(tips);
        } else if(state==9) {
            tv_tip.setText("账号被冻结");
            tv_tips.setText("");
            btn_do.setText("返回");
        } else {
            iv_pic.setBackgroundResource(R.mipmap.pic_info);
            tv_tip.setText("审核中");
            tv_tips.setText("您提交的申请正在加急审核中…");
            btn_do.setText("知道了");
        }
    }
}
