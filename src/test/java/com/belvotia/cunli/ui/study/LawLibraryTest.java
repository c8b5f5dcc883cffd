/*
 * Drives the law library page of the main activity against the shared test server. It waits for
 * the category list and the sub-category grid to hold two entries each, then opens the first
 * sub-category's item list and one item's detail. From that item list it opens the search screen,
 * where one query finds nothing and another finds one item. Finally it removes the store rows
 * whose parentId is "2", clicks the second category and expects an empty grid. The rows are put
 * back in finally so later tests see the seeded store.
 */
package com.belvotia.cunli.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.information.Main;
import com.belvotia.cunli.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Law library page: categories → a sub-category's items → an item; the search within a category. */
@RunWith(RobolectricTestRunner.class)
public class LawLibraryTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    @Test
    public void categoriesItemsDetailAndSearch() {
        MainActivity main = Main.start();
        // Page index 4 of the main activity is cast to LayFragment, so the test fails with a
        // ClassCastException if that page holds another fragment.
        LayFragment page = (LayFragment) Main.page(main, 4);
        final ListView categories = (ListView) page.getView().findViewById(R.id.lay_listview);
        final GridView subs = (GridView) page.getView().findViewById(R.id.lay_gradview);
        // The null checks come first so the condition can be polled before either adapter has been
        // set.
        TestServer.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2
                && subs.getAdapter() != null && subs.getAdapter().getCount() == 2);
        TextView chosen = (TextView) page.getView().findViewById(R.id.change_lay_text);
        assertEquals("宪法和组织法", chosen.getText().toString());
        subs.performItemClick(subs.getAdapter().getView(0, null, subs), 0, 0);
        LayItemActivity items = TestServer.next(LayItemActivity.class);
        assertEquals("11", items.getIntent().getStringExtra("catid"));
        Main.tapRow((ListView) items.findViewById(R.id.lay_item_listview), 2, 1);
        LayDetialActivity detail = TestServer.next(LayDetialActivity.class);
        final TextView title = (TextView) detail.findViewById(R.id.title_tv);
        TestServer.waitFor(() -> "村民会议的召集".equals(title.getText().toString()));

        items.findViewById(R.id.go_search).performClick();
        LaySearchActivity search = TestServer.next(LaySearchActivity.class);
        final EditText box = (EditText) search.findViewById(R.id.search_edit);
        final ListView found = (ListView) search.findViewById(R.id.lay_item_listview);
        final View nothing = search.findViewById(R.id.nothing_view);
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(box); // the box the user typed into
        box.setText("火星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first query is expected to match no item, so only the nothing view turning visible
        // is awaited.
        TestServer.waitFor(() -> nothing.getVisibility() == View.VISIBLE);
        box.setText("会议");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The second query must both fill the list with one row and hide the nothing view again,
        // so a nothing view left visible from the empty search fails the wait.
        TestServer.waitFor(() -> found.getAdapter().getCount() == 1 && nothing.getVisibility() == View.GONE);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        TestServer.next(LayDetialActivity.class);

        // a category without sub-categories empties the grid
        List<JsonObject> civil = TestServer.SERVER.store().where("lawCategories", "parentId", "2");
        TestServer.SERVER.store().table("lawCategories").removeAll(civil);
        // The removal is undone in finally because the store is shared across tests; without it a
        // failed wait would leave the category without children for every later test.
        try {
            categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
            TestServer.waitFor(() -> subs.getAdapter().getCount() == 0);
        } finally {
            TestServer.SERVER.store().table("lawCategories").addAll(civil);
        }
    }
}
