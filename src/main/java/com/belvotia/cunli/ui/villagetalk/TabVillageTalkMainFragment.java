/*
 * Hosts the village talk home screen: a four-page pager kept in step with a row of radio buttons,
 * plus a publish button that leads to choosing photos. The radio listener and the page listener
 * map the same ids to pages in both directions (find 0, topic 1, focus 2, local 3), so a tap or a
 * swipe ends with the matching tab and page. Publishing needs a stored token, then offers the
 * album picker or the camera. Either result is collected into selectedImages and handed to
 * VillageTalkActivePublishActivity with mtype 0.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.ChildViewPager;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;

public class TabVillageTalkMainFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ChildViewPager viewPager;
    private RadioGroup mGroup;
    private RadioButton find_Rbtn,focus_Rbtn,local_Rbtn,topic_Rbtn;
    private FragmentAdapter viewPagerAdapter;
    private Button btn_login;
    private LinearLayout no_login;
    /**
     * Public field holding the absolute path of the most recent camera capture, set in
     * onActivityResult.
     */
    public String path="";
    /**
     * Kept as a field because onActivityResult reads saveFile from this same instance, the one
     * that started the camera.
     */
    private CrameUtils crameUtils;
    /**
     * Image paths for the next post; recreated on each publish tap so earlier picks are not
     * carried over.
     */
    private ArrayList<String> selectedImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragement_tab_villagetalk_main, container, false);
        initViews();
        return view;
    }

    private void initViews() {
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        viewPagerAdapter=new FragmentAdapter(getChildFragmentManager());
        viewPager =(ChildViewPager) view.findViewById(R.id.viewpager);
        view.findViewById(R.id.fabu_lyt).setOnClickListener(this);
        mGroup = (RadioGroup)view.findViewById(R.id.group);
        find_Rbtn=(RadioButton)view. findViewById(R.id.find_Rbtn);
        focus_Rbtn=(RadioButton)view. findViewById(R.id.focus_Rbtn);
        local_Rbtn=(RadioButton)view. findViewById(R.id.local_Rbtn);
        topic_Rbtn=(RadioButton)view. findViewById(R.id.topic_Rbtn);
        // The listener is attached before check(), so the initial check also runs through it and
        // asks for page 0.
        mGroup.setOnCheckedChangeListener(   new CheckedChangeListener());
        mGroup.check(R.id.find_Rbtn);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // With four pages, a limit of 4 keeps every page alive, so swiping between tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);
        crameUtils = new CrameUtils();
        selectedImages=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabu_lyt:
                // Only a non-null stored token counts as logged in; otherwise the login screen
                // opens with its own enter and exit animations instead of the publish dialog.
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                fabu();
                }else{
                    getActivity().startActivity(new Intent(getActivity(), RegisterLoginInActivity.class));
                    getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
                break;
        }
    }

    private void fabu() {
        if (selectedImages.size()>0){
            selectedImages=null;
        }
        // A fresh list on every tap, so the picker below starts with nothing preselected.
        selectedImages=new ArrayList<>();
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(getActivity());
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the image picker with the current list and a cap of 9 images; its reply
                // comes back under request code 404.
                startActivityForResult(new Intent(getActivity(), ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit", 9), 404);
            }
        });
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(TabVillageTalkMainFragment.this);
            }
        });
        builder.create(true).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 202://照相机
                // resultCode is not consulted; a capture counts only when saveFile is set and the
                // file exists on disk, and then its single path is appended and the publish screen
                // opened.
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    if (new File(path).exists()) {
                        selectedImages.add(path);
                        if (selectedImages.size()>0) {
                            Intent intent = new Intent(getActivity(), VillageTalkActivePublishActivity.class);
                            intent.putStringArrayListExtra("selectedImages", selectedImages);
                            intent.putExtra("mtype", 0);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case 404://相册
                if (data != null) {
                    // The picker's list replaces the one sent out; a null data intent skips
                    // publishing entirely.
                    selectedImages = data.getStringArrayListExtra("data");
                    if (selectedImages.size() > 0) {
                        Intent intent = new Intent(getActivity(), VillageTalkActivePublishActivity.class);
                        intent.putStringArrayListExtra("selectedImages", selectedImages);
                        intent.putExtra("mtype", 0);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Left empty, so nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
    /**
     * Supplies the four pages; FragmentPagerAdapter calls getItem only when the fragment for a
     * page is not already held by the fragment manager.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps 0 to find, 1 to topic, 2 to focus and any other position to local; this order
            // must match both listeners below.
            return position == 0 ?  new TabVillageTalkFindFragment()
                    :position == 1 ?  new TabVillageTalkTopicFragment(): position == 2 ? new TabVillageTalkFocusFragment() : new TabVillageTalkLocalFragment();
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
    /**
     * Turns a tab tap into a page change; ids not listed leave the pager where it is.
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.find_Rbtn:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.focus_Rbtn:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.local_Rbtn:
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.topic_Rbtn:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Reflects swipes back onto the radio group; checking the id that is already checked does not
     * notify the RadioGroup listener again, so the two listeners do not call each other in a loop.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("position"+position);
            switch (position) {
                case 0:
                    mGroup.check(R.id.find_Rbtn);
                    break;

                case 1:
                    mGroup.check(R.id.topic_Rbtn);
                    break;
                case 2:
                    mGroup.check(R.id.focus_Rbtn);
                    break;
                case 3:
                    mGroup.check(R.id.local_Rbtn);
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
