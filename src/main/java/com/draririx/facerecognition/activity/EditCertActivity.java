/*
 * Screen for entering one certificate for a person whose name and ID number arrive as intent
 * extras. The user picks a job and a level from fixed option lists, sets two dates with a picker,
 * attaches a compressed photo from the camera or the gallery, and submits everything through
 * ImageSubscribe. While the form is built, getCertList fetches the person's existing certificates
 * in the background. After a successful submit, successDialog uses that list to choose between an
 * "updated" and a "new" message. Form state lives in fields and TextViews that the spinner,
 * picker, photo and network callbacks share, and one dialog field serves all pop-ups.
 */
package com.draririx.facerecognition.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.MySpinnerAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.BaseItem;
import com.draririx.facerecognition.model.CerInfoBean;
import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.DialogTextUtils;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.IdcardUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCertActivity extends BaseActivity {

    ImageView btn_back;
    /**
     * Holds the selected job's display text, not its id. It stays "" until the spinner reports a
     * selection, is sent as certjobqualification, and is compared by text in updateCert and
     * successDialog.
     */
    String str_job = "";
    /**
     * Holds the selected level's id ("0", "1", "2", "3" or "999"), not its text. It is sent as
     * postleve and compared with each existing certificate's postlevel in successDialog.
     */
    String str_job_level = "";
    TextView deadline;
    TextView startline;
    Spinner jobQualification;
    Spinner jobQualificationLevel;
    TextView organization;
    TextView rules;
    private Calendar cal;
    private int year;
    private int month;
    private int day;
    /**
     * The one dialog reference reused by errorDialog, successDialog and warningDialog. Each
     * builder overwrites it, and the button callbacks dismiss whatever it holds when they are
     * clicked.
     */
    private SmileDialog dialog;
    private String TAG = "ViewCertInfoActivity";
    private Boolean updateFlag = false;
    String faceInfo;
    String oldCertDeadline = "";
    private PeopleBean peopleBean = new PeopleBean();
    /**
     * Spinner positions map directly to list indexes, so the order of the add calls in
     * setLevelArray and setJobArray decides what each position means.
     */
    List<BaseItem> arry_levle = new ArrayList<>();
    List<BaseItem> arry_jobQualification = new ArrayList<>();
    Button submit_btn;
    ImageView add_people_img;
    ImageView people_img_view;
    /**
     * Absolute path of the compressed photo. "" means no photo, which blocks updateCert; the
     * long-press delete resets it to "".
     */
    String str_submit_file = "";
    private AlertDialog progressDialog;
    String mFilePath = "";
    String filedir = "";
    /**
     * Target file for the camera, at mFilePath inside filedir; set up by setFile.
     */
    File temp_file;
    /**
     * The same name serves as the camera target and as the output name handed to ZipImage, so
     * every capture and every compression reuses one path.
     */
    static String saveImgName = "tem_cert_people.jpg";
    SharedPreferences sharedPreferences2;
    RequestOptions requestOptions = new RequestOptions();
    TextView name;
    TextView idcard;
    String peoplename = "";
    TextView cert_no;
    String peopleIdcardNubmer = "";
    List<MergePeopleBean> allCertList = new ArrayList<>();
    /**
     * The existing certificates that have a non-empty certname. getCertList fills it
     * asynchronously, and it stays empty until that request succeeds.
     */
    List<MergePeopleBean> certList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read first because initView writes them into the name and ID fields and
        // getCertList sends them. Both option lists are filled before initView so the adapters see
        // their items, and setFile runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleinfo_edit);
        // If an extra is absent, getStringExtra returns null, which replaces the "" default.
        peoplename = getIntent().getStringExtra("name");
        peopleIdcardNubmer = getIntent().getStringExtra("idcardNubmer");
        sharedPreferences2 = getSharedPreferences("ImagePaths", MODE_PRIVATE);
        setJobArray();
        setLevelArray();
        getDate();
        initView();
        setFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 获取当前日期
     */
    private void getDate() {
        // Calendar.MONTH is zero-based, so month holds 0 for the first month.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR); // 获取年
        month = cal.get(Calendar.MONTH); // 获取月
        day = cal.get(Calendar.DAY_OF_MONTH);// 获取日
    }

    private void initView() {
        submit_btn = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        idcard = findViewById(R.id.idcard);
        cert_no = findViewById(R.id.cert_no);
        deadline = findViewById(R.id.deadline);
        startline = findViewById(R.id.startline);
        organization = findViewById(R.id.organization);
        rules = findViewById(R.id.rules);
        jobQualificationLevel = findViewById(R.id.jobQualificationLevel);
        jobQualification = findViewById(R.id.jobQualification);
        name.setText(peoplename);
        idcard.setText(peopleIdcardNubmer);
        // Starts the certificate-list request. Its reply arrives later, after the listeners below
        // are in place.
        getCertList();
        // 设置职务等级spinner
        jobQualificationLevel.setAdapter(new MySpinnerAdapter(EditCertActivity.this, arry_levle));
        jobQualificationLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the list index, so position 4 stores id "999" and position 0
                // stores "0".
                str_job_level = arry_levle.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 设置职务spinner
        jobQualification.setAdapter(new MySpinnerAdapter(EditCertActivity.this, arry_jobQualification));
        jobQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the value text rather than the id, so position 10 stores "普通船员".
                str_job = arry_jobQualification.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //证书有效期
        deadline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The chosen Date is formatted as yyyy-MM-dd and written into the TextView. That
                // text is the only copy kept, and updateCert reads it back from there.
                new TimePickerBuilder(EditCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = simpleDateFormat.format(date);
                        deadline.setText(format);
                    }
                }).build()
                        .show();
            }
        });

        //签发时间
        startline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                new TimePickerBuilder(EditCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = simpleDateFormat.format(date);
                        startline.setText(format);
                    }
                }).build()
                        .show();
            }
        });
        // 返回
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

        add_people_img = findViewById(R.id.people_img);
        add_people_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 0 starts the camera with request code 1001 and item 1 opens the gallery
                // with 1002. onActivityResult branches on these same codes.
                new AlertDialog.Builder(EditCertActivity.this)
                        .setItems(new String[]{"拍摄照片", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        takePhoto(1001);
                                        break;
                                    case 1:
                                        getPhotoFromAlbum(1002);
                                        break;
                                }
                            }
                        }).show();
            }
        });

        people_img_view = findViewById(R.id.people_img_view);
        //点击查看大图
        people_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This view is only visible after a photo has loaded, so str_submit_file holds a
                // path here.
                Utils.viewBigImgDialog(EditCertActivity.this, str_submit_file);
            }
        });
        //长按删除图片
        people_img_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                warningDialog("是否要删除该图片？", new EditSpecialCertActivity.MyOnclickListener() {
                    @Override
                    public void conformClick() {
                        // Clearing the path makes updateCert refuse again until a new photo is
                        // added, and the swapped visibility brings back the add button.
                        str_submit_file = "";
                        people_img_view.setVisibility(View.GONE);
                        add_people_img.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void cancleClick() {

                    }
                });
                // Returning true consumes the long press, so the click handler does not also open
                // the large image.
                return true;
            }
        });

        // Not cancelable. The compression callbacks in onActivityResult show and dismiss it.
        progressDialog = new AlertDialog.Builder(EditCertActivity.this)
                .setCancelable(false)
                .setTitle(DialogTextUtils.uploadMessage)
                .setView(new ProgressBar(EditCertActivity.this))
                .create();

        //图片缓存后得刷新加载
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with one errorDialog. Only
     * when every check passes does it build a CerInfoBean and send it.
     */
    public void updateCert() {

        if (idcard.getText().toString().length() == 0) {
            errorDialog("请填写身份证号");
            return;
        }
        if (!IdcardUtil.isIdcard(idcard.getText().toString())) {
            errorDialog("请填写有效的身份证号");
            return;
        }
        if (name.getText().toString().length() == 0) {
            errorDialog("请填写姓名");
            return;
        }
        // Position 0 of the job list carries the value "请选择", so leaving the spinner there is
        // refused.
        if (str_job.length() == 0 || str_job.equals("请选择")) {
            errorDialog("请选择职务");
            return;
        }
        // 职务等级保存的是id，"0"对应"请选择"
        if (str_job_level.length() == 0 || str_job_level.equals("请选择") || str_job_level.equals("0")) {
            errorDialog("请选择职务等级");
            return;
        } else {

            // For example, level position 4 gives "999": with job "大副" the submit is refused,
            // while with job "普通船员" it continues.
            if (!str_job.equals("普通船员") && str_job_level.equals("999")) {
                errorDialog("请选择职务等级");
                return;
            }

        }

        //获取当前日期
        String nowDate = "";
        // MONTH is zero-based, hence the +1. The parts are not zero-padded, so the seventh month's
        // fifth day gives year-7-5, while the pickers write yyyy-MM-dd.
        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        int curMonth = cal.get(Calendar.MONTH) + 1;
        int curDay = cal.get(Calendar.DAY_OF_MONTH);
        nowDate = curYear + "-" + curMonth + "-" + curDay;
        //证书有效期截止日期
        if (Utils.compare_date(deadline.getText().toString(), nowDate) == 1) {
            // The submit is refused when compare_date(deadline, today) returns 1. The deadline
            // text, even if empty, is passed as it stands.
            errorDialog("证书有效期截止时间小于当前时间");
            return;
        }
        //签证时间
        if (Utils.compare_date(startline.getText().toString(), deadline.getText().toString()) == 0) {
            // Only a return of 0 from compare_date(start, deadline) blocks the submit here; any
            // other value passes.
            errorDialog("证书有效期截止时间小于证书签发时间");
            return;
        }

        if (organization.getText().toString().length() == 0) {
            errorDialog("请填写签证机构");
            return;
        }
        if (rules.getText().toString().length() == 0) {
            errorDialog("请填写适用项目");
            return;
        }
        if ("".equals(str_submit_file)) {
            errorDialog("请添加适任证书照片（带人脸界面）");
            return;
        }

        //新增证书信息数据封装
        CerInfoBean cerInfoBean = new CerInfoBean();
        // Every value is read from the current TextView texts and the two selection fields at the
        // moment of submitting.
        cerInfoBean.setIdnumber(idcard.getText().toString());
        cerInfoBean.setAccount(MyApplication.account);//（账号）
        cerInfoBean.setCerfacepicfile(str_submit_file);
        cerInfoBean.setCertname(name.getText().toString());//（姓名）
        cerInfoBean.setCertnumber(idcard.getText().toString());
        cerInfoBean.setCertjobqualification(str_job);//（证书名称）
        cerInfoBean.setCertdeadline(deadline.getText().toString());//（截止日期）
        cerInfoBean.setPostleve(str_job_level);//（等级）
        cerInfoBean.setCertapplicablerules(rules.getText().toString());//（适用项目）
        cerInfoBean.setOrganization(organization.getText().toString());

        cerInfoBean.setCertstarttime(startline.getText().toString());//（签发时间）

        Log.d(TAG, cerInfoBean.toString());
        // The request runs asynchronously, and its reply is handled by the listener wrapped in
        // OnSuccessAndFaultSub together with this activity.
        ImageSubscribe.certQualificationsSubmitCheck(cerInfoBean, EditCertActivity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // "data" is unused, so a reply without it still reaches the success or the
                    // error branch. A reply missing "success" or "msg" lands in the catch.
                    String data = resultObject.optString("data");

                    if (resultObject.getBoolean("success")) {
                        // An empty PeopleBean is posted on the default EventBus, so any subscriber
                        // registered for that type is told a certificate was submitted.
                        EventBus.getDefault().post(new PeopleBean());
                        successDialog(cerInfoBean);
                    } else {
                        if (resultObject.getString("msg") != null) {
                            errorDialog(resultObject.getString("msg"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or lacks "success" or "msg"; the user
                    // sees a generic failure.
                    errorDialog("提交失败");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // Network or server failures show the message supplied by the wrapper.
                errorDialog(errorMsg);
            }
        }, this));


    }

    /**
     * Builds a fresh error dialog into the shared field. Its confirm button only dismisses it, so
     * the form stays open for correction.
     */
    public void errorDialog(String text) {
        //错误提示
        dialog = new SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText(text)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                })
                .build();

        // Skips showing when the activity is finishing, so a late network callback after the
        // screen closes shows nothing.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }


    /**
     * Chooses the message by checking certList for an entry whose postlevel equals the submitted
     * level id and whose certjobqualification equals the submitted job text.
     */
    public void successDialog(CerInfoBean cerInfoBean) {

        //根据职务,职务等级判断证书是否存在
        int grade = 0;
        for (int i = 0; i < certList.size(); i++) {

            // For example, an existing certificate with postlevel "2" and job "大副", matched
            // against a submit with level id "2" and job "大副", sets grade to 1 and shows the
            // "updated" text. If certList is still empty, the "new" text is always shown.
            if (certList.get(i).getPostlevel().equals(cerInfoBean.getPostleve()) && certList.get(i).getCertjobqualification().equals(cerInfoBean.getCertjobqualification())) {
                grade = 1;
                break;
            }
        }
        String text = (grade > 0) ? "您更新的证书正在审核中" : "您新增的证书正在审核中";

        //成功提示
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setTitleText("提交成功")
                .setContentText(text)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        // Confirming closes the screen, because the submit has already been
                        // accepted.
                        finish();
                    }
                })
                .build();
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    public void setLevelArray() {
        // Clearing first keeps a second call from duplicating the options.
        arry_levle.clear();
        // 设置下拉框选项文字
        BaseItem item0 = new BaseItem();
        item0.setId("0");
        item0.setValue("请选择");
        BaseItem item1 = new BaseItem();
        item1.setId("1");
        item1.setValue("一类");
        BaseItem item2 = new BaseItem();
        item2.setId("2");
        item2.setValue("二类");
        BaseItem item3 = new BaseItem();
        item3.setId("3");
        item3.setValue("三类");
        BaseItem item4 = new BaseItem();
        // "暂无" carries id "999", which updateCert accepts only for the job "普通船员".
        item4.setId("999");
        item4.setValue("暂无");
        arry_levle.add(item0);
        arry_levle.add(item1);
        arry_levle.add(item2);
        arry_levle.add(item3);
        arry_levle.add(item4);
    }

    public void setJobArray() {
        // Ids run from 0 to 11, but only the value text of the chosen item is used later, so the
        // texts must match what updateCert and the server compare against.
        arry_jobQualification.clear();
        // 设置下拉框选项文字
        BaseItem item0 = new BaseItem();
        item0.setId("0");
        item0.setValue("请选择");

        BaseItem item1 = new BaseItem();
        item1.setId("1");
        item1.setValue("大副");

        BaseItem item2 = new BaseItem();
        item2.setId("2");
        item2.setValue("二副");

        BaseItem item3 = new BaseItem();
        item3.setId("3");
        item3.setValue("三副");

        BaseItem item4 = new BaseItem();
        item4.setId("4");
        item4.setValue("驾驶员");

        BaseItem item5 = new BaseItem();
        item5.setId("5");
        item5.setValue("轮机长");

        BaseItem item6 = new BaseItem();
        item6.setId("6");
        item6.setValue("大管轮");

        BaseItem item7 = new BaseItem();
        item7.setId("7");
        item7.setValue("二管轮");

        BaseItem item8 = new BaseItem();
        item8.setId("8");
        item8.setValue("三管轮");

        BaseItem item9 = new BaseItem();
        item9.setId("9");
        item9.setValue("轮机员");

        BaseItem item10 = new BaseItem();
        item10.setId("10");
        // This text is matched exactly in updateCert to allow the "999" level.
        item10.setValue("普通船员");

        BaseItem item11 = new BaseItem();
        item11.setId("11");
        item11.setValue("船长");

        arry_jobQualification.add(item0);
        arry_jobQualification.add(item1);
        arry_jobQualification.add(item2);
        arry_jobQualification.add(item3);
        arry_jobQualification.add(item4);
        arry_jobQualification.add(item5);
        arry_jobQualification.add(item6);
        arry_jobQualification.add(item7);
        arry_jobQualification.add(item8);
        arry_jobQualification.add(item9);
        arry_jobQualification.add(item10);
        arry_jobQualification.add(item11);
    }

    /**
     * 初始路径
     */
    private void setFile() {
        // Removes the register directory on external storage, takes the save directory from
        // FileUtil, and deletes any leftover temp file. A file from an earlier session therefore
        // cannot pass the existence check in onActivityResult.
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/register", EditCertActivity.this);
        filedir = FileUtil.setSaveFile();
        mFilePath = filedir + "/" + saveImgName;
        temp_file = new File(mFilePath);//临时图片文件
        if (temp_file.exists()) {
            temp_file.delete();
        }
    }

    /**
     * 打开摄像头
     *
     * @param requestCode
     */
    private void takePhoto(int requestCode) {
        // Only code 1001 launches the camera; any other code does nothing.
        if (requestCode == 1001) {
            File temp = temp_file;
            if (temp.exists()) {
                temp.delete();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//小于7.0
                // Below API 24 a plain file URI is handed to the camera app.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
            } else {
                //临时添加一个拍照权限
                Uri contentUri = FileProvider.getUriForFile(EditCertActivity.this, getPackageName() + ".provider", temp_file);
                // From API 24, passing a file URI to another app throws FileUriExposedException,
                // so a FileProvider content URI is used instead. Its authority, package name plus
                // ".provider", must match a provider declared for this app, and the read grant
                // lets the camera app open the URI.
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
            startActivityForResult(openCameraIntent, requestCode);
        }
    }

    /**
     * 打开相册
     *
     * @param requestCode
     */
    private void getPhotoFromAlbum(int requestCode) {
        // ACTION_PICK on the external images collection returns the chosen item's content URI in
        // the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted. The camera branch decides by whether the file exists, and
        // the gallery branch by whether data and its URI are non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {//相机
            // A cancelled camera leaves no file, since takePhoto removed the old one, so nothing is
            // loaded.
            if (!temp_file.exists()) {//如果文件不存在，返回
                return;
            }
            Log.e(TAG, "地址     " + temp_file);

            // Compresses the captured file into filedir under saveImgName. startZip shows the
            // progress dialog, and both zipSuccess and zipError dismiss it.
            ImageUtil.ZipImage(500, temp_file, EditCertActivity.this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(File file) {
                    Log.e(TAG, "图片地址     " + file.getAbsolutePath());
                    //关闭加载动画
                    progressDialog.dismiss();
                    // Only a successful compression sets the submit path and swaps the add button
                    // for the preview.
                    str_submit_file = file.getAbsolutePath();
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    // Loading through the application context ties the Glide request to the app
                    // rather than this activity's lifecycle.
                    Glide.with(getApplicationContext())
                            .load(file)
                            .apply(requestOptions)
                            .into(people_img_view);
                }

                @Override
                public void zipError() {
                    progressDialog.dismiss();
                }
            });
        } else if (requestCode == 1002) {//相册
            // A cancelled pick returns no data, and the current photo is kept.
            if (data == null) {
                return;
            }
            Uri mPicUri = data.getData();
            if (mPicUri == null) {
                return;
            }
            // The content URI is turned into a file path because this ZipImage call takes a path
            // string, not a File.
            String path = ImageUtil.getRealPathFromURI(EditCertActivity.this, mPicUri);
            Log.e(TAG, "地址     " + path);
            ImageUtil.ZipImage(500, path, EditCertActivity.this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(File file) {
                    progressDialog.dismiss();
                    Log.e(TAG, "图片地址     " + file.getAbsolutePath());
                    str_submit_file = file.getAbsolutePath();
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(file)
                            .apply(requestOptions)
                            .into(people_img_view);
                }

                @Override
                public void zipError() {
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * 警告弹窗提示
     *
     * @param text
     */
    void warningDialog(String text, EditSpecialCertActivity.MyOnclickListener myOnclickListener) {
        //警告提示
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(text)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        // The dialog is dismissed before the caller's callback runs, so the
                        // callback can change the views freely.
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


    /**
     * A two-callback shape for confirm and cancel.
     */
    interface MyOnclickListener {
        void conformClick();

        void cancleClick();
    }

    /**
     * app获取当前id所有证书信息，判断更新逻辑
     */
    public void getCertList() {
        // This local PeopleBean shadows the field, and the request carries only the name and the
        // ID number from the extras.
        PeopleBean peopleBean = new PeopleBean();
        peopleBean.setName(peoplename);
        peopleBean.setIdNumber(peopleIdcardNubmer);

        CheckSubscribe.getCertList(peopleBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // "data" is read before "success" is checked. If it is missing or not an
                    // array, a JSONException is caught, certList keeps its earlier contents, and
                    // no reminder is shown.
                    String data = resultObject.getJSONArray("data").toString();
                    if (resultObject.getBoolean("success")) {
                        Type type = new TypeToken<List<MergePeopleBean>>() {
                        }.getType();
                        // Gson parses the array into MergePeopleBean objects using the TypeToken's
                        // generic list type.
                        allCertList = new Gson().fromJson(data, type);
                        // Rebuilt from scratch, so repeated replies do not pile up entries.
                        certList = new ArrayList<>();
                        for (int i = 0; i < allCertList.size(); i++) {
                            // equals is called on the literal first, so a null certname yields
                            // false there without throwing, and the null check then excludes it.
                            if ((!"".equals(allCertList.get(i).getCertname()) && allCertList.get(i).getCertname() != null)) {
                                certList.add(allCertList.get(i));
                            }
                        }

                        // The reminder to copy the certificate exactly appears only after a
                        // successful load.
                        Utils.fillCertInfoDialog(EditCertActivity.this, "请严格按照适任证书上的内容进行填报，否则将影响证书审核的结果！", null);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, this));
    }

    /**
     * Static so it can be called from any listener. It hides the soft keyboard for the clicked
     * view's window before a picker opens, and does nothing if no InputMethodManager is returned.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
