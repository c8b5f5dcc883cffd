/*
 * Builds each comment row as one styled line: the writer's name in the title color, then for a
 * reply " 回复 " and the replied-to name in the same color, then ": " and the text in the default
 * color. The caller's list is the adapter's data, and an empty list is used when none is passed.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentUserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The few newest comments shown under a moment in the feeds: one line per comment, "name: text",
 * or "name 回复 other: text" for a reply. Taps on a row are left to the list's item listener.
 */
public class CommentAdapter extends ArrayAdapter<MomentUserComment> {

    public CommentAdapter(Context context, List<MomentUserComment> comments) {
        // Resource id 0 is passed because getView inflates its own row layout; a null list becomes
        // an empty one, so getCount is 0.
        super(context, 0, comments == null ? new ArrayList<MomentUserComment>() : comments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_moment_comment, parent, false);
        }
        // The text view is looked up again on every call, recycled rows included.
        tv = (TextView) convertView.findViewById(R.id.comment_tv);
        MomentUserComment comment = getItem(position);
        int nameColor = getContext().getResources().getColor(R.color.topic_title_bg);

        SpannableStringBuilder text = new SpannableStringBuilder();
        // Example: Li replying to Wang with text ok gives "Li 回复 Wang: ok" with both names
        // colored. A null name adds nothing, so that line begins with ": ".
        appendColored(text, comment.getRealName(), nameColor);
        if (!TextUtils.isEmpty(comment.getReplayUserName())) {
            text.append(" 回复 ");
            appendColored(text, comment.getReplayUserName(), nameColor);
        }
        text.append(": ");
        if (comment.getContent() != null) {
            text.append(comment.getContent());
        }
        tv.setText(text);
        return convertView;
    }

    /**
     * Colors only the part just appended: the span runs from the old end to the new end and is
     * exclusive on both sides, so text appended later stays uncolored.
     */
    private static void appendColored(SpannableStringBuilder text, String s, int color) {
        if (s == null) {
            return;
        }
        int start = text.length();
        text.append(s);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
