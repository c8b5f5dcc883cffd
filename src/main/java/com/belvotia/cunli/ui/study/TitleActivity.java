/*
 * Base activity offering two title-bar helpers. Each one finds a back container and a text view in
 * the current content view, makes the container finish the activity when tapped, and shows the
 * given title. findViewById only searches the content view, so a subclass must call setContentView
 * before either helper.
 */
package com.belvotia.cunli.ui.study;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;

/**
 * 所有标题
 */
public class TitleActivity extends Activity {
	public  LinearLayout title_imageView;
	public LinearLayout back_lyt;
	public TextView title_textView,title_tv;
	
	public void settitle(String title) {
		title_imageView = (LinearLayout) findViewById(R.id.back_ll_title);
		title_textView = (TextView) findViewById(R.id.tv_hotnews_type);
		title_imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 关闭当前页面
			}
		});
		title_textView.setText(title);
	}
	/**
	 * This is the same as settitle but uses the back_lyt and title_tv ids, for layouts with the
	 * other title bar.
	 */
	public void toTitle(String title) {
		back_lyt =(LinearLayout)findViewById(R.id.back_lyt);
		title_tv =(TextView)findViewById(R.id.title_tv);
		back_lyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();// 关闭当前页面
			}
		});
		title_tv.setText(title);
	}
}
