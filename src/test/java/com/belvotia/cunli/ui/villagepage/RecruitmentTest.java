/*
 * Robolectric tests of the recruitment screens that open from the convenience hub, run against the
 * shared TestServer and its store. The seed has a job listed as the cooperative accountant and a
 * recruiter verification row for user 1; the tests rely on both. The helpers wait until a list
 * shows a text and return its position, build rows through the adapter, set number-picker dialogs
 * by wheel position and answer the album picker, so forms can be filled in without a device. The
 * registration test removes user 1's verification and puts it back in a finally block, so later
 * tests still see the seed.
 */
package com.belvotia.cunli.ui.villagepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.yzdetils.ReportActivity;
import com.belvotia.cunli.ui.convenience.TabConvenienceActivity;
import com.google.gson.JsonObject;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Recruitment from the convenience tiles: jobs for seekers (detail, number, report, search) and the recruiter's own posts. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmentTest {

    @Before
    public void server() {
        // Every test reads and changes the same static server's store, so it must exist before any
        // screen is opened.
        assertNotNull(TestServer.SERVER);
    }

    private static Store store() {
        return TestServer.SERVER.store();
    }

    private static TabConvenienceActivity hub() {
        // Opens the village tab and then its convenience tile.
        return VillageTab.tile(VillageTab.open(), R.id.toperson_linear, TabConvenienceActivity.class);
    }

    /**
     * Seekers and recruiters both land on ForWorkerActivity; the tile clicked on the hub decides
     * which list it shows.
     */
    private static ForWorkerActivity recruitment(TabConvenienceActivity hub, int tile) {
        hub.findViewById(tile).performClick();
        return TestServer.next(ForWorkerActivity.class);
    }

    private static ListView list(android.app.Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * Waits until some row shows the text and returns its position. The one-element array lets the
     * anonymous Callable hand the index back, because a captured local must be final; it starts at
     * -1.
     */
    private static int position(final ListView list, final String text) {
        final int[] at = {-1};
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (VillageTab.find(row, text) != null) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return at[0];
    }

    private static void click(ListView list, int at) {
        // Builds the row for that position and passes it to performItemClick, so the list's item
        // click listener runs for that index.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
    }

    @Test
    public void seekerReadsJobsCallsTheContactReportsAndSearches() {
        ForWorkerActivity jobs = recruitment(hub(), R.id.lyt_forwork);
        ListView list = list(jobs, R.id.lv_forworker);
        // Waiting for the seeded accountant job shows that the list has loaded before the other
        // job is looked up.
        position(list, "合作社会计");
        click(list, position(list, "莲藕采挖工"));
        final FowWorkDetailActivity detail = TestServer.next(FowWorkDetailActivity.class);
        final TextView name = (TextView) detail.findViewById(R.id.tv_jobname);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "莲藕采挖工".equals(name.getText().toString());
            }
        });
        // the number comes encrypted and is shown decrypted before dialling
        final String number = store().where("recruitAuths", "uid", "1").get(0).get("contactsNumber").getAsString();
        // Pressing call shows a dialog, and the wait lasts until the dialog is on screen and shows
        // the stored number.
        detail.findViewById(R.id.ll_call).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && VillageTab.find(d.getWindow().getDecorView(), number) != null;
            }
        });
        VillageTab.clickDialog("拨号");
        // After the dial button, the started intent's data must be "tel:" followed by that number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:" + number, call.getDataString());
        detail.findViewById(R.id.show_more_lyt).performClick();
        ((View) detail.tv_delete_or_jubao).performClick();
        ReportActivity report = TestServer.next(ReportActivity.class);
        assertEquals(1, report.getIntent().getIntExtra("t_uid", 0));

        jobs.findViewById(R.id.ll_search).performClick();
        ForWorkerSearchActivity search = TestServer.next(ForWorkerSearchActivity.class);
        EditText query = (EditText) search.findViewById(R.id.search_et);
        query.setText("会计");
        // The search runs through the editor action, as it would from the keyboard's search key,
        // and the hits must include the accountant job but not the other one.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = list(search, R.id.lv_forworker);
        position(hits, "合作社会计");
        assertEquals(-1, indexOf(hits, "莲藕采挖工"));
    }

    private static int indexOf(ListView list, String text) {
        // Doesn't wait and needs the adapter already set; it returns -1 when no row shows the
        // text, which the search test uses to show a job was filtered out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (VillageTab.find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a picker by its field and takes these values. */
    private static void pick(android.app.Activity screen, int field, int... values) {
        // The dialog is taken as the latest one shown, and its wheels are collected in view order;
        // values[i] goes to the i-th wheel. The values are wheel positions, not the texts shown.
        // The post test shows this: 5 on the first age wheel is saved as ageStart "20", and 4 on
        // the pay wheel as "3000-5000元". More values than wheels would throw
        // IndexOutOfBoundsException.
        screen.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(d.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        VillageTab.clickDialog("确定");
    }

    private static void collect(View v, List<NumberPicker> out) {
        // A NumberPicker is added without looking inside it, so its own child views are never
        // collected.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static JsonObject recruit(String jobName) {
        // Gives the first stored job with this name, or null when none has been saved.
        List<JsonObject> rows = store().where("recruits", "jobName", jobName);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void recruiterPostsEditsAndUnlistsAJob() {
        // The modulo keeps the suffix to at most five digits.
        final String job = "藕田管理员" + System.nanoTime() % 100000;
        TabConvenienceActivity hub = hub();
        final ForWorkerActivity mine = recruitment(hub, R.id.lyt_forworker);
        ListView list = list(mine, R.id.lv_forworker);
        position(list, "合作社会计");
        mine.findViewById(R.id.newfor).performClick();
        final ForWorkerRegActivity post = TestServer.next(ForWorkerRegActivity.class);
        ((EditText) post.findViewById(R.id.et_zhiwei)).setText(job);
        ((EditText) post.findViewById(R.id.et_miaoshu)).setText("看管藕田，包住。");
        pick(post, R.id.tv_pay, 4);
        // an upper age below the lower one is refused
        pick(post, R.id.tv_age, 10, 5);
        // A second age wheel below the first is refused at once with this toast.
        assertEquals("年龄上限不得小于下限", ShadowToast.getTextOfLatestToast());
        // with a field still empty (education) the button does nothing
        post.findViewById(R.id.ll_done).performClick();
        // With education still empty, no job is stored after 300 ms.
        TestServer.settle(300);
        assertEquals(null, recruit(job));
        pick(post, R.id.tv_age, 5, 30);
        pick(post, R.id.tv_xueli, 1);
        post.findViewById(R.id.ll_done).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        // The stored wages and lower age are the values behind the wheel positions picked above.
        JsonObject posted = recruit(job);
        assertEquals("3000-5000元", posted.get("positionWages").getAsString());
        assertEquals("20", posted.get("ageStart").getAsString());

        // the list again: unlist a published job and list it again, then edit the new one
        ListView again = list(recruitment(hub, R.id.lyt_forworker), R.id.lv_forworker);
        // The published row is built once and kept, so its state text can be watched. stored is
        // the live store object, so the waits rely on the server updating that row in place.
        final View published = again.getAdapter().getView(position(again, "合作社会计"), null, again);
        final TextView state = (TextView) published.findViewById(R.id.tv_state);
        final JsonObject stored = recruit("合作社会计");
        // Each press of iv_up_or_down flips isDisabled between "1" and "0", and the row's state
        // text changes with it.
        published.findViewById(R.id.iv_up_or_down).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(stored.get("isDisabled").getAsString()) && "已下架".equals(state.getText().toString());
            }
        });
        published.findViewById(R.id.iv_up_or_down).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(stored.get("isDisabled").getAsString()) && "已发布".equals(state.getText().toString());
            }
        });
        View row = again.getAdapter().getView(position(again, job), null, again);
        // iv_set on the new job's row opens the same post form, filled in from the server.
        row.findViewById(R.id.iv_set).performClick();
        final ForWorkerRegActivity edit = TestServer.next(ForWorkerRegActivity.class);
        final EditText title = (EditText) edit.findViewById(R.id.et_zhiwei);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return job.equals(title.getText().toString());
            }
        });
        // The renamed job is saved under its new title, which is what the wait looks for.
        title.setText(job + "（急招）");
        edit.findViewById(R.id.ll_done).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recruit(job + "（急招）") != null;
            }
        });
    }

    @Test
    public void verifiedRecruiterSeesAndCorrectsTheVerification() {
        final ForWorkerActivity mine = recruitment(hub(), R.id.lyt_forworker);
        position(list(mine, R.id.lv_forworker), "合作社会计");
        // For a verified user, show_more opens the verification details; without a verification
        // the same button opens registration, as the next test shows.
        mine.findViewById(R.id.show_more_lyt).performClick();
        ForWorkCheckDetailActivity check = TestServer.next(ForWorkCheckDetailActivity.class);
        final TextView company = (TextView) check.findViewById(R.id.tv_companyname);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "杨柳村莲藕合作社".equals(company.getText().toString());
            }
        });
        // iv_set opens the form that corrects the verification.
        check.findViewById(R.id.iv_set).performClick();
        final ForWorkCheckResetActivity reset = TestServer.next(ForWorkCheckResetActivity.class);
        EditText tel = (EditText) reset.findViewById(R.id.et_tel);
        // a wrong number: the server refuses, the screen stays
        tel.setText("1380");
        // The too-short number is refused by the server, which answers with this toast.
        reset.findViewById(R.id.ll_done).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请填写联系人和正确的手机号".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Gives "1380000" and then the nanoTime remainder plus 1000; a remainder of 234 gives
        // "13800001234", eleven digits. The number differs between runs, so the final assertion
        // shows this save.
        final String number = "1380000" + (1000 + System.nanoTime() % 9000);
        tel.setText(number);
        reset.findViewById(R.id.ll_done).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reset.isFinishing();
            }
        });
        assertEquals(number, store().where("recruitAuths", "uid", "1").get(0).get("contactsNumber").getAsString());
    }

    @Test
    public void userRegistersAsRecruiter() throws Exception {
        // user 1 is verified in the seed: take the verification away for this test and give it back after
        JsonObject seeded = store().where("recruitAuths", "uid", "1").get(0);
        // The seeded row is kept in a variable so the finally block can put the same object back.
        store().table("recruitAuths").remove(seeded);
        try {
            ForWorkerActivity mine = recruitment(hub(), R.id.lyt_forworker);
            position(list(mine, R.id.lv_forworker), "合作社会计");
            mine.findViewById(R.id.show_more_lyt).performClick();
            final ForWorkCheckRegActivity reg = TestServer.next(ForWorkCheckRegActivity.class);
            ((EditText) reg.findViewById(R.id.et_companyname)).setText("杨柳村藕粉厂");
            ((EditText) reg.findViewById(R.id.et_address)).setText("杨柳村东头");
            ((EditText) reg.findViewById(R.id.et_name)).setText("王建国");
            ((EditText) reg.findViewById(R.id.et_tel)).setText("13800000001");
            // a personal verification wants both sides of the id card: one picture leaves the button off
            pick(reg, R.id.tv_type, 0);
            photos(reg, 1);
            // With type 0 and only one picture, pressing done stores nothing.
            reg.findViewById(R.id.ll_done).performClick();
            TestServer.settle(500);
            assertTrue(store().where("recruitAuths", "uid", "1").isEmpty());
            // Wheel position 1 of the type picker changes the picture hint, and one picture is
            // then enough.
            pick(reg, R.id.tv_type, 1);
            assertEquals("企业认证上传营业执照", ((TextView) reg.findViewById(R.id.tv_pictip)).getText().toString());
            photos(reg, 1);
            reg.findViewById(R.id.ll_done).performClick();
            // Waiting for the success screen shows that the registration was accepted.
            TestServer.next(ForWorkerCheckSuccessActivity.class);
            JsonObject auth = store().where("recruitAuths", "uid", "1").get(0);
            assertEquals("杨柳村藕粉厂", auth.get("recruitUnitName").getAsString());
            // authType is stored as 1, the wheel position picked for the type.
            assertEquals(1, auth.get("authType").getAsInt());
            assertTrue(auth.get("authPhoto").getAsString().length() > 0);
        } finally {
            // Removes every uid 1 row the test created before the seed goes back, so exactly the
            // seeded row is left.
            store().table("recruitAuths").removeAll(store().where("recruitAuths", "uid", "1"));
            store().table("recruitAuths").add(seeded);
        }
    }

    /** Answers the album picker, opened from the add tile, with this many new pictures. */
    private static void photos(android.app.Activity screen, int count) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gv);
        // The grid's last tile is the add tile; its image opens a dialog offering the album.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image).performClick();
        VillageTab.clickDialog("相册");
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(screen);
        // The album request is taken from the activity's shadow so it can be answered with a
        // result.
        Intent album = shadow.getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the picker is answered here, not started
        ArrayList<String> picked = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            picked.add(VillageNoticeTest.picture("licence").getPath());
        }
        // receiveResult delivers RESULT_OK to the screen's onActivityResult for that request, with
        // the picked paths under "data"; each path points at the same test picture.
        shadow.receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
    }
}
