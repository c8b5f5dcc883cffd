/*
 * Backs a four-row tag editor in which each row either shows a stored tag or offers an input for a
 * new one. Edits write straight into the list passed to the constructor, which getStringList hands
 * back. In that list, empty strings mark free slots: the constructor pads the list, and deleting a
 * tag removes it and appends an empty string, so the list size never changes. getView rebinds
 * every listener on each call. It wires a delete button, a focus listener that commits typed text
 * into the list when the input loses focus, and two watchers per row that strip characters through
 * stringFilter and cap the length. ViewHolderTag caches a row's views and its current watchers, so
 * they can be detached before the row is reused.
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

public class TagAdapter extends BaseAdapter {
    private Context mContext;
    private String mString;
    private List<String> mStringList;
    /**
     * Shared by all rows; each getView call on a filled slot overwrites it with that row's tag.
     */
    private String strTag = "";

    /**
     * strings must be a mutable list, since padding, deleting and committing tags call add, remove
     * and set on it.
     */
    public TagAdapter(Context context, final List<String> strings) {
        mContext = context;
        this.mStringList = strings;
        // The list is padded to exactly four entries with "" so getView can index positions 0 to
        // 3. Empty strings mark free slots. The caller's list is modified in place. A list of more
        // than 4 is left unchanged.
        if (mStringList.size() <= 4) {
            if (mStringList.size() == 0) {
                mStringList.add("");
            }
            if (mStringList.size() == 3) {
                mStringList.add("");
            }
            if (mStringList.size() == 2) {
                mStringList.add("");
                mStringList.add("");
            }
            if (mStringList.size() == 1) {
                mStringList.add("");
                mStringList.add("");
                mStringList.add("");
            }
        }
    }

    @Override
    public int getCount() {
        // Fixed at four rows whatever the list holds. After construction every list has at least
        // four entries: sizes 0 to 3 are padded to 4, and larger ones are kept. Positions 0 to 3
        // are therefore always valid, and entries past the fourth are never shown.
        return 4;
    }

    @Override
    public Object getItem(final int position) {
        return mStringList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolderTag holder;
        // A new row inflates tag_item and caches its views in a holder stored as the view's tag. A
        // reused row gets its holder back and first detaches the watchers its previous bind
        // attached.
        if (convertView == null) {
            holder = new ViewHolderTag();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            holder.rl_control_tag1 = (RelativeLayout) convertView.findViewById(R.id.rl_control_tag1);
            holder.rl_tag1 = (RelativeLayout) convertView.findViewById(R.id.rl_tag1);
            holder.add_img_add = (ImageView) convertView.findViewById(R.id.add_img_add);
            holder.add_img1 = (ImageView) convertView.findViewById(R.id.add_img1);
            holder.tv_tag1 = (EditText) convertView.findViewById(R.id.tv_tag1);
            holder.add_tag1 = (EditText) convertView.findViewById(R.id.add_tag1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderTag) convertView.getTag();
            // Because the watchers are removed here, the setText calls made during this bind run
            // no filter or length check.
            if (holder.tagWatcher != null) holder.tv_tag1.removeTextChangedListener(holder.tagWatcher);
            if (holder.addWatcher != null) holder.add_tag1.removeTextChangedListener(holder.addWatcher);
        }
        // Final copy of the holder, so the anonymous listeners below can reach this row's views.
        final ViewHolderTag ho = holder;
        // A null or empty entry is a free slot and is bound by the else branch as an input row.
        if (mStringList.get(position) != null && !"".equals(mStringList.get(position))) {
            strTag = mStringList.get(position);
            // Only the display is shortened: a 12-character tag shows its first 10 characters,
            // while the full string stays in the list.
            if (strTag.length() > 10) {
                holder.tv_tag1.setText(strTag.substring(0, 10));
            } else {
                holder.tv_tag1.setText(strTag);
            }
            holder.rl_tag1.setVisibility(View.VISIBLE);
            // Hides the input area, so a filled row shows only its tag.
            holder.rl_control_tag1.setVisibility(View.GONE);

            // Views are recycled, so listeners are set again on every bind. setOnClickListener and
            // setOnFocusChangeListener replace the old listener; the old watchers are removed above,
            // as addTextChangedListener would add another one each time the row is rebound.
            holder.add_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing shifts the later tags up one slot, and the appended empty string
                    // keeps the list size fixed. For example, [a, b, c, ""] with slot 1 deleted
                    // becomes [a, c, "", ""]. notifyDataSetChanged then rebinds every row, so each
                    // listener captures its new position.
                    mStringList.remove(position);
                    mStringList.add("");
                    notifyDataSetChanged();
                }
            });
            holder.add_tag1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // Gaining focus swaps the displayed tag and the plus image for the input area.
                    if (hasFocus) {
                        ho.rl_tag1.setVisibility(View.GONE);
                        ho.add_img_add.setVisibility(View.GONE);
                        ho.rl_control_tag1.setVisibility(View.VISIBLE);
                    } else {
                        // On losing focus, text that is neither empty nor the hint text itself is
                        // stored at this row's slot in the caller's list and shown as the tag.
                        // This write is how new tags reach getStringList.
                        if (!"添加新标签".equals(ho.add_tag1.getText().toString())
                                && !"".equals(ho.add_tag1.getText().toString())) {
                            mStringList.set(position, ho.add_tag1.getText().toString());
                            ho.tv_tag1.setText(ho.add_tag1.getText().toString());
                            ho.rl_control_tag1.setVisibility(View.GONE);
                            ho.add_tag1.setHint("添加新标签");
                            ho.add_img_add.setVisibility(View.VISIBLE);
                            ho.rl_tag1.setVisibility(View.VISIBLE);
                        } else {
                            // Empty input, or input equal to the hint text, leaves the list
                            // untouched and keeps the input visible.
                            ho.rl_tag1.setVisibility(View.GONE);
                            ho.rl_control_tag1.setVisibility(View.VISIBLE);
                            ho.add_img_add.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
            holder.tv_tag1.addTextChangedListener(holder.tagWatcher = new TextWatcher() {
                int length; // 中文按两个字符计的长度
                private CharSequence temp;
                private final int charMaxNum = 20;
                private final int charMinNum = 0;
                private int editStart;// 光标开始位置
                private int editEnd;// 光标结束位置

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole field rather than the changed span. When filtering drops
                    // characters, setText replaces the text and runs this watcher again; that
                    // nested pass finds nothing left to strip, so the recursion stops there. The
                    // cursor is then moved to the end; e.g. typing "a!" leaves "a" with the cursor
                    // after it.
                    String editable = ho.tv_tag1.getText().toString();
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        ho.tv_tag1.setText(str);
                        ho.tv_tag1.setSelection(ho.tv_tag1.length());
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    /** 得到光标开始和结束的位置 */
                    editStart = ho.tv_tag1.getSelectionStart();
                    editEnd = ho.tv_tag1.getSelectionEnd();
                    // Each character counts once, and Util.getChineseNum is added on top. With
                    // Chinese counted as two, as the field note says, 10 Chinese characters reach
                    // exactly 20 and are kept, while an 11th makes 22 and is trimmed.
                    length = ho.tv_tag1.length()
                            + Util.getChineseNum(ho.tv_tag1.getText().toString());
                    if (length > charMaxNum) {

                        // One character before the cursor is deleted on each pass, or the last
                        // one while the filter's setText has left the cursor at the start. Editing
                        // the Editable fires afterTextChanged again, which trims repeatedly until
                        // the text fits.
                        if (editStart > 0) {
                            s.delete(editStart - 1, editEnd);
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        // The toast appears once for every trimming pass, so text that goes well
                        // over the limit can raise it several times.
                        ToastUtils.ShowToastMessage("内容限10个字以内", mContext);
                    }
                }
            });
            // Applies the same filtering and length cap to the new-tag input. Keeping the watcher
            // in addWatcher lets the next bind of this row detach it.
            holder.add_tag1.addTextChangedListener(holder.addWatcher = new TextWatcher() {
                int length; // 中文按两个字符计的长度
                private CharSequence temp;
                private final int charMaxNum = 20;
                private final int charMinNum = 0;
                private int editStart;// 光标开始位置
                private int editEnd;// 光标结束位置

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editable = ho.add_tag1.getText().toString();
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        ho.add_tag1.setText(str);
                        //设置新的光标所在位置
                        ho.add_tag1.setSelection(ho.add_tag1.length());
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    /** 得到光标开始和结束的位置 */
                    editStart = ho.add_tag1.getSelectionStart();
                    editEnd = ho.add_tag1.getSelectionEnd();
                    length = ho.add_tag1.length()
                            + Util.getChineseNum(ho.add_tag1.getText().toString());
                    if (length > charMaxNum) {

                        if (editStart > 0) {
                            s.delete(editStart - 1, editEnd);
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        ToastUtils.ShowToastMessage("内容限10个字以内", mContext);
                    }
                }
            });
        } else {

            // A free slot shows only the input. Clearing add_tag1 drops any text left over from
            // whatever this recycled view showed last.
            holder.rl_tag1.setVisibility(View.GONE);
            holder.rl_control_tag1.setVisibility(View.VISIBLE);
            holder.add_tag1.setHint("添加新标签");
            holder.add_tag1.setText("");
            // The delete button acts as it does for a filled slot, removing this entry and
            // appending an empty one at the end.
            holder.add_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStringList.remove(position);
                    mStringList.add("");
                    notifyDataSetChanged();
                }
            });
            // Same focus handling as for a filled slot: typing here and leaving the field fills
            // this free slot in the list.
            holder.add_tag1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        ho.rl_tag1.setVisibility(View.GONE);
                        ho.add_img_add.setVisibility(View.GONE);
                        ho.rl_control_tag1.setVisibility(View.VISIBLE);
                    } else {
                        if (!"添加新标签".equals(ho.add_tag1.getText().toString())
                                && !"".equals(ho.add_tag1.getText().toString())) {
                            mStringList.set(position, ho.add_tag1.getText().toString());
                            ho.tv_tag1.setText(ho.add_tag1.getText().toString());
                            ho.rl_control_tag1.setVisibility(View.GONE);
                            ho.add_tag1.setHint("添加新标签");
                            ho.add_img_add.setVisibility(View.VISIBLE);
                            ho.rl_tag1.setVisibility(View.VISIBLE);
                        } else {
                            ho.rl_tag1.setVisibility(View.GONE);
                            ho.rl_control_tag1.setVisibility(View.VISIBLE);
                            ho.add_img_add.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Same filter and length cap as on a filled slot, stored in tagWatcher so the next
            // bind can remove it.
            holder.tv_tag1.addTextChangedListener(holder.tagWatcher = new TextWatcher() {
                int length; // 中文按两个字符计的长度
                private CharSequence temp;
                private final int charMaxNum = 20;
                private final int charMinNum = 0;
                private int editStart;// 光标开始位置
                private int editEnd;// 光标结束位置

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editable = ho.tv_tag1.getText().toString();
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        ho.tv_tag1.setText(str);
                        ho.tv_tag1.setSelection(ho.tv_tag1.length());
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    /** 得到光标开始和结束的位置 */
                    editStart = ho.tv_tag1.getSelectionStart();
                    editEnd = ho.tv_tag1.getSelectionEnd();
                    length = ho.tv_tag1.length()
                            + Util.getChineseNum(ho.tv_tag1.getText().toString());
                    if (length > charMaxNum) {

                        if (editStart > 0) {
                            s.delete(editStart - 1, editEnd);
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        ToastUtils.ShowToastMessage("内容限10个字以内", mContext);
                    }
                }
            });
            // Same new-tag watcher as on a filled slot, stored in addWatcher so the next bind can
            // remove it.
            holder.add_tag1.addTextChangedListener(holder.addWatcher = new TextWatcher() {
                int length; // 中文按两个字符计的长度
                private CharSequence temp;
                private final int charMaxNum = 20;
                private final int charMinNum = 0;
                private int editStart;// 光标开始位置
                private int editEnd;// 光标结束位置

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editable = ho.add_tag1.getText().toString();
                    String str = stringFilter(editable.toString());
                    if (!editable.equals(str)) {
                        ho.add_tag1.setText(str);
                        //设置新的光标所在位置
                        ho.add_tag1.setSelection(ho.add_tag1.length());
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    /** 得到光标开始和结束的位置 */
                    editStart = ho.add_tag1.getSelectionStart();
                    editEnd = ho.add_tag1.getSelectionEnd();
                    length = ho.add_tag1.length()
                            + Util.getChineseNum(ho.add_tag1.getText().toString());
                    if (length > charMaxNum) {

                        if (editStart > 0) {
                            s.delete(editStart - 1, editEnd);
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        ToastUtils.ShowToastMessage("内容限10个字以内", mContext);
                    }
                }
            });
        }

        return convertView;
    }

    //去除中英文和数字以外的字符
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes every character outside ASCII letters, digits and the CJK range U+4E00 to
        // U+9FA5, spaces included, so the trim that follows has nothing left to cut. For example,
        // "a b-1中" becomes "ab1中".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";//清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Holds one row's views. tagWatcher and addWatcher are the watchers attached at the row's last
     * bind, and are null before its first bind.
     */
    static class ViewHolderTag {
        RelativeLayout rl_tag1;
        EditText tv_tag1;
        RelativeLayout rl_control_tag1;//包含editText 和加号
        EditText add_tag1;
        ImageView add_img1;
        ImageView add_img_add;
        TextWatcher tagWatcher, addWatcher;
    }

    /**
     * Returns the live list the adapter edits, free slots included, so its empty strings are
     * placeholders rather than tags.
     */
    public List<String> getStringList() {//获取Adapter的数据集
        return mStringList;
    }
}
