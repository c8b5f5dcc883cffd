package com.easemob.chatui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the chat screens: the title bar's back button calls back(View) (android:onClick="back"),
 * which closes the screen.
 */
public class BaseActivity extends Activity {

	/**
	 * This is the target of android:onClick="back", so it must stay public and take one View.
	 */
	public void back(View view) {
		finish();
	}
}
