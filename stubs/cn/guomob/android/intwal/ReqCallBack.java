package cn.guomob.android.intwal;

/**
 * Stand-in for the Guomob offer-wall SDK's ReqCallBack: where the wall reports a request's result.
 */
public interface ReqCallBack {
    void onSuccess(String result);

    void onFail();
}
