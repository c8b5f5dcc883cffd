package com.garbevik.heartshorelib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base of the module's host activities. A subclass registers itself with setUf; when the activity
 * is rebuilt from saved state, the registered callback gets the saved bundle so it can put its
 * fragments back in order.
 */
public class BaseActivity extends FragmentActivity {

    //Fragment管理器，子类使用
    protected FragmentManager fragmentManager;
    /**
     * These fields are not set here; subclasses set them.
     */
    protected FragmentTransaction fragmentTransaction;

    private UpdateFragmens uf;

    public interface UpdateFragmens {
        void updateFragmen(Bundle savedInstanceState);
    }

    /**
     * The callback must be registered in onCreate, before onRestoreInstanceState runs, or the
     * restore goes unnoticed.
     */
    public void setUf(UpdateFragmens uf) {
        this.uf = uf;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs only when the activity is rebuilt from saved state, never on a first start.
        if (uf != null) {
            uf.updateFragmen(savedInstanceState);
        }
    }
}
