/*
 * Shows a lawyer's name, photo and description, all taken from the launching intent's name, pic
 * and detail extras, with no network request. The description is parsed as HTML, so markup in it
 * is rendered as styled text, and the photo is loaded through the shared Universal Image Loader
 * instance. The back button goes through onBackPressed rather than finish.
 */
package com.belvotia.cunli.ui.convenience;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.SliderToExitActivity;

/**
 * 法律援助－－律师详情
 */
public class LawyerDetailActivity extends SliderToExitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_detail);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.title_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each extra is null if the caller did not set it.
        String name = getIntent().getStringExtra("name");
        String pic = getIntent().getStringExtra("pic");
        String detail = getIntent().getStringExtra("detail");

        TextView mNameTv = (TextView) findViewById(R.id.name_tv);
        ImageView mAvatarIv = (ImageView) findViewById(R.id.avatar_iv);
        TextView mDetailTv = (TextView) findViewById(R.id.detail_tv);

        mNameTv.setText(name);
        ImageLoader.getInstance().displayImage(pic, mAvatarIv);
        mDetailTv.setText(Html.fromHtml(detail));
    }
}
