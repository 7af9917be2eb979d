/*
 * Static calls that send face-feature requests to BASE_URL_OCR through RetrofitFactory, one to
 * search for a person and one to register a person; both follow the same steps as the
 * CheckSubscribe helpers.
 */
package com.draririx.facerecognition.netSubscribe;

import com.draririx.facerecognition.model.FaceFeatureRequest;
import com.draririx.facerecognition.netapi.URLConstant;
import com.draririx.facerecognition.netutils.RetrofitFactory;
import com.draririx.facerecognition.util.Utils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class FaceSubscribe {

    /**
     * 搜索人员特征
     *
     * @param baseFaceBestRequest
     * @param subscriber
     */
    public static void SearchFace(FaceFeatureRequest baseFaceBestRequest, DisposableObserver<ResponseBody> subscriber) {
        // The plain account on the caller's request is replaced by its RSAEncrypt result, so
        // reusing the same request object would encrypt the value twice.
        baseFaceBestRequest.setAccount(Utils.RSAEncrypt(baseFaceBestRequest.getAccount()));
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL_OCR).SearchPerson(baseFaceBestRequest);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 保存人员特征
     *
     * @param baseFaceBestRequest
     * @param subscriber
     */
    public static void registerFace(FaceFeatureRequest baseFaceBestRequest, DisposableObserver<ResponseBody> subscriber) {
        // Same account encryption as SearchFace; the result goes to registerPersonNew.
        baseFaceBestRequest.setAccount(Utils.RSAEncrypt(baseFaceBestRequest.getAccount()));
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL_OCR).registerPersonNew(baseFaceBestRequest);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

}
