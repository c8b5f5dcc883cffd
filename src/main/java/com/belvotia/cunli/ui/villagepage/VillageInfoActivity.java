/*
 * Shows the profile of one village: its introduction text, a cloud of tags and a horizontal list
 * of village leaders. initView picks the village id, either the "cunid" extra or the logged-in
 * user's area id. getVillageInfoJson then posts that id to the VILLAGEVIEW endpoint through
 * HttpManager, which delivers a parsed VgDetailBean. Each of the three sections is filled when its
 * data is present and is otherwise replaced by its own empty placeholder. Header clicks come back
 * to onClick, where back finishes the activity.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.VillageInfoTagBaseAdapter;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.villagepage.adapter.HorizontalListViewBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageInfoActivity extends Activity implements View.OnClickListener {
    private HeadRelyt relyt;
    private TagCloudLayout tagCloudLayout;
    private VillageInfoTagBaseAdapter mAdapter;
    private HorizontalListView mHorizontalListView;
    private HorizontalListViewBaseAdapter mHorizontalListViewBaseAdapter;
    /**
     * Area id of the village shown, kept as a string because it is sent as a form value.
     */
    private String villid;
    private TextView cunli_info;
    private RelativeLayout rl_empty;
    private RelativeLayout rl_empty_2;
    private RelativeLayout rl_empty_ganbu;
    private LinearLayout lly_ganbu;
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_info);

        initView();
        getVillageInfoJson();
    }

    private void initView() {
        relyt = (HeadRelyt) findViewById(R.id.headRelyt);
        if (getIntent() != null) {
            // The title comes from the "villname" extra. The id falls back to the current user's
            // area when no "cunid" extra is given.
            relyt.setBarText(getIntent().getStringExtra("villname"));
            if (getIntent().getStringExtra("cunid") != null) {
                villid = getIntent().getStringExtra("cunid");
            } else {
                villid = CLApplication.getInstance().getUser_2().getAreaId() + "";
            }
        }
        relyt.setBarRightSH(View.INVISIBLE);
        relyt.onclick(this);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.tagCloudLayout);
        cunli_info = (TextView) findViewById(R.id.cunli_info);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        rl_empty_2 = (RelativeLayout) findViewById(R.id.rl_empty_2);
        rl_empty_ganbu = (RelativeLayout) findViewById(R.id.rl_empty_ganbu);
        mHorizontalListView = (HorizontalListView) findViewById(R.id.mHorizontalListView);
        lly_ganbu = (LinearLayout) findViewById(R.id.lly_ganbu);
    }

    private void getVillageInfoJson() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("areaId", villid + "");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.VILLAGEVIEW), maps, new IRsCallBack<VgDetailBean>() {
                @Override
                public void successful(VgDetailBean data, String json) {
                    // A null body changes nothing, so every section keeps its layout state.
                    if (data != null) {
                        // A null or empty introduction shows the rl_empty placeholder, and
                        // cunli_info is left as inflated.
                        if (data.getIntroduce() != null && !"".equals(data.getIntroduce())) {
                            cunli_info.setText(data.getIntroduce());
                            rl_empty.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.VISIBLE);
                        }

                        if (data.getTags() != null && !"".equals(data.getTags())) {
                            rl_empty_2.setVisibility(View.GONE);
                            tagCloudLayout.setVisibility(View.VISIBLE);
                            // Tags arrive as one comma-separated string; for example,
                            // "tea,river,bamboo" becomes three tags. Arrays.asList returns a
                            // fixed-size list backed by the array.
                            String[] arr = data.getTags().split(",");
                            List listtags = Arrays.asList(arr);


                            mAdapter = new VillageInfoTagBaseAdapter(VillageInfoActivity.this, listtags);
                            tagCloudLayout.setAdapter(mAdapter);
                        } else {
                            rl_empty_2.setVisibility(View.VISIBLE);
                            tagCloudLayout.setVisibility(View.GONE);
                        }

                        // Leaders are shown only when the list has at least one entry; both null
                        // and empty show the rl_empty_ganbu placeholder.
                        if (data.getLeaders() != null && data.getLeaders().size() > 0) {
                            rl_empty_ganbu.setVisibility(View.GONE);
                            mHorizontalListView.setVisibility(View.VISIBLE);

                            mHorizontalListViewBaseAdapter = new HorizontalListViewBaseAdapter(VillageInfoActivity.this, data.getLeaders(), 1);
                            mHorizontalListView.setAdapter(mHorizontalListViewBaseAdapter);
                        } else {
                            rl_empty_ganbu.setVisibility(View.VISIBLE);
                            mHorizontalListView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public boolean fail(VgDetailBean data, String json) {
                    return false;
                }


            }, VgDetailBean.class);
        } else {
            // Without a network only a toast is shown; no request is sent, and every section keeps
            // its layout state.
            ToastUtils.ShowToastMessage(R.string.nonet, this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }
}
