/*
 * Modal, title-less dialog that shows the text given to the constructor and closes only when its
 * image is tapped. The constructor stores the text, and onCreate applies it once the views exist.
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

public class ShopToPIcDialog extends Dialog {
    public TextView oks_texts;
    public ImageView oks_images;
    public String  im_text;

    public ShopToPIcDialog(Context context, String im_text) {
        super(context, R.style.Dialog);
        this.im_text = im_text;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout. shop_to0_pic_dialog);
        // Back presses and outside touches are both disabled, so tapping oks_images is the only
        // way to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        oks_texts = (TextView) findViewById(R.id.oks_texts);
        oks_images = (ImageView) findViewById(R.id.oks_images);
        // im_text can only be applied here, after setContentView, because the views do not exist
        // before that.
        oks_texts.setText(im_text);
        oks_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
