/*
 * Wraps a shared Gson to turn JSON text into a BaseBean and a BaseBean's data back into JSON.
 */
package com.garbevik.heartshorelib.tools;

import com.google.gson.Gson;
import com.garbevik.heartshorelib.bean.BaseBean;

public class JsonAnalysisTool {

    private static JsonAnalysisTool jaToolClass;

    private static Gson gson;
    public static synchronized JsonAnalysisTool getInstance(){

        // gson is assigned only here, and anew on each call, so getInstance must run before
        // analysisBean or beanToJson.
        gson = new Gson();
        if(jaToolClass==null){
            jaToolClass = new JsonAnalysisTool();
        }

        return jaToolClass;
    }

    public BaseBean analysisBean(String strJson){
        BaseBean baseBean =  gson.fromJson(strJson,BaseBean.class);
        return baseBean;
    }


    public String beanToJson(BaseBean baseBean){
        // Only the data field is serialized, not the code or other fields of the bean.
        String JsonStr = gson.toJson(baseBean.data);
        return JsonStr;
    }


}
