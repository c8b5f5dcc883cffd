/*
 * A Robolectric test that opens the second comic on the comics page of the main screen, which must
 * be content 4. It checks the title, the read count on screen and in the store, the three
 * pictures, the quiz, and posting a comment. comments counts a content's stored comment rows and
 * is also used by the comment and media tests in this package.
 */
package com.belvotia.cunli.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.adapter.AskWersAdapter;
import com.belvotia.cunli.ui.information.Main;
import com.belvotia.cunli.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comics page → a comic with its pictures, its quiz and its comments. */
@RunWith(RobolectricTestRunner.class)
public class CartoonTest {

    @Before
    public void server() {
        assertNotNull(TestServer.SERVER);
    }

    /**
     * Scans the whole contentComments table on every call, so callers can poll it inside waitFor
     * until a new row arrives.
     */
    static int comments(int contentId) {
        int n = 0;
        for (JsonObject c : TestServer.SERVER.store().table("contentComments")) {
            n += c.get("contentId").getAsInt() == contentId ? 1 : 0;
        }
        return n;
    }

    @Test
    public void comicOpensWithPicturesQuizAndComment() {
        MainActivity main = Main.start();
        // Page 1 of the main screen holds the comics list.
        CartoonFragment page = (CartoonFragment) Main.page(main, 1);
        // The stored row for content 4 is read before the comic opens, so reads is the count
        // before this visit.
        JsonObject stored = TestServer.SERVER.store().where("contents", "id", "4").get(0);
        int reads = stored.get("viewCount").getAsInt();
        Main.tapRow(page.listView.getRefreshableView(), 2, 0); // two comics, the newest first
        final CartoonActivity comic = TestServer.next(CartoonActivity.class);
        assertEquals(4, comic.getIntent().getIntExtra("id", 0));
        final TextView title = (TextView) comic.findViewById(R.id.cartoon_detail_title);
        TestServer.waitFor(() -> "漫画：防范电信诈骗".equals(title.getText().toString()));
        // this read counts once: on the screen and on the server
        assertEquals((reads + 1) + "阅读", ((TextView) comic.findViewById(R.id.cartoon_detail_read)).getText().toString());
        assertEquals(reads + 1, stored.get("viewCount").getAsInt());
        final android.widget.GridView pictures = (android.widget.GridView) comic.findViewById(R.id.picture_listview);
        // Content 4 must list exactly three pictures.
        TestServer.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 3);

        // the quiz: nothing picked is refused, the right option is praised
        final ListView quiz = (ListView) comic.findViewById(R.id.ask_listview);
        TestServer.waitFor(() -> quiz.getAdapter() != null);
        comic.findViewById(R.id.gotodo).performClick();
        // Submitting with no option picked is refused at once with a toast.
        assertEquals("还未做任何选择", ShadowToast.getTextOfLatestToast());
        AskWersAdapter questions = (AskWersAdapter) quiz.getAdapter();
        // Question row 0 is built first. Option 1 of its options adapter is then clicked, and the
        // verdict wait below requires it to be the right answer.
        questions.getView(0, null, quiz);
        questions.questionAdapter.getView(1, null, quiz).findViewById(R.id.radio_do).performClick();
        comic.findViewById(R.id.gotodo).performClick();
        final TextView verdict = (TextView) comic.findViewById(R.id.asktrue);
        TestServer.waitFor(() -> "答对了".equals(verdict.getText().toString()));

        // comments: an empty one is refused, a real one is stored
        int before = comments(4);
        // Sending with the input still empty must be refused before anything is stored.
        comic.findViewById(R.id.sendBtn).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) comic.findViewById(R.id.input)).setText("挂断电话再核实");
        comic.findViewById(R.id.sendBtn).performClick();
        TestServer.waitFor(() -> comments(4) == before + 1);
    }
}
