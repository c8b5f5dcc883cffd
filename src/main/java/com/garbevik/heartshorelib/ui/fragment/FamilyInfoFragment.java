/*
 * Shows a form of seven family fields, each a TextView that opens its own OptionsPickerView. Each
 * picker's choices come from a comma-separated string on DescribeActivity.infoBean.familyList,
 * parsed by getList. The text shown at start comes from MySQLiteHelper.query for the matching
 * column. The next button writes all seven texts back through checkColumnExistsToInsert. Outside
 * registration mode it then moves the host DescribeActivity on to EconomicInfoFragment, while the
 * isReg argument turns the screen into a single save form.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.SQLite.MySQLiteHelper;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description:家庭信息
 */
public class FamilyInfoFragment extends BaseFragment implements UiIble{
	ImageView title_back_iv,title_right_iv;
	LinearLayout ll_progress;
	Button btn_next;
	
	/**
	 * Each picker lines up by position with an option list on the next line and a TextView on the
	 * one after, for example opv_honor, honors and tv_honor.
	 */
	OptionsPickerView opv_marry_state,opv_child_state,opv_elders_number,opv_health_state,opv_house_info,opv_car_info,opv_honor;
	List<String> marry_states,child_states,elders_numbers,health_states,house_infos,car_infos,honors;
	TextView tv_marry_state,tv_child_state,tv_elders_number,tv_health_state,tv_house_info,tv_car_info,tv_honor;
	
	/**
	 * Set to this instance each time onCreateView runs, so it always refers to the most recently
	 * created one.
	 */
	public static FamilyInfoFragment familyInfoFragment;
	
	/**
	 * True only when the arguments carry isReg=true. In that mode the button saves without moving
	 * on, and the forward arrow and progress row keep their layout visibility.
	 */
	boolean isReg = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_family_info,
									 container, false);
		familyInfoFragment = this;
		
		// A missing Bundle and a missing key both leave isReg false.
		if(this.getArguments()!=null && getArguments().getBoolean("isReg", false)){
			isReg = true;	
		}
		
		initView(view);
		
		return view;
	}
	
	private void initView(View view){
		title_back_iv = (ImageView)view.findViewById(R.id.title_back_iv);
		// The cast needs the host to be DescribeActivity; with any other host, a click throws
		// ClassCastException.
		title_back_iv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((DescribeActivity)getActivity()).backFragment();
			}
		});
		
		title_right_iv = (ImageView)view.findViewById(R.id.title_right_iv);
		title_right_iv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reuses the static EconomicInfoFragment instance when one exists, otherwise
				// creates one. Unlike the next button, this arrow moves on without writing the
				// fields.
				if(EconomicInfoFragment.economicInfoFragment == null){
					EconomicInfoFragment economicInfoFragment = new EconomicInfoFragment();
					((DescribeActivity)getActivity()).switchFragment(economicInfoFragment, economicInfoFragment.getClass().getName());		
				}else{
					((DescribeActivity)getActivity()).switchFragment(EconomicInfoFragment.economicInfoFragment, EconomicInfoFragment.economicInfoFragment.getClass().getName());
				}
			}
		});
		
		ll_progress = (LinearLayout)view.findViewById(R.id.ll_progress);
		ll_progress.setFocusable(true);
		ll_progress.setFocusableInTouchMode(true);
		// Requesting focus on the progress row when the view is built gives it the first focus
		// instead of another view in the layout.
		ll_progress.requestFocus();
		
		btn_next = (Button)view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

			// Each column gets the trimmed text the matching TextView shows right now. That can be
			// a picked option, the value loaded from the database below, or the placeholder 无.
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crMarryStat", tv_marry_state.getText().toString().trim());
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crChildStat", tv_child_state.getText().toString().trim());
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crEldersNum", tv_elders_number.getText().toString().trim());
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crPhysicaCond", tv_health_state.getText().toString().trim());
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crPropertyStat", tv_house_info.getText().toString().trim());
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crVehicleType", tv_car_info.getText().toString().trim());
			MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crFamHonor", tv_honor.getText().toString().trim());
			// In registration mode the fragment stays where it is after saving; otherwise it
			// advances the same way the forward arrow does.
			if(!isReg){
				if(EconomicInfoFragment.economicInfoFragment == null){
					EconomicInfoFragment economicInfoFragment = new EconomicInfoFragment();
					((DescribeActivity)getActivity()).switchFragment(economicInfoFragment, economicInfoFragment.getClass().getName());		
				}else{
					((DescribeActivity)getActivity()).switchFragment(EconomicInfoFragment.economicInfoFragment, EconomicInfoFragment.economicInfoFragment.getClass().getName());
				}
			}
	
			}
		});
		

		if(isReg){
			btn_next.setText("保存");
		}else{
			title_right_iv.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.VISIBLE);
		}
		
		// When familyList is null each of the seven option lists holds the single option "无",
		// the same as for a missing field.
		if(DescribeActivity.infoBean.familyList!=null){
		// The lists must be filled before the pickers below are built, because setPicker takes
		// these lists and the select callbacks index into the same fields.
		marry_states = getList(DescribeActivity.infoBean.familyList.crMarryStat);
		child_states = getList(DescribeActivity.infoBean.familyList.crChildStat);
		elders_numbers = getList(DescribeActivity.infoBean.familyList.crEldersNum);
		health_states = getList(DescribeActivity.infoBean.familyList.crPhysicaCond);
		house_infos = getList(DescribeActivity.infoBean.familyList.crPropertyStat);
		car_infos = getList(DescribeActivity.infoBean.familyList.crVehicleType);
		honors = getList(DescribeActivity.infoBean.familyList.crFamHonor);
		}else{
		marry_states = getList(null);
		child_states = getList(null);
		elders_numbers = getList(null);
		health_states = getList(null);
		house_infos = getList(null);
		car_infos = getList(null);
		honors = getList(null);
		}
		
		tv_marry_state = (TextView)view.findViewById(R.id.tv_marry_state);
		tv_child_state = (TextView)view.findViewById(R.id.tv_child_state);
		tv_elders_number = (TextView)view.findViewById(R.id.tv_elders_number);
		tv_health_state = (TextView)view.findViewById(R.id.tv_health_state);
		tv_house_info = (TextView)view.findViewById(R.id.tv_house_info);
		tv_car_info = (TextView)view.findViewById(R.id.tv_car_info);
		tv_honor = (TextView)view.findViewById(R.id.tv_honor);
		
		// options1 is the index into marry_states, so picking the second entry sets the text to
		// marry_states.get(1). The other two indices are ignored because setPicker is given a
		// single column.
		opv_marry_state = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_marry_state.setText(marry_states.get(options1));
            }
        }).build();
		opv_marry_state.setPicker(marry_states);
		tv_marry_state.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_marry_state.show();
			}
		});
		
		opv_child_state = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_child_state.setText(child_states.get(options1));
            }
        }).build();
		opv_child_state.setPicker(child_states);
		tv_child_state.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_child_state.show();
			}
		});
		
		opv_elders_number = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_elders_number.setText(elders_numbers.get(options1));
            }
        }).build();
		opv_elders_number.setPicker(elders_numbers);
		tv_elders_number.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_elders_number.show();
			}
		});
		
		opv_health_state = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_health_state.setText(health_states.get(options1));
            }
        }).build();
		opv_health_state.setPicker(health_states);
		tv_health_state.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_health_state.show();
			}
		});
		
		opv_house_info = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_house_info.setText(house_infos.get(options1));
            }
        }).build();
		opv_house_info.setPicker(house_infos);
		tv_house_info.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_house_info.show();
			}
		});
		
		opv_car_info = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_car_info.setText(car_infos.get(options1));
            }
        }).build();
		opv_car_info.setPicker(car_infos);
		tv_car_info.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_car_info.show();
			}
		});
		
		opv_honor = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
            	tv_honor.setText(honors.get(options1));
            }
        }).build();
		opv_honor.setPicker(honors);
		tv_honor.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				opv_honor.show();
			}
		});
		
		// Runs after every picker is wired, so each field first shows what query returns for the
		// same column name the button writes, not a picker choice.
		tv_marry_state.setText(MySQLiteHelper.mySQLiteHelper.query("crMarryStat"));
		tv_child_state.setText(MySQLiteHelper.mySQLiteHelper.query("crChildStat"));
		tv_elders_number.setText(MySQLiteHelper.mySQLiteHelper.query("crEldersNum"));
		tv_health_state.setText(MySQLiteHelper.mySQLiteHelper.query("crPhysicaCond"));
		tv_house_info.setText(MySQLiteHelper.mySQLiteHelper.query("crPropertyStat"));
		tv_car_info.setText(MySQLiteHelper.mySQLiteHelper.query("crVehicleType"));
		tv_honor.setText(MySQLiteHelper.mySQLiteHelper.query("crFamHonor"));
	}
	
	/**
	 * Turns a comma-separated string into picker options: "x,a,b" gives [a, b]. A null string, or
	 * one without a comma, gives the single option 无. String.split drops trailing empty strings,
	 * so "x," yields an empty list.
	 */
	private List<String> getList(String string){
		List<String> list = new ArrayList<String>();
		if(string!=null&&string.indexOf(",")!=-1){
			String[] strings = string.split(",");
			for(int i=1;i<strings.length;i++){//去除第一个，都不要
				list.add(strings[i]);
			}
		}else{
			list.add("无");
		}
		return list;
	}

	/**
	 * Callback required by UiIble. The body is empty because nothing in this fragment starts a
	 * request.
	 */
	@Override
	public void success(BaseBean bean,Integer requsetCode) {
	}

}
