/*
 * A title bar that inflates title_back_right into itself and exposes setters for the back area,
 * back icon, title, right-hand text and container, divider line and bar color. The one
 * OnClickListener passed to onclick is shared by the back area, the right text and the right
 * container, so it must tell them apart by the clicked view.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;

public class HeadRelyt extends LinearLayout {
	
	private TextView line_id;
	private ImageView title_back_iv;
	private RelativeLayout title_relyt;
	private TextView title_right_tv;
	private TextView title_tv;
	private LinearLayout title_right_ll;
	private LinearLayout back_lyt;
	private LayoutInflater layoutInflater;
	private View view;
	
	public HeadRelyt(Context context) {
		super(context);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the XML root's layout params are dropped, and addView then gives the
		// inflated view default wrap-content params.
		view = layoutInflater.inflate(R.layout.title_back_right, null);
		this.addView(view);
		findView();
		
	}

	public HeadRelyt(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.title_back_right, null);
		this.addView(view);
		findView();
		
		
	}

	private void findView() {
		back_lyt = (LinearLayout) view.findViewById(R.id.back_lyt);
		title_right_tv = (TextView) view.findViewById(R.id.title_right_tv);
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_relyt = (RelativeLayout) view.findViewById(R.id.title_relyt);
		title_right_ll = (LinearLayout) view.findViewById(R.id.title_right_ll);
		title_back_iv = (ImageView) view.findViewById(R.id.title_back_iv);
		line_id = (TextView) view.findViewById(R.id.line_id);
		
	}
	
	public void setImages(int image){
		title_back_iv.setImageResource(image);
	}
	
	/**
	 * Expects View.VISIBLE, INVISIBLE or GONE; the same holds for the other int visibility
	 * setters.
	 */
	public void setVisi(int vi){
		line_id.setVisibility(vi);
	}
	
	public void setBackSH(int vi){
		back_lyt.setVisibility(vi);
	}

	
	
	public void setBarText(String title){
		title_tv.setText(title);
	}
	
	public void setBarRightText(String title){
		title_right_tv.setText(title);
	}
	
	/**
	 * Takes a resource id for setBackgroundResource, not a packed color value.
	 */
	public void setBarRightBackGroundColor(int color){
		title_right_tv.setBackgroundResource(color);
	}
	
	/**
	 * Color.parseColor needs a string such as "#FF0000" or "#80FF0000" and throws
	 * IllegalArgumentException for anything it cannot parse.
	 */
	public void setBarRightTextColor(String color){
		title_right_tv.setTextColor(Color.parseColor(color));
	}
	
	public void setBarRightSH(int sh){
		title_right_tv.setVisibility(sh);
	}
	
	/**
	 * The int goes to TextView.setTextSize, which reads it as scaled pixels (sp).
	 */
	public void setBarRightTxtSize(int size){
		title_right_tv.setTextSize(size);
	}
	
	
	public void setBarBackGroundColor(String colore){
		title_relyt.setBackgroundColor(Color.parseColor(colore));
	}
	
	public void onclick(OnClickListener onClickListener){
		back_lyt.setOnClickListener(onClickListener);
		title_right_tv.setOnClickListener(onClickListener);
		title_right_ll.setOnClickListener(onClickListener);
	}
	
	public void setBarRightImageview(int sh){
		title_right_ll.setVisibility(sh);
	}
	
}
