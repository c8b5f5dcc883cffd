/*
 * Base adapter for ListView and GridView rows that also tracks a selection state per data item. A
 * subclass names its ViewHolder class; getView creates one by reflection for each new row,
 * remembers it by root view, and on reuse looks it up again before binding the position and the
 * item. Selection lives in a map keyed by the item itself, and every real change of state notifies
 * the listener and refreshes the list.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belvotia.cunli.util.CLApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 需要的可选中的,直接继承这个BaseAdapter(ListView/GridView)
 */
public abstract class AbsSimpleAdapter<T, K extends AbsSimpleAdapter.ViewHolder<T>> extends BaseAdapter {
    protected List<T> dataList;
    protected Context context;
    protected Map<View, K> view2ViewHolder = new HashMap<>();
    //记录子项的选中状态
    protected Map<T, SelectState> itemStateSelect = new HashMap<>();
    private OnItemSelectChangeListener<T> mOnItemSelectedListener;
    private boolean selectModel;

    public AbsSimpleAdapter(Context context) {
        this.context = context;
    }
    //用T refDataItem进行子项状态获取
    public SelectState getItemSelectState(T refDataItem) {
        if (null == refDataItem) {
            return SelectState.UN_CHECKED;
        }
        // Items that are null or were never set read as UN_CHECKED.
        return itemStateSelect.containsKey(refDataItem) ?
                itemStateSelect.get(refDataItem) : SelectState.UN_CHECKED;
    }

    public void setItemSelectState(T refDataItem, SelectState checked) {
        // Nothing happens unless the state really changes: setting UN_CHECKED on an item never set
        // is a no-op, because it already reads as UN_CHECKED, and no listener call or refresh
        // follows.
        if (refDataItem != null && checked != null && getItemSelectState(refDataItem) != checked) {
            itemStateSelect.put(refDataItem, checked);
            if (mOnItemSelectedListener != null) {
                // The reported position is the first index of an equal item, or -1 when the list
                // is null or the item is not in it.
                int rePosition = (dataList == null) ? -1 : dataList.indexOf(refDataItem);
                mOnItemSelectedListener.OnItemSelectChange(rePosition, refDataItem, checked);
            }
            notifyDataSetChanged();
        }
    }

    public List<T> getDataSelectAll() {
        List<T> reListData = new ArrayList<T>();
        if (null != dataList) {
            // Walks the selection map, not the list, so the order follows the HashMap rather than
            // dataList.
            Set<T> keys = itemStateSelect.keySet();
            for (T item : keys) {
                if (itemStateSelect.get(item) == SelectState.CHECKED) {
                    reListData.add(item);
                }
            }
        }
        return reListData;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener<T> onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    public void loadData(List<T> datas) {
        // Keeps the caller's list object, so later add and remove calls here also change that
        // list.
        dataList = datas;
        notifyDataSetChanged();
    }

    public void addDataFirst(T data) {
        if (data != null) {
            if (dataList == null) {
                dataList = new ArrayList<T>();
            }
            dataList.add(0, data);
            notifyDataSetChanged();
        }
    }
    public void addDataLast(T data) {
        if (data != null) {
            if (dataList == null) {
                dataList = new ArrayList<T>();
            }
            dataList.add(dataList.size(), data);
            notifyDataSetChanged();
        }
    }
    public void addData(T data) {
        if (data != null) {
            if (dataList == null) {
                dataList = new ArrayList<T>();
            }
            // Unlike the other add methods this one does not call notifyDataSetChanged; the caller
            // must refresh after a batch.
            dataList.add(data);
        }
    }

    /**
     * 将泛型集合类型参数data中的所有元素添加到dataList中
     * <p>
     * data:需要添加的一系列元素
     */
    public void addData(List<T> data) {
        if (data != null) {
            if (dataList == null) {
                dataList = new ArrayList<T>();
            }
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除最后一个数据项
     */
    public void removeLastItem() {
        if (dataList != null && dataList.size() != 0) {
            dataList.remove(dataList.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除指定对象
     *
     * @param dataItem 指定的对象
     */
    public void removeItem(T dataItem) {
        if (dataItem != null && dataList != null && dataList.contains(dataItem)) {
            dataList.remove(dataItem);
            notifyDataSetChanged();
        }
    }

    public List<T> getDataList() {
        // Never returns null; a missing list is replaced by a new empty one that later adds go
        // into.
        if (dataList == null) {
            dataList = new ArrayList<T>();
        }
        return dataList;
    }

    public void cleanData() {
        // With a null list getCount reports 0, so the list view asks getView and getItem for no
        // rows.
        dataList = null;
        notifyDataSetChanged();
    }

    public K getViewHolderByView(View convertView) {
        if (view2ViewHolder.containsKey(convertView)) {
            return view2ViewHolder.get(convertView);
        }
        return null;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            //通过反射实例化子类的ViewHolder
            try {
                // newInstance needs the holder class to have an accessible no-argument
                // constructor, which is where the layout is inflated.
                K t = getHolderClass().newInstance();
                view2ViewHolder.put(t.rootView, t);
                convertView = t.rootView;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        K viewHolder = view2ViewHolder.get(convertView);
        T data = dataList.get(i);
        // loadnumber runs before loadData, so a subclass's loadData already sees the current
        // position in number.
        viewHolder.loadnumber(context, i, dataList, this);
        viewHolder.loadData(context, this,data,dataList,getItemSelectState(data));
        return viewHolder.rootView;
    }

    /**
     * @return 子类的 ViewHolder 的 class，用于反射实例化
     */
    protected abstract Class<K> getHolderClass();

    /**
     * 条目中的每一个view
     */
    public static abstract class ViewHolder<T> {
        public ViewGroup rootView;
        protected ImageView selectSign;
        protected Context mContent;
        protected T mData;
        protected int number;
        protected AbsSimpleAdapter<T, ?> mAdapter;
        protected SelectState mStemSelectState;
        private static LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        private View.OnClickListener onClickListenerImp;

        public ViewHolder() {
            // Inflated with the application context and no parent, and the layout's root must be a
            // ViewGroup for the cast to succeed.
            rootView = (ViewGroup) View.inflate(CLApplication.applicationContext, getResId(), null);
            // Binds the subclass's annotated view fields to views inside rootView.
            ButterKnife.bind(this, rootView);
        }
        protected void loadData(Context context,
                                AbsSimpleAdapter<T, ?> adapter, T data,
                                List<T> dataList,
                                SelectState stemSelectState) {
            mContent = context;
            mAdapter = adapter;
            mData = data;
            mStemSelectState = stemSelectState;

        }
        protected void loadnumber(Context context, int i, List<T> ts, AbsSimpleAdapter<T, ?> tAbsSimpleAdapter) {
            this.number = i;
            this.mContent = context;
            this.mAdapter = tAbsSimpleAdapter;
        }
        /**
         * 子项布局文件
         */
        protected abstract int getResId();

        @Override
        public int hashCode() {
            // Equality is identity, so two holders never compare equal unless they are the same
            // object.
            return System.identityHashCode(this);
        }

        @Override
        public boolean equals(Object o) {
            return this == o;
        }
    }

    public enum SelectState {
        INVALID, CHECKED, UN_CHECKED
    }

    public interface OnItemSelectChangeListener<T> {
        void OnItemSelectChange(int position, T dataItem, AbsSimpleAdapter.SelectState selectState);
    }
}
