/*
 * Inflates fragment_loan_progress and returns it unchanged; the fragment keeps no state and
 * attaches no listeners.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.base.BaseFragment;

public class LoanProgressFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_progress, container, false);

        return view;
    }

}
