/*
 * Shows a list of question records, each row either a two-choice vote or a list of options. For
 * qtype 2 the row shows both vote counts and their total, then subvote asks the server whether the
 * user has voted and wires the two option areas to tosubmit only if not. Other types fill a nested
 * ListView with a new QuestionAdapter. A successful submit raises the chosen count locally,
 * disables both choices and refreshes the whole list.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.AnwerBean;
import com.belvotia.cunli.bean.HaveAskBean;
import com.belvotia.cunli.bean.SubBean;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskWersAdapter extends BaseAdapter {

    List<AnwerBean.Record> list;
    Context context;
    List<Integer> listItemID = new ArrayList<>();
    public QuestionAdapter questionAdapter;
    /**
     * Holds the holder of the most recently bound row only; each getView call overwrites it.
     */
    ViewHolder vh;
    int number;

    public AskWersAdapter(List<AnwerBean.Record> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null.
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with no parent; the holder is stored as the view's tag so recycled views
            // skip the findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.answer_view, null);
            vh = new ViewHolder();
            vh.check_linear = (LinearLayout) view.findViewById(R.id.check_linear);
            vh.vote_linear = (LinearLayout) view.findViewById(R.id.vote_linear);
            vh.ask_title_view = view.findViewById(R.id.ask_title_view);
            vh.check_listview = view.findViewById(R.id.check_listview);

            vh.vote_title = view.findViewById(R.id.vote_title);

            vh.yesred = view.findViewById(R.id.yes_red);
            vh.yesblun = view.findViewById(R.id.yes_blun);
            vh.allperson = view.findViewById(R.id.allperson);
            vh.redrel = view.findViewById(R.id.redrel);

            vh.blunrel = view.findViewById(R.id.blunrel);

            vh.havedown = view.findViewById(R.id.havedown);
            vh.yes_text = view.findViewById(R.id.yes_text);
            vh.no_text = view.findViewById(R.id.no_text);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // qtype 2 is the vote layout; any other value uses the option list, and the unused panel
        // is hidden because rows are recycled.
        if (list.get(i).qtype == 2) {
            vh.check_linear.setVisibility(View.GONE);
            vh.vote_linear.setVisibility(View.VISIBLE);
            vh.vote_title.setText(list.get(i).title);
            // Needs at least two results; counts 12 and 5 give 17 as the participant total.
            if (list.get(i).result.size() > 1) {
                vh.yesred.setText(list.get(i).result.get(0).userCount + "");
                vh.yesblun.setText(list.get(i).result.get(1).userCount + "");
                number = list.get(i).result.get(0).userCount;
                number = number + list.get(i).result.get(1).userCount;
                String ss = number + "";
                vh.allperson.setText(ss + "人已参与");
            }
            if (list.get(i).questionOptionList.size() > 1) {
                vh.yes_text.setText(list.get(i).questionOptionList.get(0).content);
                vh.no_text.setText(list.get(i).questionOptionList.get(1).content);
            }
            vh.subvote(list.get(i));
        } else {
            vh.check_linear.setVisibility(View.VISIBLE);
            vh.vote_linear.setVisibility(View.GONE);
            // A new QuestionAdapter is made on each bind, and the height fix below measures all
            // its rows so the nested list shows fully inside this row.
            questionAdapter = new QuestionAdapter(list.get(i).questionOptionList, context, list.get(i).qtype);
            vh.check_listview.setAdapter(questionAdapter);
            Utiles.setListViewHeightBasedOnChildren(vh.check_listview);
            vh.ask_title_view.setText(list.get(i).title);
        }
        return view;
    }

    class ViewHolder {
        LinearLayout check_linear, vote_linear;
        TextView ask_title_view;
        ListView check_listview;
        TextView vote_title;
        TextView yesred, yesblun, allperson;
        RelativeLayout redrel, blunrel;
        TextView havedown;
        TextView yes_text, no_text;
        AnwerBean.Record record1;

        void subvote(final AnwerBean.Record record) {
            // record1 marks which record this holder shows now; the callback compares it to drop
            // answers that arrive after the row was rebound to another record.
            record1 = record;
            havedown.setVisibility(View.GONE);
            // Listeners and enabled state are reset first so a recycled row does not keep the
            // previous record's click handlers or disabled buttons.
            redrel.setOnClickListener(null);
            blunrel.setOnClickListener(null);
            redrel.setEnabled(true);
            blunrel.setEnabled(true);
            Map<String, String> askmap = new HashMap<>();
            askmap.put("contentId", record1.contentId + "");
            askmap.put("isVote", "1");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.ASKSTATE), askmap, new IRsCallBack<HaveAskBean>() {
                @Override
                public void successful(HaveAskBean data, String json) {
                    if (record1 != record) {
                        return;
                    }
                    // The "already voted" label is made visible here and hidden again when the
                    // row is rebound.
                    if (data.result) {
                        havedown.setVisibility(View.VISIBLE);
                        havedown.setText("你已投票");
                    } else {
                        // Index 0 of result goes with the red area and index 1 with the blue one,
                        // matching the count texts set in getView.
                        redrel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tosubmit(record, 0);
                            }
                        });

                        blunrel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tosubmit(record, 1);
                            }
                        });
                    }
                }

                @Override
                public boolean fail(HaveAskBean data, String json) {
                    return false;
                }
            }, HaveAskBean.class);
        }


        void tosubmit(final AnwerBean.Record record, final int num) {
            record1 = record;
            Map<String, String> hasmap = new HashMap<>();
            hasmap.put("contentId", record1.contentId + "");
            // The priority sent is taken from the chosen result entry, so result must hold an
            // entry at num.
            hasmap.put("priority", record1.result.get(num).proiority);
            hasmap.put("questionId", record1.id + "");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.TOSUBMIT), hasmap, new IRsCallBack<SubBean>() {
                @Override
                public void successful(SubBean data, String json) {
                    if (data.result) {
                        // The new count is written to both the view and the record; for example 12
                        // becomes 13, so a later rebind shows 13 as well.
                        int ss = record1.result.get(num).userCount + 1;
                        if (num == 0) {
                            yesred.setText(ss + "");
                        } else {
                            yesblun.setText(ss + "");
                        }
                        record1.result.get(num).userCount = ss;
                        // Both choices are disabled after a successful vote; only the next subvote
                        // call enables them again.
                        redrel.setEnabled(false);
                        blunrel.setEnabled(false);
                        ToastUtils.ShowToastMessage("投票成功", context);
                        // Rebinding runs subvote again for every vote row, which resets the
                        // buttons and queries the vote state anew.
                        AskWersAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public boolean fail(SubBean data, String json) {
                    return false;
                }
            }, SubBean.class);
        }
    }
}
