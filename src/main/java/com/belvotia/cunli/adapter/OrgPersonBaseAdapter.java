/*
 * Fills a reused row for each member of the given list. The name and post are set directly, while
 * the introduction and photo fall back to fixed values when they are null or empty. The list is
 * kept by reference, so the caller's changes show after notifyDataSetChanged.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PartyMembers;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

/**
 * The party branch members on the village organisation page, read-only: photo, name, post and
 * introduction. The admin copy with delete and edit is ModifyOrgPersonBaseAdapter.
 */
public class OrgPersonBaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<PartyMembers.DataBean> members;

    public OrgPersonBaseAdapter(Context context, List<PartyMembers.DataBean> members) {
        mContext = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, and the list only asks getItem and getView for positions
        // below this count.
        return members == null ? 0 : members.size();
    }

    @Override
    public PartyMembers.DataBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when there is no row to reuse; a reused row has every field set again
            // below, so none of the previous member's text or photo stays.
            view = LayoutInflater.from(mContext).inflate(R.layout.village_org_person_item_layout, viewGroup, false);
        }
        PartyMembers.DataBean member = members.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(member.getMemberName());
        ((TextView) view.findViewById(R.id.tv_post)).setText(member.getPosition());
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // Null and empty introductions both get the placeholder text; a string of spaces is not
        // empty and is shown as it is.
        if (member.getDescription() != null && !"".equals(member.getDescription())) {
            content.setText(member.getDescription());
        } else {
            content.setText("暂无简介");
        }
        ImageView photo = (ImageView) view.findViewById(R.id.iv_img);
        // A missing or empty photo address still loads the default head, so a recycled row never
        // keeps the previous member's photo.
        if (member.getPhoto() != null && !"".equals(member.getPhoto())) {
            Utiles.toImageLoage(member.getPhoto(), photo);
        } else {
            // The same default head as the admin copy uses.
            Utiles.toImageLoage("2130839194", photo);
        }
        return view;
    }
}
