/*
 * Shows the options of one quiz question as single-choice radio buttons (type 0) or multi-choice
 * checkboxes (any other type). The "ASKS" preference holds a stored answer. When it is empty, the
 * options are interactive and the choice is kept in the "person" preference or in mChecked. When
 * it is set, letters A to F mark options 0 to 5 as chosen, and the boxes are locked.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.AnwerBean;
import com.belvotia.cunli.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    HashMap<Integer,View> map = new HashMap<Integer,View>();
    public List<AnwerBean.Record.QuestList> list;
    public Context context;
    /**
     * Holds one flag per option for multi-choice answers, indexed by position. All flags start
     * false and have the list's size at construction.
     */
    public List<Boolean> mChecked;
    public int type;


    public QuestionAdapter(List<AnwerBean.Record.QuestList> list, Context context, int type){
        this.list = list;
        this.context = context;
        this.type = type;
        mChecked=new ArrayList<Boolean>();
        for(int i=0;i<list.size();i++){
            mChecked.add(false);
        }
        // Resets the stored single-choice selection to -1, so no radio button starts checked.
        PreferencesUtils.putInt(context, "person", -1);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the holder tagged on a recycled row, or else inflates the row and tags a new holder.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        final int index=position;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.check_item_view, null);
            holder = new ViewHolder();
            holder.check = (CheckBox) view.findViewById(R.id.check_do);
            holder.chtextext = (TextView) view.findViewById(R.id.checktext);
            holder.radio = (CheckBox) view.findViewById(R.id.radio_do);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //单选题
        if(type == 0){
            holder.radio.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
            String num=PreferencesUtils.getString(context, "ASKS");

            // With no stored answer, a radio is checked only when its position equals the saved
            // "person" index.
            if(num==null||num.equals("")){
                if(PreferencesUtils.getInt(context, "person")==position){

                    holder.radio.setChecked(true);
                }else{

                    holder.radio.setChecked(false);
                }
                holder.radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        holder.radio.setChecked(true);
                        // Saving the tapped position and then calling notifyDataSetChanged redraws
                        // every row. The rows compare against the new index, so only one radio
                        // stays checked.
                        PreferencesUtils.putInt(context, "person",position);
                        notifyDataSetChanged();
                    }
                });
            }else{
                // A single letter from the stored answer selects one position. For example, "C"
                // checks the radio at position 2. Letters outside A to F check nothing.
                if ((num.equals("A") && position == 0) || (num.equals("B") && position == 1) ||
                        (num.equals("C") && position == 2) || (num.equals("D") && position == 3) ||
                        (num.equals("E") && position == 4) || (num.equals("F") && position == 5)) {
                    holder.radio.setChecked(true);

                }
                // Once an answer is stored, the radio no longer responds to taps.
                holder.radio.setClickable(false);
            }

        } else {
            holder.radio.setVisibility(View.GONE);
            holder.check.setVisibility(View.VISIBLE);
            if(PreferencesUtils.getString(context, "ASKS")==null||PreferencesUtils.getString(context, "ASKS").equals("")){
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb=(CheckBox)v;
                        // Records the checkbox's new state at this row's index, so mChecked
                        // mirrors what the user ticked.
                        mChecked.set(index, cb.isChecked());
                    }
                });
            }else{
                // A multi-choice answer is stored as comma-separated letters. For example, "A,C"
                // checks positions 0 and 2.
                String[] spStr=PreferencesUtils.getString(context,"ASKS").split(",");
                for(int i=0;i<spStr.length;i++){
                    String num=spStr[i];
                    if ((num.equals("A") && position == 0) || (num.equals("B") && position == 1) ||
                            (num.equals("C") && position == 2) || (num.equals("D") && position == 3) ||
                            (num.equals("E") && position == 4) || (num.equals("F") && position == 5)) {
                        holder.check.setChecked(true);
                    }
                }
                holder.check.setClickable(false);
            }
        }
        // The option label joins its priority and its content with a dot.
        holder.chtextext.setText(list.get(position).priority + "." + list.get(position).content);


        return view;
    }


    class ViewHolder {
        LinearLayout check_linear;
        CheckBox check; // 多选框
        CheckBox radio; // 单选框
        TextView chtextext; // 选项内容
    }
}
