/*
 * Keeps one lazily created ErrorTool; the error code reaches only the constructor, on the first
 * call, and nothing acts on it.
 */
package com.garbevik.heartshorelib.tools;

public class ErrorTool {



    private static ErrorTool errorTool;
   public static ErrorTool getInstance(Integer errorInt){
       if(errorTool==null){
           errorTool= new ErrorTool(errorInt);
       }
        return errorTool;
    }

    public ErrorTool(Integer errorInt){
    }


    public void error(Integer errorInt ){
    }



}
