/*
 * Lists the areas directly under the area given as parentId, as the third selection level, and
 * lets the user either go deeper or finish the area selection. newInstance stores parentId in the
 * arguments. onCreateView inflates the list and reads that id back, and getData posts it to the
 * area endpoint. A non-empty reply goes through updateListUI, which sorts the entries and installs
 * the click handler. A pick writes its name and parent id into the level-three slots of the shared
 * CLApplication instance, and finishing reads levels one to three from there.
 */
package com.belvotia.cunli.ui.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ProvinceBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.login.NewRegisterActitvty;
import com.belvotia.cunli.ui.login.NewRegisterLoginActivity;
import com.belvotia.cunli.ui.login.adapter.XianSelectBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class NewXianFrgment extends Fragment {
	View view;
	ListView listview;
	/**
	 * Id of the area whose sub-areas are listed; it is sent as the only request parameter.
	 */
	int parentId;
	private XianSelectBaseAdapter adapter;
	private NewRegisterActitvty newLoginActitvty;
	private String str_area;
	
	/**
	 * Keeps parentId in the arguments bundle so it survives recreation of the fragment; inintView
	 * reads it back from there.
	 */
	public static NewXianFrgment newInstance(int parentId){
		NewXianFrgment newShengFrgment = new NewXianFrgment();
		Bundle bundle = new Bundle();
		bundle.putInt("parentId", parentId);
		newShengFrgment.setArguments(bundle);
		return newShengFrgment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sheng_frament,null) ;
		listview = (ListView)view.findViewById(R.id.listview);
		inintView();
		return view;
	}
	
	private void inintView(){
		// getArguments is dereferenced directly, so the fragment must come from newInstance; the
		// request starts as soon as the view exists.
		parentId = super.getArguments().getInt("parentId");
		
		getData();
	}
	
	private void updateListUI(final List<ProvinceBean>  provinceBeans){
			
			// Each entry gets a sort letter from its name in toneless pinyin, upper-cased; a null
			// name gives an empty string.
			for (ProvinceBean saleBean : provinceBeans) {
			   String pinyin ="";
			   if(saleBean.getAreaName()!=null){
			   pinyin = PinyinHelper.convertToPinyinString(saleBean.getAreaName(), "", PinyinFormat.WITHOUT_TONE);
			   }
			   
			   saleBean.setSortLetter(pinyin.toUpperCase());
			}
			
			// Sorts in place by ProvinceBean's natural ordering, after the sort letters are set,
			// so the adapter shows the sorted list.
			Collections.sort(provinceBeans);
			adapter = new XianSelectBaseAdapter(getActivity(), provinceBeans);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Entries with area id 0 ignore clicks and leave the shared state unchanged.
					if(((ProvinceBean)parent.getAdapter().getItem(position)).getAreaId()!=0){
					CLApplication.getInstance().setArea3(((ProvinceBean)parent.getAdapter().getItem(position)).getAreaName());
					CLApplication.getInstance().setParentId3(((ProvinceBean)parent.getAdapter().getItem(position)).getParentId());
					// The child flag means a deeper level exists: the host, which must be a
					// NewRegisterActitvty for the cast, gets the id and name and switches to
					// fragment 4.
					if(provinceBeans.get(position).isChild()){
				        newLoginActitvty = (NewRegisterActitvty)getActivity();
						newLoginActitvty.setXianId(provinceBeans.get(position).getAreaId());
						newLoginActitvty.setXianStr(provinceBeans.get(position).getAreaName());
						CLApplication.getInstance().setXianPos(position);
						newLoginActitvty.changeFragment(4);
					}else{
						// Leaf pick: names of levels one to three are joined with single spaces,
						// e.g. "A", "B", "C" give "A B C", and returned under "str_area" with
						// result code 10086 before the activity closes.
						str_area = CLApplication.instance.getArea1()+" "+CLApplication.instance.getArea2()+" "+CLApplication.instance.getArea3();
						Intent login = new Intent(getActivity(),NewRegisterLoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("str_area", str_area);
						login.putExtras(bundle);
						getActivity().setResult(10086,login);
						getActivity().finish();
					}
				}
				}
			});
	}
	private void getData(){
		// Without network only a toast appears; no dialog or request is made.
		if (NetUtil.isNetAvailable(getActivity())) {
			ResponseDialog.showLoading(getActivity());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("parentId", parentId));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Gson gson = new Gson();
						List<ProvinceBean> peoples = gson.fromJson(content, new TypeToken<List<ProvinceBean>>(){}.getType()); 
						// A null or empty reply still replaces the adapter, clearing any earlier
						// list, and shows an empty-list toast.
						if(null!=peoples&&peoples.size()>0){
							updateListUI(peoples);
						}else{
						adapter = new XianSelectBaseAdapter(getActivity(),peoples);
						listview.setAdapter(adapter);
						ToastUtils.ShowToastMessage("获取地址列表为空", getActivity());
						}
					} catch (Exception e) {
						ToastUtils.ShowToastMessage("获取信息失败", getActivity());
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the loading dialog opened before the post.
					ResponseDialog.closeLoading();
				}
			});
		}else{
			ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
		}
	}
}
