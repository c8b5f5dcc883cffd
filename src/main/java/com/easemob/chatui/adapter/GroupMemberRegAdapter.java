/*
 * Lists contacts for choosing group members, grouped under letter headers, with a check mark on
 * each row and a live count on an external button. Rows read from visiableContacts, which the
 * constructor and replaceAll fill alongside fullContacts; getCount and getItem use that list, not
 * the one handed to ArrayAdapter. The selection lives in GroupMemberRegActivity.userIdsChoosed, a
 * static comma-prefixed id string shared with that activity. GroupMemberRegActivity.isAdd chooses
 * whether the button reads as confirm or remove.
 */
package com.easemob.chatui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.activity.GroupMemberRegActivity;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupListBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberRegAdapter extends ArrayAdapter<GroupListBean.Data> {

    Context context;
    List<GroupListBean.Data> fullContacts;
    List<GroupListBean.Data> visiableContacts;
    /**
     * The activity's action button; its text and background are rewritten after every check
     * toggle.
     */
    TextView textView;

    public GroupMemberRegAdapter(Context context, List<GroupListBean.Data> contacts, TextView textView) {
        super(context, 0, contacts);
        this.context = context;
        this.textView = textView;
        fullContacts = new ArrayList<>();
        visiableContacts = new ArrayList<>();
        if (contacts != null) {
            fullContacts.addAll(contacts);
            visiableContacts.addAll(contacts);
        }
    }

    /**
     * Both lists are reset to the same contents; a null list leaves the adapter empty.
     */
    public void replaceAll(List<GroupListBean.Data> list) {
        fullContacts.clear();
        visiableContacts.clear();
        if (list != null) {
            fullContacts.addAll(list);
            visiableContacts.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public GroupListBean.Data getItem(int position) {
        return visiableContacts.get(position);
    }

    @Override
    public int getCount() {
        return visiableContacts.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final GroupListBean.Data contact = visiableContacts.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.item_groupmember_reg, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        // With rows A, A, B, position 2 has section 'B', whose first position is 2, so it gets a
        // header with view_up visible. Position 1 maps back to 0 and gets none.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            //当前位置等于该分组的起始位置时，显示分类
            vh.titleTv.setVisibility(View.VISIBLE);
            vh.titleTv.setText(contact.sortLetter.substring(0, 1));
            // The first row has no divider above its header.
            if (position == 0) {
                vh.view_up.setVisibility(View.GONE);
                vh.view_down.setVisibility(View.VISIBLE);
            } else {
                vh.view_up.setVisibility(View.VISIBLE);
                vh.view_down.setVisibility(View.VISIBLE);
            }
        } else {
            vh.titleTv.setVisibility(View.GONE);
            vh.view_up.setVisibility(View.GONE);
            vh.view_down.setVisibility(View.GONE);
        }

        vh.tv_name.setText(contact.userName);
        if (contact.chatHeads != null && !"".equals(contact.chatHeads)) {
            Utiles.toImageLoage(contact.chatHeads, vh.img);
        } else {
            Utiles.toImageLoage(String.valueOf(R.drawable.samevg_null_img96), vh.img);
        }

        // Gender 1 and 2 pick the boy and girl border colors; 0 and any other value fall back to
        // white.
        if (contact.gender != 0) {
            if (contact.gender == 1) {
                vh.img.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
            } else if (contact.gender == 2) {
                vh.img.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
            } else {
                vh.img.setBorderColor(context.getResources().getColor(R.color.white));
            }
        } else {
            vh.img.setBorderColor(context.getResources().getColor(R.color.white));
        }

        if (contact.village) {
            vh.iv_village.setVisibility(View.VISIBLE);
            vh.tv_village.setVisibility(View.GONE);

        } else {
            vh.iv_village.setVisibility(View.GONE);

            if (contact.villageName != null && !"".equals(contact.villageName)) {

                vh.tv_village.setText(contact.villageName);
                vh.tv_village.setVisibility(View.VISIBLE);
            } else {
                vh.tv_village.setVisibility(View.GONE);
            }
        }


        // Ids are kept as ",id" pieces in one string, e.g. ",12,7"; matching compares whole
        // pieces, so ",1" does not match inside ",12".
        if (isChosen(String.valueOf(contact.userId))) {
            // The check icon is set from the shared string each time a row is built, so a
            // recreated row shows the current selection.
            vh.iv_check.setBackgroundResource(R.drawable.tip_choosed);
        } else {
            vh.iv_check.setBackgroundResource(R.drawable.tip_unchoose);
        }
        vh.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChosen(String.valueOf(contact.userId))) {
                    vh.iv_check.setBackgroundResource(R.drawable.tip_unchoose);
                    // Removal drops only the whole matching piece, never part of a longer id.
                    GroupMemberRegActivity.userIdsChoosed = removeChosen(String.valueOf(contact.userId));
                } else {
                    vh.iv_check.setBackgroundResource(R.drawable.tip_choosed);
                    // Adding appends a ",id" piece, which keeps the string in its leading-comma
                    // form.
                    GroupMemberRegActivity.userIdsChoosed = GroupMemberRegActivity.userIdsChoosed + "," + contact.userId;
                }
                // The count relies on that form: ",12,7" splits into "", "12", "7", and length 3
                // minus 1 gives 2. An empty string splits into one empty piece and gives 0.
                int count = GroupMemberRegActivity.userIdsChoosed.split(",").length - 1;

                // With no selection the button shows the plain label on a gray background;
                // otherwise the count is appended and the blue rounded background is used.
                if(GroupMemberRegActivity.isAdd){
                    if (count == 0) {
                        textView.setText("确定");
                        textView.setBackgroundColor(Color.parseColor("#DEDEDE"));
                    } else {
                        textView.setText("确定(" + count + ")");
                        textView.setBackgroundResource(R.drawable.round_blue);
                    }
                }else{
                    if (count == 0) {
                        textView.setText("移除");
                        textView.setBackgroundColor(Color.parseColor("#DEDEDE"));
                    } else {
                        textView.setText("移除(" + count + ")");
                        textView.setBackgroundResource(R.drawable.round_blue);
                    }

                }

            }
        });
        return view;
    }

    /**
     * Appending a comma lets the last piece match too: ",12,7," contains ",7,".
     */
    private static boolean isChosen(String id) {
        return (GroupMemberRegActivity.userIdsChoosed + ",").contains("," + id + ",");
    }

    private static String removeChosen(String id) {
        // Removing 12 from ",12,7": appending a comma gives ",12,7,", the replace gives ",7,", and
        // cutting the trailing comma gives ",7".
        String s = (GroupMemberRegActivity.userIdsChoosed + ",").replace("," + id + ",", ",");
        return s.substring(0, s.length() - 1);
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of sortLetter's first character, e.g. 'B' gives 66, which
        // getPositionForSection compares against.
        return visiableContacts.get(position).sortLetter.charAt(0);
    }

    public int getPositionForSection(int section) {

        // Scans from the top and skips blank sortLetter entries. It returns the first index whose
        // first char equals the section, or -1 if there is none.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = visiableContacts.get(i).sortLetter;
            if (sortStr == null || sortStr.length() == 0) {
                continue;
            }
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    static class ViewHolder {
        private TextView titleTv, tv_name, tv_village;
        private CircularImageView img;
        private RelativeLayout rl;
        private ImageView iv_village, iv_check;
        private View view_up, view_down;

        public ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.item_title_tv);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            img = (CircularImageView) v.findViewById(R.id.img);
            rl = (RelativeLayout) v.findViewById(R.id.rl);
            tv_village = (TextView) v.findViewById(R.id.tv_village);
            iv_village = (ImageView) v.findViewById(R.id.iv_village);
            iv_check = (ImageView) v.findViewById(R.id.iv_check);
            view_up = v.findViewById(R.id.view_up);
            view_down = v.findViewById(R.id.view_down);
        }
    }

}
