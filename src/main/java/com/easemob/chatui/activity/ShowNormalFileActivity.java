/*
 * Downloads the file attached to a chat message and then opens it with another app. The
 * FileMessageBody comes from the "msgbody" extra. It supplies the remote URL, the local path, and
 * an optional secret that is sent as the "share-secret" header. Download progress moves the
 * progress bar. On success the file is opened and the screen closes. On error the local file is
 * deleted, a toast shows the message, and the screen closes. Each callback posts its work with
 * runOnUiThread, so views and finish are touched only on the UI thread.
 */
package com.easemob.chatui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.belvotia.cunli.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载显示其他文件
 * 
 */
public class ShowNormalFileActivity extends BaseActivity {
	private File file;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The extra is required: without it localFileBody is null and the next line throws.
		FileMessageBody localFileBody = getIntent().getParcelableExtra("msgbody");
		file = new File(localFileBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The header is added only when the secret is non-empty; otherwise the map is sent empty.
		if (!TextUtils.isEmpty(localFileBody.getSecret())) {
			maps.put("share-secret", localFileBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(localFileBody.getRemoteUrl(), localFileBody.getLocalUrl(), maps,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 用其他app打开文件
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								// The screen closes once the file is handed to the other app, so
								// it does not stay behind it.
								finish();
							}

						});
					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The progress value is passed through unchanged, so it is read
								// against the bar's maximum set in the layout.
								progressBar.setProgress(progress);
							}
						});
					}

					@Override
					public void onError(int code, final String msg) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Deleting whatever was written keeps a partial download from
								// being left at the local path.
								if (file != null && file.exists() && file.isFile())
									file.delete();
								String st = getResources().getString(R.string.Failed_to_download_file);
								Toast.makeText(ShowNormalFileActivity.this, st + msg, Toast.LENGTH_SHORT).show();
								finish();
							}
						});

					}
				});

	}

}
