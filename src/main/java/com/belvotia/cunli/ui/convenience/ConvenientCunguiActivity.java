/*
 * Shows one article fetched from the server: its title in a text view and its HTML content in a
 * web view. onCreate sets the title bar text and the back action, then getcungui sends an
 * asynchronous GET with the current user's id and area ids. The views are filled only when the
 * parsed response name matches the request's name; otherwise the page stays empty.
 */
package com.belvotia.cunli.ui.convenience;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CunguiResponBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConvenientCunguiActivity extends FragmentActivity {
	private ImageView title_back_iv;
	private LinearLayout title_ll_back;
	private TextView title_tv;
	private TextView tv_cg_title;
	private TextView tv_cg_edittime;
	private WebView wb_cg_content;
	private String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_cg);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("村规民约");
		tv_cg_title = (TextView) findViewById(R.id.tv_cg_title);
		wb_cg_content = (WebView) findViewById(R.id.wb_cg_content);
		getcungui();
	}

	private void getcungui() {
		// Without a network only a toast is shown and nothing is requested.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "cgmy_detail.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// Only a JsonSyntaxException from this parse is caught, and it is dropped,
						// so a body that is not valid JSON leaves the page blank without any
						// message.
						CunguiResponBean bean = new Gson().fromJson(content, CunguiResponBean.class);
						// The response field must equal "cgmy_detail" to count as success. Any
						// other value, such as an error reply, is ignored with nothing shown to
						// the user.
						if ("cgmy_detail".equals(bean.getResponse())) {
							tv_cg_title.setText(bean.getData().getTitle());
							// loadDataWithBaseURL gets the content with UTF-8 as its encoding, so
							// non-ASCII text can render. No base URL is given, so relative links
							// and images in the content have no base to resolve against.
							wb_cg_content.loadDataWithBaseURL(null, bean.getData().getContent(), "text/html", "UTF-8", null);
						}
					} catch (JsonSyntaxException e) {
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ConvenientCunguiActivity.this);
		}
	}
}
