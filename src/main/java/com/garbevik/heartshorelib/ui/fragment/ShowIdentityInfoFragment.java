/*
 * Shows a user's identity details and ID-card images, read-only. onCreateView binds the views and
 * starts a StudyListPst request with code 1001, passing this fragment as the callback. success
 * sets the real name and gender as received, decrypts the username, address and ID-card number
 * with AesUtil, and loads the non-blank entries of the comma-separated crImg into a grid through a
 * new IDCardPicAdapter. This screen has no edit icon and writes nothing to local storage.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.adapter.IDCardPicAdapter;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.constant.ConfigConstant;
import com.garbevik.heartshorelib.constant.HttpApiUrlConstant;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.persenter.pst.StudyListPst;
import com.garbevik.heartshorelib.tools.AesUtil;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;
import com.belvotia.cunli.customview.FullSizeGridView;

import java.util.ArrayList;
import java.util.List;

public class ShowIdentityInfoFragment extends BaseFragment implements UiIble {

    ImageView title_back_iv;
    TextView tv_name, tv_number, tv_address, tv_idcardnumber, tv_gender;
    FullSizeGridView gv_pic;
    /**
     * A new adapter is created on each matching response rather than in initView.
     */
    IDCardPicAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_identity_info, container, false);
        initView(view);
        StudyListPst.clearStudyListPst();
        // success acts only on code 1001, which must match this argument.
        StudyListPst.getInstance(getContext(), this, 1001, HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditvillage/getUserDetail.do"), "Get");
        return view;
    }

    private void initView(View view) {
        title_back_iv = (ImageView) view.findViewById(R.id.title_back_iv);
        title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DescribeActivity) getActivity()).backFragment();
            }
        });
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_idcardnumber = (TextView) view.findViewById(R.id.tv_idcardnumber);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        gv_pic = (FullSizeGridView) view.findViewById(R.id.gv_pic);
    }

    @Override
    public void success(BaseBean bean, Integer requestCode) {
        if (requestCode == 1001) {
            IdentityInfoBean mIdentityInfoBean = (IdentityInfoBean) bean.data;
            tv_name.setText(mIdentityInfoBean.realname);
            // Only these three values pass through AesUtil.decrypt, while realname and gender are
            // shown as received.
            tv_number.setText(AesUtil.decrypt(mIdentityInfoBean.username));
            tv_address.setText(AesUtil.decrypt(mIdentityInfoBean.address));
            tv_idcardnumber.setText(AesUtil.decrypt(mIdentityInfoBean.idCard));
            tv_gender.setText(mIdentityInfoBean.gender);
            // Each matching response builds a new adapter and hands it all the images, so a
            // repeated response replaces the grid instead of adding to it.
            adapter = new IDCardPicAdapter(getContext());
            gv_pic.setAdapter(adapter);
            // A null crImg would throw here, since split is called directly on it.
            String[] imgArrayjs = mIdentityInfoBean.crImg.split(",");
            List<String> imgsjs = new ArrayList<String>();
            for (int i = 0; i < imgArrayjs.length; i++) {
                // Only the blank check trims, so kept entries keep their spaces: "a.jpg, ,b.jpg"
                // gives "a.jpg", " " and "b.jpg", and the middle one is dropped.
                if (!imgArrayjs[i].trim().equals("")) {
                    imgsjs.add(imgArrayjs[i]);
                }
            }
            // The delete setting is switched off before the list is passed in.
            adapter.setIsShowDelete(false);
            adapter.replaceAll(imgsjs);
        }
    }
}
