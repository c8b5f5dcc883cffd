/*
 * Robolectric tests of the village organisation screens, run against the shared TestServer whose
 * store each test seeds directly and later reads back to check what the app sent. Each test opens
 * the village tab, reaches a screen by clicking tiles and tabs, and finds fragments and list rows
 * with the helpers below. Server answers arrive later than the clicks, so checks wait on view text
 * or on the store instead of asserting at once. List rows are found by asking the adapter to build
 * each position's view, so rows outside the visible area count too. Titles and names carry
 * System.nanoTime suffixes so runs that share the store never match each other's rows.
 */
package com.belvotia.cunli.ui.villagepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageOrgPersonFragment;
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageRegimenFragment;
import com.belvotia.cunli.ui.villagepage.fragment.VillageOrgPersonFragment;
import com.belvotia.cunli.ui.villagepage.fragment.VillageOrgStudyFragemnt;
import com.belvotia.cunli.ui.villagepage.fragment.VillageRegimenFragment;
import com.belvotia.cunli.ui.villagepage.publish.AddPersonInfoActivity;
import com.belvotia.cunli.ui.villagepage.publish.AddVillageCadres01Activity;
import com.belvotia.cunli.ui.villagepage.publish.EditPersonInfoActivity;
import com.belvotia.cunli.ui.villagepage.publish.ModifyOrgBuildActivity;
import com.belvotia.cunli.ui.villagepage.publish.ModifyVillageOrgBuildActivity;
import com.belvotia.cunli.ui.villagepage.publish.PublishOrgBuildActivity;
import com.google.gson.JsonObject;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The village's party organisation: members, rules and study material, read by villagers and managed by the admin. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationTest {

    @Before
    public void server() {
        // Every test and helper goes through this static server, so a missing one fails here with
        // a plain assertion instead of a null pointer deep inside a helper.
        assertNotNull(TestServer.SERVER);
    }

    private static Store store() {
        return TestServer.SERVER.store();
    }

    /**
     * Adds one content row for a channel to the "contents" table, with the next id from the
     * store's counter and the area id that the member seed below also uses. The tests put rules in
     * channel 80 and study material in 81; the publish test checks that the app also files a new
     * rule under 80.
     */
    private static void content(int channel, String title) {
        JsonObject c = new JsonObject();
        long now = System.currentTimeMillis();
        c.addProperty("id", store().nextId("contents"));
        c.addProperty("channelId", channel);
        c.addProperty("areaId", 101010101);
        c.addProperty("title", title);
        c.addProperty("txt", "<p>" + title + "</p>");
        c.addProperty("status", 2);
        // Sort and creation times are both the current time, so each new row carries the latest
        // timestamps in the table.
        c.addProperty("sortDate", now);
        c.addProperty("gmtCreated", now);
        store().table("contents").add(c);
    }

    /**
     * The cast to T is unchecked only for the compiler, because isInstance has already checked it
     * at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        // Returns the first attached support fragment that is an instance of type, so subclasses
        // match too; with none it throws an AssertionError and the test fails there.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static ListView list(Fragment page) {
        // The fragment must already have its view, or getView gives null; the inner ListView from
        // getRefreshableView is the one whose adapter the helpers read.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.convenience_listview)).getRefreshableView();
    }

    private static void waitText(final View root, final String text) {
        // Waits until textIn finds the text under root, which covers a list whose adapter is still
        // empty or not yet set.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textIn(root, text) != null;
            }
        });
    }

    /** The row of a list (built by its adapter) or any view under root that shows the text. */
    private static View textIn(View root, String text) {
        // Any AbsListView, including a GridView, is searched through its adapter, not its
        // on-screen children, so a row still counts when it isn't laid out. A missing adapter ends
        // the loop and gives null. The row returned is a new view built for this lookup, and
        // clicks on its children run the listeners that the adapter set on it.
        if (root instanceof android.widget.AbsListView) {
            android.widget.AbsListView list = (android.widget.AbsListView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (VillageTab.find(row, text) != null) {
                    return row;
                }
            }
            return null;
        }
        // Views that aren't lists are searched with VillageTab.find directly.
        return VillageTab.find(root, text);
    }

    @Test
    public void villagersSeeMembersRulesAndStudyMaterial() {
        // The nanoTime suffix keeps this title apart from rules left in the store by earlier
        // tests.
        final String rule = "党员学习制度" + System.nanoTime();
        final String study = "学习材料" + System.nanoTime();
        JsonObject member = new JsonObject();
        member.addProperty("id", store().nextId("partyMembers"));
        member.addProperty("areaId", 101010101);
        member.addProperty("uid", 2);
        member.addProperty("memberName", "李秀英");
        member.addProperty("position", "组织委员");
        store().table("partyMembers").add(member);
        // Two rules are added; the wait below is for the second title, and the click then goes to
        // the row found for the first.
        content(80, rule);
        content(80, rule + "（二）");
        content(81, study);

        // Opens the village tab and then its organisation tile, which leads to
        // VillageOrgBuildActivity.
        VillageOrgBuildActivity org = VillageTab.tile(VillageTab.open(), R.id.org_build_ly, VillageOrgBuildActivity.class);
        final GridView members = (GridView) page(org, VillageOrgPersonFragment.class).getView().findViewById(R.id.grid_view);
        // The members grid is ready once its count equals the number of stored members for the
        // area, the seeded ones plus the one added above.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter() != null
                        && members.getAdapter().getCount() == store().where("partyMembers", "areaId", "101010101").size();
            }
        });

        // tv_text2 is the tab that brings up VillageRegimenFragment, whose list is read next.
        org.findViewById(R.id.tv_text2).performClick();
        ListView rules = list(page(org, VillageRegimenFragment.class));
        waitText(rules, rule + "（二）");
        // Clicking the row's root layout opens DetailActivity, whose title view must then show the
        // rule.
        textIn(rules, rule).findViewById(R.id.lly_root_layout).performClick();
        DetailActivity detail = TestServer.next(DetailActivity.class);
        waitText(detail.findViewById(R.id.info_detail_title), rule);

        org.findViewById(R.id.tv_text3).performClick();
        // Lets pending work run for 300 ms before the study page is looked up.
        TestServer.settle(300);
        // tv_text3 brings up the study page, whose list must show the channel 81 content.
        waitText(list(page(org, VillageOrgStudyFragemnt.class)), study);
    }

    @Test
    public void adminPublishesAndDeletesARule() {
        final String rule = "三会一课制度" + System.nanoTime();
        // The manager tile opens the management screen, and cunli_info_test then opens the admin's
        // organisation screen.
        ManagerManagementActitvty manage = VillageTab.tile(VillageTab.open(), R.id.manager, ManagerManagementActitvty.class);
        manage.findViewById(R.id.cunli_info_test).performClick();
        ModifyVillageOrgBuildActivity admin = TestServer.next(ModifyVillageOrgBuildActivity.class);
        admin.findViewById(R.id.tv_text2).performClick();
        // The rules tab first, then the add button: the publish screen it opens is labelled for
        // rules, as the next assertion checks.
        admin.findViewById(R.id.iv_add_more).performClick();
        final PublishOrgBuildActivity publish = TestServer.next(PublishOrgBuildActivity.class);
        assertEquals("党员管理制度", ((TextView) publish.findViewById(R.id.tv_description)).getText().toString());
        ((EditText) publish.findViewById(R.id.modify_title_et)).setText(rule);
        // an empty text is refused
        publish.findViewById(R.id.title_right_tv).performClick();
        // With only a title, pressing publish shows this toast, and the screen stays open.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        ((EditText) publish.findViewById(R.id.modify_content_et)).setText("每月一次支部党员大会。");
        publish.findViewById(R.id.title_right_tv).performClick();
        // Publishing finishes the screen once the save is done.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        // The stored row of the new rule is in channel 80, the same channel that content() uses
        // for rules.
        assertEquals(80, VillageNoticeTest.contentTitled(rule).get("channelId").getAsInt());

        // the admin's list reloads on "Refresh"; delete the rule from it
        ListView rules = list(page(admin, ModifyVillageRegimenFragment.class));
        waitText(rules, rule);
        // The delete icon on the rule's row asks for confirmation; the dialog button is pressed by
        // its text, and the wait lasts until the row has left the store.
        textIn(rules, rule).findViewById(R.id.delete).performClick();
        VillageTab.clickDialog("确认删除");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VillageNoticeTest.contentTitled(rule) == null;
            }
        });
        // Closes the admin screen and then the management screen.
        VillageTab.close(admin, manage);
    }

    /**
     * Opens a fresh admin organisation screen from the management screen each time it is called.
     */
    private static ModifyVillageOrgBuildActivity admin(ManagerManagementActitvty manage) {
        manage.findViewById(R.id.cunli_info_test).performClick();
        return TestServer.next(ModifyVillageOrgBuildActivity.class);
    }

    private static JsonObject member(String name) {
        // Gives the first stored member with this name, or null; the waits below use null to mean
        // not saved or already removed.
        java.util.List<JsonObject> rows = store().where("partyMembers", "memberName", name);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void adminAddsEditsAndRemovesAMemberAndEditsARule() throws Exception {
        // Taking nanoTime modulo 100000 keeps the suffix to at most five digits, so the name stays
        // short.
        final String name = "张明" + System.nanoTime() % 100000;
        final String rule = "党费收缴制度" + System.nanoTime();
        content(80, rule);
        ManagerManagementActitvty manage = VillageTab.tile(VillageTab.open(), R.id.manager, ManagerManagementActitvty.class);
        ModifyVillageOrgBuildActivity admin = admin(manage);
        admin.findViewById(R.id.iv_add_more).performClick();
        // The phone number is entered on the first screen, and reg_tv then leads to the form for
        // the person's details.
        AddVillageCadres01Activity who = TestServer.next(AddVillageCadres01Activity.class);
        ((EditText) who.findViewById(R.id.et_number)).setText("13800000021");
        who.findViewById(R.id.reg_tv).performClick();
        final AddPersonInfoActivity add = TestServer.next(AddPersonInfoActivity.class);
        ((EditText) add.findViewById(R.id.modify_title_et)).setText(name);
        // ManagementTest.cropPhoto supplies the picture for the iv_img field before the form is
        // sent.
        ManagementTest.cropPhoto(add, R.id.iv_img);
        // no party post: refused on the screen
        add.findViewById(R.id.vgtalk_join_tv).performClick();
        // Without a party post the form is refused with this toast.
        assertEquals("请填写党内职务", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.modify_post)).setText("宣传委员");
        // Waits 1100 ms before pressing again; the same pause comes before each later save press
        // in this test.
        TestServer.settle(1100);
        add.findViewById(R.id.vgtalk_join_tv).performClick();
        // Sending the form asks for confirmation, and the wait that follows lasts until the member
        // row appears in the store.
        VillageTab.clickDialog("确认");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return member(name) != null;
            }
        });
        assertEquals("宣传委员", member(name).get("position").getAsString());

        // back on the admin's members: edit the new member's post, then remove the member
        ModifyVillageOrgBuildActivity again = admin(manage);
        // The members grid on the new admin screen holds ModifyVillageOrgPersonFragment's rows.
        GridView members = (GridView) page(again, ModifyVillageOrgPersonFragment.class).getView().findViewById(R.id.grid_view);
        waitText(members, name);
        // lly_cun_zhi_bu on the member's tile opens EditPersonInfoActivity.
        textIn(members, name).findViewById(R.id.lly_cun_zhi_bu).performClick();
        final EditPersonInfoActivity edit = TestServer.next(EditPersonInfoActivity.class);
        ((EditText) edit.findViewById(R.id.modify_post)).setText("组织委员");
        TestServer.settle(1100);
        edit.findViewById(R.id.vgtalk_join_tv).performClick();
        // The edit is done once the stored member's post has changed.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "组织委员".equals(member(name).get("position").getAsString());
            }
        });
        // textIn builds the row again, so the delete icon belongs to the grid's current data after
        // the edit.
        textIn(members, name).findViewById(R.id.delete).performClick();
        VillageTab.clickDialog("确认删除");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return member(name) == null;
            }
        });

        // a rule: open it from the admin's rules and change its text
        again.findViewById(R.id.tv_text2).performClick();
        ListView rules = list(page(again, ModifyVillageRegimenFragment.class));
        waitText(rules, rule);
        // The rule is opened through performItemClick, which runs the list's item click listener;
        // a click on a child view would not. Only rows whose text matches are clicked.
        for (int i = 0; i < rules.getAdapter().getCount(); i++) {
            View row = rules.getAdapter().getView(i, null, rules);
            if (VillageTab.find(row, rule) != null) {
                rules.performItemClick(row, i, 0);
            }
        }
        final ModifyOrgBuildActivity modify = TestServer.next(ModifyOrgBuildActivity.class);
        final EditText text = (EditText) modify.findViewById(R.id.modify_content_et);
        // The edit screen fills the text from the server, so it is cleared only after that text
        // has arrived.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.getText().length() > 0;
            }
        });
        text.setText("");
        TestServer.settle(1100);
        modify.findViewById(R.id.title_right_tv).performClick();
        // An empty text is refused here as well, with the same toast as on the publish screen.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        text.setText("党费按月收缴，按季公示。");
        TestServer.settle(1100);
        modify.findViewById(R.id.title_right_tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored txt of the rule ends up as the new text once the save has gone
                // through.
                return "党费按月收缴，按季公示。".equals(VillageNoticeTest.contentTitled(rule).get("txt").getAsString());
            }
        });
        // The first admin screen is still open beneath the second one, so both are closed along
        // with the management screen.
        VillageTab.close(admin, again, manage);
    }
}
