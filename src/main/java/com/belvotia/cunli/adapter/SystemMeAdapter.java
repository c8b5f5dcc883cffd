/*
 * Lists system notices for the user: each row shows a title, a formatted creation time and a red
 * dot while the notice is unread. AbsSimpleAdapter builds the rows with the nested ViewHolder,
 * whose layout id and @Bind fields describe the row. Tapping a row does two independent things: if
 * the notice is unread and the network is up, it posts the message id to the read endpoint, and it
 * also opens a screen chosen by the notice category. The navigation does not wait for the read
 * request.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.IsCheck;
import com.belvotia.cunli.bean.SystemBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMeAdapter extends AbsSimpleAdapter<SystemBean.Redata, SystemMeAdapter.ViewHolder> {
    public SystemMeAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<SystemBean.Redata> {
        @Bind(R.id.list_notice_title_tv)
        TextView list_notice_title_tv; //标题
        @Bind(R.id.list_notice_time_tv)
        TextView list_notice_time_tv; //时间
        @Bind(R.id.img_notice)
        ImageView img_notice;  //小红点

        @Bind(R.id.first_rela)
        LinearLayout first_rela;

        @Override
        protected int getResId() {
            return R.layout.cunli_list_notice;
        }

        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<SystemBean.Redata, ?> adapter, SystemBean.Redata data, List<SystemBean.Redata> dataList, SelectState selectState) {
            // The base call comes first because the lines after it read mData, not the data
            // parameter.
            super.loadData(context, adapter, data, dataList, selectState);
            list_notice_title_tv.setText(mData.title);
            list_notice_time_tv.setText(Tools.formatTime(mData.gmtCreated + ""));
            // The dot follows isRead on every bind, so a recycled row never keeps the previous
            // notice's dot.
            if (mData.isRead) {
                img_notice.setVisibility(View.GONE);
            } else {
                img_notice.setVisibility(View.VISIBLE);
            }
            first_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断已读未读
                    if (!mData.isRead) {
                        if (NetUtil.isNetAvailable(context)) {
                            Map<String, String> map = new HashMap<>();
                            // The id is sent in string form in the form map under msgId.
                            map.put("msgId", mData.msgId + "");
                            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSTEM_HAS_READ), map, new IRsCallBack<IsCheck>() {
                                @Override
                                public void successful(IsCheck data, String json) {
                                    // Only a successful reply flips isRead locally, and
                                    // notifyDataSetChanged then rebinds the rows so the dot
                                    // disappears.
                                    mData.isRead = true;
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public boolean fail(IsCheck data, String json) {
                                    return false;
                                }
                            }, IsCheck.class);
                        }
                    }
                    //然后再添加跳转
                    switch (mData.catId) {
                        // The category decides the target screen, and most targets receive
                        // targetId under id; for example, catId 11 opens the audio detail and
                        // catId 12 the video detail for that targetId, while catId 17 opens a web
                        // page from link instead of an id.
                        case 1:
                            Intent intent = new Intent(context, InformationDetailActivity.class).putExtra("id", mData.targetId);
                            context.startActivity(intent);
                            break;
                        case 11://音频
                            Intent intent11 = new Intent(context, MusicDetailActivity.class).putExtra("id", mData.targetId);
                            context.startActivity(intent11);
                            break;
                        case 12://视频
                            Intent intent12 = new Intent(context, VideoDetailActivity.class).putExtra("id", mData.targetId);
                            context.startActivity(intent12);
                            break;
                        case 13://网站长期活动
                            // Long-term (13) and short-term (14) site activities open the same
                            // detail screen.
                            Intent intent13 = new Intent(context, DetailActivity.class).putExtra("id", mData.targetId);
                            context.startActivity(intent13);
                            break;
                        case 14://网站短期活动
                            context.startActivity(new Intent(context, DetailActivity.class).putExtra("id", mData.targetId));
                            break;
                        case 16://我要办事

                            // Opens the same screen as categories 1 and 18, differing only by the
                            // isH5 extra set to true.
                            context.startActivity(new Intent(context, InformationDetailActivity.class).putExtra("id", mData.targetId).putExtra("isH5",true));
                            break;
                        case 17: //商城商品详情

                            context.startActivity(new Intent(context, ShoppingWebActivity.class).putExtra("WEBURL",mData.link));
                            break;
                        case 18://网站其他详情

                            context.startActivity(new Intent(context, InformationDetailActivity.class).putExtra("id", mData.targetId));
                            break;
                        case 3://动态详情
                            Intent intent3 = new Intent(context, VillageTalkFindActiveActivity.class).putExtra("id", mData.targetId);
                            context.startActivity(intent3);
                            break;
                        case 4://话题详情
                            Intent intent4 = new Intent(context, VillageTalkFindTopicActivity.class).putExtra("id", mData.targetId);
                            context.startActivity(intent4);
                            break;
                        case 5://云助学详情
                            Intent intent5 = new Intent(context, NewsDetilsListActivityTest.class).putExtra("id", mData.targetId);
                            context.startActivity(intent5);
                            break;
                        // Unlisted categories land here, so a tap can still mark the notice read
                        // but opens nothing.
                        default:
                            break;
                    }
                }
            });
        }
    }

}
