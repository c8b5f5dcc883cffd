package com.belvotia.cunli.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages for the user: plain toasts, and the centred toasts that announce points and the
 * outcome of an action.
 */
public class ToastUtils {

    public static void ShowToastMessage(String msg, Context context) {
        // A null context or message shows nothing and throws nothing.
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowToastMessage(int resId, Context context) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * A centred toast with one (possibly multi-line) text, e.g. the points earned.
     */
    public static void showCustomToast(Context context, String msg) {
        // The message becomes the 16sp title line; the empty text and number lines are left out.
        showCustomToast2(context, msg, 0, "", "");
    }

    /**
     * A centred toast with an optional title, an icon (0 for none), a text and an optional number
     * line; empty parts are left out.
     */
    public static void showCustomToast2(Context context, String title, int iconRes, String text, String number) {
        if (context == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted for the screen density, e.g. 24 px at density 1.5.
        int pad = DensityUtil.dip2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        layout.setBackgroundDrawable(bg);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        // Lines stack below the icon in this order: title, text, number.
        addLine(context, layout, title, 16);
        addLine(context, layout, text, 14);
        addLine(context, layout, number, 14);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centred on the screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void addLine(Context context, LinearLayout layout, String text, int sp) {
        // Null and "" add no line; text of only spaces still does.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        // Sp units make the text follow the user's font size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        layout.addView(tv);
    }
}
