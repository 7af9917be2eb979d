/*
 * Subscribes to the HttpApi observables and reduces each response or failure to one string
 * callback on OnSuccessAndFaultListener. onStart shows an optional progress dialog. onNext
 * decompresses the body with CompressUtils, parses it as JSON, and either starts the re-login flow
 * or hands the raw text to onSuccess. onError maps exception types to user-facing messages for
 * onFault. The dialog is dismissed and nulled on completion or error, and onCancelProgress
 * disposes the subscription.
 */
package com.draririx.facerecognition.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.model.LoginError;
import com.draririx.facerecognition.util.CompressUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * 成功后回调方法和失败后回调的方法
 */
public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> implements ProgressCancelListener {

    /**
     * Called on every success and failure path without a null check, so it must be non-null.
     */
    private OnSuccessAndFaultListener mOnSuccessAndFaultListener;
    private ProgressDialog progressDialog;
    /**
     * Needed for the dialog and for the toast and activity start in onNext's re-login path; only
     * the two- and three-argument constructors set it.
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param mOnSuccessAndFaultListener
     */
    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener) {
        // No context and no dialog here, so show and dismiss do nothing.
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
    }

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener, Context context) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在加载中请稍后~");
    }

    //增加重载方法，可以控制显示模式，跟据参数决定是否显示提示用户等待的加载框
    private boolean showProgress = true;

    /**
     * Unlike the two-argument constructor, this one sets no loading message; with showProgress
     * false the dialog is built but never shown or dismissed.
     */
    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener, Context context, boolean showProgress) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.showProgress = showProgress;
    }

    private void showProgressDialog() {
        // The null check covers the one-argument constructor and the field being cleared by
        // onComplete or onError.
        if (showProgress && progressDialog != null) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        // DisposableObserver calls this on subscription, before any response arrives.
        showProgressDialog();
    }


    @Override
    public void onComplete() {
        dismissProgressDialog();
        // Nulling the dialog makes any later show or dismiss a no-op, so each instance drives its
        // dialog for one subscription only.
        progressDialog = null;
    }

    @Override
    public void onError(Throwable e) {
        //为true时在finally中回调原始错误信息（超时或处理过程中出错）
        boolean reportRawMessage = true;
        // A SocketTimeoutException leaves reportRawMessage true, so the finally block passes the
        // exception's own message to onFault. Every other branch reports its own text and clears
        // the flag, so onFault fires once; for example, a ConnectException yields only "网络连接超时".
        try {

            if (e instanceof SocketTimeoutException) {
                // 超时交给finally回调原始错误信息
            } else if (e instanceof ConnectException) {
                Log.d("okhttp", "网络链接超时");
                mOnSuccessAndFaultListener.onFault("网络连接超时");
                reportRawMessage = false;
            } else if (e instanceof SSLHandshakeException) {
                mOnSuccessAndFaultListener.onFault("安全证书异常");
                reportRawMessage = false;
            } else if (e instanceof HttpException) {
                int code = ((HttpException) e).code();
                // For example, 504 gives a network-state message, 404 says the address does not
                // exist, and any other status such as 500 gives "请求失败".
                if (code == 504) {
                    mOnSuccessAndFaultListener.onFault("网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    mOnSuccessAndFaultListener.onFault("请求的地址不存在");
                } else {
                    mOnSuccessAndFaultListener.onFault("请求失败");
                }
                reportRawMessage = false;
            } else if (e instanceof UnknownHostException) {
                mOnSuccessAndFaultListener.onFault("域名解析失败");
                reportRawMessage = false;
            } else {
                // Catch-all for other exceptions; a null message is reported as "error:null".
                mOnSuccessAndFaultListener.onFault("error:" + e.getMessage());
                reportRawMessage = false;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Logged for every error type, whether or not the raw message is forwarded.
            Log.e("OnSuccessAndFaultSub", "error:" + e.getMessage());
            if (reportRawMessage) {
                mOnSuccessAndFaultListener.onFault(e.getMessage());
            }
            dismissProgressDialog();
            progressDialog = null;
        }

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            //解压
            String str = CompressUtils.decompress(responseBody.byteStream());
            Log.e("body", str);
            // If the text is not a JSON object, or it lacks "code" so that the unboxed comparison
            // below throws, the catch block reports the failure through onFault.
            JSONObject object = JSONObject.parseObject(str);
            // A code of 401 means the session is gone: the user is sent back to NewMainActivity
            // and the listener gets neither onSuccess nor onFault.
            if (object.getInteger("code") == 401) {
                Toast.makeText(context, "登陆失效,请重新登陆", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, NewMainActivity.class);
                intent.putExtra("loginOut", "异地登陆");
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that
                // may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Posts LoginError so EventBus subscribers can react to the forced logout.
                EventBus.getDefault().post(new LoginError());
            } else {
                // A second session-expired signal: when "crewinfo" equals this text, the same
                // re-login flow runs even if the code is not 401.
                if (object.getString("crewinfo") != null && "访问身份失效".equals(object.getString("crewinfo"))) {
                    Toast.makeText(context, "登陆失效,请重新登陆", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, NewMainActivity.class);
                    intent.putExtra("loginOut", "异地登陆");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new LoginError());
                } else {
                    // Passes the whole decompressed string, so the caller parses the JSON again
                    // itself.
                    mOnSuccessAndFaultListener.onSuccess(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Decompression, parsing or re-login failures all arrive here with an "error:" prefix;
            // the dialog stays up until onComplete or onError.
            mOnSuccessAndFaultListener.onFault("error:" + e.getMessage());
        }
    }

    //取消请求
    @Override
    public void onCancelProgress() {
        // Once disposed, no further onNext, onError or onComplete arrives, so this class never
        // dismisses the dialog on that path.
        if (!this.isDisposed()) {
            this.dispose();
        }
    }
}
