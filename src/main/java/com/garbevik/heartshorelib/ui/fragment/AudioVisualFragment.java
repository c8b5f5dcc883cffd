package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbevik.heartshorelib.base.BaseFragment;

/**
 * A tab of IndexActivity (nothing starts IndexActivity). The first commit holds no content for this
 * tab, so it is an empty page.
 */
public class AudioVisualFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty FrameLayout gives the tab a blank view.
        return new FrameLayout(getContext());
    }
}
