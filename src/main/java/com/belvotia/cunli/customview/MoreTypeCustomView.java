/*
 * Shows up to five image thumbnails in a grid layout chosen by how many images there are, and
 * opens an image browser when one of them is tapped. After construction, judgeType does all the
 * work. It stores the Context, copies the browse list, inflates the layout for the clamped count
 * into this LinearLayout, and wires each thumbnail to imageBrower with that thumbnail's index. The
 * index often travels through the static CLConfig.CLICK_NUM, which imageBrower resets to 0 after
 * reading it, so each click starts from a known value.
 */
package com.belvotia.cunli.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.util.CLConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Each judgeType call with at least one URL clears the children and adds exactly one inflated
 * grid. An empty list only hides the view, so the previous grid stays attached but GONE.
 */
public class MoreTypeCustomView extends LinearLayout {

    /**
     * Built in init from the constructor's context. judgeType inflates every grid layout with it,
     * so each constructor must call init.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Context from the latest judgeType call, not the one given to the constructor. imageBrower
     * starts the browser with it, and click listeners are only attached inside judgeType, so it is
     * set before any click can happen.
     */
    private Context context;
    /**
     * The list sent to the browser, copied from urlsD rather than urls. Listeners read this field
     * when clicked, so they always send the list from the latest non-null call.
     */
    private ArrayList<String> mStringList;
    /**
     * Size of the last non-null urls list, before clamping. It drives the layout choice in
     * judgeType.
     */
    private int picnum;

    /**
     * Constructor for views created in code. No XML attributes exist here, so null is passed on to
     * init.
     */
    public MoreTypeCustomView(Context context) {
        super(context);
        init(context, null);
    }

    public MoreTypeCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The three-argument LinearLayout constructor needs API level 11. The annotation tells lint
     * this path is only reached on such devices.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MoreTypeCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Only the inflater is prepared here. The attrs argument is accepted but no custom attributes
     * are read from it.
     */
    private void init(Context conext, AttributeSet attrs) {
        this.mLayoutInflater = LayoutInflater.from(conext);
    }

    /**
     * 根据图片数量选择布局（最多显示5张）
     */
    public void judgeType(final Context context, List<String> urls, int pos, final List<String> urlsD) {
        // Kept for imageBrower, which fires later from a click listener and has no Context
        // parameter.
        this.context = context;
        // A null urls list skips all layout work. See the else branch for what remains on screen.
        if (urls != null) {
            // A fresh copy is made on each call, so later changes to the caller's urlsD do not
            // reach the browser. addAll throws NullPointerException for a null collection, so
            // urlsD must be non-null whenever urls is.
            mStringList = new ArrayList<>();
            mStringList.addAll(urlsD);
            picnum = urls.size();
            // Clamps the layout choice to the five grids that exist. For example, 8 URLs give
            // picnum 8 and showpicnum 5, so the five-image grid is used and only urls 0 to 4 are
            // loaded.
            int showpicnum = picnum;
            if (picnum > 5) {
                showpicnum = 5;
            }
            if (picnum < 0) {
                showpicnum = 0;
            }
            // Visibility is reset first because an earlier empty call may have left the view GONE.
            // Case 0 then hides it again if needed.
            setVisibility(VISIBLE);
            switch (showpicnum) {
                case 0:
                    // Only an empty list hides the view. A later call with a non-empty list
                    // shows it again.
                    setVisibility(GONE);
                    break;
                case 1:
                    // Drops the previous grid without requesting a layout pass. The addView at the
                    // end of the case requests one, so the new grid is laid out once.
                    removeAllViewsInLayout();
                    // Passing false uses this view only to build the child's LayoutParams. If the
                    // child were attached during inflation, inflate would return this view
                    // instead, and the later addView would try to add the view to itself.
                    View view_1 = mLayoutInflater.inflate(R.layout.item_img01_layout, this, false);
                    ImageView view1_image01 = (ImageView) view_1.findViewById(R.id.view1_image01);
                    // TextUtils.isEmpty is true for both null and "". In that case the placeholder
                    // is set directly, because Picasso rejects an empty path. Otherwise Picasso
                    // shows the same drawable while loading and if loading fails.
                    if (!TextUtils.isEmpty(urls.get(0))) {
                        Picasso.with(context).load(urls.get(0)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view1_image01);
                    } else {
                        view1_image01.setImageResource(R.drawable.info_mouth_null);
                    }
                    // With a single image the listener passes CLConfig.CLICK_NUM instead of a
                    // literal. Because imageBrower resets that static to 0 after every use, the
                    // value here is 0 unless other code changes it between clicks.
                    view1_image01.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    addView(view_1);
                    break;
                case 2:
                    removeAllViewsInLayout();
                    View view_2 = mLayoutInflater.inflate(R.layout.item_img02_layout, this, false);
                    ImageView view2_image01 = (ImageView) view_2.findViewById(R.id.view2_image01);
                    ImageView view2_image02 = (ImageView) view_2.findViewById(R.id.view2_image02);
                    if (!TextUtils.isEmpty(urls.get(0))) {
                        Picasso.with(context).load(urls.get(0)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view2_image01);
                    } else {
                        view2_image01.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(1))) {
                        Picasso.with(context).load(urls.get(1)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view2_image02);
                    } else {
                        view2_image02.setImageResource(R.drawable.info_mouth_null);
                    }
                    view2_image01.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The first thumbnail passes 0 directly. The static does not need
                            // setting, since imageBrower already left it at 0.
                            imageBrower(0, mStringList);
                        }
                    });

                    view2_image02.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The index is written into the shared static and then read straight
                            // back as the argument. The effect is the same as passing 1, and
                            // imageBrower clears the static again afterwards.
                            CLConfig.CLICK_NUM = 1;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });

                    addView(view_2);
                    break;
                case 3:
                    removeAllViewsInLayout();
                    View view_3 = mLayoutInflater.inflate(R.layout.item_img03_layout, this, false);
                    ImageView view3_image01 = (ImageView) view_3.findViewById(R.id.view3_image01);
                    ImageView view3_image02 = (ImageView) view_3.findViewById(R.id.view3_image02);
                    ImageView view3_image03 = (ImageView) view_3.findViewById(R.id.view3_image03);
                    if (!TextUtils.isEmpty(urls.get(0))) {
                        Picasso.with(context).load(urls.get(0)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view3_image01);
                    } else {
                        view3_image01.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(1))) {
                        Picasso.with(context).load(urls.get(1)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view3_image02);
                    } else {
                        view3_image02.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(2))) {
                        Picasso.with(context).load(urls.get(2)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view3_image03);
                    } else {
                        view3_image03.setImageResource(R.drawable.info_mouth_null);
                    }
                    view3_image01.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            imageBrower(0, mStringList);
                        }
                    });

                    view3_image02.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 1;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    view3_image03.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 2;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });

                    addView(view_3);
                    break;
                case 4:
                    removeAllViewsInLayout();
                    View view_4 = mLayoutInflater.inflate(R.layout.item_img04_layout, this, false);
                    ImageView view4_image01 = (ImageView) view_4.findViewById(R.id.view4_image01);
                    ImageView view4_image02 = (ImageView) view_4.findViewById(R.id.view4_image02);
                    ImageView view4_image03 = (ImageView) view_4.findViewById(R.id.view4_image03);
                    ImageView view4_image04 = (ImageView) view_4.findViewById(R.id.view4_image04);
                    if (!TextUtils.isEmpty(urls.get(0))) {
                        Picasso.with(context).load(urls.get(0)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view4_image01);
                    } else {
                        view4_image01.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(1))) {
                        Picasso.with(context).load(urls.get(1)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view4_image02);
                    } else {
                        view4_image02.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(2))) {
                        Picasso.with(context).load(urls.get(2)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view4_image03);
                    } else {
                        view4_image03.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(3))) {
                        Picasso.with(context).load(urls.get(3)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view4_image04);
                    } else {
                        view4_image04.setImageResource(R.drawable.info_mouth_null);
                    }
                    view4_image01.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            imageBrower(0, mStringList);
                        }
                    });

                    view4_image02.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 1;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    view4_image03.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 2;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    view4_image04.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 3;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });

                    addView(view_4);
                    break;
                case 5:
                    removeAllViewsInLayout();
                    View view_5 = mLayoutInflater.inflate(R.layout.item_img05_layout, this, false);
                    ImageView view5_image01 = (ImageView) view_5.findViewById(R.id.view5_image01);
                    ImageView view5_image02 = (ImageView) view_5.findViewById(R.id.view5_image02);
                    ImageView view5_image03 = (ImageView) view_5.findViewById(R.id.view5_image03);
                    ImageView view5_image04 = (ImageView) view_5.findViewById(R.id.view5_image04);
                    ImageView view5_image05 = (ImageView) view_5.findViewById(R.id.view5_image05);
                    TextView tv_add = (TextView) view_5.findViewById(R.id.tv_add);
                    TextView tv_number = (TextView) view_5.findViewById(R.id.tv_number);

                    // The overflow badge counts the browse list, not the thumbnails. For example,
                    // urls has 5 entries and urlsD has 8, so tv_add shows "+" and tv_number shows
                    // "3". With exactly 5 entries in urlsD, both badge views are hidden.
                    if ((mStringList.size() - 5) == 0) {
                        tv_add.setVisibility(GONE);
                        tv_number.setVisibility(GONE);
                    } else {
                        tv_add.setText("+");
                        // Adding the empty string converts the int to text for setText.
                        tv_number.setText((mStringList.size() - 5) + "");
                        tv_add.setVisibility(VISIBLE);
                        tv_number.setVisibility(VISIBLE);
                    }

                    // Indexes 0 to 4 are in range here, because showpicnum only reaches 5 when
                    // urls holds at least five entries.
                    if (!TextUtils.isEmpty(urls.get(0))) {
                        Picasso.with(context).load(urls.get(0)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view5_image01);
                    } else {
                        view5_image01.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(1))) {
                        Picasso.with(context).load(urls.get(1)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view5_image02);
                    } else {
                        view5_image02.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(2))) {
                        Picasso.with(context).load(urls.get(2)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view5_image03);
                    } else {
                        view5_image03.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(3))) {
                        Picasso.with(context).load(urls.get(3)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view5_image04);
                    } else {
                        view5_image04.setImageResource(R.drawable.info_mouth_null);
                    }
                    if (!TextUtils.isEmpty(urls.get(4))) {
                        Picasso.with(context).load(urls.get(4)).placeholder(R.drawable.info_mouth_null).error(R.drawable.info_mouth_null).into(view5_image05);
                    } else {
                        view5_image05.setImageResource(R.drawable.info_mouth_null);
                    }
                    // Thumbnail indexes 0 to 4 are positions in mStringList, not in urls. The
                    // browser opens the tapped picture only when urlsD begins with the same
                    // images, in the same order, as urls.
                    view5_image01.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            imageBrower(0, mStringList);
                        }
                    });

                    view5_image02.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 1;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    view5_image03.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 2;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    view5_image04.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 3;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    view5_image05.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            CLConfig.CLICK_NUM = 4;
                            imageBrower(CLConfig.CLICK_NUM, mStringList);
                        }
                    });
                    // Attaching the new grid also triggers the layout pass skipped by
                    // removeAllViewsInLayout above.
                    addView(view_5);
                    break;
            }
        } else {
            // With null urls the view is only made visible. The previous grid, mStringList and
            // picnum are left as they were, so the earlier images and their click targets stay on
            // screen.
            setVisibility(VISIBLE);
        }
    }

    /**
     * 打开图集浏览
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Explicit intent to ImagePagerActivity, created with the Context saved by the latest
        // judgeType call.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The full browse list and the starting index go as extras. The keys "image_urls" and
        // "image_index" must match those the receiving activity reads.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        // The position has already been copied into the argument, so the index extra keeps the
        // tapped value. The static returns to 0 for the next click, which keeps the case-1
        // listener and the literal-0 listeners aligned.
        CLConfig.CLICK_NUM = 0;
        // The activity is started from the stored Context, so it opens on top of whatever screen
        // supplied that Context to judgeType.
        context.startActivity(intent);
    }
}
