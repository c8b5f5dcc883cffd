/*
 * Renders one NewsListBean as a composite row: its records are split by channel and type into four
 * shared lists, and each list feeds a nested adapter in a grid or list view. loadData fills list1
 * to list4, then builds fresh FirstGridviewAdapter, BigpictorAdapter, ThreePictorAdapter and
 * TextPicAdapter instances and keeps them in static fields. The static lists are created in the
 * constructor, so a FirstInfoAdapter must be constructed before any holder's loadData runs.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewsListBean;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class FirstInfoAdapter extends AbsSimpleAdapter<NewsListBean, FirstInfoAdapter.ViewHolder> {
    /**
     * These lists are static and shared by every holder; each loadData clears and refills them, so
     * they hold only the records of the most recently bound NewsListBean.
     */
    public static List<NewsListBean.RecordsBean> list1;
    public static List<NewsListBean.RecordsBean> list2;
    public static List<NewsListBean.RecordsBean> list3;
    public static List<NewsListBean.RecordsBean> list4;
    Context context;
    public static FirstGridviewAdapter adapter5;
    public static BigpictorAdapter adapter1;
    public static ThreePictorAdapter adapter2;
    public static TextPicAdapter adapter3;
    List<NewsListBean> listnumber;


    public FirstInfoAdapter(Context context) {
        super(context);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();

    }

    @Override
    protected Class<ViewHolder> getHolderClass() {
        return ViewHolder.class;
    }

    public static class ViewHolder extends AbsSimpleAdapter.ViewHolder<NewsListBean> {
        @Bind(R.id.grids)
        GridView musicGridView;
        @Bind(R.id.listview1)
        ListView listView;
        @Bind(R.id.listview2)
        ListView listView2;
        @Bind(R.id.listview3)
        ListView listView3;

        @Override
        protected int getResId() {
            return R.layout.newfirstlist;
        }

        @Override
        protected void loadData(final Context context, final AbsSimpleAdapter<NewsListBean, ?> adapter, final NewsListBean data, List<NewsListBean> entities, SelectState selectState) {
            super.loadData(context, adapter, data, entities, selectState);
            // The lists are cleared first so that records from a previously bound item do not
            // carry over into this row's sublists.
            list1.clear();
            list2.clear();
            list3.clear();
            list4.clear();
            for (int i = 0; i < mData.getRecords().size(); i++) {
                NewsListBean.RecordsBean recordsBean = mData.getRecords().get(i);
                // Records are routed by channel and type: 70/1 goes to list1 for the grid, 12/3 to
                // list2, 12/2 to list3 and 12/1 to list4; any other pair is dropped. For example,
                // a record with channel 12 and type 2 reaches ThreePictorAdapter.
                if (recordsBean.getChannelId() == 70 && recordsBean.getTypeId() == 1) {
                    list1.add(recordsBean);
                }

                if (recordsBean.getChannelId() == 12 && recordsBean.getTypeId() == 1) {
                    list4.add(recordsBean);
                }
                if (recordsBean.getChannelId() == 12 && recordsBean.getTypeId() == 2) {
                    list3.add(recordsBean);
                }
                if (recordsBean.getChannelId() == 12 && recordsBean.getTypeId() == 3) {
                    list2.add(recordsBean);
                }
            }
            System.out.println(list1.size() + "%%" + list2.size() + "%%" + list3.size() + "%%" + list4.size() + "%%");
            // An odd grid count drops the last record so the grid keeps an even number of cells,
            // e.g. 5 records show 4; an empty list stays empty.
            if (list1.size() % 2 == 1) {
                list1.remove(list1.size() - 1);
            }
            // New adapters are created on every bind and replace the static references, so those
            // fields always point at the adapters of the last bound row.
            adapter5 = new FirstGridviewAdapter(context);
            musicGridView.setAdapter(adapter5);
            adapter5.loadData(list1);
            adapter1 = new BigpictorAdapter(context);
            listView.setAdapter(adapter1);
            adapter1.loadData(list2);
            // The height is set only after loadData so the measurement sees the loaded rows; the
            // same order is repeated for the other two lists.
            Utiles.setListViewHeightBasedOnChildren(listView);
            adapter2 = new ThreePictorAdapter(context);
            listView2.setAdapter(adapter2);
            adapter2.loadData(list3);
            Utiles.setListViewHeightBasedOnChildren(listView2);
            adapter3 = new TextPicAdapter(context);
            listView3.setAdapter(adapter3);
            adapter3.loadData(list4);
            Utiles.setListViewHeightBasedOnChildren(listView3);
        }
    }
}
