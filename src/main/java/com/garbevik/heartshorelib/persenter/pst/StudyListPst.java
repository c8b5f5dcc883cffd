/*
 * Sends HTTP requests for screens through OkHttpTools and turns the replies into BaseBean objects
 * for the calling screen. A screen calls one of the getInstance overloads with itself as UiIble
 * and a numeric id. The one static instance is created under a class lock, passes itself to
 * OkHttpTools.getInstance as the HttpIble, and picks the request method in http. As the HttpIble,
 * success and fail receive the replies; success parses the body and either hands it to the UiIble
 * with the code or shows the server's msg as a toast. The instance keeps the first context and
 * UiIble until clearStudyListPst resets it, so a new screen must clear before its first call.
 */
package com.garbevik.heartshorelib.persenter.pst;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.http.OkHttpTools;
import com.garbevik.heartshorelib.persenter.ible.HttpIble;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.tools.ErrorTool;
import com.garbevik.heartshorelib.tools.ParameterizedTypeTool;
import com.garbevik.heartshorelib.view.CustomLoadDialogView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyListPst implements HttpIble {

    /**
     * Used for the toasts shown on error replies and failed connections.
     */
    private Context context;

    //单例模式变量
    public static StudyListPst studyListPst;

    //一个帮助接口用于帮助Pst桥接数据 让数据回传到UI
    private UiIble uiIble;

    //工具类，封装http的工具类
    OkHttpTools okHttpTools;

    //构造方法
    public StudyListPst(Context context,UiIble uiIble,Integer manageUiId, String url, Map<String, String> parames, File[] files, String getSatPost, String objStrJson){
        // Passing this makes OkHttpTools the source of the success and fail calls below; context
        // and uiIble are kept for toasts and for handing on results.
        okHttpTools = OkHttpTools.getInstance(context,this);
        this.context = context;
        this.uiIble = uiIble;
    }

    //根据请求方式和参数分发到对应的http工具方法
    public void http(String url,Map<String, String>parames, File[]files ,String getSatPost, String objStrJson ,Integer manageUiId){


        // getSatPost is compared case-sensitively, so only exactly "Get" or "Post" sends anything;
        // any other text does nothing, and null throws NullPointerException.
        if(getSatPost.equals("Get")){
            okHttpTools.asynGet(url,parames,manageUiId);
        }else if(getSatPost.equals("Post")){
            // For Post the first match wins: a non-empty JSON string, then files with parameters,
            // then files alone, and otherwise the parameter map as key-value pairs, which may be
            // null.
            if(objStrJson!=null&&!objStrJson.equals("")){
                okHttpTools.postString(url, objStrJson,  manageUiId);
            }else if(files!=null&&parames !=null){
                okHttpTools.upLoadMultiFiles(url,files,parames,manageUiId);
            }else if(files!=null){
                //上传图片接口
                okHttpTools.upLoadMultiFiles(url,files,null,manageUiId);
            }else{
                okHttpTools.postKeyValuePaires(url, parames, manageUiId);
            }

        }
    }

    //释放当前的管理器
    public static void clearStudyListPst(){
        // Nulling all three static fields makes the next getInstance build a new StudyListPst
        // bound to the caller's context and UiIble and call OkHttpTools.getInstance again.
        studyListPst=null;
        OkHttpTools.okHttpTools= null;
        CustomLoadDialogView.customLoadDialogView = null;
    }


    /**
     * Full-argument entry point: builds the shared instance only when none exists, then sends the
     * request when url is non-empty; a null or empty url just returns the instance. The class lock
     * keeps two threads from building two instances.
     */
    public static StudyListPst getInstance(Context context,UiIble uiIble, Integer manageUiId, String url, Map<String, String> parames, File[] files,String getSatPost,  String objStrJson){
        synchronized (StudyListPst.class) {
            if (studyListPst == null) {
                studyListPst = new StudyListPst(context, uiIble, manageUiId, url,parames, files, getSatPost, objStrJson);
            }

            if (url != null && !url.equals("")) {
                studyListPst.http(url,parames, files, getSatPost, objStrJson, manageUiId);
            }
            return studyListPst;
        }
    }

    /**
     *
     * http get
     * */
    public static StudyListPst getInstance(Context context, UiIble uiIble, Integer manageUiId, String url, String getSatPost){
        // Same flow with no parameters, files or JSON body; with "Post" this falls through to a
        // key-value post with a null map.
        synchronized (StudyListPst.class) {
            if (studyListPst == null) {
                studyListPst = new StudyListPst(context, uiIble, manageUiId, url, null, null, getSatPost, "");
            }

            if (url != null && !url.equals("")) {
                studyListPst.http(url, null, null, getSatPost, null, manageUiId);
            }
            return studyListPst;
        }
    }

    /**
     *
     * http Map集合参数
     * */
    public static StudyListPst getInstance(Context context, UiIble uiIble, Integer manageUiId, String url, String getSatPost,Map<String, String> parames){
        // Passes parames for a Get or a key-value post; the JSON body is null, so Post never takes
        // the string branch here.
        synchronized (StudyListPst.class) {
            if (studyListPst == null) {
                studyListPst = new StudyListPst(context, uiIble, manageUiId, url, null, null, getSatPost, "");
            }

            if (url != null && !url.equals("")) {
                studyListPst.http(url, parames, null, getSatPost, null, manageUiId);
            }
            return studyListPst;
        }
    }


    /**
     *
     * http post 文件
     * */
    public static StudyListPst getInstance(Context context, UiIble uiIble, Integer manageUiId, String url, String getSatPost, File[] files){
        // With "Post" and non-null files this uploads them with no form fields.
        synchronized (StudyListPst.class) {
            if (studyListPst == null) {
                studyListPst = new StudyListPst(context, uiIble, manageUiId, url, null, null, getSatPost, "");
            }

            if (url != null && !url.equals("")) {
                studyListPst.http(url, null, files, getSatPost, null, manageUiId);
            }
            return studyListPst;
        }
    }

    /**
     *
     * http post 类装换字符串
     * */
    public static StudyListPst getInstance(Context context, String url, Integer manageUiId, UiIble uiIble, String objStrJson){
        // url comes before uiIble here because the Get overload already has the (Context, UiIble,
        // Integer, String, String) signature; this one always posts, and a null or empty
        // objStrJson falls back to a key-value post with a null map.
        synchronized (StudyListPst.class) {
            if (studyListPst == null) {
                studyListPst = new StudyListPst(context, uiIble, manageUiId, url, null, null, "Post", objStrJson);
            }
            if (url != null && !url.equals("")) {
                studyListPst.http(url, null, null, "Post", objStrJson, manageUiId);
            }
            return studyListPst;
        }
    }



    /**
     * code is checked against the ids callers pass as manageUiId, such as 1005 and 1006 in
     * DescribeActivity; only 1007 gets the list parse below.
     */
    @Override
    public void success(String data, Integer code) {

        Log.e("--",code+" success♠"+data);
        BaseBean jsonBean ;
        //解析数据的类
        Type type =  new ParameterizedTypeTool(BaseBean.class,new Class[]{IdentityInfoBean.class});
        jsonBean = new BaseBean();
        // For 1007 the body's "data" field is read as a list of IdentityInfoBean and its "code"
        // becomes the bean's code; a JSONException is only printed, leaving an empty bean with a
        // null code.
        if(code == 1007){
            try {
                JSONObject object = new JSONObject(data);
                String data_str = object.getString("data");
                int code_Int = object.getInt("code");
                List<IdentityInfoBean> list_IdentityInfoBean = new Gson().fromJson(data_str,new TypeToken<List<IdentityInfoBean>>(){}.getType());
                jsonBean.code = code_Int;
                jsonBean.data = list_IdentityInfoBean;


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            // If data is empty, Gson returns null here and jsonBean stays an empty BaseBean.
            BaseBean parsed = new Gson().fromJson(data, type);
            if (parsed != null) {
                jsonBean = parsed;
            }
        }

            //接口回调带自己生成返回的接口类
            if (jsonBean.code == null) {
                // A null code, as from an empty body or a failed 1007 parse, reaches the UI just
                // as 200 does; e.g. {"code":200} goes to the UI, while {"code":500,"msg":"m"} only
                // shows the toast "m".
                uiIble.success(jsonBean, code);
            } else if (jsonBean.code == 200) {
                //接口回调带自己生成返回的接口类
                uiIble.success(jsonBean, code);
            } else {
                 // Other codes go to ErrorTool, which does nothing with the value; the UI is not
                 // called, as it reads data only of a success, so the server's message is shown.
                 ErrorTool.getInstance(jsonBean.code);
                 Toast.makeText(context, jsonBean.msg, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void fail(String msg, Integer code) {
        // Connection failures only log and show a fixed connection-failure toast; the UiIble is
        // not called, so screens get no callback for them.
        Log.e("--","♠fail"+msg);
        Toast.makeText(context, "服务器连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancellation is ignored.
     */
    @Override
    public void cancel() {

    }




}
