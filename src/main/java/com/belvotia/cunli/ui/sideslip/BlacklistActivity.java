/*
 * Lists the blacklisted users on the paging pull-to-refresh base list activity, which calls
 * setListAdapter for the rows and getData(pageIndex) for each page. Each page is a GET with limit
 * and start, parsed by Gson into ContactsBean and handed to setListData. A row's remove link asks
 * for confirmation first. removeFromBlacklist then calls the server and, on a true result, mirrors
 * the removal in the RongIM chat blacklist and calls the base class's getData() again. The list
 * data lives in the base class; this class only feeds it.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 黑名单: the users I have put on my blacklist (from a user's page), ten a page. A user can be
 * taken off the list again here; a tap on a row opens the user's page.
 */
public class BlacklistActivity extends BaseListActivity implements View.OnClickListener {

  /**
   * Used for both limit and the start offset, so one page ends exactly where the next one begins.
   */
  private static final int PAGE_SIZE = 10;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.listviewhavetopgap);
    HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
    headRelyt.setBarText("黑名单");
    headRelyt.setBarRightSH(View.INVISIBLE);
    headRelyt.onclick(this);
    // The list is bound before the first load because getData's offline branch calls
    // listView.onRefreshComplete().
    init(R.id.listview);
    setPullToRefreshListViewModeBOTH();
    getData();
  }

  @Override
  public BaseAdapter setListAdapter() {
    return new QuickAdapter<ContactsBean.Records>(this, R.layout.item_blacklist) {
      @Override
      protected void convert(BaseAdapterHelper helper, final ContactsBean.Records item) {
        helper.setText(R.id.name_tv, item.getRealname())
                .setText(R.id.area_tv, item.getAreaName() == null ? "" : item.getAreaName());
        ImageView avatar = helper.getView(R.id.avatar_iv);
        // Null and empty image URLs both fall back to the default avatar. The image is set on
        // every bind, so a recycled row does not keep another user's picture.
        if (item.getUserImg() == null || "".equals(item.getUserImg())) {
          avatar.setImageResource(R.drawable.default_avatar);
        } else {
          Utiles.toImageLoage(item.getUserImg(), avatar);
        }
        // The listener is replaced on every bind, so the remove link acts on this row's item and
        // not on the item the recycled view showed before.
        helper.getView(R.id.remove_tv).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            confirmRemove(item);
          }
        });
      }
    };
  }

  @Override
  public void getData(int pageIndex) {
    if (NetUtil.isNetAvailable(this)) {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(NetUtil.createParam("limit", PAGE_SIZE));
      // start is a zero-based record offset counted from defaultPageIndex. For example, pageIndex
      // = defaultPageIndex + 2 gives start 2 * 10 = 20.
      params.add(NetUtil.createParam("start", (pageIndex - defaultPageIndex) * PAGE_SIZE));
      NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.USERBLACK_LIST), new RequestParams(params),
              new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                  super.onSuccess(content);
                  try {
                    ContactsBean bean = new Gson().fromJson(content, ContactsBean.class);
                    // A null bean passes null to setListData, while a parse exception or a network
                    // failure passes an empty list. All three cases use the same empty-list text.
                    setListData(bean == null ? null : bean.getRecords(), "黑名单里还没有人");
                  } catch (Exception e) {
                    setListData(new ArrayList(), "黑名单里还没有人");
                  }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                  super.onFailure(error, content);
                  setListData(new ArrayList(), "黑名单里还没有人");
                }
              });
    } else {
      // Without the network no response callback will run, so the refresh state is ended here.
      isRefreshing = false;
      listView.onRefreshComplete();
      ToastUtils.ShowToastMessage(R.string.nonet, this);
    }
  }

  private void confirmRemove(final ContactsBean.Records item) {
    CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
    builder.setMessage("将 " + item.getRealname() + " 移出黑名单？");
    // The positive button is the cancel one and the negative button performs the removal; the
    // labels, not the builder roles, carry the meaning.
    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setNegativeButton("移出", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        removeFromBlacklist(item.getId());
      }
    });
    builder.create(true).show();
  }

  private void removeFromBlacklist(final int uid) {
    if (!NetUtil.isNetAvailable(this)) {
      ToastUtils.ShowToastMessage(R.string.nonet, this);
      return;
    }
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(NetUtil.createParam("uid", uid));
    NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.RMOVE_BLACKLIST), new RequestParams(params),
            new AsyncHttpResponseHandler() {
              @Override
              public void onSuccess(String content) {
                super.onSuccess(content);
                NewRegisterResponseBean bean = null;
                // An unparseable reply is treated like a false result and reported as a failure.
                try {
                  bean = new Gson().fromJson(content, NewRegisterResponseBean.class);
                } catch (Exception e) {
                  bean = null;
                }
                if (bean != null && bean.getResult()) {
                  ToastUtils.ShowToastMessage("解除黑名单成功", BlacklistActivity.this);
                  // As on the user's page: the chat blacklist follows the server's.
                  RongIM.getInstance().removeFromBlacklist("" + uid, new RongIMClient.OperationCallback() {
                    // Both chat callbacks are empty, so the outcome of the chat-side removal is
                    // neither shown nor acted on.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                  });
                  // The row is not removed locally; reloading the list is what makes the user
                  // disappear.
                  getData();
                } else {
                  ToastUtils.ShowToastMessage("解除黑名单失败", BlacklistActivity.this);
                }
              }

              @Override
              public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.ShowToastMessage("解除黑名单失败", BlacklistActivity.this);
              }
            });
  }

  @Override
  public void onListItemClick(Object o, int postion) {
    // The row object is cast to ContactsBean.Records, the type the adapter is built with. Its id
    // goes to the user page as the "uid" extra.
    startActivity(new Intent(this, UserPageActivity.class).putExtra("uid", ((ContactsBean.Records) o).getId()));
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back_lyt) {
      finish();
    }
  }
}
