/*
 * Lets the user fill in and submit a special training certificate for the person whose name and ID
 * number arrive in the launching Intent. onCreate builds the fixed list of applicable items, reads
 * today's date, wires the views (which also requests the person's existing certificates) and
 * prepares a temp image file. A photo from the camera or the album comes back through
 * onActivityResult and is compressed by ImageUtil into filedir under saveImgName. Its path goes
 * into str_submit_file, which updateCert checks and sends with the form fields in a
 * SpecialCerInfoBean. The error, success and warning dialogs all reassign the shared dialog field,
 * and each confirm button dismisses whatever that field holds when it is clicked.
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
import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SpecialCerInfoBean;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSpecialCertActivity extends BaseActivity{

    /**
     * After a photo is picked or deleted, add_people_img and people_img_view are toggled so that
     * only one of them is visible.
     */
    ImageView btn_back,add_people_img,people_img_view;
    Spinner rules;
    Button submit_btn;

    /**
     * Holds getValue() of the selected spinner item, i.e. its text, not its id; both "" and the
     * placeholder "请选择" are rejected by updateCert.
     */
    String str_rules = "";
    TextView name,idcard,cert_no,deadline,startline,organization;

    private String TAG = "ViewCertInfoActivity";

    private Boolean updateFlag = false;
    String oldCertDeadline = "";     // 原证书截至日期
    private int year;
    private int month;
    private int day;

    private Calendar cal;
    private PeopleBean peopleBean = new PeopleBean();
    /**
     * Backs the spinner, so a spinner position indexes this list directly; filled by getRulsArray
     * before initView builds the adapter.
     */
    List<BaseItem> arry_rules = new ArrayList<BaseItem>(); // 特殊适用项目

    String peoplename = "";
    String peopleIdcardNubmer = "";

    /**
     * Absolute path of the compressed photo; "" means no photo, which updateCert refuses, and a
     * long-press delete resets it to "".
     */
    String str_submit_file = ""; // 提交人员头像

    /**
     * Built in initView and shown only while ImageUtil compresses a picked photo.
     */
    private AlertDialog progressDialog; // 上传中弹框

    //图片资源
    static String saveImgName = "tem_special_people.jpg"; // 写真保存名称
    /**
     * The camera writes its capture here; setFile must have run before takePhoto, which
     * dereferences it.
     */
    File temp_file;     //图片文件
    String mFilePath = "";
    String filedir = "";

    SharedPreferences sharedPreferences2;
    /**
     * Configured in initView to skip memory and disk caches; every compressed photo is written
     * under the same saveImgName, so a cached load could show the previous picture.
     */
    RequestOptions requestOptions = new RequestOptions();

    /**
     * Shared by errorDialog, successDialog and warningDialog; each builder replaces it, and the
     * confirm listeners read it at click time.
     */
    private SmileDialog dialog;

    /**
     * Whole certificate list from the server; certList keeps only entries with a non-empty
     * specialshiptype. Until the reply arrives certList is empty, so successDialog reports a
     * submission as new.
     */
    List<MergePeopleBean> allCertList = new ArrayList<MergePeopleBean>();
    List<MergePeopleBean> certList = new ArrayList<MergePeopleBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, which shows them and sends them to getCertList;
        // getRulsArray must run before initView builds the spinner adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_peopleinfo_edit);
        peoplename = getIntent().getStringExtra("name");
        peopleIdcardNubmer = getIntent().getStringExtra("idcardNubmer");
        sharedPreferences2 = getSharedPreferences("ImagePaths", MODE_PRIVATE);
        getRulsArray();
        getDate();
        initView();
        setFile();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Calendar.MONTH is zero-based, so month holds 2 for March.
     */
    private void getDate(){
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);//获取年月日
        month = cal.get(Calendar.MONTH);//获取到的月份是从0开始计数
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    private void initView(){
        submit_btn = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        idcard = findViewById(R.id.idcard);
        cert_no = findViewById(R.id.cert_no);
        deadline = findViewById(R.id.deadline);
        startline = findViewById(R.id.startline);
        organization = findViewById(R.id.organization);
        rules = findViewById(R.id.rules); // 特殊项目适用

        name.setText(peoplename);
        idcard.setText(peopleIdcardNubmer);

        // Fires the asynchronous request before the adapter is set; certList is only replaced when
        // the reply arrives.
        getCertList();
        MySpinnerAdapter myAdapter = new MySpinnerAdapter(EditSpecialCertActivity.this,arry_rules);
        rules.setAdapter(myAdapter);
        // The position indexes arry_rules, so str_rules follows the spinner order built in
        // getRulsArray.
        rules.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_rules = arry_rules.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });

        // The picker writes yyyy-MM-dd with zero padding, e.g. month 3 becomes "03"; updateCert
        // compares this text with Utils.compare_date.
        deadline.setOnClickListener(new View.OnClickListener() {  // 证书截止日期
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard first so it does not cover the picker.
                hideKeyboard(view);
                new TimePickerBuilder(EditSpecialCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
                        deadline.setText(dateFormat.format(date));
                    }
                }).build().show();
            }
        });

        // Same picker flow as the deadline field, writing the issue date in the same yyyy-MM-dd
        // form.
        startline.setOnClickListener(new View.OnClickListener() {  // 证书签发日期
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                new TimePickerBuilder(EditSpecialCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        DateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
                        startline.setText(dateFormat.format(date));
                    }
                }).build().show();
            }
        });

        // back
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without submitting; nothing entered is kept.
                finish();
            }
        });

        // submit
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCert();
            }
        });

        // 添加个人写真
        add_people_img = findViewById(R.id.people_img);
        // Item index 0 starts the camera with request code 1001 and index 1 the album with 1002;
        // onActivityResult branches on the same two codes.
        add_people_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0://点击项目后的逻辑处理
                                takePhoto(1001);
                                break;
                            case 1:
                                getPhotoFromAlbum(1002);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(EditSpecialCertActivity.this)
                        .setItems(new String[]{"拍摄照片", "从相册选择"}, listener)
                        .show();
            }
        });

        // 查看头像
        people_img_view = findViewById(R.id.people_img_view);
        people_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-size view of the current compressed photo path.
                Utils.viewBigImgDialog(EditSpecialCertActivity.this,str_submit_file);
            }
        });
        // Confirming clears the path and swaps the views back, so updateCert refuses to submit
        // until a new photo is added; returning true consumes the long press so the click handler
        // does not also run.
        people_img_view.setOnLongClickListener(new View.OnLongClickListener() { // 长按删除当前头像
            @Override
            public boolean onLongClick(View v) {
                warningDialog("是否要删除该图片？", new EditSpecialCertActivity.MyOnclickListener() {
                    @Override
                    public void conformClick() {
                        str_submit_file = "";
                        people_img_view.setVisibility(View.GONE);
                        add_people_img.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void cancleClick() {

                    }
                });
                return true;
            }
        });

        // Not cancelable, so the user cannot close it while compression is running; the
        // ProgressBar is its only content.
        progressDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(DialogTextUtils.uploadMessage).setView(new ProgressBar(this)).create();
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    // 做一些必要性的检测
    public void updateCert(){
        // The checks run in order, and the first failure shows its message and stops the
        // submission.
        if(name.getText().toString().length() == 0){
            errorDialog("请填写姓名");
        } else if (idcard.getText().toString().length() == 0){
            errorDialog("请填写身份证号");
        } else if (!IdcardUtil.isIdcard(idcard.getText().toString())) {
            errorDialog("请填写有效的身份证号");
        } else {
            // Built without zero padding and with MONTH plus one: month index 2 and day 5 give the
            // month and day parts "3" and "5".
            Calendar cd = Calendar.getInstance();
            String currentDate = cd.get(Calendar.YEAR) + "-"
                    + (cd.get(Calendar.MONTH) + 1) + "-"
                    + cd.get(Calendar.DAY_OF_MONTH);
            // Only the returned codes are tested: 1 for the deadline against today, then 0 for the
            // start date against the deadline, each raise an error, and any other code passes.
            if(Utils.compare_date(deadline.getText().toString(),currentDate)==1){
                errorDialog("证书有效期截止时间小于当前时间");
            } else if (Utils.compare_date(startline.getText().toString(),deadline.getText().toString()) == 0) {
                errorDialog("证书有效期截止时间小于证书签发时间");
            } else if ("".equals(str_rules) || "请选择".equals(str_rules)) {
                errorDialog("请选择适用项目");
            }else if ("".equals(str_submit_file)) {
                errorDialog("请添特殊培训证书证书照片（带人脸界面）");
            }else{
                // The ID number text fills both setIdnumber and setCertspecialshipnumber, and the
                // type sent is the spinner text held in str_rules.
                SpecialCerInfoBean specialCerInfoBean = new SpecialCerInfoBean();
                // The operator's account comes from the static field on MyApplication.
                specialCerInfoBean.setAccount(MyApplication.account);
                specialCerInfoBean.setIdnumber(idcard.getText().toString()); // 操作人找到对应的人的idno
                specialCerInfoBean.setCertspecialshipname(name.getText().toString());
                specialCerInfoBean.setCertspecialshipnumber(idcard.getText().toString());
                specialCerInfoBean.setCertspecialshipfacepicfile(str_submit_file);
                specialCerInfoBean.setCertspecialshipstarttime(startline.getText().toString());
                specialCerInfoBean.setCertspecialshipdeadline(deadline.getText().toString());
                specialCerInfoBean.setSpecialshiptype(str_rules);
                Log.d(TAG,specialCerInfoBean.toString());
                ImageSubscribe.specialCertQualificationsSubmitCheck(specialCerInfoBean,EditSpecialCertActivity.this,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The value is unused, so a reply without "data" still gets its
                            // dialog; one missing "success" or "msg" gets the catch's dialog.
                            obj.optString("data");
                            // Read after "data", so a missing "success" throws into the catch.
                            boolean success = obj.getBoolean("success");
                            if (success) {
                                // An empty PeopleBean is posted as a signal to EventBus
                                // subscribers before the success dialog opens.
                                EventBus.getDefault().post(new PeopleBean());
                                successDialog(specialCerInfoBean);
                            }else{
                                // getString throws on a missing "msg" rather than returning null.
                                // That case also ends in the catch.
                                if (obj.getString("msg") != null) {
                                    errorDialog(obj.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            // Any parse failure shows the generic failure message instead of the
                            // server's text.
                            e.printStackTrace();
                            errorDialog("提交失败");
                        }
                    }
                    // A network fault is shown in the error dialog, and the form stays as filled.
                    @Override
                    public void onFault(String errorMsg) {
                        errorDialog(errorMsg);
                    }
                },EditSpecialCertActivity.this));
            }
        }
    }

    // error弹窗
    public void errorDialog(String errorStr){
        // The confirm listener dismisses whatever the dialog field holds at click time, which is
        // this dialog unless a newer one has replaced it.
        dialog = new SmileDialogBuilder(EditSpecialCertActivity.this, SmileDialogType.ERROR)
                .setContentText(errorStr)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                })
                .build();
        // A network reply can arrive after the user has left, so showing is skipped once the
        // activity is finishing.
        if (!isFinishing() && dialog!=null) {
            dialog.show();
        }
    }

    // ok弹窗
    public void successDialog(SpecialCerInfoBean specialCerInfoBean){
        // 检测之前这个项目的证书是修改还是新增
        String bigMsg = "";

        boolean flag = false; // 这个证书之前是否添加过
        // Matches the submitted spinner text against every stored type with no early exit;
        // getCertList has already dropped null types, so equals cannot be called on null. Example:
        // a stored "客船培训" entry plus a new "客船培训" submission selects the update message.
        for (int i = 0; i < certList.size(); i++) {
            if (certList.get(i).getSpecialshiptype().equals(specialCerInfoBean.getSpecialshiptype())) {
                flag = true;
            }
        }

        if (flag) {
            bigMsg = "您更新的证书正在审核中";
        } else {
            bigMsg = "您新增的证书正在审核中";
        }
        dialog = new SmileDialogBuilder(EditSpecialCertActivity.this, SmileDialogType.SUCCESS)
                .setContentText(bigMsg)
                .setTitleText("提交成功")
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        // Closing the success dialog also ends the activity and returns to the
                        // caller.
                        finish();
                    }
                })
                .build();
        if (!isFinishing() && dialog!=null) {
            dialog.show();
        }
    }


    // 适用项目
    private void getRulsArray() {
        // Clearing first keeps a repeated call from duplicating the list. Eleven items are added
        // with the placeholder first; the ids are set but never read here, since only getValue
        // reaches str_rules.
        arry_rules.clear();
        BaseItem baseItem = new BaseItem();
        baseItem.setId("0");
        baseItem.setValue("请选择");
        BaseItem baseItem1 = new BaseItem();
        baseItem1.setId("301");
        baseItem1.setValue("客船培训");
        BaseItem baseItem2 = new BaseItem();
        baseItem2.setId("302");
        baseItem2.setValue("高速船培训");
        BaseItem baseItem3 = new BaseItem();
        baseItem3.setId("303");
        baseItem3.setValue("1000总吨以下油船培训");
        BaseItem baseItem4 = new BaseItem();
        baseItem4.setId("304");
        baseItem4.setValue("1000总吨以上油船培训");
        BaseItem baseItem5 = new BaseItem();
        baseItem5.setId("305");
        baseItem5.setValue("1000总吨以下散装化学品船培训");
        BaseItem baseItem6 = new BaseItem();
        baseItem6.setId("306");
        baseItem6.setValue("1000总吨以上散装化学品船培训");
        BaseItem baseItem7 = new BaseItem();
        baseItem7.setId("307");
        baseItem7.setValue("载运包装危险货物船培训");
        BaseItem baseItem8 = new BaseItem();
        baseItem8.setId("308");
        baseItem8.setValue("液化气船培训");
        BaseItem baseItem9 = new BaseItem();
        baseItem9.setId("309");
        baseItem9.setValue("液化气燃料动力装置船培训");
        BaseItem baseItem10 = new BaseItem();
        baseItem10.setId("310");
        baseItem10.setValue("滚装船培训");
        arry_rules.add(baseItem);
        arry_rules.add(baseItem1);
        arry_rules.add(baseItem2);
        arry_rules.add(baseItem3);
        arry_rules.add(baseItem4);
        arry_rules.add(baseItem5);
        arry_rules.add(baseItem6);
        arry_rules.add(baseItem7);
        arry_rules.add(baseItem8);
        arry_rules.add(baseItem9);
        arry_rules.add(baseItem10);
    }

    // 调相机
    private void takePhoto(int code) {
        // Only code 1001 does anything. Deleting the old file first means onActivityResult finds a
        // file only when this capture produced one.
        if (code == 1001) {
            File file = temp_file;
            if (file.exists()) {
                file.delete();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置为高质量
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri fileUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);//指定拍摄的照片保存路径为图片路径
            }
            startActivityForResult(intent, code);
        }
    }

    // 调相册
    private void getPhotoFromAlbum(int code) {
        // The picker returns the chosen image's content URI in the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, code);
    }

    // 准备临时图片文件
    private void setFile() {
        // Removes the "register" directory under external storage before preparing this screen's
        // temp file.
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/register", EditSpecialCertActivity.this);
        // The same filedir and saveImgName are later passed to ImageUtil.ZipImage as its output
        // location.
        filedir = FileUtil.setSaveFile();
        mFilePath = filedir + "/" + saveImgName;
        temp_file = new File(mFilePath);
        // Clears any leftover image so that a stale file is not taken for a new capture.
        if (temp_file.exists()) {
            temp_file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled capture is detected only by temp_file being
        // absent, which takePhoto ensures by deleting it first.
        if (requestCode == 1001) {   // 摄像头 要做一些压缩的处理
            if (!temp_file.exists()) {
                return;
            }
            Log.e(TAG, "地址     " + temp_file);
            ImageUtil.ZipImage(500, temp_file, EditSpecialCertActivity.this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }
                @Override
                public void zipSuccess(File outFile) {
                    Log.e(TAG, "图片地址     " + outFile.getAbsolutePath());
                    progressDialog.dismiss();
                    str_submit_file = outFile.getAbsolutePath();
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    Glide.with(EditSpecialCertActivity.this.getApplicationContext())
                            .load(outFile)
                            .apply(requestOptions)
                            .into(people_img_view);
                }
                @Override
                public void zipError() {
                    progressDialog.dismiss();
                }
            });
        } else if (requestCode == 1002) {    //相册
            // Either the Intent or its URI can be null, for example when the picker is cancelled;
            // nothing changes then.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                return;
            }
            // ZipImage is given a file path, so the content URI is first turned into one by
            // ImageUtil.
            String imagePath = ImageUtil.getRealPathFromURI(this, selectedImage);
            Log.e(TAG, "地址     " + imagePath);
            ImageUtil.ZipImage(500, imagePath, EditSpecialCertActivity.this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }
                @Override
                public void zipSuccess(File outFile) {
                    progressDialog.dismiss();
                    Log.e(TAG, "图片地址     " + outFile.getAbsolutePath());
                    str_submit_file = outFile.getAbsolutePath();
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    Glide.with(EditSpecialCertActivity.this.getApplicationContext())
                            .load(outFile)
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

    //声明接口、定义业务方法
    interface MyOnclickListener{
        /**
         * Callbacks for warningDialog: conformClick runs after the confirm button and cancleClick
         * after the cancel button, each once the dialog has been dismissed.
         */
        void conformClick();
        void cancleClick();
    }

    // 提示删除弹窗
    void warningDialog(String tips, EditSpecialCertActivity.MyOnclickListener onclickListener) {
        // Both buttons dismiss the dialog before forwarding to the listener, so the listener can
        // open another dialog without the two overlapping.
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(tips)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        onclickListener.conformClick();
                    }
                })
                .setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                        onclickListener.cancleClick();
                    }
                })
                .build();
        dialog.show();
    }

    /***
     * 获取当前人的证书列表
     */
    public void getCertList() {
        // This local object shadows the peopleBean field and carries only the name and ID number
        // taken from the Intent.
        PeopleBean peopleBean = new PeopleBean();
        peopleBean.setName(peoplename);
        peopleBean.setIdNumber(peopleIdcardNubmer);
        CheckSubscribe.getCertList(peopleBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getJSONArray throws if "data" is missing or is not an array, so such a reply
                    // ends in the catch before "success" is read.
                    String data = object.getJSONArray("data").toString();
                    boolean success = object.getBoolean("success");
                    if (success) {
                        Type type = new TypeToken<List<MergePeopleBean>>() {}.getType();
                        allCertList = new Gson().fromJson(data,type);
                        certList = new ArrayList<MergePeopleBean>();
                        for (int i = 0; i < allCertList.size(); i++) {
                            // An entry is kept only when its type is neither "" nor null;
                            // "".equals(null) is false, so the null check is what drops null
                            // types.
                            if (!"".equals(allCertList.get(i).getSpecialshiptype()) && allCertList.get(i).getSpecialshiptype() != null) {
                                certList.add(allCertList.get(i));
                            }
                        }
                        // The reminder to copy the certificate exactly is shown only after a
                        // successful load.
                        Utils.fillCertInfoDialog(EditSpecialCertActivity.this,"请严格按照特殊培训合格证书上的内容进行填报，否则将影响证书审核的结果！",null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFault(String errorMsg) {

            }
        },this));
    }

    /**
     * Static and uses only the given view's context and window token; called before each date
     * picker opens.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
        }
    }

}
