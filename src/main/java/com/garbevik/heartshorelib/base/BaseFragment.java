/*
 * Fragment base whose onCreate only calls through to the support Fragment, giving subclasses a
 * common parent.
 */
package com.garbevik.heartshorelib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
