/*
 * Builds its content in code when first shown: a vertical, centered layout with the app's launcher
 * icon and label, both read from the application info. A tap on that layout or outside the dialog
 * closes it.
 */
package com.belvotia.cunli.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "二维码" entry of the share sheets: a small dialog with the app's icon and name that
 * closes when touched.
 */
public class CodesDialog extends Dialog {

    public CodesDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, or the window rejects the feature; it removes the
        // dialog's title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 24);
        layout.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        // Uses the icon resource declared for the application, so the dialog needs no layout or
        // drawable of its own.
        icon.setImageResource(context.getApplicationInfo().icon);
        layout.addView(icon);
        TextView name = new TextView(context);
        name.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        name.setGravity(Gravity.CENTER);
        layout.addView(name);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
        // Together with the layout's click listener, a touch inside or outside the dialog closes
        // it.
        setCanceledOnTouchOutside(true);
    }
}
