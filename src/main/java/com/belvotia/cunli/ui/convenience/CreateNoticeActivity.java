/*
 * Publishes a village notice with a title, content, audience, issuing body, time, and a type taken
 * from a radio button. The audience and issuer fields show defaults as hints, and submit
 * substitutes the same defaults when those fields are left empty. Tapping the time field opens a
 * date picker; onDateSet writes the date and opens a time picker, whose onTimeSet appends the
 * time, so the two callbacks build a full timestamp only in that order. submit sends a GET and,
 * when the response field equals the endpoint name, sets RESULT_OK and closes.
 */
package com.belvotia.cunli.ui.convenience;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreateNoticeActivity extends BaseFrangmentActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener{
    private EditText title;
    private EditText content;
    private EditText object;
    private EditText danwei;
    private EditText time;
    private RadioButton rbtn_tongzhi;
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Timestamp taken once when the screen is created; it is both the time field's hint and the
     * value sent when the field is left empty.
     */
    private String currentTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        title = (EditText)findViewById(R.id.title_input);
        content = (EditText)findViewById(R.id.content_input);
        object = (EditText)findViewById(R.id.publish_duixiang);
        danwei = (EditText)findViewById(R.id.publish_danwei);
        time = (EditText)findViewById(R.id.publish_time);
        rbtn_tongzhi = (RadioButton)findViewById(R.id.rbtn_tongzhi);
        findViewById(R.id.title_ll_fabu).setOnClickListener(this);
        findViewById(R.id.title_ll_back).setOnClickListener(this);
        object.setHint("全体村民");
        danwei.setHint(CLApplication.getInstance().getUser_2().getVillage()+"村委");
        Calendar cal = Calendar.getInstance();
        // Both pickers start at the current moment; the Calendar month is 0-based and is passed as
        // is, matching onDateSet, which adds 1.
        datePickerDialog = DatePickerDialog.newInstance(this,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),false);
        timePickerDialog = TimePickerDialog.newInstance(this,cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),false,false);
        int month = cal.get(Calendar.MONTH)+1;
        // Parts are not zero-padded: a month index of 2 appears as 3, and 9:05 appears as
        // "9:5:00".
        final String  endtime = cal.get(Calendar.YEAR)+"-"+month+"-"+cal.get(Calendar.DAY_OF_MONTH)+" "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":00";
        currentTime = endtime;
        time.setHint(endtime);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.setVibrate(false);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getSupportFragmentManager(),"date_picker");

            }
        });

    }
    private void submit() {
        if(title.getText().toString().length() == 0){
            ToastUtils.ShowToastMessage("标题不能为空", this);
        }else if(content.getText().toString().length() == 0){
            ToastUtils.ShowToastMessage("内容不能为空", this);
        }else{
            // An empty audience, issuer or time falls back to the same value shown as its hint, so
            // what was displayed is what gets sent.
            String objectstr = object.getText().toString();
            if (objectstr.length() == 0){
                objectstr = "全体村民";
            }
            String danweistr = danwei.getText().toString();
            if (danweistr.length() == 0){
                danweistr = CLApplication.getInstance().getUser_2().getVillage()+"村委";
            }
            String timestr = time.getText().toString();
            if (timestr.length() == 0){
                timestr = currentTime;
            }
            ResponseDialog.showLoading(this, "正在发布");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid",CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("title",title.getText().toString()));
            params.add(NetUtil.createParam("content",content.getText().toString()));
            // type is "1" when the notice radio button is checked, otherwise "2".
            params.add(NetUtil.createParam("type", rbtn_tongzhi.isChecked() ? "1" : "2"));
            params.add(NetUtil.createParam("object",objectstr));
            params.add(NetUtil.createParam("publish",danweistr));
            params.add(NetUtil.createParam("time",timestr));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "op_noticpublish.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        BaseResponseBean bean = gson.fromJson(content,BaseResponseBean.class);
                        // Success only when the response equals the endpoint name; a body that
                        // fails to parse shows no message, though onFinish still closes the
                        // dialog.
                        if ("op_noticpublish".equals(bean.getResponse())){
                            ToastUtils.ShowToastMessage("发布成功", CreateNoticeActivity.this);
                            CreateNoticeActivity.this.setResult(RESULT_OK);
                            CreateNoticeActivity.this.finish();
                        }else{
                            ToastUtils.ShowToastMessage(bean.getError().getText(), CreateNoticeActivity.this);
                        }
                    } catch (JsonSyntaxException ignore) {

                    }

                }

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
                submit();
                break;
            default:
                break;

        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        // Appends to whatever the field holds, which onDateSet has just set to the date; hour 14
        // and minute 5 add " 14:5:00".
        time.setText(time.getText().toString() + " " + hourOfDay + ":" + minute + ":00");

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, so 0 becomes 1; the date replaces any earlier text before the
        // time picker opens.
        int month = monthOfYear +1;
        time.setText(year + "-" + month + "-" + dayOfMonth);
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(getSupportFragmentManager(),"time_picker");

    }
}
