/*
 * Area picker that steps through five levels, named sheng, shi, xian, xiang and cun in the code.
 * Each level is a fragment in R.id.content, and a row of five radio buttons acts as a breadcrumb.
 * changeFragment(n) sets the previous button's text from the stored name, shows button n as 请选择
 * and hides the deeper ones, then shows level n's fragment built from the parent level's id. Ids
 * and names sit in plain fields with setters, so they must be set before changeFragment or a
 * button tap reads them. The close icon returns result code 10086 with an empty str_area and
 * finishes.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.fragment.NewCunFrgment;
import com.belvotia.cunli.ui.login.fragment.NewShengFrgment;
import com.belvotia.cunli.ui.login.fragment.NewShiFrgment;
import com.belvotia.cunli.ui.login.fragment.NewXianFrgment;
import com.belvotia.cunli.ui.login.fragment.NewXiangFrgment;

public class NewRegisterActitvty extends BaseFrangmentActivity implements View.OnClickListener {

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private ImageView pop_dismis;
    private FragmentManager fm;
    private String str_area = "";//所选的地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_actitvty);
        inintView();
        // fm must be assigned before initContent, which opens the first transaction with it.
        fm = super.getSupportFragmentManager();
        initContent();

    }

    private void inintView() {
        rb1 = (RadioButton) super.findViewById(R.id.rb1);
        rb1.setOnClickListener(this);

        rb2 = (RadioButton) super.findViewById(R.id.rb2);
        rb2.setOnClickListener(this);

        rb3 = (RadioButton) super.findViewById(R.id.rb3);
        rb3.setOnClickListener(this);

        rb4 = (RadioButton) super.findViewById(R.id.rb4);
        rb4.setOnClickListener(this);

        rb5 = (RadioButton) super.findViewById(R.id.rb5);
        rb5.setOnClickListener(this);

        pop_dismis = (ImageView) super.findViewById(R.id.pop_dismis);
        // At start only rb1 is visible; deeper buttons appear as changeFragment reaches their
        // level.
        rb2.setVisibility(View.INVISIBLE);
        rb3.setVisibility(View.INVISIBLE);
        rb4.setVisibility(View.INVISIBLE);
        rb5.setVisibility(View.INVISIBLE);
        pop_dismis.setOnClickListener(this);

    }

    private void initContent() {
        FragmentTransaction df = fm.beginTransaction();
        // The first level is added rather than replaced because the container is still empty; it
        // gets 0 as its parent id.
        df.add(R.id.content, newShengFrgment.newInstance(0)).commit();
    }

    /**
     * These fields are only used to reach newInstance and are never assigned in this class.
     */
    NewShengFrgment newShengFrgment;
    NewShiFrgment newShiFrgment;
    NewXianFrgment newXianFrgment;
    NewXiangFrgment newXiangFrgment;
    NewCunFrgment newCunFrgment;

    /**
     * Called with levels 1 to 5; any other value matches no case and changes nothing.
     */
    public void changeFragment(int typeId) {
        switch (typeId) {
            case 1:
                // Going back to level 1 resets rb1 to the prompt and hides the four deeper
                // buttons.
                rb1.setText("请选择");
                rb1.setChecked(true);
                rb1.setTextColor(getResources().getColor(R.color.indicator_select));
                rb2.setVisibility(View.INVISIBLE);
                rb3.setVisibility(View.INVISIBLE);
                rb4.setVisibility(View.INVISIBLE);
                rb5.setVisibility(View.INVISIBLE);
                FragmentTransaction df = fm.beginTransaction();
                df.replace(R.id.content, newShengFrgment.newInstance(0)).commit();

                break;
            case 2:
                // Example: after setShengStr and setShengId, rb1 shows that province name and the
                // level-2 fragment is built from its id.
                rb1.setText(getShengStr());
                rb2.setText("请选择");
                rb2.setChecked(true);
                rb2.setTextColor(getResources().getColor(R.color.indicator_select));
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setVisibility(View.VISIBLE);
                rb3.setVisibility(View.INVISIBLE);
                rb4.setVisibility(View.INVISIBLE);
                rb5.setVisibility(View.INVISIBLE);
                FragmentTransaction df2 = fm.beginTransaction();
                df2.replace(R.id.content, newShiFrgment.newInstance(getShengId())).commit();
                break;
            case 3:
                // The just-chosen shi name goes on rb2, and the xian fragment gets shiId as its
                // parent.
                rb2.setText(getShiStr());
                rb3.setVisibility(View.VISIBLE);
                rb3.setText("请选择");
                rb3.setChecked(true);
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb3.setTextColor(getResources().getColor(R.color.indicator_select));
                rb4.setVisibility(View.INVISIBLE);
                rb5.setVisibility(View.INVISIBLE);

                FragmentTransaction df3 = fm.beginTransaction();
                df3.replace(R.id.content, newXianFrgment.newInstance(getShiId())).commit();
                break;

            case 4:
                // Same step one level deeper: rb3 takes the xian name and the xiang fragment gets
                // xianId.
                rb3.setText(getXianStr());
                rb4.setVisibility(View.VISIBLE);
                rb4.setText("请选择");
                rb4.setChecked(true);
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb3.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.indicator_select));
                rb5.setVisibility(View.INVISIBLE);
                FragmentTransaction df4 = fm.beginTransaction();
                df4.replace(R.id.content, newXiangFrgment.newInstance(getXianId())).commit();
                break;
            case 5:
                // Last level: rb4 takes the xiang name and the cun fragment gets xiangId; rb5 is
                // never hidden again except by cases 1 to 4.
                rb4.setText(getXiangStr());
                rb5.setVisibility(View.VISIBLE);
                rb5.setText("请选择");
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb3.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.area_unselect));
                rb5.setTextColor(getResources().getColor(R.color.indicator_select));
                rb5.setChecked(true);
                FragmentTransaction df5 = fm.beginTransaction();
                df5.replace(R.id.content, newCunFrgment.newInstance(getXiangId())).commit();
                break;
        }
    }

    /**
     * A breadcrumb tap only recolours the buttons and reloads that level's fragment from the
     * stored parent id. Deeper buttons keep their visibility and old text until changeFragment
     * runs again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rb1:
                rb1.setTextColor(getResources().getColor(R.color.indicator_select));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb3.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.area_unselect));
                rb5.setTextColor(getResources().getColor(R.color.area_unselect));
                FragmentTransaction df = fm.beginTransaction();
                // Same as case 1 of changeFragment but without resetting rb1's text or hiding
                // deeper buttons.
                df.replace(R.id.content, newShengFrgment.newInstance(0)).commit();
                break;
            case R.id.rb2:
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.indicator_select));
                rb3.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.area_unselect));
                rb5.setTextColor(getResources().getColor(R.color.area_unselect));
                FragmentTransaction df2 = fm.beginTransaction();
                df2.replace(R.id.content, newShiFrgment.newInstance(getShengId())).commit();
                break;
            case R.id.rb3:
                rb3.setTextColor(getResources().getColor(R.color.indicator_select));
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.area_unselect));
                rb5.setTextColor(getResources().getColor(R.color.area_unselect));
                FragmentTransaction df3 = fm.beginTransaction();
                df3.replace(R.id.content, newXianFrgment.newInstance(getShiId())).commit();
                break;
            case R.id.rb4:
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb3.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.indicator_select));
                rb5.setTextColor(getResources().getColor(R.color.area_unselect));
                FragmentTransaction df4 = fm.beginTransaction();
                df4.replace(R.id.content, newXiangFrgment.newInstance(getXianId())).commit();
                break;
            case R.id.rb5:
                rb1.setTextColor(getResources().getColor(R.color.area_unselect));
                rb2.setTextColor(getResources().getColor(R.color.area_unselect));
                rb3.setTextColor(getResources().getColor(R.color.area_unselect));
                rb4.setTextColor(getResources().getColor(R.color.area_unselect));
                rb5.setTextColor(getResources().getColor(R.color.indicator_select));
                FragmentTransaction df5 = fm.beginTransaction();
                df5.replace(R.id.content, newCunFrgment.newInstance(getXiangId())).commit();
                break;
            case R.id.pop_dismis:
                // The intent only carries the result back through setResult; it does not start
                // NewRegisterLoginActivity.
                Intent intent = new Intent(this, NewRegisterLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("str_area", "");
                intent.putExtras(bundle);
                // Result code 10086 with an empty str_area tells the caller the picker was closed
                // without a choice.
                setResult(10086, intent);
                finish();
                break;
        }
    }

    /**
     * Ids stay 0 until the matching setter runs, so a level opened before its parent is chosen
     * gets parent id 0.
     */
    int shiId;
    int shengId; //  省编号

    public int getShiId() {
        return shiId;
    }

    public void setShiId(int shiId) {
        this.shiId = shiId;
    }

    public int getShengId() {
        return shengId;
    }

    public void setShengId(int shengId) {
        this.shengId = shengId;
    }

    public int getXianId() {
        return xianId;
    }

    public void setXianId(int xianId) {
        this.xianId = xianId;
    }

    int xianId;
    int xiangId;
    int cunId;

    public int getXiangId() {
        return xiangId;
    }

    public void setXiangId(int xiangId) {
        this.xiangId = xiangId;
    }

    public int getCunId() {
        return cunId;
    }

    public void setCunId(int cunId) {
        this.cunId = cunId;
    }

    /**
     * Names stay null until set; changeFragment puts them on the breadcrumb buttons as they are.
     */
    private String shengStr;
    private String shiStr;
    private String xianStr;
    private String xiangStr;
    private String cunStr;

    public String getShengStr() {
        return shengStr;
    }

    public void setShengStr(String shengStr) {
        this.shengStr = shengStr;
    }

    public String getShiStr() {
        return shiStr;
    }

    public void setShiStr(String shiStr) {
        this.shiStr = shiStr;
    }

    public String getXianStr() {
        return xianStr;
    }

    public void setXianStr(String xianStr) {
        this.xianStr = xianStr;
    }

    public String getXiangStr() {
        return xiangStr;
    }

    public void setXiangStr(String xiangStr) {
        this.xiangStr = xiangStr;
    }

    public String getCunStr() {
        return cunStr;
    }

    public void setCunStr(String cunStr) {
        this.cunStr = cunStr;
    }
}
