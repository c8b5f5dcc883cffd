/*
 * Shows a two-level category browser: a request with parentId 0 fills the ListView with top-level
 * categories, then a second request loads the children of the chosen category into the GridView.
 * The first top-level entry is selected automatically when the first response arrives, and tapping
 * another list row repeats the child request for that row. Grid cells and the all_lay view open
 * LayItemActivity for a category, and go_search opens LaySearchActivity.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.LayAdapter;
import com.belvotia.cunli.adapter.LayAdapter2;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.model.LayFirstModel;
import com.belvotia.cunli.util.HttpUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习里面的法规
 */
public class LayFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View view;
    private ListView listView;
    private List<LayFirstModel.Lay> list;
    private LayAdapter layAdapter;
    private GridView gridView;
    private LayAdapter2 layAdapter2;
    private List<LayFirstModel.Lay> list_grad;
    private TextView lay_textView;
    private RelativeLayout go_search;
    private LinearLayout edlinear;
    private RelativeLayout all_lay;
    /**
     * name and catid track the category whose name lay_textView shows; they stay null until the
     * first response or a list click sets them, and onClick passes them to LayItemActivity.
     */
    private String name;
    private String catid;

    public static LayFragment newInstance() {
        LayFragment mf = new LayFragment();
        return mf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay_fragment, container,
                false);
        listView = (ListView) view.findViewById(R.id.lay_listview);
        gridView = (GridView) view.findViewById(R.id.lay_gradview);
        lay_textView = (TextView) view.findViewById(R.id.change_lay_text);
        go_search = (RelativeLayout) view.findViewById(R.id.go_search);
        edlinear = (LinearLayout) view.findViewById(R.id.edlinear);
        all_lay = (RelativeLayout) view.findViewById(R.id.all_lay);

        listView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
        all_lay.setOnClickListener(this);

        // The grid adapter is created once here and refilled through loadData, while the list
        // adapter is created only when the top-level response arrives.
        layAdapter2 = new LayAdapter2(getActivity());
        gridView.setAdapter(layAdapter2);


        // "0" asks for the top-level categories, and true marks the response as the list level.
        dojson("0", true);
        dolistener();
        return view;

    }

    private void dolistener() {
        go_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.setClass(getActivity(),LaySearchActivity.class);

                startActivity(intent);
            }
        });
    }

    /**
     * Posts parentId and typeId "9" to the law URL; flog selects which level the response fills:
     * true for the top-level list, false for the grid of children of parentId.
     */
    private void dojson(String id, final boolean flog) {
        Map<String, String> maps = new HashMap<>();
        maps.put("parentId", id);
        maps.put("typeId", "9");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.LAW_URL), maps, new IRsCallBack<LayFirstModel>() {
            @Override
            public void successful(LayFirstModel data, String json) {
                if (data != null) {
                    if (data.result) {
                        // For the top level, an empty result leaves the list, the label and the
                        // grid as they were.
                        if (flog) {
                            if (data.data.size() > 0) {
                                list = data.data;
                                lay_textView.setText(list.get(0).catName);
                                name = list.get(0).catName;
                                catid = list.get(0).catId + "";
                                // Chains the child request for the first category, so the grid
                                // shows its children without a click; the 0 passed to LayAdapter
                                // marks that row as selected, matching the label set above.
                                dojson(list.get(0).catId + "", false);
                                layAdapter = new LayAdapter(getActivity(), list, 0);
                                listView.setAdapter(layAdapter);
                            }
                        } else {

                            // An empty sub-list clears the grid and list_grad, so the grid
                            // never shows the last selected category's children.
                            list_grad = data.data;

                            layAdapter2.loadData(list_grad);
                        }

                    }
                }
                System.out.println(json + "&&&&&");

            }

            @Override
            public boolean fail(LayFirstModel data, String json) {
                return false;
            }
        }, LayFirstModel.class);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.lay_listview:
                // Updates the label, name and catid, moves the highlight to row i, and then
                // reloads the grid with that category's children.
                lay_textView.setText(list.get(i).catName);
                name = list.get(i).catName;
                catid = list.get(i).catId + "";
                layAdapter.setSeclection(i);
                layAdapter.notifyDataSetChanged();
                dojson(list.get(i).catId + "", false);
                break;
            case R.id.lay_gradview:
                Intent intent = new Intent(getActivity(), LayItemActivity.class);

                // Grid positions index list_grad, which holds the child list that loaded last.
                intent.putExtra("catid", list_grad.get(i).catId + "");
                intent.putExtra("catName", list_grad.get(i).catName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_lay:
                Intent intent = new Intent(getActivity(), LayItemActivity.class);
                // Opens the item list for the selected top-level category rather than for one of
                // its children.
                intent.putExtra("catid", catid);
                intent.putExtra("catName", name);
                startActivity(intent);
                break;
        }
    }


}
