/*
 * Shows a fixed screen: the fragment only inflates fragment_check_family_info without attaching it
 * to the container, binds no views and reads no arguments, so everything displayed comes from the
 * layout itself.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.base.BaseFragment;

/*-------------------------------------------------------------------------
    查看家庭信息
---------------------------------------------------------------------------*/

public class CheckFamilyInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_family_info, container, false);
        return view;
    }
}
