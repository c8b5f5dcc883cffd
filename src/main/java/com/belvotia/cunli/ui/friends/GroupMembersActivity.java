/*
 * Builds a list screen titled "群成员" whose adapter shows one String per row in the name view. Title
 * bar clicks are routed to onClick, where the back control closes the screen.
 */
package com.belvotia.cunli.ui.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseListActivity;

public class GroupMembersActivity extends BaseListActivity implements View.OnClickListener {
    private HeadRelyt headRelyt; // title
    private String groupId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewpadding);
        initView();
        initData();
    }

    private void initView(){
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("群成员");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Registers this activity as the title bar's click handler, so its clicks arrive in
        // onClick below.
        headRelyt.onclick(this);
        init(R.id.list);
        setNoListViewMode();
    }

    private void initData(){

    }
    @Override
    public BaseAdapter setListAdapter() {
        // QuickAdapter inflates friend_item_groupmember for each row, and convert binds that row's
        // String to the name text view.
        return new QuickAdapter<String>(this, R.layout.friend_item_groupmember) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.name,item);
            }
        };
    }


    @Override
    public void getData(int pageIndex) {

    }

    @Override
    public void onListItemClick(Object item, int postion) {

    }

    @Override
    public void onListItemLongClick(Object item) {

    }

    @Override
    public void onClick(View v) {
        // Only back_lyt is handled; clicks from any other id fall through the switch with no
        // effect.
        switch (v.getId()){
            case R.id.back_lyt:
                finish();
                break;
        }
    }
}
