/*
 * Shows the first special-endorsement certificate from the PeopleBean in the launching Intent,
 * lets the user pick a new expiry date, and submits it. onCreate reads the extras. initView fills
 * the views and wires the date picker and the buttons. updateSpecialCert checks the dates, then
 * sends the certificate to one of two ImageSubscribe endpoints: one when name, deadline and type
 * text still match the received data, the other when they differ. Replies are reported through
 * errorDialog and successDialog, which share the smiledialog field.
 */
package com.draririx.facerecognition.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SpecialCerInfoBean;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.Utils;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewSpecialCertInfoActivity extends BaseActivity {
    TextView idcard, cert_no, rules, deadline, jobQualification, name, organization;
    private Calendar cal;
    Button submit_btn;
    ImageView btn_back;//返回
    private int year, month, day;
    private SmileDialog smiledialog;
    private String TAG = "ViewCertInfoActivity";
    String faceInfo;
    /**
     * Set only when the Intent extra "type" is "update"; it enables the comparison with
     * oldCertDeadline in updateSpecialCert.
     */
    private Boolean updateFlag = false;//标记是更新还是新增证书
    String oldCertDeadline = "";
    private PeopleBean peopleBean = new PeopleBean();
    /**
     * Baseline for the unchanged-data check; it is only read here, never modified.
     */
    private SpecialCerInfoBean temCerInfoBean = new SpecialCerInfoBean();//传过来的证书信息
    private String certType = "";//证书类型
    private String imgPath = "";//人脸图片
    /**
     * Normalized original deadline, kept so updateSpecialCert can tell an unchanged date from a
     * newly picked one.
     */
    private String deadlineStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_peopleinfo);
        peopleBean = (PeopleBean) getIntent().getSerializableExtra("peopleInfo");
        certType = getIntent().getStringExtra("certType");
        // Requires a PeopleBean under "peopleInfo" with at least one special-endorsement entry;
        // only the first is used, and an empty list throws here.
        temCerInfoBean = peopleBean.getCertspecialshipinfolist().get(0);
        imgPath = getIntent().getStringExtra("imgPath");
        if (getIntent().getStringExtra("type") != null) {
            if ("update".equals(getIntent().getStringExtra("type"))) {//证书更新，做一下标记，需要更新的证书跟之前已经添加好的证书做比较
                updateFlag = true;
                oldCertDeadline = getIntent().getStringExtra("oldCertDeadLine");
            }
        }
        initView();
        getDate();
    }

    private void getDate() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
    }


    private void initView() {
        submit_btn = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        idcard = findViewById(R.id.idcard);
        cert_no = findViewById(R.id.cert_no);
        deadline = findViewById(R.id.deadline);
        organization = findViewById(R.id.organization);
        rules = findViewById(R.id.rules);
        name.setText(peopleBean.getName());//姓名
        idcard.setText(peopleBean.getIdNumber());//身份证号码
        cert_no.setText(peopleBean.getIdNumber());//证书号码和身份证号一致
        // Removes spaces, turns 年 and 月 into hyphens and drops 日, so YYYY年MM月DD日 becomes
        // YYYY-MM-DD, the same layout the time picker writes.
        deadlineStr = temCerInfoBean.getCertspecialshipdeadline().replace(" ", "")
                .replace("年", "-").replace("月", "-").replace("日", "");
        deadline.setText(deadlineStr);
        deadline.setOnClickListener(new View.OnClickListener() {//点击证书到期时间进行选择
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before the time picker opens.
                hideKeyboard(v);
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(ViewSpecialCertInfoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        deadline.setText(sdf.format(date));
                    }
                });
                TimePickerView timePickerView = timePickerBuilder.build();
                timePickerView.show();
            }
        });
        // The issuing authority is always shown blank here, and updateSpecialCert does not send
        // it.
        organization.setText("");//发证机关
        // The rules view shows the endorsement type as received, and updateSpecialCert compares
        // the view text back with that type.
        rules.setText(temCerInfoBean.getSpecialshiptype());//适用规则
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSpecialCert();
            }
        });
    }

    //证书特殊签注提交
    private void updateSpecialCert() {
        SpecialCerInfoBean specialCerInfoBean = new SpecialCerInfoBean();
        specialCerInfoBean.setAccount(MyApplication.account);//用户账号
        specialCerInfoBean.setIdnumber(idcard.getText().toString());//身份证号码
        specialCerInfoBean.setCertspecialshipname(name.getText().toString());//特殊签注证书名称
        // The certificate number is the person's ID number, the same value the cert_no view shows.
        specialCerInfoBean.setCertspecialshipnumber(peopleBean.getIdNumber());//证书编号
        specialCerInfoBean.setCertspecialshipfacepicfile(imgPath);//证书人脸照片路径
        specialCerInfoBean.setCertspecialshipdeadline(deadline.getText().toString());//证书有效期（yyyy-mm-dd）
        // In mode 0 the type text is sent as received; in any other mode it is first converted by
        // Utils.specialCertToid.
        if (MyApplication.mode == 0) {
            specialCerInfoBean.setSpecialshiptype(temCerInfoBean.getSpecialshiptype());//证书类型
        } else {
            specialCerInfoBean.setSpecialshiptype(Utils.specialCertToid(temCerInfoBean.getSpecialshiptype()));//证书类型
        }
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        // currentDate has no zero padding, unlike the yyyy-MM-dd deadline text.
        String currentDate = year + "-" + month + "-" + day;
        // A compare_date result of 1 stops the submission with the expired-deadline message before
        // any request is made.
        if (Utils.compare_date(deadline.getText().toString(), currentDate) == 1) {//证书时间是否过期判断
            errorDialog("证书有效期截止时间小于当前时间");
            return;
        }
        if (updateFlag) {//证书更新判断
            // Only for updates with a known old deadline; a result of 0 stops the submission with
            // the shorter-validity message.
            if (!"".equals(oldCertDeadline) && Utils.compare_date(oldCertDeadline, deadline.getText().toString()) == 0) {
                errorDialog("当前证书有效期小于旧的证书有效期");
                return;
            }
        }
        // All three texts must equal the received values for the plain submit endpoint; any
        // difference sends the certificate to the review endpoint.
        if (name.getText().toString().equals(peopleBean.getName()) && deadline.getText().toString().equals(deadlineStr) &&
                rules.getText().toString().equals(temCerInfoBean.getSpecialshiptype())) {
            //跟原始数据一样
            ImageSubscribe.specialCertQualificationsSubmit(specialCerInfoBean, ViewSpecialCertInfoActivity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString, unlike optString, throws when "data" is missing, so such a
                        // reply goes straight to the catch.
                        jsonObject.getString("data");
                        Boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // Posts an empty PeopleBean on the default EventBus, so any subscriber
                            // for that type is notified of the successful submission.
                            EventBus.getDefault().post(new PeopleBean());
                            successDialog("特殊培训证书更新成功");
                        } else {
                            // This endpoint reports failures under "message"; the review endpoint
                            // below uses "msg".
                            if (jsonObject.getString("message") != null) {//返回失败原因
                                errorDialog(jsonObject.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged: the user sees no dialog, and the activity
                        // stays open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    // Transport failures are shown in the error dialog rather than a toast, and
                    // the activity stays open.
                    errorDialog(errorMsg);
                }
            }, ViewSpecialCertInfoActivity.this));
        } else {
            //已经发生更改
            ImageSubscribe.specialCertQualificationsSubmitCheck(specialCerInfoBean, ViewSpecialCertInfoActivity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.getString("data");
                        Boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            EventBus.getDefault().post(new PeopleBean());
                            // The changed certificate is reported as waiting for review, and the
                            // same EventBus notification is sent first.
                            successDialog("您的证书正在审核中");
                        } else {
                            if (jsonObject.getString("msg") != null) {//返回失败原因
                                errorDialog(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    errorDialog(errorMsg);
                }
            }, ViewSpecialCertInfoActivity.this));
        }
    }

    /**
     * 提示错误弹窗
     */
    public void errorDialog(String str) {
        // The dialog is stored in smiledialog so its confirm listener can dismiss it; touching
        // outside cannot close it.
        smiledialog = new SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText(str)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        smiledialog.dismiss();
                    }
                })
                .build();
        // Skips showing when the activity is already finishing, since a reply can arrive after the
        // user has left.
        if (!isFinishing() && smiledialog != null) {
            smiledialog.show();
        }
    }

    /**
     * 提示成功弹窗
     */
    public void successDialog(String str) {
        // Unlike errorDialog, confirming also finishes the activity after a successful submission.
        smiledialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(str)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        smiledialog.dismiss();
                        finish();
                    }
                })
                .build();
        if (!isFinishing() && smiledialog != null) {
            smiledialog.show();
        }
    }

    /**
     * Uses the clicked view's window token; nothing happens if the input method service is not
     * available.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
