/*
 * Shows the points mall: a pull-to-refresh list of products fetched ten per page, topped by a
 * header view that holds a looping banner, the user's score, and recommended and group-buy grids.
 * onCreate reads the optional number extra, builds the header and the list, then starts the banner
 * request and the first list page. The banner's success callback binds the header's views, fires
 * the two grid requests and attaches the header to the list, so those parts wait on it. The banner
 * pager holds ten times as many pages as there are real entries. A Handler runnable,
 * onPageSelected and finishUpdate share mBannerPosition, CORRECT_NUM and FAKE_NUM to make it loop.
 */
package com.belvotia.cunli.ui.shoping.integration.controller;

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

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.shoping.GifiRecordActivity;
import com.belvotia.cunli.ui.shoping.shop.IntegraltosayActivity;
import com.belvotia.cunli.ui.base.ShopBaseListActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.ui.shoping.shop.shopadapter.RecommendAdapter;
import com.belvotia.cunli.adapter.ShoppingMallAdapter;
import com.belvotia.cunli.bean.DetialBean;
import com.belvotia.cunli.bean.MallProductPageBean;
import com.belvotia.cunli.ui.sideslip.ExplainActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.MusicGridView;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商城.
 */
public class IntegrationShop extends ShopBaseListActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	/**
	 * Number of real banner entries from the last banner answer; a page position modulo this picks
	 * the entry to draw.
	 */
	private int CORRECT_NUM;
	/**
	 * Page count given to the banner pager, ten times CORRECT_NUM, so the user can swipe far
	 * either way before finishUpdate wraps; it stays 0 until a banner answer with entries arrives,
	 * leaving the pager empty.
	 */
	private int FAKE_NUM;
	private RelativeLayout advertLayout;
	private ViewGroup radioGroup;
	private ViewPager advertViewPager;
	private ViewPageAdapter viewPageAdapter;
	private TextView mTextView;
	private LinearLayout tui_linear,hot_linear,tuan_linear;
	private MusicGridView recomm_gradview,groupBy_gridview;
	private RecommendAdapter recommendAdapter;
	private View headView;
	private ImageView[] tips;
    private LinearLayout number_linear;
	/**
	 * Value of the optional number extra; it stays null when the extra is absent and is passed on
	 * unchanged when number_linear is tapped.
	 */
	private String number;
    private TextView id_numbers,record_text;
    /**
     * Banner entries, replaced by a new list on every banner answer and read by index in
     * ViewPageAdapter.
     */
    private List<DetialBean.DetaDe> imageResId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration_shop);
		if(getIntent().getStringExtra("number")!=null){
			number=getIntent().getStringExtra("number");
		}
		// initView must come first: it creates headView and finds id_numbers, which onResume reads
		// right after onCreate, and the callbacks started by initData look up their views in
		// headView.
		initView();
		initData();
	}
	
	private void initView() {
		HeadRelyt hy=(HeadRelyt) findViewById(R.id.headRelyt);
		hy.setBarText("积分商城");
		hy.setBarRightSH(View.INVISIBLE);
        hy.setBarRightImageview(View.VISIBLE);
        hy.onclick(this);
		// Inflated with no parent; it only enters the list once showSliderImagesView adds it as a
		// header.
		headView = LayoutInflater.from(this).inflate(R.layout.head_pager_layout, null);
        id_numbers=(TextView)headView.findViewById(R.id.id_numbers);
        hot_linear=(LinearLayout)headView.findViewById(R.id.hot_linear);
		init(R.id.inter_shop_pull_listview);
		setPullToRefreshListViewModeBOTH();
	}

	/**
	 * The banner and the first product page are requested one after the other without waiting, so
	 * their answers can come back in either order.
	 */
	private void initData() {
        getLunbo();
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		return new ShoppingMallAdapter(IntegrationShop.this);
	}

	/**
	 * Loads one page of ordinary products (isRecommend 0), ten per page, so page 2 asks for start
	 * 20 and limit 10. With no network only a toast is shown and no request is made.
	 */
	@Override
	public void getData(int page) {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			Map<String, String> maps=new HashMap<String, String>();
			maps.put("isRecommend", "0");
			maps.put("start", page * 10 + "");
			maps.put("limit", "10");
			HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.MALLPRODUCTPAGE), maps, new IRsCallBack<MallProductPageBean>() {

				@Override
				public void successful(MallProductPageBean data, String json) {
					ResponseDialog.closeLoading();
					if (data != null) {
						System.out.println("99999+++"+isRefreshing+".."+json);
						// An empty page hides the hot section only while isRefreshing is set, so
						// an empty later page leaves the heading and the rows already shown in
						// place.
						if (data.getRecords().size() > 0) {
							// hot_linear is looked up with the header in initView: this answer may
							// arrive before the banner's.
							hot_linear.setVisibility(View.VISIBLE);
                            try{
                                setListData(data.getRecords(),"一大波商品正在备货中");

							}catch(Exception e){
                                setListData(new ArrayList(),"一大波商品正在备货中");
						}
						} else {
							if (isRefreshing) {
								hot_linear.setVisibility(View.GONE);
							}
							setListData(new ArrayList(),"一大波商品正在备货中");
						}
					} else {
						// A null answer is handled like an empty page, except that hot_linear is
						// left as it is.
						setListData(new ArrayList(),"一大波商品正在备货中");
					}
				}
				@Override
				public boolean fail(MallProductPageBean data, String json) {
					return false;
				}
			}, MallProductPageBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, IntegrationShop.this);
		}
	}
    /**
     * 轮播
     */
    private void getLunbo()
    {
        // Requests ad space 7 without a network check or loading dialog; the banner, the two grids
        // and the header's place in the list all depend on its success callback.
        Map<String,String> map=new HashMap<String, String>();
        map.put("adspaceId","7");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SHOPDETIAL), map, new IRsCallBack<DetialBean>() {
            @Override
            public void successful(DetialBean data, String s)
            {
                // A fresh list on each answer, so ViewPageAdapter never mixes in entries from an
                // earlier answer.
                imageResId=new ArrayList<>();
                if(data!=null && data.data.size()>0)
                {
                    imageResId.addAll(data.data);
                    // Example: three entries give CORRECT_NUM 3 and FAKE_NUM 30 pages.
                    CORRECT_NUM=imageResId.size();
                    FAKE_NUM=CORRECT_NUM*10;
                    // showSliderImagesView must run before setUI, which uses the adapter and pager
                    // it creates and builds the indicator from imageResId.
                    showSliderImagesView();
                    setUI();
                }else
                {
                    // With no entries the header is still attached for the grids and the score
                    // row; only the banner area is hidden, and the timer is never started.
                    showSliderImagesView();
                    advertLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public boolean fail(DetialBean data, String s) {
                return false;
            }
        },DetialBean.class);
    }
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("99999999 shop");
        // Runs on every resume, so the score is read again from the application's user each time
        // the screen comes back.
        id_numbers.setText(CLApplication.getInstance().getUser_2().getScore() + "");
    }

    /**
     * Binds the header's remaining views, starts the recommended and group-buy requests, hooks up
     * the banner pager and finally adds headView to the list.
     */
    private void showSliderImagesView() {
		advertLayout = (RelativeLayout)headView.findViewById(R.id.advert_layout);
		advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
		mTextView = (TextView) headView.findViewById(R.id.tv_title);
		tui_linear=(LinearLayout)headView.findViewById(R.id.tui_linear);
		hot_linear=(LinearLayout)headView.findViewById(R.id.hot_linear);
		tuan_linear=(LinearLayout)headView.findViewById(R.id.tuan_linear);
		recomm_gradview=(MusicGridView)headView.findViewById(R.id.recomm_gradview);
		groupBy_gridview=(MusicGridView)headView.findViewById(R.id.groupBy_gridview);
        number_linear=(LinearLayout)headView.findViewById(R.id.number_linear);
        record_text=(TextView)headView.findViewById(R.id.record_texts);
        number_linear.setOnClickListener(this);
        record_text.setOnClickListener(this);
		// Both grid requests are started only from here, so they always follow a banner answer.
		doremmmend();
		groupBy();
		viewPageAdapter = new ViewPageAdapter(this);
		advertViewPager.setAdapter(viewPageAdapter);
		advertViewPager.setOnPageChangeListener(this);
		((PullToRefreshListView) getListView()).getRefreshableView().addHeaderView(headView);
	} 
	/**
	 * 团购
	 */
	private void groupBy() {
		// Loads the first ten group-buy products (isRecommend 2) with no paging; a null or empty
		// answer hides the whole section.
		Map<String, String> map = new HashMap<>();
		map.put("isRecommend", "2");
		map.put("limit", "10");
		map.put("start", "0");
		HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.MALLPRODUCTPAGE), map, new IRsCallBack<MallProductPageBean>() {

			@Override
			public void successful(MallProductPageBean data, String json) {
				if(data!=null&&data.getRecords()!=null&&data.getRecords().size()>0){
					tuan_linear.setVisibility(View.VISIBLE);
					// recommendAdapter is shared with doremmmend, so it ends up holding whichever
					// grid's adapter was created last.
					recommendAdapter = new RecommendAdapter(IntegrationShop.this, data.getRecords());
					groupBy_gridview.setAdapter(recommendAdapter);
					groupBy_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> iv, View view, int position, long arg3) {
							// A product with a non-empty url opens it in ShoppingWebActivity;
							// otherwise the detail screen is opened with its id and isRecommend 2.
							String url = data.getRecords().get(position).getUrl();
							if(url!=null&&!url.equals("")){
								startActivity(new Intent(IntegrationShop.this,ShoppingWebActivity.class).putExtra("WEBURL", url));
							}else{
								Intent intent = new Intent(IntegrationShop.this, ShoppingMallDetailActivity.class).putExtra("isRecommend","2").putExtra("id", data.getRecords().get(position).getId());
								startActivity(intent);
							}
						}
					});
				}else{
					tuan_linear.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean fail(MallProductPageBean data, String json) {
                return false;
			}
		}, MallProductPageBean.class);

	}
	/**
	 * 推荐
	 */
	private void doremmmend() {
		// Same request as groupBy but with isRecommend 1; a tap here always opens
		// ShoppingMallDetailActivity by id and never looks at the product's url.
		Map<String, String> map = new HashMap<>();
		map.put("isRecommend", "1");
		map.put("limit", "10");
		map.put("start", "0");
		HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.MALLPRODUCTPAGE), map, new IRsCallBack<MallProductPageBean>() {

			@Override
			public void successful(MallProductPageBean data, String json) {
				if(data!=null&&data.getRecords()!=null&&data.getRecords().size()>0){
					tui_linear.setVisibility(View.VISIBLE);
					recommendAdapter = new RecommendAdapter(IntegrationShop.this, data.getRecords());
					recomm_gradview.setAdapter(recommendAdapter);
					recomm_gradview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> iv, View view, int position, long arg3) {
							Intent intent = new Intent(IntegrationShop.this, ShoppingMallDetailActivity.class).putExtra("id", data.getRecords().get(position).getId());
							startActivity(intent);
						}
					});
				}else{
					tui_linear.setVisibility(View.GONE);
				}
			} 

			@Override
			public boolean fail(MallProductPageBean data, String json) {
				return false;
			}
		}, MallProductPageBean.class);
	 
	}
	/**
	 * Last banner page, set by the timer or by onPageSelected after a swipe or a wrap jump, so the
	 * timer carries on from wherever the pager is.
	 */
	private int mBannerPosition = 0;
	/**
	 * Runs runnable on the main thread; setUI and onDestroy remove its pending posts.
	 */
	final  Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			// Example with CORRECT_NUM 3: from page 28 the next step is 29, which equals FAKE_NUM
			// minus 1, so the pager jumps without animation to page 2, the same entry since 29 % 3
			// = 2, and the next tick animates on to page 3.
			mBannerPosition = (mBannerPosition + 1) % FAKE_NUM;
			if(mBannerPosition==FAKE_NUM-1)
			{
				advertViewPager.setCurrentItem(CORRECT_NUM - 1, false);
			}else {
				advertViewPager.setCurrentItem(mBannerPosition);
			}
			// Reposts itself every 4 seconds until its callbacks are removed.
			handler.postDelayed(this, 4000);
		}
	};
	private void setUI() {
		// Clears any pending tick first, so a repeated banner answer never runs two loops at once.
		handler.removeCallbacks(runnable);
		radioGroup = (ViewGroup) headView.findViewById(R.id.indicator);
		radioGroup.removeAllViews();
		// One indicator dot per real entry, each with a 12-pixel left margin.
		tips = new ImageView[imageResId.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(12, 0, 0, 0);
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.select);
			} else {
				tips[i].setBackgroundResource(R.drawable.select);
			}
			radioGroup.addView(imageView);
		}
		viewPageAdapter.notifyDataSetChanged();
		// Page 0 is an edge that finishUpdate moves to CORRECT_NUM, which shows the same first
		// entry and leaves room to swipe backwards.
		advertViewPager.setCurrentItem(0);
		// The first automatic step comes 4 seconds after the banner is set up.
		handler.postDelayed(runnable, 4000);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so the runnable no longer drives the pager of a destroyed
		// activity.
		handler.removeCallbacks(runnable);
	}

    @Override
    public void onClick(View v) {
        // number_linear and record_texts get this listener in showSliderImagesView; number_linear
        // forwards the number extra this screen was opened with, or null if there was none.
        if(v.getId()==R.id.number_linear)
        {
            startActivity(new Intent(this, IntegrationFirstActivity.class).putExtra("number",number));
        }else if(v.getId()==R.id.record_texts)
        {
            startActivity(new Intent(this,GifiRecordActivity.class));
        }else if(v.getId()==R.id.back_lyt)
        {
            finish();
        }else if(v.getId()==R.id.title_right_ll)
        {
            startActivity(new Intent(this, ExplainActivity.class));
        }
    }

    /**
     * Pager over FAKE_NUM pages that draws each page from imageResId at position modulo
     * CORRECT_NUM, so the real entries repeat ten times over.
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
			// instantiateItem returns the page view itself, so the two objects match only when
			// they are the same instance.
			return arg0 == arg1;
		}
    
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are inflated afresh each time, so a destroyed page is simply removed from the
			// container.
			container.removeView((View) object);
		}
 
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with CORRECT_NUM 3, page 7 shows entry 1.
            final int pos = position % CORRECT_NUM;
            View view = mInflater.inflate(R.layout.viewpage_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            // The image goes through toPicasso and then, when img is non-empty, through
            // toImageLoage as well; an img containing http is used as is, any other is appended to
            // HttpUrl.PIC after a slash.
            Utiles.toPicasso(IntegrationShop.this, imageResId.get(pos).getImg(), imageView);
            if((imageResId.get(pos).img!=null)&&!("".equals(imageResId.get(pos).img)))
            {
                if(imageResId.get(pos).img.indexOf("http")!=-1)
                {
                    Utiles.toImageLoage(imageResId.get(pos).img,imageView);
                }
                else
                {
                    Utiles.toImageLoage(HttpUrl.PIC + "/"+imageResId.get(pos).img,imageView);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty link wins and opens in ShoppingWebActivity; otherwise targetType
                    // picks the screen that receives targetId as id: 1 InformationDetailActivity,
                    // 2 ShoppingMallDetailActivity, 3 VillageTalkFindActiveActivity, 4
                    // VillageTalkFindTopicActivity, 5 NewsDetilsListActivityTest, 11
                    // MusicDetailActivity, 12 VideoDetailActivity, 13 DetailActivity. A targetId
                    // of 0 or any other type makes the tap do nothing.
                    if((imageResId.get(pos).getLink()!=null)&&(!"".equals(imageResId.get(pos).getLink())))
                    {
                        startActivity(new Intent(IntegrationShop.this,ShoppingWebActivity.class).putExtra("WEBURL",imageResId.get(pos).getLink()));
                    }else
                    if((imageResId.get(pos).getTargetType()==1)&&(imageResId.get(pos).getTargetId()!=0))
                    {
                        Intent intent = new Intent(IntegrationShop.this, InformationDetailActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                        startActivity(intent);
                    }else if((imageResId.get(pos).getTargetType()==2)&&(imageResId.get(pos).getTargetId()!=0))
                {
                    Intent intent = new Intent(IntegrationShop.this, ShoppingMallDetailActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                    startActivity(intent);
                }else if((imageResId.get(pos).getTargetType()==3)&&(imageResId.get(pos).getTargetId()!=0))
                {
                    Intent intent = new Intent(IntegrationShop.this, VillageTalkFindActiveActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                    startActivity(intent);
                }else if((imageResId.get(pos).getTargetType()==4)&&(imageResId.get(pos).getTargetId()!=0))
                {
                    Intent intent = new Intent(IntegrationShop.this, VillageTalkFindTopicActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                    startActivity(intent);
                }else if((imageResId.get(pos).getTargetType()==5)&&(imageResId.get(pos).getTargetId()!=0))
                {
                    Intent intent = new Intent(IntegrationShop.this, NewsDetilsListActivityTest.class).putExtra("id", imageResId.get(pos).getTargetId());
                    startActivity(intent);
                }else if((imageResId.get(pos).getTargetType()==11)&&(imageResId.get(pos).getTargetId()!=0))
                    {
                        Intent intent = new Intent(IntegrationShop.this, MusicDetailActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                        startActivity(intent);
                    }else if((imageResId.get(pos).getTargetType()==12)&&(imageResId.get(pos).getTargetId()!=0))
                {
                    Intent intent = new Intent(IntegrationShop.this, VideoDetailActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                    startActivity(intent);
                }else if((imageResId.get(pos).getTargetType()==13)&&(imageResId.get(pos).getTargetId()!=0))
                {
                    Intent intent = new Intent(IntegrationShop.this, DetailActivity.class).putExtra("id", imageResId.get(pos).getTargetId());
                    startActivity(intent);
                }
                }
            });
            container.addView(view);
            return view;
        }

		/**
		 * 前后无限循环：利用FAKE_NUM可以左右滑动，滑到首尾时跳回对应的真实位置。
		 */
		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
			// Example with CORRECT_NUM 3 and FAKE_NUM 30: current item 0 jumps to page 3 and
			// current item 29 jumps to page 2, both without animation and both showing the same
			// entry, since 3 % 3 = 0 and 29 % 3 = 2.
			int position = advertViewPager.getCurrentItem();
			if (position == 0) {
				 position = CORRECT_NUM;
				advertViewPager.setCurrentItem(position, false);
			} else if (position == FAKE_NUM - 1) {
				 position = CORRECT_NUM - 1;
				advertViewPager.setCurrentItem(position, false);
			}
		}
	}
	@Override
	public void onListItemClick(Object obj) {
	}

	@Override
	public void onListItemLongClick(Object obj) {
	}
 
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
 
	@Override
	public void onPageSelected(int position) {
		 // Keeps the timer's position in step with swipes and with the wrap jumps.
		 mBannerPosition = position;
		setImageBackground(mBannerPosition);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
 
	private void setImageBackground(int selectItems) {
		// Reduces the page to the index of its real entry before the dots are set, e.g. page 4
		// with three entries marks dot 1.
		selectItems = selectItems % CORRECT_NUM;
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.select);
			} else {
				tips[i].setBackgroundResource(R.drawable.select);
			}
		}
	}
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(IntegrationShop.this, IntegraltosayActivity.class));
        }
    };
}
