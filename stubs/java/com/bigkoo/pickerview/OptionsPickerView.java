// Stand-in for the Android-PickerView options picker (com.bigkoo.pickerview.OptionsPickerView), a
// small working one: a dialog with one wheel (NumberPicker) per option list, "取消" and "确定". On
// "确定" the listener gets the index picked in each wheel (0 for a wheel that is not there) and the
// view given to show (null for show()). Items are shown by their toString().
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wheels as NumberPickers in a plain Dialog at the bottom of the screen, while the
 * library draws its own WheelView wheels over the activity. This Builder takes only a context and
 * listener, without the library's title, colour, size and cyclic settings, and linked wheels from
 * nested lists are not offered.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(context, listener);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<List<T>> columns = new ArrayList<>();
    private final int[] selected = new int[3];
    private Dialog dialog;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** One wheel with these options. */
    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    /** Up to three independent wheels; a null list means no wheel. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        columns.clear();
        columns.add(options1);
        if (options2 != null) {
            columns.add(options2);
            if (options3 != null) {
                columns.add(options3);
            }
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        show(null);
    }

    public void show(final View clickView) {
        // Every show builds a new Dialog from the current lists and selection, so setPicker and
        // setSelectOptions take effect only here; the library updates its existing wheels when
        // they are called.
        dismiss();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消");
        View gap = new View(context);
        TextView submit = button("确定");
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final List<NumberPicker> pickers = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            List<T> items = columns.get(i);
            int count = items == null ? 0 : items.size();
            if (count > 0) {
                String[] labels = new String[count];
                for (int j = 0; j < count; j++) {
                    // Labels come only from toString(); the library first uses getPickerViewText()
                    // for items that implement its IPickerViewData.
                    labels[j] = String.valueOf(items.get(j));
                }
                picker.setMinValue(0);
                picker.setMaxValue(count - 1);
                picker.setDisplayedValues(labels);
                picker.setValue(Math.max(0, Math.min(selected[i], count - 1)));
            }
            pickers.add(picker);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] picked = new int[3];
                for (int i = 0; i < pickers.size(); i++) {
                    picked[i] = pickers.get(i).getValue();
                    selected[i] = picked[i];
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(picked[0], picked[1], picked[2], clickView);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextSize(16);
        b.setPadding(32, 24, 32, 24);
        return b;
    }
}
