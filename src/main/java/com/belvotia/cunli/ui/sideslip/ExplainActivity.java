/*
 * Shows the points explanation screen, where six sections each open and close when their header
 * row is tapped. initViews looks up every header, expandable body, icon pair and hint text once,
 * and registers this activity as the click listener. onClick then flips one section at a time
 * based on the current visibility of its body. The back control finishes the activity. No state is
 * kept beyond the views themselves, so each section's open or closed state is read back from its
 * body on every tap.
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;

/**
 * 积分说明页
 */
public class ExplainActivity extends Activity implements View.OnClickListener {
  /**
   * Header bar that sets the title and back behaviour; it receives this activity as its click
   * handler.
   */
  private HeadRelyt headRelyt;
  /**
   * Hint texts, one per section, shown only while that section is collapsed: log view1, read
   * view2, vill view3, comm view4, zan view5, video view8.
   */
  private TextView view1, view2, view3, view4, view5, view8;
  /**
   * Tappable header rows; each id has a case in onClick that toggles its section.
   */
  private RelativeLayout read_rl_up, comm_rl_up, zan_rl_up, log_rl_up,
          vill_rl_up, video_rl_up;
  /**
   * Icon pairs per section: child_tv* shows while the section is open, group_tv* while it is
   * closed. The suffix maps log to none, read to 1, vill to 2, comm to 3, zan to 4 and video to 5.
   */
  private ImageView child_tv, child_tv1, child_tv2, child_tv3, child_tv4, child_tv5,
          group_tv, group_tv1, group_tv2, group_tv3, group_tv4, group_tv5;
  /**
   * Expandable bodies; a body's visibility is the sole record of whether its section is open.
   */
  private LinearLayout comm_ll_up, zan_ll_up, read_ll_up, log_ll_up, vill_ll_up, video_ll_up;

  /**
   * The layout must be set before initViews, because every findViewById there searches it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_explain);
    initViews();
  }

  /**
   * Binds all views and wires listeners; onClick dereferences these fields, so a missing view id
   * in the layout would fail on the first tap of that section.
   */
  private void initViews() {
    headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
    headRelyt.setBarText("积分说明");
    // Passes this activity to the header bar; back_lyt is the only id handled in onClick whose
    // listener is not set directly in this class.
    headRelyt.setBarRightSH(4);
    headRelyt.onclick(this);
    comm_rl_up = (RelativeLayout) findViewById(R.id.comm_rl_up);
    comm_rl_up.setOnClickListener(this);

    zan_rl_up = (RelativeLayout) findViewById(R.id.zan_rl_up);
    zan_rl_up.setOnClickListener(this);

    read_rl_up = (RelativeLayout) findViewById(R.id.read_rl_up);
    read_rl_up.setOnClickListener(this);

    log_rl_up = (RelativeLayout) findViewById(R.id.log_rl_up);
    log_rl_up.setOnClickListener(this);

    vill_rl_up = (RelativeLayout) findViewById(R.id.vill_rl_up);
    vill_rl_up.setOnClickListener(this);

    // The bodies also get this listener, but their ids have no case in onClick, so taps on them
    // fall to default and change nothing.
    comm_ll_up = (LinearLayout) findViewById(R.id.comm_ll_up);
    comm_ll_up.setOnClickListener(this);

    zan_ll_up = (LinearLayout) findViewById(R.id.zan_ll_up);
    zan_ll_up.setOnClickListener(this);

    read_ll_up = (LinearLayout) findViewById(R.id.read_ll_up);
    read_ll_up.setOnClickListener(this);

    log_ll_up = (LinearLayout) findViewById(R.id.log_ll_up);
    log_ll_up.setOnClickListener(this);

    vill_ll_up = (LinearLayout) findViewById(R.id.vill_ll_up);
    vill_ll_up.setOnClickListener(this);

    child_tv = (ImageView) findViewById(R.id.child_tv);
    child_tv1 = (ImageView) findViewById(R.id.child_tv1);
    child_tv2 = (ImageView) findViewById(R.id.child_tv2);
    child_tv3 = (ImageView) findViewById(R.id.child_tv3);
    child_tv4 = (ImageView) findViewById(R.id.child_tv4);
    group_tv = (ImageView) findViewById(R.id.group_tv);
    group_tv1 = (ImageView) findViewById(R.id.group_tv1);
    group_tv2 = (ImageView) findViewById(R.id.group_tv2);
    group_tv3 = (ImageView) findViewById(R.id.group_tv3);
    group_tv4 = (ImageView) findViewById(R.id.group_tv4);
    view1 = (TextView) findViewById(R.id.view1);
    view2 = (TextView) findViewById(R.id.view2);
    view3 = (TextView) findViewById(R.id.view3);
    view4 = (TextView) findViewById(R.id.view4);
    view5 = (TextView) findViewById(R.id.view5);
    // The video header is wired here like the others, while its body only gets looked up.
    video_rl_up = (RelativeLayout) findViewById(R.id.video_rl_up);
    video_rl_up.setOnClickListener(this);
    video_ll_up = (LinearLayout) findViewById(R.id.video_ll_up);
    child_tv5 = (ImageView) findViewById(R.id.child_tv5);
    group_tv5 = (ImageView) findViewById(R.id.group_tv5);
    view8 = (TextView) findViewById(R.id.view8);
  }

  /**
   * Each header case follows one toggle rule. If the body is GONE, it and the child icon are
   * shown, and the group icon and hint are hidden. Any other body state is treated as open and is
   * reversed. For example, a first tap on the log header with log_ll_up GONE shows log_ll_up and
   * child_tv and hides group_tv and view1; a second tap restores them.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_lyt:
        finish();
        break;
      case R.id.log_rl_up:
        // Only GONE counts as closed, so a body left INVISIBLE by the layout would be treated as
        // open and collapsed on the first tap.
        if (log_ll_up.getVisibility() == View.GONE) {
          log_ll_up.setVisibility(View.VISIBLE);
          child_tv.setVisibility(View.VISIBLE);
          group_tv.setVisibility(View.GONE);
          view1.setVisibility(View.GONE);
        } else {
          log_ll_up.setVisibility(View.GONE);
          child_tv.setVisibility(View.GONE);
          group_tv.setVisibility(View.VISIBLE);
          view1.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.read_rl_up:
        if (read_ll_up.getVisibility() == View.GONE) {
          read_ll_up.setVisibility(View.VISIBLE);
          child_tv1.setVisibility(View.VISIBLE);
          group_tv1.setVisibility(View.GONE);
          view2.setVisibility(View.GONE);
        } else {
          read_ll_up.setVisibility(View.GONE);
          child_tv1.setVisibility(View.GONE);
          group_tv1.setVisibility(View.VISIBLE);
          view2.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.video_rl_up:
        if (video_ll_up.getVisibility() == View.GONE) {
          video_ll_up.setVisibility(View.VISIBLE);
          child_tv5.setVisibility(View.VISIBLE);
          group_tv5.setVisibility(View.GONE);
          view8.setVisibility(View.GONE);
        } else {
          video_ll_up.setVisibility(View.GONE);
          child_tv5.setVisibility(View.GONE);
          group_tv5.setVisibility(View.VISIBLE);
          view8.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.vill_rl_up:
        if (vill_ll_up.getVisibility() == View.GONE) {
          vill_ll_up.setVisibility(View.VISIBLE);
          child_tv2.setVisibility(View.VISIBLE);
          group_tv2.setVisibility(View.GONE);
          view3.setVisibility(View.GONE);
        } else {
          vill_ll_up.setVisibility(View.GONE);
          child_tv2.setVisibility(View.GONE);
          group_tv2.setVisibility(View.VISIBLE);
          view3.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.comm_rl_up:
        if (comm_ll_up.getVisibility() == View.GONE) {
          comm_ll_up.setVisibility(View.VISIBLE);
          child_tv3.setVisibility(View.VISIBLE);
          group_tv3.setVisibility(View.GONE);
          view4.setVisibility(View.GONE);
        } else {
          comm_ll_up.setVisibility(View.GONE);
          child_tv3.setVisibility(View.GONE);
          group_tv3.setVisibility(View.VISIBLE);
          view4.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.zan_rl_up:
        if (zan_ll_up.getVisibility() == View.GONE) {
          zan_ll_up.setVisibility(View.VISIBLE);
          child_tv4.setVisibility(View.VISIBLE);
          group_tv4.setVisibility(View.GONE);
          view5.setVisibility(View.GONE);
        } else {
          zan_ll_up.setVisibility(View.GONE);
          child_tv4.setVisibility(View.GONE);
          group_tv4.setVisibility(View.VISIBLE);
          view5.setVisibility(View.VISIBLE);
        }
        break;

      // Any other id, including the body layouts, is ignored.
      default:
        break;
    }
  }
}
