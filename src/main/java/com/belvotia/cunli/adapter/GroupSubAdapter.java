/*
 * List adapter for choosing contacts, grouped under first-letter headers, with a checkbox on each
 * row. Selection state lives in isSelected, keyed by row position. Checkbox changes add or remove
 * the contact's id (type 0) or HuanxinUserName (other types) in the static lists of
 * GroupSubActivity, and row taps flip the checkbox and report a running count to the hosting
 * context through Callback. Each row also shows avatar, name, area, gender, admin and lawyer
 * marks, and a tag comparing the contact's location with the current user's.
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
import com.belvotia.cunli.bean.UserInfoBYhuanxinBean;
import com.belvotia.cunli.ui.friends.GroupSubActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSubAdapter extends ArrayAdapter<UserInfoBYhuanxinBean> {
    private Context context;
    private Callback mCallback;
    private int type;
    /**
     * Running count of selections made by tapping rows; only the row click handler changes it, and
     * Callback.click receives its value.
     */
    private int choicenum = 0;
    /**
     * Maps position to checked state; it is filled with false for every contact at construction
     * and stays null if the adapter was built with a null list.
     */
    private HashMap<Integer, Boolean> isSelected;

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public interface Callback {
        void click(int id);
    }

    /**
     * Both lists start as copies of contacts; getItem, getCount and getView all read
     * visiableContacts.
     */
    private List<UserInfoBYhuanxinBean> fullContacts;// 全部数据
    private List<UserInfoBYhuanxinBean> visiableContacts;// 可选数据


    public GroupSubAdapter(Context context, List<UserInfoBYhuanxinBean> contacts, int type) {
        super(context, 0, contacts);
        this.context = context;
        // The context must implement Callback, otherwise this cast throws ClassCastException at
        // construction.
        mCallback = (Callback) context;
        fullContacts = new ArrayList<UserInfoBYhuanxinBean>();
        visiableContacts = new ArrayList<UserInfoBYhuanxinBean>();
        this.type = type;
        if (contacts != null) {
            this.fullContacts.addAll(contacts);
            this.visiableContacts.addAll(contacts);
            isSelected = new HashMap<Integer, Boolean>();
            // 初始化数据
            initData();
        }



    }

    /**
     * Keys 0 to size-1 all start unchecked, so isSelected.get(position) in getView finds a value
     * for every valid position.
     */
    private void initData() {
        for (int i = 0; i < visiableContacts.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    @Override
    public UserInfoBYhuanxinBean getItem(int position) {
        return visiableContacts.get(position);
    }

    @Override
    public int getCount() {
        return visiableContacts.size();
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final int index = position;
        UserInfoBYhuanxinBean contact = visiableContacts.get(position);
        ViewHolder vh;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // the view's tag is reused.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_contacts_listview_hotline, parent, false);
            vh = new ViewHolder(v);
            v.setTag(vh);
        } else {
            vh = (ViewHolder) v.getTag();
        }
        try {
            // The location tag follows the first match. The user's own row shows only the area
            // name. The same area id shows the village tag and hides the area name. The same town
            // or county shows the area name plus the town or county tag, and any other contact
            // shows only the area name. For example, a contact in another area of the user's town
            // gets the area name and the town tag. Any exception during these checks is printed
            // and the rest of the row is still filled.
            if (CLApplication.getInstance().getUser_2().getId()==getItem(position).getId()){
                vh.areaname_tv.setVisibility(View.VISIBLE);
                vh.samevg_tag_iv.setVisibility(View.GONE);
                vh.sametown_tag_iv.setVisibility(View.GONE);
                vh.samecounty_tag_iv.setVisibility(View.GONE);
            }else{
                if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
                    vh.areaname_tv.setVisibility(View.GONE);
                    vh.samevg_tag_iv.setVisibility(View.VISIBLE);
                    vh.sametown_tag_iv.setVisibility(View.GONE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                }else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()) {
                    vh.areaname_tv.setVisibility(View.VISIBLE);
                    vh.samevg_tag_iv.setVisibility(View.GONE);
                    vh.sametown_tag_iv.setVisibility(View.VISIBLE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                }else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()) {
                    vh.areaname_tv.setVisibility(View.VISIBLE);
                    vh.samevg_tag_iv.setVisibility(View.GONE);
                    vh.sametown_tag_iv.setVisibility(View.GONE);
                    vh.samecounty_tag_iv.setVisibility(View.VISIBLE);
                }else{
                    vh.areaname_tv.setVisibility(View.VISIBLE);
                    vh.samevg_tag_iv.setVisibility(View.GONE);
                    vh.sametown_tag_iv.setVisibility(View.GONE);
                    vh.samecounty_tag_iv.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // A header letter appears only on the first row whose sort letter starts with this row's
        // character, e.g. for sort letters A, A, B rows 0 and 2 show the headers A and B.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            vh.titleTv.setVisibility(View.VISIBLE);
            vh.titleTv.setText(contact.getSortLetter().substring(0, 1));
        } else {
            vh.titleTv.setVisibility(View.GONE);
        }
        final ViewHolder finalVh = vh;
        // Listeners are replaced on each getView, and index captures this row's position so the
        // handler updates the right contact. Type 0 collects ids as strings; any other type
        // collects HuanxinUserName values.
        vh.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                getIsSelected().put(index, b);
                if (type == 0) {
                    if (b) {
                        GroupSubActivity.getChoicehotline().add(visiableContacts.get(index).getId() + "");
                    } else {
                        GroupSubActivity.getChoicehotline().remove(visiableContacts.get(index).getId() + "");
                    }
                } else {
                    if (b) {
                        GroupSubActivity.getChoicegroup().add(visiableContacts.get(index).getHuanxinUserName());
                    } else {
                        GroupSubActivity.getChoicegroup().remove(visiableContacts.get(index).getHuanxinUserName());
                    }
                }
            }
        });
        vh.rlyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap toggles from the stored state. setChecked then fires the checkbox
                // listener, which records the new state and updates the GroupSubActivity list, so
                // only choicenum and the callback are handled here.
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

        Utiles.toImageLoage(contact.getUserImg(), vh.telAvatarIv);
        vh.telNameTv.setText(contact.getRealname());
        // The state is set after the new listener is attached, so a change from the recycled row's
        // state fires that listener for this row. It writes the same value back into isSelected
        // and adds or removes this contact in the GroupSubActivity list.
        vh.checkbox.setChecked(getIsSelected().get(position));
        vh.areaname_tv.setText(contact.getAreaName());
        // A null gender leaves the sex icon as the recycled row had it; 1 shows the male icon, and
        // any other value shows the female icon.
        if (contact.getGender() != null) {
            if (contact.getGender() == 1) {
                vh.sex_iv.setImageResource(R.drawable.sex_man);
            } else {
                vh.sex_iv.setImageResource(R.drawable.sex_women);
            }
        }
        if (getItem(position).isVillageAdmin()) {
            vh.iv_manage_persion.setVisibility(View.VISIBLE);
        } else {
            vh.iv_manage_persion.setVisibility(View.GONE);
        }
        if (getItem(position).isLawer()) {
            vh.iv_law_person.setVisibility(View.VISIBLE);
        } else {
            vh.iv_law_person.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Holds a row's views; they are looked up once per inflated row and kept as the view's tag for
     * reuse.
     */
    static class ViewHolder {
        private TextView titleTv;
        private ImageView telAvatarIv;
        private TextView telNameTv;
        private CheckBox checkbox;
        private RelativeLayout rlyt;
        private ImageView sex_iv;
        private TextView areaname_tv;
        private ImageView samevg_tag_iv;
        private ImageView sametown_tag_iv;
        private ImageView samecounty_tag_iv;
        private ImageView iv_manage_persion;
        private ImageView iv_law_person;
        public ViewHolder(View v) {
            titleTv = (TextView) v.findViewById(R.id.item_title_tv);
            telNameTv = (TextView) v.findViewById(R.id.tel_name_tv);
            telAvatarIv = (ImageView) v.findViewById(R.id.tel_avatar_iv);
            checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            rlyt = (RelativeLayout) v.findViewById(R.id.rlyt);
            sex_iv = (ImageView) v.findViewById(R.id.sex_iv);
            areaname_tv= (TextView) v.findViewById(R.id.send_address_tv);
            samevg_tag_iv= (ImageView) v.findViewById(R.id.samevg_tag_iv);
            sametown_tag_iv= (ImageView) v.findViewById(R.id.sametown_tag_iv);
            samecounty_tag_iv= (ImageView) v.findViewById(R.id.samecounty_tag_iv);
            iv_manage_persion = (ImageView) v.findViewById(R.id.iv_manage_persion);
            iv_law_person= (ImageView) v.findViewById(R.id.iv_law_person);


        }
    }

    /**
     * Returns the first character of the sort letter as an int; it throws on a null or empty sort
     * letter, while getPositionForSection skips such entries.
     */
    public int getSectionForPosition(int position) {
        return visiableContacts.get(position).getSortLetter().charAt(0);
    }

    // 根据首字母定位
    public int getPositionForSection(int section) {
        // A linear scan returns the first row whose sort letter starts with the given character,
        // or -1 if there is none; e.g. section 'B' over A, A, B returns 2.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = visiableContacts.get(i).getSortLetter();
            if (sortStr == null || sortStr.length() == 0) continue;
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


}
