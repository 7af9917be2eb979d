/*
 * A screen that runs one crew verification task. It uses face photos to build a list of verified
 * people and submits their ID numbers with a position. On opening, it first checks that a pushed
 * task belongs to the current ship. It then records a start position, restores any list saved for
 * the task and asks the server for the task detail, which drives a safety prompt, a
 * minimum-manning confirmation and an optional distance check. Each photo goes through the camera,
 * a UCrop square crop and compression before the face search, and a match is appended to the
 * static peopleBeanList that the RecyclerView adapter shows. On destroy the list is written to the
 * "newCheckInfo" preferences under taskId, so initView must clear it and getCardId must reload it
 * in that order.
 */
package com.draririx.facerecognition.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.NewCheckAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.CheckBean;
import com.draririx.facerecognition.model.CheckPeopleBean;
import com.draririx.facerecognition.model.JobsBean;
import com.draririx.facerecognition.model.PeopleBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NewCheckAdapter.MyClickListener so that a tap on a row's delete control reaches
 * clickListener with the row position as the view tag.
 */
public class NewCheckAndroid10Activity extends BaseActivity implements NewCheckAdapter.MyClickListener {
    public static List<JobsBean> jobsBeans = new ArrayList<JobsBean>();
    /**
     * Shared with NewCheckAdapter by reference, so adding or removing here followed by
     * notifyDataSetChanged updates the list on screen. Because it is static it outlives an
     * activity instance, and initView clears it before getCardId refills it from preferences.
     */
    public static List<CheckPeopleBean> peopleBeanList = new ArrayList<>();
    private UserGuideView guideView;
    List<JobsBean> tem_jobsBeans = new ArrayList<JobsBean>();
    TextView tv_all_checked;
    private LinearLayout check_head_view;

    ImageView btn_back;
    Button btn_submit;
    private ImageView img_photo_all;
    private ArrayList<String> idCardNumberList = new ArrayList<String>();
    /**
     * Set synchronously from the "taskId" extra at the start of initData, and used as the
     * preference key for saving and restoring the verified list.
     */
    private String taskId = "";
    SmileDialog dialog = null;
    private String TAG = "NewCheckActivity";
    private Boolean saveFlag = true;
    /**
     * Filled only by the OK button of alert_edit and sent unchanged by submit; stays "" if no
     * reason was entered.
     */
    private String beyond_range_reason = "";
    /**
     * Holds a blank bean until the task detail response arrives, then the first detail entry.
     * startCheckDistance and getUnPassDetails read its needuploadreason and coordinates.
     */
    private TaskDetailBean tem_taskDetailBean = new TaskDetailBean();

    /**
     * Set before the first distance check runs, so the out-of-range prompt can appear at most once
     * per activity instance.
     */
    private Boolean showdistanceDialog = false;
    String specialShipName = "";
    String cbzldm = "";
    Boolean addIdFlag = false;
    /**
     * Position captured by getStartPoint when the screen opens; both stay "" when neither
     * preference file has a full latitude and longitude pair.
     */
    private String startCheckLongitude = "";
    private String startCheckLatitude = "";

    /**
     * Non-cancelable wait dialog for the location step. It is created in initView because the task
     * detail callback shows it, and startCheckDistance closes it.
     */
    private AlertDialog progressDialog1;

    RecyclerView recyclerView;
    NewCheckAdapter checkAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Row index taken from the tapped view's tag and kept until the delete confirmation is
     * pressed.
     */
    private int selectPosition;
    private AlertDialog confirmDialog;
    /**
     * Shown while ImageUtil.ZipImage compresses the cropped photo; closed on both success and
     * error.
     */
    private AlertDialog progressDialog;
    private AlertDialog safeDialog;
    /**
     * Directory from FileUtil.setSaveFile; every photo path in this screen is built under it.
     */
    String filedir = "";
    /**
     * The file the camera writes, UCrop reads and overwrites, and the compressor reads. onCreate
     * points it at temp_cert.jpg, and each takePhoto repoints it to recognizeFace.jpg.
     */
    File temp_file;
    String mFilePath = "";
    /**
     * Last face-search match. The duplicate check, the result dialogs and addIdCard all read it.
     */
    CheckPeopleBean temp_peopleInfo;
    List<PeopleBean> searchResponseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check);

        //导航
        guideView = findViewById(R.id.guideView);
        guideView.setStatusBarHeight(MeasureUtil.getStatuBarHeight(this));
        guideView.setTouchOutsideDismiss(true);
        initView();
        // A pushed task for another ship stops setup here; the warning dialog from
        // checkShipCorrect then leads back to the main screen.
        if (!checkShipCorrect()) {
            return;
        }
        // Marks the push message for this task as read, but only when a non-empty taskId extra was
        // passed.
        if (getIntent().getStringExtra("taskId") != null && !"".equals(getIntent().getStringExtra("taskId"))) {
            MyJpushUtils.JpushRead(NewCheckAndroid10Activity.this, getIntent().getStringExtra("taskId"));
        }
        // The start position is captured before the task detail request, so a later distance check
        // compares against where the user was when the screen opened.
        getStartPoint();
        initData();
        getCardId();
        filedir = FileUtil.setSaveFile();
        mFilePath = filedir + "/temp_cert.jpg";
        temp_file = new File(mFilePath);
        // Removes any leftover temp_cert.jpg from an earlier run before this screen uses the
        // directory.
        if (temp_file.exists()) {
            temp_file.delete();
        }
        progressDialog = new AlertDialog.Builder(this).setTitle(R.string.processing).setView(new ProgressBar(this)).create();


    }
    /**
     * Chooses the start position from two preference files. "appLocation" wins only when both its
     * latitude and longitude are non-empty, otherwise "peopleInfo" is used under the same rule.
     * For example, an "appLocation" with a latitude but an empty longitude falls through to
     * "peopleInfo", and if that is also incomplete both fields stay "".
     */
    private void getStartPoint() {
        // 优先使用appLocation中的定位，否则使用peopleInfo中的定位
        SharedPreferences appLocationPreference = getSharedPreferences("appLocation", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences_peopleInfo = getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        if (!"".equals(appLocationPreference.getString("latitude", "")) && !"".equals(appLocationPreference.getString("longitude", ""))) {
            startCheckLongitude = appLocationPreference.getString("longitude", "");
            startCheckLatitude = appLocationPreference.getString("latitude", "");
        } else {
            if (!"".equals(sharedPreferences_peopleInfo.getString("latitude", "")) && !"".equals(sharedPreferences_peopleInfo.getString("longitude", ""))) {
                startCheckLongitude = sharedPreferences_peopleInfo.getString("longitude", "");
                startCheckLatitude = sharedPreferences_peopleInfo.getString("latitude", "");

            }
        }
    }

    /**
     * Requests the task detail for the current ship and account, then picks the follow-up from the
     * first detail entry. A completed task ends the screen, and a task from an outside source
     * triggers the safety prompt, then the manning confirmation, then a possible distance check. A
     * self-check task gets only the manning confirmation, which leads nowhere further.
     */
    private void initData() {
        TaskBean taskBean = new TaskBean();
        taskId = getIntent().getStringExtra("taskId");
        taskBean.setTaskID(getIntent().getStringExtra("taskId"));
        taskBean.setShipName(MyApplication.shipName);
        taskBean.setAccount(MyApplication.account);
        CheckSubscribe.getTaskDetails(taskBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" is read as an array only on success. On failure it carries the
                    // message, which is shown before leaving for the main screen.
                    if (jsonObject.getBoolean("success")) {
                        String data = jsonObject.getJSONArray("data").toString();
                        Type type = new TypeToken<List<TaskDetailBean>>() {
                        }.getType();
                        List<TaskDetailBean> taskDetailBeans = new Gson().fromJson(data, type);
                        // An empty detail list redirects to NewUpdateSecurityCertActivity with "sendTask"
                        // set, and this screen closes.
                        if (taskDetailBeans.size() == 0) {
                            Intent intent = new Intent(NewCheckAndroid10Activity.this, NewUpdateSecurityCertActivity.class);
                            intent.putExtra("sendTask", true);
                            startActivity(intent);
                            finish();
                            return;
                        }


                        // Only the first entry of the detail list is kept; any further entries are
                        // ignored.
                        tem_taskDetailBean = taskDetailBeans.get(0);
                        // A task status of exactly "0" is treated as finished, and the dialog
                        // shown returns to the main screen.
                        if (tem_taskDetailBean.getTaskstatus() != null && !"".equals(tem_taskDetailBean.getTaskstatus()) && tem_taskDetailBean.getTaskstatus().equals("0")) {
                            //任务已完成
                            haveChecked("该任务已完成");
                            return;
                        }
                        // When createsource is null or empty, neither the safety prompt nor the
                        // manning confirmation is shown.
                        if (tem_taskDetailBean.getCreatesource() != null && !"".equals(tem_taskDetailBean.getCreatesource())) {
                            // Sources that do not contain the self-check marker go through the
                            // safety prompt first. Only the "yes" answer on the manning dialog can
                            // lead on to the distance check.
                            if (!tem_taskDetailBean.getCreatesource().contains("自主核查")) {
                                showSafeOperationDialog(new MyOnclickListener() {
                                    @Override
                                    public void conformClick() {
                                        comfirmCertDetails(getCertDetails(tem_taskDetailBean), new MyOnclickListener() {
                                            @Override
                                            public void conformClick() {
                                                // The distance step runs only when the task requires
                                                // a reason for being out of range. The wait dialog
                                                // opened here is closed at the start of
                                                // startCheckDistance, which runs right away on the
                                                // same thread.
                                                if (tem_taskDetailBean.getNeeduploadreason() != null && tem_taskDetailBean.getNeeduploadreason().equals("是")) {
                                                    progressDialog1.show();
                                                    startCheckDistance();
                                                }
                                            }

                                            @Override
                                            public void cancleClick() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void cancleClick() {
                                        finish();
                                    }
                                });
                            } else {

                                comfirmCertDetails(getCertDetails(tem_taskDetailBean), new MyOnclickListener() {
                                    @Override
                                    public void conformClick() {

                                    }

                                    @Override
                                    public void cancleClick() {

                                    }
                                });
                            }

                        }
                        // Records the ship class name and code only when Utils.checkSpecialShip
                        // accepts the non-empty code.
                        if (tem_taskDetailBean.getCbzldm() != null && !"".equals(tem_taskDetailBean.getCbzldm()) && Utils.checkSpecialShip(tem_taskDetailBean.getCbzldm())) {

                            specialShipName = tem_taskDetailBean.getCbzl();
                            cbzldm = tem_taskDetailBean.getCbzldm();

                        }


                    } else {
                        // On failure "data" holds a message string, which is shown in the dialog
                        // that returns to the main screen.
                        haveChecked(jsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, NewCheckAndroid10Activity.this));
    }


    /**
     * Builds the views and the click handlers. It also shows the highlight guide over the photo
     * and submit controls once per app version.
     */
    private void initView() {

        progressDialog1 = new AlertDialog.Builder(this).setTitle("正在获取当前位置，请稍后").setCancelable(false).setView(new ProgressBar(this)).create();
        tv_all_checked = findViewById(R.id.tv_all_checked);
        img_photo_all = findViewById(R.id.img_photo_all);
        check_head_view = findViewById(R.id.check_head_view);
        img_photo_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    takePhoto();

            }
        });
        recyclerView = findViewById(R.id.recycle_view);
        // 创建LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(NewCheckAndroid10Activity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The list is cleared before the adapter is attached, so rows left in the static list by
        // an earlier instance are not shown; getCardId reloads the rows saved for this task.
        peopleBeanList.clear();
        checkAdapter=new NewCheckAdapter(NewCheckAndroid10Activity.this,peopleBeanList,this);
        recyclerView.setAdapter(checkAdapter);



        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewCheckAndroid10Activity.this, NewMainActivity.class);
                startActivity(intent);
               finish();
            }
        });

        btn_submit = findViewById(R.id.submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with no verified people only shows a warning, and both of its buttons
                // do nothing further.
                if(peopleBeanList!=null&&peopleBeanList.size()==0){
                    warningDialog("请先进行人员核查再进行提交!", new MyOnclickListener() {
                        @Override
                        public void conformClick() {

                        }

                        @Override
                        public void cancleClick() {

                        }
                    });
                    return;
                }
                        submit();

            }
        });

        //弹出引导图
        LinkedHashMap<View, Integer> map = new LinkedHashMap<>();
        map.put(img_photo_all, R.drawable.guide_title_check_1);
        map.put(btn_submit, R.drawable.guide_title_check_2);
        guideView.setStatusBarHeight(MeasureUtil.getStatuBarHeight(this));
        SharedPreferences sharedPreferences = getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
        // The guide is shown when the stored "checkAppVersion" differs from the current version
        // name, and that name is saved at once. A new install or an update therefore shows it
        // once.
        if (!sharedPreferences.getString("checkAppVersion", "").equals(Utils.getVerName(NewCheckAndroid10Activity.this))) {
            guideView.setHighLightView(map);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("checkAppVersion", Utils.getVerName(NewCheckAndroid10Activity.this));
            editor.apply();
        }
    }

    /**
     * 提交核查结果
     */
    private void submit() {
        SharedPreferences appLocationPreference = getSharedPreferences("appLocation", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences_peopleInfo = getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);

        CheckBean checkBean = new CheckBean();
        checkBean.setAccount(MyApplication.account);
        checkBean.setShipname(MyApplication.shipName);
        checkBean.setTaskid(taskId);
        checkBean.setDistanceoutreason(beyond_range_reason);
        if (!"".equals(appLocationPreference.getString("latitude", "")) && !"".equals(appLocationPreference.getString("longitude", ""))) {
            checkBean.setLongitude(appLocationPreference.getString("longitude", ""));
            checkBean.setLatitude(appLocationPreference.getString("latitude", ""));
        } else {
            if (!"".equals(sharedPreferences_peopleInfo.getString("latitude", "")) && !"".equals(sharedPreferences_peopleInfo.getString("longitude", ""))) {
                checkBean.setLongitude(sharedPreferences_peopleInfo.getString("longitude", ""));
                checkBean.setLatitude(sharedPreferences_peopleInfo.getString("latitude", ""));

            } else {
                checkBean.setLongitude("");
                checkBean.setLatitude("");
            }

        }

        // ID numbers are sent in list order; names are not sent.
        for (int i = 0; i < peopleBeanList.size(); i++) {
            checkBean.getIdnumberlist().add(peopleBeanList.get(i).getIdNumber());
        }
        CheckSubscribe.submitCheckNew(checkBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getBoolean("success")) {
                        String data = jsonObject.getJSONObject("data").toString();
                        TaskDetailBean record = new Gson().fromJson(data, TaskDetailBean.class);
                        // A verificationresult of "1" is the failing case; its dialog lists the
                        // shortfalls from getUnPassDetails and returns to the main screen on
                        // confirm. Any other value shows the success dialog.
                        if (record.getVerificationresult().equals("1")) {
                            String text = getUnPassDetails(record);
                            Utils.checkUnpassDialog(NewCheckAndroid10Activity.this, text, new Utils.PrivacyDialogClickListener() {
                                @Override
                                public void comfirm() {
                                    Intent intent = new Intent(NewCheckAndroid10Activity.this, NewMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void cancle() {

                                }
                            });

                        } else {

                            dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.SUCCESS)
                                    .setTitleText("提交成功")
                                    .setContentText("核查通过")
                                    .setCanceledOnTouchOutside(false)
                                    .setConformButton("确定", new OnConformClickListener() {
                                        @Override
                                        public void onConformClicked() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(NewCheckAndroid10Activity.this, NewMainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .build();
                            dialog.show();
                        }


                    } else {

                        // On a rejected submission "data" is a message string; the dialog only
                        // closes, and the verified list stays on screen so the user can retry.
                        String data = jsonObject.getString("data");
                        dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.ERROR)
                                .setTitleText("提示")
                                .setContentText(data)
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

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, NewCheckAndroid10Activity.this));
    }

    /**
     * 拼接返回的不通过信息
     *
     * @return
     */
    private String getUnPassDetails(TaskDetailBean taskDetailBean) {
        String content = "";
        if (tem_taskDetailBean.getNeeduploadreason() != null && tem_taskDetailBean.getNeeduploadreason().equals("是")) {
            // The result distance is parsed as a float and compared with the same 300 threshold
            // used in checkDistance.
            if (taskDetailBean.getDistance() != null && Float.valueOf(taskDetailBean.getDistance()) > 300) {
                content += "您的船舶位置超出核查范围" + "\n";
            }

        }

        if (taskDetailBean.getCzsxrs() != null && !"".equals(taskDetailBean.getCzsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getCzsxrs(), taskDetailBean.getCzsx_level(), "船长");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";

            }
        }

        if (taskDetailBean.getDfsxrs() != null && !"".equals(taskDetailBean.getDfsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getDfsxrs(), taskDetailBean.getDfsx_level(), "大副");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getEfsxrs() != null && !"".equals(taskDetailBean.getEfsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getEfsxrs(), taskDetailBean.getEfsx_level(), "二副");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getSfsxrs() != null && !"".equals(taskDetailBean.getSfsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getSfsxrs(), taskDetailBean.getSfsx_level(), "三副");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getJsysxrs() != null && !"".equals(taskDetailBean.getJsysxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getJsysxrs(), taskDetailBean.getJsysx_level(), "驾驶员");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getLjzsxrs() != null && !"".equals(taskDetailBean.getLjzsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getLjzsxrs(), taskDetailBean.getLjzsx_level(), "轮机长");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getDglsxrs() != null && !"".equals(taskDetailBean.getDglsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getDglsxrs(), taskDetailBean.getDglsx_level(), "大管轮");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getEglsxrs() != null && !"".equals(taskDetailBean.getEglsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getEglsxrs(), taskDetailBean.getEglsx_level(), "二管轮");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getSglsxrs() != null && !"".equals(taskDetailBean.getSglsxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getSglsxrs(), taskDetailBean.getSglsx_level(), "三管轮");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getLjysxrs() != null && !"".equals(taskDetailBean.getLjysxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getLjysxrs(), taskDetailBean.getLjysx_level(), "轮机员");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }
        if (taskDetailBean.getPtcysxrs() != null && !"".equals(taskDetailBean.getPtcysxrs())) {
            String needNumber = compareJobsNumber(taskDetailBean.getPtcysxrs(), taskDetailBean.getPtcysx_level(), "普通船员");
            if (!"".equals(needNumber)) {
                content = content + needNumber + "\n";
            }
        }

        if (taskDetailBean.getTscbpxzsnum() != null && !"".equals(taskDetailBean.getTscbpxzsnum())) {

            // Expects "passed/required". For "1/3" the text names 3 required and 1 passed, then
            // appends a missing count of 2 with a line break. For "3/3" no missing part or line
            // break is added.
            String[] split = taskDetailBean.getTscbpxzsnum().split("/");

            String needNumber = "特殊培训证书需要" + split[1] + "本，核查通过" + split[0] + "本";
            if (Integer.valueOf(split[0]) < Integer.valueOf(split[1])) {
                needNumber += ",缺少" + (Integer.valueOf(split[1]) - Integer.valueOf(split[0])) + "本;\n";

            }
            content += needNumber;

        }

        return content;

    }

    /**
     * Parses num as "passed/required" and returns "" unless passed is below required. The label is
     * the job name, prefixed by the converted level and the class word unless the job is common
     * crew or the level is empty. For num "1/2" with an empty level and the first officer job, the
     * result states 2 required, 1 passed and 1 missing.
     */
    private String compareJobsNumber(String num, String level, String jobname) {
        String[] split = num.split("/");
        String content = "";
        if (!jobname.equals("普通船员") && level != null && !"".equals(level)) {
            level = Utils.getdegreeToChinese(level);
            content = level + "类" + jobname;
        } else {
            content = jobname;
        }
        if (Integer.valueOf(split[0]) < Integer.valueOf(split[1])) {
            content += "需要" + split[1] + "人，核查通过" + split[0] + "人";

            content += "，缺少" + (Integer.valueOf(split[1]) - Integer.valueOf(split[0])) + "人;";

        } else {
            return "";
        }
        return content;
    }

    /**
     * 超出核查范围，重新填写原因
     *
     * @param context
     */
    public void alert_edit(Activity context) {
        final EditText et = new EditText(context);
        new android.app.AlertDialog.Builder(context)
                .setTitle("请输入超出核查范围的原因")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        beyond_range_reason = et.getText().toString();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * 该任务已完成
     */
    public void haveChecked(String contentText) {
        dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(contentText)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        Intent intent = new Intent(NewCheckAndroid10Activity.this, NewMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * @param longitude_1 经度1起点
     * @param latitude_1  纬度1起点
     * @param longitude_2 经度2迄点
     * @param latitude_2  纬度2迄点
     */
    private void checkDistance(String longitude_1, String latitude_1, String longitude_2, String latitude_2) {

        // All four strings must parse as doubles; startCheckDistance passes none empty.
        double distance = LocationUtils.getDistance(Double.parseDouble(longitude_2), Double.parseDouble(latitude_2), Double.parseDouble(longitude_1), Double.parseDouble(latitude_1));
        Log.d(TAG, "距离范围" + distance);
        if (distance > 300) {
            alert_edit(NewCheckAndroid10Activity.this);
        }
    }

    /**
     * 比较开始核查时的定位和任务位置之间的距离
     */

    public void startCheckDistance() {
        String startCheckLongitude1 = startCheckLongitude;
        String startCheckLatitude1 = startCheckLatitude;
        SharedPreferences sharedPreferences_peopleInfo = getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        // progressDialog1 is shown before this call; it closes here whether or not a distance is
        // checked below.
        if (progressDialog1.isShowing()) {
            progressDialog1.dismiss();
        }

        // The field from getStartPoint is used when present. Otherwise "peopleInfo" is read again.
        // Without a position there, or without task coordinates, no distance is checked.
        if ("".equals(startCheckLatitude1) || "".equals(startCheckLongitude1)) {
            startCheckLongitude1 = String.valueOf(sharedPreferences_peopleInfo.getString("longitude", ""));
            startCheckLatitude1 = String.valueOf(sharedPreferences_peopleInfo.getString("latitude", ""));

        }

        // Every condition must hold: the task coordinates are non-null and non-empty, the start
        // coordinates are non-empty, the reason is required and no check has run yet. The flag is
        // set before checkDistance, so a second call is skipped even if the first found no
        // problem.
        if (tem_taskDetailBean.getLatitude() != null && tem_taskDetailBean.getLongitude() != null && !"".equals(tem_taskDetailBean.getLatitude()) && !"".equals(tem_taskDetailBean.getLongitude()) && !"".equals(startCheckLatitude1) && !"".equals(startCheckLongitude1) && tem_taskDetailBean.getNeeduploadreason().equals("是") && !showdistanceDialog) {
            showdistanceDialog = true;
            checkDistance(startCheckLongitude1, startCheckLatitude1, tem_taskDetailBean.getLongitude(), tem_taskDetailBean.getLatitude());
        }

    }

    @Override
    public void clickListener(View view) {
        selectPosition = (int) view.getTag();
        warningDialog("要删除该人员的核查记录吗？", new MyOnclickListener() {
            @Override
            public void conformClick() {
                peopleBeanList.remove(selectPosition);
                checkAdapter.notifyDataSetChanged();
                tv_all_checked.setText(peopleBeanList.size()+"");

            }

            @Override
            public void cancleClick() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveCardId(peopleBeanList);
    }

    /**
     * 保存身份证号，姓名数组
     */
    public void saveCardId(List<CheckPeopleBean> peopleBeanList) {
        SharedPreferences sharedPreferences = getSharedPreferences("newCheckInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String value = "";
        for (int i = 0; i < peopleBeanList.size(); i++) {
            String value1 = peopleBeanList.get(i).getName() + ":" + peopleBeanList.get(i).getIdNumber();
            value += (value1 + ";");
        }

        editor.putString(taskId, value);
        editor.apply();
    }

    /**
     * 取出Sp中存储的身份证值
     */
    public void getCardId() {
        SharedPreferences sharedPreferences = getSharedPreferences("newCheckInfo", Context.MODE_PRIVATE);

        if (!"".equals(sharedPreferences.getString(taskId, ""))) {
            String idCardNum = sharedPreferences.getString(taskId, "");
            String[] split = idCardNum.split(";");
            for (int i = 0; i < split.length; i++) {
                if(!"".equals(split[i])){
                    CheckPeopleBean checkPeopleBean = new CheckPeopleBean();
                    String[] nameWithId = split[i].split(":");//获取人员信息
                    checkPeopleBean.setName(nameWithId[0]);
                    checkPeopleBean.setIdNumber(nameWithId[1]);
                    peopleBeanList.add(checkPeopleBean);
                }
            }
        }

        tv_all_checked.setText(peopleBeanList.size()+"");
        checkAdapter.notifyDataSetChanged();
    }


    /**
     * Two-button callback shared by warningDialog, showSafeOperationDialog and comfirmCertDetails;
     * the confirm and cancel methods map to the dialog's positive and negative buttons.
     */
    interface MyOnclickListener {
        public void conformClick();

        public void cancleClick();
    }

    /**
     * Both buttons close the dialog before calling the matching callback. dialog is one shared
     * field, so building this dialog replaces whatever reference it held before.
     */
    void warningDialog(String singalText, MyOnclickListener myOnclickListener) {
        dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(singalText)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        myOnclickListener.conformClick();

                    }
                })
                .setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                        myOnclickListener.cancleClick();
                    }
                })
                .build();
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        tv_all_checked.setText(peopleBeanList.size()+"");
        checkAdapter.notifyDataSetChanged();
    }

    //推送的船舶与当前账号不一致时，提示推送信息失效
    Boolean checkShipCorrect() {

        if (getIntent().getStringExtra("shipName") != null && !"".equals(getIntent().getStringExtra("shipName")) && !getIntent().getStringExtra("shipName").equals(MyApplication.shipName)) {
            dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.WARNING)
                    .setTitleText("提示")
                    .setContentText("您更换了账号，该推送信息已失效")
                    .setCanceledOnTouchOutside(false)
                    .setConformButton("确定", new OnConformClickListener() {
                        @Override
                        public void onConformClicked() {
                            dialog.dismiss();
                            Intent intent = new Intent(NewCheckAndroid10Activity.this, NewMainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    })
                    .build();
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 开始核查之前安全操作提醒
     */
    void showSafeOperationDialog(MyOnclickListener myOnclickListener) {

        safeDialog = new AlertDialog.Builder(NewCheckAndroid10Activity.this)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage("请在确保安全航行的前提下实施核查操作！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        safeDialog.dismiss();
                        myOnclickListener.conformClick();
                    }
                })
                .create();
        if (!safeDialog.isShowing()) {
            safeDialog.show();
        }

    }

    /**
     * 确认最低配员弹出框
     */
    void comfirmCertDetails(String text, MyOnclickListener myOnClickListener) {

        confirmDialog = new AlertDialog.Builder(NewCheckAndroid10Activity.this)
                .setTitle("请确认最低配员是否正确？")
                .setCancelable(false)
                .setMessage(text)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        confirmDialog.dismiss();
                        myOnClickListener.conformClick();

                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        confirmDialog.dismiss();
                        myOnClickListener.cancleClick();
                    }
                })
                .create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }

    /**
     * 返回弹出信息
     *
     * @return
     */
    private String getCertDetails(TaskDetailBean taskDetailBean) {
        String detais = "";
        if (taskDetailBean.getCzsxrs() != null && !"".equals(taskDetailBean.getCzsxrs())) {
            detais = getJobsNeedNumber(taskDetailBean.getCzsxrs(), taskDetailBean.getCzsx_level(), "船长");
            if (!"".equals(detais)) {
                detais = detais + "\n";
            }

        }

        if (taskDetailBean.getDfsxrs() != null && !"".equals(taskDetailBean.getDfsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getDfsxrs(), taskDetailBean.getDfsx_level(), "大副");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getEfsxrs() != null && !"".equals(taskDetailBean.getEfsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getEfsxrs(), taskDetailBean.getEfsx_level(), "二副");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getSfsxrs() != null && !"".equals(taskDetailBean.getSfsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getSfsxrs(), taskDetailBean.getSfsx_level(), "三副");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getJsysxrs() != null && !"".equals(taskDetailBean.getJsysxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getJsysxrs(), taskDetailBean.getJsysx_level(), "驾驶员");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getLjzsxrs() != null && !"".equals(taskDetailBean.getLjzsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getLjzsxrs(), taskDetailBean.getLjzsx_level(), "轮机长");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getDglsxrs() != null && !"".equals(taskDetailBean.getDglsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getDglsxrs(), taskDetailBean.getDglsx_level(), "大管轮");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getEglsxrs() != null && !"".equals(taskDetailBean.getEglsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getEglsxrs(), taskDetailBean.getEglsx_level(), "二管轮");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getSglsxrs() != null && !"".equals(taskDetailBean.getSglsxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getSglsxrs(), taskDetailBean.getSglsx_level(), "三管轮");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getLjysxrs() != null && !"".equals(taskDetailBean.getLjysxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getLjysxrs(), taskDetailBean.getLjysx_level(), "轮机员");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }
        if (taskDetailBean.getPtcysxrs() != null && !"".equals(taskDetailBean.getPtcysxrs())) {
            String needNumber = getJobsNeedNumber(taskDetailBean.getPtcysxrs(), taskDetailBean.getPtcysx_level(), "普通船员");
            if (!"".equals(needNumber)) {
                detais = detais + needNumber + "\n";
            }
        }

        if (taskDetailBean.getTscbpxzsnum() != null && !"".equals(taskDetailBean.getTscbpxzsnum()) && taskDetailBean.getTscbpxzsnum() != null && !"".equals(taskDetailBean.getTscbpxzsnum()) && !"0".equals(taskDetailBean.getTscbpxzsnum()) ) {
            String needNumber = "特殊培训证书需要" + taskDetailBean.getTscbpxzsnum() + "本";
            detais += (needNumber);
        }
        return detais;
    }

    /**
     * 返回要求岗位的人员配置要求
     *
     * @param jobNumber
     * @param jobLevel
     * @param jobName
     * @return
     */
    private String getJobsNeedNumber(String jobNumber, String jobLevel, String jobName) {

        String job = "";
        if (!jobName.equals("普通船员")) {
            if (jobLevel != null && !"".equals(jobLevel)) {
                jobLevel = Utils.getdegreeToChinese(jobLevel);
                job = jobLevel + "类" + jobName;
            } else {
                job = jobName;
            }
        } else {
            job = jobName;
        }
        if (jobNumber != null && !"0".equals(jobNumber) && !"".equals(jobNumber)) {

            job = job + "需要" + jobNumber + "位";
            return job;
        }
        return "";
    }
    /**
     * 获取照片
     */
    private void takePhoto() {
        // 创建Intent，用于启动手机的照相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFilePath = filedir + "/recognizeFace.jpg";
        temp_file = new File(mFilePath);
        if (temp_file.exists()) {
            temp_file.delete();
        }
        //将照片的质量设为较高
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // 判断系统是否低于 Android 7.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 从文件中创建uri
            Uri uri = Uri.fromFile(temp_file);

            // 标识照相机保存的图片到uri所指定目录中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            //  Android 7.0及以上
            Uri contentUri = FileProvider.getUriForFile(NewCheckAndroid10Activity.this, getPackageName() + ".provider", temp_file);
            // 添加读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }

        // Request code 1 marks the camera result in onActivityResult; the crop step uses 10086.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {


            if (!temp_file.exists()) {
                return;
            }
            Log.e(TAG, "地址     " + temp_file);
            // The crop reads and writes the same file, forces a 1:1 aspect and caps the output at
            // 500 by 500, saved as PNG at quality 100.
            UCrop starter = UCrop.of(Uri.fromFile(temp_file), Uri.fromFile(temp_file)).withAspectRatio(1, 1).withMaxResultSize(500, 500);
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            starter.withOptions(options);
            starter.start(NewCheckAndroid10Activity.this, 10086);


        } else if (requestCode == 10086) {
            // A null intent, for example when the crop screen returns nothing, ends the flow
            // without a message.
            if (data == null) {
                return;
            }
            if (UCrop.getOutput(data) != null) {

                // Compresses the cropped file with a target of 300 into filedir under the same
                // name. Only a successful compression leads to the face search, and the progress
                // dialog closes on both outcomes.
                ImageUtil.ZipImage(300, temp_file.getAbsolutePath(), NewCheckAndroid10Activity.this, filedir, "recognizeFace.jpg", new ImageUtil.ZipPicListener() {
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
     * 使用大华接口进行人脸比对
     */
    public void searchFaceByDaHua(String address) {


        test faceBean = new test();
        faceBean.setFaceinfo(address);


        CheckSubscribe.searchBydahua(NewCheckAndroid10Activity.this, faceBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.getString("message").equals("Unmatched Face Features")) {
                        noPeopleDialog();
                        Log.d(TAG, "搜索结果: 匹配失败");
                        return;
                    }
                    String data = jsonobject.getJSONArray("crewinfo").toString();

                    Type type = new TypeToken<List<PeopleBean>>() {
                    }.getType();
                    searchResponseList = new Gson().fromJson(data, type);
                    temp_peopleInfo = new CheckPeopleBean();
                    temp_peopleInfo.setName(searchResponseList.get(0).getName());
                    temp_peopleInfo.setIdNumber(searchResponseList.get(0).getIdNumber());
                    // The same ID number already in the list shows the already-verified dialog
                    // instead of adding a second row.
                    if (checkPeopleExist()) {
                        hasExistDialog();
                    } else {
                        success();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFault(String errorMsg) {


            }
        }, NewCheckAndroid10Activity.this, true));


    }

    /**
     * 判断人员是否已核查
     * @return
     */
    private Boolean checkPeopleExist() {
        for (int i = 0; i < peopleBeanList.size(); i++) {
            if(temp_peopleInfo.getIdNumber().equals(peopleBeanList.get(i).getIdNumber())){
               return true;
            }
        }
        return false;

    }
    /**
     * Appends the person and refreshes the count and the rows; callers must have ruled out
     * duplicates beforehand.
     */
    public void addIdCard(CheckPeopleBean checkPeopleBean) {
        peopleBeanList.add(checkPeopleBean);
        tv_all_checked.setText(peopleBeanList.size()+"");
        checkAdapter.notifyDataSetChanged();
    }

    public void hasExistDialog() {

        // The search callback can arrive after the screen starts finishing, so the dialog is
        // neither built nor shown in that case.
        if (!isFinishing()) {
            dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.ERROR)
                    .setContentText(temp_peopleInfo.getName() + "已核查，请核查其他船员")
                    .setCanceledOnTouchOutside(false)
                    .setConformButton("确定", new OnConformClickListener() {
                        @Override
                        public void onConformClicked() {
                        }
                    })
                    .build();
            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Offers the match with two outcomes, and both add the person. "End verification" closes the
     * dialog. "Continue verification" opens the camera again after 1000 ms through a Handler on
     * the thread that handles the click.
     */
    public void success() {
        if (!isFinishing()) {
            dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.SUCCESS)
                    .setContentText("姓名：" + temp_peopleInfo.getName() + "\n" + "身份证：" + temp_peopleInfo.getIdNumber())
                    .setCanceledOnTouchOutside(false)
                    .setCancelButton("结束核查", new OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener() {

                            addIdCard(temp_peopleInfo);
                            dialog.dismiss();
                        }
                    })
                    .setConformButton("继续核查", new OnConformClickListener() {
                        @Override
                        public void onConformClicked() {
                            addIdCard(temp_peopleInfo);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    takePhoto();
                                }
                            }, 1000);//1秒后执行Runnable中的run方法
                        }
                    })
                    .build();
            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Shows the not-found error only while the screen is not finishing; its single button has an
     * empty handler.
     */
    public void noPeopleDialog() {
        if (!NewCheckAndroid10Activity.this.isFinishing()) {
            dialog = new SmileDialogBuilder(NewCheckAndroid10Activity.this, SmileDialogType.ERROR)
                    .setTitleText("提示")
                    .setContentText("该人员不存在")
                    .setCanceledOnTouchOutside(false)
                    .setCancelButton("取消", new OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener() {

                        }
                    })
                    .build();
            if (!NewCheckAndroid10Activity.this.isFinishing() && dialog != null) {
                dialog.show();
            }
        }
    }
}
