/*
 * Composes a news post with a title, a body and up to two images, uploads the images, then
 * publishes the post. Images come from the camera, whose shot is scaled down and saved as a new
 * JPEG on external storage, or from ImagesPickerActivity. They are kept in selectedImages and
 * shown by the grid adapter. Publishing with no images calls submit with null straight away;
 * otherwise ImageUploadPresenter uploads the local paths and calls back OnImagesUploadSuccess with
 * remote URLs, which then go to submit. submit checks the text, sends a GET with the comma-joined
 * URLs, and finishes with RESULT_OK when the server echoes the endpoint name.
 */
package com.belvotia.cunli.ui.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ImageUploadGridAdapter;
import com.belvotia.cunli.bean.HelpArticleResponseBean;
import com.belvotia.cunli.presenter.ImageUploadInterface;
import com.belvotia.cunli.presenter.ImageUploadPresenter;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreateNewsActivity extends BaseFrangmentActivity implements View.OnClickListener,ImageUploadInterface{
    private EditText title;
    private EditText content;
    private FullSizeGridView imagesUploaderContainer;
    private ImageUploadGridAdapter adapter;
    /**
     * Local file paths of the chosen images: a picker result replaces the whole list, a camera
     * shot appends to it, and the presenter uploads it.
     */
    private ArrayList<String> selectedImages;
    private ImageUploadPresenter presenter;
    /**
     * Holds the latest scaled camera image, which is then written to disk.
     */
    private Bitmap bitmap;
    private String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_news);
        title = (EditText)findViewById(R.id.title_input);
        content = (EditText)findViewById(R.id.content_input);
        imagesUploaderContainer = (FullSizeGridView)findViewById(R.id.upload_images);
        // A transparent selector removes the grid's default press highlight.
        imagesUploaderContainer.setSelector(new ColorDrawable(0));
        presenter = new ImageUploadPresenter(this);
        findViewById(R.id.title_ll_back).setOnClickListener(this);
        findViewById(R.id.title_ll_fabu).setOnClickListener(this);

        selectedImages = new ArrayList<>();
        // The adapter gets 2, the same limit passed to the picker as count_limit.
        adapter = new ImageUploadGridAdapter(this, 2);
        imagesUploaderContainer.setAdapter(adapter);
        // Every grid cell, whatever its position, opens the same camera-or-album dialog.
        imagesUploaderContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              changeAvatar();
            }
        });
    }
    private void changeAvatar() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择照片");
        builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo to a fixed file at the storage root, and
                // onActivityResult reads that same path back for request code 0.
                File appDir = new File(Environment.getExternalStorageDirectory(), "workupload.jpg");
                Uri originalUri = Uri.fromFile(appDir);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
                startActivityForResult(intent, 0);
                appDir.delete();
            }
        });
        builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The current selection is passed in so the picker can start from it; its result
                // under request code 100 replaces the whole list.
                startActivityForResult(new Intent(CreateNewsActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit",2),100);
            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * urls is null when there are no images; the text checks run here, so with images they only
     * run after the upload has finished.
     */
    private void submit(List<String> urls) {
        if(title.getText().toString().length() == 0){
            ToastUtils.ShowToastMessage("标题不能为空", this);
        }else if(content.getText().toString().length() == 0){
            ToastUtils.ShowToastMessage("内容不能为空", this);
        }else{
            StringBuilder arr = new StringBuilder();
            // Joins the URLs with commas and drops the trailing one: ["a", "b"] builds "a,b," and
            // ends as "a,b"; a null or empty list leaves it empty.
            if (urls!=null) {
                for (String url : urls) {
                    arr.append(url+",");
                }
                if (arr.length()>0) {
                    arr.deleteCharAt(arr.length()-1);
                }
            }
            ResponseDialog.showLoading(this, "正在发布");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid",CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("content",content.getText().toString()));
            params.add(NetUtil.createParam("title",title.getText().toString()));
            params.add(NetUtil.createParam("pics",arr));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "publish_sbnews.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        HelpArticleResponseBean bean = gson.fromJson(content,HelpArticleResponseBean.class);
                        // Only a response field equal to the endpoint name counts as success;
                        // anything else shows the server's error text.
                        if ("publish_sbnews".equals(bean.getResponse())){
                            ToastUtils.ShowToastMessage("发布成功", CreateNewsActivity.this);
                            CreateNewsActivity.this.setResult(RESULT_OK);
                            CreateNewsActivity.this.finish();
                        }else{
                            ToastUtils.ShowToastMessage(bean.getError().getText(), CreateNewsActivity.this);
                        }
                    } catch (JsonSyntaxException ignore) {
                        ToastUtils.ShowToastMessage("发布失败", CreateNewsActivity.this);
                    }

                }

                // Closes the dialog opened in submit once the request ends, on success or not.
                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.title_ll_fabu:
                // With no images the post is sent at once; otherwise it is sent only after the
                // presenter reports a successful upload.
                if(selectedImages == null || selectedImages.size()==0){
                    submit(null);
                }else{
                    presenter.startUploadTask(selectedImages);
                }
                break;
            default:
                break;

        }
    }

    // 获取选中的全部图片地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result must be OK to replace the list; replaceAll then redraws the grid from
        // the new list.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            selectedImages = data.getStringArrayListExtra("data");
            adapter.replaceAll(selectedImages);
        }else  if (requestCode == 0) {
            Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/workupload.jpg");
            if(bmp != null){
                // The target box is 500x600: a 2000x1500 shot gives factor 4 and is zoomed to
                // 500x375.
                int multiple = reckonThumbnail(bmp.getWidth(),bmp.getHeight(), 500, 600);
                bitmap = PicZoom(bmp, bmp.getWidth() / multiple, bmp.getHeight() / multiple);
                // The full-size decode is recycled once the scaled copy exists.
                bmp.recycle();
                try {
                    String filePath = savaPhotoToLocal(data,bitmap);
                    selectedImages.add(filePath);
                    adapter.replaceAll(selectedImages);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void OnImagesUploadSuccess(List<String> imageUrls) {
        Log.d("images",imageUrls.toString());
        submit(imageUrls);
    }

    @Override
    public void OnImagesUploadFail(int code, String msg) {
        Log.d("images",msg);
        ToastUtils.ShowToastMessage(msg,this);

    }
    /**
     * Returns a whole-number shrink factor, never below 1. When the width exceeds newWidth it
     * divides by width: 1800 over 500 gives 3 (3.6 truncated). When only the height exceeds
     * newHeight it divides by height: 400x1800 gives 3. When neither exceeds, it returns 1.
     */
    public int reckonThumbnail(int oldWidth, int oldHeight, int newWidth,
                               int newHeight) {
        if ((oldHeight > newHeight && oldWidth > newWidth)
                || (oldHeight <= newHeight && oldWidth > newWidth)) {
            int be = (int) (oldWidth / (float) newWidth);
            if (be <= 1)
                be = 1;
            return be;
        } else if (oldHeight > newHeight && oldWidth <= newWidth) {
            int be = (int) (oldHeight / (float) newHeight);
            if (be <= 1)
                be = 1;
            return be;
        }
        return 1;

    }

    /**
     * Scales bmp to exactly width by height with separate x and y factors and filtering on;
     * 2000x1500 to 500x375 uses 0.25 for both.
     */
    public Bitmap PicZoom(Bitmap bmp, int width, int height) {
        int bmpWidth = bmp.getWidth();
        int bmpHeght = bmp.getHeight();

        Matrix matrix = new Matrix();

        matrix.postScale((float) width / bmpWidth, (float) height / bmpHeght);

        return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeght, matrix, true);
    }

    /**
     * Writes photo as a JPEG into a folder under external storage, creating that one folder level
     * with mkdir if absent, and returns the file's path; the data intent is not read.
     */
    public String savaPhotoToLocal(Intent data,Bitmap photo) throws FileNotFoundException{
        //将bitmap存放到SD卡中
        String saveDir = Environment.getExternalStorageDirectory() + "/meitian_photos";
        //如果目录不存，mkdir()创建文件夹
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        //文件名可以自动生成（唯一的），
        //SimpleDateFormat类:用于格式化日期，这里建立日期格式为：年月日秒毫秒
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddssSSS");
        //new Date()获取当前时间
        String filename = "MT" + dataFormat.format(new Date()) + ".jpg";

        File file = new File(saveDir,filename);
        // This opens and truncates the file; the stream is closed below, and a second stream below
        // does the writing.
        FileOutputStream out = new FileOutputStream(file);
        String filePath = file.getPath();
        FileOutputStream fOut = null;

        try {


            fOut = new FileOutputStream(file);

            // The write is lossless quality JPEG; the streams are closed before the path is
            // returned.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } finally {
            try {
                out.close();
            } catch (IOException ignore) {
            }
            // fOut stays null if its constructor threw, so it is closed only when it was opened.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignore) {
                }
            }
        }
        return filePath;
    }
}
