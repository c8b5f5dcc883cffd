// Stand-in for the Easemob SDK's group manager (com.easemob.chat.EMGroupManager). There is no
// Easemob server: groups that the logged-in user creates are kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    /** Members of each group, by group name. */
    private final Map<String, List<String>> groups = new LinkedHashMap<>();
    private volatile boolean groupsLoaded;

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Groups live in memory only, so there is nothing to read in. */
    public void loadAllGroups() {
        groupsLoaded = true;
    }

    public boolean isGroupsLoaded() {
        return groupsLoaded;
    }

    /** Creates a group owned by the logged-in user with the given members. */
    public synchronized void createPrivateGroup(String groupName, String desc, String[] members,
                                                boolean allowInvites, int maxUsers) throws EaseMobException {
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner == null) {
            throw new EaseMobException("not logged in");
        }
        if (groupName == null || groupName.length() == 0) {
            throw new EaseMobException("group name is empty");
        }
        List<String> all = new ArrayList<>();
        all.add(owner);
        if (members != null) {
            all.addAll(Arrays.asList(members));
        }
        if (all.size() > maxUsers) {
            throw new EaseMobException("too many members");
        }
        groups.put(groupName, all);
    }

    public synchronized List<String> getGroupNames() {
        return new ArrayList<>(groups.keySet());
    }
}
