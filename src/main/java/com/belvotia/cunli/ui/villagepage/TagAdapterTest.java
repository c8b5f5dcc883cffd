/*
 * Renders an Android list of four editable tag slots from a shared list of strings, where a null
 * or empty entry is an empty "add" slot. getView binds each row through a cached ViewHolderTag and
 * switches between a filled look (text cut to 10 characters, delete icon) and an empty look with a
 * hint. The listeners set on each bind write edits straight back into the list at the row's
 * position: gaining focus, and each text change while focused, store the field text. Deleting
 * removes the entry and appends an empty string, so the list keeps its length, then refreshes the
 * rows. A text watcher strips disallowed characters with stringFilter and trims input whose length
 * count goes over 20, and getStringList hands the edited list back to the caller.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TagAdapterTest extends BaseAdapter {
    /**
     * The list passed in is kept without copying, so every remove, add and set below changes the
     * caller's list; it must hold at least four entries because the adapter always reports four
     * rows.
     */
    private List<String> mStringList;

    private Context mContext;

    public TagAdapterTest(Context context, List<String> list) {
        this.mContext = context;
        this.mStringList = list;
    }

    @Override
    public int getCount() {
        // The row count is fixed at four rather than taken from the list; with a three-entry list,
        // binding position 3 makes mStringList.get throw IndexOutOfBoundsException.
        return 4;
    }

    @Override
    public String getItem(int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the tag of the row bound most recently; it is shared by all rows and read only
     * inside the filled branch of getView.
     */
    private String strTag="";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderTag viewHolder;
        // A new row inflates the layout and caches its views in a holder stored as the view's tag,
        // so a recycled view skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolderTag();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.tag_item_test, null);
            viewHolder.rl_control_tag1 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_control_tag1);
            viewHolder.add_img_add=(ImageView)convertView.findViewById(R.id.add_img_add);
            viewHolder.add_img1=(ImageView)convertView.findViewById(R.id.add_img1);
            viewHolder.tv_tag1 = (EditText) convertView
                    .findViewById(R.id.tv_tag1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderTag) convertView.getTag();
            // Text watchers are added, not replaced, so the one left from the view's previous
            // position must come off first, or it would keep writing this field's text into the
            // old list index; the click and focus listeners need no removal because the set calls
            // below replace them.
            if (viewHolder.watcher != null) viewHolder.tv_tag1.removeTextChangedListener(viewHolder.watcher);
        }
        if(mStringList.get(position)!=null && !"".equals(mStringList.get(position))) {
            strTag = mStringList.get(position);
            // A 14-character tag shows only its first 10 characters, while the full 14 stay in the
            // list until the field is edited.
            if (strTag.length() > 10) {
            viewHolder.tv_tag1.setText(strTag.substring(0, 10));
            }else{
                viewHolder.tv_tag1.setText(strTag);
            }
            // Filled look: add icon hidden, delete icon shown, tinted field and solid outline.
            viewHolder.add_img_add.setVisibility(View.GONE);
            viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.cunli_village_te_se);
            viewHolder.add_img1.setVisibility(View.VISIBLE);
            viewHolder.tv_tag1.setBackgroundResource(R.color.cunli_village_te_se_nei);
            viewHolder.add_img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; removing it and appending an
                    // empty string keeps the list size, so later tags move up one slot, e.g.
                    // deleting index 1 of [a, b, c, ""] gives [a, c, "", ""], and
                    // notifyDataSetChanged rebinds every row with fresh positions.
                    mStringList.remove(position);
                    mStringList.add(""); // 最后一项为添加新标签
                    viewHolder.tv_tag1.setText("");
                    notifyDataSetChanged();
                }
            });
            viewHolder.tv_tag1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Three states: focused gives the editing look, unfocused with empty text or
                    // text equal to the hint string gives the same plain look, and unfocused with
                    // other text shows the delete icon and tinted field.
                    if (hasFocus) {
                        //hasFocus=true
                        viewHolder.add_img_add.setVisibility(View.GONE);
                        viewHolder.add_img1.setVisibility(View.INVISIBLE);
                        viewHolder.tv_tag1.setBackgroundResource(R.color.white);
                        // Gaining focus writes the field's current text back into the list at the
                        // position captured when this row was bound, unless the field only shows
                        // the leading part of the stored tag.
                        if (!mStringList.get(position).startsWith(viewHolder.tv_tag1.getText().toString()))
                            mStringList.set(position, viewHolder.tv_tag1.getText().toString());
                        viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line);
                    } else if ("添加新标签".equals(viewHolder.tv_tag1.getText().toString())||"".equals(viewHolder.tv_tag1.getText().toString())) {
                        //控件为GONE
                        viewHolder.add_img_add.setVisibility(View.GONE);
                        viewHolder.add_img1.setVisibility(View.INVISIBLE);
                        viewHolder.tv_tag1.setBackgroundResource(R.color.white);
                        viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line);
                    } else {
                        //hasFocus=false,显示虚线
                        viewHolder.add_img1.setVisibility(View.VISIBLE);
                        viewHolder.tv_tag1.setBackgroundResource(R.color.cunli_village_te_se_nei);
                        viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line_test);
                    }
                }
            });
            // The watcher is also stored in the holder so that a later rebind of this view can
            // detach it.
            viewHolder.tv_tag1.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
                private CharSequence temp;
                private final int charMaxNum = 20;
                private final int charMinNum = 0;
                private int editStart;
                private int editEnd;
                int length;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String editable = viewHolder.tv_tag1.getText().toString();
                    // Writing the filtered text back with setText calls this watcher again, but
                    // that pass finds nothing left to strip, because the filter removes every
                    // whitespace character before trim, and so it stops; pasting "ab c!" leaves
                    // "abc".
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        viewHolder.tv_tag1.setText(str);
                        // setText moves the cursor, so it is put back at the end of the text,
                        // which the length limit may have cut meanwhile.
                        viewHolder.tv_tag1.setSelection(viewHolder.tv_tag1.length());
                    }
                    //只控制输入20个
                    length = viewHolder.tv_tag1.length()+Util.getChineseNum(viewHolder.tv_tag1.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //只控制输入20个
                    editStart = viewHolder.tv_tag1.getSelectionStart();
                    editEnd = viewHolder.tv_tag1.getSelectionEnd();
                    // The count is taken from the field as it is now, after any filtering done in
                    // onTextChanged.
                    length = viewHolder.tv_tag1.length()+Util.getChineseNum(viewHolder.tv_tag1.getText().toString());
                    // The limit applies to the field length plus the extra amount from
                    // Util.getChineseNum. Anything over 20 drops the character just before the
                    // cursor (the last one while the cursor is at the start), one per change.
                    if (length > charMaxNum) {
                        if (editStart > 0) {
                            // Deleting from s inside afterTextChanged makes the framework call the
                            // watchers again, so the check repeats on the shorter text until the
                            // count is 20 or less, with a toast each time; if a range is selected,
                            // the range goes along with the character before it.
                            s.delete(editStart - 1, editEnd);
                        } else {
                            // getSelectionStart gives 0 with the cursor at the start and -1 with
                            // no selection, and either way the last character is removed, so the
                            // text still gets shorter.
                            s.delete(s.length() - 1, s.length());
                        }
                        ToastUtils.ShowToastMessage("内容限10个字以内",mContext);
                    }
                    // The hasFocus check keeps text set by code on an unfocused field, such as the
                    // setText in the delete handler, from being written into the list at this
                    // row's index.
                    if (viewHolder.tv_tag1.hasFocus()) mStringList.set(position, s.toString()); // the typed tag is what title_right_tv saves
                }

            });
        }else{
            //为空就隐藏
            viewHolder.add_img_add.setVisibility(View.VISIBLE);
            // Empty look: add icon shown, delete icon hidden but keeping its space, and the field
            // cleared so the hint appears.
            viewHolder.add_img1.setVisibility(View.INVISIBLE);
            viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line);
            viewHolder.tv_tag1.setText("");
            // The focus listeners compare the field text against this same string as well as
            // against empty text.
            viewHolder.tv_tag1.setHint("添加新标签");
            viewHolder.add_img1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same delete step as the filled branch; here the icon starts INVISIBLE and
                    // takes no clicks until losing focus with text makes it visible.
                    mStringList.remove(position);
                    mStringList.add(""); // 最后一项为添加新标签
                    viewHolder.tv_tag1.setText("");
                    notifyDataSetChanged();
                }
            });
            viewHolder.tv_tag1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        //hasFocus=true
                        viewHolder.add_img_add.setVisibility(View.GONE);
                        viewHolder.add_img1.setVisibility(View.INVISIBLE);
                        viewHolder.tv_tag1.setBackgroundResource(R.color.white);
                        // Unlike the filled branch, this writes without a check, since nothing is
                        // cut for display in an empty slot; on first focus it stores the empty
                        // text already there.
                        mStringList.set(position, viewHolder.tv_tag1.getText().toString());
                        viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line);
                    } else if ("添加新标签".equals(viewHolder.tv_tag1.getText().toString())||"".equals(viewHolder.tv_tag1.getText().toString())) {
                        //控件为GONE
                        viewHolder.add_img_add.setVisibility(View.GONE);
                        viewHolder.add_img1.setVisibility(View.INVISIBLE);
                        viewHolder.tv_tag1.setBackgroundResource(R.color.white);
                        viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line);
                    } else {
                        //hasFocus=false,显示虚线
                        viewHolder.add_img1.setVisibility(View.VISIBLE);
                        viewHolder.tv_tag1.setBackgroundResource(R.color.cunli_village_te_se_nei);
                        viewHolder.rl_control_tag1.setBackgroundResource(R.drawable.dash_line_test);
                    }
                }
            });
            // Same filtering and length rules as the filled branch's watcher, bound to this row's
            // position.
            viewHolder.tv_tag1.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
                private CharSequence temp;
                private final int charMaxNum = 20;
                private final int charMinNum = 0;
                private int editStart;
                private int editEnd;
                int length;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String editable = viewHolder.tv_tag1.getText().toString();
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        viewHolder.tv_tag1.setText(str);
                        viewHolder.tv_tag1.setSelection(viewHolder.tv_tag1.length());
                    }
                    //只控制输入20个
                    length = viewHolder.tv_tag1.length()+Util.getChineseNum(viewHolder.tv_tag1.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //只控制输入20个
                    editStart = viewHolder.tv_tag1.getSelectionStart();
                    editEnd = viewHolder.tv_tag1.getSelectionEnd();
                    length = viewHolder.tv_tag1.length()+Util.getChineseNum(viewHolder.tv_tag1.getText().toString());
                    if (length > charMaxNum) {
                        if (editStart > 0) {
                            s.delete(editStart - 1, editEnd);
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        ToastUtils.ShowToastMessage("内容限10个字以内",mContext);
                    }
                    // After anything is typed the entry is non-empty, so the next bind of this
                    // position takes the filled branch.
                    if (viewHolder.tv_tag1.hasFocus()) mStringList.set(position, s.toString()); // the typed tag is what title_right_tv saves
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's views so findViewById runs only when the row is inflated; watcher keeps the
     * current text listener so it can be removed on reuse.
     */
    static class ViewHolderTag {
        ImageView add_img_add,add_img1;
        RelativeLayout rl_control_tag1;
        EditText add_tag1;
        EditText tv_tag1;
        RelativeLayout rl_tag1;
        TextWatcher watcher;

    }

    /**
     * Returns the adapter's own list, the same object given to the constructor, carrying every
     * edit made in the rows; empty strings stand for empty slots.
     */
    public List<String> getStringList() {
        return mStringList;
    }
    public static String stringFilter(String str)throws PatternSyntaxException{
        // 清除掉所有特殊字符
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
        // Keeps only ASCII letters, digits and characters in the CJK ideograph range U+4E00 to
        // U+9FA5, deleting everything else, spaces and punctuation included; "a b-1中!" becomes
        // "ab1中". The pattern is compiled again on each call, which the watchers make on every
        // change.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
