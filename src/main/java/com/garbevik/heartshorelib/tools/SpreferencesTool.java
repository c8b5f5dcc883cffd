/*
 * Reads and writes string values in the private "UserInfo" SharedPreferences file through one
 * Editor per instance.
 */
package com.garbevik.heartshorelib.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class SpreferencesTool {


    private static SpreferencesTool  spClass;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    Context context;

    public SpreferencesTool(Context context) {
        this.context=context;
        // Each instance keeps one Editor, so puts from both saveInfo overloads share it and each
        // commit writes everything still pending.
        sp = context.getSharedPreferences("UserInfo",context.MODE_PRIVATE);
        editor = sp.edit();
    }




    /**
     * An instance method, so a SpreferencesTool must already exist to call it; it returns the
     * static shared one, built from the given context only the first time.
     */
    public synchronized SpreferencesTool getInstance(Context context){
        if(spClass==null){
            spClass = new SpreferencesTool(context);
        }
        return spClass;
    }

    /**
     * Always replaces the shared instance with a new one on the given context.
     */
    public synchronized SpreferencesTool clearGetInstance(Context context){
        spClass=null;
        if(spClass==null){
            spClass = new SpreferencesTool(context);
        }
        return spClass;
    }



    public String getVal(String key){
        // A missing key gives an empty string rather than null.
        String val = sp.getString(key,"");
        return val;
    }

    public boolean saveInfo(Map<String,Object> map){
        Iterator it = map.keySet().iterator();
        while (it.hasNext()){
            String key = (String) it.next();
            // Each value is stored as its toString(), so Integer 5 is saved as "5" and a null
            // value throws NullPointerException.
            editor.putString(key,map.get(key).toString());
        }

        // commit writes synchronously and returns false if the write fails.
        return editor.commit();
    }

    public boolean saveInfo(String key,String val){
        editor.putString(key,val);
        return editor.commit();
    }


}
