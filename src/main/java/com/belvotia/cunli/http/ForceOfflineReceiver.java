/*
 * Shows a single non-cancelable logout dialog, drawn as a system alert, when a broadcast arrives.
 * On first receipt it starts a background thread that removes the current user's push tags, then
 * builds the dialog. Its button clears the stored login and chat credentials, disables push,
 * finishes tracked activities and opens GuideActivity in a new task. dialogBuilder doubles as a
 * guard: while it is non-null, further broadcasts do nothing. It is cleared again when the button
 * is pressed or setup throws.
 */
package com.belvotia.cunli.http;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.umeng.message.PushAgent;
import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.ActivityCollector;
import com.belvotia.cunli.ui.GuideActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

public class ForceOfflineReceiver extends BroadcastReceiver{

	private AlertDialog.Builder dialogBuilder;
	private Thread newThread;
	private String tags[];
	private PushAgent mPushAgent;

	@Override 
	public void onReceive(final Context context, Intent intent) {
		try {
			if (dialogBuilder == null) {
				// Must be set before delecetag, whose thread reads mPushAgent.
				mPushAgent = PushAgent.getInstance(context);
				delecetag();
				View view = LayoutInflater.from(context).inflate(R.layout.custom_samelogin_dialog,null);
				dialogBuilder = new AlertDialog.Builder(context);
				dialogBuilder.setView(view);
				dialogBuilder.setCancelable(false);
				final AlertDialog dialog = dialogBuilder.create();
				view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								dialogBuilder = null;
								PreferencesUtils.putString(context, CLConfig.USERINFO, null);
						    	PreferencesUtils.putString(context, CLConfig.USERNAME, null);
						    	PreferencesUtils.putString(context, CLConfig.PASSWORD, null);
						    	PreferencesUtils.putString(context, CLConfig.TOKEN, null);
						    	PreferencesUtils.putString(context, CLConfig.HUANXINNAME, null);
						    	PreferencesUtils.putString(context, CLConfig.HUANXINPASSWORD, null);
						    	PreferencesUtils.putString(context, CLConfig.MAINDIALOGS, null);
						    	PushAgent mPushAgent = PushAgent.getInstance(context);
						    	mPushAgent.disable();
								ActivityCollector.finishAll();
								Intent intent = new Intent(context, GuideActivity.class);
								// Starting an activity from a non-activity Context requires
								// FLAG_ACTIVITY_NEW_TASK.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
				);
				// Needed because the dialog is built from a receiver Context rather than an
				// activity window.
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			}
		} catch (Exception e) {
			dialogBuilder = null;
			e.printStackTrace();
		}
	}
	private void delecetag() {
		String tag = "";
		if (CLApplication.getInstance().getUser_2() != null) {
			// Example: id 42 with area ids "3,7" gives the tags uid42, 3 and 7 after splitting.
			tag = "uid" + CLApplication.getInstance().getUser_2().getId() + "," + CLApplication.getInstance().getUser_2().getAreaIds();
		}
		// With no current user the tag stays empty, and no thread is started.
		if (tag != null && !"".equals(tag)) {
			tags = tag.split(",");
			newThread =new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mPushAgent.getTagManager().reset();
						mPushAgent.getTagManager().delete(tags);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			newThread.start();
		}
		System.out.println(tag+"========绑定标签");
	}

}
