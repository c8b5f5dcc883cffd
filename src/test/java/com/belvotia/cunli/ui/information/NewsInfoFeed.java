/*
 * Opens page 0 of the information tab through Main.page and takes its pull-to-refresh list. It
 * waits until the list has three items past its headers and Util.PERDAY, MVIDEO and SEELAY are
 * set. Then it returns the NewsInfoAdapter that the ListView wraps.
 */
package com.belvotia.cunli.ui.information;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.Util;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;

/** The information tab's feed (page 0) once its header and news have arrived. */
public final class NewsInfoFeed {
    private NewsInfoFeed() {
    }

    public static NewsInfoAdapter of(MainActivity main) {
        NewsInfoFragment page = (NewsInfoFragment) Main.page(main, 0);
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pull_info_listview)).getRefreshableView();
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() >= 3
                && Util.PERDAY != null && Util.MVIDEO != null && Util.SEELAY != null);
        // ListView wraps its adapter in a HeaderViewListAdapter once it has header views, so the
        // feed's own adapter has to be unwrapped.
        return (NewsInfoAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
