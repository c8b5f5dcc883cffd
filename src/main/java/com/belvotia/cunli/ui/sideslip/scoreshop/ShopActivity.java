/*
 * Shows the user's points-shop screen. onCreate binds the views and wires three taps: the score
 * row opens IncomeStatementActivity, the back bar calls finish, and the room text opens
 * RoomActivity. It then attaches the inherited adapter to the grid and calls getData. getData asks
 * pointdetail.php for the current user's point details and, when the reply is tagged today_detail,
 * writes its count into scoreText. PictureAdapter, with its Picture rows and ViewHolder cache, can
 * fill a grid with a title, price and image per cell from three parallel arrays.
 */
package com.belvotia.cunli.ui.sideslip.scoreshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PointDetailBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 积分商城
 */
public class ShopActivity extends BaseListActivity {
	/**
	 * Holds the most recently parsed point-detail reply and is replaced on each successful
	 * response; it is null until the first response is parsed.
	 */
	private PointDetailBean bean;
	
	private GridView gridView;
	private TextView roomText, scoreText, shopMychange;
	private LinearLayout linearLayoutScore,title_ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_shop);
	
		gridView = (GridView) findViewById(R.id.my_gridview);
		roomText=(TextView) findViewById(R.id.room_text);
		scoreText = (TextView) findViewById(R.id.score_btn);
		linearLayoutScore = (LinearLayout) findViewById(R.id.linearLayout_score);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		linearLayoutScore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShopActivity.this,IncomeStatementActivity.class);
				startActivity(intent);
			}
		});
		title_ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		roomText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShopActivity.this,RoomActivity.class);
				startActivity(intent);
			}
		});
		// adapter comes from BaseListActivity, not from a field declared in this class.
		gridView.setAdapter(adapter);
		getData();
	}

	

	@Override
	public void onListItemClick(Object item) {
		
	}

	@Override
	public void onListItemLongClick(Object item) {
		
	}

	/**
	 * pageNumber is not read, so every call sends page 1 with a page size of 10 and gets the same
	 * slice. Without a network, only a toast is shown and no request is made.
	 */
	@Override
	public void getData(int pageNumber) {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The user id is read from the application's cached user, so getUser_2 is expected to
			// hold a logged-in user before this runs.
			params.add(NetUtil.createParam("userid",CLApplication.getInstance()
					.getUser_2().getUserid()));
			params.add(NetUtil.createParam("page", 1));
			params.add(NetUtil.createParam("pagesize", 10));
			RequestParams param = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer()
					+ "pointdetail.php", param,
					new AsyncHttpResponseHandler() {

						// Any exception while parsing or reading the reply is caught and dropped,
						// so a malformed reply leaves scoreText showing whatever it showed before.
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								bean = new Gson().fromJson(response,PointDetailBean.class);
								// Only a reply whose response tag equals today_detail updates the
								// score; any other tag is ignored without a message.
								if("today_detail".equals(bean.getResponse())){
								 scoreText.setText(bean.getCount());
								}
							} catch (Exception e) {
							}
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}
	}

	public BaseAdapter setListAdapter() {
		return null;
	}

	class ViewHolder {
		public TextView tv_title;
		public TextView tv_content;
		public ImageView image;
	}

	class Picture {
		private String price;
		private int images;
		private String titles;

		public Picture() {
			super();

		}

		/**
		 * The argument order is price, titles, images, which differs from the field order;
		 * PictureAdapter passes its arrays in this order.
		 */
		public Picture(String price, String titles, int images) {
			super();
			this.price = price;
			this.images = images;
			this.titles = titles;
		}

		public String getTitles() {
			return titles;
		}

		public void setTitles(String titles) {
			this.titles = titles;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getImages() {
			return images;
		}

		public void setImages(int images) {
			this.images = images;
		}
	}

	class PictureAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Picture> pictures = new ArrayList<Picture>();

		/**
		 * Builds one Picture per entry of images, pairing index i across all three arrays. titles
		 * and price need at least images.length entries: for example, three images with two titles
		 * throws at i = 2. Any extra titles or prices are ignored.
		 */
		public PictureAdapter(String[] titles, String[] price, int[] images,
				Context context) {
			inflater = LayoutInflater.from(context);
			for (int i = 0; i < images.length; i++) {
				Picture p = new Picture(price[i], titles[i], images[i]);
				pictures.add(p);
			}
		}

		public int getCount() {
			return pictures.size();
		}

		public Object getItem(int postion) {
			return pictures.get(postion);
		}

		public long getItemId(int postion) {
			return postion;
		}

		/**
		 * A new cell is inflated and its three views cached in a ViewHolder tag only when
		 * convertView is null. Recycled cells read the holder back, so findViewById runs once per
		 * cell view rather than once per bind.
		 */
		public View getView(int postion, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_score_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.item_tv1);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.item_tv2);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.item_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			// Binding runs for both new and recycled cells, so a reused view never keeps the
			// previous row's title, price or image.
			viewHolder.tv_title
					.setText(this.pictures.get(postion).getTitles());
			viewHolder.tv_content.setText(this.pictures.get(postion).getPrice());
			viewHolder.image.setImageResource(this.pictures.get(postion)
					.getImages());
			return convertView;
		}

	}
}
