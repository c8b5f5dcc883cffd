// Stand-in for the Rong IM client library (io.rong.imlib.RongIMClient): only the callback types and
// the error codes that the app names. The work (connection, conversations, blacklist) is done by
// the io.rong.imkit.RongIM stand-in, in memory.
package io.rong.imlib;

public class RongIMClient {

    /** Why an IM call failed. */
    public enum ErrorCode {
        /** A call that needs a connection came before connect() succeeded. */
        NOT_CONNECTED,
        /** An argument was missing or empty. */
        PARAMETER_ERROR
    }

    /** Answer of a call that returns a value. */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Answer of a call that returns nothing. */
    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** Answer of connect(): the user id on success. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }
}
