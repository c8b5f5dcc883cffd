/*
 * Takes a group name, checks it, lets the user pick members from contacts, and then creates a
 * private group through the Easemob SDK. save checks the name. An empty name shows a toast, a name
 * longer than 10 characters opens an alert screen, and any other name opens ContactsActivity in
 * "group" mode with request code 0. When the picker returns RESULT_OK, onActivityResult reads the
 * "newmembers" array and creates the group on a new thread. On success it finishes with RESULT_OK;
 * on failure it shows the error in a toast.
 */
package com.easemob.chatui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.friends.ContactsActivity;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

public class NewGroupActivity extends BaseActivity{
	private EditText groupNameEditText;
	private ProgressDialog progressDialog;
	private EditText introductionEditText;
	private InputMethodManager manager;
	private CheckBox checkBox;
	private CheckBox memberCheckbox;
	private LinearLayout openInviteContainer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
		// The input manager is set here; hideKeyboard fetches it again before using it.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void save(View v) {
		String st = getResources().getString(R.string.Group_name_cannot_be_empty);
		String st2 = "群组名称字数不能超过10";
		final String name = groupNameEditText.getText().toString();
		// The keyboard is hidden before any of the three outcomes, so the toast or the next screen
		// is not covered.
		hideKeyboard();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.ShowToastMessage(st, this);
		} else if(name.length()>10){
			Intent intent = new Intent(this, AlertDialog.class);
			intent.putExtra("msg", st2);
			startActivity(intent);
		} else {
			// 进通讯录选人
			startActivityForResult(new Intent(this, ContactsActivity.class).putExtra("type","group").putExtra("groupName",name),
					0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the loading dialog on destroy keeps it from outliving the activity if the screen
		// leaves while a group is being created.
		ResponseDialog.closeLoading();
	}

	/**
	 * 选人结果回调
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String st2 = getResources().getString(R.string.Failed_to_create_groups);
		// Only resultCode is checked, so any RESULT_OK result starts group creation, whatever the
		// requestCode.
		if (resultCode == RESULT_OK) {
			//新建群组
			ResponseDialog.showLoading(this, st1);

			// createPrivateGroup is called synchronously and may throw, so it runs on its own
			// thread. Dialog, result and finish calls are posted back with runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 调用sdk创建群组方法
					String groupName = groupNameEditText.getText().toString().trim();
					String desc = "";
					String[] members = data.getStringArrayExtra("newmembers");
					try {
						EMGroupManager.getInstance().createPrivateGroup(groupName, desc, members, true,200*10);
					
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ResponseDialog.closeLoading();
								setResult(RESULT_OK);
								finish();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ResponseDialog.closeLoading();
								// The SDK's localized message is appended directly after the fixed
								// failure text.
								Toast.makeText(NewGroupActivity.this, st2 + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}
	}

	private void hideKeyboard() {
		// The view's window token is needed, so hiding happens only when some view has focus and
		// the window's soft input mode is not already the hidden state.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (NewGroupActivity.this.getCurrentFocus() != null){
				manager.hideSoftInputFromWindow(NewGroupActivity.this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void back(View view) {
		// Finishing without setResult leaves the caller with RESULT_CANCELED.
		finish();
	}
}
