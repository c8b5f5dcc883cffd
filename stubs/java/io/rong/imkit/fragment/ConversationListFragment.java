// Stand-in for the Rong IM SDK's conversation list (io.rong.imkit.fragment.ConversationListFragment):
// lists the conversations that the RongIM stand-in keeps in memory, most recent first, each with
// its user/group name and latest message; a tap opens the conversation screen.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private final List<Conversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** The list's configuration URI (which conversation types are shown grouped); kept as given. */
    public void setUri(Uri uri) {
        // The uri is stored but never read, so every conversation type is listed, ungrouped. The
        // SDK shows only the types the uri names.
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = shown.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), titleOf(c));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        // Rows are rebuilt only on resume, whereas the SDK's list updates as messages arrive.
        super.onResume();
        shown.clear();
        shown.addAll(RongIM.getInstance().getConversationList());
        adapter.clear();
        for (Conversation c : shown) {
            String line = titleOf(c);
            if (c.getLatestMessage() != null) {
                line += "\n" + c.getLatestMessage().getContent().getSummary();
            }
            adapter.add(line);
        }
        adapter.notifyDataSetChanged();
    }

    private static String titleOf(Conversation c) {
        String name = null;
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongIM.getInstance().getGroupInfo(c.getTargetId());
            name = g != null ? g.getName() : null;
        } else {
            UserInfo u = RongIM.getInstance().getUserInfo(c.getTargetId());
            name = u != null ? u.getName() : null;
        }
        if (TextUtils.isEmpty(name)) {
            name = c.getConversationTitle();
        }
        return TextUtils.isEmpty(name) ? c.getTargetId() : name;
    }
}
