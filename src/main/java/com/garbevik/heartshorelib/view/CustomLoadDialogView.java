package com.garbevik.heartshorelib.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog shown by OkHttpTools around each request: a spinner and an HTML message.
 * One shared instance; StudyListPst.clearStudyListPst drops it so the next caller builds its own.
 */
public class CustomLoadDialogView extends Dialog {

    public static CustomLoadDialogView customLoadDialogView;

    private TextView tv_message;

    public CustomLoadDialogView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tv_message = new TextView(context);
        tv_message.setPadding(padding, 0, 0, 0);
        layout.addView(tv_message);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    public static CustomLoadDialogView getInstance(Context context) {
        if (customLoadDialogView == null) {
            synchronized (CustomLoadDialogView.class) {
                if (customLoadDialogView == null) {
                    customLoadDialogView = new CustomLoadDialogView(context);
                }
            }
        }
        return customLoadDialogView;
    }

    /**
     * @param message text with simple HTML markup (e.g. a font colour)
     */
    public CustomLoadDialogView setMessage(String message) {
        tv_message.setText(Html.fromHtml(message));
        return this;
    }
}
