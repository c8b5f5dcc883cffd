package com.belvotia.cunli.ui.myitems.chatadapter;

import android.content.Context;

/**
 * The villages found by the data report search: the same rows as the report's list (name, users,
 * users of the app).
 */
public class DataReportSearchAdapter extends DataReportListAdapter {

    /**
     * Adds nothing of its own; rows are given with loadData as in the report list.
     */
    public DataReportSearchAdapter(Context context) {
        super(context);
    }
}
