/*
 * Loads a village text entry from the server into an editable field and lets the user post the
 * edited text back. onCreate wires the title-bar back and publish buttons, creates the
 * selected-image list and grid adapter, then calls getVillageInfo, whose asynchronous callback
 * fills the field through setView when the response tag matches. The publish button runs
 * submitIntroduce, which checks the text length, shows a loading dialog, posts user id, content
 * and area ids, and finishes the activity when the reply carries the expected tag. isShowDelete is
 * a flag shared by the long-click and back-key handlers, so a back press while it is set clears it
 * instead of leaving the screen.
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ImageUploadGridAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.CunguiBean;
import com.belvotia.cunli.presenter.ImageUploadInterface;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ManageGuiActivity extends BaseFrangmentActivity implements ImageUploadInterface, View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * The same field is both filled from the server response and read as the text to publish.
     */
    private EditText content;
    /**
     * Replaced wholesale by the list returned for request code 100; the adapter is handed the same
     * list.
     */
    private ArrayList<String> selectedImages;
    private ImageUploadGridAdapter adapter;
    /**
     * Flipped on each long press; the back key clears it rather than finishing while it is set.
     */
    private boolean isShowDelete = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guicun);
        content = (EditText) findViewById(R.id.cunnei_et);
        findViewById(R.id.title_ll_fabu).setOnClickListener(this);
        findViewById(R.id.title_ll_back).setOnClickListener(this);

        selectedImages = new ArrayList<String>();
        adapter = new ImageUploadGridAdapter(this, 10);
        // The request starts immediately, so the field shows the layout's content until the
        // response arrives.
        getVillageInfo();
    }

    private void getVillageInfo() {
        // When no network is available nothing is requested and no message is shown, so the field
        // keeps its layout content.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // getUser_2() is dereferenced with no null check, so a logged-in user with id and area
            // ids must already be set on the application before this screen opens.
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(CLConfig.getServer() + "cgmy_detail.php", requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // Any parse failure, or a reply without the expected structure,
                                // lands in the catch below and is only logged, leaving the field
                                // unchanged.
                                CunguiBean bean = new Gson().fromJson(content, CunguiBean.class);
                                // Only a reply whose response field equals "cgmy_detail" updates
                                // the view; any other tag is ignored silently.
                                if ("cgmy_detail".equals(bean.getResponse())) {
                                    setView(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    private void setView(CunguiBean bean) {
        if (!bean.equals(null)) {
            // The stored content is parsed as HTML, so tags become styled spans and entities are
            // decoded; publishing later sends toString() of the field, which carries the plain
            // text without markup.
            content.setText(Html.fromHtml(bean.getData().getContent()));
        }
    }

    protected void submitIntroduce() {
        if (NetUtil.isNetAvailable(this)) {
            // Empty text is rejected first, then anything over 5000; length counts UTF-16 units,
            // so 5000 Chinese characters pass and 5001 are refused.
            if (content.getText().toString().length() == 0) {
                ToastUtils.ShowToastMessage("内容不能为空", ManageGuiActivity.this);
            } else if (content.getText().toString().length() > 5000) {
                ToastUtils.ShowToastMessage("内容不能超过5000字", ManageGuiActivity.this);
            } else {
                // The loading dialog opened here is closed in onFinish of the request handler.
                ResponseDialog.showLoading(this,"发布中");
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
                params.add(NetUtil.createParam("content", content.getText().toString()));
                params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
                RequestParams requestParams = new RequestParams(params);
                NetUtil.getAsyncHttpClient().post(CLConfig.getServer() + "op_cgmypublish.php", requestParams,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                try {
                                    BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                                    // On the "op_cgmypublish" tag the screen closes; any other tag
                                    // shows the server's error text.
                                    if ("op_cgmypublish".equals(bean.getResponse())) {
                                        ToastUtils.ShowToastMessage("发布成功", ManageGuiActivity.this);
                                        finish();
                                    } else {
                                        // If the reply has no error object, the resulting
                                        // exception is caught below and the generic failure toast
                                        // is shown instead.
                                        ToastUtils.ShowToastMessage(bean.getError().getText(), ManageGuiActivity.this);
                                    }
                                } catch (Exception e) {
                                   ToastUtils.ShowToastMessage("发布失败", ManageGuiActivity.this);
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closing the dialog here rather than in onSuccess keeps it from
                                // staying open when the success branch throws.
                                ResponseDialog.closeLoading();
                            }
                        });
            }
        } else {
            // Unlike the initial load, publishing while offline tells the user why nothing
            // happened.
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ManageGuiActivity.this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker launched with request code 100 and returning RESULT_OK is handled; data
        // is read without a null check in that case.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectedImages = data.getStringArrayListExtra("data");
            this.selectedImages = selectedImages;
            adapter.replaceAll(selectedImages);
        }
    }

    @Override
    public void OnImagesUploadSuccess(final List<String> imageUrls) {
    }

    @Override
    public void OnImagesUploadFail(final int code, final String msg) {
        // Upload failures are surfaced to the user by their message alone; the code is not shown.
        ToastUtils.ShowToastMessage(msg, ManageGuiActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.title_ll_fabu:
                submitIntroduce();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each long press flips the flag; returning true consumes the event so no ordinary item
        // click is also delivered.
        if (isShowDelete) {
            isShowDelete = false;
        } else
            isShowDelete = true;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (isShowDelete) {

        }
    }

    @Override
    public boolean onKeyDown(final int keyCode,
                             final KeyEvent event) {

        // Back while the flag is set only clears it; otherwise the activity finishes, and every
        // other key is left as it was.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowDelete) {
                    isShowDelete = false;
                    break;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }
}
