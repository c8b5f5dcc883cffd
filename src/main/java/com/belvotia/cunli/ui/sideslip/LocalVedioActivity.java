/*
 * Shows the short videos recorded into per-recording subfolders of the app's files directory as a
 * grid, and lets the user open one for preview or, in delete mode, pick several and delete their
 * folders. getData rescans the directory on every resume and builds one LocalVedioBean per
 * subfolder that holds exactly two files, a video and a screenshot. The adapter, vedioList and
 * choicelist are shared by the click handlers, the dialog and deleteVedio. The title's right-hand
 * text both shows the current mode and drives it: onClick reads it to choose between entering
 * delete mode and confirming, and checkSureBtn keeps it in step with the list and selection sizes.
 */
package com.belvotia.cunli.ui.sideslip;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.LocalVedioBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.seelaw.PreViewVideoActivity;
import com.belvotia.cunli.util.GetFilesUtils;
import com.belvotia.cunli.util.Utiles;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.FileUtils;

public class LocalVedioActivity extends BaseFrangmentActivity implements View.OnClickListener {

    private LinearLayout back_lyt;
    private TextView title_right_tv;
    /**
     * Becomes true when delete mode starts; it switches grid taps from preview to selection and
     * makes the adapter show checkboxes.
     */
    private Boolean isdelete = false;
    private GridView grid_View;
    private QuickAdapter<LocalVedioBean> adapter;
    private RelativeLayout nodata_relyt;
    /**
     * Items picked in delete mode; deleteVedio removes them from vedioList by equals.
     */
    private List<LocalVedioBean> choicelist;
    /**
     * Raw list of LocalVedioBean rebuilt by each getData call; checkSureBtn reads its size, which
     * works because onResume always runs getData after onCreate.
     */
    private List vedioList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localvedio_layout);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on each resume means recordings added or removed while another screen was
        // open show up on return.
        getData();
    }

    //标题的头部选择
    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setOnClickListener(this);
        grid_View = (GridView) findViewById(R.id.gird_view);
        nodata_relyt = (RelativeLayout) findViewById(R.id.nodata_relyt);
        back_lyt.setOnClickListener(this);
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode a tap toggles the cell's checkbox, mirrors its new state into
                // choicelist and refreshes the count on the title.
                if (isdelete) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_cb);
                    checkBox.toggle();
                    if (checkBox.isChecked()) {
                        choicelist.add(adapter.getItem(position));
                    } else {
                        choicelist.remove(adapter.getItem(position));
                    }
                    checkSureBtn();
                } else {
                    // Outside delete mode the item's video path, screenshot path, duration and
                    // folder are handed to the preview screen.
                    Intent intent = new Intent(LocalVedioActivity.this, PreViewVideoActivity.class);
                    intent.putExtra("video_uri", adapter.getItem(position).getVediopath());
                    intent.putExtra("video_screenshot", adapter.getItem(position).getPicpath());
                    intent.putExtra("video_time", adapter.getItem(position).getTime());
                    intent.putExtra("output_directory", adapter.getItem(position).getFilepath());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Title by state: empty when there are no videos, "删除" outside delete mode, "确定" in delete
     * mode with nothing chosen, and "确定(n)" in red with n chosen, e.g. three picks give "确定(3)".
     */
    private void checkSureBtn() {
        if (vedioList.size() == 0) {
            title_right_tv.setText("");
        } else if (isdelete) {
            if (choicelist.size() == 0) {
                title_right_tv.setText("确定");
                title_right_tv.setTextColor(getResources().getColor(R.color.surecolor));
            } else if (choicelist.size() > 0) {
                title_right_tv.setText("确定(" + choicelist.size() + ")");
                title_right_tv.setTextColor(getResources().getColor(R.color.app_red));
            }
        } else {
            title_right_tv.setText("删除");
        }
    }

    private void initData() {
        choicelist = new ArrayList<>();
        adapter = new QuickAdapter<LocalVedioBean>(this, R.layout.local_vedio_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, LocalVedioBean item) {
                Utiles.toImageLoage("file:///" + item.getPicpath(), ((ImageView) helper.getView(R.id.pic_iv)));
                // The duration is padded and prefixed, so 7 shows as "00:07"; the format only
                // pads, so 125 would show as "00:125".
                String time = timechange(item.getTime());
                helper.setText(R.id.time_tv, "00:" + time);
                // Rows outside delete mode are left as they are, so the checkbox only appears once
                // delete mode starts; every bind in delete mode checks the checkbox only for
                // items already in choicelist.
                if (isdelete) {
                    helper.getView(R.id.item_cb).setVisibility(View.VISIBLE);
                    helper.setChecked(R.id.item_cb, choicelist.contains(item));
                }
            }
        };
        grid_View.setAdapter(adapter);

    }

    @TargetApi(10)
    private void getData() {
        // Both the list and the adapter are emptied first so repeated resumes don't duplicate
        // entries.
        vedioList = new ArrayList();
        adapter.clear();
        String vediospath = getFilesDir() + "/wwrecordvedio";
        // Any exception during the scan, such as a non-numeric duration in a file name, skips the
        // rest of this method, including filling the adapter and updating the title.
        try {
            //判断有没有录制的短视频
            int resulttime = 0;
            List<Map<String, Object>> sonpath = GetFilesUtils.getInstance().getSonNode(vediospath);
            if (sonpath != null) {
                for (int i = 0; i < sonpath.size(); i++) {
                    // Only subfolders count, and only those with exactly two entries; the entry
                    // typed "mp4" becomes the video and the other becomes the screenshot.
                    if ((Boolean) sonpath.get(i).get("fIsDir")) {
                        String sonsonpath = "" + sonpath.get(i).get("fPath");
                        List<Map<String, Object>> result = GetFilesUtils.getInstance().getSonNode(sonsonpath);
                        if (result.size() == 2) {
                            String vediopath = "";
                            String picpath = "";
                            if (result.get(0).get("fFileType").equals("mp4")) {
                                vediopath = "" + result.get(0).get("fPath");
                            } else {
                                picpath = "" + result.get(0).get("fPath");
                                // The duration is read from the two characters just before a
                                // four-character extension, e.g. a path ending "_12.jpg" gives 12.
                                resulttime = Integer.parseInt(picpath.substring(picpath.length() - 6, picpath.length() - 4));
                            }
                            if (result.get(1).get("fFileType").equals("mp4")) {
                                vediopath = "" + result.get(1).get("fPath");
                            } else {
                                picpath = "" + result.get(1).get("fPath");
                                resulttime = Integer.parseInt(picpath.substring(picpath.length() - 6, picpath.length() - 4));
                            }
                            LocalVedioBean localVedioBean = new LocalVedioBean();
                            localVedioBean.setTime(resulttime);
                            localVedioBean.setFilepath(sonsonpath);
                            localVedioBean.setPicpath(picpath);
                            localVedioBean.setVediopath(vediopath);
                            vedioList.add(localVedioBean);
                        }
                    }
                }
                // The empty-state view appears when no subfolder qualified.
                if (vedioList != null && vedioList.size() > 0) {
                    adapter.addAll(vedioList);
                    nodata_relyt.setVisibility(View.GONE);
                } else {
                    nodata_relyt.setVisibility(View.VISIBLE);
                }
                // Reached only when the directory listing is non-null.
                checkSureBtn();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.title_right_tv:
                // The label doubles as the mode flag: "删除" enters delete mode, and any other label
                // is taken as confirmation, which opens the dialog only if something is chosen.
                if (title_right_tv.getText().equals("删除")) {
                    isdelete = true;
                    title_right_tv.setText("确定");
                    title_right_tv.setTextColor(getResources().getColor(R.color.surecolor));
                    // Rebinding makes every cell show its checkbox.
                    adapter.notifyDataSetChanged();
                } else {
                    if (choicelist.size() > 0) {
                        showDelDialog();
                    }

                }
                break;
        }


    }

    private void showDelDialog() {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
        builder.setMessage("确定要删除吗？");
        // The positive button is the cancel choice and only dismisses; the negative button
        // performs the deletion.
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("确认删除",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVedio();
                        dialog.dismiss();
                    }
                });
        builder.create(false).show();
    }

    /**
     * Deletes each chosen recording's folder from disk and drops it from vedioList, then clears
     * the selection, refreshes the title and swaps the adapter contents for what is left.
     */
    private void deleteVedio() {
        for (int i = 0; i < choicelist.size(); i++) {
            FileUtils.deleteDir(choicelist.get(i).getFilepath());
            vedioList.remove(choicelist.get(i));
        }
        choicelist.clear();
        checkSureBtn();
        adapter.replaceAll(vedioList);
        if (vedioList != null && vedioList.size() > 0) {
            nodata_relyt.setVisibility(View.GONE);
        } else {
            nodata_relyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pads to at least two digits: 5 gives "05", 42 gives "42", 125 gives "125".
     */
    public static String timechange(int time) {
        DecimalFormat df = new DecimalFormat("00");// 补足两位数字
        String strTime = df.format(time);
        return strTime;
    }


}
