/*
 * Shows a points-mall screen: a paged product list loaded by the base list class, topped by a
 * header holding an auto-advancing banner carousel and a grid of recommended products. initData
 * starts the product-page request and the banner request; when banners arrive, the header is
 * inflated, which also fires the recommended-products request, and then the carousel is set up.
 * The carousel loops by giving the pager ten times as many pages as there are real images and
 * mapping each page back to an image by modulo. A main-thread runnable advances it every four
 * seconds until the activity is destroyed. The callbacks share response fields, so header
 * visibility depends on which responses have already arrived.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.RecommendAdapter;
import com.belvotia.cunli.adapter.ShoppingMallAdapter;
import com.belvotia.cunli.bean.DetialBean;
import com.belvotia.cunli.bean.MallProductPageBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.LineGridView;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.ShopBaseListActivity;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ShoppingMallActivity extends ShopBaseListActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	/**
	 * Latest product-page response from getData; dorecomm also reads it to decide whether the
	 * hot-products heading stays visible.
	 */
	private MallProductPageBean mMallProductPageBean;

	private HeadRelyt headRelyt;
	/**  记录当前页面所选择的轮播图索引  */
	private int mBannerPosition = 0;
	/**  假的轮播图条数(真实条数的10倍) */
	private int FAKE_NUM;
	/**  真实的轮播图条数(为服务端给的图片条数) */
	private int CORRECT_NUM;
	/**
	 * Created while the activity is constructed on the main thread, so the carousel runnable
	 * posted here runs on the UI thread and can touch the pager.
	 */
	final Handler handler = new Handler();
	private LinearLayout tui_linear,hot_Linearlayout;
	private View headView;
	private RelativeLayout advertLayout;
	private ViewPager advertViewPager;
	private ViewPageAdapter viewPageAdapter;
	/**
	 * One indicator dot per real banner image, rebuilt by setUI and recoloured by
	 * setImageBackground.
	 */
	private ImageView[] tips;
	private ViewGroup radioGroup;
	/**
	 * Banner entries from the latest banner response; pager positions are mapped into this list
	 * modulo CORRECT_NUM.
	 */
	private List<DetialBean.DetaDe> imageResId;
	private TextView mTextView;

	private RecommendAdapter recommendAdapter;

	private LineGridView recomm_gradview;

	/**
	 * Recommended-products response from dorecomm; getData checks it when a page comes back empty,
	 * and it is null after a parse failure.
	 */
	private MallProductPageBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.listviewhaveline);
			initView();
			initData();
	}

	/*UI */
	private void initView() {
		headRelyt=(HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("积分商城");
		headRelyt.setBarRightSH(4);
		headRelyt.onclick(this);

		// Both beans start as empty objects, so a callback that reads them before its own response
		// arrives finds an object rather than null.
		mDetialBean=new DetialBean();
		mMallProductPageBean=new MallProductPageBean();
		// showSliderImagesView later adds the carousel header to the list returned by
		// getListView().
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
	}


	/* 网络交互 */
	private void initData() {
		getData();
		getLunbo();
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new ShoppingMallAdapter(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getData(final int page) {
		if (NetUtil.isNetAvailable(ShoppingMallActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("isRecommend", 0));
			// Offset-based paging with a page size of 10, for example page 2 requests start=20
			// with limit=10.
			params.add(NetUtil.createParam("start", ""+( page * 10 )));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MALLPRODUCTPAGE), requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						//解析数据
						System.out.println(content);
						// Overwrites the field that dorecomm reads, so the hot-products heading
						// reflects whichever page response came last.
						mMallProductPageBean=new Gson().fromJson(content, MallProductPageBean.class);
						if(mMallProductPageBean!=null && mMallProductPageBean.getRecords()!=null && mMallProductPageBean.getRecords().size()>0){
							setListData(mMallProductPageBean.getRecords(), "一大波商品正在备货中");
						}else{
							// An empty page while recommended products exist goes through
							// setListDataRelpy with an empty list instead of setListData with the
							// out-of-stock message; when bean is still null, for example because
							// dorecomm has not yet answered, the message path is taken.
							if(bean!=null && bean.getRecords().size()!=0){
								List<MallProductPageBean.Records> list2 = new ArrayList<MallProductPageBean.Records>();
								setListDataRelpy(list2);
							}else{
								List<MallProductPageBean.Records> list2 = new ArrayList<MallProductPageBean.Records>();
								setListData(list2, "一大波商品正在备货中");
							}
						}
					}catch (Exception e){
							List<MallProductPageBean.Records> list2 = new ArrayList<MallProductPageBean.Records>();
							setListData(list2, "一大波商品正在备货中");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A network failure is shown the same way as an empty result.
					List<MallProductPageBean.Records> list2 = new ArrayList<MallProductPageBean.Records>();
					setListData(list2, "一大波商品正在备货中");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			// Without a connection a toast is shown and the list is given an empty result carrying
			// the no-network text as its message.
			ToastUtils.ShowToastMessage(R.string.nonet, ShoppingMallActivity.this);
			List<MallProductPageBean.Records> list2 = new ArrayList<MallProductPageBean.Records>();
			setListData(list2, getString(R.string.nonet));
		}
	}

	@Override
	public void onListItemClick(Object itemObj) {
	}

	@Override
	public void onListItemLongClick(Object itemObj) {

	}

	/**
	 * Registered on the title bar through headRelyt.onclick(this); only the back area reacts, by
	 * closing the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			ShoppingMallActivity.this.finish();
			break;

		default:
			break;
		}
	}


	private DetialBean mDetialBean;
	private void getLunbo() {
		if(this==null){return;}
		if (NetUtil.isNetAvailable(ShoppingMallActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("adspaceId", 7));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.SHOPDETIAL),
					requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// 解析数据
						System.out.println(content);
						mDetialBean = new Gson().fromJson(content, DetialBean.class);
						imageResId = new ArrayList<DetialBean.DetaDe>();
						// With no banner entries the header is still built so the recommended grid
						// can appear, but the advert area is hidden and both counts stay at their
						// initial zero, giving the pager no pages.
						if(mDetialBean!=null && mDetialBean.data!=null && mDetialBean.data.size()>0){
							imageResId.addAll(mDetialBean.data);
							CORRECT_NUM = imageResId.size();
							// For example 3 images give 30 pager pages, so the user can swipe many
							// times in either direction before reaching an end.
							FAKE_NUM = CORRECT_NUM * 10;
							// Order matters: showSliderImagesView creates headView and
							// viewPageAdapter, which setUI uses.
							showSliderImagesView();
							setUI();
						}else{
							showSliderImagesView();
							advertLayout.setVisibility(View.GONE);
						}
					} catch (JsonSyntaxException e) {
						ToastUtils.ShowToastMessage("获取列表失败,请重新再试",
								ShoppingMallActivity.this);
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					ShoppingMallActivity.this);

		}
	}

	/**
	 * 显示广告条
	 */
	private void showSliderImagesView() {
		// Inflated with no parent because it is attached to the list as a header view at the end
		// of this method.
		headView= LayoutInflater.from(ShoppingMallActivity.this).inflate(R.layout.insttill_heart, null);
		advertLayout = (RelativeLayout) headView.findViewById(R.id.advert_layout);
		advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
		mTextView = (TextView) headView.findViewById(R.id.tv_title);
		tui_linear=(LinearLayout) headView.findViewById(R.id.tui_linear);
		hot_Linearlayout=(LinearLayout) headView.findViewById(R.id.hot_Linearlayout);
		recomm_gradview=(LineGridView) headView.findViewById(R.id.recomm_gradview);
		// The recommended-products request starts here, so it is only made once the banner
		// response has been handled.
		dorecomm();

		viewPageAdapter = new ViewPageAdapter(this);
		advertViewPager.setAdapter(viewPageAdapter);
		advertViewPager.setOnPageChangeListener(this);
		((PullToRefreshListView) getListView()).getRefreshableView().addHeaderView(headView);
	}

	/**
	 * Requests the first 4 products flagged as recommended and fills the grid in the header; it
	 * relies on the header views looked up just before it is called.
	 */
	private void dorecomm() {
		if (NetUtil.isNetAvailable(ShoppingMallActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("limit", 4));
			params.add(NetUtil.createParam("isRecommend", 1));
			params.add(NetUtil.createParam("isHot", 0));
			params.add(NetUtil.createParam("start", 0));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MALLPRODUCTPAGE),
					requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					System.out.println(content);
					try {
						bean = new Gson().fromJson(content, MallProductPageBean.class);
					} catch (JsonSyntaxException e) {
						bean = null;
					}
					// When recommended products exist, both the recommended and hot sections are
					// shown and a grid tap opens the product detail with that record's id.
					if(bean!=null && bean.getRecords()!=null && bean.getRecords().size()>0){
						tui_linear.setVisibility(View.VISIBLE);
						hot_Linearlayout.setVisibility(View.VISIBLE);
						recommendAdapter=new RecommendAdapter(ShoppingMallActivity.this, bean.getRecords());
						recomm_gradview.setAdapter(recommendAdapter);
						recomm_gradview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent=new Intent(ShoppingMallActivity.this, ShoppingMallDetailActivity.class)
										.putExtra("id", bean.getRecords().get(position).getId());
								startActivity(intent);
							}
						});
					}else{
						// Without recommendations, the hot heading stays only if the main product
						// list already holds records; the recommended section is hidden either
						// way.
						if(mMallProductPageBean!=null && mMallProductPageBean.getRecords()!=null && mMallProductPageBean.getRecords().size()!=0){
							hot_Linearlayout.setVisibility(View.VISIBLE);
						}else{
							hot_Linearlayout.setVisibility(View.GONE);
						}
						tui_linear.setVisibility(View.GONE);
					}
				}
			});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					ShoppingMallActivity.this);


		}
	}

	private void setUI(){
		// Drops any pending auto-advance first, so calling setUI again does not leave two timers
		// running.
		handler.removeCallbacks(runnable);
		// 广告点
		radioGroup = (ViewGroup) headView.findViewById(R.id.indicator);
		radioGroup.removeAllViews();
		// One dot per real image, not per pager page; the first is drawn as selected to match the
		// starting image.
		tips=new ImageView[imageResId.size()];
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		for (int i=0; i<tips.length; i++){
			ImageView imageView=new ImageView(this);
			imageView.setLayoutParams(lp);
			tips[i]=imageView;
			if(i==0){
				tips[i].setBackgroundResource(R.drawable.select);
			}else{
				tips[i].setBackgroundResource(R.drawable.un_select);
			}
			radioGroup.addView(imageView);
		}
		viewPageAdapter.notifyDataSetChanged();
		// Setting page 0 triggers the adapter's finishUpdate, which jumps straight to page
		// CORRECT_NUM, showing the same first image away from the left edge: with 3 images, page 3
		// maps to image 0.
		advertViewPager.setCurrentItem(0);
		// The first automatic change happens 4 seconds after the carousel is set up.
		handler.postDelayed(runnable, 4000);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Advances one page, wrapping by modulo FAKE_NUM, and reposts itself every 4 seconds
			// until onDestroy removes it.
			mBannerPosition = (mBannerPosition + 1) % FAKE_NUM;
			// On reaching the last page it jumps without animation to CORRECT_NUM-1, which shows
			// the same image because FAKE_NUM is a multiple of CORRECT_NUM: with 3 images, page 29
			// and page 2 both map to image 2.
			if (mBannerPosition == FAKE_NUM-1){
				advertViewPager.setCurrentItem(CORRECT_NUM-1, false);
			} else {
				advertViewPager.setCurrentItem(mBannerPosition);
			}
			//控制好轮播图每几秒换一个图
			handler.postDelayed(this, 4000); //4s换一个图
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending runnable so it no longer drives the pager after the activity is
		// gone.
		handler.removeCallbacks(runnable);
	}


	/**
	 * Page adapter whose page count is FAKE_NUM and whose pages each show one real banner image
	 * chosen by modulo.
	 */
	public class ViewPageAdapter extends PagerAdapter {
		private LayoutInflater mInflater;

		public ViewPageAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return FAKE_NUM;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object); // 从容器删除view
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps any pager position to a real image, for example page 7 with 3 images gives
			// image 1.
			final int pos = position % CORRECT_NUM;//真实的轮播图图片数取模

			View view = mInflater.inflate(R.layout.viewpage_item, container, false);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(imageResId.get(pos).img!=null){
				// URLs containing "http" are used as given; others are treated as paths under
				// HttpUrl.PIC.
				if(imageResId.get(pos).img.indexOf("http")!=-1){
					Utiles.toImageLoage(imageResId.get(pos).img, image);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/"+imageResId.get(pos).img, image);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty link takes priority and opens the web page; otherwise the target
					// type picks the detail screen, and a zero target id or an unmatched type
					// makes the tap do nothing.
					if(imageResId.get(pos).getLink()!=null && !"".equals(imageResId.get(pos).getLink())){
						startActivity(new Intent(ShoppingMallActivity.this, ShoppingWebActivity.class).putExtra("WEBURL", imageResId.get(pos).getLink()));
					}else if(imageResId.get(pos).getTargetType()==1 && imageResId.get(pos).getTargetId()!=0){
						Intent intent=new Intent(ShoppingMallActivity.this,InformationDetailActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(intent);
					}else if(imageResId.get(pos).getTargetType()==2 && imageResId.get(pos).getTargetId()!=0){
						Intent intent=new Intent(ShoppingMallActivity.this,ShoppingMallDetailActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(intent);
					}else if(imageResId.get(pos).getTargetType()==3 && imageResId.get(pos).getTargetId()!=0){
						Intent intent=new Intent(ShoppingMallActivity.this,VillageTalkFindActiveActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(intent);
					}else if(imageResId.get(pos).getTargetType()==4 && imageResId.get(pos).getTargetId()!=0){
						Intent intent=new Intent(ShoppingMallActivity.this,VillageTalkFindTopicActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(intent);
					}else if(imageResId.get(pos).getTargetType()==5 && imageResId.get(pos).getTargetId()!=0){
						Intent intent=new Intent(ShoppingMallActivity.this,NewsDetilsListActivityTest.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(intent);
					}else if(imageResId.get(pos).getTargetType()==11 && imageResId.get(pos).getTargetId()!=0){
						Intent mIntent = new Intent(ShoppingMallActivity.this,MusicDetailActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(mIntent);
					}else if(imageResId.get(pos).getTargetType()==12 && imageResId.get(pos).getTargetId()!=0){
						Intent mIntent = new Intent(ShoppingMallActivity.this,VideoDetailActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(mIntent);
					}
					//detailActivity
					else if(imageResId.get(pos).getTargetType()==13 && imageResId.get(pos).getTargetId()!=0){
						Intent mIntent = new Intent(ShoppingMallActivity.this,DetailActivity.class)
								.putExtra("id", imageResId.get(pos).getTargetId());
						startActivity(mIntent);
					}
				}
			});
			container.addView(view);
			return view;
		}
		/**
		 * 重写里面的方法滑到最后和最前的时候自动跳到另一端
		 * */
		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
			// Keeps the pager away from its two ends: page 0 is replaced by page CORRECT_NUM and
			// the last page by CORRECT_NUM-1, each showing the same image without animation.
			int position = advertViewPager.getCurrentItem();
			if (position == 0) {
				position = CORRECT_NUM;
				advertViewPager.setCurrentItem(position, false);
			} else if (position == FAKE_NUM-1) {
				position = CORRECT_NUM - 1;
				advertViewPager.setCurrentItem(position, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageSelected(int arg0) {
		// Storing the selected page lets the auto-advance continue from wherever the user swiped
		// to.
		mBannerPosition = arg0;
		setImageBackground(mBannerPosition);
	}


	/**
	 * 设置选中的芝麻点的资源图片
	 * */
	private void setImageBackground(int selectItems) {
		// Reduces the page to a real image index, so with 3 images page 10 lights dot 1.
		int selects = selectItems % CORRECT_NUM;
		for(int i=0; i<tips.length; i++){
			if(i == selects){
				tips[i].setBackgroundResource(R.drawable.select);
			}else{
				tips[i].setBackgroundResource(R.drawable.un_select);
			}
		}
	}

}
