/*
 * Runs one crew-check task on screen. It loads the task's details, asks the user to confirm the
 * required crew numbers for the ship, then identifies crew members one at a time by face and keeps
 * each identified person in a list until the check is submitted. Control runs from initData to
 * checkCert, through a ship-config lookup and a check-status lookup, and on to the distance check.
 * Separately, takePhoto leads through camera, crop and compression to searchFaceByDaHua, whose
 * confirmed results reach success and the list. The static peopleBeanList is the shared state: the
 * adapter shows it, submit sends its ID numbers, and onDestroy saves it per task so that getCardId
 * can restore it.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.NewCheckAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.baiduFace.Config;
import com.draririx.facerecognition.baiduFace.FaceLivenessExpActivity;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.BackFromSecurityBean;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.draririx.facerecognition.model.CheckBean;
import com.draririx.facerecognition.model.CheckPeopleBean;
import com.draririx.facerecognition.model.JobsBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.model.TaskDetailBean;
import com.draririx.facerecognition.model.test;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.LocationUtils;
import com.draririx.facerecognition.util.MyJpushUtils;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhl.userguideview.MeasureUtil;
import com.zhl.userguideview.UserGuideView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the NewCheckAdapter click listener, so a tap in a list row arrives at clickListener. It
 * is also an EventBus subscriber from onCreate to onDestroy, for the two getEventBus handlers.
 */
public class NewCheckActivity extends BaseActivity implements NewCheckAdapter.MyClickListener{
    private LinearLayoutManager mLayoutManager;
    private ImageView img_photo_all;
    RecyclerView recyclerView;
    NewCheckAdapter checkAdapter;
    TextView tv_title;
    ImageView btn_back;
    public static List<JobsBean> jobsBeans=new ArrayList<>();
    List<JobsBean> tem_jobsBeans=new ArrayList<>();
    private ArrayList<String> idCardNumberList=new ArrayList<>();
    /**
     * Shared static list of the people checked in the current task. initView clears it and hands
     * this same instance to the adapter, so every add or remove must be followed by
     * notifyDataSetChanged. getCardId refills it from saved preferences and submit reads its ID
     * numbers.
     */
    public static List<CheckPeopleBean> peopleBeanList=new ArrayList<>();
    /**
     * Set from the intent in initData before the network call, and used as the preferences key in
     * getCardId and saveCardId. It stays empty when onCreate returns early.
     */
    private String taskId="";
    File temp_file;
    /**
     * Holds the SmileDialog that was built most recently. Button handlers dismiss through this
     * field, so they act on whichever SmileDialog was built last.
     */
    SmileDialog dialog=null;
    private String TAG="NewCheckActivity";
    private AlertDialog backDialog;
    private AlertDialog progressDialog;

    private Boolean saveFlag=true;
    /**
     * Reason typed in alert_edit when the position is out of range. It is sent with the submission
     * and is empty otherwise.
     */
    private String beyond_range_reason="";
    /**
     * First task detail returned to initData, kept for checkCert, startCheckDistance and
     * getUnPassDetails. It is a blank bean until that response arrives.
     */
    private TaskDetailBean tem_taskDetailBean=new TaskDetailBean();

    /**
     * Set by the first startCheckDistance call that passes all its checks, so the distance is
     * compared and the reason dialog shown at most once per screen instance.
     */
    private Boolean showdistanceDialog=false;
    private AlertDialog progressDialog1;
    String specialShipName="";
    String cbzldm="";
    Boolean addIdFlag=false;
    /**
     * Position read once at startup by getStartPoint. Both values are empty strings when no stored
     * position was found.
     */
    private String startCheckLongitude="";
    private String startCheckLatitude="";
    private AlertDialog safeDialog;
    private AlertDialog confirmDialog;
    /**
     * Person from the latest face search, filled before the duplicate check and the confirm
     * dialog. success adds this same object to the list.
     */
    CheckPeopleBean temp_peopleInfo;
    private int selectPosition;
    private LinearLayout check_head_view;
    /**
     * Folder and path used for the camera capture. setAndroid10Config and takePhoto both point
     * temp_file inside filedir.
     */
    String filedir="";
    String mFilePath="";
    /**
     * Raw crewinfo entries from the last face search. setCertNameArry sorts them into the
     * certificate lists below, and the first entry supplies the person's name and ID.
     */
    List<PeopleBean>searchResponseList=new ArrayList<>();
    List<PeopleBean>certBeanArry=new ArrayList<>();
    List<PeopleBean>specialCertBeanArry=new ArrayList<>();
    List<PeopleBean>tempCertArray=new ArrayList<>();
    List<PeopleBean>temSpecialCertArry=new ArrayList<>();
    private UserGuideView guideView;
    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Both location permissions are requested together, and checkPermissions requires each of them
     * to be granted.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Turned on only by startCheckDistance. While it is false, the photo button opens face
     * liveness without any GPS or permission check.
     */
    Boolean checkDistanceFlag=false;
    /**
     * Set by getPersimmions when both permissions are already held, or by
     * onRequestPermissionsResult after a request.
     */
    Boolean gpsPermissionGranted=false;
    /**
     * Total required crew count, summed by getJobsNeedNumber. It stays 0 until checkCert builds
     * its confirm text, and while it is 0 the submit and back warnings about unchecked people
     * never appear.
     */
    int needCheckNumber = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_check);
        EventBus.getDefault().register(this);
        guideView = findViewById(R.id.guideView);
        guideView.setStatusBarHeight(MeasureUtil.getStatuBarHeight(this));
        guideView.setTouchOutsideDismiss(true);
        // initView must run first: it creates the adapter and the text views that getCardId
        // updates, and it clears the shared list before that list is refilled.
        initView();
        // When the intent names another ship, checkShipCorrect has already shown a dialog that
        // leads back to the main screen. In that case only the permission request runs and no task
        // data is loaded.
        if (!checkShipCorrect()) {
            getPersimmions();
            return;
        }

        // MyJpushUtils.JpushRead is called only when the taskId extra is non-empty.
        if(getIntent().getStringExtra("taskId")!=null&&!"".equals(getIntent().getStringExtra("taskId"))){
            MyJpushUtils.JpushRead(this,getIntent().getStringExtra("taskId"));

        }


        // Captures the stored position now; startCheckDistance compares it with the task position
        // later.
        getStartPoint();
        // The order below matters. initData sets taskId before getCardId reads it as the
        // preferences key, and setLiveness fills the shared liveness list before setFaceConfig
        // copies it into the face SDK config.
        initData();
        getCardId();
        setAndroid10Config();
        // Initialises the face SDK before setFaceConfig changes its config.
        initLib();
        setLiveness();
        setFaceConfig();
    }


    /**
     * Points the capture file at temp_cert.jpg in the folder returned by FileUtil.setSaveFile and
     * deletes any copy left from before. It also builds the processing dialog that
     * onActivityResult shows while the cropped photo is compressed.
     */
    private void setAndroid10Config(){
            filedir= FileUtil.setSaveFile();
            mFilePath=filedir+"/temp_cert.jpg";
            temp_file=new File(mFilePath);
            if(temp_file.exists()){
                temp_file.delete();
            }
        progressDialog= new AlertDialog.Builder(this).setTitle(R.string.processing).setView(new ProgressBar(this)).create(); //创建对话框
    }


    /**
     * Picks the start position. appLocation preferences are used when both their latitude and
     * longitude are non-empty; otherwise peopleInfo is used when both of its values are non-empty;
     * otherwise the fields keep their empty defaults. For example, appLocation with a latitude but
     * an empty longitude falls through to peopleInfo.
     */
    private void getStartPoint(){
        SharedPreferences sharedPreferences=getSharedPreferences("appLocation", Activity.MODE_PRIVATE);
        SharedPreferences sharedPreference=getSharedPreferences("peopleInfo",Activity.MODE_PRIVATE);
        if("".equals(sharedPreferences.getString("latitude",""))||"".equals(sharedPreferences.getString("longitude",""))){
            if(!"".equals(sharedPreference.getString("latitude",""))&&!"".equals(sharedPreference.getString("longitude",""))){
                startCheckLongitude=sharedPreference.getString("longitude","");
                startCheckLatitude=sharedPreference.getString("latitude","");
            }
        }else{
            startCheckLongitude=sharedPreferences.getString("longitude","");
            startCheckLatitude=sharedPreferences.getString("latitude","");
        }
    }


    /**
     * 获取任务详情
     * */
    private void initData(){
        // The request carries the task ID together with the ship name and account held in
        // MyApplication.
        TaskBean taskBean=new TaskBean();
        taskId=getIntent().getStringExtra("taskId");
        taskBean.setTaskID(getIntent().getStringExtra("taskId"));
        taskBean.setShipName(MyApplication.shipName);
        taskBean.setAccount(MyApplication.account);

        CheckSubscribe.getTaskDetails(taskBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener(){
            @Override
            public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        // "data" is read as an array only on success. On failure it carries the
                        // message, which is shown before leaving for the main screen.
                        if(jsonObject.getBoolean("success")){
                            String temData=jsonObject.getJSONArray("data").toString();
                            Type type=new TypeToken<List<TaskDetailBean>>(){}.getType();
                            List<TaskDetailBean>taskDetailBeanList=new Gson().fromJson(temData,type);
                            // An empty task list sends the user to NewUpdateSecurityCertActivity
                            // with sendTask set, and closes this screen.
                            if(taskDetailBeanList.size()==0){
                                Intent intent=new Intent(NewCheckActivity.this, NewUpdateSecurityCertActivity.class);
                                intent.putExtra("sendTask",true);
                                startActivity(intent);
                                finish();
                            }else{
                                // Only the first returned task is used.
                                TaskDetailBean taskDetailBean=taskDetailBeanList.get(0);
                                tem_taskDetailBean=taskDetailBean;
                                // A task status of "0" ends the flow with the completed-task
                                // notice, which leads back to the main screen.
                                if(tem_taskDetailBean.getTaskstatus()!=null&&!"".equals(tem_taskDetailBean.getTaskstatus())&&tem_taskDetailBean.getTaskstatus().equals("0")){
                                    haveChecked("该任务已完成");
                                }else{
                                    // A task whose creation source contains "自主核查" goes straight
                                    // to checkCert. Any other non-empty source shows the
                                    // safe-operation notice first, and checkCert runs from its
                                    // confirm button. An empty or missing source skips checkCert
                                    // entirely, so needCheckNumber stays 0.
                                    if(tem_taskDetailBean.getCreatesource()!=null&&!"".equals(tem_taskDetailBean.getCreatesource())){
                                        if(!tem_taskDetailBean.getCreatesource().contains("自主核查")){
                                            showSafeOperationDialog(new MyOnclickListener() {
                                                @Override
                                                public void conformClick() {
                                                    checkCert();
                                                }

                                                @Override
                                                public void cancleClick() {
                                                    finish();
                                                }
                                            });
                                        }else{
                                            checkCert();
                                        }
                                    }


                                    if(taskDetailBean.getCbzldm()!=null&&!"".equals(taskDetailBean.getCbzldm())){
                                            if(Utils.checkSpecialShip(taskDetailBean.getCbzldm())){
                                                    specialShipName=taskDetailBean.getCbzl();
                                                    cbzldm=taskDetailBean.getCbzldm();
                                            }
                                    }
                                 }
                            }
                        }else{
                            haveChecked(jsonObject.getString("data"));
                        }

                    } catch (JSONException e) {
                        // A malformed response is only logged, and no dialog appears.
                        e.printStackTrace();
                    }

            }

            @Override
            public void onFault(String errorMsg) {
                // A network failure shows a toast only; the screen stays open and checkCert is
                // never reached.
                Toast.makeText(NewCheckActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        },this));
    }


    private void initView(){
        tv_title=findViewById(R.id.tv_title);
        // Location wait dialog that cannot be cancelled. checkCert shows it and startCheckDistance
        // closes it.
        progressDialog1= new AlertDialog.Builder(this).setTitle("正在获取当前位置，请稍后").setCancelable(false).setView(new ProgressBar(this)).create(); //创建对话框
        tv_all_checked=findViewById(R.id.tv_all_checked);
        tv_need_checked=findViewById(R.id.tv_need_checked);
        img_photo_all=findViewById(R.id.img_photo_all);
        check_head_view=findViewById(R.id.check_head_view);

        // The photo button starts face liveness. Once a distance check has begun, GPS must be on
        // and both location permissions must be held. Otherwise the GPS warning appears, and its
        // buttons do nothing.
        img_photo_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDistanceFlag) {
                    if (Utils.GPSisOPen(NewCheckActivity.this)) {
                        // requestPermissions answers asynchronously, so gpsPermissionGranted here reflects
                        // an earlier grant. Right after a first request, this click shows the
                        // warning; a later click proceeds.
                        getPersimmions();
                        if (gpsPermissionGranted) {
                            if (Utils.checkAndroidQ()) {
                                Intent intent = new Intent(NewCheckActivity.this, FaceLivenessExpActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NewCheckActivity.this, FaceLivenessExpActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            warningDialog("请您先打开GPS定位服务再进行核查", new MyOnclickListener() {
                                @Override
                                public void conformClick() {

                                }

                                @Override
                                public void cancleClick() {

                                }
                            });
                        }
                    } else {
                        warningDialog("请您先打开GPS定位服务再进行核查", new MyOnclickListener() {
                            @Override
                            public void conformClick() {

                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                    }
                } else {
                    if (Utils.checkAndroidQ()) {
                        Intent intent = new Intent(NewCheckActivity.this, FaceLivenessExpActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewCheckActivity.this, FaceLivenessExpActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });


        recyclerView=findViewById(R.id.recycle_view);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Clearing here gives each new screen an empty list before getCardId adds the saved
        // entries for this task. The adapter keeps this same list instance.
        peopleBeanList.clear();
        checkAdapter=new NewCheckAdapter(this,peopleBeanList,this);
        recyclerView.setAdapter(checkAdapter);


        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nobody checked, back returns straight to the main screen. Otherwise the
                // user chooses between submitting and leaving. Leaving starts NewMainActivity and
                // closes this screen, and onDestroy still saves the list.
                if(peopleBeanList!=null&&peopleBeanList.size()>0){
                        backDialog = new AlertDialog.Builder(NewCheckActivity.this).setTitle("提示").setCancelable(false).setMessage("是否提交该任务的核查记录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backDialog.dismiss();
                                // Example: with needCheckNumber 5 and 3 people checked, the
                                // warning says 2 are unchecked. Confirming submits; cancelling
                                // leaves for the main screen without submitting.
                                if(peopleBeanList.size()<needCheckNumber){
                                    warningDialog("还有"+(needCheckNumber-peopleBeanList.size())+"人未进行核查，是否提交？", new MyOnclickListener() {
                                        @Override
                                        public void conformClick() {
                                            submit();
                                        }

                                        @Override
                                        public void cancleClick() {
                                            Intent intent=new Intent(NewCheckActivity.this, NewMainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }else{
                                    submit();
                                }
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backDialog.dismiss();
                                Intent intent=new Intent(NewCheckActivity.this, NewMainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).create();
                        if(!backDialog.isShowing()){
                            backDialog.show();
                        }
                }else{
                    Intent intent=new
                            Intent(NewCheckActivity.this, NewMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        btn_submit=findViewById(R.id.submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least one checked person. With fewer people than
                // needCheckNumber the user must confirm first, and cancelling keeps the screen
                // open.
                if(peopleBeanList!=null){
                    if(peopleBeanList.size()==0){
                        warningDialog("请先进行人员核查再进行提交!", new MyOnclickListener() {
                            @Override
                            public void conformClick() {
                            }

                            @Override
                            public void cancleClick() {
                            }
                        });
                    }else if(peopleBeanList.size()<needCheckNumber){
                        warningDialog("还有"+(needCheckNumber-peopleBeanList.size())+"人未进行核查，是否提交？", new MyOnclickListener() {
                            @Override
                            public void conformClick() {
                                submit();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                    }else{
                        submit();
                    }
                }
            }
        });


        // The guide highlights the photo button first and then the submit button; the
        // LinkedHashMap keeps that order.
        LinkedHashMap<View,Integer> map = new LinkedHashMap<>();
        map.put(img_photo_all, R.drawable.guide_title_check_1);
        map.put(btn_submit, R.drawable.guide_title_check_2);
        guideView.setStatusBarHeight(MeasureUtil.getStatuBarHeight(this));

        SharedPreferences sharedPreferences=getSharedPreferences("UserGuide",Activity.MODE_PRIVATE);
        // The guide runs once per app version name. The version is stored after the guide is set
        // up, so it appears again only after the version name changes.
        if(!sharedPreferences.getString("checkAppVersion","").equals(Utils.getVerName(this))){
            guideView.setHighLightView(map);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("checkAppVersion",Utils.getVerName(this));
            editor.apply();
        }
    }


    private void submit(){
        SharedPreferences sharedPreferences=getSharedPreferences("appLocation", Activity.MODE_PRIVATE);
        SharedPreferences sharedPreference=getSharedPreferences("peopleInfo",Activity.MODE_PRIVATE);
        CheckBean checkBean=new CheckBean();
        checkBean.setAccount(MyApplication.account);
        checkBean.setShipname(MyApplication.shipName);
        checkBean.setTaskid(taskId);
        // Empty unless a reason was entered in alert_edit.
        checkBean.setDistanceoutreason(beyond_range_reason);

        // The position is chosen as in getStartPoint, but read again at submit time. When neither
        // preference set has both values, empty strings are sent.
        if("".equals(sharedPreferences.getString("latitude",""))||"".equals(sharedPreferences.getString("longitude",""))){
            if(!"".equals(sharedPreference.getString("latitude",""))&&!"".equals(sharedPreference.getString("longitude",""))){
                checkBean.setLongitude(sharedPreference.getString("longitude",""));
                checkBean.setLatitude(sharedPreference.getString("latitude",""));
            }else{
                checkBean.setLongitude("");
                checkBean.setLatitude("");
            }
        }else{
            checkBean.setLongitude(sharedPreferences.getString("longitude",""));
            checkBean.setLatitude(sharedPreferences.getString("latitude",""));
        }

        // Only the ID numbers of the checked people are sent, in list order.
        for(int i=0;i<peopleBeanList.size();i++){
            checkBean.getIdnumberlist().add(peopleBeanList.get(i).getIdNumber());

        }
        CheckSubscribe.submitCheckNew(checkBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // A successful answer carries the verified task. A verificationresult of "1"
                    // shows the failure details from getUnPassDetails, and confirming them returns
                    // to the main screen. Any other result shows the passed notice.
                    if(jsonObject.getBoolean("success")){
                        if(jsonObject.getJSONObject("data")!=null){
                            String taskData=jsonObject.getJSONObject("data").toString();
                            TaskDetailBean taskDetailBean=new Gson().fromJson(taskData,TaskDetailBean.class);
                            if(taskDetailBean.getVerificationresult().equals("1")){
                                String details=getUnPassDetails(taskDetailBean);
                                Utils.checkUnpassDialog(NewCheckActivity.this, details, new Utils.PrivacyDialogClickListener() {
                                    @Override
                                    public void comfirm() {
                                        Intent intent=new Intent(NewCheckActivity.this, NewMainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void cancle() {
                                    }
                                });

                            }else{
                                dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.SUCCESS)
                                        .setTitleText("提交成功")
                                        .setContentText("核查通过")
                                        .setCanceledOnTouchOutside(false)
                                        .setConformButton("确定", new OnConformClickListener() {
                                            @Override
                                            public void onConformClicked() {
                                                dialog.dismiss();
                                                Intent intent=new Intent(NewCheckActivity.this, NewMainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).build();
                                dialog.show();
                            }
                        }
                    }else{
                        // A refusal shows the server's msg and then leaves for the main screen.
                        String msg=jsonObject.getString("msg");
                        dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.WARNING)
                                .setTitleText("提示")
                                .setContentText(msg)
                                .setCanceledOnTouchOutside(false)
                                .setConformButton("确定", new OnConformClickListener() {
                                    @Override
                                    public void onConformClicked() {
                                        dialog.dismiss();
                                        Intent intent=new Intent(NewCheckActivity.this, NewMainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).build();
                        dialog.show();
                    }
                } catch (JSONException e) {
                    // Any JSON error in the answer, including a missing or non-object data field,
                    // is shown as a completed submission with the notice not to submit again
                    // within 10 minutes, and then returns to the main screen.
                    dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.SUCCESS)
                            .setTitleText("提交成功")
                            .setContentText("请勿在10分钟内重复提交")
                            .setCanceledOnTouchOutside(false)
                            .setConformButton("确定", new OnConformClickListener() {
                                @Override
                                public void onConformClicked() {
                                    dialog.dismiss();
                                    Intent intent=new Intent(NewCheckActivity.this, NewMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).build();
                    dialog.show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg)  {
                // On a network failure the error dialog only closes, so the user can submit again
                // from this screen.
                dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.ERROR)
                        .setTitleText("提示")
                        .setContentText(errorMsg)
                        .setCanceledOnTouchOutside(false)
                        .setConformButton("确定", new OnConformClickListener() {
                            @Override
                            public void onConformClicked() {
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
            }
        },this));
    }


    /**
     * 整体核查不通过的原因
     * */
    private String getUnPassDetails(TaskDetailBean taskDetailBean){
        // The out-of-range line depends on this task's own needuploadreason together with the
        // distance returned with the submission. For example, a distance of "350" adds the line
        // and "300" does not, because only values above 300 count. A distance that is not a number
        // throws NumberFormatException.
        String result="";
        if(tem_taskDetailBean.getNeeduploadreason()!=null&&tem_taskDetailBean.getNeeduploadreason().equals("是")){
            if(taskDetailBean.getDistance()!=null&&!"".equals(taskDetailBean.getDistance())){
                if(Float.valueOf(taskDetailBean.getDistance())>300.0F){
                    result=result+"您的船舶位置超出核查范围"+"\n";
                }
            }
        }
        // Each post's field holds "passed/required" and compareJobsNumber turns it into one line.
        // A post that returns an empty string adds nothing, and the posts appear in this fixed
        // order.
        if(taskDetailBean.getCzsxrs()!=null&&!"".equals(taskDetailBean.getCzsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getCzsxrs(),taskDetailBean.getCzsx_level(),"船长");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }
        }

        if(taskDetailBean.getDfsxrs()!=null&&!"".equals(taskDetailBean.getDfsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getDfsxrs(),taskDetailBean.getDfsx_level(),"大副");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }
        }

        if(taskDetailBean.getEfsxrs()!=null&&!"".equals(taskDetailBean.getEfsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getEfsxrs(),taskDetailBean.getEfsx_level(),"二副");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }
        }

        if(taskDetailBean.getSfsxrs()!=null&&!"".equals(taskDetailBean.getSfsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getSfsxrs(),taskDetailBean.getSfsx_level(),"三副");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }
        }
        if(taskDetailBean.getJsysxrs()!=null&&!"".equals(taskDetailBean.getJsysxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getJsysxrs(),taskDetailBean.getJsysx_level(),"驾驶员");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }

        }
        if(taskDetailBean.getLjzsxrs()!=null&&!"".equals(taskDetailBean.getLjzsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getLjzsxrs(),taskDetailBean.getLjzsx_level(),"轮机长");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }
        }
        if(taskDetailBean.getDglsxrs()!=null&&!"".equals(taskDetailBean.getDglsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getDglsxrs(),taskDetailBean.getDglsx_level(),"大管轮");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }
        }
        if(taskDetailBean.getEglsxrs()!=null&&!"".equals(taskDetailBean.getEglsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getEglsxrs(),taskDetailBean.getEglsx_level(),"二管轮");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }

        }
        if(taskDetailBean.getSglsxrs()!=null&&!"".equals(taskDetailBean.getSglsxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getSglsxrs(),taskDetailBean.getSglsx_level(),"三管轮");
            if(!"".equals(jobDetails)){

                result=result+jobDetails+"\n";
            }

        }
        if(taskDetailBean.getLjysxrs()!=null&&!"".equals(taskDetailBean.getLjysxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getLjysxrs(),taskDetailBean.getLjysx_level(),"轮机员");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }

        }
        if(taskDetailBean.getPtcysxrs()!=null&&!"".equals(taskDetailBean.getPtcysxrs())){
            String jobDetails=compareJobsNumber(taskDetailBean.getPtcysxrs(),taskDetailBean.getPtcysx_level(),"普通船员");
            if(!"".equals(jobDetails)){
                result=result+jobDetails+"\n";
            }

        }
        // Special training certificates use the same "passed/required" form. For "1/3" the text
        // says 3 are needed and 1 passed, then adds that 2 are missing and a line break. When
        // enough passed, no line break follows. A value without "/" throws
        // ArrayIndexOutOfBoundsException.
        if(taskDetailBean.getTscbpxzsnum()!=null&&!"".equals(taskDetailBean.getTscbpxzsnum())){
            String [] specialCert=taskDetailBean.getTscbpxzsnum().split("/");
            result=result+"特殊培训证书需要"+specialCert[1]+"本，核查通过"+specialCert[0]+"本" ;
            if(Integer.valueOf(specialCert[0])< Integer.valueOf(specialCert[1])){
                result=result+",缺少"+(Integer.valueOf(specialCert[1])-Integer.valueOf(specialCert[0]))+"本;"+"\n";
            }
        }
        return result;
    }



    private String compareJobsNumber(String number,String level,String jobsName){
        // number must have the form "passed/required", as in "1/2", and both parts are parsed with
        // Integer.valueOf.
        String[]numberStr=number.split("/");
        String temJobsName="";
        // The level prefix from Utils.getdegreeToChinese is added for every post except ordinary
        // crew, and only when a level is given.
        if(!jobsName.equals("普通船员")){
            if(level!=null&&!"".equals(level)){
                temJobsName=Utils.getdegreeToChinese(level)+"类"+jobsName;
            }else{
                temJobsName=jobsName;
            }
        }else{
            temJobsName=jobsName;
        }
        // There are three cases. "1/2" gives 2 needed, 1 passed and 1 missing. "3/2" gives 2
        // needed and 2 passed, so the passed count is capped at the requirement. "0/0" or "2/0"
        // gives an empty string, which the caller skips.
        if(Integer.valueOf(numberStr[0])< Integer.valueOf(numberStr[1])){
            temJobsName=temJobsName+"需要"+numberStr[1]+"人，核查通过"+numberStr[0]+"人";
            temJobsName=temJobsName+"，缺少"+(Integer.valueOf(numberStr[1])-Integer.valueOf(numberStr[0]))+"人";
            return temJobsName+";";
        }else if(Integer.valueOf(numberStr[0])>= Integer.valueOf(numberStr[1])&& Integer.valueOf(numberStr[1])!=0){
            temJobsName=temJobsName+"需要"+numberStr[1]+"人，核查通过"+numberStr[1]+"人";
            return temJobsName+";";
        }else{
            temJobsName="";
            return temJobsName;
        }
    }




    /**
     * Asks for the out-of-range reason in a plain EditText. Only the confirm button stores the
     * text, overwriting any earlier reason. Cancelling or dismissing keeps the previous value,
     * which is empty the first time.
     */
    public void alert_edit(Activity context){
        EditText et = new EditText(context);
        new android.app.AlertDialog.Builder(context).setTitle("请输入超出核查范围的原因").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                beyond_range_reason=et.getText().toString();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        }).show();
    }


    /**
     * Shows content as a notice with a single button that returns to the main screen and closes
     * this one. initData uses it for a completed task and for a server refusal.
     */
    public void haveChecked(String content){
        dialog=new SmileDialogBuilder(NewCheckActivity.this,SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(content)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        Intent intent=new Intent(NewCheckActivity.this,NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).build();
        dialog.show();
    }


    private void checkDistance(String myLon,String myLat,String taskLon,String taskLat){
        // All four strings are parsed as doubles, so any non-numeric value throws
        // NumberFormatException. The task point is passed first and the device point second. A
        // result above Utils.CheckDistance opens the reason dialog; otherwise nothing is shown.
        double distance= LocationUtils.getDistance(Double.parseDouble(taskLon),Double.parseDouble(taskLat),
                Double.parseDouble(myLon),Double.parseDouble(myLat));
        Log.d(TAG,"距离范围"+distance);
        if(distance>Utils.CheckDistance){
            alert_edit(this);
        }
    }


    public void startCheckDistance(){
        // Setting the flag first makes later photo-button clicks go through the GPS and permission
        // checks, even when no distance is compared below.
        checkDistanceFlag=true;
        // checkCert shows progressDialog1 before this call; it closes here whether or not a
        // distance is checked below.
        if(progressDialog1.isShowing()){
            progressDialog1.dismiss();
        }
        String myLon=startCheckLongitude;
        String myLat=startCheckLatitude;
        SharedPreferences sharedPreference=getSharedPreferences("peopleInfo",Activity.MODE_PRIVATE);
        // Falls back to the peopleInfo position only when the start position is empty. If both are
        // empty, no distance is checked, as for a task without coordinates.
        if("".equals(myLat)||"".equals(myLon)){
            myLon=String.valueOf(sharedPreference.getString("longitude",""));
            myLat=String.valueOf(sharedPreference.getString("latitude",""));
        }
        // All four coordinates must be non-empty. needuploadreason is read without a null check,
        // so this must be reached only after that value has been checked, as checkCert does.
        if(tem_taskDetailBean.getLatitude()!=null&&tem_taskDetailBean.getLongitude()!=null&&!"".equals(tem_taskDetailBean.getLatitude())&&!"".equals(tem_taskDetailBean.getLongitude())&&!"".equals(myLat)&&!"".equals(myLon)){
            if(tem_taskDetailBean.getNeeduploadreason().equals("是")){
                if(!showdistanceDialog){
                    showdistanceDialog=true;
                    checkDistance(myLon,myLat,tem_taskDetailBean.getLongitude(),tem_taskDetailBean.getLatitude());
                }
            }
        }
    }

    @Override
    public void clickListener(View v) {
        // The clicked view's tag is read as its list position and stored in a field. That position
        // is used when the user confirms: the row is removed and the count updated. Cancelling
        // changes nothing.
        selectPosition= (int) v.getTag();
        warningDialog("要删除该人员的核查记录吗？", new MyOnclickListener() {
            @Override
            public void conformClick() {
                peopleBeanList.remove(selectPosition);
                checkAdapter.notifyDataSetChanged();
                tv_all_checked.setText(""+peopleBeanList.size());
            }

            @Override
            public void cancleClick() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new PeopleBean());
        EventBus.getDefault().unregister(this);
        // saveCardId runs last, so the list as it stands when the screen closes, including after a
        // submit, is what getCardId restores next time for this task.
        saveCardId(peopleBeanList);
    }

    /**
     * Stores each person as name:id followed by ';', so two people give "A:1;B:2;" and an empty
     * list stores an empty string. The key is taskId. A name or ID containing ':' or ';' would not
     * split back correctly in getCardId.
     */
    public void saveCardId(List<CheckPeopleBean>certBeanList){
        SharedPreferences.Editor editor=getSharedPreferences("newCheckInfo",MODE_PRIVATE).edit();
        String id="";
        for(int i=0;i<certBeanList.size();i++){
            String tem = certBeanList.get(i).getName()+":"+certBeanList.get(i).getIdNumber();
            id=id+tem+";";
        }
        editor.putString(taskId,id);
        editor.apply();
    }

    /**
     * Reverses saveCardId. It splits the stored string on ';', skips empty pieces, and splits each
     * piece on ':' into name and ID. Entries are appended with no duplicate check, which is why
     * initView clears the list first. A piece with no ':' throws ArrayIndexOutOfBoundsException.
     */
    public void getCardId(){
        SharedPreferences sharedPreferences=getSharedPreferences("newCheckInfo",MODE_PRIVATE);
        if(!"".equals(sharedPreferences.getString(taskId,""))){
            String [] idCard=sharedPreferences.getString(taskId,"").split(";");
            for(int i=0;i<idCard.length;i++){
                if(!"".equals(idCard[i])){
                    CheckPeopleBean checkPeopleBean=new CheckPeopleBean();
                    String[] strInfo=idCard[i].split(":");
                    checkPeopleBean.setName(strInfo[0]);
                    checkPeopleBean.setIdNumber(strInfo[1]);
                    peopleBeanList.add(checkPeopleBean);
                }
            }
        }
        tv_all_checked.setText(""+peopleBeanList.size());
        checkAdapter.notifyDataSetChanged();
    }



    /**
     * Two-button warning. Confirm and cancel each dismiss the shared dialog and then call the
     * matching listener method. Several callers pass empty methods, which makes it a plain notice
     * with two buttons.
     */
    void warningDialog(String content, MyOnclickListener listener){
        dialog=new SmileDialogBuilder(this,SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(content)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        listener.conformClick();
                    }
                }).setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                        listener.cancleClick();
                    }
                }).build();
        dialog.show();
    }

    /**
     * Refreshes the count and the list whenever the screen comes back, for example from the
     * liveness, camera or crop screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_all_checked.setText(""+peopleBeanList.size());
        checkAdapter.notifyDataSetChanged();
    }


    /**
     * Callback pair used by this screen's dialogs: conformClick for the positive button and
     * cancleClick for the negative one. A dialog without a negative button never calls
     * cancleClick.
     */
    interface MyOnclickListener{
        void conformClick();
        void cancleClick();
    }

    /**
     * Compares the intent's shipName with MyApplication.shipName using contains, not equals, so a
     * pushed name that includes the current ship name passes. A missing or empty shipName extra
     * also passes. On a mismatch it shows the account-changed notice, which returns to the main
     * screen, and returns false.
     */
    Boolean checkShipCorrect(){
        if(getIntent().getStringExtra("shipName")!=null&&!"".equals(getIntent().getStringExtra("shipName"))){
            if(!getIntent().getStringExtra("shipName").contains(MyApplication.shipName)){
                dialog=new SmileDialogBuilder(this,SmileDialogType.WARNING)
                        .setTitleText("提示")
                        .setContentText("您更换了账号，该推送信息已失效")
                        .setCanceledOnTouchOutside(false)
                        .setConformButton("确定", new OnConformClickListener() {
                            @Override
                            public void onConformClicked() {
                                dialog.dismiss();
                                Intent intent=new Intent(NewCheckActivity.this,NewMainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).build();
                dialog.show();
                return false;

            }else{
                return true;
            }
        }else{
            return true;
        }
    }


    /**
     * Safety notice that cannot be cancelled and has only a confirm button. Confirming dismisses
     * it and runs conformClick.
     */
    void showSafeOperationDialog(MyOnclickListener myOnclickListener){
        safeDialog = new AlertDialog.Builder(NewCheckActivity.this).setTitle("提示").setCancelable(false).setMessage("请在确保安全航行的前提下实施核查操作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                safeDialog.dismiss();
                myOnclickListener.conformClick();
            }
        }).create();
        if(!safeDialog.isShowing()){
            safeDialog.show();
        }
    }

    Button btn_submit;
    TextView tv_all_checked,tv_need_checked;


    /**
     * Minimum-crew confirmation that cannot be cancelled and shows details. checkCert chooses the
     * negative button's text and decides what that button does.
     */
    void comfirmCertDetails(String details,String cancleButtomStr,MyOnclickListener listener){
        confirmDialog=new AlertDialog.Builder(NewCheckActivity.this).setTitle("请确认最低配员是否正确").setCancelable(false).setMessage(details).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
                listener.conformClick();
            }
        }).setNegativeButton(cancleButtomStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
                listener.cancleClick();
            }
        }).create();
        if(!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }



    /**
     * Builds one line per post with a non-zero requirement, in a fixed post order, through
     * getJobsNeedNumber. That method also adds each requirement to needCheckNumber, which is why
     * checkCert resets the counter just before calling this.
     */
    private String getCertDetails(TaskDetailBean taskDetailBean){
        String details="";
        if(taskDetailBean.getCzsxrs()!=null&&!"".equals(taskDetailBean.getCzsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getCzsxrs(), taskDetailBean.getCzsx_level(), "船长");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }
        }
        if(taskDetailBean.getDfsxrs()!=null&&!"".equals(taskDetailBean.getDfsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getDfsxrs(), taskDetailBean.getDfsx_level(), "大副");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }
        }
        if(taskDetailBean.getEfsxrs()!=null&&!"".equals(taskDetailBean.getEfsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getEfsxrs(), taskDetailBean.getEfsx_level(), "二副");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }
        }
        if(taskDetailBean.getSfsxrs()!=null&&!"".equals(taskDetailBean.getSfsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getSfsxrs(), taskDetailBean.getSfsx_level(), "三副");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getJsysxrs()!=null&&!"".equals(taskDetailBean.getJsysxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getJsysxrs(), taskDetailBean.getJsysx_level(), "驾驶员");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getLjzsxrs()!=null&&!"".equals(taskDetailBean.getLjzsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getLjzsxrs(), taskDetailBean.getLjzsx_level(), "轮机长");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getDglsxrs()!=null&&!"".equals(taskDetailBean.getDglsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getDglsxrs(), taskDetailBean.getDglsx_level(), "大管轮");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getEglsxrs()!=null&&!"".equals(taskDetailBean.getEglsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getEglsxrs(), taskDetailBean.getEglsx_level(), "二管轮");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getSglsxrs()!=null&&!"".equals(taskDetailBean.getSglsxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getSglsxrs(), taskDetailBean.getSglsx_level(), "三管轮");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getLjysxrs()!=null&&!"".equals(taskDetailBean.getLjysxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getLjysxrs(), taskDetailBean.getLjysx_level(), "轮机员");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        if(taskDetailBean.getPtcysxrs()!=null&&!"".equals(taskDetailBean.getPtcysxrs())){
            String jobslevel=getJobsNeedNumber(taskDetailBean.getPtcysxrs(), taskDetailBean.getPtcysx_level(), "普通船员");
            if(!"".equals(jobslevel)){
                details=details+jobslevel+"\n";
            }

        }
        // The special training certificate count is shown as given, only when it is not "0", and
        // without a line break. It is not added to needCheckNumber.
        if(taskDetailBean.getTscbpxzsnum()!=null&&!"".equals(taskDetailBean.getTscbpxzsnum())){
            if(taskDetailBean.getTscbpxzsnum()!=null&&!"".equals(taskDetailBean.getTscbpxzsnum())&&!"0".equals(taskDetailBean.getTscbpxzsnum())){
                details=details+"特殊培训证书需要"+taskDetailBean.getTscbpxzsnum()+"本";
            }
        }

        return details;
    }

    private String getJobsNeedNumber(String necessary_jobsnunber,String necessary_level,String jobsName){
        String temJobsName="";
        // Same label rule as compareJobsNumber: a level prefix for every post except ordinary
        // crew, and only when a level is given.
        if(!jobsName.equals("普通船员")){
            if(necessary_level!=null&&!"".equals(necessary_level)){
                temJobsName=Utils.getdegreeToChinese(necessary_level)+"类"+jobsName;
            }else{
                temJobsName=jobsName;
            }
        }else{
            temJobsName=jobsName;
        }

        // Each non-zero requirement is added to needCheckNumber, which checkCert sets to 0 before
        // each getCertDetails call, so it holds the sum for one task.
        // Example: "2" for one post and "3" for another give 5. A value that is not a whole number
        // throws NumberFormatException.
        if(necessary_jobsnunber==null||"0".equals(necessary_jobsnunber)||"".equals(necessary_jobsnunber)){
            temJobsName="";
        }else{
            needCheckNumber=Integer.valueOf(necessary_jobsnunber)+needCheckNumber;
            temJobsName=temJobsName+"需要"+necessary_jobsnunber+"位";
        }
        return temJobsName;
    }


    /********************************************************************************/
    /**拍摄照片验证相关**/
    /********************************************************************************/

    private  void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Deleting the old capture first lets onActivityResult treat a missing file as no
            // photo taken.
            mFilePath=filedir+"/recognizeFace.jpg";
            temp_file=new File(mFilePath);
            if(temp_file.exists()){
                temp_file.delete();
            }

        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Before Android 7 a file Uri is passed. From Android 7 on, a FileProvider Uri under the
        // package name plus ".provider" is passed, with read permission granted to the receiving
        // app.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp_file));
        }else{
            Uri imageUri=FileProvider.getUriForFile(this,getPackageName()+".provider",temp_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(intent, 1);  // 参数1 代表启动照相机
    }



    /**
     * 拍摄照片裁切
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the camera. Whether the capture file exists decides whether the flow
        // continues.
        if(requestCode==1){
            if(!temp_file.exists()){
                return;
            }
            Log.e(TAG, "地址     "+temp_file);

            // The crop reads and writes the same file, forces a 1:1 ratio and caps the output at
            // 500 by 500. It returns with request code 10086.
            UCrop uCrop=UCrop.of(Uri.fromFile(temp_file),Uri.fromFile(temp_file)).withAspectRatio(1,1).withMaxResultSize(500,500);
            UCrop.Options options=new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE,UCropActivity.ROTATE,UCropActivity.ALL);
            uCrop.withOptions(options);
            uCrop.start(NewCheckActivity.this,10086);
        }else if(requestCode==10086){
            // After cropping, ImageUtil.ZipImage compresses the file into recognizeFace.jpg in
            // filedir while the processing dialog is shown, and the compressed file's path goes to
            // searchFaceByDaHua. A null result or a null output Uri stops here with no message.
            if(data==null){
                return;
            }
            Uri resultUri= UCrop.getOutput(data);
            if(resultUri!=null){
                ImageUtil.ZipImage(300, temp_file.getAbsolutePath(),
                        NewCheckActivity.this,filedir,"recognizeFace.jpg",new ImageUtil.ZipPicListener(){
                            @Override
                            public void startZip() {
                                progressDialog.show();
                            }

                            @Override
                            public void zipSuccess(File file) {
                                progressDialog.dismiss();
                                searchFaceByDaHua(file.getAbsolutePath());
                            }

                            @Override
                            public void zipError() {
                                progressDialog.dismiss();
                            }
                        });
            }
        }
    }


    /**
     * Sends the photo path in a test bean for face search. A message of "Unmatched Face Features",
     * or an empty crewinfo list, offers to add the person. Otherwise the first entry gives the
     * name and ID: an ID already in the list shows the duplicate notice, and a new one goes to the
     * user for confirmation. Confirming sorts the certificates and calls success; "否，更新信息" opens
     * UpdateBaseInfofromCheckActivity.
     */
    public void searchFaceByDaHua(String url){
        test faceBean=new test();
        faceBean.setFaceinfo(url);
        CheckSubscribe.searchBydahua(this,faceBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("message").equals("Unmatched Face Features")){
                        noPeopleDialog();
                        Log.d(TAG, "搜索结果: 匹配失败");
                    }else{
                        String data=jsonObject.getJSONArray("crewinfo").toString();
                        Type type=new TypeToken<List<PeopleBean>>(){}.getType();
                        // searchResponseList is replaced on each search, so setCertNameArry works
                        // on the latest result.
                        searchResponseList=new Gson().fromJson(data,type);
                        if(searchResponseList!=null&&searchResponseList.size()>0){
                            temp_peopleInfo=new CheckPeopleBean();
                            temp_peopleInfo.setName(searchResponseList.get(0).getName());
                            temp_peopleInfo.setIdNumber(searchResponseList.get(0).getIdNumber());
                            if(checkPeopleExist()){
                                hasExistDialog();
                            }else{
                                confirmSearchResuleDialog(new MyOnclickListener() {
                                    @Override
                                    public void conformClick() {
                                        setCertNameArry();
                                        success();
                                    }

                                    @Override
                                    public void cancleClick() {
                                        Intent intent=new Intent(NewCheckActivity.this,UpdateBaseInfofromCheckActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                        }else{
                            noPeopleDialog();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response, including a missing message field, is only logged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(NewCheckActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        },this,true));
    }


    /**
     * Scans the list for a matching ID number. temp_peopleInfo must already be set, with a
     * non-null ID.
     */
    private Boolean checkPeopleExist(){
        Boolean flag=false;
        for(int i=0;i<peopleBeanList.size();i++){
            if(temp_peopleInfo.getIdNumber().equals(peopleBeanList.get(i).getIdNumber())){
                flag=true;
                break;
            }
        }
        return flag;
    }



    /**
     * Appends with no duplicate check. searchFaceByDaHua runs checkPeopleExist before this path is
     * reached.
     */
    public void addIdCard(CheckPeopleBean checkPeopleBean){
        peopleBeanList.add(checkPeopleBean);
        tv_all_checked.setText(""+peopleBeanList.size());
        checkAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the already-checked notice for temp_peopleInfo unless the screen is finishing. Its
     * button handler does nothing, and the list stays unchanged.
     */
    public void hasExistDialog(){
        if (NewCheckActivity.this.isFinishing()) {
        }else{
            dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.ERROR)
                    .setContentText(temp_peopleInfo.getName()+"已核查，请核查其他船员")
                    .setCanceledOnTouchOutside(false)
                    .setConformButton("确定", new OnConformClickListener() {
                        @Override
                        public void onConformClicked() {
                        }
                    }).build();
            if (NewCheckActivity.this.isFinishing()) {
            }else{
                if(dialog!=null){
                    dialog.show();
                }
            }

        }
    }

    public void success(){
        // The person is added before the summary is built, so the count already includes them
        // while the dialog is showing.
        addIdCard(temp_peopleInfo);
        String cert_str="";
        // "暂无" appears only when the list has no entries; otherwise each certificate forms one
        // line.
        if(tempCertArray!=null){
            if( tempCertArray.size()==0){
                cert_str="暂无";
            }
        }
        for(int i=0;i<tempCertArray.size();i++){
            String detailStr="";
            // Ordinary crew certificates are shown by name; all others get the level prefix and
            // "类". A non-empty checkstatus marks the line "(待审核)". For example, two certificates
            // with the second one pending produce two lines, with the mark on the second.
            if(tempCertArray.get(i).getCertjobqualification().contains("普通船员")){
                detailStr=tempCertArray.get(i).getCertjobqualification();
            }else{
                detailStr=Utils.getdegreeToChinese(tempCertArray.get(i).getPostlevel())+"类"+tempCertArray.get(i).getCertjobqualification();

            }
            cert_str=cert_str+(tempCertArray.get(i).getCheckstatus().equals("")?detailStr:(detailStr+"(待审核)"))+";"+"\n";
        }


        String specialCert_str="";
        if(temSpecialCertArry!=null){
            if(temSpecialCertArry.size()==0){
                specialCert_str="暂无";
            }
        }

        // Special certificates use the ship type name, with the same pending mark.
        for(int i=0;i<temSpecialCertArry.size();i++){
            String temSpecial=temSpecialCertArry.get(i).getSpecialshiptype();
            specialCert_str=specialCert_str+(temSpecialCertArry.get(i).getCheckstatus().equals("")?temSpecial:(temSpecial+"(待审核)"))+";"+"\n";
        }

        if (NewCheckActivity.this.isFinishing()) {
        }else{
            // Confirming the summary calls takePhoto after a 1000 ms delay, so the next person can
            // be identified straight away. Cancelling leaves the screen as it is.
            Utils.checkPeopleSuccessDialog(NewCheckActivity.this, temp_peopleInfo.getName(),temp_peopleInfo.getIdNumber(), cert_str, specialCert_str, new Utils.PrivacyDialogClickListener() {
                @Override
                public void comfirm() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           takePhoto();
                        }
                    },1000);


                }

                @Override
                public void cancle() {
                }
            });
        }

    }


    /**
     * Offers to add an unknown person. "是" opens SingleImageAndroid10Activity when
     * Utils.checkAndroidQ() is true, and FaceLivenessExpActivity otherwise; "否" does nothing.
     * Nothing is shown once the screen is finishing.
     */
    public void noPeopleDialog(){
        if (NewCheckActivity.this.isFinishing()) {
        }else{
            dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.ERROR)
                    .setTitleText("提示")
                    .setContentText("该人员不存在，是否进行船员添加？")
                    .setCanceledOnTouchOutside(false)
                    .setConformButton("是", new OnConformClickListener() {
                        @Override
                        public void onConformClicked() {
                            if(Utils.checkAndroidQ()){
                                Intent intent=new Intent(NewCheckActivity.this, SingleImageAndroid10Activity.class);
                                startActivity(intent);

                            }else{
                                Intent intent=new Intent(NewCheckActivity.this, FaceLivenessExpActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).setCancelButton("否", new OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener() {
                        }
                    }).build();
            if (NewCheckActivity.this.isFinishing()) {
            }else{
                if(dialog!=null){
                    dialog.show();
                }
            }

        }
    }


    /**
     * First step of the lookup chain for checkCert: it reads the ship config, takes its synsource
     * and passes it to getShipCheck. When success is false or the JSON is malformed, the listener
     * is never called and no confirmation dialog appears. A network failure shows only a toast.
     */
    public void getShipCheckInfo(SecutiryCerCheckListener secutiryCerCheckListener){
        Alias alias=new Alias();
        alias.setShipname(MyApplication.shipName);
        alias.setAccount(MyApplication.account);

        CheckSubscribe.getShipConfig(alias,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getBoolean("success")){
                        JSONObject object=jsonObject.getJSONObject("data");
                        SecurityCertInfo securityCertInfo=new Gson().fromJson(object.toString(),SecurityCertInfo.class);
                        getShipCheck(alias,secutiryCerCheckListener,securityCertInfo.getSynsource());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(NewCheckActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        },this,false));
    }




    /**
     * Reports the ship's checkstatus, parsed as an int, along with the source it was given. A
     * refusal reports 0 with that source and a network failure reports 0 with an empty source, so
     * checkCert treats both as a status other than 200. A checkstatus that is not a whole number
     * throws NumberFormatException, which the JSONException catch does not handle.
     */
    public void getShipCheck(Alias alias,SecutiryCerCheckListener secutiryCerCheckListener,String source){
        CheckSubscribe.getShipConfigCheckInfo(alias,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getBoolean("success")){
                        JSONObject object=jsonObject.getJSONObject("data");
                        int status=Integer.valueOf(object.getString("checkstatus"));
                        secutiryCerCheckListener.getInfoSuccess(status,source);
                    }else {
                        secutiryCerCheckListener.getInfoSuccess(0,source);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                secutiryCerCheckListener.getInfoSuccess(0,"");
            }
        },this,false));
    }



    /**
     * Re-runs the whole certificate confirmation, with needCheckNumber summed afresh, when a
     * BackFromSecurityBean event arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(BackFromSecurityBean backFromSecurityBean) {
        checkCert();
    }


    /**
     * A BaseCertItemBean event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(BaseCertItemBean baseCertItemBean) {
        finish();
    }

    public void checkCert(){

        // Does nothing for a task without a creation source. Otherwise it waits for both ship
        // lookups and then shows the minimum-crew confirmation.
        if(tem_taskDetailBean.getCreatesource()!=null&&!"".equals(tem_taskDetailBean.getCreatesource())){
            getShipCheckInfo(new SecutiryCerCheckListener() {
                @Override
                public void getInfoSuccess(int status, String source) {
                    String title="";
                    String cancleButtomStr="否,更新证书";
                    // Status 200 gives a plain "否" button that closes the screen. Any other
                    // status, including the 0 sent on failures, offers "否,更新证书", which opens
                    // NewUpdateSecurityCertActivity. The "省部" title prefix is added only for a
                    // non-200 status with that source: status 0 with source "省部" gets it, and
                    // status 200 never does.
                    if(status!=200){
                        if(source!=null&&!"".equals(source)){
                            if(source.equals("省部")){
                                title= "属于来源：省部，配置如下:\n";
                            }else{
                                title="";
                            }
                        }
                    }else{
                        cancleButtomStr="否";
                    }
                    String finalCancleButtomStr=cancleButtomStr;

                    // Reset just before getCertDetails, which runs while the argument is built and
                    // sums the requirements again. The count shown below therefore matches this
                    // dialog.
                    needCheckNumber=0;
                    comfirmCertDetails(title+getCertDetails(tem_taskDetailBean), cancleButtomStr, new MyOnclickListener() {
                        @Override
                        public void conformClick() {
                            // Only tasks that need a reason and are not self-created get the
                            // distance check. For other tasks, confirming does nothing more and
                            // leaves checkDistanceFlag unchanged.
                            if(tem_taskDetailBean.getNeeduploadreason()!=null&&tem_taskDetailBean.getNeeduploadreason().equals("是")){
                                if(!tem_taskDetailBean.getCreatesource().contains("自主核查")){
                                    progressDialog1.show();
                                    startCheckDistance();
                                }
                            }
                        }

                        @Override
                        public void cancleClick() {
                            if(finalCancleButtomStr.equals("否")){
                                finish();
                            }else{
                                Intent intent = new Intent(NewCheckActivity.this, NewUpdateSecurityCertActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    tv_need_checked.setText("/"+needCheckNumber);

                }



            });
        }
    }




    private void bindShip(PeopleBean peopleBean){
        CheckSubscribe.bindShip(peopleBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getBoolean("success")){
                        setCertNameArry();
                        if(certBeanArry==null||certBeanArry.size()==0){
                            noCertDialog();
                        }else{
                            success();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(NewCheckActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();
            }
        },this,true));
    }

    private void noCertDialog() {
        dialog = new SmileDialogBuilder(NewCheckActivity.this, SmileDialogType.WARNING)
                .setContentText(temp_peopleInfo.getName()+"暂无适任证书，是否添加?\n")
                .setCanceledOnTouchOutside(false)
                .setCancelButton("否", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        success();
                    }
                })
                .setConformButton("是", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        Intent intent = new Intent(NewCheckActivity.this, CertOCRActivity.class);
                        intent.putExtra("idcardNubmer",temp_peopleInfo.getIdNumber());
                        intent.putExtra("name",temp_peopleInfo.getName());
                        intent.putExtra("realFacefeature","");
                        startActivity(intent);
                    }
                })
                .build();
        if (NewCheckActivity.this.isFinishing()) {
        }else{
            if(dialog!=null){

                dialog.show();
            }

        }
    }



    /**
     * 适任证书处理
     * */

    void setCertNameArry(){
        // Clears all four lists, then sorts searchResponseList. Entries with a non-empty
        // specialshiptype go to the special list and entries with a non-empty certname to the cert
        // list; one entry can land in both. The merged results from Utils.mergeSpecialCertInArray
        // and Utils.mergeCertInArray fill the temporary lists that success reads. With a null
        // search result all four stay empty, so success shows "暂无" twice.
        specialCertBeanArry.clear();
        certBeanArry.clear();
        temSpecialCertArry.clear();
        tempCertArray.clear();
        if(searchResponseList!=null){
            for(int i=0;i<searchResponseList.size();i++){
                if(!"".equals(searchResponseList.get(i).getSpecialshiptype())&&searchResponseList.get(i).getSpecialshiptype()!=null){
                    specialCertBeanArry.add(searchResponseList.get(i));
                }
                if(!"".equals(searchResponseList.get(i).getCertname())&&searchResponseList.get(i).getCertname()!=null){
                    certBeanArry.add(searchResponseList.get(i));
                }
            }
            if(specialCertBeanArry!=null)
                temSpecialCertArry.addAll(Utils.mergeSpecialCertInArray(specialCertBeanArry));
            if(certBeanArry!=null){
                tempCertArray.addAll(Utils.mergeCertInArray(certBeanArry));
            }
        }
    }

    /**
     * Callback from getShipCheck carrying the check status and the ship's source.
     */
    interface SecutiryCerCheckListener{
        void getInfoSuccess(int status,String source);
    }


    private void getPersimmions() {
        // When both location permissions are already held, gpsPermissionGranted is set at once; otherwise
        // it is set in onRequestPermissionsResult.
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, SDK_PERMISSION_REQUEST);
        }else{
            gpsPermissionGranted=true;
        }
    }


    /**
     * Returns true only when every listed permission is granted. A null or empty array counts as
     * granted.
     */
    private boolean checkPermissions(String[] neededPermissions) {
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            allGranted &= ContextCompat.checkSelfPermission(this, neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                boolean isPermissionRight = true;
                // Any denial in the results clears gpsPermissionGranted and shows a toast asking
                // for the permission.
                for (int grant : grantResults) {
                    isPermissionRight = isPermissionRight && (grant == PackageManager.PERMISSION_GRANTED);
                }

                if (isPermissionRight) {
                    gpsPermissionGranted=true;
                } else {
                    gpsPermissionGranted=false;
                    Toast.makeText(this,"请打开GPS使用权限,再进行核查",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * Shows the recognised name and ID for confirmation. The neutral "重新识别" button only closes the
     * dialog, so temp_peopleInfo stays set but nobody is added.
     */
    public void confirmSearchResuleDialog(MyOnclickListener listener){
        String message="姓名："+temp_peopleInfo.getName()+"\n"+"身份证："+temp_peopleInfo.getIdNumber();
        AlertDialog alertDialog=new AlertDialog.Builder(this).setTitle("识别的人员信息是否准确？").setCancelable(false).setMessage(message).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.conformClick();
            }
        }).setNegativeButton("否，更新信息", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.cancleClick();
            }
        }).setNeutralButton("重新识别", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create();
        if(!alertDialog.isShowing()){
            alertDialog.show();
        }
    }


    /**
     * Resets the shared liveness list to the eye action followed by the mouth action.
     * setFaceConfig copies this list, so this must run first.
     */
    public void setLiveness() {
        MyApplication.livenessList.clear();
        MyApplication.livenessList.add(LivenessTypeEnum.Eye);
        MyApplication.livenessList.add(LivenessTypeEnum.Mouth);
    }

    /**
     * 初始化识别的参数
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // The liveness list and random flag come from MyApplication, and the changed config is
        // written back to the SDK at the end.
        config.setLivenessTypeList(MyApplication.livenessList);
        config.setLivenessRandom(MyApplication.isLivenessRandom);

        // 模糊度范围 (0-1) 推荐小于0.7
        config.setBlurnessValue(0.5f);
        // 光照范围 (0-1) 推荐大于40
        config.setBrightnessValue(40f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度，范围（-45，45），推荐-15-15
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 人脸最小检测距离,默认为200，范围(80-200);若生活照模糊，可调整为80
        config.setMinFaceSize(200);
        // 人脸置信度，范围（0-1）推荐大于0.6
        config.setNotFaceValue(0.6f);
        // 人脸遮挡范围 （0-1）推荐小于0.5
        config.setOcclusionValue(0.5f);
        // 人脸检测
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Initialises the face SDK with the license ID and license file name supplied by Config.
     */
    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Config.getLicenseID(this), Config.licenseFileName);
    }



}
