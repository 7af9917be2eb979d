/*
 * Builds one shared OkHttpClient lazily inside a synchronized singleton and hands it to Retrofit
 * HttpApi instances created for any base address. It also runs observables off the main thread. An
 * interceptor adds a token header to every request, reading MyApplication.token at send time, so a
 * login that updates the static is picked up without rebuilding the client.
 */
package com.draririx.facerecognition.netutils;

import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.netapi.HttpApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：按地址取得 HttpApi，每个请求带上登录的 token
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;
    private final OkHttpClient client;

    private RetrofitFactory() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", MyApplication.token == null ? "" : MyApplication.token)
                        .build()))
                .build();
    }

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * Builds a fresh Retrofit on each call, sharing only the client; Retrofit requires baseUrl to
     * end with '/' and throws IllegalArgumentException otherwise.
     */
    public HttpApi changeBaseUrl(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }

    /**
     * Work and disposal run on the io scheduler, and results reach the subscriber on the Android
     * main thread, so its callbacks may touch views.
     */
    public void toSubscribe(Observable<ResponseBody> observable, DisposableObserver<ResponseBody> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
