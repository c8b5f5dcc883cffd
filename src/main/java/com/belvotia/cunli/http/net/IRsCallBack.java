package com.belvotia.cunli.http.net;

/**
 * 将网络请求结果回调给引用类
 */
public interface IRsCallBack<T> {

    /**
     * 请求成功
     * @param t 
     * @param msg 服务器返回的特定数据
     */
    void successful(T t, String msg);

    /**
     * 请求失败
     *
     * @param t 
     * @param msg 服务器返回的特定数据
     * @return 是否处理完成
     */
    boolean fail(T t, String msg);
}
