/*
 * Collects a job-posting verification request. The user picks a personal or company type, fills
 * four text fields and attaches photos. The submit button only becomes active once checkCanDo
 * finds every field non-empty and exactly picCount photos selected. Photos arrive through
 * onActivityResult and are kept in the static selectedImages list, which the grid adapter redraws
 * from. Submitting runs upLoadPic on a worker thread, which shrinks each photo into fileDir and
 * posts the files. The returned image address then goes to insertCheck, which sends the form
 * fields and opens the success screen on code 200.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ForWorkBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.ui.villagepage.adapter.ForWorkRegCheckPhotoAdapter;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForWorkCheckRegActivity extends TouckOtherHideKeybroadActivity {
    LinearLayout ll_done;

    /**
     * Set only by checkCanDo; while it is false, taps on the submit area do nothing.
     */
    boolean clickable = false;
    ForWorkRegCheckPhotoAdapter adapter;
    FullSizeGridView gv;
    /**
     * Paths of the photos to upload. The list is recreated at the end of onCreate, replaced
     * wholesale by gallery results in onActivityResult, and cleared whenever the type changes.
     */
    public static ArrayList<String> selectedImages;

    /**
     * Photo count that checkCanDo demands: 2 for the first picker entry and 1 for the second, set
     * in the picker callback.
     */
    public static int picCount = 1;
    /**
     * Scratch folder for compressed copies. upLoadPic empties it before each upload so that only
     * the current batch is sent.
     */
    static final String fileDir = Environment.getExternalStorageDirectory() + "/CompressPic";

    EditText et_companyname, et_address, et_tel, et_name;
    TextView tv_type, tv_done, tv_pictip;
    OptionsPickerView opv_type;
    List<String> type;

    LinearLayout back_lyt;
    /**
     * Camera helper whose saveFile onActivityResult reads for request code 202.
     */
    public static CrameUtils crameUtils;
    String path;
    /**
     * Address returned by the image upload, sent as authPhoto by insertCheck.
     */
    String picUrl;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_work_check);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        // Back asks for confirmation. Only the negative button closes the screen; the positive one
        // just dismisses the dialog.
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(ForWorkCheckRegActivity.this);
                builder.setMessage("放弃提交招聘认证吗？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create(false).show();
            }
        });
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_pictip = (TextView) findViewById(R.id.tv_pictip);
        type = new ArrayList<>();
        type.add("个人认证");
        type.add("企业认证");
        // Changing the type resets the photo selection because the required count changes: index 0
        // needs two photos and any other index needs one.
        opv_type = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                checkCanDo();
                tv_type.setText(type.get(options1));
                if (options1 == 0) {
                    picCount = 2;
                    tv_pictip.setText("个人认证上传身份证正反照");
                } else {
                    picCount = 1;
                    tv_pictip.setText("企业认证上传营业执照");
                }
                // After clearing, the list holds 0 photos while picCount is 1 or 2, so the
                // checkCanDo below always disables submit until new photos are chosen.
                selectedImages.clear();
                adapter.replaceAll(selectedImages);
                checkCanDo();
            }
        }).build();
        opv_type.setPicker(type);
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so that it does not cover the picker.
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                opv_type.show();
            }
        });
        et_companyname = (EditText) findViewById(R.id.et_companyname);
        // Each of the four text fields re-evaluates the submit state on every keystroke.
        et_companyname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_address = (EditText) findViewById(R.id.et_address);
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        gv = (FullSizeGridView) findViewById(R.id.gv);
        adapter = new ForWorkRegCheckPhotoAdapter(ForWorkCheckRegActivity.this, tv_done);
        gv.setAdapter(adapter);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The upload runs on a new thread because upLoadPic decodes, compresses and writes
                // bitmaps. The loading dialog stays up until one of the upload or insert callbacks
                // closes it.
                if (clickable) {
                    ResponseDialog.showLoading(ForWorkCheckRegActivity.this, "请稍后");
                    new Thread() {
                        @Override
                        public void run() {
                            upLoadPic();
                        }
                    }.start();
                }

            }
        });

        // selectedImages and crameUtils are static, so each new instance of this screen replaces
        // the list and helper left by a previous one.
        selectedImages = new ArrayList<>();
        crameUtils = new CrameUtils();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Enables submit only when all four text fields and the type label are non-empty and the photo
     * count equals picCount exactly. For example, with picCount 2, either one photo or three keeps
     * the button grey.
     */
    private void checkCanDo() {
        if (et_companyname.getText().length() > 0 &&
                et_address.getText().length() > 0 && et_name.getText().length() > 0 && et_tel.getText().length() > 0 && tv_type.getText().length() > 0 && selectedImages.size() == picCount) {
            tv_done.setBackgroundResource(R.drawable.round_blue);
            clickable = true;
        } else {
            tv_done.setBackgroundColor(Color.parseColor("#CBCBCB"));
            clickable = false;
        }
    }

    /**
     * Order matters here. Old files are deleted first, then each selected photo is written as
     * image0.jpg, image1.jpg and so on, and only then is the folder listed, so the request carries
     * just this batch.
     */
    private void upLoadPic() {
        File file1 = new File(fileDir);
        if (file1 != null && file1.listFiles() != null && file1.listFiles().length > 0) {
            File[] images = file1.listFiles();
            for (File file : images
                    ) {
                file.delete();
            }
        }
        HttpUtils utils = HttpUtils.getInstance();
        // Connect and read timeouts are 30000 ms, that is 30 seconds each.
        utils.configTimeout(30000);
        utils.configSoTimeout(30000);
        HttpParams hp = new HttpParams(HttpUrl.FORWORK_UPLOADPICCHECK);
        for (int i = 0; i < selectedImages.size(); i++) {
            saveBitmap(selectedImages.get(i), "image" + i);
        }
        // No folder (storage not writable) means no files: the empty upload then fails as usual.
        File[] f = file1.listFiles();
        for (int i = 0; f != null && i < f.length; i++) {
            hp.addBodyParameter("image[" + i + "]", f[i]);
        }
        utils.send(HttpRequest.HttpMethod.POST, HttpUrl.getUrl(HttpUrl.FORWORK_UPLOADPICCHECK), hp, new RequestCallBack<Object>() {

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                Log.i("LawyerActivity", "onSuccess");
                // The response is read as a JSON array, and only the first element's originUri is
                // kept even when several images were sent.
                String ss = (String) responseInfo.result;
                try {
                    JSONArray ja = new JSONArray(ss);
                    JSONObject jo = ja.getJSONObject(0);
                    picUrl = jo.getString("originUri");
                    // An empty address, or any parse error below, ends the flow with a toast and
                    // closes the loading dialog. Otherwise insertCheck continues with the same
                    // dialog still open.
                    if (picUrl == null || picUrl.equals("")) {
                        Log.i("LawyerActivity", "onSuccess上传失败");
                        ResponseDialog.closeLoading();
                        ToastUtils.ShowToastMessage("上传失败", ForWorkCheckRegActivity.this);
                    } else {
                        insertCheck();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ResponseDialog.closeLoading();
                    ToastUtils.ShowToastMessage("上传失败", ForWorkCheckRegActivity.this);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ResponseDialog.closeLoading();
                ToastUtils.ShowToastMessage("上传失败了", ForWorkCheckRegActivity.this);
            }
        });

    }

    /**
     * Second step of submission, reached only after picUrl is non-empty: posts the session token,
     * the form text and the photo address.
     */
    private void insertCheck() {
        Map<String, String> map = new HashMap<>();
        map.put("t", PreferencesUtils.getString(ForWorkCheckRegActivity.this, CLConfig.TOKEN));
        // Sends "1" when the type label matches the company option and "2" for anything else,
        // including the personal option.
        map.put("authType", tv_type.getText().equals("企业认证") ? "1" : "2");
        map.put("companyAddress", et_address.getText() + "");
        map.put("contactsName", et_name.getText() + "");
        map.put("contactsNumber", et_tel.getText() + "");
        map.put("recruitUnitName", et_companyname.getText() + "");
        map.put("authPhoto", picUrl);
        HttpManager.getDefault().post(HttpUrl.FORWORK_INSERTCHECK, map, new IRsCallBack<ForWorkBean>() {
            @Override
            public void successful(ForWorkBean data, String balljson) {
                Gson gson = new Gson();
                ForWorkBean rs = gson.fromJson(balljson, ForWorkBean.class);
                // If parsing returns null, neither branch runs and the loading dialog is left
                // open.
                if (rs != null) {
                    if (rs.code == 200) {
                        ResponseDialog.closeLoading();
                        // Sets the static refresh flag on ForWorkerActivity before opening the
                        // success screen and finishing this one.
                        ForWorkerActivity.refresh = true;
                        Intent i = new Intent(ForWorkCheckRegActivity.this, ForWorkerCheckSuccessActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        ResponseDialog.closeLoading();
                        ToastUtils.ShowToastMessage(rs.msg, ForWorkCheckRegActivity.this);
                    }
                }

            }

            @Override
            public boolean fail(ForWorkBean data, String balljson) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 404 and 100 replace the whole list with the "data" extra, while 202 appends the
        // camera file only if it exists on disk. Any early return leaves both the list and the
        // grid untouched.
        switch (requestCode) {
            case 404:
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                } else {
                    return;
                }
                break;
            case 202:// 照相机
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    if (new File(path).exists()) {
                        selectedImages.add(path);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                break;
            case 100:
                if (data != null) {
                    selectedImages = data.getStringArrayListExtra("data");
                }else{return;}
                break;
        }
        // Any request code that does not return early reaches this point, including codes not
        // listed above, so the grid and the submit state are refreshed afterwards.
        adapter.replaceAll(selectedImages);
        checkCanDo();
    }

    /**
     * The sample factor is the width ratio rounded to the nearest integer. A 3000 px wide photo
     * with reqWidth 828 gives 3000/828 ≈ 3.62, which rounds to 4. Widths below reqWidth keep 1.
     */
    private static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width >= reqWidth) {
            inSampleSize = Math.round((float) width * 1.0f / (float) reqWidth);
        }
        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmapFromPath(String pathName, int reqWidth, int reqHeight) {

        // Two-pass decode: with inJustDecodeBounds set, the first pass only fills outWidth and
        // outHeight without allocating pixels, so the sample factor can be chosen before the real
        // decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // Calculate inSampleSize
        options.inSampleSize = caculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        return bitmap;
    }

    /**
     * Writes the image at path into fileDir as bitName.jpg, downscaled toward 828 px width and
     * recompressed toward about 100 KB.
     */
    public void saveBitmap(String path, String bitName) {
        Bitmap bitmap = decodeSampledBitmapFromPath(path, 828, 1280);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // length/1024 uses integer division, so anything below 103424 bytes passes. Quality steps
        // 100, 90, and so on down to 20. When it would reach 10, the image is compressed once more
        // at 10 and the loop ends whatever the size.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            if (options < 11) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // 创建存放照片的路径
        File file = new File(fileDir);
        // The folder may not exist on first use; mkdirs creates it together with any missing
        // parents.
        if (!file.exists()) {
            file.mkdirs();
        }

        // 将图片保存到该目录
        File myCaptureFile = new File(fileDir, bitName + ".jpg");
        // A write failure is only printed, so that photo may be missing or incomplete in the
        // folder listing that upLoadPic builds the request from.
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);

            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
