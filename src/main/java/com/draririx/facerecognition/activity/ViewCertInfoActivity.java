/*
 * Shows one crew certificate taken from the PeopleBean in the launching Intent, lets the user
 * change its expiry date and its class-and-post qualification, and submits the result. onCreate
 * reads the Intent extras. initView then fills the views and wires the click handlers, and
 * initNoLinkOptionsPicker builds the picker that the qualification view opens. The date picker
 * writes its choice into the deadline view, and the options picker writes into the qualification
 * view and the level and job fields. updateCert checks the dates, then sends the certificate to
 * one of two ImageSubscribe endpoints: one when level, post and deadline still match the received
 * certificate, the other when they differ. The reply is reported through errorDialog or
 * successDialog.
 */
package com.draririx.facerecognition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.AddressBean;
import com.draririx.facerecognition.model.CerInfoBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.Utils;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等级：船员职务等级，假如只有普通船员才没等级
 */

public class ViewCertInfoActivity extends BaseActivity {
    TextView idcard, cert_no, rules, deadline, jobQualification, name, organization;
    OptionsPickerView pvNoLinkOptions;
    private Calendar cal;
    Button submit_btn;
    ImageView btn_back;//返回
    private int year, month, day;
    private SmileDialog dialog;
    private String TAG = "ViewCertInfoActivity";
    String faceInfo;
    /**
     * Set only when the Intent extra "type" is "update"; it turns on the extra deadline check
     * against oldCertDeadline in updateCert.
     */
    private Boolean updateFlag = false;//标记是更新还是新增证书
    /**
     * Deadline of the certificate being replaced, read from the "oldCertDeadLine" extra; it stays
     * empty unless updateFlag is set, and an empty value skips the comparison.
     */
    String oldCertDeadline = "";
    private PeopleBean peopleBean = new PeopleBean();
    private CerInfoBean temCerInfoBean = new CerInfoBean();//传过来的证书信息
    /**
     * Both start as the received certificate's values in initView and are overwritten by the
     * options picker; updateCert sends them and compares them with temCerInfoBean to choose the
     * endpoint.
     */
    private String level = "", job = "";//当前修改的等级和职位
    /**
     * Read from the "imgPath" extra and sent unchanged as the certificate's face picture path.
     */
    private String imgPath = "";//人脸图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleinfo);
        // The Intent must carry a PeopleBean under "peopleInfo" whose certificate list has at
        // least one entry; only the first certificate is shown and edited, and a missing extra or
        // an empty list makes these lines throw.
        peopleBean = (PeopleBean) getIntent().getSerializableExtra("peopleInfo");
        temCerInfoBean = peopleBean.getCertInfoList().get(0);
        imgPath = getIntent().getStringExtra("imgPath");
        if (getIntent().getStringExtra("type") != null) {
            if ("update".equals(getIntent().getStringExtra("type"))) {//证书更新，做一下标记，需要更新的证书跟之前已经添加好的证书做比较
                updateFlag = true;
                oldCertDeadline = getIntent().getStringExtra("oldCertDeadLine");
            }
        }
        // initView wires the qualification click to pvNoLinkOptions, which initNoLinkOptionsPicker
        // creates right after; the picker is only used on a user click, so it exists by then.
        initView();
        initNoLinkOptionsPicker();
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
        jobQualification = findViewById(R.id.jobQualification);
        deadline = findViewById(R.id.deadline);
        organization = findViewById(R.id.organization);
        rules = findViewById(R.id.rules);
        name.setText(peopleBean.getName());//姓名
        idcard.setText(peopleBean.getIdNumber());//身份证号码
        cert_no.setText(peopleBean.getIdNumber());//证书号码和身份证号一致
        level = temCerInfoBean.getPostleve();//等级
        job = temCerInfoBean.getCertjobqualification();//职位
        // The initial label is built from the stored level through Utils.getdegreeToChinese plus 类
        // and the post, while the picker later writes its own label format into the same view.
        jobQualification.setText(Utils.getdegreeToChinese(temCerInfoBean.getPostleve()) + "类" + temCerInfoBean.getCertjobqualification());
        // Removes spaces, turns 年 and 月 into hyphens and drops 日, so a stored text of the form
        // YYYY年MM月DD日 shows as YYYY-MM-DD, the layout the time picker also writes; updateCert
        // repeats this normalization to detect an unchanged deadline.
        String temDeadLine = temCerInfoBean.getCertdeadline().replace(" ", "")
                .replace("年", "-").replace("月", "-").replace("日", "");
        deadline.setText(temDeadLine);
        deadline.setOnClickListener(new View.OnClickListener() {//点击证书到期时间进行选择
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before the time picker opens.
                hideKeyboard(v);
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(ViewCertInfoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The yyyy-MM-dd pattern keeps a picked date in the same layout as the
                        // normalized stored deadline, so the plain string equality in updateCert
                        // can recognize it.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        deadline.setText(sdf.format(date));
                    }
                });
                TimePickerView timePickerView = timePickerBuilder.build();
                timePickerView.show();
            }
        });
        jobQualification.setOnClickListener(new View.OnClickListener() {//点击证书类别进行选择
            @Override
            public void onClick(View v) {
                pvNoLinkOptions.show();
            }
        });
        organization.setText(temCerInfoBean.getOrganization());//发证机关
        rules.setText(temCerInfoBean.getCertapplicablerules());//适用规则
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
                updateCert();
            }
        });
    }

    //证书提交操作
    public void updateCert() {
        // Tests the level of the certificate as received, not the level picked on this screen, so
        // a certificate received without a level can never be submitted from here.
        if (TextUtils.isEmpty(temCerInfoBean.getPostleve()) || "".equals(temCerInfoBean.getPostleve())) {
            errorDialog("等级为空，请重新添加证书");
            return;
        }
        // A new bean is built from the current view texts and the level and job fields;
        // temCerInfoBean is not changed, so it remains the baseline for the change check below.
        CerInfoBean cerInfoBean = new CerInfoBean();
        cerInfoBean.setIdnumber(idcard.getText().toString());//身份证号 必填
        cerInfoBean.setAccount(MyApplication.account);//用户账号
        cerInfoBean.setCerfacepicfile(imgPath);//照片路径
        cerInfoBean.setCertname(name.getText().toString());//证书名称
        cerInfoBean.setCertnumber(cert_no.getText().toString());//证书编号
        cerInfoBean.setCertjobqualification(job);//任职资质
        cerInfoBean.setCertdeadline(deadline.getText().toString());//有效时间
        cerInfoBean.setPostleve(level);
        cerInfoBean.setOrganization(organization.getText().toString());//发证机关
        cerInfoBean.setCertapplicablerules(rules.getText().toString());//适用规则
        Calendar cal = Calendar.getInstance();//使用日历类
        int year = cal.get(Calendar.YEAR);//得到年
        // currentDate is built without zero padding, so a ninth month gives 9, not 09, unlike the
        // yyyy-MM-dd text in the deadline view.
        int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);//得到天
        String currentDate = year + "-" + month + "-" + day;
        // A compare_date result of 1 stops the submission with the expired-deadline message before
        // any network call.
        if (Utils.compare_date(deadline.getText().toString(), currentDate) == 1) {//证书时间是否过期判断
            errorDialog("证书有效期截止时间小于当前时间");
            return;
        }
        if (updateFlag) {//证书更新判断
            // Only for updates with a known old deadline: a result of 0 from comparing the old
            // deadline with the chosen one stops the submission with the shorter-validity message.
            if (!"".equals(oldCertDeadline) && Utils.compare_date(oldCertDeadline, deadline.getText().toString()) == 0) {
                errorDialog("当前证书有效期小于旧的证书有效期");
                return;
            }
        }
        Log.d(TAG, cerInfoBean.toString());
        //判断等级，证书类型，时间是否是原始的，如果不是的话就走check接口，是就走submit接口
        if (level.equals(temCerInfoBean.getPostleve()) && job.equals(temCerInfoBean.getCertjobqualification()) &&
                deadline.getText().toString().equals(temCerInfoBean.getCertdeadline().replace(" ", "").replace("年", "-").replace("月", "-").replace("日", ""))) {
            //跟原始数据一样
            ImageSubscribe.certQualificationsSubmit(cerInfoBean, ViewCertInfoActivity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // "data" is unused, so a reply without it still gets its dialog. A reply
                        // missing "success", or the failure text, ends in the catch's dialog.
                        jsonObject.optString("data");
                        Boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // Posts an empty PeopleBean on the default EventBus, so any subscriber
                            // for that type is notified after a successful submission.
                            EventBus.getDefault().post(new PeopleBean());
                            // Confirming the success dialog also finishes this activity.
                            successDialog("证书更新成功");
                        } else {//返回失败原因
                            // For this endpoint the failure text is read from the "message" key,
                            // while the check endpoint below reads "msg".
                            if (jsonObject.getString("message") != null) {
                                errorDialog(jsonObject.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorDialog("提交失败");
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    // Transport failures only show a short toast; the activity stays open, so the
                    // user can submit again.
                    Toast.makeText(ViewCertInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }, ViewCertInfoActivity.this));
        } else {
            //已经发生更改
            ImageSubscribe.certQualificationsSubmitCheck(cerInfoBean, ViewCertInfoActivity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.optString("data");
                        Boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // Same notification as the unchanged path, but the dialog tells the
                            // user that the changed certificate is waiting for review.
                            EventBus.getDefault().post(new PeopleBean());
                            successDialog("您的证书正在审核中");
                        } else {//返回失败原因
                            // This endpoint reports failures under "msg"; if that key is missing,
                            // getString throws and the catch shows the generic failure dialog.
                            if (jsonObject.getString("msg") != null) {
                                errorDialog(jsonObject.getString("msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorDialog("提交失败");
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    Toast.makeText(ViewCertInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }, ViewCertInfoActivity.this));
        }
    }

    /**
     * 提示错误弹窗
     */
    public void errorDialog(String str) {
        // The dialog is stored in the dialog field, which the confirm listener reads to dismiss
        // it; touching outside cannot close it.
        dialog = new SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText(str)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                })
                .build();
        // Skips showing when the activity is already finishing, since a network reply can arrive
        // after the user has left, and a dialog cannot be shown on a finishing activity's window.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    /**
     * 提示成功弹窗
     */
    public void successDialog(String str) {
        // Unlike errorDialog, this one has a title, and confirming it also finishes the activity
        // after a successful submission.
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(str)
                .setTitleText("提交成功")
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }


    /**
     * 证书 职位资质
     */
    private void initNoLinkOptionsPicker() {//条件选择器初始化，不联动的多级选项
        final List<AddressBean> mOptionsItems01;
        final List<String> mOptionsItems02;
        mOptionsItems01 = new ArrayList<>();
        mOptionsItems01.add(new AddressBean("1", "一类"));
        mOptionsItems01.add(new AddressBean("2", "二类"));
        mOptionsItems01.add(new AddressBean("3", "三类"));

        mOptionsItems02 = new ArrayList<>();
        mOptionsItems02.add("船长");
        mOptionsItems02.add("大副");
        mOptionsItems02.add("二副");
        mOptionsItems02.add("三副");
        mOptionsItems02.add("驾驶员");
        mOptionsItems02.add("轮机长");
        mOptionsItems02.add("大管轮");
        mOptionsItems02.add("二管轮");
        mOptionsItems02.add("三管轮");
        mOptionsItems02.add("轮机员");
        mOptionsItems02.add("普通船员");

        // The two lists are final locals captured by this listener, which indexes them by the
        // positions the user selected.
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (mOptionsItems02.get(option2).equals("普通船员")) {
                    // Ordinary crew has no class, so the selected class is ignored: the view shows
                    // only the post and level becomes 999.
                    jobQualification.setText(mOptionsItems02.get(option2));
                    level = "999";
                    job = mOptionsItems02.get(option2);
                } else {
                    // Example: class index 1 with post index 0 gives the text 二类船长, level "2" and
                    // job 船长.
                    jobQualification.setText(mOptionsItems01.get(options1).getName() + mOptionsItems02.get(option2));
                    level = mOptionsItems01.get(options1).getCode();
                    job = mOptionsItems02.get(option2);
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .setItemVisibleCount(6) //设置显示行数
                .build();//不联动的多级选项
        pvNoLinkOptions.setNPicker(mOptionsItems01, mOptionsItems02, null);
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
