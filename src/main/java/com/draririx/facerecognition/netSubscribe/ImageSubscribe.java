/*
 * Sends the app's picture uploads and one picture fetch to the backend as multipart requests. The
 * OCR and certificate-submit paths first run the picture through Luban into the save directory and
 * build the request only in the compression success callback. The remaining paths wrap the file on
 * disk directly. Every request is made by passing a base URL constant to changeBaseUrl on the
 * shared RetrofitFactory instance, calling an endpoint on its result, and handing the observable
 * and the caller's subscriber to toSubscribe. The two inspection uploads also attach coordinates
 * read from the "appLocation" or "peopleInfo" shared preferences.
 */
package com.draririx.facerecognition.netSubscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.CerInfoBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SpecialCerInfoBean;
import com.draririx.facerecognition.netapi.URLConstant;
import com.draririx.facerecognition.netutils.RetrofitFactory;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.Utils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ImageSubscribe {


    /**
     * OCR图片识别
     */
    public static void uploadImgOCR(Context context, String realPath, String type, DisposableObserver<ResponseBody> subscriber) {
        // Sends a picture to the OCR service under a recognition type, compressing it first so the
        // upload stays small.
        final File file = new File(realPath);
        String saveDir = FileUtil.ROOT_PATH + File.separator + FileUtil.SAVE_IMG_DIR;
        // The save-directory prefix is stripped so the compressed copy can reuse the bare file
        // name: with realPath equal to saveDir + "/a.jpg", strName is "a.jpg"; a path outside
        // saveDir has no prefix to replace, so strName stays the full path.
        final String strName = realPath.replace(saveDir + File.separator, "");
        Log.d("dirStr", saveDir);
        Log.d("strName", strName);
        // Sizes are logged in whole kilobytes by integer division, so a 1500-byte file logs as 1KB
        // and anything under 1024 bytes logs as 0KB.
        Log.d("lubanLog","old图片的大小为：" + file.length() / 1024 + "KB");
        Log.d("lubanLog","old图片的路径为" + realPath);

        // The request is built and sent only in onSuccess, so nothing reaches the OCR service
        // unless Luban reports a usable file; the caller learns the outcome only through the
        // subscriber.
        Luban.with(context)
                .load(file)
                .ignoreBy(1024) // 1024KB以下不压缩
                .setRenameListener(new OnRenameListener() { //自定义图片命名
                    @Override
                    public String rename(String filePath) {
                        // Returning strName names the output after the source file, and
                        // setTargetDir places it in saveDir.
                        return strName;
                    }
                })
                .setTargetDir(saveDir) // 自定义图片保存路径
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The file here is the one Luban handed back, which may be the compressed
                        // copy rather than the file at realPath.
                        Log.d("lubanLog", "new图片的大小为：" + file.length() / 1024 + "KB");
                        Log.d("lubanLog", "new 图片的路径为" + file.getAbsolutePath());
                        // The picture always goes in the "images" field under the fixed name
                        // "cert.jpg", whatever the local file is called.
                        MultipartBody.Part filePart = MultipartBody.Part.createFormData("images", "cert.jpg", RequestBody.create(MediaType.parse("image/jpg"), file));
                        // The caller's type string is not sent as is; Utils.getOCRtypeNumber
                        // converts it to the value the OCR form expects.
                        MultipartBody.Part typePart = MultipartBody.Part.createFormData("type", Utils.getOCRtypeNumber(type));
                        // Unlike the other uploads, this one targets BASE_URL_OCR, so the base URL
                        // is switched before updateOCRImage is called.
                        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL_OCR).updateOCRImage(filePart, typePart);
                        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
                    }

                    // A compression failure is logged and handed to the subscriber as its error.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("图片压缩失败", e.toString());
                        subscriber.onError(e);
                    }
                }).launch();

    }

    /**
     * 证书上传
     *
     * @param cerInfoBean
     */
    public static void certQualificationsSubmit(CerInfoBean cerInfoBean, Context context, DisposableObserver<ResponseBody> subscriber) {
        // Submits a certificate record and its picture, with the same compress-then-upload flow as
        // uploadImgOCR.
        File file = new File(cerInfoBean.getCerfacepicfile());
        String saveDir = FileUtil.ROOT_PATH + File.separator + FileUtil.SAVE_IMG_DIR;
        // Same prefix stripping as in uploadImgOCR, applied to the certificate picture path.
        final String strName = cerInfoBean.getCerfacepicfile().replace(saveDir + File.separator, "");
        Log.d("dirStr", saveDir);
        Log.d("strName", strName);
        // Sizes are logged in whole kilobytes by integer division.
        Log.d("lubanLog","old图片的大小为：" + file.length() / 1024 + "KB");
        Log.d("lubanLog","old图片的路径为" + cerInfoBean.getCerfacepicfile());
        Luban.with(context)
                .load(file)
                .ignoreBy(1024) // 1024KB以下不压缩
                .setRenameListener(new OnRenameListener() { //自定义图片命名
                    @Override
                    public String rename(String filePath) {
                        return strName;
                    }
                })
                .setTargetDir(saveDir) // 自定义图片保存路径
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.d("lubanLog", "new图片的大小为：" + file.length() / 1024 + "KB");
                        Log.d("lubanLog", "new 图片的路径为" + file.getAbsolutePath());
                        // The body wraps the file Luban returned, so the compressed version is
                        // what gets uploaded.
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // Each certificate field is copied from the bean into a text part, and the
                        // picture goes in "certfacepicfile" under the fixed name "cert.jpg"; the
                        // "postlevel" part takes its value from getPostleve.
                        MultipartBody requestBody = new MultipartBody.Builder()
                                .addFormDataPart("idnumber", cerInfoBean.getIdnumber())
                                .addFormDataPart("account", "")
                                .addFormDataPart("certname", cerInfoBean.getCertname())
                                .addFormDataPart("certnumber", cerInfoBean.getCertnumber())
                                .addFormDataPart("certjobqualification", cerInfoBean.getCertjobqualification())
                                .addFormDataPart("certdeadline", cerInfoBean.getCertdeadline())
                                .addFormDataPart("certapplicablerules", cerInfoBean.getCertapplicablerules())
                                .addFormDataPart("postlevel", cerInfoBean.getPostleve())
                                .addFormDataPart("certfacepicfile", "cert.jpg", body)
                                .build();
                        // The base URL is set to BASE_URL before certQualificationsSubmit is
                        // called on the returned service.
                        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).certQualificationsSubmit(requestBody);
                        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
                    }

                    // As with OCR, a compression failure is logged and handed to the subscriber.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("图片压缩失败", e.toString());
                        subscriber.onError(e);
                    }
                }).launch();
    }

    /**
     * 证书巡检上传接口
     *
     * @param cerInfoBean
     */
    public static void certQualificationsSubmitCheck(CerInfoBean cerInfoBean, Context context, DisposableObserver<ResponseBody> subscriber) {
        // Unlike certQualificationsSubmit, the inspection upload sends the picture file as is,
        // with no compression step.
        File file = new File(cerInfoBean.getCerfacepicfile());

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Both preference files are opened through BMapManager.getContext() rather than through
        // the context parameter.
        SharedPreferences peopleSharedPreferences = BMapManager.getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        SharedPreferences locationSharedPreferences = BMapManager.getContext().getSharedPreferences("appLocation", Context.MODE_PRIVATE);
        String latitude = "", longitude = "";

        // A coordinate pair is taken from "appLocation" only when both its latitude and longitude
        // are non-empty. Otherwise both come from "peopleInfo" under the same test, and if neither
        // file qualifies both stay empty. For example, if "appLocation" has a latitude but an
        // empty longitude, both values come from "peopleInfo", so the two values never come from
        // different files.
        if (!"".equals(locationSharedPreferences.getString("latitude", "")) && !"".equals(locationSharedPreferences.getString("longitude", ""))) {
            longitude = locationSharedPreferences.getString("longitude", "");
            latitude = locationSharedPreferences.getString("latitude", "");
        } else if (!"".equals(peopleSharedPreferences.getString("latitude", "")) && !"".equals(peopleSharedPreferences.getString("longitude", ""))) {
            longitude = peopleSharedPreferences.getString("longitude", "");
            latitude = peopleSharedPreferences.getString("latitude", "");
        }

        // The fields match certQualificationsSubmit, plus crewlocallongitude and crewlocallatitude
        // holding the pair chosen above, which may be empty strings.
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("idnumber", cerInfoBean.getIdnumber())
                .addFormDataPart("account", "")
                .addFormDataPart("certname", cerInfoBean.getCertname())
                .addFormDataPart("certnumber", cerInfoBean.getCertnumber())
                .addFormDataPart("certjobqualification", cerInfoBean.getCertjobqualification())
                .addFormDataPart("certdeadline", cerInfoBean.getCertdeadline())
                .addFormDataPart("certapplicablerules", cerInfoBean.getCertapplicablerules())
                .addFormDataPart("postlevel", cerInfoBean.getPostleve())
                .addFormDataPart("certfacepicfile", "cert.jpg", body)
                .addFormDataPart("crewlocallongitude", longitude)
                .addFormDataPart("crewlocallatitude", latitude)
                .build();
        // The base URL is set to BASE_URL before certQualificationsSubmitCheck is called on the
        // returned service.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).certQualificationsSubmitCheck(requestBody);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 特殊证书巡检上传接口
     *
     * @param cerInfoBean
     */
    public static void specialCertQualificationsSubmitCheck(SpecialCerInfoBean cerInfoBean, Context context, DisposableObserver<ResponseBody> subscriber) {
        // The special-certificate inspection upload follows certQualificationsSubmitCheck: the
        // file is not compressed and the same location fallback is applied.
        File file = new File(cerInfoBean.getCertspecialshipfacepicfile());

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        SharedPreferences peopleSharedPreferences = BMapManager.getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        SharedPreferences locationSharedPreferences = BMapManager.getContext().getSharedPreferences("appLocation", Context.MODE_PRIVATE);
        String latitude = "", longitude = "";

        // The same rule applies as above: "appLocation" is used only when both coordinates there
        // are non-empty, then "peopleInfo" under the same test, otherwise both stay empty.
        if (!"".equals(locationSharedPreferences.getString("latitude", "")) && !"".equals(locationSharedPreferences.getString("longitude", ""))) {
            longitude = locationSharedPreferences.getString("longitude", "");
            latitude = locationSharedPreferences.getString("latitude", "");
        } else if (!"".equals(peopleSharedPreferences.getString("latitude", "")) && !"".equals(peopleSharedPreferences.getString("longitude", ""))) {
            longitude = peopleSharedPreferences.getString("longitude", "");
            latitude = peopleSharedPreferences.getString("latitude", "");
        }

        // Special-certificate fields replace the ordinary certificate ones, and the picture is
        // sent in "certspecialshipfacepicfile" under the fixed name "specialCert.jpg".
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("idnumber", cerInfoBean.getIdnumber())
                .addFormDataPart("account", "")
                .addFormDataPart("certspecialshipname", cerInfoBean.getCertspecialshipname())
                .addFormDataPart("certspecialshipnumber", cerInfoBean.getCertspecialshipnumber())
                .addFormDataPart("specialshiptype", cerInfoBean.getSpecialshiptype())
                .addFormDataPart("certspecialshipdeadline", cerInfoBean.getCertspecialshipdeadline())
                .addFormDataPart("certspecialshipfacepicfile", "specialCert.jpg", body)
                .addFormDataPart("crewlocallongitude", longitude)
                .addFormDataPart("crewlocallatitude", latitude)
                .build();
        // The base URL is set to BASE_URL before specialCertQualificationsSubmitCheck is called on
        // the returned service.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).specialCertQualificationsSubmitCheck(requestBody);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 特殊证书上传
     *
     * @param cerInfoBean
     */
    public static void specialCertQualificationsSubmit(SpecialCerInfoBean cerInfoBean, Context context, DisposableObserver<ResponseBody> subscriber) {

        // The plain special-certificate upload sends the same fields and picture as the inspection
        // variant, but without compression and without coordinates.
        File file = new File(cerInfoBean.getCertspecialshipfacepicfile());

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("idnumber", cerInfoBean.getIdnumber())
                .addFormDataPart("account", "")
                .addFormDataPart("certspecialshipname", cerInfoBean.getCertspecialshipname())
                .addFormDataPart("certspecialshipnumber", cerInfoBean.getCertspecialshipnumber())
                .addFormDataPart("specialshiptype", cerInfoBean.getSpecialshiptype())
                .addFormDataPart("certspecialshipdeadline", cerInfoBean.getCertspecialshipdeadline())
                .addFormDataPart("certspecialshipfacepicfile", "specialCert.jpg", body)
                .build();
        // The base URL is set to BASE_URL before specialCertQualificationsSubmit is called on the
        // returned service.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).specialCertQualificationsSubmit(requestBody);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 用户注册图片上传接口
     */
    public static void registerSubmit(Boolean isUpdate, PeopleBean peopleBean, Context context, DisposableObserver<ResponseBody> subscriber) {
        // Both branches build the same form from the bean: face picture, ID-card picture, identity
        // fields and the ship name. isUpdate only selects the endpoint, updateCert when true and
        // register when false, and only the update branch logs the file sizes.
        if(isUpdate) {
            //人脸采集文件
            File file = new File(peopleBean.getFacePicFile());
            //身份证图片文件
            File idFile = new File(peopleBean.getIdFacePicFile());

            // Paths and sizes are logged at error level, with sizes in whole kilobytes by integer
            // division.
            Log.e("facepicfile", ": " + file.getAbsolutePath() + "大小：" + file.length() / 1024);
            Log.e("idfacepicfile", ": " + idFile.getAbsolutePath() + "大小：" + idFile.length() / 1024);

            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), idFile);
            // The shipname part is read from the static MyApplication.shipName at call time, so it
            // reflects whatever that field holds when the request is built.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .addFormDataPart("idnumber", peopleBean.getIdNumber())
                    .addFormDataPart("shipname", MyApplication.shipName)
                    .addFormDataPart("facepicfile", "facepic.jpg", body)
                    .addFormDataPart("idfacepicfile", "idfacepic.jpg", idBody)
                    .addFormDataPart("name", peopleBean.getName())
                    .addFormDataPart("faceinfo", peopleBean.getFaceinfo())
                    .addFormDataPart("idcardvalidperiod", peopleBean.getIdcardvalidPeriod())
                    .addFormDataPart("account", "")
                    .addFormDataPart("mz", peopleBean.getMz())
                    .addFormDataPart("address", peopleBean.getAddress())
                    .addFormDataPart("sfzqfjg", peopleBean.getSfzqfjg())
                    .build();
            // The base URL is set to BASE_URL before updateCert is called on the returned service.
            Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).updateCert(requestBody);
            RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
        }else {
            //人脸采集文件
            File file = new File(peopleBean.getFacePicFile());
            //身份证图片文件
            File idFile = new File(peopleBean.getIdFacePicFile());

            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), idFile);
            // This form has the same parts as the update branch, so a change to one set of fields
            // usually needs the same change in the other.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .addFormDataPart("idnumber", peopleBean.getIdNumber())
                    .addFormDataPart("shipname", MyApplication.shipName)
                    .addFormDataPart("facepicfile", "facepic.jpg", body)
                    .addFormDataPart("idfacepicfile", "idfacepic.jpg", idBody)
                    .addFormDataPart("name", peopleBean.getName())
                    .addFormDataPart("faceinfo", peopleBean.getFaceinfo())
                    .addFormDataPart("idcardvalidperiod", peopleBean.getIdcardvalidPeriod())
                    .addFormDataPart("account", "")
                    .addFormDataPart("mz", peopleBean.getMz())
                    .addFormDataPart("address", peopleBean.getAddress())
                    .addFormDataPart("sfzqfjg", peopleBean.getSfzqfjg())
                    .build();
            // The base URL is set to BASE_URL before register is called on the returned service.
            Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).register(requestBody);
            RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
        }
    }

    /**
     * 人脸信息采集上传接口
     */
    public static void uploadFaceImg(Context context, String facePicFile, DisposableObserver<ResponseBody> subscriber) {
        //人脸采集文件
        File faceImgFile = new File(facePicFile);
        RequestBody.create(MediaType.parse("multipart/form-data"), faceImgFile);

        // The form sent here carries a single text part named "idNumber".
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("idNumber", "000000199001010000")
                .build();
        // The request is posted to the same register endpoint used by registerSubmit when isUpdate
        // is false.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).register(requestBody);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);

    }


    /**
     * Requests a stored face picture by its saved name, sending the account from the static
     * MyApplication.account. The raw response body is passed to the subscriber.
     */
    public static void getImg(String fileName, DisposableObserver<ResponseBody> subscriber) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("account", MyApplication.account)
                .addFormDataPart("facepicsavename", fileName)
                .build();
        // The base URL is set to BASE_URL before getFacePic is called on the returned service.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getFacePic(requestBody);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

}
