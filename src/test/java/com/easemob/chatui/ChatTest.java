/*
 * Covers chat end to end. Each test logs in through StartActivity with stored credentials and
 * reaches screens by clicking, taking each launched activity from TestServer.next. Conversations
 * open by an implicit intent that nextConversation resolves as the system would. The tests read
 * and change rows of TestServer.SERVER's store directly (chatGroups, chatGroupMembers, blacklist,
 * reports). The helper find searches a view tree depth-first, and most helpers use it to locate
 * inputs, buttons and rows by type and text.
 */
package com.easemob.chatui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.myitems.UserMessageActivity;
import com.belvotia.cunli.ui.villagepage.VgpeopleActivity;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.ui.yzdetils.ReportActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.easemob.chatui.activity.GroupConversationActivity;
import com.easemob.chatui.activity.GroupMemberListActivity;
import com.easemob.chatui.activity.GroupMemberRegActivity;
import com.easemob.chatui.activity.GroupSettingActivity;
import com.easemob.chatui.activity.MyConversationActivity;
import com.easemob.chatui.activity.RegGroupNameActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;

/** Chat through the Rong IM stand-in: a village group's conversation and settings, a private chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void server() {
        // A null TestServer.SERVER fails the test before anything is built.
        assertNotNull(TestServer.SERVER);
    }

    /** Group list → a group's conversation (two messages) → its settings, members, rename, report. */
    @Test
    public void groupConversationAndSettings() {
        // show_more_lyt is visible in a group conversation, whereas the private chat later asserts
        // that it is hidden.
        MyConversationActivity chat = openGroup(centre().get(), "杨柳村广场舞队");
        assertTrue(chat.findViewById(R.id.show_more_lyt).isShown());
        send(chat, "今晚七点广场集合");
        send(chat, "收到，准时到");
        // Each message is rendered as "realname: text" through the adapter item's string form. The
        // two just sent are the last two entries, in order, and user 1 is the user who logged in.
        List<String> shown = messages(chat);
        assertEquals(TestServer.SERVER.store().user(1).realname + ": 今晚七点广场集合", shown.get(shown.size() - 2));
        assertEquals(TestServer.SERVER.store().user(1).realname + ": 收到，准时到", shown.get(shown.size() - 1));

        chat.findViewById(R.id.show_more_lyt).performClick();
        GroupSettingActivity settings = TestServer.next(GroupSettingActivity.class);
        final TextView count = (TextView) settings.findViewById(R.id.tv_count);
        // The count label is waited for until member data has filled it, and only then is the
        // exact count checked.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getText().toString().startsWith("全部群成员(");
            }
        });
        assertEquals("全部群成员(2)", count.getText().toString());
        GridView grid = (GridView) settings.findViewById(R.id.gv);
        assertEquals(4, grid.getAdapter().getCount());   // two members, add, remove (the owner manages)

        settings.findViewById(R.id.rl_allmember).performClick();
        final GroupMemberListActivity members = TestServer.next(GroupMemberListActivity.class);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "群成员(2)".equals(text(members, R.id.title_tv));
            }
        });

        settings.findViewById(R.id.rl_groupname).performClick();
        RegGroupNameActivity rename = TestServer.next(RegGroupNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_name)).setText("");
        rename.findViewById(R.id.show_more_lyt).performClick();
        // Gives any request a refused rename might make time to finish before checking that the
        // screen is still open.
        TestServer.settle(500);
        assertFalse(rename.isFinishing());                 // an empty name is refused
        ((EditText) rename.findViewById(R.id.et_name)).setText("杨柳村文艺队");
        rename.findViewById(R.id.show_more_lyt).performClick();
        waitFinishing(rename);
        // Group 6 is the 杨柳村广场舞队 group opened above, as the report's targetId of "6" also shows.
        assertEquals("杨柳村文艺队", group(6).get("groupName").getAsString());

        // The count is taken before reporting so the check holds whatever reports earlier tests
        // left behind.
        int reports = TestServer.SERVER.store().table("reports").size();
        settings.findViewById(R.id.rl_report).performClick();
        ReportActivity report = TestServer.next(ReportActivity.class);
        report.findViewById(R.id.rl_back_list02).performClick();
        report.findViewById(R.id.title_right_tv).performClick();
        waitFinishing(report);
        List<JsonObject> all = TestServer.SERVER.store().table("reports");
        assertEquals(reports + 1, all.size());
        // The newest report row is the group report, with mtype 1 and the group id stored as the
        // string "6".
        assertEquals(1, all.get(all.size() - 1).get("mtype").getAsInt());
        assertEquals("6", all.get(all.size() - 1).get("targetId").getAsString());
    }

    /** A member in the group's grid → their page → 发消息: refused while they shield the user, then their chat. */
    @Test
    public void privateChatWithAGroupMember() {
        openGroup(centre().get(), "杨柳村村民群").findViewById(R.id.show_more_lyt).performClick();
        GroupSettingActivity settings = TestServer.next(GroupSettingActivity.class);
        final GridView grid = (GridView) settings.findViewById(R.id.gv);
        // More than two cells in the grid is taken as the members having loaded.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 2;
            }
        });
        // li stays -1 until a cell showing 李秀英 is found, and the loop stops at the first match.
        int li = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && li < 0; i++) {
            if (find(grid.getAdapter().getView(i, null, grid), TextView.class, "李秀英") != null) {
                li = i;
            }
        }
        // Position and id are both passed as li, as a tap on that cell would pass them.
        grid.performItemClick(grid.getAdapter().getView(li, null, grid), li, li);
        final UserPageActivity page = TestServer.next(UserPageActivity.class);
        final TextView name = (TextView) page.findViewById(R.id.name_tv);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the page asks for the profile half a second after its pictures
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return "李秀英".equals(name.getText().toString());
            }
        });

        // With this row, user 2 shields user 1. The same object is removed in finally, so the row
        // does not outlive this attempt even if an assertion fails.
        JsonObject shield = new JsonObject();
        shield.addProperty("id", 9000);
        shield.addProperty("uid", 2);
        shield.addProperty("blackUid", 1);
        TestServer.SERVER.store().table("blacklist").add(shield);
        try {
            // a villager of one's own village: the message bar shows without following
            page.findViewById(R.id.sendmessage_btn).performClick();
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "该用户设置了权限".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            Intent next;
            // Drains every intent the refused click started. A conversation intent carries a data
            // URI, as nextConversation relies on, so a null data means no chat was opened.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                assertNull(next.getData());                 // no conversation was opened
            }
        } finally {
            TestServer.SERVER.store().table("blacklist").remove(shield);
        }
        // The shield has been removed, so the same click now opens the conversation.
        page.findViewById(R.id.sendmessage_btn).performClick();
        MyConversationActivity chat = nextConversation();
        assertEquals("李秀英", text(chat, R.id.title_tv));
        assertFalse(chat.findViewById(R.id.show_more_lyt).isShown());
        send(chat, "秀英，明天来村部拿表格");
        send(chat, "");                                   // nothing to send
        List<String> shown = messages(chat);
        assertEquals(TestServer.SERVER.store().user(1).realname + ": 秀英，明天来村部拿表格", shown.get(shown.size() - 1));
    }

    /** Village tab → villagers → the chat icon of a villager: their conversation, two messages. */
    @Test
    public void privateChatFromTheVillagers() {
        // VillageFragment.villageFragment is cleared before logging in.
        VillageFragment.villageFragment = null;   // a new process; the tab keeps it in a static
        final MainActivity main = login();
        main.findViewById(R.id.tab_village).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is checked for null because the village fragment may not be inflated
                // yet.
                View v = main.findViewById(R.id.all_persons);
                return v != null && v.isShown();
            }
        });
        main.findViewById(R.id.all_persons).performClick();
        VgpeopleActivity people = TestServer.next(VgpeopleActivity.class);
        final ListView list = (ListView) people.findViewById(R.id.tel_list);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        // Only a row that has the chat icon and shows 李秀英 is taken. Other rows are skipped.
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (v.findViewById(R.id.iv_talk) != null && find(v, TextView.class, "李秀英") != null) {
                row = v;
            }
        }
        row.findViewById(R.id.iv_talk).performClick();
        MyConversationActivity chat = nextConversation();
        assertEquals("李秀英", text(chat, R.id.title_tv));
        send(chat, "秀英，合作医疗今天截止");
        send(chat, "记得带身份证");
        List<String> shown = messages(chat);
        assertEquals(TestServer.SERVER.store().user(1).realname + ": 秀英，合作医疗今天截止", shown.get(shown.size() - 2));
        assertEquals(TestServer.SERVER.store().user(1).realname + ": 记得带身份证", shown.get(shown.size() - 1));
        // her reply (she has uploaded no picture): the conversation asks the chat icon's provider who sent it
        assertEquals("李秀英", RongIM.getInstance().getUserInfo("2").getName());
    }

    /** Group settings → add members: two users picked whose ids begin alike (21, then 2) both join. */
    @Test
    public void addTwoMembersToTheGroup() {
        // Marking 李秀英's membership of group 6 as left leaves three grid cells: the owner, add and
        // remove.
        JsonObject li = membership(6, 2);
        li.addProperty("left", true);
        try {
            openGroup(centre().get(), "杨柳村广场舞队").findViewById(R.id.show_more_lyt).performClick();
            GroupSettingActivity settings = TestServer.next(GroupSettingActivity.class);
            final GridView grid = (GridView) settings.findViewById(R.id.gv);
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return grid.getAdapter().getCount() == 3;   // the owner, add, remove
                }
            });
            // Cell 1 is the add cell, next to the owner at 0.
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            GroupMemberRegActivity add = TestServer.next(GroupMemberRegActivity.class);
            final ListView list = (ListView) add.findViewById(R.id.tel_list);
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getCount() >= 3;   // 李秀英 and the users of other villages
                }
            });
            // Picked in this order, 张明律师 (uid 21) before 李秀英 (uid 2). Both must end with left
            // false: 李秀英's existing row is reused, while uid 21 needs a row that must now exist.
            for (String name : new String[] {"张明律师", "李秀英"}) {
                int at = row(list, name);
                list.getAdapter().getView(at, null, list).findViewById(R.id.rl).performClick();
            }
            add.findViewById(R.id.show_more_lyt).performClick();
            waitFinishing(add);
            assertFalse(li.get("left").getAsBoolean());
            assertFalse(membership(6, 21).get("left").getAsBoolean());
        } finally {
            // Restores 李秀英's membership and removes the uid 21 row this test added, even if an
            // assertion fails.
            li.addProperty("left", false);
            TestServer.SERVER.store().table("chatGroupMembers").remove(membership(6, 21));
        }
    }

    /** The message centre's group info provider (GETGROUPINFO): a renamed group; a group the user was taken out of. */
    @Test
    public void messageCentreFollowsGroupInfo() {
        // Both groups are new, owned by user 2 and containing user 1. One message is sent in each
        // so both conversations appear in the message centre.
        JsonObject renamed = madeGroup("杨柳村护林队");
        JsonObject left = madeGroup("杨柳村秧歌队");
        ActivityController<UserMessageActivity> centre = centre();
        send(openGroup(centre.get(), "杨柳村护林队"), "明早六点巡山");
        send(openGroup(centre.get(), "杨柳村秧歌队"), "周六排练");

        // The group is renamed and every member of the other group is marked as left, directly in
        // the store and not through the app.
        renamed.addProperty("groupName", "杨柳村护林一队");
        for (JsonObject m : TestServer.SERVER.store().where("chatGroupMembers", "groupId", left.get("id").getAsString())) {
            m.addProperty("left", true);
        }
        assertTrue(conversations(centre).contains("杨柳村护林队\n明早六点巡山"));   // asks the provider
        // The first read after the change still shows the old name. After the provider's answers
        // arrive, the new name shows and no line contains the left group's message.
        TestServer.settle(1000);
        List<String> shown = conversations(centre);
        assertTrue(shown.contains("杨柳村护林一队\n明早六点巡山"));
        for (String line : shown) {
            // The offending line is used as the failure message.
            assertFalse(line, line.contains("周六排练"));
        }
    }

    // ---- helpers ----

    /** From the app's start: the message centre (its opener is not in this build, so it is started as that would). */
    static ActivityController<UserMessageActivity> centre() {
        // Logs in first, then builds the message centre with a full lifecycle.
        login();
        return Robolectric.buildActivity(UserMessageActivity.class).setup();
    }

    /** 分组聊天 → the group's conversation. */
    static MyConversationActivity openGroup(UserMessageActivity centre, String name) {
        centre.findViewById(R.id.rl_group_talk).performClick();
        // 分组聊天 opens the group list, which is waited for until at least two groups are listed.
        GroupConversationActivity groups = TestServer.next(GroupConversationActivity.class);
        final ListView list = (ListView) groups.findViewById(R.id.group_lv);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        });
        int at = row(list, name);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        MyConversationActivity chat = nextConversation();
        assertEquals(name, text(chat, R.id.title_tv));
        return chat;
    }

    /** A group that user 2 made with user 1 in it. */
    static JsonObject madeGroup(String name) {
        Store store = TestServer.SERVER.store();
        JsonObject group = new JsonObject();
        // The new group's id comes from store.nextId, so it does not collide with the seeded
        // groups.
        group.addProperty("id", store.nextId("chatGroups"));
        group.addProperty("groupName", name);
        group.addProperty("original", false);
        group.addProperty("ownerUid", 2);
        group.addProperty("gmtCreated", System.currentTimeMillis());
        store.table("chatGroups").add(group);
        // Adds one member row for each of uid 1 and uid 2, neither marked as left.
        for (int uid = 1; uid <= 2; uid++) {
            JsonObject member = new JsonObject();
            member.addProperty("groupId", group.get("id").getAsInt());
            member.addProperty("uid", uid);
            member.addProperty("left", false);
            member.addProperty("joinTime", System.currentTimeMillis());
            store.table("chatGroupMembers").add(member);
        }
        return group;
    }

    /** The message centre's conversation list after the user comes back to it. */
    static List<String> conversations(ActivityController<UserMessageActivity> centre) {
        // Pausing and resuming replays a return to the centre, and settle(200) gives the list time
        // to refresh.
        centre.pause().resume();
        TestServer.settle(200);
        View root = centre.get().getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
        ListAdapter adapter = find(root, ListView.class, null).getAdapter();
        List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each entry reads as the conversation's name, a newline, then its last message, as in
            // "杨柳村护林队\n明早六点巡山".
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    static MainActivity login() {
        Context context = RuntimeEnvironment.getApplication();
        // With these credentials stored, StartActivity logs in by itself, and the activity it
        // starts next is MainActivity.
        PreferencesUtils.putString(context, CLConfig.USERNAME, "13800000001");
        PreferencesUtils.putString(context, CLConfig.PASSWORD, "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        return TestServer.next(MainActivity.class);
    }

    /** The conversation that Rong opens next by its implicit intent, as the system resolves it. */
    static MyConversationActivity nextConversation() {
        // A one-element array lets the anonymous Callable hand the intent back out.
        final Intent[] started = new Intent[1];
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Each poll takes one intent off the queue, so intents without data are consumed
                // and skipped.
                return started[0] != null && started[0].getData() != null;   // past permission requests
            }
        });
        // The intent must be implicit. The package manager resolves it from the manifest, and the
        // result must be MyConversationActivity.
        assertNull(started[0].getComponent());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started[0], 0);
        assertEquals(MyConversationActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(MyConversationActivity.class, started[0]).setup().get();
    }

    static void send(MyConversationActivity chat, String text) {
        // The input and the 发送 button are the first EditText, and the first Button with that text,
        // found in the conversation fragment's view.
        View root = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        find(root, EditText.class, null).setText(text);
        find(root, Button.class, "发送").performClick();
    }

    static List<String> messages(MyConversationActivity chat) {
        View root = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        ListAdapter adapter = find(root, ListView.class, null).getAdapter();
        List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    /**
     * Returns the first row that has a TextView with exactly this text. If no row has one, it
     * throws an AssertionError naming the text.
     */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), TextView.class, text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Filters by uid through the store, then by groupId. It returns null when the user has no row
     * for that group.
     */
    static JsonObject membership(int groupId, int uid) {
        for (JsonObject m : TestServer.SERVER.store().where("chatGroupMembers", "uid", String.valueOf(uid))) {
            if (m.get("groupId").getAsInt() == groupId) {
                return m;
            }
        }
        return null;
    }

    static JsonObject group(int id) {
        // Expects the group to exist, because get(0) on an empty result throws.
        return TestServer.SERVER.store().where("chatGroups", "id", String.valueOf(id)).get(0);
    }

    static void waitFinishing(final android.app.Activity activity) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first in pre-order and returns the first match. A null text matches any view
     * of the type. When a text is given, the view is cast to TextView, so type must be a TextView
     * subclass; Button, for example, is one.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String text) {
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
