/*
 * Drives the village home tab: a pull-to-refresh feed of posts under a header that shows the
 * village background image, villager count, a grid of up to four people and unread badges, plus a
 * button that publishes a post from the gallery or the camera. onCreateView inflates the layout
 * and binds the header. When a token is stored, it reads the user's area id in onclicks and calls
 * dojson to load the header info and the first page. onActivityCreated then fills the same views
 * from the SQLite cache keyed by that area id. Network callbacks write raw JSON back into the
 * cache through dbManager. Static flags read in onResume and EventBus messages trigger reloads or
 * in-place updates of a single post.
 */
package com.belvotia.cunli.ui.villagepage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.CunliSQLite.DBManager;
import com.belvotia.cunli.CunliSQLite.SqliteDataUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.TodPersonAdapter;
import com.belvotia.cunli.adapter.VillageAdapter;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TodPersonBean;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.bean.VillMessageBean;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.convenience.TabConvenienceActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkActivePublishActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.Log;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens to header clicks, and to list scrolling so that voice playback stops once the playing
 * post leaves the screen.
 */
public class VillageFragment extends BaseListFragment implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Together with curposition and idm, this is the post that getNewsDetilsData refreshes when
     * isrefresh is set. idm is the id sent with the detail request, records is the object whose
     * counters are overwritten, and curposition is its index handed to villageAdapter.set.
     */
    private MomentPageBean.Records records;

    public int getCurposition() {
        return curposition;
    }

    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }

    private int curposition;

    public int getIdm() {
        return idm;
    }

    public void setIdm(int idm) {
        this.idm = idm;
    }

    private int idm;

    public MomentPageBean.Records getRecords() {
        return records;
    }

    public void setRecords(MomentPageBean.Records records) {
        this.records = records;
    }

    /**
     * Single cached instance. getNewsDetilsData reads idm, records and curposition through this
     * static reference, so those values must be set on this same instance.
     */
    public static VillageFragment villageFragment;
    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static VillageFragment newInstance() {
        if (villageFragment == null) {
            villageFragment = new VillageFragment();
        }
        return villageFragment;
    }
    public View view;
    private LinearLayout no_login_view;
    private Button btn_login;
    View topView;
    private FrameLayout frame_container;
    private VillageAdapter villageAdapter;
    private TodPersonAdapter todperAdapter;
    private ImageView fabu_img;
    /**
     * Filled by ButterKnife.bind(this, topView), so these fields come from the header layout
     * conven_view, not from view. They are null before that call and again after onDestroyView.
     */
    @Bind(R.id.all_persons)
    LinearLayout all_persons;
    @Bind(R.id.person_grid)
    GridView person_grid;
    @Bind(R.id.villa_back)
    ImageView villa_back;
    @Bind(R.id.mine_text)
    TextView mine_text;
    @Bind(R.id.cunli_info)
    TextView cunli_info;
    @Bind(R.id.manager)
    LinearLayout manager;
    @Bind(R.id.tv_unred)
    TextView mTvUnred;
    @Bind(R.id.vill_name_linear)
    LinearLayout vlinear;
    @Bind(R.id.toperson_linear)
    LinearLayout toperson_linear;
    @Bind(R.id.persons_textview)
    TextView persons_textview;
    @Bind(R.id.cunli_notice)
    RelativeLayout cunli_notice;
    @Bind(R.id.rly_empty_layout)
    RelativeLayout rly_empty_layout;
    @Bind(R.id.head_bottom_view)
    View head_bottom_view;
    @Bind(R.id.org_build_ly)
    LinearLayout org_build_ly;
    @Bind(R.id.top_relyt)
    RelativeLayout top_relyt;
    @Bind(R.id.lly_notice_layout_view)
    LinearLayout lly_notice_layout_view;
    @Bind(R.id.rly_img_layout_view)
    RelativeLayout rly_img_layout_view;
    @Bind(R.id.cun_number)
    TextView cun_number;

    /**
     * Area id of the logged-in user, set in onclicks. It stays 0 until then, and a value of 0
     * skips the cache reads in onActivityCreated and the moment cache write in dojson.
     */
    private int villid;
    private String villname;
    private CrameUtils crameUtils;
    private String picString = null;
    private ArrayList<String> selectedImages;
    public String path = "";
    private DBManager dbManager;
    private SqliteDataUtils sqliteDataUtils;
    /**
     * Screen and status bar heights are taken in getViewHeight and used to size the empty-state
     * placeholder.
     */
    private int screenHigh;
    private int statusbarHigh;
    private int height;
    private int height2;
    private int height3;
    private int firstVisiblePosition;//显示在界面上的第一个item
    private int lastVisiblePosition;
    PullToRefreshListView villageListview;
    /**
     * true means the next moment page replaces the list (pull from the top); false means it is
     * appended (pull from the bottom). onFailure and the offline branch read it to decide whether
     * to undo the num increment.
     */
    boolean flot = true;
    /**
     * Posts shown in the feed. The delete and load-more paths change this list and then call
     * notifyDataSetChanged, relying on the adapter seeing the same list.
     */
    List<MomentPageBean.Records> list = null;
    /**
     * Page counter: 0 is the short first page of 3 posts, and each pull from the bottom adds one
     * page of 10.
     */
    int num = 0;
    /**
     * This class only ever resets these flags to false. A true value seen in onResume triggers one
     * refresh and is then cleared.
     */
    public static Boolean isrefresh = false;
    public static Boolean faburefresh = false;
    public static Boolean upDataImgrefresh = false;
    private NewsDetilBean mNewsDetilBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.village_fragment, container, false);
        // Registered here and unregistered in onDestroy, so onMessageEvent and onEvent receive
        // events between those two calls.
        EventBus.getDefault().register(this);
        no_login_view = (LinearLayout) view.findViewById(R.id.no_login);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        fabu_img = (ImageView) view.findViewById(R.id.fabu_img);
        // The header is inflated without a parent and added to the inner ListView before
        // setAdapter, the order ListView requires on older platform versions.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.conven_view, null);
        frame_container = (FrameLayout) view.findViewById(R.id.frame_container);
        villageListview = (PullToRefreshListView) view.findViewById(R.id.village_listview);
        villageListview.setOnScrollListener(this);
        villageListview.getRefreshableView().addHeaderView(topView);
        // Starts in top-only pull mode. dojson switches to BOTH once posts arrive, which enables
        // load-more from the footer.
        villageListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        villageListview.setOnRefreshListener(mRefreshListener);
        // Must run before any header field is used; person_grid is touched just below.
        ButterKnife.bind(this, topView);
        // list is still null here unless an earlier load filled it; dojson and onActivityCreated
        // replace this adapter once they have data.
        villageAdapter = new VillageAdapter(getActivity(), list);
        todperAdapter = new TodPersonAdapter(getActivity());
        villageListview.setAdapter(villageAdapter);
        // Four columns by default; doperson and onActivityCreated narrow the grid when fewer
        // people come back.
        int i = 4;
        person_grid.setNumColumns(i);
        person_grid.setAdapter(todperAdapter);
        getViewHeight(topView);
        // A stored token selects the logged-in layout; otherwise only the login prompt is shown
        // and its button is wired.
        if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
            frame_container.setVisibility(View.VISIBLE);
            villageListview.setVisibility(View.VISIBLE);
            no_login_view.setVisibility(View.GONE);
            // onclicks runs before dojson because it sets villid, which dojson sends as areaId.
            onclicks();
            dojson();

        } else {
            frame_container.setVisibility(View.GONE);
            villageListview.setVisibility(View.GONE);
            no_login_view.setVisibility(View.VISIBLE);
            btn_login.setOnClickListener(this);
        }
        crameUtils = new CrameUtils();
        selectedImages = new ArrayList<>();
        fabu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabu();
            }
        });
        // doperson and dored run in both branches. When no token is stored, villid is still
        // whatever onclicks last set, 0 on a first creation.
        doperson();
        dored();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both helpers are created here, after onCreateView has already started requests whose
        // success callbacks write through dbManager.
        dbManager = new DBManager(CLApplication.getInstance().getApplicationContext());
        sqliteDataUtils = new SqliteDataUtils(CLApplication.getInstance().getApplicationContext());
        // The cache keys match the ones dojson and doperson write: villid + "name" holds the
        // village info JSON, "login_village" holds the people list, and the bare villid holds the
        // first moment page.
        if (villid != 0 && sqliteDataUtils.queryVillage(villid + "name")!= null) {
            int i = 4;
            if(sqliteDataUtils.queryVillage(villid + "name").getBgImg()!=null && !sqliteDataUtils.queryVillage(villid + "name").getBgImg().equals("")){
                Utiles.toPicasso(getActivity(), sqliteDataUtils.queryVillage(villid + "name").getBgImg(),villa_back);
            }
            persons_textview.setText("已有"+sqliteDataUtils.queryVillage(villid + "name").getVillagerCount()+"个同村人在这里");
            if(sqliteDataUtils.queryLogin_village()!=null){
                // Caps the columns at 4 and gives each column 37dp, e.g. 3 cached people give 3
                // columns and a 111dp wide grid.
                if(sqliteDataUtils.queryLogin_village().data.size() <= 4){
                    i = sqliteDataUtils.queryLogin_village().data.size();
                }
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) person_grid.getLayoutParams();
                person_grid.setNumColumns(i);
                linearParams.width = SystemUtil.dipToPxInt(getActivity(), i * 37);
                todperAdapter.loadData(sqliteDataUtils.queryLogin_village().data);
            }
            // Cached posts are shown at once. With no cached page, the empty placeholder replaces
            // the divider below the header.
            if(sqliteDataUtils.queryMoment_list(""+villid)!= null){
                list = sqliteDataUtils.queryMoment_list(""+villid);
                villageAdapter = new VillageAdapter(getActivity(), list);
                villageListview.setAdapter(villageAdapter);
            }else{
                rly_empty_layout.setVisibility(View.VISIBLE);
                head_bottom_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the empty-state placeholder to fill the screen below the header. It waits for the
     * first global layout, when the header children have real heights, and removes the listener so
     * this runs only once.
     */
    private void getViewHeight(View view) {
        screenHigh= SystemUtil.getScreenHeightWithoutVirtualBar(getActivity());
        statusbarHigh= SystemUtil.getStatusBarHeight(getActivity());
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height= top_relyt.getHeight();
                height2 = lly_notice_layout_view.getHeight();
                height3 = rly_img_layout_view.getHeight();
                int bottom = (int) getResources().getDimension(R.dimen.dimen_150);
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leftover height, e.g. screen 1800 minus status bar 60, header parts 300, 120 and
                // 400, and a bottom margin of 200, gives 720px.
                layoutParams.height = screenHigh -statusbarHigh-height-height2-height3-bottom;
                rly_empty_layout.setLayoutParams(layoutParams);
                // The placeholder stays hidden until a load finds no posts.
                rly_empty_layout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Posts areaId with limit 4. On success it caches the raw JSON under "login_village" for
     * onActivityCreated and resizes the grid the same way that method does. An exception while
     * updating the grid is caught and printed, so it does not escape the callback.
     */
    private void doperson() {
        if (NetUtil.isNetAvailable(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("areaId", "" + villid);
            map.put("limit", "4");
            HttpManager.getDefault()
                    .post(HttpUrl.getUrl(HttpUrl.TORDAY_PERSON), map,
                            new IRsCallBack<TodPersonBean>() {
                                @Override
                                public void successful(TodPersonBean data, String json) {
                                    int i = 4;
                                    if (data != null) {
                                        if (json != null && !"".equals(json)) {
                                            dbManager.insertData("login_village", json);
                                        }
                                        try {
                                            if(data.data != null && data.data.size() > 0) {
                                                // Fewer than four people shrink the column count to
                                                // match, e.g. 2 people give 2 columns and a 74dp
                                                // grid; 4 or more keep 4.
                                                if (data.data.size() <= 4) {
                                                    i = data.data.size();
                                                }
                                                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) person_grid.getLayoutParams();
                                                person_grid.setNumColumns(i);
                                                linearParams.width = SystemUtil.dipToPxInt(getActivity(), i * 37);
                                                todperAdapter.loadData(data.data);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public boolean fail(TodPersonBean data, String json) {
                                    return false;
                                }
                            }, TodPersonBean.class);
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only the idle state is handled, so the check runs once per scroll gesture rather than on
        // every frame.
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int z = 2;
                firstVisiblePosition = absListView.getFirstVisiblePosition();
                lastVisiblePosition = absListView.getLastVisiblePosition();
                // Shifts list positions by 2 to line them up with the adapter's clicked position.
                // E.g. visible 5 to 9 becomes 3 to 7, so a voice playing at position 1 is stopped.
                firstVisiblePosition -= z;
                lastVisiblePosition -= z;
                if (villageAdapter != null) {
                    if (villageAdapter.getClickPlayVoicePostion() < firstVisiblePosition ||
                            villageAdapter.getClickPlayVoicePostion() > lastVisiblePosition) {
                        villageAdapter.stopPlayVoice();
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the tab stops any voice playback, just as onStop does.
        if (hidden) {
            //不在最前端界面显示
            if (villageAdapter != null) {
                villageAdapter.stopPlayVoice();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (villageAdapter != null) {
            villageAdapter.stopPlayVoice();
        }
    }

    /**
     * 发布圈子
     */
    private void fabu() {
        // Each publish starts from an empty selection, which is handed to the image picker as
        // "data".
        if (selectedImages.size() > 0) {
            selectedImages = null;
        }
        selectedImages = new ArrayList<String>();
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(getActivity());
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // From API 23 the picker opens only if the storage read permission is already
                // held. Otherwise a request with code 333 is made and nothing opens; nothing in
                // this class reacts to that code, so the user has to choose again.
                if (Build.VERSION.SDK_INT >= 23) {
                    int REQUEST_CODE_CONTACT = 333;
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    //验证是否许可权限
                    for (String str : permissions) {
                        if (ContextCompat.checkSelfPermission(getActivity(), str) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_CONTACT);
                        } else {
                            //进入相册
                            startActivityForResult(new Intent(getActivity(), ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit", 9), 404);
                        }
                    }
                } else {
                    //进入相册
                    startActivityForResult(new Intent(getActivity(), ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit", 9), 404);
                }
            }
        });
        // Camera option: same permission pattern with CAMERA and request code 222, then
        // crameUtils.camera starts the capture for this fragment.
        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= 23) {
                    int REQUEST_CODE_CONTACT = 222;
                    String[] permissions = {Manifest.permission.CAMERA};
                    //验证是否许可权限
                    for (String str : permissions) {
                        if (ContextCompat.checkSelfPermission(getActivity(), str) != PackageManager.PERMISSION_GRANTED) {
                            //申请权限
                            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_CONTACT);
                        } else {
                            //拍照
                            crameUtils.camera(VillageFragment.this);
                        }
                    }
                } else {
                    crameUtils.camera(VillageFragment.this);
                }
            }
        });
        builder.create(true).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the low 16 bits, the part of the request code that belongs to this fragment when
        // the result is routed through the activity.
        int code = requestCode % 65536;
        switch (code) {
            // 202 is handled as a camera result: the photo path comes from crameUtils.saveFile,
            // and it is added only if that file exists. Otherwise the method returns without
            // publishing.
            case 202:
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        selectedImages.add(path);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            // The picker returns the full selection, which replaces selectedImages; with no data
            // the method returns.
            case 404:
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                } else {
                    return;
                }
                break;
        }
        // Any other request code also reaches this check with the current selection. A non-empty
        // list opens the publish screen with mtype 0.
        if (selectedImages.size() > 0) {
            Intent intent = new Intent(getActivity(), VillageTalkActivePublishActivity.class);
            intent.putStringArrayListExtra("selectedImages", selectedImages);
            intent.putExtra("mtype", 0);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending detail refresh updates only the single tracked post instead of reloading the
        // feed.
        if(isrefresh){
            getNewsDetilsData();
        }
        isrefresh = false;

        // A publish or image update reloads the feed from the first page. Each flag is cleared
        // after use, so one request gives one reload.
        if(faburefresh){
            flot = true;
            num = 0;
            dojson();
        }
        faburefresh = false;

        if(upDataImgrefresh){
            flot = true;
            num = 0;
            dojson();
        }
        upDataImgrefresh = false;
    }

    /**
     * Posts with no parameters and updates the unread badge and the new-villager marker. A null
     * noticeMsg leaves the badge as it was, unlike onEvent, which hides it.
     */
    private void dored() {
        if (NetUtil.isNetAvailable(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            HttpManager.getDefault()
                    .post(HttpUrl.getUrl(HttpUrl.VILL_NO_MESSAGE), map,
                            new IRsCallBack<VillMessageBean>() {
                                @Override
                                public void successful(VillMessageBean data, String json) {
                                    if (data != null) {
                                        if (data.noticeMsg != null) {
                                            if (data.noticeMsg.count > 0) {
                                                mTvUnred.setVisibility(View.VISIBLE);
                                                // Counts above 99 show as "99+", e.g. 120 shows
                                                // "99+" and 7 shows "7".
                                                if (data.noticeMsg.count > 99) {
                                                    mTvUnred.setText("99+");
                                                } else {
                                                    mTvUnred.setText(data.noticeMsg.count + "");
                                                }
                                            } else {
                                                mTvUnred.setVisibility(View.GONE);
                                            }
                                        }
                                        if (data.newVillagerMsg != null) {
                                            if (data.newVillagerMsg.count > 0) {
                                                cun_number.setVisibility(View.VISIBLE);
                                            } else {
                                                cun_number.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public boolean fail(VillMessageBean data, String json) {
                                    return false;
                                }
                            }, VillMessageBean.class);
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }

    @Subscribe
    public void onMessageEvent(String message){
        // If the adapter flagged the delete, the clicked post is removed locally without a
        // request. Otherwise, when a token is stored, the feed is reloaded from the first page.
        if("deleteRefresh".equals(message)){
            if(villageAdapter.isEventBusDelete()){
                list.remove(villageAdapter.getClickPosition());
                villageAdapter.notifyDataSetChanged();
                villageAdapter.setEventBusDelete(false);
            }else{
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                    onclicks();
                    flot = true;
                    num = 0;
                    dojson();
                }
            }
        }
    }

    /**
     * Requests the details of post idm and copies its like, comment and user fields onto records,
     * then puts that object back at curposition through villageAdapter.set. Parse errors are
     * caught and printed; a failure leaves the post unchanged.
     */
    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", villageFragment.getIdm()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSDWTILS), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
                        villageFragment.getRecords().setUps(mNewsDetilBean.getUps());
                        villageFragment.getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                        villageFragment.getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
                        villageFragment.getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                        villageFragment.getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
                        villageAdapter.set(villageFragment.getCurposition(), villageFragment.getRecords());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * 刷新
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        // A pull from the top reloads page 0 and replaces the list; a pull from the bottom
        // advances num and appends the next page.
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Update the LastUpdatedLabel
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Stamps the pull header with the current date and time before the load starts.
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Do work to refresh the list here.
            if (villageListview.isHeaderShown()) {
                flot = true;
                num = 0;
                dojson();
            } else if (villageListview.isFooterShown()) {
                // num is advanced before the request; onFailure and the offline branch in dojson
                // step it back.
                flot = false;
                num++;
                dojson();
            }
        }
    };

    /**
     * Sends two independent requests: one for the village header info and one for a page of posts.
     * Without a network, it only undoes a load-more step and stops the pull animation.
     */
    private void dojson() {
        if (NetUtil.isNetAvailable(getActivity())) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("areaId", "" + villid);
            // Village info: loads the background image when one is given, shows the villager count
            // and caches the raw JSON under villid + "name".
            HttpManager.getDefault()
                    .post(HttpUrl.getUrl(HttpUrl.VILLAGEVIEW), maps,
                            new IRsCallBack<VgDetailBean>() {
                                @Override
                                public void successful(VgDetailBean data, String json) {
                                    if (data != null) {
                                        if(data.getBgImg()!=null && !"".equals(data.getBgImg())){
                                            Utiles.toPicasso(getActivity(),data.getBgImg(),villa_back);
                                        }
                                        persons_textview.setText("已有"+data.getVillagerCount()+"个同村人在这里");
                                        if (json != null && !"".equals(json)) {
                                            dbManager.insertData(villid + "name", json);
                                            Log.i("shitou","获取村信息加入缓存---------------->");
                                        }
                                    }
                                }

                                @Override
                                public boolean fail(VgDetailBean data, String json) {
                                    return false;
                                }
                            }, VgDetailBean.class);
            // Post page, newest first by gmt_post.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("dir", "DESC"));
            params.add(NetUtil.createParam("areaId", villid));
            params.add(NetUtil.createParam("sort", "gmt_post"));
            // Page 0 takes 3 posts from start 0. Page n takes 10 from start (n-1)*10+3, e.g. num 1
            // starts at 3 and num 2 at 13, so pages follow the short first page with no gap.
            if (num == 0) {
                params.add(NetUtil.createParam("limit", 3));
                params.add(NetUtil.createParam("start", "" + num * 10));
            } else {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", "" + ((num - 1) * 10 + 3)));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTPAGE), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        MomentPageBean data = new Gson().fromJson(content, MomentPageBean.class);
                        if (data != null) {
                            // Refresh path: posts replace the list through a new adapter, and only
                            // this first page is cached under the bare villid when villid is not
                            // 0.
                            if(flot){
                                if (data.getRecords().size() > 0) {
                                    villageListview.setMode(PullToRefreshBase.Mode.BOTH);
                                    rly_empty_layout.setVisibility(View.GONE);
                                    head_bottom_view.setVisibility(View.VISIBLE);
                                    list = data.getRecords();
                                    villageAdapter = new VillageAdapter(getActivity(), list);
                                    villageListview.setAdapter(villageAdapter);
                                    if (villid != 0 && content!=null && !"".equals(content)) {
                                        dbManager.insertData(""+villid, content);
                                    }
                                }else{
                                    // No posts on refresh turns off load-more. The visible list is
                                    // cleared and the placeholder shown only when a cached page
                                    // exists.
                                    villageListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    if(sqliteDataUtils.queryMoment_list(""+villid)!= null){
                                        list.clear();
                                        villageAdapter.notifyDataSetChanged();
                                        rly_empty_layout.setVisibility(View.VISIBLE);
                                        head_bottom_view.setVisibility(View.GONE);
                                    }
                                }
                            }else{
                                // Load-more path: new posts are appended; an empty page leaves the
                                // list as it is and shows a "nothing more" toast.
                                if (data.getRecords().size() > 0) {
                                    villageListview.setMode(PullToRefreshBase.Mode.BOTH);
                                    list.addAll(data.getRecords());
                                    villageAdapter.notifyDataSetChanged();
                                }else{
                                    ToastUtils.ShowToastMessage(R.string.nothingload, getActivity());
                                }
                            }
                        }
                        villageListview.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // Only a load-more steps num back, e.g. 2 returns to 1 so the next pull from
                    // the bottom asks for the same page again.
                    if (!flot) {
                        num--;
                    }
                    villageListview.onRefreshComplete();
                }
            });
        } else {
            // Offline: the same rollback as onFailure, and the pull animation is closed.
            if (!flot) {
                num--;
            }
            villageListview.onRefreshComplete();
        }
    }

    /**
     * Reads the area id and name from the current user and wires the header click targets. The
     * village name is shown when known, and the manager entry is revealed only for group id 2. Any
     * exception from that check, including a null user, is caught, leaving the entry in its
     * current state.
     */
    private void onclicks() {
        if (CLApplication.getInstance().getUser_2() != null) {
            villid = CLApplication.getInstance().getUser_2().getAreaId();
            villname = CLApplication.getInstance().getUser_2().getAreaName();
        }
        all_persons.setOnClickListener(this);
        toperson_linear.setOnClickListener(this);
        org_build_ly.setOnClickListener(this);
        cunli_notice.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        manager.setOnClickListener(this);
        cunli_info.setOnClickListener(this);
        mine_text.setOnClickListener(this);
        if (villname != null) {
            mine_text.setText(villname);
        }
        try {
            if (CLApplication.getInstance().getUser_2().getGroupId() == 0x00000002) {
                manager.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // cunli_info and mine_text open the same village info screen, and only when a village name
        // is known.
        switch (view.getId()) {
            case R.id.cunli_info:
                if (villname != null) {
                    startActivity(new Intent(getActivity(), VillageInfoActivity.class).putExtra("villname", villname));
                }
                break;
            case R.id.btn_login:
                // The login screen is started from the host activity so its custom enter and exit
                // animations can be applied.
                getActivity().startActivity(new Intent(getActivity(), RegisterLoginInActivity.class));
                getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                break;
            case R.id.all_persons:
                startActivity(new Intent(getActivity(), VgpeopleActivity.class));
                break;
            case R.id.manager:
                startActivity(new Intent(getActivity(), ManagerManagementActitvty.class));
                break;
            case R.id.mine_text:
                if (villname != null) {
                    startActivity(new Intent(getActivity(), VillageInfoActivity.class).putExtra("villname", villname));
                }
                break;
            case R.id.cunli_notice:
                startActivity(new Intent(getActivity(), VillageNoticeListActivityMain.class));
                break;
            case R.id.toperson_linear:
                startActivity(new Intent(getActivity(), TabConvenienceActivity.class));
                break;
            case R.id.org_build_ly:
                startActivity(new Intent(getActivity(), VillageOrgBuildActivity.class));
                break;
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return null;
    }

    @Override
    public void getData(int pageIndex) {

    }

    @Override
    public void onListItemClick(Object o) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the header fields bound in onCreateView.
        ButterKnife.unbind(this);
    }

    @Subscribe
    public void onEvent(VillMessageBean data) {
        if (data != null) {
            System.out.println("收到---------");
            if (data.noticeMsg != null) {
                if (data.noticeMsg.count > 0) {
                    mTvUnred.setVisibility(View.VISIBLE);
                    if (data.noticeMsg.count > 99) {
                        mTvUnred.setText("99+");
                    } else {
                        mTvUnred.setText(data.noticeMsg.count + "");
                    }
                } else {
                    mTvUnred.setVisibility(View.GONE);
                }
            } else {
                mTvUnred.setVisibility(View.GONE);
            }
            if (data.newVillagerMsg != null) {
                if (data.newVillagerMsg.count > 0) {
                    cun_number.setVisibility(View.VISIBLE);
                } else {
                    cun_number.setVisibility(View.GONE);
                }
            }
        }
    }
}
