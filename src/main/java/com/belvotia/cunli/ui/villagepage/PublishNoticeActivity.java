/*
 * Form for publishing a village notice. Both fields carry watchers that cap their length in units:
 * each character counts one unit plus what Util.getChineseNum reports for it. The content watcher
 * also turns the publish button red when the content has text and gray when it is empty. Tapping
 * publish hides the keyboard, checks that both trimmed fields are nonempty and asks for
 * confirmation. publishNotice then sends title and content to PUBLISH_NOTICE. A successful result
 * sets VillageNoticeListActivity.upDataRefresh and closes the page.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomNoticeDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PublishNoticeActivity extends Activity implements View.OnClickListener {
	
	private String str = "";

	private LinearLayout back_lyt;
	private HeadRelyt relyt;

	private EditText modify_title_et;
	private EditText modify_content_et;
	private InputMethodManager inputMethodManager;
	
	/**发布按钮*/
	private TextView title_right_tv;
	
	private LinearLayout get_focous;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_notice);
		
		initView();
	}
	
	private void initView() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(this);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setOnClickListener(this);
		// Starts gray, because the content is empty; only the content watcher changes it
		// afterwards.
		title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
		
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		modify_title_et = (EditText) findViewById(R.id.modify_title_et);
		modify_content_et = (EditText) findViewById(R.id.modify_content_et);
		
		modify_title_et.addTextChangedListener(new titleEditChangedListener());
		modify_content_et.addTextChangedListener(new contentEditChangedListener());
		
		get_focous = (LinearLayout) findViewById(R.id.get_focous);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
			
		case R.id.title_right_tv:
			hideSoftKeyboard();
			// Failing validation does nothing visible: no dialog and no message.
			if(checkAvailab())
			showDialog() ;
			break;
			
		case R.id.get_focous://点击获取焦点的容器使输入框失去焦点，从而隐藏软键盘
			InputMethodManager imm = (InputMethodManager)
			this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
			0);
			break;
			
		default:
			break;
		}
		
	}
	/**发布村庄公告*/
	private void showDialog() {
		CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(this);
		builder.setMessage("确定要发布吗？");
		builder.setPositiveButton("确认发布",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						publishNotice();	
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create(false).show();
	}
	/**
	 * 发布公告
	 */
	private void publishNotice() {
		if (NetUtil.isNetAvailable(PublishNoticeActivity.this)) {
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 加入请求参数
			params.add(NetUtil.createParam("content", modify_content_et.getText().toString().trim()));
			params.add(NetUtil.createParam("title", modify_title_et.getText().toString().trim()));
			
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.PUBLISH_NOTICE), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								PublishNoticeResult result = new Gson().fromJson(response, PublishNoticeResult.class);
								// On a false result two toasts appear, the generic failure and the
								// message SystemParams maps from result.getData(), and the page
								// still closes.
								if (result.isResult()) {
									ToastUtils.ShowToastMessage("发布成功",PublishNoticeActivity.this);
									// Setting the static flag lets VillageNoticeListActivity know
									// to reload when it is shown again.
									VillageNoticeListActivity.upDataRefresh=true;
									finish();
								} else {
									ToastUtils.ShowToastMessage("发布失败",PublishNoticeActivity.this);
									String retMsg = SystemParams.getInstance().getErrorMsg(result.getData());
									ToastUtils.ShowToastMessage(retMsg,PublishNoticeActivity.this);
									finish();
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("数据解析异常",PublishNoticeActivity.this);
							}
							
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),PublishNoticeActivity.this);
		}
	}
	
/**发布检查，标题和内容必填*/
	private boolean checkAvailab() {
		boolean result = true;
		try {
			String title = modify_title_et.getText().toString().trim();
			if (title.length()==0) {  //标题字数
				result = false;
				return result;
			}
			String content= modify_content_et.getText().toString().trim();
			if (content.length()==0) { //内容字数
				result = false;
				return result;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		}
		return result;
	}
	/**内容输入框监听*/
	private class contentEditChangedListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private final int charMaxNum = 1000;//字数限制
		private final int charMinNum = 0;
		private int editStart;//光标开始位置  
		private int editEnd; //光标结束位置 
		int length ;	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			str =modify_content_et.getText().toString();
			  // Counts units, not characters, e.g. "ab" plus two Chinese characters gives 4 +
			  // getChineseNum. Whitespace counts here, so spaces alone turn the button red
			  // although checkAvailab would reject them.
			  length = modify_content_et.length()+Util.getChineseNum(modify_content_et.getText().toString());
				if (length==0) {//内容为空的时候
					modify_content_etShowDialog();
				}else {
					modify_content_etShowDialogbefore();
				}
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The cursor position is read after the edit, so trimming removes the characters just
			// typed before the cursor, plus any selected range up to editEnd.
			editStart = modify_content_et.getSelectionStart();
			editEnd = modify_content_et.getSelectionEnd();
			length = modify_content_et.length()+Util.getChineseNum(modify_content_et.getText().toString());
			if(length > charMaxNum ){
			    // Deletes, in one step, enough characters before the cursor to bring the length
			    // within the limit.
			    s.delete(editStart-countToTrim(s, editStart, length - charMaxNum),editEnd);			    
			    // charMaxNum/2 turns the 1000-unit cap into a 500-character message, on the
			    // premise of two units per Chinese character.
			    ToastUtils.ShowToastMessage("内容限"+charMaxNum/2+"字内",PublishNoticeActivity.this);
			} 
		}
	}
	/**标题输入框监听*/
	private class titleEditChangedListener implements TextWatcher {
		private CharSequence temp; // 监听前的文本
		private final int charMaxNum = 60; //标题输入限制字数，设置为30
		private final int charMinNum = 0;
		private int editStart;//光标开始位置  
		private int editEnd; //光标结束位置 
		int length ;	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Same trimming as for the content but with a 60-unit cap, shown to the user as 30
			// characters; this watcher does not change the button colour.
			editStart = modify_title_et.getSelectionStart();
			editEnd = modify_title_et.getSelectionEnd();
			length = modify_title_et.length()+Util.getChineseNum(modify_title_et.getText().toString());
			if(length > charMaxNum ){
			    // Deleting from s edits the field again, so this watcher fires once more on the
			    // shortened text.
			    s.delete(editStart-countToTrim(s, editStart, length - charMaxNum),editEnd);			    
			    ToastUtils.ShowToastMessage("内容限"+charMaxNum/2+"字内",PublishNoticeActivity.this);
			} 
		}
	}
	
	/** Number of characters before end whose units cover excess; at least one. */
	private static int countToTrim(Editable s, int end, int excess) {
		int k = 0;
		do {
			k++;
			// Walks backwards from end. For excess 3 with two Chinese characters before the
			// cursor, each costing 2 units, k=1 leaves 1 and k=2 leaves -1, so 2 characters are
			// removed.
			excess -= 1 + Util.getChineseNum(String.valueOf(s.charAt(end - k)));
		} while (excess > 0 && k < end);
		return k;
	}

	private void hideSoftKeyboard(){
		 // Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN; otherwise the
		 // keyboard is hidden from whichever view has focus, if any.
		 if (getWindow().getAttributes ().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) { //判断输入法的隐藏状态  
			    if (getCurrentFocus ()!= null){ 
			          inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);      } }
	}
	
	// 根据内容是否为空切换发布按钮背景
	private void modify_content_etShowDialogbefore()
	{
		title_right_tv.setBackgroundResource(R.drawable.reds_round);
	}
	private void modify_content_etShowDialog()
	{
		title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
	}

}
