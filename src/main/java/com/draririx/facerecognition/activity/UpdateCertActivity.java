/*
 * Shows an edit form for a person's competency certificate, prefilled from the MergePeopleBean
 * passed in the intent under "peopleInfo". The user picks a job and a job level from fixed spinner
 * lists, picks issue and expiry dates, attaches a photo, and then submits through
 * ImageSubscribe.certQualificationsSubmitCheck. The photo flow runs through setFile, which
 * prepares temp_file, then takePhoto or getPhotoFromAlbum, which start activities with request
 * codes 1001 or 1002. onActivityResult then compresses the image and stores its path in
 * str_submit_file, which updateCert requires. All three dialog helpers share the single dialog
 * field, and each confirm button dismisses whatever dialog that field holds when clicked.
 */
package com.draririx.facerecognition.activity;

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
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.DialogTextUtils;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.IdcardUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCertActivity extends BaseActivity {

    ImageView btn_back;
    ImageView add_people_img;

    Spinner jobQualificationLevel;
    Spinner jobQualification;

    /**
     * Holds the job text currently chosen in the jobQualification spinner. Its initial value comes
     * from initData, and updateCert checks it against the placeholder text and against "普通船员".
     */
    String str_job = "";//职务
    /**
     * Holds the id, not the display text, of the chosen level item. "0" is the placeholder's id
     * and "999" is the id of "暂无".
     */
    String str_job_level = "";//职务等级

    TextView name;
    TextView idcard;
    TextView cert_no;
    TextView deadline;//有效期
    TextView organization;//签证机构
    TextView rules;//适用项目
    TextView startline;//起始时间
    Button submit_btn;
    private String TAG = "ViewCertInfoActivity";
    ImageView people_img_view;
    TextView title;
    private Boolean updateFlag = false;
    /**
     * Shared by errorDialog, successDialog and warningDialog. Each helper overwrites it, so a
     * confirm callback dismisses the most recently built dialog.
     */
    private SmileDialog dialog;
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    String oldCertDeadline = "";

    List<BaseItem> arry_levle = new ArrayList<>();
    List<BaseItem> arry_jobQualification = new ArrayList<>();

    /**
     * Absolute path of the compressed photo, or "" when there is none. updateCert refuses to
     * submit while it is "", and the long-press delete resets it to "".
     */
    String str_submit_file = ""; //上传的文件


    /**
     * The same file name is used both for the camera capture target and for the compressed output
     * handed to ImageUtil.ZipImage.
     */
    static String saveImgName = "tem_cert_people.jpg";

    String mFilePath = "";
    String filedir = "";
    File temp_file;
    private AlertDialog progressDialog;

    /**
     * Configured in initView to skip Glide's memory cache and use no disk cache. The compressed
     * image is written to the same directory and name each time, so a reload of that reused path
     * is read fresh instead of coming from a cache.
     */
    RequestOptions requestOptions = new RequestOptions();
    String faceInfo;
    SharedPreferences sharedPreferences2;


    String peoplename = "";
    String peopleIdcardNubmer = "";
    List<MergePeopleBean> allCertList = new ArrayList<>();
    List<MergePeopleBean> certList = new ArrayList<>();
    MergePeopleBean peopleBean = new MergePeopleBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. The two arrays must be filled before initView builds
        // the spinner adapters from them, and initView must find the views before initData writes
        // into them. setFile sets temp_file, which takePhoto and onActivityResult dereference
        // later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peopleinfo_update);
        peopleBean = (MergePeopleBean) getIntent().getSerializableExtra("peopleInfo");
        setJobArray();
        setLevelArray();
        getDate();
        initView();
        initData();
        setFile();
    }

    /**
     * Copies the passed-in record into the form. The level spinner is matched by item id, while
     * the job spinner is matched by display value, because peopleBean stores the level as an id
     * and the job as text.
     */
    private void initData() {
        name.setText(peopleBean.getName());
        idcard.setText(peopleBean.getIdNumber());

        str_job_level = peopleBean.getPostlevel();
        // Stops at the first id match. If nothing matches, the spinner stays on position 0, but
        // str_job_level keeps the record's value until a selection callback replaces it.
        for (int i = 0; i < arry_levle.size(); i++) {
            if (str_job_level.equals(arry_levle.get(i).getId())) {
                jobQualificationLevel.setSelection(i, true);
                break;
            }
        }
        str_job = peopleBean.getCertjobqualification();
        // This loop has no break, so the last matching value would win. The job values in
        // setJobArray are all distinct, so at most one position matches.
        for (int i = 0; i < arry_jobQualification.size(); i++) {
            if (str_job.equals(arry_jobQualification.get(i).getValue())) {
                jobQualification.setSelection(i, true);
            }
        }

        deadline.setText(peopleBean.getCertdeadline());
        organization.setText(peopleBean.getOrganization());
        rules.setText(peopleBean.getCertapplicablerules());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getDate() {
        // Fills the year, month and day fields with today's date. updateCert does not use these
        // fields, because it declares its own locals with the same names.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    private void initView() {
        title = findViewById(R.id.title);
        title.setText("更新适任证书");

        submit_btn = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        idcard = findViewById(R.id.idcard);
        cert_no = findViewById(R.id.cert_no);
        deadline = findViewById(R.id.deadline);
        startline = findViewById(R.id.startline);
        organization = findViewById(R.id.organization);
        rules = findViewById(R.id.rules);

        //职务等级及职务
        jobQualificationLevel = findViewById(R.id.jobQualificationLevel);
        jobQualification = findViewById(R.id.jobQualification);

        // The listeners below keep str_job_level and str_job in step with the spinners. Position
        // indexes map straight into the same lists that back the adapters.
        jobQualificationLevel.setAdapter(new MySpinnerAdapter(this, arry_levle));
        jobQualificationLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_job_level = arry_levle.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        jobQualification.setAdapter(new MySpinnerAdapter(this, arry_jobQualification));
        jobQualification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_job = arry_jobQualification.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both date pickers format the chosen date as yyyy-MM-dd with zero padding, and that text
        // is what updateCert later passes to Utils.compare_date.
        deadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerBuilder(UpdateCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        deadline.setText(sdf.format(date));
                    }
                })
                        .build()
                        .show();
            }
        });
        startline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerBuilder(UpdateCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        startline.setText(sdf.format(date));
                    }
                })
                        .build()
                        .show();
            }
        });
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateCertActivity.this.finish();
            }
        });

        //提交
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCert();
            }
        });

        add_people_img = findViewById(R.id.people_img);
        // Offers a choice of "拍摄照片" (which 0 maps to the camera with request code 1001) or "从相册选择"
        // (which 1 maps to the gallery with request code 1002). Those codes are what
        // onActivityResult branches on.
        add_people_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateCertActivity.this);
                String[] arrays = {"拍摄照片", "从相册选择"};
                alertDialog.setItems(arrays, new DialogInterface.OnClickListener() {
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
        people_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the large preview with the current photo path.
                Utils.viewBigImgDialog(UpdateCertActivity.this, str_submit_file);
            }
        });

        people_img_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener type comes from EditSpecialCertActivity, because warningDialog
                // takes that interface rather than the nested one declared at the end of this
                // class.
                warningDialog("是否要删除该图片？", new EditSpecialCertActivity.MyOnclickListener() {
                    @Override
                    public void conformClick() {
                        // Clearing the path brings back the add button and makes updateCert refuse
                        // to submit until a new photo is attached.
                        str_submit_file = "";
                        people_img_view.setVisibility(View.GONE);
                        add_people_img.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void cancleClick() {
                    }
                });
                // Returning true consumes the long press, so the click listener's preview does not
                // also open.
                return true;
            }
        });

        //进度条
        this.progressDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(DialogTextUtils.uploadMessage)
                .setView(new ProgressBar(this)).create();
        requestOptions.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * Validates the form in a fixed order and stops at the first failure, showing that failure's
     * message in errorDialog. Only when every check passes does it build a CerInfoBean and submit
     * it. The result arrives asynchronously through OnSuccessAndFaultSub.
     */
    public void updateCert() {
        //身份证号
        if (!(idcard.getText().toString().length() != 0)) {
            errorDialog("请填写身份证号");
            return;
        } else {
            if (!IdcardUtil.isIdcard(idcard.getText().toString())) {
                errorDialog("请填写有效的身份证号");
                return;
            }
        }

        //上传姓名
        if (!(name.getText().toString().length() != 0)) {
            errorDialog("请填写姓名");
            return;
        }

        //职务
        if (!(str_job.length() != 0 && !str_job.equals("请选择"))) {
            errorDialog("请选择职务");
            return;
        }
        //职务等级（"0" 为“请选择”项的 id）
        if (!(str_job_level.length() != 0 && !str_job_level.equals("请选择") && !str_job_level.equals("0"))) {
            errorDialog("请选择职务等级");
            return;
        }

        //非普通船员必须选择职务等级
        if (!str_job.equals("普通船员") && str_job_level.equals("999")) {
            errorDialog("请选择职务等级");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so the +1 turns index 2 into 3. Month and day are not
        // zero-padded, unlike the picker's yyyy-MM-dd text.
        String time = year+"-"+(month+1)+"-"+day;
        //适任证书有效期截至时间
        if (Utils.compare_date(deadline.getText().toString(), time) == 1) {
            errorDialog("证书有效期截止时间小于当前时间");
            return;
        }
        //适任证书签发时间
        if(Utils.compare_date(startline.getText().toString(), deadline.getText().toString()) == 0) {
            errorDialog("证书有效期截止时间小于证书签发时间");
            return;
        }

        //签发机构
        if (!(organization.getText().toString().length() != 0)) {
            errorDialog("请填写签证机构");
            return;
        }
        //适用项目
        if (!(rules.getText().toString().length() != 0)) {
            errorDialog("请填写适用项目");
            return;
        }
        //上传图片
        if ("".equals(str_submit_file)) {
            errorDialog("请添加适任证书照片（带人脸界面）");
            return;
        }

        CerInfoBean certInfo = new CerInfoBean();
        certInfo.setIdnumber(idcard.getText().toString());
        certInfo.setAccount(MyApplication.account);
        certInfo.setCerfacepicfile(str_submit_file);
        certInfo.setCertname(name.getText().toString());
        // The certificate number is filled from the same ID-card text as the ID number.
        certInfo.setCertnumber(idcard.getText().toString());
        certInfo.setCertjobqualification(str_job);
        certInfo.setCertdeadline(deadline.getText().toString());
        certInfo.setPostleve(str_job_level);
        certInfo.setCertapplicablerules(rules.getText().toString());
        certInfo.setOrganization(organization.getText().toString());
        certInfo.setCertstarttime(startline.getText().toString());
        Log.d(TAG, certInfo.toString());
        // The activity is passed both as the request's context and to OnSuccessAndFaultSub.
        // onSuccess receives the raw response body as a JSON string.
        ImageSubscribe.certQualificationsSubmitCheck(certInfo, this,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // "data" is unused, so a reply without it still gets its dialog. A
                            // reply missing "success" or "msg" lands in the catch block's dialog.
                            String data = jsonObject.optString("data");
                            // On success, a new empty PeopleBean is posted on the default EventBus
                            // before the success dialog is shown. Confirming that dialog finishes
                            // the activity.
                            if (jsonObject.getBoolean("success")) {
                                EventBus.getDefault().post(new PeopleBean());
                                successDialog(certInfo);
                            }else{
                                String msg = jsonObject.getString("msg");
                                if(msg!=null){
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
                        // Network or server faults show the message supplied by
                        // OnSuccessAndFaultSub as is.
                        errorDialog(errorMsg);
                    }
                }, this));
    }

    /**
     * Builds an error dialog whose only button just dismisses it. It is shown only while the
     * activity is not finishing, so a late network callback after finish() does not try to show
     * it.
     */
    public void errorDialog(String content) {
        dialog = new SmileDialogBuilder(UpdateCertActivity.this, SmileDialogType.ERROR)
                .setContentText(content)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                })
                .build();
        if (!UpdateCertActivity.this.isFinishing() && dialog != null) {
            dialog.show();
        }

    }

    /**
     * Confirming this dialog dismisses it and then closes the activity, which returns the user to
     * the previous screen only after a successful submit.
     */
    public void successDialog(CerInfoBean certInfoBean) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setTitleText("提交成功")
                .setContentText("")
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        UpdateCertActivity.this.finish();
                    }
                })
                .build();
        if (!UpdateCertActivity.this.isFinishing() && dialog != null) {
            dialog.show();
        }

    }

    //设置职务等级信息
    public void setLevelArray() {
        // Clears the list first so that repeated calls do not duplicate entries. The list order
        // defines the spinner positions: 0 is the placeholder "请选择", 1 to 3 are the classes, and 4
        // is "暂无" with id "999".
        arry_levle.clear();
        BaseItem baseItem = new BaseItem();
        baseItem.setId("0");
        baseItem.setValue("请选择");

        BaseItem baseItem2 = new BaseItem();
        baseItem2.setId("1");
        baseItem2.setValue("一类");

        BaseItem baseItem3 = new BaseItem();
        baseItem3.setId("2");
        baseItem3.setValue("二类");

        BaseItem baseItem4 = new BaseItem();
        baseItem4.setId("3");
        baseItem4.setValue("三类");

        BaseItem baseItem5 = new BaseItem();
        baseItem5.setId("999");
        baseItem5.setValue("暂无");
        arry_levle.add(baseItem);
        arry_levle.add(baseItem2);
        arry_levle.add(baseItem3);
        arry_levle.add(baseItem4);
        arry_levle.add(baseItem5);
    }

    //设置职务信息
    public void setJobArray() {
        // Holds twelve entries, with the placeholder at position 0. Ids run from "0" to "11" in
        // list order, but the rest of the class reads only the values of these entries.
        arry_jobQualification.clear();
        BaseItem baseItem = new BaseItem();
        baseItem.setId("0");
        baseItem.setValue("请选择");

        BaseItem baseItem2 = new BaseItem();
        baseItem2.setId("1");
        baseItem2.setValue("大副");

        BaseItem baseItem3 = new BaseItem();
        baseItem3.setId("2");
        baseItem3.setValue("二副");

        BaseItem baseItem4 = new BaseItem();
        baseItem4.setId("3");
        baseItem4.setValue("三副");

        BaseItem baseItem5 = new BaseItem();
        baseItem5.setId("4");
        baseItem5.setValue("驾驶员");

        BaseItem baseItem6 = new BaseItem();
        baseItem6.setId("5");
        baseItem6.setValue("轮机长");

        BaseItem baseItem7 = new BaseItem();
        baseItem7.setId("6");
        baseItem7.setValue("大管轮");

        BaseItem baseItem8 = new BaseItem();
        baseItem8.setId("7");
        baseItem8.setValue("二管轮");

        BaseItem baseItem9 = new BaseItem();
        baseItem9.setId("8");
        baseItem9.setValue("三管轮");

        BaseItem baseItem10 = new BaseItem();
        baseItem10.setId("9");
        baseItem10.setValue("轮机员");

        BaseItem baseItem11 = new BaseItem();
        baseItem11.setId("10");
        baseItem11.setValue("普通船员");

        BaseItem baseItem12 = new BaseItem();
        baseItem12.setId("11");
        baseItem12.setValue("船长");

        arry_jobQualification.add(baseItem);
        arry_jobQualification.add(baseItem2);
        arry_jobQualification.add(baseItem3);
        arry_jobQualification.add(baseItem4);
        arry_jobQualification.add(baseItem5);
        arry_jobQualification.add(baseItem6);
        arry_jobQualification.add(baseItem7);
        arry_jobQualification.add(baseItem8);
        arry_jobQualification.add(baseItem9);
        arry_jobQualification.add(baseItem10);
        arry_jobQualification.add(baseItem11);
        arry_jobQualification.add(baseItem12);
    }

    private void setFile() {
        //设置文件的存储路径
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/register", this);//删除文件夹
        filedir = FileUtil.setSaveFile();//新建文件夹
        mFilePath = filedir + "/" + saveImgName;
        temp_file = new File(mFilePath);
        // Removes a leftover capture so that a fresh session does not pick up an old photo.
        if (temp_file.exists()) {
            temp_file.delete();//删除文件
        }
    }

    private void takePhoto(int requestCode) {
        // Acts only for code 1001. Any other code starts nothing.
        if (requestCode == 1001) {
            //用于保存调用相机拍照后所生成的文件
            File file = temp_file;
            // The old file is deleted before the camera launches, so that onActivityResult's
            // exists check tells whether the camera actually wrote a new image.
            if (file.exists()) {
                file.delete();
            }
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            //判断版本  如果在Android7.0以上,使用FileProvider获取Uri
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //指定调用相机拍照后照片的储存路径
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                Uri uriForFile = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            }
            startActivityForResult(intentFromCapture, requestCode);
        }
    }

    /**
     * 从相册获取
     */
    private void getPhotoFromAlbum(int requestCode) {
        // Asks for an image from the external images collection. The chosen item's URI comes back
        // in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. For the camera, whether temp_file exists is what decides
        // whether a photo was taken.
        if (1001 == requestCode) {
            //判断文件是否存在
            if (!temp_file.exists()) {
                return;
            }
            Log.e(TAG, "地址     " + temp_file.toString());
            //压缩图片
            ImageUtil.ZipImage(500, temp_file, this, filedir, saveImgName,
                    new ImageUtil.ZipPicListener() {
                        @Override
                        public void startZip() {
                            progressDialog.show();
                        }

                        @Override
                        public void zipSuccess(File zipFile) {

                            Log.e(TAG, "图片地址     " + zipFile.getAbsolutePath());
                            progressDialog.dismiss();
                            str_submit_file = zipFile.getAbsolutePath();
                            people_img_view.setVisibility(View.VISIBLE);
                            add_people_img.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(zipFile).apply(requestOptions).into(people_img_view);

                        }

                        @Override
                        public void zipError() {
                            progressDialog.dismiss();
                        }
                    });
        } else if (1002 == requestCode) {
            // If the user backs out of the gallery, there is no result intent or URI, and the
            // method returns without changing the current photo.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();

            if (uri == null) {
                return;
            }
            // Converts the content URI to a file path, because this ZipImage overload takes a path
            // string rather than a File.
            String pathFromURI = ImageUtil.getRealPathFromURI(this, uri);
            Log.e(TAG, "地址     " + pathFromURI);
            //压缩图片
            ImageUtil.ZipImage(500, pathFromURI, this, filedir, saveImgName,
                    new ImageUtil.ZipPicListener() {
                        @Override
                        public void startZip() {
                            progressDialog.show();
                        }

                        @Override
                        public void zipSuccess(File zipFile) {
                            progressDialog.dismiss();
                            Log.e(TAG, "图片地址     " + zipFile.getAbsolutePath());
                            str_submit_file = zipFile.getAbsolutePath();
                            people_img_view.setVisibility(View.VISIBLE);
                            add_people_img.setVisibility(View.GONE);
                            Glide.with(getApplicationContext()).load(zipFile).apply(requestOptions).into(people_img_view);
                        }

                        @Override
                        public void zipError() {
                            progressDialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Builds a warning dialog with confirm and cancel buttons. Each button dismisses the shared
     * dialog before calling the matching method on the passed listener, so the listener runs after
     * the dialog is gone.
     */
    void warningDialog(String content, EditSpecialCertActivity.MyOnclickListener myOnclickListener) {

        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(content)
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

    /**
     * A package-private interface with two callbacks, one for confirm and one for cancel. It has
     * the same shape as the listener that warningDialog drives.
     */
    interface MyOnclickListener {
        void conformClick();

        void cancleClick();
    }
}
