/*
 * A Robolectric test of the full comment screen for content 2, opened from an article in the news
 * feed. It posts a comment, replies to another villager's comment, and deletes a comment of the
 * logged-in user. Each step is checked by counting rows in the server store's contentComments
 * table rather than by reading the screen. own picks the list row to act on, and replies and
 * CartoonTest.comments count the stored rows.
 */
package com.belvotia.cunli.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;
import android.widget.EditText;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.information.Main;
import com.belvotia.cunli.ui.information.NewsInfoAdapter;
import com.belvotia.cunli.ui.information.NewsInfoFeed;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** All comments of an article: post, reply to another villager (an empty reply is refused), delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class CartoonCommTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /**
     * Returns the index of the first row whose author is user 1 when mine is true, or of the first
     * row by anyone else when mine is false. It throws an AssertionError if no row matches.
     */
    static int own(BaseAdapter rows, boolean mine) {
        for (int i = 0; i < rows.getCount(); i++) {
            // Comparing the boolean test with mine lets one loop serve both cases.
            if ((((InfoDetailCommonBean.records) rows.getItem(i)).getCommentUserId() == 1) == mine) {
                return i;
            }
        }
        throw new AssertionError("no such comment");
    }

    /**
     * Counts the stored comments that reply to comment 1. Rows without replyCommentId are skipped
     * by the has check before the value is read.
     */
    static int replies() {
        int n = 0;
        for (JsonObject c : TestServer.SERVER.store().table("contentComments")) {
            n += c.has("replyCommentId") && c.get("replyCommentId").getAsInt() == 1 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void postReplyAndDeleteComments() {
        NewsInfoAdapter feed = NewsInfoFeed.of(Main.start());
        // If feed item 1 has id 2 it is used; otherwise item 2 is. Either way the article opened
        // must be content 2, as the assertion below checks.
        int row = feed.getItem(1).getId() == 2 ? 1 : 2;
        // The clickable area depends on the row's layout: two_ll for type 3 and two_ll3 for any
        // other type.
        feed.getView(row, null, null).findViewById(feed.getItem(row).getTypeId() == 3 ? R.id.two_ll : R.id.two_ll3).performClick();
        InformationDetailActivity article = TestServer.next(InformationDetailActivity.class);
        TestServer.settle(500);
        article.findViewById(R.id.ll_commont_share).performClick();
        final CartoonCommActivity comments = TestServer.next(CartoonCommActivity.class);
        assertEquals(2, comments.getIntent().getIntExtra("contentId", 0));
        // At least one existing comment has to be listed before any counts are taken.
        TestServer.waitFor(() -> comments.adapter.getCount() >= 1);

        final int before = CartoonTest.comments(2);
        TestServer.settle(1100);
        ((EditText) comments.findViewById(R.id.input)).setText("路修好了，卖粮也方便");
        comments.findViewById(R.id.sendBtn).performClick();
        // The comment must reach the store, one more row for content 2, and also appear in the
        // list.
        TestServer.waitFor(() -> CartoonTest.comments(2) == before + 1 && comments.adapter.getCount() >= 2);

        final int replied = replies();
        // Tapping another villager's comment turns the next send into a reply to it.
        comments.adapter.getView(own(comments.adapter, false), null, null).findViewById(R.id.lly_all).performClick();
        ((EditText) comments.findViewById(R.id.input)).setText(" ");
        comments.findViewById(R.id.sendBtn).performClick();
        // A single space is refused at once, with a toast and no request.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.input)).setText("是啊");
        comments.findViewById(R.id.sendBtn).performClick();
        TestServer.waitFor(() -> replies() == replied + 1);

        final int all = CartoonTest.comments(2);
        TestServer.settle(600);
        // Tapping the user's own comment opens the delete dialog instead of a reply.
        comments.adapter.getView(own(comments.adapter, true), null, null).findViewById(R.id.lly_all).performClick();
        assertTrue(Main.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除"));
        // After confirming, content 2 must have exactly one stored comment fewer.
        TestServer.waitFor(() -> CartoonTest.comments(2) == all - 1);
    }
}
