/*
 * Lists study materials of one type, fixed when the fragment is created and kept in its arguments.
 * getData(int) fetches a page of ten entries from child_studylist.php and hands them to the
 * inherited setListData. setListAdapter binds each entry to a row, and onListItemClick opens
 * BookDetailActivity or MediaDetailActivity depending on the type. Type 2 lists mark all their
 * entries as type 1 before display, so both the row and the click treat them as media.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.LawLectureResponseBean;
import com.belvotia.cunli.ui.BaseListFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MaterialsFragment extends BaseListFragment {

    /**
     * Holds 1, 2 or 3 from the arguments. It is sent as the request type and also steers how rows
     * and clicks are handled.
     */
    private int mType;
    private View view;

    /**
     * The type goes into the arguments bundle instead of a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static MaterialsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MaterialsFragment fragment = new MaterialsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_materials, container, false);
        // Read before getData, because the request sends it.
        mType = getArguments().getInt("type");
        init(view, R.id.materials_listview);
        setPullToRefreshListViewModeBOTH();
        getData();
        return view;
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<LawLectureResponseBean.LawLecture>(getActivity(), R.layout.item_materials_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, LawLectureResponseBean.LawLecture item) {
                // Entry type 0 gets the author prefix and every other type gets the speaker
                // prefix. For example, type 1 with "X" shows "主讲人:X".
                helper.setImageUrl(R.id.item_iv, item.getPic())
                        .setText(R.id.item_title_tv, item.getTitle())
                        .setText(R.id.item_author_tv, (item.getType() == 0 ? "作者:" : "主讲人:") + item.getAuOrSper())
                        .setText(R.id.item_description_tv, item.getIntroduce());
                // Both branches set the visibility, because a recycled row would otherwise keep
                // the video icon state of an earlier item.
                if (1 == item.getType()) {
                    helper.getView(R.id.video_iv).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.video_iv).setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * The caller supplies the page number, and the page size is fixed at 10.
     */
    @Override
    public void getData(int pager) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("page", pager));
            params.add(NetUtil.createParam("pagesize", 10));
            params.add(NetUtil.createParam("type", mType));
            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "child_studylist.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // The response can arrive after the fragment is detached; in that case nothing
                    // is applied.
                    if (getActivity() != null) {
                        try {
                            final LawLectureResponseBean bean = new Gson().fromJson(content, LawLectureResponseBean.class);
                            if ("child_studylist".equals(bean.getResponse())) {
                                // In type 2 lists, every entry is forced to type 1, so the rows
                                // show the video icon and clicks open MediaDetailActivity.
                                if (mType == 2) {
                                    for (LawLectureResponseBean.LawLecture lecture : bean.getStudylist().getList()) {
                                        lecture.setType(1);
                                    }
                                }
                                setListData(bean.getStudylist().getList());
                            } else {
                                if (getActivity() != null) {
                                    ToastUtils.ShowToastMessage(bean.getError().getText(), getActivity());
                                }
                                // On a reply with any other tag, the list still gets a result, an
                                // empty one, after the error toast.
                                setListData(new ArrayList<LawLectureResponseBean.LawLecture>());
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or reading the list, such as malformed
                            // JSON, also ends in an empty list.
                            setListData(new ArrayList<LawLectureResponseBean.LawLecture>());
                        }
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // When offline, only a toast appears and setListData is not called.
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
        }
    }

    @Override
    public void onListItemClick(Object item) {
        LawLectureResponseBean.LawLecture law = (LawLectureResponseBean.LawLecture) item;
        // In type 1 lists, entries always open the book detail. In the other lists, item type 0
        // opens the book detail and any other type opens the media detail.
        if (mType == 1) {
            startActivity(new Intent(getActivity(), BookDetailActivity.class)
                    .putExtra("itemid", law.getItemid()));
        } else {
            if (law.getType() == 0) {
                startActivity(new Intent(getActivity(), BookDetailActivity.class)
                        .putExtra("itemid", law.getItemid()));
            } else {
                startActivity(new Intent(getActivity(), MediaDetailActivity.class)
                        .putExtra("itemid", law.getItemid()));
            }
        }
    }

}
