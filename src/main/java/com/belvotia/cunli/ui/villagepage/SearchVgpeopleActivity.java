/*
 * Shows a searchable list of village contacts, taken from the static
 * VgpeopleActivity.nowSearchRecords when the screen opens. onCreate runs initView, which binds the
 * views and the keyboard search action, and then initData, which copies the records into
 * fullContacts and attaches the adapter; initView must run first because initData uses listView.
 * Pressing the keyboard's search key hides the keyboard and calls fitter, which rebuilds
 * visiableContacts from fullContacts and refills the adapter. Tapping a result opens
 * UserPageActivity with that contact's id as the "uid" extra.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.util.CLApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchVgpeopleActivity extends BaseFrangmentActivity {

    private LinearLayout title_ll_back, search_et_layout;
    private EditText searchEt;
    private TextView vg_name_tv;
    private RelativeLayout nodata_rlty;
    private TextView no_data_tv;
    private ListView listView;
    private QuickAdapter<ContactsBean.Records> adapter;
    private String noData;
    private List<ContactsBean.Records> records;
    /**
     * Copy of the records made in initData, and the source for every search, so later additions to
     * the static list are not seen here.
     */
    private List<ContactsBean.Records> fullContacts;
    /**
     * Results of the latest search; the adapter is refilled from this list after each filter.
     */
    private List<ContactsBean.Records> visiableContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_vgpeople);
        initView();
        initData();
    }

    private void initView() {
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        search_et_layout = (LinearLayout) findViewById(R.id.search_et_layout);
        searchEt = (EditText) findViewById(R.id.search_et);
        vg_name_tv = (TextView) findViewById(R.id.vg_name_tv);
        if (CLApplication.getInstance().getUser_2().getAreaName() != null) {
            vg_name_tv.setText(CLApplication.getInstance().getUser_2().getAreaName());
        }
        nodata_rlty = (RelativeLayout) findViewById(R.id.nodata_rlty);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        listView = (ListView) findViewById(R.id.tel_list);
        title_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Drawable myImage = getResources().getDrawable(R.drawable.searchs);
        // setCompoundDrawables only draws a drawable that has bounds, so the search icon is sized
        // from the two dimension resources before it is placed at the field's left.
        myImage.setBounds(1, 1, (int) getResources().getDimension(R.dimen.dimen_43), (int) getResources().getDimension(R.dimen.dimen_40));
        searchEt.setCompoundDrawables(myImage, null, null, null);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action filters, but returning true below consumes every editor
                // action, not just search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    fitter(v.getText().toString());
                }
                return true;
            }
        });
    }

    private void initData() {
        records = VgpeopleActivity.nowSearchRecords;

        adapter = new QuickAdapter<ContactsBean.Records>(this, R.layout.search_vgpeople_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, ContactsBean.Records item) {
                helper.setImageUrl(R.id.tel_avatar_iv, item.getUserImg()).setText(R.id.tel_name_tv, item.getRealname());
                ImageView imageView = helper.getView(R.id.sex_iv);
                if (item.getGender()!=null) {
                    if (item.getGender() == 1) {
                        imageView.setImageResource(R.drawable.sex_man);
                    } else {
                        imageView.setImageResource(R.drawable.sex_women);
                    }
                }
            }
        };
        // Both lists start with all records, but nothing is added to the adapter here, so the list
        // stays empty until the first search.
        fullContacts = new ArrayList<>();
        visiableContacts = new ArrayList<>();
        if (records != null) {
            fullContacts.addAll(records);
            visiableContacts.addAll(records);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the adapter, so the id belongs to the filtered row
                // that was actually tapped.
                startActivity(new Intent(SearchVgpeopleActivity.this, UserPageActivity.class).putExtra("uid", ((ContactsBean.Records) parent.getAdapter().getItem(position)).getId()));
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on the real name, with only the query trimmed;
     * e.g. query " Ab " becomes "ab" and matches a name "cAB". An empty query gives no results and
     * shows the no-data panel. A query of only spaces passes isEmpty, trims to "", and then
     * matches every contact.
     */
    public void fitter(String search) {
        visiableContacts.clear();
        // Both the result list and the adapter are cleared first, so results from earlier searches
        // do not pile up.
        adapter.clear();
        if (!TextUtils.isEmpty(search)) {
            for (ContactsBean.Records contact : fullContacts) {
                String text = contact.getRealname();
                if (text.toLowerCase().contains(search.toLowerCase().trim())) {
                    visiableContacts.add(contact);
                }
            }
        }
        if (visiableContacts.size() == 0) {
            nodata_rlty.setVisibility(View.VISIBLE);
        } else {
            nodata_rlty.setVisibility(View.GONE);
        }
        adapter.addAll(visiableContacts);
    }
}
