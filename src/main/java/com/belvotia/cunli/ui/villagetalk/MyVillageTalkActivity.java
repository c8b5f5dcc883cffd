/*
 * Lists the signed-in user's own posts from "op_topic_help_list.php", ten per page. Each post
 * shows emoji-rendered text, counts, an image grid and a delete icon. The delete icon stores the
 * row's item id and topic type in fields, and the confirm dialog reads them and calls delete.
 * delete maps the topic type to a server delete code and reloads the list on success. Tapping a
 * row opens TimelineDetailActivity with a detail type chosen from the topic type. Tapping a
 * thumbnail opens ImagePagerActivity on the full-size pictures.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatui.utils.SmileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.TopicResponseBean;
import com.belvotia.cunli.ui.BaseListActivityWithSlideToExit;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.view.TextViewFixTouchConsume;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**我的村里详情
 */

public class MyVillageTalkActivity extends BaseListActivityWithSlideToExit implements View.OnClickListener {
    /**
     * Screen-level views found in the activity layout; the adapter looks up row views with the
     * same ids separately, and its local iv_remove shadows this field.
     */
    private LinearLayout comment_num_layt;
    private ImageView iv_remove;
    private View rootView;
    /**
     * Delete code sent to the server, recomputed in delete() before each request: 3 for topic type
     * 1, 4 for any other.
     */
    private int type = 3;
    /**
     * Topic type of the row last tapped for deletion or opening; the confirm dialog reads it when
     * pressed.
     */
    private int type1 =1 ;
    /**
     * Overwritten on every row bind, so it holds the id of the row bound most recently; cancle()
     * sends it.
     */
    private String itemid;
    /**
     * Item id captured when a delete icon is tapped, passed to delete() on confirm.
     */
    private String itemid1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village);

        TextView view = (TextView) findViewById(R.id.title_tv);

        findViewById(R.id.title_ll_back).setOnClickListener(this);

        comment_num_layt = (LinearLayout) findViewById(R.id.comment_num_layt);
        iv_remove = (ImageView) findViewById(R.id.iv_remove);

        init(R.id.help_listview);
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    /**
     * Deletes the item in itemid with fixed delete code 4 and closes the screen on success,
     * showing a loading dialog that onFinish closes.
     */
    private void cancle() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            final List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemid));
            params.add(NetUtil.createParam("type", 4));
            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_article.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    BaseResponseBean bean = JsonUtil.getBaseResponseBean(content);
                    if ("del_article".equals(bean.getResponse())) {
                        ToastUtils.ShowToastMessage("删除我的乡情成功", MyVillageTalkActivity.this);
                        finish();
                    } else {
                        ToastUtils.ShowToastMessage(bean.getError().getText(), MyVillageTalkActivity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<TopicResponseBean.Topic>(this, R.layout.list_item_myhelp_detail) {
            @Override
            protected void convert(BaseAdapterHelper helper, final TopicResponseBean.Topic item) {
                // Converts the introduction into a Spannable so SmileUtils can render emoji codes
                // as images.
                final Spannable spanss = SmileUtils.getSmiledText(this.context, item.getIntroduce());
                final ImageView img_avatar = (ImageView) helper.getView().findViewById(R.id.img_avatar);
                final LinearLayout layout = (LinearLayout) helper.getView().findViewById(R.id.comment_num_layt);
                final ImageView iv_remove = (ImageView) helper.getView().findViewById(R.id.iv_remove);

                // A new listener is attached on every bind and captures this row's item, so a
                // recycled row deletes the topic it currently shows.
                iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type and id go into fields before the dialog opens; if a second dialog
                        // is opened first, its values are the ones confirmed.
                        type1 = item.getType();
                        AlertDialog.Builder builder=new AlertDialog.Builder(MyVillageTalkActivity.this);
                        itemid1 = item.getItemid();


                        builder.setTitle("删除");

                        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(itemid1, type1);
                                dialog.dismiss();
                            }

                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog mAlertDialog= builder.create();
                        mAlertDialog.setCanceledOnTouchOutside(true);
                        builder.show();
                    }
                });


                TextViewFixTouchConsume content = (TextViewFixTouchConsume) helper.getView().findViewById(R.id.content);

                content.setText(spanss, TextView.BufferType.SPANNABLE);
                helper.setText(R.id.tv_name, item.getTruename())
                        .setText(R.id.send_time, item.getAddtime())
                        .setText(R.id.comment_num, item.getCommentcount() == 0 ? "评论": String.valueOf(item.getCommentcount()))
                        .setText(R.id.prase_num, item.getLook() == 0 ? "赞" : String.valueOf(item.getLook()))
                        .setVisible(R.id.detele_my,false);
                ImageloaderDisplayRoundImg.show(item.getTxpic(),img_avatar);
                final List bigpics = item.getBig_pics();


                itemid = item.getItemid();
                // The grid is hidden for a null or empty pics list; otherwise a new adapter per
                // bind fills it with the thumbnail URLs.
                if (item.getPics() == null || item.getPics().size() == 0) {
                    helper.setVisible(R.id.images_grid, false);
                } else {
                    helper.setVisible(R.id.images_grid, true);
                    FullSizeGridView gridView = (FullSizeGridView) helper.getView(R.id.images_grid);
                    QuickAdapter<String> adapter = new QuickAdapter<String>(MyVillageTalkActivity.this, R.layout.simple_gallery_image_topic) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, String item) {
                            ImageLoader.getInstance().displayImage(item, (ImageView) helper.getView(R.id.image));
                        }
                    };
                    gridView.setAdapter(adapter);
                    adapter.addAll(item.getPics());

                    gridView.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
                        @Override
                        public boolean onTouchInvalidPosition(int motionEvent) {
                            return false;
                        }
                    });

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                            // Opens the pager at the tapped index in big_pics, so big_pics must
                            // run parallel to pics; the cast needs an ArrayList at runtime, which
                            // Gson builds for List fields by default.
                            imageBrower(index, (ArrayList<String>) bigpics);
                        }
                    });
                }

            }
        };
    }
    /**
     * Maps topic type to a delete code, e.g. type 1 sends 3 and type 2 sends 4, then reloads the
     * list when the response echoes "del_article".
     */
    private void delete(final String itemid,final int type1){
        if(type1 ==1){
            type = 3;
        } else {
            type = 4;
        }
        if (NetUtil.isNetAvailable(this)) {
            final List<NameValuePair> paramList = new ArrayList<>();
            paramList.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));//userid
            paramList.add(NetUtil.createParam("itemid", itemid));
            paramList.add(NetUtil.createParam("type", String.valueOf(type)));//type
            final RequestParams params = new RequestParams(paramList);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_article.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        BaseResponseBean baseResponseBean = gson.fromJson(content, BaseResponseBean.class);
                        if ("del_article".equals(baseResponseBean.getResponse())) {
                            ToastUtils.ShowToastMessage("删除成功", MyVillageTalkActivity.this);
                            getData();
                        } else {
                            ToastUtils.ShowToastMessage(baseResponseBean.getError().getText(), MyVillageTalkActivity.this);
                        }

                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("删除失败", MyVillageTalkActivity.this);
                    }


                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
    /**
     * Passes the full URL list and start index as "image_urls" and "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Unlike the message list, the whole page is shown with no client filter; a different response
     * value or any exception empties the list.
     */
    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            final List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("page", pageIndex));
            params.add(NetUtil.createParam("pagesize", 10));

            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "op_topic_help_list.php" , requestParams,new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Gson gson = new Gson();
						TopicResponseBean bean = gson.fromJson(content,TopicResponseBean.class);
						if ("op_topic_help_list".equals(bean.getResponse())) {

							setListData(bean.getTopiclist().getList());

						}else{

							setListData(new ArrayList());

						}

					}catch(Exception e){
						setListData(new ArrayList());
					}
				}


                public void onFinish() {
                    super.onFinish();
                }
			});
        }else{
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
        }
    }

    /**
     * Routes a topic exactly as onListItemClick does.
     */
    private void listClick(final Object o){
        type1 = ((TopicResponseBean.Topic)o).getType();
        if (type1 ==1){
            Intent i = new Intent(this,TimelineDetailActivity.class);
            i.putExtra("type",0);
            i.putExtra("detail",new Gson().toJson(o));
            startActivity(i);
        }else if (type1 ==2){
            Intent i = new Intent(this,TimelineDetailActivity.class);
            i.putExtra("type",1);
            i.putExtra("detail",new Gson().toJson(o));
            startActivity(i);
        }
    }

    @Override
    public void onListItemClick(Object o) {
        type1 = ((TopicResponseBean.Topic)o).getType();
        if (type1 == 1){
            Intent i = new Intent(this,TimelineDetailActivity.class);
            i.putExtra("type",0);
            i.putExtra("detail",new Gson().toJson(o));
            startActivity(i);
        }else if (type1 == 2){
            Intent i = new Intent(this,TimelineDetailActivity.class);
            i.putExtra("type",1);
            i.putExtra("detail",new Gson().toJson(o));
            startActivity(i);
        }
    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        switch (v.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
        }
    }
}
