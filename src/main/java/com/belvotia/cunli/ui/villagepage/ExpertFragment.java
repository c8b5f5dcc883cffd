/*
 * Shows the top three ranked local experts for the area of the application's current user, and
 * opens their pages on tap. onCreateView reads the area id, binds the three slots and the
 * empty-state view in intview, then dojson posts a ranking request. The response callback fills
 * the slots in ranking order, hides unused ones and keeps the records in list, which onClick
 * indexes by slot. Every tap first checks for a stored token: with one it opens the expert list or
 * a profile, without one it opens the login screen with its enter/exit animations.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.RankBean;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.model.CircleImageView;
import com.belvotia.cunli.ui.study.LearnListActitvty;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertFragment extends Fragment implements View.OnClickListener {
	private View view;
	private LinearLayout lookmore;
	private CircleImageView pic_iv,pic_iv2,pic_iv3;
	private TextView name_text,name_text2,name_text3;
	private int Villname;
	private RelativeLayout villa_rela,villa_rela2,villa_rela3,rela_nothing;
	/**
	 * Set only by a non-empty ranking response; stays null until then, which onClick checks before
	 * indexing.
	 */
	private List<RankBean.Record> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.expert_fragmnet, null);
		// Read once per view creation; a null from getUser_2 would throw here, before any view is
		// bound.
		Villname = CLApplication.getInstance().getUser_2().getAreaId();
		intview(view);
		dojson();
		return view;
	}

	private void intview(View v) {
		pic_iv = (CircleImageView) v.findViewById(R.id.pic_iv);
		pic_iv2 = (CircleImageView) v.findViewById(R.id.pic_iv2);
		pic_iv3 = (CircleImageView) v.findViewById(R.id.pic_iv3);
		name_text = (TextView) v.findViewById(R.id.name_tv);
		name_text2 = (TextView) v.findViewById(R.id.name_tv2);
		name_text3 = (TextView) v.findViewById(R.id.name_tv3);
		villa_rela = (RelativeLayout) v.findViewById(R.id.villa_rela);
		villa_rela2 = (RelativeLayout) v.findViewById(R.id.villa_rela2);
		villa_rela3 = (RelativeLayout) v.findViewById(R.id.villa_rela3);
		lookmore = (LinearLayout) v.findViewById(R.id.look_more);
		rela_nothing = (RelativeLayout) v.findViewById(R.id.rela_nothing);
		lookmore.setOnClickListener(this);
		villa_rela.setOnClickListener(this);
		villa_rela3.setOnClickListener(this);
		villa_rela2.setOnClickListener(this);
	}
	/**
	 * 乡土专家排名
	 */
	private void dojson(){
		// limit 3 with start 0 asks for the first three rankings, matching the three slots; dir
		// and sort are sent as empty strings.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("areaId", Villname+"");
		maps.put("limit", "3");
		maps.put("start", "0");
		maps.put("dir", "");
		maps.put("sort", "");
		HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.RANKING),maps, new IRsCallBack<RankBean>() {
			@Override
			public void successful(RankBean data, String json) {
				// The response may arrive after the fragment is detached, when getActivity() is
				// null; touching views or calling Picasso.with then is avoided by returning early.
				if (getActivity() == null) return;
				// Null data, null records and an empty list all fall to the else branch and show
				// rela_nothing instead of the slots.
				if(data!=null && data.records!=null && data.records.size()>0){
					System.out.println(json+"&&&&&&&&&");
					rela_nothing.setVisibility(View.GONE);
					list = data.records;
					// Slots follow record order: with two records, record 0 fills the first slot,
					// record 1 the second, and only villa_rela3 is hidden. A size above three
					// matches no case, so the slots keep their inflated content.
					switch (data.records.size()) {
					case 1:
						name_text.setText(data.records.get(0).realname);
						Picasso.with(getActivity()).load(data.records.get(0).userImg).into(pic_iv);
						villa_rela2.setVisibility(View.GONE);
						villa_rela3.setVisibility(View.GONE);
						break;
					case 2:
						name_text.setText(data.records.get(0).realname);
						Picasso.with(getActivity()).load(data.records.get(0).userImg).into(pic_iv);
						name_text2.setText(data.records.get(1).realname);
						Picasso.with(getActivity()).load(data.records.get(1).userImg).into(pic_iv2);
						villa_rela3.setVisibility(View.GONE);
						break;
					case 3:
						name_text.setText(data.records.get(0).realname);
						Picasso.with(getActivity()).load(data.records.get(0).userImg).into(pic_iv);
						name_text2.setText(data.records.get(1).realname);
						Picasso.with(getActivity()).load(data.records.get(1).userImg).into(pic_iv2);
						name_text3.setText(data.records.get(2).realname);
						Picasso.with(getActivity()).load(data.records.get(2).userImg).into(pic_iv3);
						break;
					}
				}else{
					rela_nothing.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public boolean fail(RankBean data, String json) {
				return false;
			}
		}, RankBean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_more:
			// Only the token's presence is checked, not its content; any stored string counts as
			// logged in.
			if(PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null){
				startActivity(new Intent(getActivity(),LearnListActitvty.class).putExtra("type", "2"));
			}else{
				startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
				// Called right after startActivity so the login transition uses these custom
				// animations.
				getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
			}
			break;
		case R.id.villa_rela:
			if(PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null){
				// Relies on list holding at least as many records as the visible slot index; a tap
				// while list is still null is ignored.
				if (list != null) startActivity(new Intent(getActivity(),UserPageActivity.class).putExtra("uid", list.get(0).uid));
			}else{
				startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
				getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
			}
			break;
		// A GONE view takes no taps, so this slot is reachable only when at least two records were
		// shown; the same holds for villa_rela3 with three.
		case R.id.villa_rela2:
			if(PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null){
				if (list != null) startActivity(new Intent(getActivity(),UserPageActivity.class).putExtra("uid", list.get(1).uid));
			}else{
				startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
				getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
			}
			break;
		case R.id.villa_rela3:
			if(PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null){
				if (list != null) startActivity(new Intent(getActivity(),UserPageActivity.class).putExtra("uid", list.get(2).uid));
			}else{
				startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
				getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);			
			}
			break;
		}
	}

}
