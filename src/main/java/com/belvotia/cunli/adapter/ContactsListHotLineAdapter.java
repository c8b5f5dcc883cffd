/*
 * Shows a letter-grouped contact list with a checkbox on each row and reports selections to the
 * hosting context. The constructor casts the context to Callback, so the host has to implement it.
 * Checked state is kept in isSelected, keyed by visible position. Checkbox changes add or remove
 * the contact's id (selectMode 0) or its huanxin user name (any other mode) in static collections
 * on ContactsActivity, and row taps update a running count passed to Callback.click. fitter
 * filters the visible rows and remaps isSelected so that checked contacts stay checked after their
 * positions shift.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContactsBean.Records;
import com.belvotia.cunli.ui.friends.ContactsActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.siegmann.epublib.util.StringUtil;

public class ContactsListHotLineAdapter extends ArrayAdapter<Records> {

    /**
     * Used to inflate rows; the constructor also casts it to Callback.
     */
    private Context context;
    private List<Records> fullContacts;
    /**
     * Rows actually shown. The overridden getItem and getCount read this list, and isSelected keys
     * are indexes into it.
     */
    private List<Records> visiableContacts;
    private int selectMode = 0;//0 选热线(id) 其他 选群组(环信用户名)
    /**
     * Maps visible position to checked state. It stays null when the constructor receives null
     * contacts, and fitter checks for that.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Keeps checked records across filter changes, matched with the records' equals.
     */
    private List<Records> checkedContacts = new ArrayList<Records>();
    private Callback mCallback;

    /**
     * Returns the live map, not a copy. A replacement map needs an entry for every visible
     * position, because getView and the row click unbox get(position), and unboxing null throws.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public ContactsListHotLineAdapter(Context context, List<Records> contacts, int selectMode) {
        super(context, 0, contacts);
        this.context = context;
        // Throws ClassCastException when the host context does not implement Callback.
        mCallback = (Callback) context;
        fullContacts = new ArrayList<Records>();
        visiableContacts = new ArrayList<Records>();
        this.selectMode = selectMode;
        if (contacts != null) {
            fullContacts.addAll(contacts);
            visiableContacts.addAll(contacts);
            isSelected = new HashMap<Integer, Boolean>();
            initData();
        }
    }

    /**
     * Seeds every visible position with false, so the first getView can unbox a value for each
     * row.
     */
    private void initData() {
        for (int i = 0; i < visiableContacts.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public Records getItem(int position) {
        return visiableContacts.get(position);
    }

    @Override
    public int getCount() {
        return visiableContacts.size();
    }

    /**
     * Running count sent to Callback.click. Only row taps change it; direct checkbox taps and
     * fitter leave it unchanged.
     */
    private int choicenum = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int index = position;
        final Records contact = visiableContacts.get(position);
        final ViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_listview_hotline, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Same closest-first place tag logic as ContactsListAdapterfenzu, but the record itself
        // carries the ids. An exception leaves the reused view's tags as they were.
        try {
            if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getId()) {
                if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
                    vh.areaname_tv.setVisibility(View.GONE);
                    //同行政村的人
                    vh.samevg_tag_iv.setVisibility(View.VISIBLE);
                    vh.sametown_tag_iv.setVisibility(View.GONE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                } else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()) {
                    //同乡镇的人
                    vh.areaname_tv.setVisibility(View.VISIBLE);
                    vh.samevg_tag_iv.setVisibility(View.GONE);
                    vh.sametown_tag_iv.setVisibility(View.VISIBLE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                } else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()) {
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

        // Header only on the first visible row of each leading character; see
        // getPositionForSection.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            vh.titleTv.setVisibility(View.VISIBLE);
            vh.titleTv.setText(contact.getSortLetter().substring(0, 1));
        } else {
            vh.titleTv.setVisibility(View.GONE);
        }
        final ViewHolder finalVh = vh;
        if (vh.checkbox.isChecked()) {
        }
        // Set before the setChecked call further down, so restoring a reused view's checkbox runs
        // this row's listener, which writes the same value back and updates the shared collection
        // for this contact.
        vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getIsSelected().put(index, isChecked);
                if (selectMode == 0) {
                    // Ids are stored as strings; id 42 becomes "42".
                    if (isChecked)
                        ContactsActivity.getChoicehotline().add("" + visiableContacts.get(index).getId());
                    else
                        ContactsActivity.getChoicehotline().remove("" + visiableContacts.get(index).getId());
                } else {
                    // A contact with a null huanxin user name is never added, and unchecking
                    // removes it by name.
                    if (isChecked && visiableContacts.get(index).getHuanxinUserName() != null)
                        ContactsActivity.getChoicegroup().add(visiableContacts.get(index).getHuanxinUserName());
                    else
                        ContactsActivity.getChoicegroup().remove(visiableContacts.get(index).getHuanxinUserName());
                }

            }
        });

        // A row tap flips the stored state, and setChecked fires the checkbox listener above to
        // update the shared collections. The count then moves by one: tapping two rows on gives
        // click(2), and tapping one off again gives click(1).
        vh.rlyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (getIsSelected().get(position)) {
                    getIsSelected().put(index, false);
                    finalVh.checkbox.setChecked(false);
                    choicenum--;
                } else {
                    getIsSelected().put(index, true);
                    finalVh.checkbox.setChecked(true);
                    choicenum++;
                }
                mCallback.click(choicenum);
            }

        });
        // Load the contact's picture
        Utiles.toImageLoage(contact.getUserImg(), vh.telAvatarIv);
        vh.telNameTv.setText(contact.getRealname());
        // Restores this position's stored state on the reused checkbox, and runs the listener set
        // above.
        vh.checkbox.setChecked(getIsSelected().get(position));
        vh.areaname_tv.setText(contact.getAreaName());
        // Gender 1 shows the male icon, other non-null values the female icon, and null leaves the
        // reused icon as it was.
        if (contact.getGender() != null) {
            if (contact.getGender() == 1) {
                vh.sex_iv.setImageResource(R.drawable.sex_man);
            } else {
                vh.sex_iv.setImageResource(R.drawable.sex_women);
            }
        }
        //是否管理员
        if (getItem(position).isVillageAdmin()) {
            vh.iv_manage_persion.setVisibility(View.VISIBLE);
        } else {
            vh.iv_manage_persion.setVisibility(View.GONE);
        }

        //        		是否大喇叭
        if (getItem(position).isLawer()) {
            vh.iv_law_person.setVisibility(View.VISIBLE);
        } else {
            vh.iv_law_person.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The visible list is rebuilt from the full copy. A null or empty query restores every
     * contact. Otherwise it is a case-insensitive substring match on the trimmed query; a contact
     * with a null real name throws. The selection map is rebuilt so that each contact keeps its
     * checked state at its new position.
     */
    public void fitter(String s) {
        // Before the positions change, the checked state of the rows now visible is saved into
        // checkedContacts, since isSelected keys are about to point at other records.
        if (isSelected != null) {
            for (int i = 0; i < visiableContacts.size(); i++) {
                Records c = visiableContacts.get(i);
                if (Boolean.TRUE.equals(isSelected.get(i))) {
                    if (!checkedContacts.contains(c)) checkedContacts.add(c);
                } else {
                    checkedContacts.remove(c);
                }
            }
        }
        visiableContacts.clear();
        // StringUtil.isEmpty decides when all contacts come back. A non-empty query is lowercased
        // and trimmed on each pass through the loop.
        if (StringUtil.isEmpty(s)) {
            visiableContacts.addAll(fullContacts);
        } else {
            for (Records contact : fullContacts) {
                if (contact.getRealname().toLowerCase().contains(s.toLowerCase().trim())) {
                    visiableContacts.add(contact);
                }
            }
        }
        // Example: visible [A, B, C] with B checked ({1: true}). A filter that keeps [B, C]
        // rebuilds the map as {0: true, 1: false}.
        if (isSelected != null) {
            isSelected.clear();
            for (int i = 0; i < visiableContacts.size(); i++) {
                isSelected.put(i, checkedContacts.contains(visiableContacts.get(i)));
            }
        }
        // Redraws the list so rows bind to the new positions and map.
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated; rlyt is the tap target
     * for toggling.
     */
    static class ViewHolder {
        private TextView titleTv;
        private TextView telNameTv;
        private TextView areaname_tv;
        private ImageView telAvatarIv;
        private CheckBox checkbox;
        private ImageView samevg_tag_iv, sametown_tag_iv, samecounty_tag_iv;

        private RelativeLayout rlyt;
        private ImageView sex_iv;
        private ImageView iv_manage_persion;
        private ImageView iv_law_person;

        public ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.item_title_tv);
            telNameTv = (TextView) v.findViewById(R.id.tel_name_tv);
            telAvatarIv = (ImageView) v.findViewById(R.id.tel_avatar_iv);
            checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            rlyt = (RelativeLayout) v.findViewById(R.id.rlyt);
            sex_iv = (ImageView) v.findViewById(R.id.sex_iv);
            areaname_tv = (TextView) v.findViewById(R.id.send_address_tv);
            samevg_tag_iv = (ImageView) v.findViewById(R.id.samevg_tag_iv);
            sametown_tag_iv = (ImageView) v.findViewById(R.id.sametown_tag_iv);
            samecounty_tag_iv = (ImageView) v.findViewById(R.id.samecounty_tag_iv);
            iv_manage_persion = (ImageView) v.findViewById(R.id.iv_manage_persion);
            iv_law_person = (ImageView) v.findViewById(R.id.iv_law_person);
        }
    }


    /**
     * Returns the sort letter's first character as an int; a null or empty sort letter throws.
     */
    public int getSectionForPosition(int position) {

        return visiableContacts.get(position).getSortLetter().charAt(0);
    }

    /**
     * Linear scan, returning the first visible index whose sort letter starts with the character,
     * or -1 if none does.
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

    /**
     * Implemented by the host context and called with the running count after each row tap.
     */
    public interface Callback {
        void click(int choicenum);
    }

}
