/*
 * Message-centre screen with two entries, one opening the list of likes on the user's posts and
 * one opening the list of comments. The layout, the header and both entry rows are wired up in
 * onCreate. onClick then finishes the screen on back or starts the matching list activity, and
 * this screen stays in the back stack beneath it.
 */
package com.belvotia.cunli.ui.myitems.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.friends.MyCommentsActivity;
import com.belvotia.cunli.ui.friends.MyPraisesActivity;

/**
 * 赞和评论 (message centre): the two kinds of messages about the user's own posts, the likes
 * ("有人赞了我") and the comments ("有人评论了我"), each opening its list.
 */
public class PraiseOrCommentActivity extends BaseFrangmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_or_comment);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("赞和评论");
        // The header's right-hand item is hidden but still takes up its space, because INVISIBLE
        // is used rather than GONE.
        headRelyt.setBarRightSH(View.INVISIBLE);
        // The header gets this activity as its click listener, and back_lyt is handled in onClick
        // by finishing the screen.
        headRelyt.onclick(this);
        findViewById(R.id.praise_rl).setOnClickListener(this);
        findViewById(R.id.comment_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_lyt) {
            finish();
        } else if (id == R.id.praise_rl) {
            startActivity(new Intent(this, MyPraisesActivity.class));
        } else if (id == R.id.comment_rl) {
            startActivity(new Intent(this, MyCommentsActivity.class));
        }
    }
}
