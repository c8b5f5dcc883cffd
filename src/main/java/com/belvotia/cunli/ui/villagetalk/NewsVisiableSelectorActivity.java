/*
 * Shows a screen for picking one of three visibility levels for a post and returns the choice to
 * the calling activity. onCreate uses the "type" extra to choose the label set and the "current"
 * extra to pre-check a button. A tap on any radio button or on the back area puts the checked
 * position (1 to 3) in the "selected" extra, sets RESULT_OK and finishes at once.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

public class NewsVisiableSelectorActivity extends BaseFrangmentActivity implements  View.OnClickListener{
    private static final String TAG = "NewsVisiableSelectorActivity";
    private LinearLayout ll_cun,ll_xian,ll_shi;
    private RadioGroup rg_cun,rg_xian,rg_shi;
    private RadioGroup radioGroup;
    private RadioButton rbtn1,rbtn2,rbtn3;
    private TextView tv1,tv2,tv3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_visiable_controller);
        radioGroup = (RadioGroup) findViewById(R.id.rbtn_container);
        rbtn1 = (RadioButton) findViewById(R.id.rbtn_cun);
        rbtn2 = (RadioButton) findViewById(R.id.rbtn_xian);
        rbtn3 = (RadioButton) findViewById(R.id.rbtn_shi);
        tv1 = (TextView) findViewById(R.id.tv_rb_cun);
        tv2 = (TextView) findViewById(R.id.tv_rb_xian);
        tv3 = (TextView) findViewById(R.id.tv_rb_shi);

        findViewById(R.id.rbtn_cun).setOnClickListener(this);
        findViewById(R.id.rbtn_xian).setOnClickListener(this);
        findViewById(R.id.rbtn_shi).setOnClickListener(this);
        findViewById(R.id.title_ll_back).setOnClickListener(this);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        // A missing extra defaults to 0, which gives the village-or-hometown audience labels; any
        // nonzero value gives the village, county and city scope labels.
        int type=getIntent().getIntExtra("type",0);//0村里人  1本村人
        if(type == 0){
            rbtn1.setText("村里人和家乡人");
            rbtn2.setText("村里人");
            rbtn3.setText("家乡人");
            tv1.setText("都可见");
            tv2.setText("仅村里人可见");
            tv3.setText("仅家乡人可见");
        }else{
            rbtn1.setText("本村");
            rbtn2.setText("本县");
            rbtn3.setText("本市");
            tv1.setText("仅本村可见");
            tv2.setText("仅本县可见");
            tv3.setText("仅本市可见");
        }

        // Positions are 1-based, so the default 0 or any value outside 1 to 3 matches no case and
        // leaves the layout's initial check state as it is.
        int current=getIntent().getIntExtra("current",0);//当前选中的是第几个
        switch (current) {
            case 1://村
                rbtn1.setChecked(true);
                break;
            case 2://县
                rbtn2.setChecked(true);
                break;
            case 3://shi
                rbtn3.setChecked(true);
                break;
        }
    }

    /**
     * Uses the same 1-to-3 numbering as the "current" extra, so the caller can pass a returned
     * value straight back in. If nothing is checked, the id is -1, no case matches and 1 is
     * returned.
     */
    private int getSelectedRb(){
        int result=1;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbtn_cun:
                result = 1;
                break;
            case R.id.rbtn_xian:
                result = 2;
                break;
            case R.id.rbtn_shi:
                result = 3;
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Intent i=new Intent();
        switch (v.getId()){
            // Going back also reports RESULT_OK with the current choice, so the caller always gets
            // a value, such as a pre-checked 2, or 1 when nothing is checked.
            case R.id.title_ll_back:

                i.putExtra("selected", getSelectedRb());
                setResult(RESULT_OK, i);
                finish();
                break;
            // CompoundButton toggles its checked state before this listener runs, so getSelectedRb
            // already sees the tapped button: tapping rbtn_xian returns 2.
            case R.id.rbtn_cun:
                i.putExtra("selected", getSelectedRb());
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.rbtn_xian:
                i.putExtra("selected", getSelectedRb());
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.rbtn_shi:
                i.putExtra("selected", getSelectedRb());
                setResult(RESULT_OK, i);
                finish();
                break;

        }
    }
}
