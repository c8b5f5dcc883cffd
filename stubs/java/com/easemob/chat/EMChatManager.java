// Stand-in for the Easemob SDK's chat manager (com.easemob.chat.EMChatManager). There is no Easemob
// server: login succeeds for a non-empty user name and password and remembers the user (then
// isConnected() is true and the connection listeners hear onConnected); the nick is kept in
// memory. downloadFile really downloads the URL (over okhttp) to the local path.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps the logged-in user, nick and connection listeners in one process-wide instance. Login and
 * downloadFile each run on a new thread and report through their callback.
 */
public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    private volatile String currentUser;
    private volatile String currentUserNick;
    private volatile boolean conversationsLoaded;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    callback.onError(-1, "user name or password is empty");
                    return;
                }
                currentUser = username;
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
                callback.onSuccess();
            }
        }).start();
    }

    public void logout() {
        currentUser = null;
        for (EMConnectionListener l : connectionListeners) {
            l.onDisconnected(0);
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    /** Conversations live in memory only, so there is nothing to read in. */
    public void loadAllConversations() {
        conversationsLoaded = true;
    }

    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        // The nick is only kept in memory here; the Easemob SDK's updateCurrentUserNick also sends
        // it to its server, for the name shown in push notifications.
        currentUserNick = nick;
        return true;
    }

    public String getCurrentUserNick() {
        return currentUserNick;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Downloads remoteUrl (sending the given headers) to localPath on a worker thread. */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder rb = new Request.Builder().url(remoteUrl);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            rb.header(e.getKey(), e.getValue());
                        }
                    }
                    Response response = client.newCall(rb.build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            callback.onError(response.code(), "HTTP " + response.code());
                            return;
                        }
                        ResponseBody body = response.body();
                        long total = body.contentLength();
                        File file = new File(localPath);
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        InputStream in = body.byteStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                if (total > 0) {
                                    callback.onProgress((int) (done * 100 / total), null);
                                }
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        response.close();
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(-1, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }
}
