// Stand-in for the Easemob SDK's callback (com.easemob.EMCallBack). Like the SDK's, it is called on
// a worker thread.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
