/*
 * Lets the user pick a nearby place as their location. A single AMap fix is taken first; once it
 * carries a city, a POI search over the categories in loc_data runs around that point and fills a
 * pull-to-refresh list, 15 per page, replaced on pull-down and appended on pull-up. Tapping a row
 * writes the city and that row into Util.LOC_ADDRESS and closes the screen. A failed fix shows a
 * settings dialog once per attempt, guarded by flot, and coming back from settings clears the
 * guard and starts a new fix.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.ui.villagetalk.adapter.MyAdapter;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.List;

/**
 * @name：UserLocationActitvty
 * @describe：我的位置，选择按钮 调用高德API接口
 */
public class UserLocationActitvty extends Activity implements PoiSearch.OnPoiSearchListener {

    
   private PullToRefreshListView mListView;
   private MyAdapter mAdapter;
   private List<PoiInfo> dataList;
   /**
    * True when a result should replace the list (first load or pull-down), false when it should be
    * appended (pull-up).
    */
   private boolean doflot=true;
   private PoiSearch.Query query; //查询
   /**
    * Starts at 1, is reset to 1 on pull-down and is incremented on pull-up.
    */
   private int dataNumber=1;//页码
   private ImageView back_image;//返回
    private TextView address_text;
    /**
     * Guards showLogoutDialog so repeated failures show it only once; reset after returning from
     * settings.
     */
    private boolean flot = true;
    /**
     * Pipe-separated category names passed as the POI search type, so the search lists places of
     * these kinds without any keyword.
     */
    private String loc_data = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    /**百度定位*/
    public LocationClient mLocationClient = null;

    /**
     * 高德定位
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * 定位信息
     */
    public AMapLocation location_one;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_location_actitvty);
        //直接初始化list  以及适配器
        mListView = (PullToRefreshListView) findViewById(R.id.loc_list);
        back_image = (ImageView)findViewById(R.id.back_images);
        // The refresh listener chooses between reloading and fetching the next page by which end
        // of the list was pulled.
        mListView.setOnRefreshListener(mRefreshListener);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        // Row taps read location_one, which is already set whenever rows exist, because rows only
        // come from searches that need a fix.
        doclick();
        initLocation();
        // Must follow initLocation, which builds the client that this call uses.
        startLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // Single, high-accuracy fix with reverse geocoding on, because the screen needs getCity
        // and uses only one result.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol for every client in the process,
        // not just for mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位

        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation(){
        // 设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        /**
         *如果onLocationChanged方法中AMapLocation.getErrorCode() = 0，则定位成功，直接通过AMapLocation的对象获取定位结果
         */
        // 启动定位
        locationClient.startLocation();
    }
    /**
     *搜索周边POI
     */

    private void initView() {
        // Searches the page held in dataNumber, which is 1 on the first fix.
        search(dataNumber);
    }

    /**
     * list 的点击事件
     */
    private void doclick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i - 1 maps the click position back to the adapter index one row lower; the
                // stored address is the city, a middle dot, then the string form of the adapter
                // item.
                Util.LOC_ADDRESS=String.valueOf(location_one.getCity()+ "·" + mAdapter.getItem(i - 1));
                // The choice goes back through the static Util.LOC_ADDRESS rather than a result
                // intent, so the caller reads it after this activity finishes.
                finish();
            }
        });
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Closes the loading dialog opened in onLocationChanged, whatever the result.
        ResponseDialog.closeLoading();
        if(poiResult==null)
        {
            mListView.onRefreshComplete();
            return;
        }
        if(doflot)
        {
            // A reload replaces the whole list with this page.
            mAdapter.loadData(poiResult.getPois());
        }
        else
        {
           if(poiResult.getPois()!=null)
           {
               // An empty page on pull-up means there is nothing more to load, which the toast
               // reports.
               if (poiResult.getPois().size() >0) {
                   mAdapter.addData(poiResult.getPois());
               }
               else
               {
                   ToastUtils.ShowToastMessage(R.string.loadall, this);
               }
           }
        }

        // Every non-null result ends the refresh animation here.
        mListView.onRefreshComplete();
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
    /**
     * POI搜索  高德
     * query参数说明：
     * 1、第一个参数为搜索关键字
     * 2、第二个参数为POI搜索类型
     * 3、第三个参数为需要限定搜索区域
     */
    private void search(int num) {
        // Empty keyword and empty city, so the search is limited only by the circle set below.
        query = new PoiSearch.Query("", loc_data, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(15);// 设置每页最多返回多少条poiitem
        query.setPageNum(num);// 设置查询页码
        PoiSearch poiSearch = new PoiSearch(this, query);
        if(location_one!=null)
        {
            // A zero latitude or longitude is treated as having no fix, and no search is sent.
            if(location_one.getLatitude()!=0 &&location_one.getLongitude()!=0) {
                // Radius is in metres, 2000 around the fix; results arrive in onPoiSearched.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location_one.getLatitude(), location_one.getLongitude()), 2000));// 设置搜索区域为以定位点为圆心，其周围2000米范围
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.searchPOIAsyn();
            }
        }
        else
        {
            // No fix yet: a toast, and the refresh is stopped so the list does not stay in its
            // loading state.
            ToastUtils.ShowToastMessage("定位失败", this);
            mListView.onRefreshComplete();
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The label shows the date and time of this pull, abbreviated.
            String label = DateUtils.formatDateTime(UserLocationActitvty.this,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-down restarts from page 1 and replaces the list; pull-up asks for the next page
            // and appends, so after two pull-ups dataNumber is 3.
            if (mListView.isHeaderShown()) {
                doflot = true;
                dataNumber=1;
                search(dataNumber);
            } else if (mListView.isFooterShown()) {
                doflot = false;
                dataNumber++;
                search(dataNumber);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client so no further fix is requested once the activity is gone.
        locationClient.stopLocation();
    }
    /**
     * 高德
     * */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            // A null location is ignored.
            if(loc!=null){
                if (loc.getErrorCode() == 0) {
                    System.out.println( "========1" );
                    location_one=loc;
                    // A fix without a city counts as a failure, because the selected address is
                    // built from the city.
                    if (location_one.getCity()!=null){
                        // The loading dialog is closed in onPoiSearched once the search answers.
                        ResponseDialog.showLoading(UserLocationActitvty.this);
                        initView();
                    }else{
                        if (flot) {
                            showLogoutDialog();
                            System.out.println( "========12" );
                            flot = false;
                        }
                    }
                }else {
                    if (flot) {
                        System.out.println( "========123" );
                        showLogoutDialog();
                        flot = false;
                    }
                }
            }
        }
    };

    /**
     * The positive button only dismisses; the negative button opens the system settings screen
     * under request code 0, which onActivityResult uses to retry.
     */
    private void showLogoutDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("定位失败，是否去设置-应用权限管理中开启定位权限？");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();


            }
        });

        builder.setNegativeButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivityForResult(intent, 0);

            }
        });

        builder.create(false).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 0 is the return from settings: flot is cleared so a new failure can show the
        // dialog again, and a fresh client starts locating.
        switch (requestCode) {
            case 0:
                flot = true;
                System.out.println( "=============定位" );
                initLocation();
                startLocation();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
