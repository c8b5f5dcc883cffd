/*
 * Tests the information tab's first page. The first test opens a news item's article, shares it to
 * WeChat, then posts a comment and checks the store's comment count and the article's counter. The
 * second opens the daily-law header: it checks the H5 flag, the lawyer pager and the all-comments
 * link, then opens the daily-law list. Both tests start the app through Main.start and wait for
 * server-driven results with TestServer.waitFor.
 */
package com.belvotia.cunli.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.study.CartoonCommActivity;
import com.google.gson.JsonObject;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The information tab's first page: news feed → article with comments; daily law with lawyers → all comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    static NewsInfoAdapter feed(MainActivity main) {
        return NewsInfoFeed.of(main);
    }

    /**
     * Counts the contentComments rows for one content id by scanning the whole table; it returns 0
     * when there are none.
     */
    static int comments(int contentId) {
        int n = 0;
        for (JsonObject c : TestServer.SERVER.store().table("contentComments")) {
            n += c.get("contentId").getAsInt() == contentId ? 1 : 0;
        }
        return n;
    }

    @Test
    public void newsFeedOpensArticleAndTakesComment() {
        MainActivity main = Main.start();
        NewsInfoAdapter feed = feed(main);
        assertEquals(3, feed.getCount()); // the daily-law/audio/law-video header and the two news items
        ContentBean.Content item = feed.getItem(2);
        View row = feed.getView(2, null, null);
        // The tappable area of a news row depends on its type: typeId 3 uses two_ll, any other
        // type uses two_ll3.
        row.findViewById(item.getTypeId() == 3 ? R.id.two_ll : R.id.two_ll3).performClick();
        final InformationDetailActivity article = TestServer.next(InformationDetailActivity.class);
        final TextView title = (TextView) article.findViewById(R.id.info_detail_title);
        TestServer.waitFor(() -> item.getTitle().equals(title.getText().toString()));
        article.findViewById(R.id.share_lyt).performClick(); // through the share stand-in, to WeChat
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_relyt).performClick();
        // Answers the WeChat dialog with its positive button, which leads to the success toast
        // awaited below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "微信分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // The count before posting, so the check is relative to comments already in the store.
        int before = comments(item.getId());
        article.findViewById(R.id.sendBtn).performClick();
        // An empty input is refused at once with a toast, before any request.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) article.findViewById(R.id.input)).setText("粮价稳定就好");
        TestServer.settle(1100); // the send button ignores a second tap within a second
        article.findViewById(R.id.sendBtn).performClick();
        TestServer.waitFor(() -> comments(item.getId()) == before + 1);
        final TextView count = (TextView) article.findViewById(R.id.img_commont_number);
        // The article's comment counter must show the new total, for example 4 when 3 comments
        // existed.
        TestServer.waitFor(() -> String.valueOf(before + 1).equals(count.getText().toString()));
    }

    @Test
    public void dailyLawShowsLawyersAndOpensAllComments() {
        MainActivity main = Main.start();
        NewsInfoAdapter feed = feed(main);
        View header = feed.getView(0, null, null);
        header.findViewById(R.id.rl_law_layout).performClick();
        InformationDetailActivity article = TestServer.next(InformationDetailActivity.class);
        // The daily-law header opens the article screen in its H5 mode.
        assertTrue(article.getIntent().getBooleanExtra("isH5", false));
        final android.support.v4.view.ViewPager lawyers = (android.support.v4.view.ViewPager) article.findViewById(R.id.vp_l);
        TestServer.waitFor(() -> lawyers.getAdapter() != null && lawyers.getAdapter().getCount() > 0);
        final TextView all = (TextView) article.findViewById(R.id.info_detail_comm_tv);
        // Waits until the comments link text starts with "查看", then taps it to open the comment
        // screen.
        TestServer.waitFor(() -> all.getText().toString().startsWith("查看"));
        all.performClick();
        TestServer.next(CartoonCommActivity.class);

        // The same header view then opens the daily-law list, which must reach at least two rows.
        header.findViewById(R.id.day_law_layout).performClick();
        PerDayLawListActitvty list = TestServer.next(PerDayLawListActitvty.class);
        final ListView rows = list.listView.getRefreshableView();
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
    }
}
