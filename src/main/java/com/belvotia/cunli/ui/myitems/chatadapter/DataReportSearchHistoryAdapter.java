/*
 * RecyclerView adapter that shows each earlier search word as a chip and reports a tap with the
 * chip's position, so the host can run that word's search again. The word list is held by
 * reference and not copied. A null list shows nothing, and a null listener ignores taps.
 */
package com.belvotia.cunli.ui.myitems.chatadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.cunli.R;

import java.util.List;

/**
 * The earlier search words of the data report search, as chips; a tap searches the word again.
 */
public class DataReportSearchHistoryAdapter extends RecyclerView.Adapter<DataReportSearchHistoryAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private final List<String> words;
    private final OnItemClickListener listener;

    public DataReportSearchHistoryAdapter(List<String> words, OnItemClickListener listener) {
        this.words = words;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can add the view itself, while the parent
        // still supplies the item layout's params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_report_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.word.setText(words.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is taken at tap time so it reflects any moves since binding. It
                    // may be NO_POSITION (-1) while the list is being laid out, so the listener
                    // must check it before indexing the words.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;

        Holder(View itemView) {
            super(itemView);
            word = (TextView) itemView.findViewById(R.id.history_tv);
        }
    }
}
