/*
 * Edits a village's feature tags in four fixed slots and saves them to the server. The starting
 * tags come from the comma-separated "tagsStr" extra and are padded with empty strings to four
 * slots before being shown through TagAdapterTest. A second list keeps the starting values, so
 * back can compare the four slots and ask before discarding edits. Saving joins the non-empty
 * slots into stringBuffer, then saveTags posts that buffer as "tags".
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomNoticeDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VillageEditActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout back_lyt;
	private TextView title_right_tv;
	private ListView vip;
	private TagAdapterTest mTagAdapter;
	/**
	 * Null when the extra is absent, which the check in initView treats the same as empty.
	 */
	private String tagsStr = "";
	private String getTagsStr = "";
	private String[] arr;
    /**
     * userListTemp is the snapshot of the starting slot values that the back button compares
     * against.
     */
    private List<String> userList, userListT, userListTemp;
	private List<String> mStringList;
	private StringBuffer stringBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village_edit);
		initView();
	}

	private void initView() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		back_lyt.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		vip = (ListView) findViewById(R.id.vip);
		Intent intent = getIntent();
		tagsStr = intent.getStringExtra("tagsStr");

		// Padding always brings the list to four entries. For "a,b", two slots come from the split
		// and two empty ones are added. The checks run from size 3 down to 1, so once one pads to
		// four, the later checks no longer match. More than four tags are not trimmed, and only
		// the first four are ever compared or saved.
		if (tagsStr != null && !"".equals(tagsStr)) {
			arr = tagsStr.split(",");
			userListT = new ArrayList<String>(arr.length);
			userListTemp = new ArrayList<String>(arr.length);
			for (String uid : arr) {
				userListT.add(uid);
				userListTemp.add(uid);
		    }
			if(userListT.size() == 3){
				userListT.add("");
				userListTemp.add("");
			}
			if(userListT.size() == 2){
				userListT.add("");
				userListT.add("");
				userListTemp.add("");
				userListTemp.add("");
			}
			if(userListT.size() == 1){
				userListT.add("");
				userListT.add("");
				userListT.add("");
				userListTemp.add("");
				userListTemp.add("");
				userListTemp.add("");
			}
			mTagAdapter = new TagAdapterTest(VillageEditActivity.this,
					userListT);
			vip.setAdapter(mTagAdapter);
		}else{
			// Shadows the arr field. With no tags, all four slots start empty.
			String[] arr = new String[] { "", "", "", "" };
			userList = new ArrayList<String>(arr.length);
			userListTemp = new ArrayList<String>(arr.length);
			for (String uid : arr) {
				userList.add(uid);
				userListTemp.add(uid);
			}
			mTagAdapter = new TagAdapterTest(VillageEditActivity.this,
					userList);
			vip.setAdapter(mTagAdapter);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_lyt:
			// Needs at least four entries from the adapter. Any slot that differs from the
			// snapshot opens the discard dialog; otherwise the activity closes at once.
			mStringList = mTagAdapter.getStringList();
			if (!userListTemp.get(0).equals(
					mStringList.get(0))
					|| !userListTemp.get(1).equals(
							mStringList.get(1))
					|| !userListTemp.get(2).equals(
							mStringList.get(2))
					|| !userListTemp.get(3).equals(
							mStringList.get(3))) {
				showDialog();
			} else {
				finish();
			}
			break;
		case R.id.title_right_tv:
            mStringList = mTagAdapter.getStringList();
			// Each non-empty slot is appended with a trailing comma. Slots "a", "", "b", "" give
			// "a,b,", and four empty slots give "".
			stringBuffer = new StringBuffer();
			String str01 = mTagAdapter.getItem(0);
			String str02 = mTagAdapter.getItem(1);
			String str03 =  mTagAdapter.getItem(2);
			String str04 = mTagAdapter.getItem(3);
			if (!"".equals(str01)) {
				stringBuffer.append(str01.toString() + ",");
			}
			if (!"".equals(str02)) {
				stringBuffer.append(str02.toString() + ",");
			}
			if (!"".equals(str03)) {
				stringBuffer.append(str03.toString() + ",");

			}
			if (!"".equals(str04)) {
				stringBuffer.append(str04.toString() + ",");
			}
			// Reads the stringBuffer field, so the buffer must be built first.
			saveTags();

			break;

		}
	}

	private void saveTags() {
		if (NetUtil.isNetAvailable(VillageEditActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole tag set is sent as one comma-joined value.
			params.add(NetUtil.createParam("tags", stringBuffer.toString()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE_VILLAGE_INFO),
					requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                        	super.onSuccess(content);

                            try {
                                Gson gson = new Gson();
                                PublishNoticeResult result = gson.fromJson(content, PublishNoticeResult.class);
                                // The screen closes whether the server reports success or failure.
                                // Only a parse error keeps it open, so the user can retry.
                                if (result.isResult()){
                                    ToastUtils.ShowToastMessage("保存成功", VillageEditActivity.this);
                                    finish();
                                }else {
                                    ToastUtils.ShowToastMessage("保存失败", VillageEditActivity.this);
                                    finish();
                                }

                            } catch (Exception e) {
                                ToastUtils.ShowToastMessage("数据解析异常",VillageEditActivity.this);
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage("网络异常",VillageEditActivity.this);
                            // A request failure also closes the screen, and the edits are lost.
                            finish();
                        }

					public void onFinish() {
						super.onFinish();
					}
				});
		} else {
			// Without a network nothing is sent and the activity stays open.
			ToastUtils.ShowToastMessage("网络连接错误", this);
		}
	}

    /**
     * 是否放弃对村特色的编辑弹窗
     */
    private void showDialog()
    {
        // "放弃" dismisses the dialog and closes the screen; "继续编辑" only dismisses it, so the edits
        // stay in the list.
        CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(this);
        builder.setMessage("是否放弃对村特色的编辑？");
        builder.setPositiveButton("放弃",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("继续编辑",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create(false).show();
    }
}
