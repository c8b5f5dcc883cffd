/*
 * Hosts fragments in one container and picks the first one from two chained server calls. onCreate
 * binds StudyListPst to this activity and requests with id 1005; the 1005 reply stores the
 * IdentityInfoBean statically and requests with id 1006. The 1006 reply adds
 * JoinCooperativeFragment when isPartake is "0" and FinancialMainFragment otherwise. addFragment,
 * switchFragment and backFragment keep mCurrentFragmen in step with the back stack, and the back
 * key acts only through backFragment.
 */
package com.garbevik.heartshorelib.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.SQLite.MySQLiteHelper;
import com.garbevik.heartshorelib.base.BaseActivity;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.constant.ConfigConstant;
import com.garbevik.heartshorelib.constant.HttpApiUrlConstant;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.persenter.pst.StudyListPst;
import com.garbevik.heartshorelib.ui.fragment.FinancialMainFragment;
import com.garbevik.heartshorelib.ui.fragment.JoinCooperativeFragment;

public class DescribeActivity extends BaseActivity implements BaseActivity.UpdateFragmens,UiIble{

    private FragmentTransaction fragmentTransaction;
    //FragmentManager
    private FragmentManager fmTransaction;
    //当前显示Fragmen对象
    private Fragment mCurrentFragmen;

    /**
     * Filled by the 1005 reply so other classes can read the identity data statically.
     */
    public static IdentityInfoBean infoBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe);
        // Builds the helper only when its static mySQLiteHelper is null, so later launches reuse
        // it.
        if(MySQLiteHelper.mySQLiteHelper==null){
            new MySQLiteHelper(this);
        }
        getSharedPreferences("CommonSharedPreference",MODE_PRIVATE);

//登录给的参数
        HttpApiUrlConstant.TOKEN="123123";

        fmTransaction = this.getSupportFragmentManager();
        // Registers this activity with BaseActivity as the UpdateFragmens callback.
        setUf(this);
        // StudyListPst Pst类对象  Integer manageUiId,所传id代表Ui的数据接收和处理，Get中url:链接，parames:参数集合，files:上传文件，getSatPost:请求方式，objStrJson:Json格式参数

        //服务器校验身份
        StudyListPst.clearStudyListPst();
        // Clearing first makes the shared StudyListPst be rebuilt with this activity as its
        // UiIble; otherwise replies would go to whichever screen created it before.
        StudyListPst.getInstance(this,this,1005, HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditvillage/getFactorsDetail.do"),"Get");
    }

    /**
     * 添加Fragment
     * @param f 要添加并显示的Fragment
     */

    public void addFragment(Fragment f){
        //清空返回栈
        if(fmTransaction.getBackStackEntryCount()>0){
            // Popping inclusively to null empties the whole stack, so the new fragment is the only
            // entry and the next back press finishes the activity.
            fmTransaction.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        //实例化fragmentTransaction
        fragmentTransaction = fmTransaction.beginTransaction();
            //添加fragmen 不是覆盖 llFragment 容器id， f 添加的fragmen
            fragmentTransaction.add(R.id.llFragment, f, f.getClass().getName());
            //添加默认管理fragmen的状态到栈中方便点击返回上一个操作
            fragmentTransaction.addToBackStack(f.getClass().getName());
        // commitAllowingStateLoss does not throw when called after state is saved, as from a
        // network reply; such a change can be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Tracked so switchFragment knows which fragment to hide.
        this.mCurrentFragmen = f;
    }


    /**
     * toFragment: 要显示的页面
     * msg 添加页面时使用的tag
     * */
    public void switchFragment(Fragment toFragment ,String msg) {

        // Switching to the fragment already shown does nothing.
        if (mCurrentFragmen != toFragment) {
            fragmentTransaction = fmTransaction.beginTransaction();
            if (!toFragment.isAdded()) {
                // The new fragment is tagged with msg, but its back-stack entry is named by class
                // name; updateFragmen looks fragments up by that name, so it finds them only when
                // msg equals the class name.
                fragmentTransaction.hide(mCurrentFragmen).add(R.id.llFragment, toFragment, msg).show(toFragment);
                    fragmentTransaction.addToBackStack(toFragment.getClass().getName());
            } else {
                // An already added fragment is only shown again, with no new back-stack entry.
                fragmentTransaction.hide(mCurrentFragmen).show(toFragment);
            }

            mCurrentFragmen = toFragment;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void backFragment(){
        Integer backStackCount = fmTransaction.getBackStackEntryCount();
        // With one entry or none, back leaves the activity rather than emptying the container.
        if(backStackCount<=1){
            finish();
        }else {
            // The fragment at count minus 2 becomes current before popping, e.g. index 1 with 3
            // entries; this relies on getFragments listing them in back-stack order.
            mCurrentFragmen = fmTransaction.getFragments().get(fmTransaction.getBackStackEntryCount() - 2);
            fmTransaction.popBackStackImmediate();
        }

    }

    @Override
    public void updateFragmen(Bundle savedInstanceState) {
        //避免Fragmen重影
        if(savedInstanceState!=null){
            // After a restore the FragmentManager re-adds fragments itself, so adding here too
            // would stack a second copy.
            return;
        }
        // Index of the top entry, e.g. 2 entries give 1; an empty stack gives -1 and returns.
        Integer index = fmTransaction.getBackStackEntryCount()-1;
        if(index<0){
            return;
        }
        // Entry names are the class names given to addToBackStack, used here as tags.
        Fragment fragmen = fmTransaction.findFragmentByTag(fmTransaction.getBackStackEntryAt(index).getName());
        if(fragmen==null || fragmen.isAdded()){
            return;
        }
        fragmentTransaction = fmTransaction.beginTransaction();
        fragmentTransaction.add(R.id.llFragment, fragmen, fragmen.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to backFragment; onBackPressed below is empty, so the default back handling
        // reached through super.onKeyDown does not also finish the activity.
        if((keyCode== KeyEvent.KEYCODE_BACK)){
            //捕获返回按钮
            backFragment();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Replies arrive by the id given to StudyListPst; ids other than 1005 and 1006 are ignored.
     */
    @Override
    public void success(BaseBean baseBean,Integer code) {
        //验证身份操作
        if (code == 1006) {
            // data is cast to IdentityInfoBean, the type StudyListPst parses for codes other than
            // 1007.
            IdentityInfoBean infoBean = (IdentityInfoBean) baseBean.data;
            //信用界面 传值给信用不同的按钮
            if(infoBean.isPartake.equals("0")){
                JoinCooperativeFragment joinCooperativeFragment = new JoinCooperativeFragment();
                addFragment(joinCooperativeFragment);
            }else {

                FinancialMainFragment financialMainFragment = new FinancialMainFragment();
                Bundle bundle = new Bundle();
                bundle.putString("isManager",infoBean.adminType);
                bundle.putString("isInfoComplete",infoBean.isUserFull);
                bundle.putString("lines",infoBean.lines);
                financialMainFragment.setArguments(bundle);
                addFragment(financialMainFragment);
            }

        }else
        //人员登入
        if(code == 1005){
            Log.e("--","♠1005"+"DescribeActivity");

            // Saved statically so it outlives this reply; the next call reuses the StudyListPst
            // already bound to this activity, so no clear is needed before it.
            DescribeActivity.infoBean = (IdentityInfoBean) baseBean.data;
            //校验身份
            StudyListPst.getInstance(this,this,1006,HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditfinance/getFinanceUserDetail.do"), "Get");


        }


    }
}
