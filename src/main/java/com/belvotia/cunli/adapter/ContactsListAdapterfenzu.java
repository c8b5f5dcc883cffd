/*
 * Draws a letter-grouped list of follow records, with an avatar, name, gender, badges and place
 * tags on each row. The constructor copies the given records, and getItem, getCount, getView and
 * the section helpers all read that visible copy, so a row position is always an index into it.
 * viewMode picks which user of a record a row shows: 0 draws the follow user, anything else the
 * followed user. getView reads the signed-in user from CLApplication for the mutual-follow marker
 * and the place tags, so that user has to be set before rows are bound. A row shows a letter
 * header only when it is the first visible row whose sort letter starts with the same character.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FriendsBean.Records;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友
 */
public class ContactsListAdapterfenzu extends ArrayAdapter<Records> {

    /**
     * Used to inflate rows, read colors and start activities. The not-signed-in click path casts
     * it to Activity, so a non-Activity context fails there.
     */
    private Context context;
    /**
     * Its own list holding the records from the constructor, so later adds or removes on the
     * caller's list do not reach it.
     */
    private List<Records> fullContacts;
    /**
     * Rows actually shown. The overridden getItem and getCount read this list rather than the
     * ArrayAdapter's own storage.
     */
    private List<Records> visiableContacts;
    /**
     * 0 draws each record's follow user; any other value draws its followed user.
     */
    private int viewMode;

    /**
     * With null contacts both lists stay empty and getCount returns 0. Resource id 0 is never
     * used, because getView inflates its own layout.
     */
    public ContactsListAdapterfenzu(Context context, List<Records> contacts, int viewMode) {
        super(context, 0, contacts);
        this.context = context;
        this.viewMode = viewMode;
        fullContacts = new ArrayList<Records>();
        visiableContacts = new ArrayList<Records>();
        if (contacts != null) {
            fullContacts.addAll(contacts);
            visiableContacts.addAll(contacts);
        }
    }

    /**
     * Reads the visible list so that positions match getCount and getView.
     */
    @Override
    public Records getItem(int position) {
        return visiableContacts.get(position);
    }

    @Override
    public int getCount() {
        return visiableContacts.size();
    }

    /**
     * Recycling: a row layout is inflated only when there is no old view, and its ViewHolder rides
     * on the tag so the id lookups run once per view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Records contact = visiableContacts.get(position);
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.item_contacts_listview, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Section header for the first contact of each letter
        int section = getSectionForPosition(position);
        // Example: sort letters "A", "A", "B". Position 1 has section 'A' (65), and
        // getPositionForSection(65) returns 0, so its header is hidden; position 2 finds itself
        // and shows "B".
        if (position == getPositionForSection(section)) {
            vh.titleTv.setVisibility(View.VISIBLE);
            vh.titleTv.setText(contact.getSortLetter().substring(0, 1));
        } else {
            // It must be hidden explicitly, because a reused view may still show the header of an
            // earlier row.
            vh.titleTv.setVisibility(View.GONE);
        }
        // 0 显示 followUser, 否则显示 beFollowedUser
        boolean b = viewMode == 0;
        // true means the follow user fills the row, false the followed user.
        if (b) {

            // Load the contact's picture if it's available
            if (contact.getFollowUser().getUserImg() != null && !"".equals(contact.getFollowUser().getUserImg())) {
                // The image loads only for a non-null, non-empty URL. Border color: gender 1 gives
                // the boy color and any other non-null value the girl color. A null gender leaves
                // the border as the reused view last had it.
                Utiles.toImageLoage(contact.getFollowUser().getUserImg(), vh.telAvatarIv);
                if (contact.getFollowUser().getGender() != null) {
                    if (contact.getFollowUser().getGender() == 1) {
                        vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                    } else {
                        vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                    }
                }
            } else {
                // Placeholder shown when the contact has no image URL.
                vh.telAvatarIv.setImageResource(R.drawable.friends_noiv);

            }
            vh.telNameTv.setText(contact.getFollowUser().getRealname());
            vh.areaname_tv.setText(contact.getFollowUser().getAreaName());
            // Same gender rule as the border: 1 gives the male icon, other non-null values the
            // female icon, and null leaves the icon unchanged.
            if (contact.getFollowUser().getGender() != null) {
                if (contact.getFollowUser().getGender() == 1) {
                    vh.sex_iv.setImageResource(R.drawable.sex_man);
                } else {
                    vh.sex_iv.setImageResource(R.drawable.sex_women);
                }
            }
            //是否管理员,大小喇叭
            if (contact.getFollowUser().isVillageAdmin()) {
                vh.iv_manage_persion.setVisibility(View.VISIBLE);
            } else {
                vh.iv_manage_persion.setVisibility(View.GONE);
            }

            //是否是大喇叭
            if (contact.getFollowUser().isLawer()) {
                vh.iv_law_person.setVisibility(View.GONE);
            } else {
                vh.iv_law_person.setVisibility(View.GONE);
            }
            // The listener is set again on each bind so that it captures this row's contact; a
            // reused view would otherwise open the previous contact's area. A non-null token in
            // preferences opens the village page for the contact's areaId, and otherwise the login
            // screen opens with its own transition.
            vh.areaname_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null)
                        context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", contact.getFollowUser().getAreaId()));
                    else {
                        context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    }
                }
            });


            // flagFriend 为 1 时表示互相关注

            if (contact.getFlagFriend() == 1 && CLApplication.getInstance().getUser_2().getId() == getItem(position).getBeFollowedUid()) {
                // The marker shows only when flagFriend is 1 and the signed-in user is this
                // record's followed uid.
                vh.focus_eachother_iv.setVisibility(View.VISIBLE);
            } else {
                vh.focus_eachother_iv.setVisibility(View.GONE);
            }

            // Any exception in the tag logic, for example from the signed-in user lookup, is
            // printed, and the tags stay as the reused view had them.
            try {
                // Checks run from the closest match outward: self, then same area, town, county.
                // Example: same townId but a different areaId shows the area text plus only the
                // town tag.
                if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getFollowUser().getId()) {
                    if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getFollowUser().getAreaId()) {
                        // Area text is hidden for the same village, since the village tag stands
                        // in for it.
                        vh.areaname_tv.setVisibility(View.GONE);
                        //同行政村的人
                        vh.samevg_tag_iv.setVisibility(View.VISIBLE);
                        vh.sametown_tag_iv.setVisibility(View.GONE);
                        vh.samecounty_tag_iv.setVisibility(View.GONE);

                    } else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getFollowUser().getTownId()) {
                        //同乡镇的人
                        vh.areaname_tv.setVisibility(View.VISIBLE);
                        vh.samevg_tag_iv.setVisibility(View.GONE);
                        vh.sametown_tag_iv.setVisibility(View.VISIBLE);
                        vh.samecounty_tag_iv.setVisibility(View.GONE);
                    } else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getFollowUser().getCountyId()) {
                        //同县市的的人
                        vh.areaname_tv.setVisibility(View.VISIBLE);
                        vh.samevg_tag_iv.setVisibility(View.GONE);
                        vh.sametown_tag_iv.setVisibility(View.GONE);
                        vh.samecounty_tag_iv.setVisibility(View.VISIBLE);
                    } else {
                        // Nothing in common: only the area text, with all three tags cleared so no
                        // tag is left from a reused view.
                        vh.areaname_tv.setVisibility(View.VISIBLE);
                        vh.samevg_tag_iv.setVisibility(View.GONE);
                        vh.sametown_tag_iv.setVisibility(View.GONE);
                        vh.samecounty_tag_iv.setVisibility(View.GONE);
                    }
                } else {
                    //是自己
                    vh.areaname_tv.setVisibility(View.VISIBLE);
                    vh.samevg_tag_iv.setVisibility(View.GONE);
                    vh.sametown_tag_iv.setVisibility(View.GONE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                }
            } catch (
                    Exception e
                    )

            {
                e.printStackTrace();
            }
        } else

        {
            // Load the contact's picture if it's available
            if (contact.getBeFollowedUser().getUserImg() != null && !"".equals(contact.getBeFollowedUser().getUserImg())) {
                // Same image and border rules as the other mode, applied to the followed user.
                Utiles.toImageLoage(contact.getBeFollowedUser().getUserImg(), vh.telAvatarIv);
                if (contact.getBeFollowedUser().getGender() != null) {
                    if (contact.getBeFollowedUser().getGender() == 1) {
                        vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                    } else {
                        vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                    }
                }
            } else {
                vh.telAvatarIv.setImageResource(R.drawable.friends_noiv);
            }
            // The name and area text now come from the followed user.
            vh.telNameTv.setText(contact.getBeFollowedUser().getRealname());
            vh.areaname_tv.setText(contact.getBeFollowedUser().getAreaName());
            if (contact.getBeFollowedUser().getGender() != null) {
                if (contact.getBeFollowedUser().getGender() == 1) {
                    vh.sex_iv.setImageResource(R.drawable.sex_man);
                } else {
                    vh.sex_iv.setImageResource(R.drawable.sex_women);
                }
            }
            //是否村组管理员
            if (contact.getBeFollowedUser().isVillageAdmin()) {
                vh.iv_manage_persion.setVisibility(View.VISIBLE);
            } else {
                vh.iv_manage_persion.setVisibility(View.GONE);
            }

            //        		是否大喇叭
            if (contact.getBeFollowedUser().isLawer()) {
                vh.iv_law_person.setVisibility(View.GONE);
            } else {
                vh.iv_law_person.setVisibility(View.GONE);
            }

            //是否律师 isLawerExpert 字段是1的情况 显示律师标识。
            if (contact.getBeFollowedUser().isLawerExpert == 1) {
                // isLawerExpert is read as a field, and only 1 shows the badge. iv_lawyer is set
                // only in this branch, so in mode 0 it keeps whatever state the layout or a reused
                // view gave it.
                vh.iv_lawyer.setVisibility(View.VISIBLE);
            } else {
                vh.iv_lawyer.setVisibility(View.GONE);
            }

            // Same login check as the other mode, but it opens the followed user's area.
            vh.areaname_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null)
                        context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", contact.getBeFollowedUser().getAreaId()));
                    else {
                        context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    }
                }
            });

            // flagFriend 为 1 时表示互相关注
            if (contact.getFlagFriend() == 1 && CLApplication.getInstance().getUser_2().getId() == getItem(position).getUid()) {
                // In this mode the marker needs the signed-in user to be the record's uid, the
                // opposite side from mode 0.
                vh.focus_eachother_iv.setVisibility(View.VISIBLE);
            } else {
                vh.focus_eachother_iv.setVisibility(View.GONE);
            }


            try {
                // Same closest-first place tag logic, compared against the followed user.
                if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getBeFollowedUser().getId()) {
                    if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getBeFollowedUser().getAreaId()) {
                        //同行政村的人
                        vh.areaname_tv.setVisibility(View.GONE);
                        vh.samevg_tag_iv.setVisibility(View.VISIBLE);
                        vh.sametown_tag_iv.setVisibility(View.GONE);
                        vh.samecounty_tag_iv.setVisibility(View.GONE);
                    } else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getBeFollowedUser().getTownId()) {
                        //同乡镇的人
                        vh.areaname_tv.setVisibility(View.VISIBLE);
                        vh.samevg_tag_iv.setVisibility(View.GONE);
                        vh.sametown_tag_iv.setVisibility(View.VISIBLE);
                        vh.samecounty_tag_iv.setVisibility(View.GONE);
                    } else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getBeFollowedUser().getCountyId()) {
                        //同县市的的人
                        vh.areaname_tv.setVisibility(View.VISIBLE);
                        vh.samevg_tag_iv.setVisibility(View.GONE);
                        vh.sametown_tag_iv.setVisibility(View.GONE);
                        vh.samecounty_tag_iv.setVisibility(View.VISIBLE);
                    } else {
                        vh.areaname_tv.setVisibility(View.VISIBLE);
                        vh.samevg_tag_iv.setVisibility(View.GONE);
                        vh.sametown_tag_iv.setVisibility(View.GONE);
                        vh.samecounty_tag_iv.setVisibility(View.GONE);
                    }
                } else {
                    //是自己
                    vh.areaname_tv.setVisibility(View.VISIBLE);
                    vh.samevg_tag_iv.setVisibility(View.GONE);
                    vh.sametown_tag_iv.setVisibility(View.GONE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        private TextView titleTv;
        private TextView telNameTv;
        private CircularImageView telAvatarIv;
        private TextView areaname_tv;
        private ImageView sex_iv;
        private ImageView focus_eachother_iv;
        private ImageView samevg_tag_iv;
        private ImageView sametown_tag_iv;
        private ImageView samecounty_tag_iv;
        private ImageView iv_manage_persion;
        private ImageView iv_law_person;
        private ImageView iv_lawyer;

        public ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.item_title_tv);
            telNameTv = (TextView) v.findViewById(R.id.tel_name_tv);
            telAvatarIv = (CircularImageView) v.findViewById(R.id.tel_avatar_iv);
            // The area text view is found under send_address_tv.
            areaname_tv = (TextView) v.findViewById(R.id.send_address_tv);
            sex_iv = (ImageView) v.findViewById(R.id.sex_iv);
            focus_eachother_iv = (ImageView) v.findViewById(R.id.focus_eachother_iv);
            samevg_tag_iv = (ImageView) v.findViewById(R.id.samevg_tag_iv);
            sametown_tag_iv = (ImageView) v.findViewById(R.id.sametown_tag_iv);
            samecounty_tag_iv = (ImageView) v.findViewById(R.id.samecounty_tag_iv);
            iv_manage_persion = (ImageView) v.findViewById(R.id.iv_manage_persion);
            iv_law_person = (ImageView) v.findViewById(R.id.iv_law_person);
            iv_lawyer = (ImageView) v.findViewById(R.id.iv_lawyer);
        }
    }


    /**
     * Returns the first character of the sort letter as an int, e.g. "Wang" gives 'W' = 87. A null
     * or empty sort letter throws here, while getPositionForSection skips it.
     */
    public int getSectionForPosition(int position) {

        return visiableContacts.get(position).getSortLetter().charAt(0);
    }

    /**
     * Linear scan, so it costs O(n) for each bound row. It returns -1 when no visible row starts
     * with that character, and a row then never matches its own position.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = visiableContacts.get(i).getSortLetter();
            if (sortStr != null && sortStr.length() != 0) {
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }


}
