/*
 * Lets a village member publish a public village-affairs notice with a title, content, audience,
 * issuing unit, time and up to 12 photos. Photos come from the camera or a picker screen and are
 * kept both in selectedImages and in the grid adapter, whose positions must stay aligned.
 * Publishing with photos first uploads them through ImageUploadPresenter; its success callback
 * passes the returned URLs to submit, which POSTs the form to op_cwgkpublish.php. Without photos
 * submit gets null and only shows the "upload photos" toast, so a notice cannot go out without at
 * least one image. On success the screen returns RESULT_OK and closes. The time field chains a
 * date picker into a time picker.
 */
package com.belvotia.cunli.ui.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CreateHelpImageload_GridAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.presenter.ImageUploadInterface;
import com.belvotia.cunli.presenter.ImageUploadPresenter;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 发布村务公开
 */
public class CreateCunwuActivity extends BaseFrangmentActivity implements ImageUploadInterface, View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private EditText title;
    private EditText content;
    private EditText object;

    private EditText danwei;
    private EditText time;


    private LinearLayout title_ll_back;

    /**
     * Local paths of the chosen photos in display order; the grid removes by the same index, so
     * list and adapter must change together.
     */
    private ArrayList<String> selectedImages;
    /**
     * The click handler treats the grid's last cell as the add-photo cell unless 12 photos are
     * selected, when it is a real photo.
     */
    private CreateHelpImageload_GridAdapter adapter;
    private FullSizeGridView imagesUploaderContainer;

    /**
     * Delete mode: toggled by long-pressing the grid, cleared by the back button; while set,
     * tapping a photo removes it.
     */
    private boolean isShowDelete = false;

    /**
     * Holds the scaled camera photo handed to Util.savaPhotoToLocal.
     */
    private Bitmap bitmap;
    private ImageUploadPresenter imageUploadPresenter;


    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Built once in onCreate; used as the time field's hint and as the value sent when that field
     * is left blank. No zero padding, so minute 7 gives ":7:00".
     */
    private String currentTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cunwu);

        title = (EditText) findViewById(R.id.title_input);
        content = (EditText) findViewById(R.id.content_input);
        object = (EditText) findViewById(R.id.publish_duixiang);
        danwei = (EditText) findViewById(R.id.publish_danwei);
        time = (EditText) findViewById(R.id.publish_time);
        findViewById(R.id.pick_image).setOnClickListener(this);
        findViewById(R.id.title_ll_fabu).setOnClickListener(this);
        findViewById(R.id.title_ll_back).setOnClickListener(this);

        imagesUploaderContainer = (FullSizeGridView) findViewById(R.id.upload_images);
        imagesUploaderContainer.setSelector(new ColorDrawable(0));
        selectedImages = new ArrayList<>();
        adapter = new CreateHelpImageload_GridAdapter(this, 12);
        imagesUploaderContainer.setAdapter(adapter);

        imagesUploaderContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode every cell except the last is a photo, so the tap removes it from
                // both the adapter and the path list at the same index.
                if(isShowDelete && position != adapter.getCount() - 1){
                    adapter.remove(position);
                    selectedImages.remove(position);
                }else{
                    // In normal mode a photo cell opens the full-screen viewer at that index.
                    if(position != (adapter.getCount() - 1)){
                        if(selectedImages != null){
                            imageBrower(position, selectedImages);
                        }

                    }else if(selectedImages.size() == 12 && position == adapter.getCount() - 1){
                        if(isShowDelete){
                            adapter.remove(position);
                            selectedImages.remove(position);
                        }else{
                            imageBrower(position, selectedImages);
                        }

                    }else{
                        // Any remaining case is the add cell with fewer than 12 photos, so the
                        // source dialog opens.
                        takePhoto();
                    }
                }
            }
        });
        imagesUploaderContainer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning true below consumes the long press, so the same touch does not also
                // trigger the click handler.
                if(isShowDelete){
                    isShowDelete = false;
                }else{
                    isShowDelete = true;
                }
                adapter.setIsShowDelete(isShowDelete);
                return true;
            }
        });

        object.setHint("全体村民");
        // The same village-plus-suffix text is rebuilt in submit as the fallback, so what the user
        // sees as a hint is what gets sent.
        danwei.setHint(CLApplication.getInstance().getUser_2().getVillage() + "村委");
        final Calendar calendar = Calendar.getInstance();
        // Pickers start at the current moment; Calendar.MONTH is zero-based, matching the
        // monthOfYear later received in onDateSet.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false,false);
        // Month gets +1 because Calendar.MONTH counts from 0.
        currentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";
        time.setHint(currentTime);
        // Only the date picker opens here; onDateSet opens the time picker afterwards.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setVibrate(false);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getSupportFragmentManager(), "date_picker");
            }
        });

        // The presenter reports back through OnImagesUploadSuccess and OnImagesUploadFail, which
        // this activity implements.
        imageUploadPresenter = new ImageUploadPresenter(this);

    }

    /**
     * pics is null when no upload took place, or holds the uploaded image URLs; the title is the
     * only field that must be filled.
     */
    private void submit(List<String> pics) {
        if(title.getText().toString().length() == 0){
            ToastUtils.ShowToastMessage("标题不能为空", this);
        }else{
            if(content.getText().toString().length() == 0){
            }
            // Blank audience, unit and time fields fall back to the same values shown as their
            // hints.
            String object1 = object.getText().toString();
            if(object1.length() == 0){
                object1 = "全体村民";
            }

            String danwei1 = danwei.getText().toString();
            if(danwei1.length() == 0){
                danwei1 = CLApplication.getInstance().getUser_2().getVillage() + "村委";
            }

            String time1 = time.getText().toString();
            if(time1.length() == 0){
                time1 = currentTime;
            }

            // URLs are joined with commas and the trailing comma is removed, e.g. ["a","b"] gives
            // "a,b," then "a,b"; an empty list gives an empty string.
            StringBuilder picsString = new StringBuilder();
            if(pics != null){
                for(String url : pics){
                    picsString.append(url).append(",");
                }

                if(picsString.length() > 0){
                    picsString.deleteCharAt(picsString.length() - 1);
                }

                if(NetUtil.isNetAvailable(this)){
                    // The loading dialog is closed in onFinish, which runs after success and
                    // failure alike.
                    ResponseDialog.showLoading(this, "正在发布");
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(NetUtil.createParam("userid",  CLApplication.getInstance().getUser_2().getUserid()));
                    params.add(NetUtil.createParam("title", title.getText().toString()));
                    params.add(NetUtil.createParam("content", content.getText().toString()));
                    params.add(NetUtil.createParam("object", object1));
                    params.add(NetUtil.createParam("publish", danwei1));
                    params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
                    params.add(NetUtil.createParam("time", time1));
                    params.add(NetUtil.createParam("pics", picsString.toString()));
                    RequestParams requestParams = new RequestParams(params);

                    NetUtil.getAsyncHttpClient().post(CLConfig.getServer() + "op_cwgkpublish.php", requestParams, new AsyncHttpResponseHandler(){
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try{
                                BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                                if("op_cwgkpublish".equals(bean.getResponse())){
                                    ToastUtils.ShowToastMessage("发布成功", CreateCunwuActivity.this);
                                    // RESULT_OK lets the opening screen know a notice was
                                    // published.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }else{
                                    ToastUtils.ShowToastMessage(bean.getError().getText(), CreateCunwuActivity.this);
                                }
                            }catch (JsonSyntaxException e){

                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }
                    });
                }else{
                    ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
                }


            }else{
                // Reached whenever pics is null, which onClick passes when no photo is selected.
                ToastUtils.ShowToastMessage("请上传照片", this);
            }



        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ll_back:
                // Back first leaves delete mode; only a second press closes the screen.
                if(isShowDelete){
                    isShowDelete = false;
                    adapter.setIsShowDelete(isShowDelete);
                }else{
                    finish();
                }
                break;
            case R.id.title_ll_fabu:
                // With no photos submit gets null; otherwise the upload runs asynchronously and
                // submit is called from OnImagesUploadSuccess.
                if(selectedImages.size() == 0){
                    submit(null);
                }else{
                    imageUploadPresenter.startUploadTask(selectedImages);
                }
                break;
            case R.id.pick_image:
                // The limit of 12 matches the adapter capacity and the picker's count_limit.
                if (selectedImages.size() == 12) {
                    showMessage();
                } else {
                    takePhoto();
                }
                break;
        }
    }

    private void showMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("最多只能选择12张照片");
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void takePhoto() {

        // The camera (request code 0) and the picker (request code 100) both answer in
        // onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择照片");
        builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean sdExist = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED);
                if (sdExist) {
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its photo to this fixed external-storage file through
                    // EXTRA_OUTPUT, and onActivityResult decodes the same path.
                    File file = new File(
                            Environment.getExternalStorageDirectory(),
                            "workupload.jpg");
                    Uri imageUri = Uri.fromFile(file);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    CreateCunwuActivity.this.startActivityForResult(cameraIntent, 0);
                    file.delete();
                } else {
                    ToastUtils.ShowToastMessage("相机暂时无法使用，请插入SD卡后再试",
                            CreateCunwuActivity.this);
                }
            }
        });
        builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picker receives the current selection and the limit; its result replaces the
                // whole list.
                CreateCunwuActivity.this.startActivityForResult(
                        new Intent(CreateCunwuActivity.this,
                                ImagesPickerActivity.class).putExtra("data", selectedImages)
                                .putExtra("count_limit", 12), 100);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            // The returned list replaces selectedImages, and the adapter is reset to that same
            // list so positions stay aligned.
            selectedImages = data.getStringArrayListExtra("data");
            adapter.replaceAll(selectedImages);
        }else if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            // A null decode, for example if the file is missing, skips adding anything.
            Bitmap camoraBitmap = BitmapFactory.decodeFile(Environment
                    .getExternalStorageDirectory() + "/workupload.jpg");
            if (camoraBitmap != null) {
                // Width and height are divided by the same integer, keeping the aspect ratio; a
                // scale of 4 turns 2000x2400 into 500x600.
                int scale = Util.reckonThumbnail(camoraBitmap.getWidth(),
                        camoraBitmap.getHeight(), 500, 600);
                bitmap = Util.PicZoom(camoraBitmap,
                        camoraBitmap.getWidth() / scale,
                        camoraBitmap.getHeight() / scale);
                camoraBitmap.recycle();
                try {
                    String photoLocalPath = Util.savaPhotoToLocal(data,
                            bitmap);
                    if (photoLocalPath != null
                            && photoLocalPath.startsWith("file://")) {
                        photoLocalPath = photoLocalPath.replace("file://", "");
                    }
                    // New photos go to the end, matching the order the adapter shows.
                    selectedImages.add(photoLocalPath);
                    adapter.replaceAll(selectedImages);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        // Appends to the date onDateSet just wrote, so "Y-M-D" becomes "Y-M-D H:M:00", unpadded,
        // in the same format as currentTime.
        time.setText(time.getText().toString() + " " + hourOfDay + ":" + minute + ":00");
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Writes the date first; the time picker shown next appends the time to this text.
        time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(getSupportFragmentManager(), "time_picker");
    }

    @Override
    public void OnImagesUploadSuccess(List<String> imageUrls) {
        Log.d("images", imageUrls.toString());
        // Submission only happens after every upload succeeds, with the server URLs replacing the
        // local paths.
        submit(imageUrls);
    }

    @Override
    public void OnImagesUploadFail(int code, String msg) {
        Log.d("images", msg);
        // On failure the form stays open with its data so the user can retry.
        ToastUtils.ShowToastMessage(msg, this);
    }
    /**
     * from_local tells the pager that the entries are local file paths, not URLs.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(CreateCunwuActivity.this,
                ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("from_local", true);
        startActivity(intent);
    }
}
