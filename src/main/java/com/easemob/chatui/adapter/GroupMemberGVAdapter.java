/*
 * Backs a grid of group member avatars with names, optionally followed by two action cells.
 * replaceAll copies the given members into the adapter's own list and refreshes. setManager
 * decides whether getCount adds the extra cells. getView picks member, add or remove content by
 * comparing the position with the list size.
 */
package com.easemob.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupModelBean;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberGVAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<GroupModelBean.Data.GroupUser> list;
    boolean isManager;

    public GroupMemberGVAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * This does not call notifyDataSetChanged, so the changed cell count shows only on the next
     * refresh.
     */
    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void replaceAll(List<GroupModelBean.Data.GroupUser> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For a manager with 3 members this returns 5: positions 0 to 2 are members, 3 is the add
        // cell and 4 the remove cell.
        return isManager ? list.size() + 2 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not used by this grid; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the tag set below
        // is never read back here.
        View view = inflater.inflate(R.layout.item_gv_groupmember, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        if (position < list.size()) {
            if (list.get(position).chatHeads != null && !list.get(position).chatHeads.equals("")) {
                Utiles.toImageLoage(list.get(position).chatHeads, viewHolder.img);
            } else {
                viewHolder.img.setImageResource(R.drawable.friends_noiv);
            }
            viewHolder.name.setText(list.get(position).userName);
        } else {
            // Action cells carry no label.
            viewHolder.name.setText("");
            if (position == list.size()) {
                viewHolder.img.setImageResource(R.drawable.friends_groupset_add);
            } else {
                viewHolder.img.setImageResource(R.drawable.friends_groupset_sub);
            }
        }
        return view;
    }

    public class ViewHolder {
        RoundImageView img;
        TextView name;
        View root;

        public ViewHolder(View root) {
            img = (RoundImageView) root.findViewById(R.id.img);
            name = (TextView) root.findViewById(io.rong.callkit.R.id.name);
            this.root = root;
        }
    }
}
