/*
 * Shows a list of image URLs, or local file paths, as swipeable pages with a current-of-total
 * indicator. In local mode, chosen by the "from_local" extra, a header offers back and delete;
 * delete removes the entry from the list shared with the adapter. The header back button, the back
 * key and deleting the last image each return that list as the "data" result with RESULT_OK, so
 * the caller sees what was deleted. The list and current page survive recreation through
 * onSaveInstanceState.
 */
package com.garbevik.heartshorelib.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.ui.fragment.ImageDetailFragment;
import com.garbevik.heartshorelib.view.HackyViewPager;

import java.util.ArrayList;

public class ImageDetailPagerActivity extends FragmentActivity  {
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String STATE_URLS = "STATE_URLS";
    /**
     * Intent extra keys callers use to pass the start index and the list.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private TextView indicator;

    private TextView indicatorvillage_tv;

    private ImagePagerAdapter mAdapter;

    /**
     * Index of the page shown; delete removes at this index, so onPageSelected keeps it current.
     */
    private int pagerPosition;

    private ArrayList<String> urls;

    private boolean isFromLocal;

    private LinearLayout title_ll_back;

    private Button delete_btn;

    private RelativeLayout villagetop_relyt;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isFromLocal = getIntent().getBooleanExtra("from_local", false);

        // Window features and flags must be set before setContentView; only non-local mode goes
        // full screen.
        if(!isFromLocal){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_image_detail_pager);

        // Starts at page 0 when the extra is missing.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // After recreation the saved list is used, so earlier deletions survive; a first launch
        // takes the intent's list.
        urls = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(STATE_URLS)
                : getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter keeps this same ArrayList object, so its remove also shrinks urls, which is
        // what the result returns.
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        villagetop_relyt = (RelativeLayout)findViewById(R.id.villagetop_relyt);
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        delete_btn = (Button)findViewById(R.id.delete_btn);
        indicatorvillage_tv = (TextView)findViewById(R.id.indicatorvillage_tv);

        if(isFromLocal){
            villagetop_relyt.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            // The header text starts at page 1 of the list size; onPageSelected updates it after
            // that.
            CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
            indicatorvillage_tv.setText(text);
            title_ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("data",urls);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });

            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removal calls notifyDataSetChanged, which rebuilds the pages from the
                    // shortened list.
                    mAdapter.remove(pagerPosition);

                    // Deleting the first page rebuilds the adapter and resets the indicator
                    // to the first page.
                    if(pagerPosition == 0 && mAdapter.getCount() > 0){
                        mAdapter =  new ImagePagerAdapter(getSupportFragmentManager(), urls);
                        mPager.setAdapter(mAdapter);
                        CharSequence text = getString(R.string.viewpager_indicator, 1, mAdapter.getCount());
                        indicatorvillage_tv.setText(text);
                    }else if(pagerPosition == 0 && mAdapter.getCount() == 0){
                        Intent intent = new Intent();
                        intent.putExtra("data",urls);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else if(pagerPosition>0){
                        pagerPosition--;
                        mPager.setCurrentItem(pagerPosition);
                    }
                }
            });
        }

        // Starts at 1 of the count; the count is 0 when no list was given.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages are 0-based and the text 1-based, e.g. page 2 shows 3; both indicator
                // views are set so either mode stays current.
                pagerPosition = arg0;
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
                indicatorvillage_tv.setText(text);
            }

        });
        // A saved page overrides the intent's index after recreation.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Set after the listener so a non-zero start page is reported to onPageSelected and the
        // indicator shows it.
        mPager.setCurrentItem(pagerPosition);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing list extra gives null, shown as zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        public void remove(int i){
            fileList.remove(i);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate each page on notifyDataSetChanged,
            // which delete relies on to show the shortened list.
            return POSITION_NONE;
        }
        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            if(isFromLocal){
                url = "file://"+url;
            }
            return ImageDetailFragment.newInstance(url);
        }

    }
    @Override
    public void onBackPressed() {
        // The back key always finishes with RESULT_OK and the current list, even when nothing was
        // deleted.
        Intent intent = new Intent();
        intent.putExtra("data",urls);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the page and list that onCreate reads back under STATE_POSITION and STATE_URLS.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        outState.putStringArrayList(STATE_URLS, urls);
    }

}
