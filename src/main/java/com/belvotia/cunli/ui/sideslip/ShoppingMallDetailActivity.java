/*
 * Shows one mall product fetched from the server by id and decides whether its exchange button can
 * be used. onCreate calls initView, which binds the views and reads the product id, then initData,
 * which sends an asynchronous GET. On success the JSON is parsed into a MallDetailBean, and
 * updateUI fills the views. updateUI then checks, in order, the current user's score against the
 * price, the stock, and the status. Only when all three checks pass does the button get a listener
 * that opens the exchange screen with the same id and closes this one.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MallDetailBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ShoppingMallDetailActivity extends BaseFrangmentActivity implements View.OnClickListener{
	private HeadRelyt headRelyt;
	/**
	 * Product id from the "id" extra, or 0 when the extra is absent. It is sent as the request
	 * parameter and passed on to the exchange screen.
	 */
	private int id;
	private TextView name_tv,num_tv,itro_tv,rule_tv;
	private ImageView image_iv;
	private Button go_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, because every findViewById in it searches
		// this layout.
		setContentView(R.layout.shoppingmalldetail);
		initView();
		initData();
	}
	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		id=getIntent().getIntExtra("id", 0);
		headRelyt.setBarText("商品详情");
		headRelyt=(HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarRightSH(4);
		// Routes header clicks to this activity's onClick, where the back_lyt row finishes the
		// screen.
		headRelyt.onclick(this);
		name_tv=(TextView) findViewById(R.id.name_tv);
		num_tv=(TextView) findViewById(R.id.num_tv);
		go_tv=(Button) findViewById(R.id.go_tv);
		itro_tv=(TextView) findViewById(R.id.itro_tv);
		rule_tv=(TextView) findViewById(R.id.rule_tv);
		image_iv=(ImageView) findViewById(R.id.image_iv);
	}
	private void initData() {
		getdetail();
	}
	private void getdetail() {
		// With no network, only a toast is shown; no request is sent and no loading dialog
		// appears.
		if (NetUtil.isNetAvailable(ShoppingMallDetailActivity.this)) {
			// The loading dialog opened here is closed in onFinish, which the handler reaches
			// after success or failure.
			ResponseDialog.showLoading(ShoppingMallDetailActivity.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", id));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.MALLPRODUCTDETAIL,
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								Gson gson = new Gson();
								// A null bean and malformed JSON (JsonSyntaxException) both end in
								// the same failure toast, so updateUI only ever receives a
								// non-null bean.
								MallDetailBean bean= gson.fromJson(content, MallDetailBean.class);
								if (bean != null) {
									updateUI(bean);
								} else {
									ToastUtils.ShowToastMessage("获取商品信息失败",
										ShoppingMallDetailActivity.this);
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("获取商品信息失败",
									ShoppingMallDetailActivity.this);
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Closing here covers every outcome of the request, so the dialog is
							// not left open after a failure.
							ResponseDialog.closeLoading();
						}
					});

		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					ShoppingMallDetailActivity.this);
		}
		
	}
	private void updateUI(final MallDetailBean bean) {
		name_tv.setText(bean.getProductName());
		// Appending "" turns the number into a String, so setText treats it as text rather than as
		// a string resource id.
		num_tv.setText(bean.getExchangePoint()+"");
		itro_tv.setText(bean.getDetail());
		rule_tv.setText(bean.getRule());
		ImageLoader.getInstance().displayImage(bean.getProductImage(), image_iv);
		// The first failing check decides the button text. For example, with score 50 and price
		// 80, the text is "积分不足" even if stock is 0. With score 100, price 80, stock 3 and status
		// 1, every check passes and a listener is attached.
		if(CLApplication.getInstance().getUser_2().getScore()<bean.getExchangePoint()){
			go_tv.setText("积分不足");
			go_tv.setEnabled(false);
			go_tv.setBackgroundResource(R.color.btn_go);
			go_tv.setClickable(false);
		}else if(bean.getStock() <= 0){
			go_tv.setText("此商品暂时缺货");
			go_tv.setEnabled(false);
			go_tv.setBackgroundResource(R.color.btn_go);
			go_tv.setClickable(false);
		}else{
		   // Status 0 and 2 each block the exchange with their own message; any other status value
		   // reaches the branch that attaches the listener.
		   if(bean.getStatus()==0){
			   go_tv.setText("此商品未上架");
			   go_tv.setEnabled(false);
			   go_tv.setBackgroundResource(R.color.btn_go);
			   go_tv.setClickable(false);
		   }else if(bean.getStatus()==2){
			   go_tv.setText("此商品已下架");
			   go_tv.setEnabled(false);
			   go_tv.setBackgroundResource(R.color.btn_go);
			   go_tv.setClickable(false);
		   }else{
		      go_tv.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				// The same product id is forwarded. Finishing this screen means going back from
				// the exchange screen does not return here.
				startActivity(new Intent(ShoppingMallDetailActivity.this,ExchangeActiviry.class).putExtra("id", id));
				ShoppingMallDetailActivity.this.finish();
			}
		});
	}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the header's back row is handled; clicks from any other id are ignored.
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		default:
			break;
		}
	}
}
