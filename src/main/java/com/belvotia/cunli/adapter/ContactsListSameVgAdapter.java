/*
 * Backs a contacts list that groups rows under letter headers, filters by name and gives each row
 * call and chat buttons. It keeps two lists: the full set, loaded by the constructor or
 * replaceAll, and the visible subset that fitter rebuilds. getCount, getItem and getView read only
 * the visible list, so a filter changes which rows exist. A row's section is the first character
 * of its sort letter, and getView shows the header only on the first visible row with that
 * character. The call button confirms in a dialog and then opens the dialer; the talk button
 * registers user info with RongIM and starts a private chat.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Utiles;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactsListSameVgAdapter extends ArrayAdapter<ContactsBean.Records> {
    /**
     * Unfiltered source for fitter; only the constructor and replaceAll change it.
     */
    private List<ContactsBean.Records> fullContacts;
    /**
     * Rows currently on screen; every position passed to getItem, getView and the section methods
     * indexes this list.
     */
    private List<ContactsBean.Records> visiableContacts;
    private Context context;

    public ContactsListSameVgAdapter(Context context, List<ContactsBean.Records> listsBeans) {
        // The list also goes to ArrayAdapter, but getCount and getItem are overridden to read
        // visiableContacts, so the rows shown come from the two lists built below, not from the
        // superclass.
        super(context, 0, listsBeans);
        this.context = context;
        fullContacts = new ArrayList<>();
        visiableContacts = new ArrayList<>();
        if (listsBeans != null) {
            fullContacts.addAll(listsBeans);
            visiableContacts.addAll(listsBeans);
        }
    }

    /**
     * Resets both lists to the new data and drops any active filter, so every row shows until
     * fitter runs again; null gives an empty list.
     */
    public void replaceAll(List<ContactsBean.Records> listsBeans) {
        fullContacts.clear();
        visiableContacts.clear();
        if (listsBeans != null) {
            fullContacts.addAll(listsBeans);
            visiableContacts.addAll(listsBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public ContactsBean.Records getItem(int position) {
        return visiableContacts.get(position);
    }

    @Override
    public int getCount() {
        return visiableContacts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        final ContactsBean.Records contact = visiableContacts.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_samevg_listview, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The section is the character code of the first sort letter, so a sort letter starting
        // with 'B' gives 66.
        final int section = getSectionForPosition(position);

        // Example: visible sort letters A, A, B. Row 2 has section 66 and
        // getPositionForSection(66) returns 2, so header "B" shows; row 1 gets 0 back, not 1, so
        // its header is hidden.
        if (position == getPositionForSection(section)) {// 如果position是这个section里面第一个位置

            vh.titleTv.setVisibility(View.VISIBLE);
            vh.titleTv.setText(contact.getSortLetter().substring(0, 1));

            // Row 0 has no row above it, so only the lower divider is shown around its header.
            if (position == 0) {
                vh.view_up.setVisibility(View.GONE);
                vh.view_down.setVisibility(View.VISIBLE);
            } else {
                vh.view_up.setVisibility(View.VISIBLE);
                vh.view_down.setVisibility(View.VISIBLE);
            }

        } else {
            // Row views are recycled, so every branch sets all three views' visibility; otherwise
            // a header could linger on a reused row.
            vh.titleTv.setVisibility(View.GONE);
            vh.view_up.setVisibility(View.GONE);
            vh.view_down.setVisibility(View.GONE);
        }

        vh.telNameTv.setText(contact.getRealname());

        // With no image URL, the placeholder drawable's resource id is passed as a string to the
        // same loader.
        if (contact.getUserImg() == null || "".equals(contact.getUserImg())) {
            Utiles.toImageLoage(String.valueOf(R.drawable.samevg_null_img96), vh.telAvatarIv);
        } else {
            Utiles.toImageLoage(contact.getUserImg(), vh.telAvatarIv);
        }

        // Gender 1 gives the boy border colour, 0 the girl colour, and any other value or null
        // gives white.
        if (contact.getGender() != null) {
            if (contact.getGender() == 1) {
                vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
            } else if (contact.getGender() == 0) {
                vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
            } else {
                vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.white));
            }
        } else {
            vh.telAvatarIv.setBorderColor(context.getResources().getColor(R.color.white));
        }

        if (contact.isParty()) {
            vh.iv_party_member.setVisibility(View.GONE);
        } else {
            vh.iv_party_member.setVisibility(View.GONE);
        }

        if (contact.isVillageAdmin()) {
            vh.iv_manage_persion.setVisibility(View.VISIBLE);
        } else {
            vh.iv_manage_persion.setVisibility(View.GONE);
        }

        if (contact.isLawer()) {
            vh.iv_law_person.setVisibility(View.GONE);
        } else {
            vh.iv_law_person.setVisibility(View.GONE);
        }

        // Only the value 1 shows the lawyer badge; any other value hides it.
        if (contact.isLawerExpert == 1) {
            vh.iv_lawyer.setVisibility(View.VISIBLE);
        } else {
            vh.iv_lawyer.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind, so a recycled view acts on the contact it now
        // shows, which each closure captures.
        vh.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
                // The dialog message is the mobile number. The positive button, labelled cancel,
                // only dismisses; the negative button dials.
                builder.setMessage(contact.getMobile());
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("拨号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number and needs no runtime
                        // permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getMobile()));
                        context.startActivity(intent);
                    }
                });
                builder.create(false).show();
            }
        });

        vh.iv_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user's id, name and avatar are read from the preferences keys
                // myRongid, myRongname and myRongimg and set before the provider and the chat.
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(PreferencesUtils.getString(context, "myRongid"), PreferencesUtils.getString(context, "myRongname"), Uri.parse(PreferencesUtils.getString(context, "myRongimg"))));
                //数据提供者，需要开发者把用户信息返回到RongCloud
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String s) {
                        // The provider captures this row's contact and resolves its id, plus the
                        // signed-in user's id. It is replaced each time a talk button is tapped.
                        if ((contact.getId() + "").equals(s)) {
                            // The chat partner's id is the contact id as a string; a null image
                            // gives a null avatar Uri instead of a parsed one.
                            return new UserInfo(contact.getId() + "", contact.getRealname(), contact.getUserImg() == null ? null : Uri.parse(contact.getUserImg()));
                        }
                        if (s != null && s.equals(PreferencesUtils.getString(context, "myRongid"))) {
                            return new UserInfo(s, PreferencesUtils.getString(context, "myRongname"), Uri.parse(PreferencesUtils.getString(context, "myRongimg")));
                        }
                        // Ids other than this contact and the signed-in user resolve to null.
                        return null;
                    }
                }, true);
                // The chat target is the same id string the provider matches above, so the
                // partner's name and avatar can be resolved.
                RongIM.getInstance().startPrivateChat(context, contact.getId() + "", contact.getRealname());
            }
        });

        return convertView;
    }

    /**
     * Keeps rows whose real name contains the query as a case-insensitive substring, then
     * refreshes. The empty check uses the untrimmed word, so a query of spaces trims to "" and
     * matches every name. Example: "Li " becomes "li" and matches both "Lily" and "Bali".
     */
    public void fitter(String word) {
        visiableContacts.clear();
        if (TextUtils.isEmpty(word)) {
            visiableContacts.addAll(fullContacts);
        } else {
            for (ContactsBean.Records contact : fullContacts) {
                if (contact.getRealname().toLowerCase().contains(word.toLowerCase().trim())) {// 姓名符合查询条件
                    visiableContacts.add(contact);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first sort character as an int, so "Zhang" sorted under "Z" gives 90; it reads
     * the visible list, so positions must be within getCount.
     */
    public int getSectionForPosition(int position) {
        return visiableContacts.get(position).getSortLetter().charAt(0);
    }

    /**
     * Scans visible rows in order and returns the first index whose sort letter starts with the
     * given character, skipping null or empty letters; returns -1 if none match. getView calls it
     * once per bound row, so each bind costs one pass over the visible list.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = visiableContacts.get(i).getSortLetter();
            if (null == sortStr || sortStr.length() == 0) {// 被测试对象为空或者长度为0.
                continue;
            }
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the row's child views, found once when a row is inflated and reused through the view
     * tag on later binds.
     */
    static class ViewHolder {
        private TextView titleTv;
        private TextView telNameTv;
        private TextView areaname_tv;
        private CircularImageView telAvatarIv;
        private ImageView sex_iv, iv_village_secretary, iv_party_member, iv_manage_persion, iv_law_person, iv_call, iv_talk,iv_lawyer;
        private View view_up, view_down;
        private View item_below_line;

        public ViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.item_title_tv);
            telNameTv = (TextView) view.findViewById(R.id.tel_name_tv);
            telAvatarIv = (CircularImageView) view.findViewById(R.id.tel_avatar_iv);
            sex_iv = (ImageView) view.findViewById(R.id.sex_iv);
            iv_village_secretary = (ImageView) view.findViewById(R.id.iv_village_secretary);
            iv_party_member = (ImageView) view.findViewById(R.id.iv_party_member);
            iv_manage_persion = (ImageView) view.findViewById(R.id.iv_manage_persion);
            iv_law_person = (ImageView) view.findViewById(R.id.iv_law_person);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
            iv_talk = (ImageView) view.findViewById(R.id.iv_talk);
            view_up = view.findViewById(R.id.view_up);
            view_down = view.findViewById(R.id.view_down);
            item_below_line = view.findViewById(R.id.item_below_line);
            iv_lawyer = (ImageView) view.findViewById(R.id.iv_lawyer);
        }
    }
}
