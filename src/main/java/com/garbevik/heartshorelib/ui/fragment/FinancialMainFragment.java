/*
 * Shows a financial home screen with a credit line amount, a tip about incomplete information,
 * entry rows to other screens and a list of loan products. The display flags and the amount arrive
 * as string arguments and are applied once in initView. onCreateView then asks StudyListPst for
 * the first page of loan products under request code 1007. The success callback binds the returned
 * list to the ListView through a new LoanAdapter. Row clicks go to this fragment's onClick, which
 * swaps fragments in the host DescribeActivity.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.adapter.LoanAdapter;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.constant.ConfigConstant;
import com.garbevik.heartshorelib.constant.HttpApiUrlConstant;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.persenter.pst.StudyListPst;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;
import com.garbevik.heartshorelib.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:Main
 */
public class FinancialMainFragment extends BaseFragment implements UiIble,OnClickListener{
	/**
	 * Raw argument strings. Only the exact value "1" for isManager or "0" for isInfoComplete
	 * changes visibility; any other or missing value leaves the layout default.
	 */
	String isManager,isInfoComplete,lines;
	ImageView title_back_iv;
	View v_line;
	TextView tv_info_tip,tv_lines;
	LinearLayout ll_info,ll_loan,ll_check;
	ListViewForScrollView lv;
	LoanAdapter loanAdapter;
	List<IdentityInfoBean> loans;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_financial_main,
									 container, false);
		Bundle args = getArguments();
		 // Only non-null values are copied, so an absent key leaves its field null.
		 if(args!=null){
		        if(args.getString("isManager")!=null){
		        	isManager = args.getString("isManager");
		        }
		        if(args.getString("isInfoComplete")!=null){
		        	isInfoComplete = args.getString("isInfoComplete");
		        }
		        if(args.getString("lines")!=null){
		        	lines = args.getString("lines");
		        }
		 }
		initView(view);
		// StudyListPst is cleared before getInstance is called with this fragment as the callback.
		// Only page 1 with 10 items is requested, and success matches the reply by the code 1007.
		StudyListPst.clearStudyListPst();
		StudyListPst.getInstance(getContext(), this, 1007,HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditfinance/getLoanProductList.do")+"&page=1&pageSize=10", "Get");
		return view;
	}
	
	private void initView(View view){
		title_back_iv = (ImageView)view.findViewById(R.id.title_back_iv);
		title_back_iv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((DescribeActivity)getActivity()).backFragment();
			}
		});
		tv_lines = (TextView)view.findViewById(R.id.tv_lines);
		tv_info_tip = (TextView)view.findViewById(R.id.tv_info_tip);
		ll_info = (LinearLayout)view.findViewById(R.id.ll_info);
		// ll_info, ll_loan and ll_check all route clicks to this fragment's own onClick.
		ll_info.setOnClickListener(this);
		ll_loan = (LinearLayout)view.findViewById(R.id.ll_loan);
		ll_loan.setOnClickListener(this);
		ll_check = (LinearLayout)view.findViewById(R.id.ll_check);
		ll_check.setOnClickListener(this);
		v_line = view.findViewById(R.id.v_line);
		lv = (ListViewForScrollView)view.findViewById(R.id.lv);
		
		if("1".equals(isManager)){
			v_line.setVisibility(View.VISIBLE);
			ll_check.setVisibility(View.VISIBLE);
		}
		
		if("0".equals(isInfoComplete)){
			tv_info_tip.setVisibility(View.VISIBLE);
		}
		tv_lines.setText(lines);
		// Starts empty; the list view has no adapter until the 1007 reply arrives.
		loans = new ArrayList<IdentityInfoBean>();
	}

	@Override
	public void success(BaseBean bean,Integer requsetCode) {
		Log.e("--", "♠"+"FinancialMainFragment "+requsetCode);
		if(requsetCode==1007){
			// bean.data is cast unchecked to a list of IdentityInfoBean. Each 1007 reply builds a
			// new adapter that replaces the previous one.
			loans = (List<IdentityInfoBean>)bean.data; 
			loanAdapter = new LoanAdapter(getContext(), loans);
			lv.setAdapter(loanAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		// A matching row opens a newly created fragment each time rather than reusing an earlier
		// instance.
		int id = v.getId();
		if (id == R.id.ll_info) {
			MyInfoFragment myInfoFragment = new MyInfoFragment();
			((DescribeActivity)getActivity()).switchFragment(myInfoFragment, myInfoFragment.getClass().getName());
		} else if (id == R.id.ll_loan) {
			LoanRecordFragment loanRecordFragment = new LoanRecordFragment();
			((DescribeActivity)getActivity()).switchFragment(loanRecordFragment, loanRecordFragment.getClass().getName());
		}
	}
}
