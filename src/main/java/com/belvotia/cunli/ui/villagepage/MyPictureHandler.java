/*
 * Prepares pictures and uploads them. handlerPicture takes a list of image beans and checks
 * whether any path is local. If none is, it joins the paths that start with "http" into one
 * comma-separated string and reports it at once through onSuccess(Result). Otherwise a background
 * MyRunnable compresses each local file and adds it to the shared httpParams as "pic0", "pic1" and
 * so on. It then messages the Handler, whose handleMessage calls uploadImg. uploadImg posts the
 * params with OkGo and reports through onSuccess(ImageObj) or onFailure. The context must be a
 * BaseFrangmentActivity, or the constructor cast throws ClassCastException.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagetalk.DialogPicCallback;
import com.belvotia.cunli.util.BitmapTools;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract  class MyPictureHandler {
	private List<ImgBean> beans;
	/**
	 * Lock object, so two MyRunnable runs of the same instance fill httpParams and fileNameList
	 * one after the other.
	 */
	private Object obj = new Object();
	private RequestParams params;
	private HttpParams httpParams;
	private List<String> fileNameList ; 
	private Context context;
	private BaseFrangmentActivity activity;
	
	/**
	 * When it stays 0 the upload sends no "type" field; the two-argument constructor sets it.
	 */
	private int type = 0;
	
	public abstract void onSuccess(ImageObj result);
	
	public abstract void onSuccess(Result result);
	
	public abstract void onFailure(String msg);
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so
	 * uploadImg runs there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				uploadImg();
		}
	}; 
	
	 public MyPictureHandler(Context context){
		 this.context = context;  
		 httpParams  = new  HttpParams();
		 fileNameList = new ArrayList<String>();
		 activity = (BaseFrangmentActivity)context;
	 } 
	 
	 public MyPictureHandler(Context context, int type){
		 this.context = context;  
		 this.type = type;
		 httpParams  = new  HttpParams();
		 fileNameList = new ArrayList<String>();
		 activity = (BaseFrangmentActivity)context;
	 } 
	
	 private void uploadImg(){
		 String url = HttpUrl.getUrl(HttpUrl.UPLOADS_PHOTO);
		 // Only a nonzero type is sent, e.g. type 2 adds type=2 alongside the pic entries.
		 if(type != 0){
			 httpParams.put("type", type);
		 }
		 OkGo.post(url)
			 .tag(this)
			 .params(httpParams)
			 .execute(new DialogPicCallback<ImageObj>(activity, ImageObj.class) {
				 @Override
				 public void onSuccess(ImageObj result, Call call, Response response) {
					 MyPictureHandler.this.onSuccess(result);
				 }
	
				 @Override
				 public void onError(Call call, Response response, Exception e) {
					 super.onError(call, response, e);
					 MyPictureHandler.this.onFailure(e.toString());
				 }
			 });
	 }
	
	/**
	 * Keeps only paths that start with "http", each followed by a comma; for paths "httpA",
	 * "/sd/b", "httpB" it returns "httpA,httpB,". It returns "" when beans is null.
	 */
	public String formatHttpImg(){
		String str = "";
		if(beans == null){
			return str;
		}
		for(ImgBean bean :beans){
			if(Tools.StringHasContent(bean.getPath()) && bean.getPath().startsWith("http")){
				str += bean.getPath()  +",";
			}
		}
		return str;
	}
	
	public void handlerPicture(List<ImgBean> list,int width,int height,String saveFilePath) {
		BaseFrangmentActivity context = (BaseFrangmentActivity)this.context;
		beans = list;
		
		// A path that contains "http" without starting with it counts as neither local nor http,
		// so it is left out of both the upload and the joined string.
		if(list ==null || list.isEmpty() || (!hasLocalPic(list))){ // 为空或者没有本地图片时，只拼接http地址
			Result result = new Result();
			String localValue = formatHttpImg();
			// Strips the trailing comma, e.g. "httpA,httpB," becomes "httpA,httpB"; an empty
			// string has no comma and is passed on as "".
			if(localValue.lastIndexOf(",") >= 0){//去除末尾逗号
				localValue = localValue.substring(0, localValue.lastIndexOf(","));
			}
			result.setData(localValue); 
			onSuccess(result);
			return;
		}
		
		MyRunnable myrunnable = new MyRunnable(beans,width,height,saveFilePath);
		Thread thread = new Thread(myrunnable);
		thread.start();
	}
	
	/**
	 * True as soon as one nonblank path lacks "http"; blank paths are ignored.
	 */
	private boolean hasLocalPic(List<ImgBean> list){
		boolean result = false;
		for(ImgBean bean :list){
			if(Tools.StringHasContent(bean.getPath()) && !bean.getPath().contains("http")){
				result = true;
				break;
			}
		}
		return result;
	};
	
	public class MyRunnable implements Runnable {
		private List<ImgBean> list;
		private int width;
		private int height;
		private String saveFilePath;
		public MyRunnable(List<ImgBean> list,int width,int height,String saveFilePath) {
			this.list=list;
			this.width = width;
			this.height = height;
			this.saveFilePath = saveFilePath;
		}

		@Override
		public void run() {
			// 加锁
			synchronized (obj) {
				// num only advances for files that were actually compressed, so the keys stay
				// consecutive (pic0, pic1, …) even when entries are skipped.
				int num = 0;
				for(ImgBean bean: list){
					if(!Tools.StringHasContent(bean.getPath()))
						continue;
					if(bean.getPath().contains("http"))
						continue;
					String absoluteFile = 
							BitmapTools.compressWidthAndHeight(bean.getPath(), width,height, saveFilePath);
					// A null or empty result from BitmapTools means that file is skipped, not
					// uploaded.
					if(absoluteFile == null ||"".equals(absoluteFile)){
						continue;
					}
					httpParams.put("pic"+num, new File(absoluteFile));
					System.out.println("params"+httpParams);
					fileNameList.add(absoluteFile);
					 System.out.println("fileNameList"+fileNameList);
					num++;
					
				}
				// Sent even when no file was added, so an upload is still posted.
				handler.sendEmptyMessage(0);
			}
		}

	}
	 
	
}
