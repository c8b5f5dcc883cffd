/*
 * Tests the loan module opened from the 金融 tile of the convenience services screen. It logs in
 * through StartActivity with credentials saved in preferences, and finds each screen as the
 * fragment tagged with its class name in DescribeActivity. The tests change financeUsers and
 * loanFactors rows of the shared store to reach the non-member, incomplete and empty-list cases,
 * and put the rows back in finally. Answers given in the join and edit forms are checked in the
 * module's local MySQLiteHelper. Its static instance is cleared before every test, along with the
 * other module statics.
 */
package com.garbevik.heartshorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.convenience.TabConvenienceActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.garbevik.heartshorelib.SQLite.MySQLiteHelper;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;
import com.garbevik.heartshorelib.ui.activitys.ImageDetailPagerActivity;
import com.garbevik.heartshorelib.ui.fragment.CancelOrBeFragment;
import com.garbevik.heartshorelib.ui.fragment.EconomicInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.FamilyInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.FinancialMainFragment;
import com.garbevik.heartshorelib.ui.fragment.IdentityInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.JoinCooperativeFragment;
import com.garbevik.heartshorelib.ui.fragment.MyInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.ShowEconomicInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.ShowFamilyInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.ShowIdentityInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.ShowWorkInfoFragment;
import com.garbevik.heartshorelib.ui.fragment.WorkInfoFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The loan module (heartshorelib) from the village tab: entry and credit home, joining, my information. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    @Before
    public void freshProcess() {
        assertNotNull(TestServer.SERVER);
        // the module's statics outlive a test in this JVM; a new app process starts without them
        VillageFragment.villageFragment = null;
        MySQLiteHelper.mySQLiteHelper = null;
        WorkInfoFragment.workInfoFragment = null;
        FamilyInfoFragment.familyInfoFragment = null;
        EconomicInfoFragment.economicInfoFragment = null;
    }

    /** Entry for a member: credit line, loan products, manager row; the tip when a section is not filled in. */
    @Test
    public void memberSeesCreditHomeAndIncompleteTip() {
        TabConvenienceActivity tab = openConvenience();
        View home = shown(enterLoan(tab), FinancialMainFragment.class);
        ListView lv = loaded((ListView) home.findViewById(R.id.lv));
        // The credit line, product count and second product's fields come from the seeded finance
        // data; rows are built with getView and no recycled view.
        assertEquals("50000", text(home, R.id.tv_lines));
        assertEquals(3, lv.getAdapter().getCount());
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("种养殖贷", text(second, R.id.tv_title));
        assertEquals("3万-30万", text(second, R.id.tv_lines));
        assertEquals("农业银行青山支行", text(second, R.id.tv_bankname));
        assertFalse(home.findViewById(R.id.tv_info_tip).isShown());
        assertTrue(home.findViewById(R.id.ll_check).isShown());

        // Emptying one family field and setting adminType to 0 on user 1's finance row is expected
        // to turn the incomplete tip on and the ll_check row off.
        JsonObject row = financeRow(1);
        JsonObject family = row.getAsJsonObject("family");
        String marry = family.get("crMarryStat").getAsString();
        family.addProperty("crMarryStat", "");
        row.addProperty("adminType", "0");
        // The row is changed in place, so finally writes the marriage status back and sets
        // adminType back to 1 even if an assertion fails.
        try {
            // The loan screen is entered again so the home fragment is built from the changed row.
            DescribeActivity loan = enterLoan(tab);
            home = shown(loan, FinancialMainFragment.class);
            assertTrue(home.findViewById(R.id.tv_info_tip).isShown());
            assertFalse(home.findViewById(R.id.ll_check).isShown());
            home.findViewById(R.id.ll_info).performClick();
            final View info = shown(loan, MyInfoFragment.class);
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return info.findViewById(R.id.tv_family_tip).isShown();
                }
            });
            // Only the family tip is expected, matching the one emptied field; the work and
            // economic tips stay hidden.
            assertFalse(info.findViewById(R.id.tv_work_tip).isShown());
            assertFalse(info.findViewById(R.id.tv_economic_tip).isShown());
        } finally {
            family.addProperty("crMarryStat", marry);
            row.addProperty("adminType", "1");
        }
    }

    /** A user who has not joined: the join wizard, its pickers from 1005, each answer kept locally. */
    @Test
    public void nonMemberJoinsTheCooperative() {
        JsonObject member = financeRow(1);
        JsonObject other = financeRow(2);
        // The token moves from user 1's finance row to user 2's, after which entering the module
        // is expected to show the join screen.
        member.remove("token");
        other.addProperty("token", "123123");
        try {
            TabConvenienceActivity tab = openConvenience();
            DescribeActivity loan = enterLoan(tab);
            shown(loan, JoinCooperativeFragment.class).findViewById(R.id.btn_join).performClick();

            View id = shown(loan, IdentityInfoFragment.class);
            type(id, R.id.et_realname, "李秀英");
            type(id, R.id.et_phonenumber, "13800000002");
            type(id, R.id.et_address, "杨柳村五组6号");
            // Picker indexes are zero-based: index 1 on the sex field gives 女, as asserted below.
            pick(id.findViewById(R.id.tv_sex), 1);
            pick(id.findViewById(R.id.tv_bet), 0);
            pick(id.findViewById(R.id.tv_drug), 0);
            pick(id.findViewById(R.id.tv_crime), 0);
            assertFalse(id.findViewById(R.id.btn_next).isEnabled());   // no ID number yet
            type(id, R.id.et_idnumber, "340123199001011234");
            assertTrue(id.findViewById(R.id.btn_next).isEnabled());
            assertEquals("女", text(id, R.id.tv_sex));
            id.findViewById(R.id.btn_next).performClick();

            View work = shown(loan, WorkInfoFragment.class);
            // options reads the picker's values without choosing. Index 0 is 小学及以下, so the pick of
            // index 1 below is stored as 初中.
            assertEquals("小学及以下", options(work.findViewById(R.id.tv_edu))[0]);
            pick(work.findViewById(R.id.tv_edu), 1);
            // Index 3 for the job gives 务工人员 and index 2 for the work time gives 3-5年, as the
            // database checks below expect.
            pick(work.findViewById(R.id.tv_job_title), 3);
            pick(work.findViewById(R.id.tv_job_time), 2);
            work.findViewById(R.id.btn_next).performClick();

            View family = shown(loan, FamilyInfoFragment.class);
            // Index 1 of the marriage picker is stored as 已婚, and index 2 of the honor picker is
            // shown later as 五好家庭.
            pick(family.findViewById(R.id.tv_marry_state), 1);
            pick(family.findViewById(R.id.tv_honor), 2);
            family.findViewById(R.id.btn_next).performClick();

            View economic = shown(loan, EconomicInfoFragment.class);
            type(economic, R.id.et_fam_prop, "瓦房三间");
            // Index 2 of the income picker is stored as 10万-20万, and index 1 of the other field is
            // shown later as 有担保人.
            pick(economic.findViewById(R.id.tv_fam_income), 2);
            pick(economic.findViewById(R.id.tv_other), 1);
            economic.findViewById(R.id.btn_next).performClick();

            View done = shown(loan, CancelOrBeFragment.class);
            assertEquals("审核中", text(done, R.id.tv_tip));
            // The last step shows the pending state, and each answer from the four forms is read
            // back from the local database by its column name.
            MySQLiteHelper db = MySQLiteHelper.mySQLiteHelper;
            assertEquals("李秀英", db.query("realname"));
            assertEquals("初中", db.query("crEdu"));
            assertEquals("务工人员", db.query("crJob"));
            assertEquals("3-5年", db.query("crJobTime"));
            assertEquals("已婚", db.query("crMarryStat"));
            assertEquals("10万-20万", db.query("crLastFamIncome"));
            done.findViewById(R.id.btn_do).performClick();
            // The btn_do button finishes the loan activity.
            assertTrue(loan.isFinishing());

            // coming back, the forms show the kept answers
            loan = enterLoan(tab);
            shown(loan, JoinCooperativeFragment.class).findViewById(R.id.btn_join).performClick();
            id = shown(loan, IdentityInfoFragment.class);
            assertEquals("340123199001011234", text(id, R.id.et_idnumber));
            id.findViewById(R.id.btn_next).performClick();
            work = shown(loan, WorkInfoFragment.class);
            assertEquals("务工人员", text(work, R.id.tv_job_title));
            work.findViewById(R.id.btn_next).performClick();
            family = shown(loan, FamilyInfoFragment.class);
            assertEquals("五好家庭", text(family, R.id.tv_honor));
            family.findViewById(R.id.btn_next).performClick();
            assertEquals("有担保人", text(shown(loan, EconomicInfoFragment.class), R.id.tv_other));

            // nobody holds the module's token: the server's refusal is shown, not an empty screen
            other.remove("token");
            enterLoan(tab);
            // No screen is taken from this entry; only the toast text is awaited.
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "请先登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // Restores the starting state: no token on user 2's row and the token back on user
            // 1's.
            other.remove("token");
            member.addProperty("token", "123123");
        }
    }

    /** My information: each section from the server (identity decrypted, ID photos), and editing one. */
    @Test
    public void myInformationShowsAndEditsSections() {
        DescribeActivity loan = enterLoan(openConvenience());
        shown(loan, FinancialMainFragment.class).findViewById(R.id.ll_info).performClick();
        View info = shown(loan, MyInfoFragment.class);
        // A fixed settle comes before the negative check, since a tip that stays hidden cannot be
        // waited for.
        TestServer.settle(300);
        assertFalse(info.findViewById(R.id.tv_work_tip).isShown());

        info.findViewById(R.id.rl_id).performClick();
        View id = shown(loan, ShowIdentityInfoFragment.class);
        // The name is compared with user 1's realname from the store, while the ID number is
        // expected in the view as plain text.
        waitText(id, R.id.tv_name, TestServer.SERVER.store().user(1).realname);
        assertEquals("13800000001", text(id, R.id.tv_number));
        assertEquals("340123197805126013", text(id, R.id.tv_idcardnumber));
        assertEquals("男", text(id, R.id.tv_gender));
        GridView photos = (GridView) id.findViewById(R.id.gv_pic);
        // Two ID photos are shown; tapping the second opens the image pager on page 2 of 2.
        assertEquals(2, photos.getAdapter().getCount());
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.image).performClick();
        ImageDetailPagerActivity pager = TestServer.next(ImageDetailPagerActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        // The info view captured earlier is clicked again after going back, so the test relies on
        // the same MyInfoFragment view being shown again.
        id.findViewById(R.id.title_back_iv).performClick();

        // the economic section first: its crJobStab column must not be taken for crJob
        info.findViewById(R.id.rl_economic).performClick();
        View economic = shown(loan, ShowEconomicInfoFragment.class);
        waitText(economic, R.id.tv_pro_state, "稳定");
        economic.findViewById(R.id.title_back_iv).performClick();
        info.findViewById(R.id.rl_work).performClick();
        View work = shown(loan, ShowWorkInfoFragment.class);
        // The work section shows 种养殖户 for the job and 县级 in tv_pride.
        waitText(work, R.id.tv_job_title, "种养殖户");
        assertEquals("县级", text(work, R.id.tv_pride));

        work.findViewById(R.id.iv_reg).performClick();
        View edit = shown(loan, WorkInfoFragment.class);
        // Opened from the shown section, the work form labels btn_next 保存 and starts from the
        // server's value.
        assertEquals("保存", text(edit, R.id.btn_next));
        assertEquals("种养殖户", text(edit, R.id.tv_job_title));
        pick(edit.findViewById(R.id.tv_job_title), 1);
        edit.findViewById(R.id.btn_next).performClick();
        // Saving writes the pick at index 1, 个体工商户, to crJob while crJobStab keeps 稳定. The form
        // stays shown instead of moving on to a next step.
        assertEquals("个体工商户", MySQLiteHelper.mySQLiteHelper.query("crJob"));
        assertEquals("稳定", MySQLiteHelper.mySQLiteHelper.query("crJobStab"));
        assertTrue(edit.isShown());
    }

    /** With no factors set up on the server (1005 gives no lists), each section's form still opens and offers 无. */
    @Test
    @SuppressWarnings("unchecked")
    public void sectionFormsWithoutFactors() {
        // The seeded factors are copied before the table is cleared and added back in finally,
        // both while holding the store's monitor.
        List<JsonObject> factors = TestServer.SERVER.store().table("loanFactors");
        List<JsonObject> seeded = new ArrayList<JsonObject>(factors);
        synchronized (TestServer.SERVER.store()) {
            factors.clear();
        }
        try {
            TabConvenienceActivity tab = openConvenience();
            // Four parallel arrays are indexed by i: the section row, its display fragment, its
            // edit form, and the field whose picker is tried.
            int[] rows = {R.id.rl_work, R.id.rl_family, R.id.rl_economic};
            Class[] shows = {ShowWorkInfoFragment.class, ShowFamilyInfoFragment.class, ShowEconomicInfoFragment.class};
            Class[] forms = {WorkInfoFragment.class, FamilyInfoFragment.class, EconomicInfoFragment.class};
            int[] fields = {R.id.tv_edu, R.id.tv_honor, R.id.tv_other};
            for (int i = 0; i < rows.length; i++) {
                // each form as after a new start: the open database keeps its "select *" from before
                // the section's columns were added
                MySQLiteHelper.mySQLiteHelper = null;
                DescribeActivity loan = enterLoan(tab);
                shown(loan, FinancialMainFragment.class).findViewById(R.id.ll_info).performClick();
                shown(loan, MyInfoFragment.class).findViewById(rows[i]).performClick();
                shown(loan, shows[i]).findViewById(R.id.iv_reg).performClick();
                View form = shown(loan, forms[i]);
                // With no factors, the picker still has an entry at index 0, and that entry is 无.
                pick(form.findViewById(fields[i]), 0);
                assertEquals("无", text(form, fields[i]));
            }
        } finally {
            synchronized (TestServer.SERVER.store()) {
                factors.addAll(seeded);
            }
        }
    }

    // ---- helpers ----

    /** From the app's start with a saved login: village tab → convenience services. */
    static TabConvenienceActivity openConvenience() {
        // Saving the username and password in preferences lets StartActivity go on to
        // MainActivity, which TestServer.next then returns.
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, CLConfig.USERNAME, "13800000001");
        PreferencesUtils.putString(context, CLConfig.PASSWORD, "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        final MainActivity main = TestServer.next(MainActivity.class);
        main.findViewById(R.id.tab_village).performClick();
        // The convenience entry is clicked only once it is shown on the village tab.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = main.findViewById(com.belvotia.cunli.R.id.toperson_linear);
                return v != null && v.isShown();
            }
        });
        main.findViewById(com.belvotia.cunli.R.id.toperson_linear).performClick();
        return TestServer.next(TabConvenienceActivity.class);
    }

    /** The 金融 tile. */
    static DescribeActivity enterLoan(TabConvenienceActivity tab) {
        tab.findViewById(com.belvotia.cunli.R.id.lyt_jinrong).performClick();
        return TestServer.next(DescribeActivity.class);
    }

    /**
     * Returns the first finance row whose uid matches; tests change it in place and restore it.
     */
    static JsonObject financeRow(int uid) {
        return TestServer.SERVER.store().where("financeUsers", "uid", String.valueOf(uid)).get(0);
    }

    /**
     * Waits only for an adapter to be set, not for any row count.
     */
    static ListView loaded(final ListView lv) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        return lv;
    }

    static void waitText(final View root, final int id, final String expected) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** The options that the picker of this field offers. */
    static String[] options(View field) {
        // Opens the field's dialog, reads the displayed values of the first NumberPicker in it,
        // and dismisses the dialog without picking.
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] values = find(dialog.getWindow().getDecorView(), NumberPicker.class, null).getDisplayedValues();
        dialog.dismiss();
        return values;
    }

    /** Waits until the fragment of this class is the one shown, and returns its view. */
    static View shown(final DescribeActivity activity, final Class<? extends Fragment> type) {
        // A one-element array lets the anonymous Callable hand the found fragment back out.
        final Fragment[] found = new Fragment[1];
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
                // The fragment must be found under its class name as tag, be visible and have a
                // view; a fragment that is only added, or is hidden, keeps the wait going.
                return found[0] != null && found[0].isVisible() && found[0].getView() != null;
            }
        });
        return found[0].getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the option at index in the picker that a tap on the field opens. */
    static void pick(View field, int index) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker picker = find(root, NumberPicker.class, null);
        // setValue takes the index into the displayed values; the choice is then confirmed with
        // the first TextView whose text is 确定.
        picker.setValue(index);
        find(root, TextView.class, "确定").performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String text) {
        // A non-null text is compared through a cast to TextView, so text may be given only when
        // type is TextView or a subclass such as Button.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
