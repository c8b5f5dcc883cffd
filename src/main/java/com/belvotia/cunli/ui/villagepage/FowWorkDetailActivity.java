/*
 * Shows one job posting, looked up by the "id" string extra. It also lets the user share it,
 * report its poster or phone the contact. onCreate binds the views and then calls getInfo. getInfo
 * fills the screen and stores the poster id, recruit id and share URL that the report and share
 * actions read later. The static ForWorkerActivity.isForWorker flag decides both whether the call
 * row shows and which detail endpoint is queried. The phone number is fetched only on the first
 * tap of the call row, cached in tel, and shown through call().
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ForWorkDetailBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.yzdetils.ReportActivity;
import com.garbevik.heartshorelib.tools.AesUtil;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UmengShareDialog;

public class FowWorkDetailActivity extends Activity implements View.OnClickListener{
    
    LinearLayout back_lyt;//返回
    LinearLayout share_lyt;
    LinearLayout show_more_lyt;//显示更多
    
    
    TextView tv_jobname;//职位名字
    TextView tv_browsecount;//浏览次数
    TextView tv_gmtmodified;//发布时间
    
    TextView tv_positionwages;//薪资待遇
    TextView tv_ageandeducation;//年龄学历
    TextView tv_positioncontent;//岗位职责
    
    TextView tv_recruitunitname;//单位名字
    TextView tv_contactsname;//联系人
    TextView tv_contactsnumber;//联系方式
    TextView tv_companyaddress;//公司地址
    
    
    ImageView iv_renzheng;
    LinearLayout ll_call;
    
    /**
     * Posting id from the launching intent; it is appended as the recruitGuid query value of the
     * detail and number requests.
     */
    String id;
    /**
     * Set from the loaded posting's recruitId and sent as the report's targetId; it stays 0 until
     * a detail load succeeds.
     */
    int recruitGuid;
    
    RelativeLayout no_wifi;//网络加载失败
    TextView again_load;//重新加载
    /**
     * Decrypted contact number, null until the first successful number request; after that the
     * call row goes straight to call().
     */
    String tel;
    
    /**
     * Poster's user id as a string, copied from the detail response and parsed to an int when a
     * report is opened.
     */
    String userList;
    
    /**
     * Share link from the detail response; it stays null if the detail never loads, and is passed
     * as is to the share dialog.
     */
    String shareurl;
    
    TextView tv_d1,tv_d2,tv_d3;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fow_work_detail);
        id=getIntent().getStringExtra("id");
        no_wifi=(RelativeLayout)findViewById(R.id.no_wifi);
        again_load=(TextView)findViewById(R.id.again_load);
        again_load.setOnClickListener(this);
        back_lyt=(LinearLayout)findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        share_lyt=(LinearLayout)findViewById(R.id.share_lyt);
        share_lyt.setOnClickListener(this);
        show_more_lyt=(LinearLayout)findViewById(R.id.show_more_lyt);
        show_more_lyt.setOnClickListener(this);
        show_more_lyt=(LinearLayout)findViewById(R.id.show_more_lyt);
        show_more_lyt.setOnClickListener(this);
        tv_jobname=(TextView)findViewById(R.id.tv_jobname);
        tv_browsecount=(TextView)findViewById(R.id.tv_browsecount);
        tv_gmtmodified=(TextView)findViewById(R.id.tv_gmtmodified);
        tv_positionwages=(TextView)findViewById(R.id.tv_positionwages);
        tv_ageandeducation=(TextView)findViewById(R.id.tv_ageandeducation);
        tv_positioncontent=(TextView)findViewById(R.id.tv_positioncontent);
        tv_recruitunitname=(TextView)findViewById(R.id.tv_recruitunitname);
        tv_contactsname=(TextView)findViewById(R.id.tv_contactsname);
        tv_contactsnumber=(TextView)findViewById(R.id.tv_contactsnumber);
        tv_companyaddress=(TextView)findViewById(R.id.tv_companyaddress);
        iv_renzheng=(ImageView)findViewById(R.id.iv_renzheng);
        ll_call=(LinearLayout)findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        tv_d1=(TextView)findViewById(R.id.tv_d1);
        tv_d2=(TextView)findViewById(R.id.tv_d2);
        tv_d3=(TextView)findViewById(R.id.tv_d3);
        
        // The flag is read once here; the call row stays hidden for the whole life of this screen
        // in that mode.
        if(ForWorkerActivity.isForWorker){
            ll_call.setVisibility(View.GONE);
        }
        getInfo();
    }
    
    private void getInfo() {
        // Without a connection only the no_wifi panel is shown; its reload button calls this
        // method again.
        if(NetUtil.isNetAvailable(this)){//判断是否联网
            no_wifi.setVisibility(View.GONE);
            // The same static flag chooses between the two detail endpoints, and the id is added
            // after "&" to the URL that HttpUrl.getUrl returns.
            String url= HttpUrl.getUrl(ForWorkerActivity.isForWorker?HttpUrl.DETAIL_FORWORKER:HttpUrl.DETAIL_FORWORK)+"&recruitGuid="+id;
            HttpManager.getDefault().get(url,null,new IRsCallBack<ForWorkDetailBean>(){

                @Override
                public void successful(ForWorkDetailBean t, String order) {
                    // The body is parsed again from the raw response string, and the typed
                    // parameter t is not used.
                    ForWorkDetailBean bean=new Gson().fromJson(order, ForWorkDetailBean.class);
                    if(bean!=null){
                        if(bean.code==200){
                            tv_jobname.setText(bean.data.jobName);//职位名字
                            tv_browsecount.setText(bean.data.browseCount+"阅读");//浏览次数
                            tv_gmtmodified.setText(bean.data.gmtModified);//发布时间
                            // Only wagesType "1" is shown as a monthly wage; every other value
                            // gets the per-day suffix.
                            if(bean.data.wagesType.equals("1")){
                                tv_positionwages.setText(bean.data.positionWages+"/月");//薪资待遇
                            }else{
                                tv_positionwages.setText(bean.data.positionWages+"/日");//薪资待遇
                            }
                            
                            // An age bound of "0" means no bound on that side: start "18" with end
                            // "0" gives "18岁以上/…", while "18" and "35" give "18-35岁/…".
                            if(bean.data.ageStart.equals("0")&&bean.data.ageEnd.equals("0")){
                                tv_ageandeducation.setText("年龄不限/"+bean.data.education);//年龄学历
                            }else if(bean.data.ageStart.equals("0")){
                                tv_ageandeducation.setText(bean.data.ageEnd+"岁以下"+"/"+bean.data.education);//年龄学历
                            }else if(bean.data.ageEnd.equals("0")){
                                tv_ageandeducation.setText(bean.data.ageStart+"岁以上"+"/"+bean.data.education);//年龄学历
                            }else{
                                tv_ageandeducation.setText(bean.data.ageStart+"-"+bean.data.ageEnd+"岁"+"/"+bean.data.education);//年龄学历
                            }
                            tv_positioncontent.setText(bean.data.positionContent);//岗位职责
                            tv_recruitunitname.setText(bean.data.recruitUnitName);//单位名字
                            tv_contactsname.setText("联系人："+bean.data.contactsName);//联系人
                            tv_contactsnumber.setText("联系方式："+bean.data.contactsNumber);//联系方式
                            tv_companyaddress.setText("公司地址："+bean.data.companyAddress);//公司地址
                            // A null or "0" authType hides the badge, company name and address and
                            // shows the d1 and d2 texts instead. "1" and "2" pick one of two badge
                            // images, and any other value leaves these views as the layout set
                            // them.
                            if(bean.data.authType==null||bean.data.authType.equals("0")){
                                iv_renzheng.setVisibility(View.GONE);
                                tv_d1.setVisibility(View.VISIBLE);
                                tv_d2.setVisibility(View.VISIBLE);
                                tv_d3.setVisibility(View.GONE);
                                tv_recruitunitname.setVisibility(View.GONE);
                                tv_companyaddress.setVisibility(View.GONE);
                            }else if(bean.data.authType.equals("1")){
                                iv_renzheng.setImageResource(R.drawable.l_qiye);
                            }else if(bean.data.authType.equals("2")){
                                iv_renzheng.setImageResource(R.drawable.l_geren);
                            }
                            
                            // These three values are stored only on a 200 response, so report and
                            // share see them only after a load succeeds.
                            FowWorkDetailActivity.this.userList=bean.data.userList;
                            recruitGuid=bean.data.recruitId;
                            shareurl=bean.data.recruitUrl;
                        }else {
                            ToastUtils.ShowToastMessage(bean.msg, FowWorkDetailActivity.this);
                        }
                    }
                }

                @Override
                public boolean fail(ForWorkDetailBean t, String order) {
                    return false;
                }
                
            });
        }else{
            no_wifi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_lyt:
            this.finish();
            break;
        case R.id.share_lyt:
            if (NetUtil.isNetAvailable(this)) {
                
                // The title and body are built from whatever the text views show at tap time, so
                // before a load they carry the layout's text.
                new UmengShareDialog(this, "村里招聘 ("+tv_jobname.getText()+")", "职位工资："+tv_positionwages.getText()+" 职位要求："+tv_ageandeducation.getText(), null, shareurl).show();
            } else {
                ToastUtils.ShowToastMessage(getString(R.string.nonet),this);
            }
            break;
        case R.id.show_more_lyt://显示更多
            // A new bottom-sheet dialog is made on each tap and replaces the dialog field that the
            // dismiss and report handlers use.
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            inflate = LayoutInflater.from(this).inflate(R.layout.show_delete_or_jubao_layout, null);// 得到加载view
            tv_delete_or_jubao = (TextView) inflate.findViewById(R.id.tv_delete_or_jubao);
            tv_dismiss_dialog = (TextView) inflate.findViewById(R.id.tv_dismiss_dialog);
            tv_dismiss_dialog.setOnClickListener(this);
            tv_delete_or_jubao.setOnClickListener(this);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The dialog window is given the full screen width and anchored at the bottom, so it
            // appears as an action sheet.
            lp.width = getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setAttributes(lp);
            dialogWindow.setContentView(inflate);
            break;
        case R.id.again_load:
            getInfo();
            break;
        case R.id.ll_call:
            if(tel!=null&&!tel.equals("")){
                call();
            }else{
                if(NetUtil.isNetAvailable(this)){//判断是否联网
                    String url= HttpUrl.getUrl(HttpUrl.FORWORK_GETNUMBER)+"&recruitGuid="+id;
                    HttpManager.getDefault().get(url,null,new IRsCallBack<ForWorkDetailBean>(){

                        @Override
                        public void successful(ForWorkDetailBean t, String order) {
                            ForWorkDetailBean bean=new Gson().fromJson(order, ForWorkDetailBean.class);
                            if(bean!=null){
                                if(bean.code==200){
                                    try {
                                        // The number field of this response goes through
                                        // AesUtil.decrypt. If decryption throws, the trace is
                                        // printed, tel stays null and no dial prompt appears.
                                        tel=AesUtil.decrypt(bean.data.contactsNumber);
                                        call();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    ToastUtils.ShowToastMessage(bean.msg, FowWorkDetailActivity.this);
                                }
                            }
                        }

                        @Override
                        public boolean fail(ForWorkDetailBean t, String order) {
                            return false;
                        }
                        
                    });
                }else{
                    ToastUtils.ShowToastMessage("网络连接错误", this);
                }
            }
            break;
        case R.id.tv_dismiss_dialog:
            // This button exists only inside the sheet built in the show_more_lyt branch, so
            // dialog has been assigned by the time it is clicked.
            dialog.dismiss();
            break;
        case R.id.tv_delete_or_jubao:
            // userList is parsed as an int user id. It must hold a numeric string, so the report
            // only opens once the detail has loaded.
            if(userList!=null){
                startActivity(new Intent(this,ReportActivity.class).putExtra("t_uid", Integer.parseInt(userList)).putExtra("targetId",recruitGuid));// 举报功能
            }
            dialog.dismiss();
            break;
        }

    }
    
    /**
     * These views belong to the action sheet and are reassigned each time it opens.
     */
    Dialog dialog;
    View inflate;
    TextView tv_delete_or_jubao;
    TextView tv_dismiss_dialog;
    
    
    /**
     * Shows tel in a confirm dialog. The positive button, labelled as cancel, only closes it, and
     * the negative button closes it and opens the dialer.
     */
    private void call(){
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(FowWorkDetailActivity.this);  
        builder.setMessage(tel);  
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener()  
        {  
            public void onClick(DialogInterface dialog, int which)  
            {  
                dialog.dismiss();  
            }  
        });  
        builder.setNegativeButton("拨号", new DialogInterface.OnClickListener()  
        {  
            public void onClick(DialogInterface dialog, int which)  
            {  
                dialog.dismiss();   
                // ACTION_DIAL opens the dialer with the number and needs no runtime permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                startActivity(intent);              
            }  
        });  
        
                builder.create(false).show();  
    }

}
