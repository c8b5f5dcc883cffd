package com.belvotia.cunli.http.net;

/**
 * 将网络请求结果回调给引用类
 */
public interface IProgressCallBack<T> extends IRsCallBack<T>{

    /**
     * 加载完成的进度
     * @param progress
     */
    void finishProgress(float progress);
}
