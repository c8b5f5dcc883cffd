// Stand-in for the Rong IM SDK (io.rong.imkit.RongIM). There is no Rong server here: connect()
// succeeds for any non-empty token and remembers the user; user/group info comes from the
// registered providers and the refresh*Cache calls; conversations, messages and the blacklist are
// kept in memory for the life of the process. A conversation opens in the app's activity that
// declares an intent-filter for its uri (else RongConversationActivity), with
// fragment.ConversationFragment; the list is fragment.ConversationListFragment.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {

    /** Answers the user info of an id that is not in the cache. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Answers the group info of an id that is not in the cache. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** Picks a location for a location message. */
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    /** Clicks in a conversation screen; returning true means the app handled the click. */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;

    private UserInfo currentUserInfo;
    private String connectedUserId;
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    /** Conversations by key, most recently active last. */
    private final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();

    private RongIM() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connects with a token. A non-empty token is accepted; the connected user is the one given to
     * setCurrentUserInfo, or else the token itself. The answer comes later on the main thread.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (INSTANCE) {
                    if (TextUtils.isEmpty(token)) {
                        INSTANCE.connectedUserId = null;
                    } else {
                        INSTANCE.connectedUserId = INSTANCE.currentUserInfo != null
                                ? INSTANCE.currentUserInfo.getUserId() : token;
                    }
                }
                if (callback == null) {
                    return;
                }
                if (INSTANCE.connectedUserId == null) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(INSTANCE.connectedUserId);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public synchronized void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        if (userInfo != null && userInfo.getUserId() != null) {
            userCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The connected user's id, or null when not connected. */
    public synchronized String getCurrentUserId() {
        return connectedUserId;
    }

    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        if (group != null && group.getId() != null) {
            groupCache.put(group.getId(), group);
        }
    }

    /** The cached info of a user, else the provider's answer (cached if asked to), else null. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            UserInfo cached = userCache.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfo info = userInfoProvider != null ? userInfoProvider.getUserInfo(userId) : null;
        if (info != null && cacheUserInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    /** The cached info of a group, else the provider's answer (cached if asked to), else null. */
    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            Group cached = groupCache.get(groupId);
            if (cached != null) {
                return cached;
            }
        }
        Group group = groupInfoProvider != null ? groupInfoProvider.getGroupInfo(groupId) : null;
        if (group != null && cacheGroupInfo) {
            refreshGroupInfoCache(group);
        }
        return group;
    }

    /** The conversations of the given types (all types if none given), most recent first. */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback,
                                    final Conversation.ConversationType... types) {
        final List<Conversation> result = getConversationList(types);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null || types.length == 0
                ? Arrays.asList(Conversation.ConversationType.values()) : Arrays.asList(types);
        List<Conversation> result = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (wanted.contains(c.getConversationType())) {
                result.add(0, c);
            }
        }
        return result;
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        messages.remove(key(type, targetId));
        return conversations.remove(key(type, targetId)) != null;
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        changeBlacklist(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        changeBlacklist(userId, false, callback);
    }

    public synchronized boolean isInBlacklist(String userId) {
        return blacklist.contains(userId);
    }

    private void changeBlacklist(final String userId, boolean add, final RongIMClient.OperationCallback callback) {
        final RongIMClient.ErrorCode error;
        synchronized (this) {
            if (connectedUserId == null) {
                error = RongIMClient.ErrorCode.NOT_CONNECTED;
            } else if (TextUtils.isEmpty(userId)) {
                error = RongIMClient.ErrorCode.PARAMETER_ERROR;
            } else {
                error = null;
                if (add) {
                    blacklist.add(userId);
                } else {
                    blacklist.remove(userId);
                }
            }
        }
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    /** Disconnects; the in-memory conversations stay for the next login of this process. */
    public synchronized void logout() {
        connectedUserId = null;
        currentUserInfo = null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /**
     * Opens the conversation screen. Like the SDK, it starts an implicit VIEW intent whose data is
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=..
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c != null && !TextUtils.isEmpty(title)) {
                c.setConversationTitle(title);
            }
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title)
                .build();
        // The app's conversation screen is the activity whose intent-filter takes this uri, as
        // with the SDK; without one, the stand-in's own screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(context, RongConversationActivity.class).setData(uri);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /**
     * Sends a message as the connected user: it is added to the conversation (created if needed)
     * and returned. Returns null when not connected.
     */
    public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, String title,
                                            MessageContent content) {
        if (connectedUserId == null || content == null) {
            return null;
        }
        String k = key(type, targetId);
        Message message = new Message(type, targetId, connectedUserId, content, System.currentTimeMillis());
        List<Message> list = messages.get(k);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(k, list);
        }
        list.add(message);
        Conversation c = conversations.remove(k);
        if (c == null) {
            c = new Conversation(type, targetId, title);
        }
        c.setLatestMessage(message);
        conversations.put(k, c);
        return message;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }
}
