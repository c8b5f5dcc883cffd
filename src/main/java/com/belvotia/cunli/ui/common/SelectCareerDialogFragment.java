/*
 * Lets the user pick a career in a dialog, from a list fetched from the server's career endpoint
 * for the current user. One ListView is reused for both levels by swapping adapters. Clicking a
 * top-level career that has children replaces the list with those children. Clicking a career
 * without children, or any child, passes the clicked row's id and the names gathered so far to the
 * host activity through OnCareerSelectedListener, then closes the dialog. If the server returns an
 * empty list, the dialog reports at once and closes.
 */
package com.belvotia.cunli.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CareerChildListAdapter;
import com.belvotia.cunli.adapter.CareerListAdapter;
import com.belvotia.cunli.bean.CareerResponseBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SelectCareerDialogFragment extends DialogFragment implements View.OnClickListener {
    
    /**
     * dialog选择后回调
     */
    public interface OnCareerSelectedListener {
        /**
         * Receives the id of the last clicked row as text and the name of every clicked row, each
         * followed by a space.
         */
        public void CareerSelected(String careerIds,String careerNames);
    }

    /**
     * Set in onAttach by casting the host activity, so the host must implement
     * OnCareerSelectedListener or attaching throws ClassCastException.
     */
    private OnCareerSelectedListener onCareerSelectedListener;
    private View view;
    private ListView listview;
    private CareerListAdapter adapter;
    private CareerChildListAdapter adapter2;
    private Button previous;
    private Button submit;
    private ProgressBar pbBar;
    /**
     * Id of the most recently clicked row; stays null until a row is clicked.
     */
    private String careerIds;
    /**
     * Collects each clicked name plus a space, so picking parent "A" and then child "B" yields "A
     * B ".
     */
    private StringBuilder careerNames;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
        return super.onCreateDialog(savedInstanceState);
  
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onCareerSelectedListener = (OnCareerSelectedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up its widgets from this view, so the view must be assigned before
        // initView is called.
        view = inflater.inflate(R.layout.select_area_dialog, container, false);
        initView();
        return view;
    }

    private void initView() {
    	getDialog().setTitle("选择职业");
        listview = (ListView) view.findViewById(R.id.list);
        pbBar = (ProgressBar) view.findViewById(R.id.progressBar);
        submit= (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's type shows which level is on screen: CareerListAdapter means
				// top-level careers, and any other adapter is treated as the child level.
				if (parent.getAdapter() instanceof CareerListAdapter){
	                CareerResponseBean.SubCareer career = ((CareerListAdapter) parent.getAdapter()).getItem(position);
	                // Takes the adapter-reported row id, not the position, as the career id.
	                careerIds=String.valueOf(id);
	                careerNames.append(career.getName()+" ");
	                // Drills down while keeping the parent's name in careerNames, so the final
	                // names start with the parent.
	                if (career.getChild() != null && career.getChild().size() != 0) {
	                	setChildListview(career.getChild());
	                } else {
	                	if (careerIds.length()>0) {

	                		onCareerSelectedListener.CareerSelected(careerIds.toString(), careerNames.toString());
	                	}else{

	                		onCareerSelectedListener.CareerSelected("", "");
	                	}
	                	SelectCareerDialogFragment.this.dismiss();
	                }
				}else{
					// At the child level every click is final, so it always reports and closes.
					CareerResponseBean.Child child = ((CareerChildListAdapter) parent.getAdapter()).getItem(position);
	                careerIds=String.valueOf(id);
	                careerNames.append(child.getName()+" ");
	                if (careerIds.length()>0) {

                		onCareerSelectedListener.CareerSelected(careerIds.toString(), careerNames.toString());
                	}else{

                		onCareerSelectedListener.CareerSelected("", "");
                	}
                	SelectCareerDialogFragment.this.dismiss();
				}
				
				
			}
        	
        });
        // Created before queryCareer, and so before any row can exist to be clicked, because rows
        // only appear after the request succeeds.
        careerNames=new StringBuilder();
        queryCareer();
    }
    
    /**获取职业*/
    private void queryCareer() {
    	// Skips the request when the fragment is no longer attached to an activity.
    	if (getActivity() != null) {
    		if (NetUtil.isNetAvailable(getActivity())) {
				pbBar.setVisibility(View.VISIBLE);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		        RequestParams ps = new RequestParams(pairs);
		        NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "career.php", ps, new AsyncHttpResponseHandler() {
		            @Override
		            public void onSuccess(String content) {
		                super.onSuccess(content);
		                // The response can arrive after the fragment has been detached; in that
		                // case it is ignored.
		                if (getActivity() != null) {
		                    try {
		                        CareerResponseBean bean = new Gson().fromJson(content, CareerResponseBean.class);
		                        // Success is recognised only when the response field equals
		                        // "career"; any other value shows the server's error text.
		                        if ("career".equals(bean.getResponse())) {
		                            if (bean.getList().size() != 0) {
		                            	setListview(bean.getList());
		                            } else {
		                            	// careerIds is set only by a row click, so the null check
		                            	// is needed before reporting; without a click the host
		                            	// receives empty strings.
		                            	if (careerIds != null && careerIds.length()>0) {

		                            		onCareerSelectedListener.CareerSelected(careerIds.toString(), careerNames.toString());
		                            	}else{

		                            		onCareerSelectedListener.CareerSelected("", "");
		                            	}
		                            	SelectCareerDialogFragment.this.dismiss();
		                            }
		                        } else {
		                            ToastUtils.ShowToastMessage(bean.getError().getText(), getActivity());
		                        }
		                    } catch (Exception e) {
		                        ToastUtils.ShowToastMessage("查询失败", getActivity());
		                    }
		                }
		            }
		
		            @Override
		            public void onFinish() {
		                super.onFinish();
		                // Hides the progress bar that was shown when the request started.
		                pbBar.setVisibility(View.GONE);
		            }
		        });   
			}else{
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
			}
    		
		}
        
    }
    
    private void setListview(List<CareerResponseBean.SubCareer> careers) {
        if (getActivity() != null) {
        	// Each call builds a new adapter and replaces whatever list is showing.
        	adapter=new CareerListAdapter(getActivity(), careers);
            listview.setAdapter(adapter);
        }
    }

    private void setChildListview(List<CareerResponseBean.Child> careers) {
        if (getActivity() != null) {
        	adapter2=new CareerChildListAdapter(getActivity(), careers);
            listview.setAdapter(adapter2);
        }
    }

	@Override
	public void onClick(View v) {
	}
}
