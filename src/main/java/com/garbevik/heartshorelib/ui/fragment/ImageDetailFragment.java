/*
 * Shows one image full-screen on black, with a spinner while it loads. newInstance stores the URL
 * in the arguments bundle under "url", and onCreate reads it back from there. onCreateView builds
 * a FrameLayout holding a fit-centre image view and a hidden centred progress bar.
 * onActivityCreated then hands the URL and the image view to Universal Image Loader, whose
 * listener shows the spinner on start and hides it on failure or completion.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garbevik.heartshorelib.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of ImageDetailPagerActivity: shows the image at the given url (http or file://) full size,
 * with a spinner while it loads.
 */
public class ImageDetailFragment extends BaseFragment {

    /**
     * This is null when the fragment has no arguments.
     */
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the URL is null, and null is what gets passed to the loader.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout v = new FrameLayout(getContext());
        v.setBackgroundColor(Color.BLACK);
        mImageView = new ImageView(getContext());
        // Scales the whole image to fit the view while keeping its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        v.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getContext());
        // The spinner stays hidden until the loader reports that loading has started.
        progressBar.setVisibility(View.GONE);
        v.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts here, after onCreate has set mImageUrl and onCreateView has created
        // mImageView and progressBar.
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the spinner is hidden, and this listener does not change the image
                // view.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
