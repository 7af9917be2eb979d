/*
 * Declares the app's server endpoints as a Retrofit service. Each method is a POST that returns an
 * RxJava Observable of the raw ResponseBody, so callers parse the payload themselves, typically
 * through OnSuccessAndFaultSub, which decompresses and parses it. Paths have no leading slash, so
 * Retrofit appends them to the path of whatever base URL the service is built with, such as the
 * slash-terminated URLs in URLConstant. Requests are sent in one of four shapes: a prebuilt
 * RequestBody, a model object, form fields, or multipart parts.
 */
package com.draririx.facerecognition.netapi;

import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.CheckBean;
import com.draririx.facerecognition.model.FaceFeatureRequest;
import com.draririx.facerecognition.model.JpushReadBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.TaskBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface HttpApi {

    //对人物进行注册
    @POST("crewInfoSubmit")
    Observable<ResponseBody> register(@Body RequestBody body);
    /**
     * 船员绑定船舶
     */
    @POST("crewbindship")
    Observable<ResponseBody> bindShip(@Body RequestBody body);
    /**
     * 证书资质提交
     */
    @POST("certQualificationsSubmit")
    Observable<ResponseBody> certQualificationsSubmit(@Body RequestBody body);
    /**
     * 特殊船舶证书提交
     */
    @POST("certSpecialShipInfoSubmit")
    Observable<ResponseBody> specialCertQualificationsSubmit(@Body RequestBody body);

    /**
     * 证书快速查询
     */
    @POST("certspecialshipinfocheck")
    Observable<ResponseBody> specialCertQualificationsSubmitCheck(@Body RequestBody body);

    /**
     * 证书快速查询
     */
    @POST("certqualificationscheck")
    Observable<ResponseBody> certQualificationsSubmitCheck(@Body RequestBody body);

    /**
     * 获取证书列表
     */
    @POST("getcrewinfo")
    Observable<ResponseBody> getCertList(@Body PeopleBean body);

    /**
     * 获取任务列表
     */
    @POST("taskCheck")
    Observable<ResponseBody> getTask(@Body TaskBean body);

    /**
     * 主动发送检查任务
     */
    @POST("taskSend")
    Observable<ResponseBody> initiativeCheck(@Body RequestBody body);

    /**
     * 获取人员列表
     */
    @POST("crewQuery")
    Observable<ResponseBody> getPoopleList(@Body TaskBean body);

    /**
     * 获取任务详情列表
     */
    @POST("taskDetailInfo")
    Observable<ResponseBody> getTaskDetails(@Body TaskBean body);

    /**
     * 获取船舶配置
     */
    @POST("reciveshipconfig")
    Observable<ResponseBody> getShipConfig(@Body RequestBody body);

    /**
     * 获取船舶配置状态
     */
    @POST("shipzdaqpyxxconfigstatus")
    Observable<ResponseBody> getShipConfigStatus(@Body RequestBody body);

    /**
     * 获取船舶配置检查信息
     */
    @POST("shipzdaqpyxxcheckinfo")
    Observable<ResponseBody> getShipConfigCheckInfo(@Body RequestBody body);

    /**
     * 提交审核的数据
     */
    @POST("taskCheck/ship/shipInfo")
    Observable<ResponseBody> submitCheck(@Body CheckBean body);

    /**
     * 提交审核的数据（系统检查）
     */
    @POST("taskCheck/ship/taskcheckbysystem")
    Observable<ResponseBody> submitCheckNew(@Body CheckBean body);

    /**
     * 获取保密证书位置，范围的坐标
     */
    @POST("shipzdspxxconfig")
    Observable<ResponseBody> updateSecurityCert(@Body RequestBody body);

    /**
     * 获取已完成任务详情列表
     */
    @POST("queryshiptaskdetail")
    Observable<ResponseBody> getCompleteTaskDeatils(@Body TaskBean body);

    /**
     * 上传服务器底片
     */
    @POST("facepic")
    Observable<ResponseBody> getFacePic(@Body RequestBody body);

    /**
     * 网络认证
     */
    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBody> login(@Field("username") String username, @Field("password") String password);

    /**
     * 更新人物信息
     */
    @POST("crewInfoUpdate")
    Observable<ResponseBody> updateCert(@Body RequestBody body);

    /**
     * 更新证书照片
     */
    @Multipart
    @POST("checkcertfile")
    Observable<ResponseBody> updateOCRImage(@Part MultipartBody.Part image, @Part MultipartBody.Part certificateType);

    /**
     * OCR上传证件照片
     */
    @POST("checkcertificate")
    Observable<ResponseBody> CertOcr(@Body FaceFeatureRequest body);

    /**
     * 任务权限校验
     */
    @POST("task/recievecheckdislimit")
    Observable<ResponseBody> recievecheckdislimit(@Body Alias alias);


    /**
     * 比对操作
     */
    @POST("bdrltz")
    Observable<ResponseBody> SearchPerson(@Body FaceFeatureRequest request);

    /**
     * 注册人员
     */
    @POST("addperson")
    Observable<ResponseBody> registerPersonNew(@Body FaceFeatureRequest request);

    /**
     * 人脸认证大华
     */
    @Multipart
    @POST("bdrltzdh")
    Observable<ResponseBody> searchBydahua(@Part MultipartBody.Part facePicFile, @Part MultipartBody.Part authorization, @Part MultipartBody.Part account, @Part MultipartBody.Part shipName);

    //大华二分类
    @Multipart
    @POST("verifytwoface")
    Observable<ResponseBody> verifyTwoFaceBydahua(@Part MultipartBody.Part facePicFirst, @Part MultipartBody.Part facePicSecond);

    //大华添加人脸图片
    @Multipart
    @POST("addpersondh")
    Observable<ResponseBody> dahua(@Part MultipartBody.Part facePicFile, @Part MultipartBody.Part idNumber);

    /**
     * 绑定推送ID到服务器
     */
    @POST("registrationIdBind")
    Observable<ResponseBody> bindJpushId(@Body Alias body);

    /**
     * 查询是否审核
     */
    @POST("querycjginfo")
    Observable<ResponseBody> queryCjgInfo(@Body Alias body);

    /**
     * 推送消息阅读
     */
    @POST("taskreadtimeupdate")
    Observable<ResponseBody> taskreadtimeupdate(@Body JpushReadBean body);


}
