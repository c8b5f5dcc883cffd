/*
 * Lists the villages the user follows, in a pull-to-refresh list with paging supplied by
 * BaseListActivity. onCreate sets up the header, binds the list and triggers the first load.
 * getData fetches one page of ten records and hands the result, or an empty list on any failure,
 * to setListData. Each row shows the village's counts and name with its first character as a
 * badge. Tapping a row opens the village page when a stored token exists and the login screen
 * otherwise.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.Focusvgbean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 我关注的村
 */
public class FocusVgActivity extends BaseListActivity implements View.OnClickListener {

  private HeadRelyt headRelyt;

  /**
   * Read from the launching intent's "uid" extra, 0 when absent.
   */
  private int uid;
  private Focusvgbean bean;
  /**
   * Last tapped row, set in onListItemClick before its areaId is forwarded.
   */
  private Focusvgbean.Records records;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Content view comes first so initView and init can find the header and list.
    setContentView(R.layout.listviewhavetopgap);
    initView();
    initData();
  }

  private void initView() {
    headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
    uid = getIntent().getIntExtra("uid", 0);
    headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
    headRelyt.setBarRightSH(4);
    headRelyt.onclick(this);
  }

  /**
   * The list must be bound by init before getData runs, since results are delivered into it
   * through setListData.
   */
  private void initData() {
    headRelyt.setBarText("我关注的村");
    init(R.id.listview);
    setPullToRefreshListViewModeBOTH();
    getData();
  }

  @Override
  public BaseAdapter setListAdapter() {
    return new QuickAdapter<Focusvgbean.Records>(this, R.layout.focus_vg_item) {

      @Override
      protected void convert(BaseAdapterHelper helper, Focusvgbean.Records item) {
        // Counts become strings by concatenating with "". The badge is the first character of the
        // name via subSequence(0, 1), so an empty name would throw StringIndexOutOfBoundsException
        // and a null name a NullPointerException.
        helper
                .setText(R.id.monmentscount_tv, item.getMomentCount() + "")
                .setText(R.id.vgcount_tv, item.getUserCount() + "")
                .setText(R.id.fanscount_tv, item.getFansCount() + "")
                .setText(R.id.vg_name_tv, item.getCunName())
                .setText(R.id.vgFisrtName_tv,item.getCunName().subSequence(0, 1).toString());

      }
    };
  }

  /**
   * Pages hold 10 records, and start is the record offset: pageIndex 2 sends start "20".
   */
  @Override
  public void getData(int pageIndex) {
    if (NetUtil.isNetAvailable(this)) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(NetUtil.createParam("limit", 10));
      params.add(NetUtil.createParam("start", pageIndex * 10 + ""));
      // token is the inherited field; the "t" parameter is only sent when it is non-null.
      if (token != null) {
        params.add(NetUtil.createParam("t", token));
      }
      RequestParams requestParams = new RequestParams(params);
      NetUtil.getAsyncHttpClient().get(HttpUrl.VILLAGE_FOLLOWVILLAGELIST, requestParams,
              new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                  super.onSuccess(content);
                  try {
                    // If the body is empty, Gson returns null, so getRecords throws; that and any
                    // parse error end in the catch with an empty list.
                    bean = new Gson().fromJson(content, Focusvgbean.class);
                    setListData(bean.getRecords(), "你还没有关注任何村");
                  } catch (Exception e) {
                    setListData(new ArrayList(), "你还没有关注任何村");
                  }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                  super.onFailure(error, content);
                  // A network or server failure also clears the list and shows the no-follows
                  // message, the same as an empty result.
                  setListData(new ArrayList(), "你还没有关注任何村");
                }

                @Override
                public void onFinish() {
                  super.onFinish();
                }
              });
    } else {
      // Without a connection no request is made and the list is left as it was.
      ToastUtils.ShowToastMessage(R.string.nonet, FocusVgActivity.this);
    }
  }

  @Override
  public void onListItemClick(Object o, int postion) {
    records = (Focusvgbean.Records) o;
    String token = PreferencesUtils.getString(this, CLConfig.TOKEN);
    if (token != null) {
      Intent intent = new Intent(FocusVgActivity.this, VillagePageActivity.class);
      intent.putExtra("areaId", records.getAreaId());
      startActivity(intent);
    } else {
      // No stored token sends the user to login with its own enter and exit animations instead of
      // the village page.
      startActivity(new Intent(this, RegisterLoginInActivity.class));
      overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
    }
  }

  @Override
  public void onListItemLongClick(Object o) {}

  /**
   * Only back_lyt, reached through the header bar, is handled; it closes the screen.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_lyt:
        finish();
        break;
      default:
        break;
    }
  }
}
