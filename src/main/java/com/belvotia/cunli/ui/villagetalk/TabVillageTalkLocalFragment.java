/*
 * Shows a pull-to-refresh feed of posts from users in the signed-in user's home county, or a login
 * prompt when no token is stored. onActivityCreated chooses between the two and starts the first
 * load, getData(int) pages posts from the server into the list, and the row binder built in
 * setListAdapter draws each post with its likes, comments, badges and distance. The binder also
 * sends like and unlike requests and patches that row's record in place. Row taps record
 * curposition and set eventBusDelete, so a later "deleteRefresh" event either removes that one row
 * or reloads the feed, while onResume uses the two static flags to refresh one post through
 * getNewsDetilsData or to reload the whole feed. The fragment is reached through one static
 * instance, which onDestroy clears.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.NearByBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagetalk.adapter.CommentAdapter;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
* 同城消息界面
*/
public class TabVillageTalkLocalFragment extends BaseListFragment {
    /**
     * Root view inflated in onCreateView; onActivityCreated passes it to init so the base class
     * can find the list inside it.
     */
    private View view;
    /**
     * Copied from CLApplication.location at the start of each getData call and stays 0.0 while no
     * location is known; the page request does not include it.
     */
    private Double latitude=0.0;
    private Double longitude=0.0;
    /**
     * Last page response parsed in getData; its records are handed to setListData.
     */
    private NearByBean nearByBean;
    private LinearLayout nolongin;
    private Button btn_login;
    /**
     * Record of the post whose detail area was tapped last. getNewsDetilsData writes refreshed
     * counts into this object through the static instance and then puts it back into the adapter
     * at curposition.
     */
    public NearByBean.Records records;
    /**
     * Replaced by each successful getNewsDetilsData response; its fields are copied onto records.
     */
    private NewsDetilBean mNewsDetilBean;
    private int wh;
    /**
     * Row adapter built in setListAdapter; the code below reaches the list's adapter through the
     * inherited adapter field and casts it to QuickAdapter for set and remove.
     */
    private QuickAdapter mQuickAdapter;
    /**
     * Adapter position of the row whose delete button or detail area was tapped last.
     * onMessageEvent and getNewsDetilsData both act on this position, so it has to be set before
     * either of them runs.
     */
    private int curposition;
    /**
     * Moment id of the last post opened from its detail area; getNewsDetilsData sends it as the
     * "id" parameter.
     */
    private int id;
    /**
     * True from a tap on a row's delete button or detail area until the next "deleteRefresh" event
     * or a cancelled delete dialog. It decides whether that event removes the row at curposition
     * or reloads the whole feed.
     */
    private boolean eventBusDelete = false;
    /**
     * Nothing in this class sets this to true. onResume reads it and resets it to false, so each
     * time it is set it causes exactly one single-post refresh.
     */
    public static Boolean isrefresh=false;
    /**
     * Shared instance handed out by newInstance and cleared in onDestroy.
     */
    public static TabVillageTalkLocalFragment tabVillageTalkLocalFragment;
    /**
     * Works like isrefresh, but a set flag reloads the whole feed on the next onResume.
     */
    public static Boolean faburefresh=false;

    /**
     * Returns null until a row's detail area has been tapped at least once.
     */
    public NearByBean.Records getRecords() {
        return records;
    }

    public void setRecords(NearByBean.Records records) {
        this.records = records;
    }

    /**
     * Lazy singleton: it returns the same object until onDestroy nulls the field, so the row click
     * handlers and getNewsDetilsData that call it reach this fragment while it is alive. After
     * onDestroy the next call builds a fresh fragment.
     */
    public static TabVillageTalkLocalFragment newInstance() {
        if (tabVillageTalkLocalFragment == null) {
            tabVillageTalkLocalFragment =  new TabVillageTalkLocalFragment();
        }
        return tabVillageTalkLocalFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds both the list and the no_login panel; onActivityCreated shows exactly
        // one of them.
        view = inflater.inflate(R.layout.vgtalk_findfragment_judge_login, container, false);
        nolongin= (LinearLayout) view.findViewById(R.id.no_login);
        btn_login= (Button) view.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the login screen with the login enter and exit animations.
                getActivity().startActivity(new Intent(getActivity(), RegisterLoginInActivity.class));
                getActivity().overridePendingTransition(R.anim.to_login_enter,R.anim.to_login_exit);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so this pairing must stay balanced.
        EventBus.getDefault().register(this);
        mNewsDetilBean = new NewsDetilBean();
        // Target width computed from 100 through SystemUtil.getGoalWidth.
        wh= SystemUtil.getGoalWidth(100, getActivity());
        // init binds the list with id listview inside the inflated view, and the next call turns
        // on both pull-down and pull-up loading.
        init(view, R.id.listview);
        setPullToRefreshListViewModeBOTH();
        // A stored token counts as signed in. Without one the list is hidden and only the login
        // prompt shows, and no request is sent.
        if(PreferencesUtils.getString(getActivity(),CLConfig.TOKEN)!=null) {
            getListView().setVisibility(View.VISIBLE);
            nolongin.setVisibility(View.GONE);
            try {
                // A countyId of 0 means no hometown is set, so the list shows the "fill in your
                // hometown" message instead of loading. Any exception while reading the user falls
                // back to the same message.
                if (CLApplication.getInstance().getUser_2().getCountyId()!=0) {
                    getData();
                }else {
                    setListData(new ArrayList(), "无法查看同乡人的动态\n你没有填写家乡，请到资料页去完善");
                }
            }catch (Exception e){
                setListData(new ArrayList(), "无法查看同乡人的动态\n你没有填写家乡，请到资料页去完善");
            }
        }else {
            getListView().setVisibility(View.GONE);
            nolongin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The single-post refresh runs before the flag is cleared, and both flags are cleared
        // whether or not they were set.
        if (isrefresh){
            getNewsDetilsData();
        }
        isrefresh=false;
        // A set faburefresh reloads the whole feed from the server.
        if (faburefresh){
            getData();
        }
        faburefresh=false;
    }

    //订阅消息
    @Subscribe
    public void onMessageEvent(String event) {
        // Only the "deleteRefresh" string is acted on. With eventBusDelete set, the row at
        // curposition is dropped locally without another request. Otherwise the feed reloads,
        // using the same county check as onActivityCreated. Opening a detail page also sets the
        // flag, so a delete posted while that page is open removes the row that was opened.
        if("deleteRefresh".equals(event)){
            if (eventBusDelete){
                System.out.print("***TabVillageTalkLocalFragment点击");
                ((QuickAdapter) adapter).remove(curposition);
                // Cleared so a later "deleteRefresh" not tied to a tap reloads the feed instead of
                // removing another row.
                eventBusDelete = false;
            }else {
                System.out.print("***TabVillageTalkLocalFragment未点击刷新");
                try {
                    if (CLApplication.getInstance().getUser_2().getCountyId() != 0) {
                        getData();
                    } else {
                        setListData(new ArrayList(), "无法查看同乡人的动态\n你没有填写家乡，请到资料页去完善");
                    }
                } catch (Exception e) {
                    setListData(new ArrayList(), "无法查看同乡人的动态\n你没有填写家乡，请到资料页去完善");
                }
            }
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        // convert runs for every row that is drawn and sets each view's state again, because row
        // views are recycled between posts.
        mQuickAdapter = new QuickAdapter<NearByBean.Records>(getActivity(),
                R.layout.vgtalk_redian_pics_item) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final NearByBean.Records item) {
                helper.setText(R.id.send_address_tv, item.getAreaName())
                        .setText(R.id.send_time_tv, Tools.formatTime(item.getGmtPost() + ""));
                // Names that look like mobile numbers are masked, keeping the first three and last
                // four digits, so "13812345678" becomes "138****5678".
                if( Util.isMobileNO(item.getRealName())){
                    helper.setText(R.id.name_tv, item.getRealName().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
                }else {
                    helper.setText(R.id.name_tv, item.getRealName());
                }

                // Shows the admin badge and the lawyer badge only when the matching flags are set
                // on the post.
                if (item.isVillageAdmin()){
                    helper.setVisible(R.id.iv_manage_persion,true);
                }else {
                    helper.setVisible(R.id.iv_manage_persion,false);
                }

                if (item.isLawer()){
                    helper.setVisible(R.id.iv_law_person,true);
                }else {
                    helper.setVisible(R.id.iv_law_person,false);
                }

                // The delete button appears only on the signed-in user's own posts. The tap stores
                // the row position and sets the flag before the dialog opens, so the event posted
                // after a successful delete removes this row.
                if (CLApplication.getInstance().getUser_2().getId() == item.getUid()) {
                    helper.setVisible(R.id.del_tv, true);
                    helper.getView(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curposition = helper.getPosition();
                            eventBusDelete = true;
                            showDeleteDialog(item.getId());
                        }
                    });
                } else helper.setVisible(R.id.del_tv, false);
                // Tapping the place name opens the village page for the post's areaId, and tapping
                // the name or the avatar opens the author's user page.
                helper.getView(R.id.send_address_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", item.getAreaId()));
                    }
                });
                helper.getView(R.id.name_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", item.getUid()));
                    }
                });
                helper.getView(R.id.img_avatar_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", item.getUid()));
                    }
                });


                // Stores the post, its id and its position, and sets the flag, before opening the
                // detail screen. That lets a later isrefresh pass refresh this row, and lets a
                // delete made from the detail screen remove it.
                helper.getView(R.id.rl_seeDetils).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        curposition = helper.getPosition();
                        eventBusDelete = true;
                        TabVillageTalkLocalFragment.newInstance().setRecords(item);
                        id = item.getId();
                        Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
                        intent.putExtra("from", "TabVillageTalkLocalFragment");
                        intent.putExtra("id", item.getId());
                        intent.putExtra("uid",item.getUid());
                        context.startActivity(intent);
                    }
                });

                // Distance is shown only when the post has a nonzero longitude and a current
                // location with a nonzero latitude. Util.Distance receives longitude then latitude
                // for both points.
                if (item.getLng() != 0.0 && CLApplication.location != null && CLApplication.location.getLatitude() != 0.0) {
                    Double distance = Util.Distance(CLApplication.location.getLongitude(),
                            CLApplication.location.getLatitude(),
                            item.getLng(), item.getLat());
                    helper.setVisible(R.id.distance_tv, true);
                    helper.setText(R.id.distance_tv,Tools.distance(distance));
                }else {
                    helper.setVisible(R.id.distance_tv,false);
                }

                // A null or empty avatar URL shows the default avatar drawable.
                if(item.getUserImg() !=null && !"".equals(item.getUserImg())) {
                    ImageloaderDisplayRoundImg.show(item.getUserImg(), (ImageView) helper.getView(R.id.img_avatar_iv));
                }else{
                    helper.setImageResource(R.id.img_avatar_iv,R.drawable.friends_noiv);
                }
                // Proximity tags for other users' posts: a matching areaId replaces the address
                // with the same-village tag, otherwise a matching townId shows the address with
                // the same-town tag, and otherwise no tag shows. Own posts show the address and no
                // tags. If an exception is thrown, the views keep whatever state they had last.
                try {
                    if (CLApplication.getInstance().getUser_2().getId() != item.getUid()) {
                        if (CLApplication.getInstance().getUser_2().getAreaId() == item.getAreaId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(View.GONE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        } else if (CLApplication.getInstance().getUser_2().getTownId() == item.getTownId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        }
                    }else{
                        helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                        helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                        helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                    }
                }catch (Exception e){}

                // Gender 1 shows the male icon; any other value, and null, shows the female icon.
                if (item.getGender() != null) {
                    if (item.getGender() == 1) {
                        helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
                    } else {
                        helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
                    }
                } else {
                    helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
                }

                // The bottom likes and comments block is hidden only when both the like count and
                // the comment count are zero.
                if (item.getUps()==0&&item.getCommentCount()==0){
                    helper.setVisible(R.id.vgbottom_lyt,false);
                }else{
                    helper.setVisible(R.id.vgbottom_lyt,true);

                    if (item.getUps()==0){
                        helper.setVisible(R.id.allups_relyt,false);
                    }else{
                        helper.setVisible(R.id.allups_relyt,true);
                    }

                    // The gap between likes and comments needs both a non-empty comment list and
                    // at least one like.
                    if (item.getMomentUserComment()!=null&&item.getMomentUserComment().size()>0&&item.getUps()>0){
                        helper.setVisible(R.id.upsandcpmmentgap_view,true);
                    }else{
                        helper.setVisible(R.id.upsandcpmmentgap_view,false);
                    }

                    // Because && binds tighter than ||, this shows when the comment list is
                    // non-empty, or when commentCount > 0 and ups > 0. For example, an empty list
                    // with commentCount 3 and ups 0 hides the gap.
                    if (item.getMomentUserComment()!=null&&item.getMomentUserComment().size()>0||item.getCommentCount()>0&&item.getUps()>0){
                        helper.setVisible(R.id.allcommentsgap_view,true);
                    }else{
                        helper.setVisible(R.id.allcommentsgap_view,false);
                    }

                }

                // A new avatar adapter is built on every bind, so avatars from a recycled row are
                // never carried over.
                final QuickAdapter<MomentUserPic> img_adapter = new QuickAdapter<MomentUserPic>(context, R.layout.simple_gallery_vgtalkups_image) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, MomentUserPic item) {
                        Utiles.toImageLoage(item.getUserImg(), (ImageView) helper.getView(R.id.image_iv));
                    }
                };
                // For 1 to 8 likes with avatars present: fewer avatars than likes gives "等N人赞"
                // (for example 2 avatars and 5 likes), and an equal count gives "N人赞". With no
                // avatars it gives "共N人赞".
                if (item.getUps()!=0) {
                    if (item.getUps()<9){
                         if (item.getMomentUserPic()!=null&&item.getMomentUserPic().size()!=0){
                             if (item.getMomentUserPic()!=null&&item.getMomentUserPic().size()<item.getUps()){
                                 helper.setText(R.id.allups_tv, "等"+item.getUps()+ "人赞");
                             }else if (item.getMomentUserPic()!=null&&item.getMomentUserPic().size()==item.getUps()){
                                 helper.setText(R.id.allups_tv, item.getUps() + "人赞");
                             }
                         }else{
                             helper.setText(R.id.allups_tv, "共" + item.getUps() + "人赞");
                         }
                    }
                    // Above 8 likes, the label is "等N人赞" when any avatars are present and "共N人赞"
                    // when none are.
                    if (item.getUps()>8){
                        if (item.getMomentUserPic()!=null&&item.getMomentUserPic().size()!=0){
                            if (item.getMomentUserPic()!=null||item.getMomentUserPic().size()<8){
                                helper.setText(R.id.allups_tv, "等"+item.getUps()+ "人赞");
                            }
                        }else{
                            helper.setText(R.id.allups_tv, "共" + item.getUps() + "人赞");
                        }
                    }


                    // Tapping the like label opens the full list of likers for this moment.
                    helper.getView(R.id.allups_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, AllPraiseActivity.class);
                            intent.putExtra("momentId",item.getId());
                            context.startActivity(intent);
                        }
                    });



                    // The avatar grid is bound only when the post has likes.
                    final FullSizeGridView images_grid_ups = (FullSizeGridView) helper.getView(R.id.images_grid_ups);
                    images_grid_ups.setAdapter(img_adapter);

                    // At most 8 avatars are shown. The grid gets one column per avatar and 27dp of
                    // width per avatar, so 5 avatars give 5 columns and 135dp.
                    List<MomentUserPic> list = new ArrayList<>();
                    if (item.getMomentUserPic()!=null&&item.getMomentUserPic().size()>0){
                        helper.setVisible(R.id.images_grid_ups,true);
                        int length = 0;
                        if (item.getMomentUserPic().size()>8){
                            length = 8;
                        }else{
                            length = item.getMomentUserPic().size();
                        }
                        // reset width
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) images_grid_ups.getLayoutParams();
                        images_grid_ups.setNumColumns(length);
                        // The width is changed on the grid's existing layout params object.
                        linearParams.width = SystemUtil.dipToPxInt(getActivity(), 27 * length);
                        for (int i = 0; i < length; i++) {
                            list.add(item.getMomentUserPic().get(i));
                        }
                        img_adapter.addAll(list);
                        // Tapping an avatar opens that liker's user page, using the uid from the
                        // post's avatar list at the tapped position.
                        images_grid_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == item.getMomentUserPic().size()) {
                                    Intent intent = new Intent(context, AllPraiseActivity.class);
                                    intent.putExtra("momentId",id);
                                    context.startActivity(intent);
                                    return;
                                } else {
                                    context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", item.getMomentUserPic().get(position).getUid()));
                                }
                            }
                        });
                        // Touches that land outside any grid cell report false.
                        images_grid_ups.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {

                            @Override
                            public boolean onTouchInvalidPosition(int motionEvent) {
                                return false;
                            }
                        });
                    }else{
                        // Posts with likes but no avatars hide the grid.
                        helper.setVisible(R.id.images_grid_ups,false);
                    }
                }


                // At most 10 comments are shown, so a post with 14 gives the first 10. The adapter
                // is set even when the list is empty, which clears comments left from a recycled
                // row.
                final List<MomentUserComment> list_comments = new ArrayList<>();
                if (item.getMomentUserComment()!=null&&item.getMomentUserComment().size()>0) {
                    int commentLimit = item.getMomentUserComment().size();
                    if (item.getMomentUserComment().size() > 10) {
                        commentLimit = 10;
                    } else {
                        commentLimit = item.getMomentUserComment().size();
                    }
                    for (int i = 0; i < commentLimit; i++) {
                        list_comments.add(item.getMomentUserComment().get(i));
                    }
                }
                CommentAdapter commentAdapter = new CommentAdapter(context, list_comments);
                ScrollViewListview list_ups = (ScrollViewListview) helper.getView(R.id.comments_list);
                list_ups.setAdapter(commentAdapter);

                // The "查看全部评论" label shows the server's total commentCount, not the number of
                // comments shown in the list.
                if (item.getCommentCount()>0) {
                    helper.getView(R.id.allcomments_tv).setVisibility(View.VISIBLE);
                    helper.setText(R.id.allcomments_tv, "查看全部评论·" + item.getCommentCount());
                    helper.getView(R.id.allcomments_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }else{
                    helper.getView(R.id.allcomments_tv).setVisibility(View.GONE);
                }

                // The like button is enabled again on each bind, and its image follows the post's
                // current liked state.
                final CheckedImageView view = (CheckedImageView) helper.getView(R.id.ups_iv);
                view.setEnabled(true);
                if (item.getIsHasLike()) {
                    view.setImageResource(R.drawable.like_press);
                } else {
                     view.setImageResource(R.drawable.video_like_btn_normal);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network connection only a toast shows and no request is sent.
                        if (NetUtil.isNetAvailable(context)) {
                            // On the user's own post the button opens the liker list instead of
                            // toggling a like.
                            if (item.getUid()==CLApplication.getInstance().getUser_2().getId()){
                                Intent intent = new Intent(context, AllPraiseActivity.class);
                                intent.putExtra("momentId",item.getId());
                                context.startActivity(intent);
                            }else{
                                // The post is already liked, so this branch plays the unlike
                                // animation and sends the unlike request.
                                if (item.getIsHasLike()) {
                                    Util.updownAnim(view, 2);
                                    // The button stays disabled while the request is in flight, to
                                    // stop double toggles. It is re-enabled once the request
                                    // answers or fails.
                                    view.setEnabled(false);
                                    // The callback is attached before cancelup sends the request.
                                    final ZanClassCallBack zan = new ZanClassCallBack();
                                    zan.setOnCallback(new ZanClassCallBack.Callback() {
                                        @Override
                                        public void onSuccess(String content) {
                                            view.setEnabled(true);
                                            try {
                                                System.out.println(content);
                                                Gson gson = new Gson();
                                                // A null bean, which Gson returns for empty input,
                                                // leaves everything as it was apart from the button
                                                // being enabled again.
                                                TokenBean bean = gson.fromJson(content, TokenBean.class);
                                                if (bean != null) {
                                                    if (bean.getResult()) {
                                                        view.setEnabled(true);
                                                        view.setChecked(false);
                                                        // Local state mirrors the server: one like fewer,
                                                        // the liked flag cleared, and the user's own avatar
                                                        // entries dropped from the list by uid.
                                                        item.setUps(item.getUps() - 1);
                                                        item.setIsHasLike(false);
                                                        MomentUserPic momentUserPic = new MomentUserPic();
                                                        momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                        momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                        if (item.getMomentUserPic() != null) {
                                                            for (int i=0;i<item.getMomentUserPic().size();i++) {
                                                                if (item.getMomentUserPic().get(i).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                                                    item.getMomentUserPic().remove(item.getMomentUserPic().get(i));
                                                                }
                                                            }
                                                        }
                                                        // The row is redrawn from the updated item after
                                                        // 1300 ms, and convert then rebuilds the label, the
                                                        // avatar grid and the button image.
                                                        new Handler().postDelayed(new Runnable() {
                                                            public void run() {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }, 1300);
                                                    } else {
                                                        // When the result is false, the error text is looked
                                                        // up from the bean's data through SystemParams and
                                                        // shown as a toast.
                                                        SystemParams.getInstance();
                                                        String msg = SystemParams.getErrorMsg(bean.getData());
                                                        ToastUtils.ShowToastMessage(msg, context);
                                                    }
                                                }
                                            } catch (JsonSyntaxException e) {
                                                // A malformed response shows the unlike-failed toast
                                                // and changes nothing in the local state.
                                                ToastUtils.ShowToastMessage("取消点赞失败", context);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onFailure(String content) {
                                            // On a network failure the button is enabled again and
                                            // the local like state is left untouched.
                                            view.setEnabled(true);
                                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                        }
                                    });
                                    zan.cancelup(item.getId());
                                } else {
                                    // The post is not liked yet, so this branch plays the like
                                    // animation and sends the like request.
                                    Util.updownAnim(view, 1);
                                    view.setEnabled(false);
                                    final ZanClassCallBack zan = new ZanClassCallBack();
                                    zan.up(item.getId());
                                    zan.setOnCallback(new ZanClassCallBack.Callback() {
                                        @Override
                                        public void onSuccess(String content) {
                                            view.setEnabled(true);
                                            try {
                                                System.out.println(content);
                                                Gson gson = new Gson();
                                                TokenBean bean = gson.fromJson(content, TokenBean.class);
                                                // On success the like count goes up by one, the
                                                // liked flag is set, and the user's own avatar is
                                                // appended, creating the avatar list if the post had
                                                // none.
                                                if (bean.getResult()) {
                                                    view.setEnabled(true);
                                                    view.setChecked(true);
                                                    item.setUps(item.getUps() + 1);
                                                    item.setIsHasLike(true);
                                                    MomentUserPic momentUserPic = new MomentUserPic();
                                                    momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                    momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                    if (item.getMomentUserPic() != null) {
                                                        item.getMomentUserPic().add(momentUserPic);
                                                    } else {
                                                        List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
                                                        momentUserPics.add(momentUserPic);
                                                        item.setMomentUserPic(momentUserPics);
                                                    }
                                                    // As with unlike, the row is redrawn from the
                                                    // updated item after 1300 ms.
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }, 1300);
                                                } else {
                                                    SystemParams.getInstance();
                                                    String msg = SystemParams.getErrorMsg(bean.getData());
                                                    ToastUtils.ShowToastMessage(msg, context);
                                                }
                                            } catch (JsonSyntaxException e) {
                                                // A malformed response shows the like-failed toast.
                                                ToastUtils.ShowToastMessage("点赞失败", context);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onFailure(String content) {
                                            view.setEnabled(true);
                                            ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Shown when the like button is tapped without a network connection.
                            ToastUtils.ShowToastMessage(R.string.nonet, context);
                        }
                    }
                });

            }
        };
        // Returned to the base list fragment, which uses it as the list's adapter.
        return mQuickAdapter;
    }




    /*
    获取网络数据
     */
    @Override
    public void getData(int index) {
        // The stored coordinates are updated only when a location exists; otherwise they keep
        // their previous values.
        if (CLApplication.location!=null) {
            latitude = CLApplication.location.getLatitude();
            longitude = CLApplication.location.getLongitude();
        }
        if (NetUtil.isNetAvailable(getActivity())){
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // dir and sort are sent empty, and countyId limits the page to the user's home county.
            // If reading the county throws, that parameter is left out and the request is still
            // sent.
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("sort", ""));
            try {
                params.add(NetUtil.createParam("countyId", CLApplication.getInstance().getUser_2().getCountyId()));
            }catch (Exception e){}
            // Paging: index 0 asks for 3 records from start 0, and every later index asks for 10
            // records after those first 3. So index 1 starts at 3 and index 2 starts at 13.
            if (index==0) {
                params.add(NetUtil.createParam("limit", 3));
                params.add(NetUtil.createParam("start", index * 10 + ""));
            }else{
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", ((index-1) * 10+3) + ""));
            }
            RequestParams requestParams=new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTPAGE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson=new Gson();
                        // After parsing, the county is checked again, so a user whose countyId is
                        // now 0 sees the hometown message instead of the results.
                        nearByBean=gson.fromJson(content, NearByBean.class);
                         try {
                            if (CLApplication.getInstance().getUser_2().getCountyId()!=0) {
                                setListData(nearByBean.getRecords(), "你的同乡没有发布过动态");
                            }else{
                                setListData(new ArrayList(), "无法查看同乡人的动态\n你没有填写家乡，请到资料页去完善");
                            }
                        } catch (Exception e) {
                            setListData(new ArrayList(), "无法查看同乡人的动态\n你没有填写家乡，请到资料页去完善");
                        }
                    }catch (Exception e){
                        // A parse failure, or any other exception in this block, shows an empty
                        // list with the "no posts from your fellow villagers" message.
                        setListData(new ArrayList(), "你的同乡没有发布过动态");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request shows the same empty state as an empty result.
                    setListData(new ArrayList(), "你的同乡没有发布过动态");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }else {
            // Without a network connection the list is emptied and shows the no-network text, and
            // a toast appears as well.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
            setListData(new ArrayList(), getString(R.string.nonet));
        }
    }
    /**
     * Row taps are handled by the view listeners set in convert, so this does nothing.
     */
    @Override
    public void onListItemClick(Object o) {

    }

    /**
     * Fetches one post by id, copies its likes, avatars, liked flag, comment count and comments
     * onto records, and replaces the adapter item at curposition. It relies on id, records and
     * curposition all being set by the same detail tap. Any exception, including records being
     * null, is swallowed and leaves the row unchanged.
     */
    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(getActivity())){
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", id));
            RequestParams requestParams=new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSDWTILS), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);

                        // The fields are written through the static instance, which is this
                        // fragment while it is alive.
                        TabVillageTalkLocalFragment.newInstance().getRecords().setUps(mNewsDetilBean.getUps());
                        TabVillageTalkLocalFragment.newInstance().getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                        TabVillageTalkLocalFragment.newInstance().getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());

                        TabVillageTalkLocalFragment.newInstance().getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                        TabVillageTalkLocalFragment.newInstance().getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());

                        ((QuickAdapter)adapter).set(curposition, TabVillageTalkLocalFragment.newInstance().getRecords());
                    } catch (Exception e) {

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
        }else {
            // Without a network connection only a toast shows, and the row keeps its old counts.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }


    /**
     * The button labelled "取消" (cancel) sits in the positive slot and clears eventBusDelete, so a
     * later "deleteRefresh" reloads the feed instead of removing this row. The "确认删除" (confirm
     * delete) button sends the delete request.
     */
    private void showDeleteDialog(final int id){
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(getActivity());
        builder.setMessage("确定要删除该动态吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                eventBusDelete = false;
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToDeleteDynamicState(id);
                dialog.dismiss();
            }
        });
        builder.create(false).show();
    }

    /**
     * Sends the delete request for one moment. A true result shows a toast and posts
     * "deleteRefresh", which onMessageEvent turns into removing the row at curposition because
     * eventBusDelete is still set. A false result, a parse error or a network failure leaves the
     * list unchanged with no message.
     */
    private void goToDeleteDynamicState(final int dong_tai_id) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", dong_tai_id));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        BaseResponseBean bean = gson.fromJson(content, BaseResponseBean.class);
                        if (bean.getResult()) {
                            ToastUtils.ShowToastMessage("删除成功", getActivity());
                            // The event goes to every registered subscriber of String events, not
                            // only to this fragment.
                            EventBus.getDefault().post("deleteRefresh");
                        }
                    }catch (Exception e){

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
        } else {
            // Without a network connection no request is sent, and eventBusDelete stays set.
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
        }
    }



    /**
     * 图片浏览
     *
     * @param current_position 当前位置
     * @param image_urls       图片
     */
    protected void imageBrower(int current_position, ArrayList<String> image_urls) {
        // Opens the image pager on the given URL list at the given index, with request code 100.
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", image_urls);
        intent.putExtra("image_index", current_position);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onActivityCreated. Clearing the static
        // instance makes the next newInstance build a fresh fragment.
        EventBus.getDefault().unregister(this);
        if (tabVillageTalkLocalFragment != null) {
            tabVillageTalkLocalFragment =  null;
        }
    }
}
