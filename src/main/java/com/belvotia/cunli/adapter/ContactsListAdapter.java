/*
 * Shows contacts in a ListView with a letter header over the first contact of each first-letter
 * group, and can filter the contacts by name or by work area. fullContacts keeps every contact,
 * while visiableContacts holds the current filtered subset that getItem and getCount read. A
 * filter always rebuilds the visible list from the full one, so filters do not stack. Positions
 * below grouplistsize are meant for group rows, and contact positions are shifted down by that
 * count.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.custom.Contact;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;

import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.util.StringUtil;

public class ContactsListAdapter extends ArrayAdapter<Contact> {

    /**
     * Number of group rows shown before the contacts. Nothing in this class changes it from 0, so
     * with the shown code every row is type 1.
     */
    private int grouplistsize=0;
    private List<Contact> fullContacts;
    private List<Contact> visiableContacts;

    private Context context;

    public ContactsListAdapter(Context context,int resource) {
        super(context, resource);
    }

    /**
     * Both lists start as copies of data. getItem and getCount are overridden, so rows come from
     * visiableContacts, not from the list handed to ArrayAdapter. Resource 0 is passed because
     * getView inflates its own layout.
     */
    public ContactsListAdapter(Context context, List<Contact> data) {
        super(context, 0, data);
        this.context=context;
        fullContacts=new ArrayList<Contact>();
        visiableContacts=new ArrayList<Contact>();
        if(data!=null) {
            fullContacts.addAll(data);
            visiableContacts.addAll(data);
        }
    }

    @Override
    public Contact getItem(int position) {
        return visiableContacts.get(position);
    }

    @Override
    public int getCount() {
        return visiableContacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position<grouplistsize?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A group row shows a fixed icon and never shows a letter header.
        if (getItemViewType(position) == 0) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_listview, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder)convertView.getTag();
            }
            vh.telAvatarIv.setImageResource(R.drawable.group_iconme);
            vh.titleTv.setVisibility(View.GONE);
        } else {
            // Subtracts the group rows to turn the adapter position into an index into the visible
            // contacts.
            Contact contact=getItem(position-grouplistsize);
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_listview, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder)convertView.getTag();
            }
            //判断显示字母头部
            int section = getSectionForPosition(position - grouplistsize);
            // A header appears only on the first visible contact whose sort letter starts with
            // this row's character, so contacts must be ordered by sort letter. Example with
            // letters A, A, B: row 0 finds A at 0 and shows the header, row 1 finds A at 0 and
            // hides it, and row 2 finds B at 2 and shows it.
            if (position == getPositionForSection(section)) {
                vh.titleTv.setVisibility(View.VISIBLE);
                vh.titleTv.setText(contact.getSortLetter().substring(0,1));
            } else {
                vh.titleTv.setVisibility(View.GONE);
            }
            //displayAvatar
            ImageloaderDisplayRoundImg.show(contact.getPic(), vh.telAvatarIv);
            vh.telNameTv.setText(contact.getTruename());
            vh.areaname_tv.setText(contact.getWorkareaname());
        }

        return convertView;
    }

    /**
     * Matches case-insensitively on truename, using the trimmed key as a substring. An empty key
     * as judged by StringUtil.isEmpty restores all contacts.
     */
    public void fitter(String key) {
        visiableContacts.clear();
        if (StringUtil.isEmpty(key)) {
            visiableContacts.addAll(fullContacts);
        } else {
            for (Contact contact : fullContacts) {
                if (contact.getTruename().toLowerCase().contains(key.toLowerCase().trim())) {
                    visiableContacts.add(contact);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Works like fitter but matches against getAll_workareaname, and it replaces any name filter
     * that is in effect.
     */
    public void fitterarea(String key) {
        visiableContacts.clear();
        if (StringUtil.isEmpty(key)) {
            visiableContacts.addAll(fullContacts);
        } else if (fullContacts.size()!=0){
            for (Contact contact : fullContacts) {
                if (contact.getAll_workareaname().toLowerCase().contains(key.toLowerCase().trim())) {
                    visiableContacts.add(contact);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the character code of the contact's first sort letter as the section id. position is
     * an index into the visible list, with the group rows already subtracted.
     */
    public int getSectionForPosition(int position) {
        return visiableContacts.get(position).getSortLetter().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Scans the visible contacts in order and skips empty or null sort letters. It returns the
        // adapter position of the first match, shifted back up by grouplistsize, or -1 when no
        // contact matches.
        for (int i = 0; i < getCount()-grouplistsize; i++) {
            String sortStr = visiableContacts.get(i).getSortLetter();
            if (sortStr == null || sortStr.length() == 0) {
                continue;
            }
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i+grouplistsize;
            }
        }
        return -1;

    }

    static class ViewHolder {
        private TextView titleTv;
        private CircularImageView telAvatarIv;
        private TextView telNameTv;
        private TextView areaname_tv;

        public ViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.item_title_tv);
            telNameTv = (TextView) view.findViewById(R.id.tel_name_tv);
            telAvatarIv = (CircularImageView) view.findViewById(R.id.tel_avatar_iv);
            areaname_tv  = (TextView) view.findViewById(R.id.areaname_tv);


        }
    }

}
