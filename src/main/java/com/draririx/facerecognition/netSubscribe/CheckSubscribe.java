/*
 * Static helpers that turn app data into backend requests and hand them to RetrofitFactory. Every
 * method follows the same path: it prepares a bean or a multipart body, calls changeBaseUrl to
 * pick the host (BASE_URL, LOGIN_URL or URLConstant.dahua), calls one service method to get an
 * Observable, and passes that with the caller's DisposableObserver to toSubscribe. The class keeps
 * no state of its own. It reads process-wide values from MyApplication (account, token, shipName),
 * and updateSecurityCert also reads coordinates from two SharedPreferences files. Several methods
 * call setAccount on the caller's bean first, so that bean is changed as a side effect.
 */
package com.draririx.facerecognition.netSubscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.CheckBean;
import com.draririx.facerecognition.model.JpushReadBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.model.UserBean;
import com.draririx.facerecognition.model.test;
import com.draririx.facerecognition.netapi.URLConstant;
import com.draririx.facerecognition.netutils.RetrofitFactory;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every method is static and void, so a caller sees the response or error only through the
 * DisposableObserver it passes in.
 */
public class CheckSubscribe {

    /**
     * 任务列表
     *
     * @param taskBean
     * @param subscriber
     */
    public static void getTask(TaskBean taskBean, DisposableObserver<ResponseBody> subscriber) {
        // The account on the caller's TaskBean is overwritten with an empty string before the bean
        // is sent, so a caller that reuses the bean will not find its old account.
        taskBean.setAccount("");
        // The base URL is set again on every call before the service method runs, so each request
        // picks its own host rather than relying on one left by an earlier call.
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getTask(taskBean);
        // toSubscribe joins the request Observable to the caller's observer; every method in the
        // class ends with this same step.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 人员信息列表
     *
     * @param taskBean
     * @param subscriber
     */
    public static void getPoeopleList(TaskBean taskBean, DisposableObserver<ResponseBody> subscriber) {
        // Blanks the account the same way getTask does before the bean is sent to getPoopleList.
        taskBean.setAccount("");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getPoopleList(taskBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
    /**
     * 单个任务信息
     *
     * @param taskBean
     * @param subscriber
     */
    public static void getTaskDetails(TaskBean taskBean, DisposableObserver<ResponseBody> subscriber) {
        // Same preparation as getTask; only the service method differs.
        taskBean.setAccount("");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getTaskDetails(taskBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void submitCheck(CheckBean checkBean, DisposableObserver<ResponseBody> subscriber) {
        // Like submitCheckNew, this mutates the caller's CheckBean before sending; the two methods
        // differ only in the service method they call.
        checkBean.setAccount("");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).submitCheck(checkBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param checkBean
     * @param subscriber
     * @ver 新查处内容
     */
    public static void submitCheckNew(CheckBean checkBean, DisposableObserver<ResponseBody> subscriber) {
        checkBean.setAccount("");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).submitCheckNew(checkBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    public static void bindJpushId(Alias alias, DisposableObserver<ResponseBody> subscriber) {
        // The plain account is replaced on the caller's Alias by its RSAEncrypt result, so passing
        // the same Alias again without resetting it would encrypt the already-encrypted value.
        alias.setAccount(Utils.RSAEncrypt(alias.getAccount()));
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).bindJpushId(alias);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void login(UserBean requestBean, DisposableObserver<ResponseBody> subscriber) {
        // Only username and password are sent, as separate arguments rather than as the bean, and
        // the request goes to LOGIN_URL instead of BASE_URL.
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.LOGIN_URL).login(requestBean.getUsername(), requestBean.getPassword());
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param info
     * @param subscriber
     * @ver 证书信息
     */
    public static void updateSecurityCert(SecurityCertInfo info, DisposableObserver<ResponseBody> subscriber) {
        //获取到上传路径
        File file = new File(info.getCert_file_path());
        // OkHttp reads the file's bytes when the request body is written, not here, so the file at
        // getCert_file_path must still exist when the request is sent.
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Both coordinates start empty, and empty strings are what get sent when neither
        // preference file holds a full pair.
        String latitude = "";
        String longitude = "";
        // 人员管理添加Shared
        SharedPreferences peopleSharedPreferences = BMapManager.getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        // 获取定位信息
        SharedPreferences locationSharedPreferences = BMapManager.getContext().getSharedPreferences("appLocation", Context.MODE_PRIVATE);
        // appLocation wins only when both latitude and longitude there are non-empty; for example
        // latitude "30.1" with an empty longitude fails this test and control falls to the
        // peopleInfo check, and if that pair is also incomplete both values stay "".
        if (!("").equals(locationSharedPreferences.getString("latitude", "")) && !("").equals(locationSharedPreferences.getString("longitude", ""))) {
            longitude = locationSharedPreferences.getString("longitude", "");
            latitude = locationSharedPreferences.getString("latitude", "");
        } else if (!("").equals(peopleSharedPreferences.getString("latitude", "")) && !("").equals(peopleSharedPreferences.getString("longitude", ""))) {
            longitude = peopleSharedPreferences.getString("longitude", "");
            latitude = peopleSharedPreferences.getString("latitude", "");
        }
        // The same longitude and latitude fill both the plain and the crew-prefixed pairs. Each
        // people-count field goes through Utils.checkNumber, while each level field is sent as
        // returned by the matching _level getter under a name such as czzslb. initiativeCheck2
        // maps the other way, from getCzzslb to czsx_level. The image part is always named
        // shipSecurityCert.jpg, whatever the source file is called.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("shipname", info.getShipname())
                .addFormDataPart("registrationid", MyApplication.account)
                .addFormDataPart("longitude", longitude)
                .addFormDataPart("latitude", latitude)
                .addFormDataPart("crewlocallongitude", longitude)
                .addFormDataPart("crewlocallatitude", latitude)
                .addFormDataPart("cbsbh", info.getCbsbh())
                .addFormDataPart("cbdjh", info.getCbdjh())
                .addFormDataPart("cjg", info.getCjg())
                .addFormDataPart("cjgdm", info.getCjgdm())
                .addFormDataPart("cbzl", info.getCbzl())
                .addFormDataPart("cbzldm", info.getCbzldm())
                .addFormDataPart("zdw", info.getZdw())
                .addFormDataPart("zjzgl", info.getZjzgl())
                .addFormDataPart("zkde", info.getZkde())
                .addFormDataPart("shhq", info.getShhq())
                .addFormDataPart("czzslb", info.getCzsx_level())
                .addFormDataPart("czsxrs", Utils.checkNumber(info.getCzsxrs()))
                .addFormDataPart("dfzslb", info.getDfsx_level())
                .addFormDataPart("dfsxrs", Utils.checkNumber(info.getDfsxrs()))
                .addFormDataPart("efsxlb", info.getEfsx_level())
                .addFormDataPart("efsxrs", Utils.checkNumber(info.getEfsxrs()))
                .addFormDataPart("sfsxlb", info.getSfsx_level())
                .addFormDataPart("sfsxrs", Utils.checkNumber(info.getSfsxrs()))
                .addFormDataPart("jsyzslb", info.getJsysx_level())
                .addFormDataPart("jsysxrs", Utils.checkNumber(info.getJsysxrs()))
                .addFormDataPart("ljzzslb", info.getLjzsx_level())
                .addFormDataPart("ljzsxrs", Utils.checkNumber(info.getLjzsxrs()))
                .addFormDataPart("dglzslb", info.getDglsx_level())
                .addFormDataPart("dglsxrs", Utils.checkNumber(info.getDglsxrs()))
                .addFormDataPart("eglzslb", info.getEglsx_level())
                .addFormDataPart("eglsxrs", Utils.checkNumber(info.getEglsxrs()))
                .addFormDataPart("sglzslb", info.getSglsx_level())
                .addFormDataPart("sglsxrs", Utils.checkNumber(info.getSglsxrs()))
                .addFormDataPart("ljyzslb", info.getLjysx_level())
                .addFormDataPart("ljysxrs", Utils.checkNumber(info.getLjysxrs()))
                .addFormDataPart("ptcysxrs", Utils.checkNumber(info.getPtcysxrs()))
                .addFormDataPart("ptcyzslb", info.getPtcysx_level())
                .addFormDataPart("syfw", info.getSyfw())
                .addFormDataPart("tsyqsm", info.getTsyqsm())
                .addFormDataPart("zsyxqkssj", info.getZsyxqkssj())
                .addFormDataPart("zsyxqjssj", info.getZsyxqjssj())
                .addFormDataPart("fzjg", info.getFzjg())
                .addFormDataPart("qfrq", info.getQfrq())
                .addFormDataPart("account", "")
                .addFormDataPart("shipzdspzs", "shipSecurityCert.jpg", image);

        // The body is built only after every part is added; each value added with addFormDataPart
        // must be non-null, because OkHttp encodes the string when the part is created.
        MultipartBody build = requestBody.build();
        // The multipart body goes to BASE_URL through updateSecurityCert, so this upload shares a
        // host with the task and check calls.
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).updateSecurityCert(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * @param info
     * @param subscriber
     * @ver 主动盘查新接口
     */
    public static void initiativeCheck2(SecurityCertInfo info, DisposableObserver<ResponseBody> subscriber) {
        // Both a null and an empty ship code end up as "", so the cbzldm part always receives a
        // non-null string.
        String cbzldm = "";
        if (info.getCbzldm() != null && !"".equals(info.getCbzldm())) {
            cbzldm = info.getCbzldm();
        }

        // Unlike updateSecurityCert, coordinates come straight from the bean and no
        // SharedPreferences are read, and no file is attached. Count fields go through
        // Utils.checkNumber, and level fields go through Utils.getdegree and then checkNumber,
        // read from getters such as getCzzslb.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("shipname", info.getShipname())
                .addFormDataPart("registrationid", MyApplication.account)
                .addFormDataPart("longitude", info.getLongitude())
                .addFormDataPart("latitude", info.getLatitude())
                .addFormDataPart("czsxrs", Utils.checkNumber(info.getCzsxrs()))
                .addFormDataPart("dfsxrs", Utils.checkNumber(info.getDfsxrs()))
                .addFormDataPart("efsxrs", Utils.checkNumber(info.getEfsxrs()))
                .addFormDataPart("sfsxrs", Utils.checkNumber(info.getSfsxrs()))
                .addFormDataPart("jsysxrs", Utils.checkNumber(info.getJsysxrs()))
                .addFormDataPart("ljzsxrs", Utils.checkNumber(info.getLjzsxrs()))
                .addFormDataPart("dglsxrs", Utils.checkNumber(info.getDglsxrs()))
                .addFormDataPart("eglsxrs", Utils.checkNumber(info.getEglsxrs()))
                .addFormDataPart("sglsxrs", Utils.checkNumber(info.getSglsxrs()))
                .addFormDataPart("ljysxrs", Utils.checkNumber(info.getLjysxrs()))
                .addFormDataPart("ptcysxrs", Utils.checkNumber(info.getPtcysxrs()))

                .addFormDataPart("czsx_level", Utils.checkNumber(Utils.getdegree(info.getCzzslb())))
                .addFormDataPart("dfsx_level", Utils.checkNumber(Utils.getdegree(info.getDfzslb())))
                .addFormDataPart("efsx_level", Utils.checkNumber(Utils.getdegree(info.getEfsxlb())))
                .addFormDataPart("sfsx_level", Utils.checkNumber(Utils.getdegree(info.getSfsxlb())))
                .addFormDataPart("jsysx_level", Utils.checkNumber(Utils.getdegree(info.getJsyzslb())))
                .addFormDataPart("ljzsx_level", Utils.checkNumber(Utils.getdegree(info.getLjzzslb())))
                .addFormDataPart("dglsx_level", Utils.checkNumber(Utils.getdegree(info.getDglzslb())))
                .addFormDataPart("eglsx_level", Utils.checkNumber(Utils.getdegree(info.getEglzslb())))
                .addFormDataPart("sglsx_level", Utils.checkNumber(Utils.getdegree(info.getSglzslb())))
                .addFormDataPart("ljysx_level", Utils.checkNumber(Utils.getdegree(info.getLjyzslb())))
                .addFormDataPart("ptcysx_level", Utils.checkNumber(Utils.getdegree(info.getPtcyzslb())))
                .addFormDataPart("readyforsend", info.getReadyforsend())
                .addFormDataPart("account", "")
                .addFormDataPart("cbzldm", cbzldm);

        // The finished body is sent to initiativeCheck, not to a service method named after
        // initiativeCheck2.
        MultipartBody build = requestBody.build();
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).initiativeCheck(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 证件列表
     *
     * @param peopleBean
     * @param subscriber
     */
    public static void getCertList(PeopleBean peopleBean, DisposableObserver<ResponseBody> subscriber) {
        // Clears the account on the caller's PeopleBean before the bean is sent, as the task
        // methods do.
        peopleBean.setAccount("");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getCertList(peopleBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void searchBydahua(Context context, test faceBean, DisposableObserver<ResponseBody> subscriber) {

        // 压缩后再上传
        File file = new File(faceBean.getFaceinfo());
        // Compressed output goes under FileUtil.ROOT_PATH in SAVE_IMG_DIR; the original file at
        // getFaceinfo is read, and only the copy is uploaded.
        File fileDir = new File(FileUtil.ROOT_PATH + File.separator + FileUtil.SAVE_IMG_DIR);
        Log.d("储存图片的文件位置：", FileUtil.ROOT_PATH + File.separator + FileUtil.SAVE_IMG_DIR);
        // The directory is created, with any missing parents, before ZipImage tries to write
        // recognizeFace.jpg into it.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Compression reports back through the listener, and the request is sent only from
        // zipSuccess. If compression fails, zipError hands the subscriber an error. Every call
        // writes the same file name, so overlapping calls share one output file.
        ImageUtil.ZipImage(100, file, context, fileDir.getAbsolutePath(), "recognizeFace.jpg", new ImageUtil.ZipPicListener() {
            // Nothing happens when compression starts; the caller gets no progress signal.
            @Override
            public void startZip() {

            }

            @Override
            public void zipSuccess(File tempFile) {
                // tempFile is the compressed copy handed back by ImageUtil, not the original face
                // picture.
                Log.d("上传的图片的位置：", tempFile.getAbsolutePath());
                RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), tempFile);
                // The upload always carries the file name facePicFile.jpg, not the temp file's own
                // name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("facePicFile", "facePicFile.jpg", image);
                // The parts are passed to searchBydahua by position: picture, token, account, ship
                // name, so keep the argument order when editing.
                MultipartBody.Part authorization = MultipartBody.Part.createFormData("Authorization", MyApplication.token);
                MultipartBody.Part account = MultipartBody.Part.createFormData("account", "");
                MultipartBody.Part shipName = MultipartBody.Part.createFormData("shipname", MyApplication.shipName);
                // The token and ship name are read from MyApplication when compression finishes,
                // not when searchBydahua was called, so a change in between is what gets sent. The
                // account part is always empty.
                Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.dahua).searchBydahua(part, authorization, account, shipName);
                // The request goes out only from here, so the subscriber never receives a response
                // unless compression succeeded.
                RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
            }

            @Override
            public void zipError() {
                // onError is called on the observer directly, without toSubscribe, so it runs on
                // whichever thread ImageUtil uses for this callback.
                subscriber.onError(new Exception("图片压缩失败"));
            }
        });

    }


    public static void verifyTwoFaceBydahua(Context context, String cmpPath, String bestPhotoPath, DisposableObserver<ResponseBody> subscriber) {
        // Neither picture is compressed here, unlike searchBydahua; both files are read as they
        // are when the request body is written.
        File file = new File(cmpPath);
        File file2 = new File(bestPhotoPath);
        // create RequestBody
        RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody image2 = RequestBody.create(MediaType.parse("image/jpg"), file2);
        // cmpPath becomes facePicFirst and bestPhotoPath becomes facePicSecond, so swapping the
        // arguments swaps the two parts.
        MultipartBody.Part facePicFirst = MultipartBody.Part.createFormData("facePicFirst", "facePicFirst.jpg", image);
        MultipartBody.Part facePicSecond = MultipartBody.Part.createFormData("facePicSecond", "facePicSecond.jpg", image2);
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.dahua).verifyTwoFaceBydahua(facePicFirst, facePicSecond);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void addBydahua(test faceBean, DisposableObserver<ResponseBody> subscriber) {
        File file = new File(faceBean.getFaceinfo());
        // create RequestBody
        RequestBody image = RequestBody.create(MediaType.parse("image/jpg"), file);
        // Unlike the other face uploads, the part keeps the source file's own name.
        MultipartBody.Part jpgfile = MultipartBody.Part.createFormData("facePicFile", file.getName(), image);
        // The idNumber part is a fixed literal and is not taken from faceBean.
        MultipartBody.Part idNumber = MultipartBody.Part.createFormData("idNumber", "110000200001010000");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.dahua).dahua(jpgfile, idNumber);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取船舶配置项状态 --是否开启某些权限
     */
    public static void getShipConfigStatus(Alias alias, DisposableObserver<ResponseBody> subscriber) {
        // The account part is empty and the ship name comes from MyApplication.shipName; the alias
        // parameter does not feed into the body.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("account", "")
                .addFormDataPart("shipname", MyApplication.shipName);
        MultipartBody build = requestBody.build();
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getShipConfigStatus(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取用户在所选船的检查检查权限 --是否开启某些权限
     */
    public static void getShipConfigCheckInfo(Alias alias, DisposableObserver<ResponseBody> subscriber) {
        // Unlike the neighbouring ship-config calls, the account sent here is
        // MyApplication.account encrypted with RSAEncrypt.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("account", Utils.RSAEncrypt(MyApplication.account))
                .addFormDataPart("shipname", MyApplication.shipName);
        MultipartBody build = requestBody.build();
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getShipConfigCheckInfo(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取船舶配置
     *
     * @param subscriber
     */
    public static void getShipConfig(Alias alias, DisposableObserver<ResponseBody> subscriber) {
        // Built the same way as getShipConfigStatus, but sent to getShipConfig.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("account", "")
                .addFormDataPart("shipname", MyApplication.shipName);
        MultipartBody build = requestBody.build();
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getShipConfig(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 将船员绑定到当前船
     */
    public static void bindShip(PeopleBean peopleBean, DisposableObserver<ResponseBody> subscriber) {
        // The crew member is named only by getIdNumber, and the ship is the one currently stored
        // in MyApplication.shipName.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("account", "")
                .addFormDataPart("shipname", MyApplication.shipName)
                .addFormDataPart("idnumber", peopleBean.getIdNumber());
        MultipartBody build = requestBody.build();
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).bindShip(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 解除船员与船的绑定（船名传空）
     */
    public static void unBindShip(PeopleBean peopleBean, DisposableObserver<ResponseBody> subscriber) {
        // Calls the same bindShip service method as bindShip; the empty shipname is the only
        // difference in the body.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .addFormDataPart("account", "")
                .addFormDataPart("shipname", "")
                .addFormDataPart("idnumber", peopleBean.getIdNumber());
        MultipartBody build = requestBody.build();
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).bindShip(build);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 从推送进入应用 修改推送消息的状态
     */
    public static void taskreadtimeupdate(JpushReadBean jpushReadBean, DisposableObserver<ResponseBody> subscriber) {
        // Clears the account on the caller's JpushReadBean before it is sent.
        jpushReadBean.setAccount("");
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).taskreadtimeupdate(jpushReadBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查看已经完成的任务详情
     *
     * @param taskId
     * @param subscriber
     */
    public static void getCompleteTaskDeatils(String taskId, DisposableObserver<ResponseBody> subscriber) {
        // A fresh TaskBean carries only the task ID; its account is never set here.
        TaskBean taskBean = new TaskBean();
        taskBean.setTaskID(taskId);
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).getCompleteTaskDeatils(taskBean);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 获取拆解网（不需要任何参数）
     *
     * @param subscriber
     */
    public static void getCjgList(DisposableObserver<ResponseBody> subscriber) {
        // An empty Alias serves as the request body because the service method needs an argument
        // even though nothing is sent in it.
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).queryCjgInfo(new Alias());
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
    /**
     * 接收数据的限制
     */
    public static void recievecheckdislimit(DisposableObserver<ResponseBody> subscriber) {
        // Uses the same empty-Alias body as getCjgList.
        Observable observable = RetrofitFactory.getInstance().changeBaseUrl(URLConstant.BASE_URL).recievecheckdislimit(new Alias());
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
