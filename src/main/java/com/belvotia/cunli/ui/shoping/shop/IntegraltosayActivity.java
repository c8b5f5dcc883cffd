/*
 * Shows an explanation screen whose text block opens and closes when a row is tapped, with an
 * arrow image that follows the state. The click listener and the flot flag share the state between
 * taps.
 */
package com.belvotia.cunli.ui.shoping.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.study.TitleActivity;

public class IntegraltosayActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integratosay);
        // Each tap flips flot. Starting from true, the first tap shows the text and sets the up
        // arrow, and the second tap hides the text again and restores the down arrow.
        image_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flot){
                    text_linear.setVisibility(View.VISIBLE);
                    down_image.setImageResource(R.drawable.up);
                    flot=false;
                }else {
                    text_linear.setVisibility(View.GONE);
                    down_image.setImageResource(R.drawable.down);
                    flot=true;
                }
            }
        });
    }

    @Bind(R.id.image_linear)
    LinearLayout image_linear;
    @Bind(R.id.text_linear)
    LinearLayout text_linear;
    @Bind(R.id.down_image)
    ImageView down_image;
    /**
     * true means the text block is currently hidden, so the next tap will show it.
     */
    private boolean flot=true;
}
