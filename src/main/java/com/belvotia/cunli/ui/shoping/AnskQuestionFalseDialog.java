/*
 * Shows a dialog that cannot be cancelled, with an image, a title and a clickable line of text.
 * The constructor stores the image resource, both texts and the click listener, and onCreate
 * applies them to the ask_false layout. Because the back key and outside taps are disabled,
 * closing the dialog is left to the supplied listener or to the caller.
 */
package com.belvotia.cunli.ui.shoping;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;

public class AnskQuestionFalseDialog extends Dialog {
	public ImageView images;
	public	TextView titles;
	public TextView lookes;	
	public String text,text1;
	public int imageid;
	public View.OnClickListener onClickListener;

	public AnskQuestionFalseDialog(Context context, int imageid,String text,
			String text1,View.OnClickListener onClickListener) {
		super(context);
		this.imageid = imageid;
		this.text = text;
		this.text1 = text1;
		this.onClickListener=onClickListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The title feature has to be requested before the content view is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ask_false);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		images = (ImageView) findViewById(R.id.images);
		titles = (TextView) findViewById(R.id.titles);
		lookes = (TextView) findViewById(R.id.looks);
		
		images.setImageResource(imageid);
		titles.setText(text);
		lookes.setText(text1);

		lookes.setOnClickListener(onClickListener);

	}
}
