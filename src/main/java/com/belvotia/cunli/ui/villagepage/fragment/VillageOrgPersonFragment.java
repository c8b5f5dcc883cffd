/*
 * Shows the party members of the current user's area in a grid, or a no-data layout when there are
 * none. onCreateView inflates the layout, and initView looks up the grid and no-data views and
 * creates an empty backing list. getServerData then requests PART_MEMBER_LIST with the user's area
 * id and the stored token. The response decides which of the two views is visible, and each time
 * data arrives a new OrgPersonBaseAdapter is built over the list.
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
import com.belvotia.cunli.adapter.OrgPersonBaseAdapter;
import com.belvotia.cunli.bean.PartyMembers;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VillageOrgPersonFragment extends Fragment {
    private View view;
    private GridView grid_view;
    private RelativeLayout rly_nodata;
    /**
     * Backing list for the grid adapter. initView recreates it on every view inflation, so members
     * accumulate only within one view's lifetime.
     */
    private List<PartyMembers.DataBean> dayLawListTemp;
    private OrgPersonBaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.village_org_person_fragment, null);
        initView();
        // initView must run first, because the response handler writes into grid_view, rly_nodata
        // and dayLawListTemp, which are all set there.
        getServerData();
        return view;
    }

    private void initView() {
        grid_view = (GridView) view.findViewById(R.id.grid_view);
        rly_nodata = (RelativeLayout) view.findViewById(R.id.rly_nodata);
        dayLawListTemp = new ArrayList<>();
    }


    private void getServerData() {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<>();
            // areaId comes from the logged-in user, and t is the token saved in preferences under
            // CLConfig.TOKEN.
            params.add(NetUtil.createParam("areaId", CLApplication.getInstance().getUser_2().getAreaId()));
            params.add(NetUtil.createParam("t", PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.PART_MEMBER_LIST), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        PartyMembers organization = gson.fromJson(content, PartyMembers.class);
                        // A false result flag shows the no-data layout, the same as an empty
                        // member list.
                        if (organization.isResult()) {
                            // addAll appends the returned members to whatever the list already
                            // holds instead of replacing them.
                            dayLawListTemp.addAll(organization.getData());

                            // Exactly one of the grid and the no-data layout is made visible. A
                            // new adapter is built over the list rather than notifying an existing
                            // one.
                            if (dayLawListTemp.size() > 0 && dayLawListTemp != null) {
                                grid_view.setVisibility(View.VISIBLE);
                                rly_nodata.setVisibility(View.GONE);
                                adapter = new OrgPersonBaseAdapter(getActivity(), dayLawListTemp);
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
                        // A malformed body leaves both views as they were and only shows a toast
                        // asking the user to retry.
                        ToastUtils.ShowToastMessage("获取失败,请重新再试", getActivity());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request hides the grid and shows the no-data layout.
                    grid_view.setVisibility(View.GONE);
                    rly_nodata.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // Without a network only a toast appears, and neither view's visibility is changed.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }

}
