/*
 * Builds a praise strip for one moment record: a label with the ups count and a row of at most
 * eight circular liker avatars, added as this layout's one child. Every constructor stores the
 * record and then calls initView. initView picks the label wording from the ups count and the
 * avatar list size, then fills the grid through the adapter that makeQuickAdapter creates. Taps on
 * the label or an avatar first check for a stored token: with one they open the praise list or a
 * user page, without one the login screen.
 */
package com.belvotia.cunli.ui.netpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class CommonPraiseView extends RelativeLayout {
	private Context context;
	/**
	 * Read once by initView for the label and grid, and again at click time by both listeners.
	 */
	private MomentPageBean.Records mMomentPraiseRecords;
	/**
	 * Assigned as a side effect of makeQuickAdapter, so that call must run before addAll uses it.
	 */
	private QuickAdapter img_adapter;
	private FullSizeGridView images_grid_ups;
	private TextView allups_tv;
	private View praiseView;
	private int postion;

	/**
	 * The record must be set before initView runs, because initView reads it at once; a null
	 * record throws there.
	 */
	public CommonPraiseView(Context context, MomentPageBean.Records mMomentPraiseRecords) {
		super(context);
		this.context = context;
		this.mMomentPraiseRecords = mMomentPraiseRecords;
		initView();
	}

	public CommonPraiseView(Context context, AttributeSet attrs, MomentPageBean.Records mMomentPraiseRecords) {
		super(context, attrs);
		this.context = context;
		this.mMomentPraiseRecords = mMomentPraiseRecords;
		initView();
	}

	public CommonPraiseView(Context context, AttributeSet attrs, int defStyleAttr, MomentPageBean.Records records) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.mMomentPraiseRecords = records;
		initView();
	}

	private void initView() {
		// Inflated with no parent, so the root's own layout attributes are dropped; addView
		// attaches it at the end.
		praiseView = LayoutInflater.from(context).inflate(R.layout.common_praise_view_layout, null);
		allups_tv = (TextView) praiseView.findViewById(R.id.allups_tv);
		images_grid_ups = (FullSizeGridView) praiseView.findViewById(R.id.images_grid_ups);
		// With zero ups no listeners are added, and the label and grid stay as the layout defines
		// them, but the view is still added.
		if (mMomentPraiseRecords.getUps() != 0) {
			// Under nine ups the prefix reflects the avatar list: none gives 共N人赞, fewer than N
			// gives 等N人赞, and exactly N gives N人赞. For example, 5 ups with 3 avatars shows 等5人赞. A
			// list longer than N leaves the label text unchanged.
			if (mMomentPraiseRecords.getUps() < 9) {
				if (mMomentPraiseRecords.getMomentUserPic() == null || mMomentPraiseRecords.getMomentUserPic().size() == 0) {
					allups_tv.setText("共" + mMomentPraiseRecords.getUps() + "人赞");
				} else if (mMomentPraiseRecords.getMomentUserPic() != null && mMomentPraiseRecords.getMomentUserPic().size() < mMomentPraiseRecords.getUps()) {
					allups_tv.setText("等" + mMomentPraiseRecords.getUps() + "人赞");
				} else if (mMomentPraiseRecords.getMomentUserPic() != null && mMomentPraiseRecords.getMomentUserPic().size() == mMomentPraiseRecords.getUps()) {
					allups_tv.setText(mMomentPraiseRecords.getUps() + "人赞");
				}
			}
			// From nine ups on, no avatars gives the 共 form and any non-null list gives 等.
			if (mMomentPraiseRecords.getUps() > 8) {
				if (mMomentPraiseRecords.getMomentUserPic() == null || mMomentPraiseRecords.getMomentUserPic().size() == 0) {
					allups_tv.setText("共" + mMomentPraiseRecords.getUps() + "人赞");
				} else if (mMomentPraiseRecords.getMomentUserPic() != null || mMomentPraiseRecords.getMomentUserPic().size() < 8) {
					allups_tv.setText("等" + mMomentPraiseRecords.getUps() + "人赞");
				}
			}
			allups_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-null stored token counts as logged in. The else branch casts the
					// context to Activity to set the login transition.
					if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
						Intent intent = new Intent(context, AllPraiseActivity.class);
						intent.putExtra("momentId", mMomentPraiseRecords.getId());
						context.startActivity(intent);
					} else {
						context.startActivity(new Intent(context, RegisterLoginInActivity.class));
						((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
					}
				}
			});

			// makeQuickAdapter also assigns img_adapter, which addAll below depends on.
			images_grid_ups.setAdapter(makeQuickAdapter());
			List<MomentUserPic> list = new ArrayList<MomentUserPic>();
			if (mMomentPraiseRecords.getMomentUserPic() != null && mMomentPraiseRecords.getMomentUserPic().size() > 0) {
				images_grid_ups.setVisibility(VISIBLE);
				// Shows at most eight avatars: 3 pictures give 3 columns, while 12 give 8.
				int count = 8 >= mMomentPraiseRecords.getMomentUserPic().size() ? mMomentPraiseRecords.getMomentUserPic().size() : 8;
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) images_grid_ups.getLayoutParams();
				images_grid_ups.setNumColumns(count);
				// Each column gets 27 dp, so 8 avatars make the grid 216 dp wide. The cast assumes
				// the grid sits in a RelativeLayout in the inflated layout.
				linearParams.width = SystemUtil.dipToPxInt(context, 27 * count);
				for (int k = 0; k < count; k++) {
					list.add(mMomentPraiseRecords.getMomentUserPic().get(k));
				}
				img_adapter.addAll(list);
				images_grid_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The grid holds the first items of the record's list in order, so a
						// position maps straight to that list and opens the tapped user's page by
						// uid.
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							if (position == mMomentPraiseRecords.getMomentUserPic().size()) {
								Intent intent = new Intent(context, AllPraiseActivity.class);
								intent.putExtra("momentId", id);
								context.startActivity(intent);
							} else {
								context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", mMomentPraiseRecords.getMomentUserPic().get(position).getUid()));
							}
						} else {
							context.startActivity(new Intent(context, RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				images_grid_ups.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						return false;
					}
				});
			} else {
				// Ups with no avatar pictures: only the label is shown.
				images_grid_ups.setVisibility(GONE);

			}
		}
		addView(praiseView);
	}

	private QuickAdapter makeQuickAdapter() {
		// Each grid cell is bound from the simple_gallery_vgtalkups_image layout, one
		// MomentUserPic per cell.
		img_adapter = new QuickAdapter<MomentUserPic>(context, R.layout.simple_gallery_vgtalkups_image) {
			@Override
			protected void convert(BaseAdapterHelper helper, MomentUserPic item) {

				CircularImageView circularImageView = helper.getView(R.id.image_iv);
				// A null or empty image URL falls back to the friends_noiv drawable.
				if (item.getUserImg() != null && !"".equals(item.getUserImg())) {
					Utiles.toImageLoage(item.getUserImg(), circularImageView);
				} else {
					helper.setImageResource(R.id.image_iv, R.drawable.friends_noiv);
				}
				// Border colour follows gender: 1 gives img_boy_color, 0 gives img_girl_color, and
				// any other value or null gives white. Every branch sets a colour, so a reused
				// cell never keeps its previous border.
				if (null != item.getGender()) {
					if (item.getGender() == 1) {
						circularImageView.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
					} else if (item.getGender() == 0) {
						circularImageView.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
					} else {
						circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
					}
				} else {
					circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
				}
			}
		};
		return img_adapter;
	}
}
