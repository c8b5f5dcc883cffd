/*
 * Loads the party members of the current user's area and shows them in a grid, switching to a
 * no-data panel when the list is empty or the request fails. The fetch runs once from onCreateView
 * and again on later resumes, controlled by a static flag. Each successful response refills one
 * reused list and sets a new adapter built on it onto the grid.
 */
package com.belvotia.cunli.ui.villagepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PartyMembers;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.villagepage.adapter.ModifyOrgPersonBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 组织机构
 */
public class ModifyVillageOrgPersonFragment extends Fragment {

    private View view;
    private GridView grid_view;
    private ModifyOrgPersonBaseAdapter adapter;
    private RelativeLayout rly_nodata;
    /**
     * Because the flag is static, every instance shares it. It is false until the first onResume,
     * which skips fetching because onCreateView has just fetched. It then stays true, so later
     * resumes refetch, including the first resume of any instance created afterwards.
     */
    public static boolean refresh = false;
    /**
     * One list owned by this fragment. It is cleared and refilled on each successful response and
     * handed to each new adapter.
     */
    private List<PartyMembers.DataBean> dayLawListTemp;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.village_org_person_fragment, null);
        initView();
        getServerData();
        return view;
    }

    private void initView() {
        grid_view = (GridView) view.findViewById(R.id.grid_view);
        rly_nodata = (RelativeLayout) view.findViewById(R.id.rly_nodata);
        dayLawListTemp = new ArrayList<PartyMembers.DataBean>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is skipped only while the flag is still false, which avoids a second request
        // right after the one made in onCreateView.
        if (refresh) {
            getServerData();
        }
        refresh = true;
    }

    /**
     * 获取本村党员列表数据
     **/
    private void getServerData() {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request is scoped by the logged-in user's area id, with the stored token sent as
            // "t". getUser_2 must return a user here, or this line throws before any request is
            // made.
            params.add(NetUtil.createParam("areaId", CLApplication.getInstance().getUser_2().getAreaId()));
            params.add(NetUtil.createParam("t", PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.PART_MEMBER_LIST), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);

                            try {
                                System.out.println(content);
                                PartyMembers partyMembers = new Gson().fromJson(content, PartyMembers.class);
                                // A null parse result or a false result flag is handled like an
                                // empty list: the grid is hidden and the no-data panel is shown.
                                if (partyMembers != null && partyMembers.isResult()) {
                                    dayLawListTemp.clear();
                                    // When data is null, the cleared list stays empty, so the
                                    // check below shows the no-data panel.
                                    if (partyMembers.getData() != null) {
                                        dayLawListTemp.addAll(partyMembers.getData());
                                    }
                                    if (dayLawListTemp.size() > 0 && dayLawListTemp != null) {
                                        grid_view.setVisibility(View.VISIBLE);
                                        rly_nodata.setVisibility(View.GONE);
                                        // A new adapter is created and set on every success
                                        // instead of refreshing the old one, and it receives the
                                        // shared list.
                                        adapter = new ModifyOrgPersonBaseAdapter(getActivity(), dayLawListTemp);
                                        grid_view.setAdapter(adapter);
                                    } else {
                                        grid_view.setVisibility(View.GONE);
                                        rly_nodata.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    grid_view.setVisibility(View.GONE);
                                    rly_nodata.setVisibility(View.VISIBLE);
                                }

                            } catch (JsonSyntaxException e) {
                                // On malformed JSON only a toast appears, and the grid and panel
                                // keep their current visibility.
                                ToastUtils.ShowToastMessage("获取失败,请重新再试",
                                        getActivity());
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A failed request hides the grid and shows the no-data panel,
                            // whatever was visible before.
                            grid_view.setVisibility(View.GONE);
                            rly_nodata.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // Without network only a toast is shown; no request is sent and the views keep their
            // state.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }


}
