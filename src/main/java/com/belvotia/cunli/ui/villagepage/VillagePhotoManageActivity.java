/*
 * Splits the picture list from the intent into pics and shows it in a grid, where each tap toggles
 * a picture in or out of selected. The delete button shows the count and is enabled only while
 * something is selected. Deleting asks for confirmation, then posts the selected names joined by
 * commas. On a true result they are removed from both lists, the grid is redrawn, and the screen
 * closes once no pictures are left. pics and selected are shared by the adapter, the click
 * handlers and the response callback.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 管理村相册 (village admin): the village album's pictures, given by VillagePhotoActivity as the
 * extra "pics" (the server's comma-separated list). The admin ticks pictures and deletes them;
 * the album screen reloads when it comes back.
 */
public class VillagePhotoManageActivity extends BaseFrangmentActivity implements View.OnClickListener {

    /**
     * Album pictures in the order given; duplicate names in the input become separate cells.
     */
    private final List<String> pics = new ArrayList<String>();
    /**
     * Compared by string, so if a name appears twice in pics, ticking one cell marks every cell
     * with that name.
     */
    private final List<String> selected = new ArrayList<String>();
    private PhotoAdapter adapter;
    private Button deleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_photo_manage);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("管理相册");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);

        String picString = getIntent().getStringExtra("pics");
        // Empty entries are dropped, so "a,,b," gives two pictures; a missing extra gives an empty
        // grid.
        if (!TextUtils.isEmpty(picString)) {
            for (String pic : picString.split(",")) {
                if (!TextUtils.isEmpty(pic)) {
                    pics.add(pic);
                }
            }
        }
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String pic = pics.get(position);
                // Toggles by value, so a second tap on the same cell unselects it.
                if (selected.contains(pic)) {
                    selected.remove(pic);
                } else {
                    selected.add(pic);
                }
                adapter.notifyDataSetChanged();
                updateDeleteButton();
            }
        });
        // Sets the initial "删除(0)" text and disabled state before any tap.
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        deleteBtn.setText("删除(" + selected.size() + ")");
        deleteBtn.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lyt) {
            finish();
        } else if (v.getId() == R.id.delete_btn) {
            confirmDelete();
        }
    }

    private void confirmDelete() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确认删除选中的" + selected.size() + "张图片吗？");
        // The positive button cancels and the negative button deletes.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteSelected();
            }
        });
        builder.create(true).show();
    }

    private void deleteSelected() {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            return;
        }
        // Snapshot taken when the request is sent. Taps made while it runs change selected but not
        // what is removed on success.
        final List<String> deleting = new ArrayList<String>(selected);
        ResponseDialog.showLoading(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // All names travel in one parameter; for example, a.jpg and b.jpg are sent as
        // "a.jpg,b.jpg".
        params.add(NetUtil.createParam("pics", TextUtils.join(",", deleting)));
        NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.DELVILLAGE_PHOTOS), new RequestParams(params),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        PublishNoticeResult result = null;
                        try {
                            result = new Gson().fromJson(content, PublishNoticeResult.class);
                        } catch (Exception e) {
                            result = null;
                        }
                        if (result != null && result.isResult()) {
                            // Only the snapshot is removed, so pictures ticked during the request
                            // stay selected. removeAll drops every copy of a deleted name.
                            pics.removeAll(deleting);
                            selected.removeAll(deleting);
                            adapter.notifyDataSetChanged();
                            updateDeleteButton();
                            ToastUtils.ShowToastMessage("删除成功", VillagePhotoManageActivity.this);
                            // An emptied album closes the screen, since nothing is left to manage.
                            if (pics.isEmpty()) {
                                finish();
                            }
                        } else {
                            ToastUtils.ShowToastMessage("删除失败", VillagePhotoManageActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.ShowToastMessage("删除失败", VillagePhotoManageActivity.this);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closed in onFinish so that both success and failure dismiss the loading
                        // dialog.
                        ResponseDialog.closeLoading();
                    }
                });
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public String getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift after each deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(VillagePhotoManageActivity.this)
                        .inflate(R.layout.item_village_photo_manage, parent, false);
            }
            String pic = pics.get(position);
            // The picture and the tick image are both set on every bind, so a recycled cell shows
            // its own picture and selection state.
            Utiles.toImageLoage(pic, (ImageView) convertView.findViewById(R.id.image_iv));
            ((ImageView) convertView.findViewById(R.id.select_iv)).setImageResource(
                    selected.contains(pic) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
            return convertView;
        }
    }
}
