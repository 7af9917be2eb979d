/*
 * Collects a crew member's service-book certificate and submits it for review. onCreate reads the
 * name and ID number from the launching intent, asks for camera and storage permissions, prepares
 * the photo file and starts fetching the person's existing certificates into certList. A photo
 * from the camera (request 1001) or the gallery (1002) is compressed in onActivityResult into
 * str_submit_file and previewed. submit validates the form and sends a CerInfoBean that mixes form
 * values with constants. On success it posts a PeopleBean event, and successDialog compares those
 * constants with certList to call the certificate new or updated.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.facerecognition.R;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrewServiceBookActivity extends BaseActivity {
    //初始化相关变量
    private static String[] NEEDED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    TextView name, idcard,startline,rules,organization;
    TextView cert_no, deadline;
    ImageView add_people_img,people_img_view;
    Button btn_submit;
    String faceInfo;
    RecyclerView recyclerView;
    SharedPreferences sharedPreferences2;
    String porvider_str ="";
    /**
     * Shared by warningDialog, errorDialog and successDialog; each call replaces it, and each
     * button listener dismisses whatever the field holds at click time.
     */
    SmileDialog dialog = null;
    Spinner jobQualificationLevel, jobQualification;
    String str_job = "", str_job_level = "";
    private String TAG = "CrewServiceBookActivity";
    /**
     * Filled by setLevelArray with a 请选择 placeholder at index 0 followed by the level items.
     */
    List<BaseItem> arry_levle = new ArrayList<>();
    List<BaseItem> arry_jobQualification = new ArrayList<>();
    ImageView btn_back;
    int img_size = 0;
    File temp_file;// 为当前拍摄好的照片创建的一个文件
    /**
     * saveImgName names the camera's output file and is also the name handed to compression, so
     * each new photo reuses the same file name in filedir.
     */
    static String saveImgName = "tem_crew_service_people.jpg",saveImgName2 = "tem_crew_service_check.jpg";//最终保存的文件名（有用的）
    String mFilePath = "";//拍摄好的照片的原图最终存放地址
    /**
     * An empty value means no photo is attached: submit refuses to send, and a long press on the
     * preview resets it to empty.
     */
    String str_submit_file = "";//最终压缩好的照片的文件地址
    /**
     * Set in setFile from FileUtil.setSaveFile; temp_file is built inside it and it is passed as
     * the output directory for compression.
     */
    String filedir = "";
    /**
     * Built in onCreate with setCancelable(false), so it stays up from startZip until zipSuccess
     * or zipError dismisses it.
     */
    private AlertDialog progressDialog;
    /**
     * Request code passed by getPersimmions and matched in onRequestPermissionsResult.
     */
    final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Set in onCreate to skip Glide's memory and disk caches: every preview loads the same file
     * name, and a cached copy could show the previous photo.
     */
    RequestOptions requestOptions = new RequestOptions();
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crew_service_book);
        // The extras are read before initView, which shows them and sends them in getCertList; a
        // missing extra leaves the field null and the TextView shows empty text.
        peoplename=getIntent().getStringExtra("name");
        peopleIdcardNubmer=getIntent().getStringExtra("idcardNubmer");
        // The permission request is asynchronous; the rest of the setup runs without waiting for
        // the user's answer.
        getPersimmions();
        getDate();
        initView();
        // takePhoto and onActivityResult use temp_file and filedir, so they are set up here before
        // any click can start a capture.
        setFile();
        progressDialog=new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(DialogTextUtils.uploadMessage)
                .setView(new ProgressBar(this))
                .create();
        //设置glide
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
    //创建存放的文件
    private void setFile(){
        // Empties the register folder under external storage each time this screen is created.
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/register", CrewServiceBookActivity.this);//清除文件下的文件
        filedir = FileUtil.setSaveFile();
        mFilePath = filedir + "/" + saveImgName;
        temp_file = new File(mFilePath);
        // Removes a photo left from an earlier visit, so a capture that returns without writing
        // leaves no file and onActivityResult skips it.
        if (temp_file.exists()) {
            temp_file.delete();
        }
    }
    Calendar cal;                              //用来装日期的

    private int year;
    private int month;
    private int day;
    //获取日期
    private void getDate() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);       //获取年月日
        month = cal.get(Calendar.MONTH);   //获取到的月份是从0开始计数
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 初始化view视图
     */
    private void initView() {
        name =  findViewById(R.id.name);
        idcard =  findViewById(R.id.idcard);
        startline =  findViewById(R.id.startline);
        organization =  findViewById(R.id.organization);
        add_people_img = findViewById(R.id.people_img);
        people_img_view = findViewById(R.id.people_img_view);
        btn_submit = findViewById(R.id.submit);
        name.setText(peoplename);
        idcard.setText(peopleIdcardNubmer);
        // Starts the certificate request; its reply fills certList, which successDialog uses to
        // pick its message. Until the reply arrives, certList is empty.
        getCertList();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        people_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the compressed photo, not the original capture, in a larger view.
                Utils.viewBigImgDialog(CrewServiceBookActivity.this,str_submit_file);
            }
        });
        people_img_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Confirming only clears the path and swaps the views back. The file on disk stays
                // until the next capture deletes it or a compression overwrites it.
                warningDialog("是否要删除该图片？", new MyOnclickListener() {
                    @Override
                    public void conformClick() {
                        str_submit_file="";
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
        add_people_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 0 captures with request code 1001 and item 1 picks from the gallery with
                // 1002; onActivityResult branches on these codes.
                new AlertDialog.Builder(CrewServiceBookActivity.this).setItems(new String[]{"拍摄照片", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhoto(1001);
                                break;
                            case 1:
                                getPhotoFromAlbum(1002);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });
        startline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerView pvTime = new TimePickerBuilder(CrewServiceBookActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Formats the picked day as yyyy-MM-dd with zero-padded month and day;
                        // submit sends this text unchanged as the certificate start time.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        startline.setText(fmt.format(date).toString());
                    }
                }).build();
                pvTime.show();
            }
        });
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in this order and stop at the first failure, showing its message through
        // errorDialog; for example, a filled name with an ID that fails IdcardUtil.isIdcard
        // reports the invalid ID and never reaches the date check.
        if ("".equals(name.getText().toString())) {
            errorDialog("请填写姓名");
            return;
        }
        if ("".equals(idcard.getText().toString())) {
            errorDialog("请填写身份证号");
            return;
        }
        if(!IdcardUtil.isIdcard(idcard.getText().toString())){
            errorDialog("请填写有效的身份证号");
            return;
        }
        if ("".equals(startline.getText().toString())) {
            errorDialog("请填写签发时间");
            return;
        }
        if ("".equals(organization.getText().toString())) {
            errorDialog("请填写颁发机构");
            return;
        }
        if ("".equals(str_submit_file)) {
            errorDialog("请添加船员服务簿带人像界面");
            return;
        }
        // The ID text fills both idnumber and certnumber, while job qualification, level, deadline
        // and rules are constants.
        CerInfoBean cerInfoBean = new CerInfoBean();
        cerInfoBean.setIdnumber(idcard.getText().toString());
        cerInfoBean.setAccount(MyApplication.account);
        cerInfoBean.setCerfacepicfile(str_submit_file);
        cerInfoBean.setCertname(name.getText().toString());
        cerInfoBean.setCertnumber(idcard.getText().toString());
        cerInfoBean.setCertstarttime(startline.getText().toString());
        // successDialog compares these two constants against certList; 999 is the id that
        // setLevelArray labels 暂无.
        cerInfoBean.setCertjobqualification("普通船员");
        cerInfoBean.setCertdeadline("2099-01-01");
        cerInfoBean.setPostleve("999");
        cerInfoBean.setCertapplicablerules("");
        Log.d(TAG,cerInfoBean.toString());
        ImageSubscribe.certQualificationsSubmitCheck(cerInfoBean, this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply must contain a data key; otherwise getString throws JSONException,
                    // the catch below prints it, and no dialog appears.
                    jsonObject.getString("data");
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Posts an empty PeopleBean on the default EventBus before the dialog, so
                        // subscribers are notified even if the user never confirms.
                        EventBus.getDefault().post(new PeopleBean());
                        successDialog(cerInfoBean);
                    } else {
                        // org.json's getString throws rather than returning null for a missing
                        // key, so a reply without msg ends in the catch and shows no dialog.
                        if (jsonObject.getString("msg") != null) {
                            errorDialog(jsonObject.getString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, CrewServiceBookActivity.this));
    }

    // 从相册获取
    private void getPhotoFromAlbum(int CODE) {
        // 直接从相册获取
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK on the external image collection returns the chosen item's content Uri in
        // the result data, handled under request 1002.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CODE);
    }

    //拍摄照片
    private void takePhoto(int CODE) {
        File file = temp_file;
        // A picture left from an earlier capture or pick is deleted, as in setFile, so that a
        // cancelled capture brings back no removed photo.
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Before Android 7.0 a file Uri can be handed to the camera; from 7.0 on, exposing a file
        // Uri to another app throws, so a FileProvider content Uri with a read grant is used
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {    //如果在Android7.0以上,使用FileProvider获取Uri
            // The authority is the package name plus .provider and must match a provider declared
            // for this app whose paths cover temp_file, or getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        startActivityForResult(intent, CODE);
    }
    // 填充岗位等级
    private void setLevelArray() {
        // Clearing first lets repeated calls rebuild the list without duplicates; insertion order
        // is the display order.
        arry_levle.clear();
        BaseItem item = new BaseItem();
        item.setId("0");
        item.setValue("请选择");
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
        item4.setId("999");
        item4.setValue("暂无");
        arry_levle.add(item);
        arry_levle.add(item1);
        arry_levle.add(item2);
        arry_levle.add(item3);
        arry_levle.add(item4);
    }
    //填充职务
    private void setJobArray() {
        // Built like the level list: placeholder id 0, then ids 1 to 11 in insertion order; id 10
        // is 普通船员, the job that submit always sends.
        arry_jobQualification.clear();
        BaseItem item = new BaseItem();
        item.setId("0");
        item.setValue("请选择");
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
        item10.setValue("普通船员");
        BaseItem item11 = new BaseItem();
        item11.setId("11");
        item11.setValue("船长");
        arry_jobQualification.add(item);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: whether temp_file exists decides the outcome, not resultCode, because the
        // camera writes straight to that file.
        if (requestCode == 1001) {
            if(!temp_file.exists()){
                return;
            }
            Log.e(TAG,"地址     "+temp_file  );
            // Compression is told to write into the same directory and name that temp_file was
            // built from. On success the path becomes str_submit_file, and the preview replaces
            // the add button.
            ImageUtil.ZipImage(500, temp_file, this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }
                @Override
                public void zipSuccess(File file_path) {
                    Log.e(TAG,"图片地址     "+file_path.getAbsolutePath());
                    progressDialog.dismiss();
                    str_submit_file =file_path.getAbsolutePath();
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(file_path)
                            .apply(requestOptions)
                            .into(people_img_view);
                }
                @Override
                public void zipError() {
                    progressDialog.dismiss();
                }
            });
        }else if(requestCode == 2001){
        }else if(requestCode == 1002){
            // Gallery result: a cancelled pick gives null data or a null Uri and returns here;
            // otherwise the Uri is resolved to a file path for compression.
            if(data == null) return;
            Uri uri = data.getData();
            if(uri == null) return;
            String path = ImageUtil.getRealPathFromURI(this,uri);
            Log.e(TAG,"地址     "+path);
            // Same compression target and handling as the camera branch.
            ImageUtil.ZipImage(500, path, this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }
                @Override
                public void zipSuccess(File file_path) {
                    progressDialog.dismiss();
                    Log.e(TAG,"图片地址     "+file_path.getAbsolutePath());
                    str_submit_file =file_path.getAbsolutePath();
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(file_path)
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
     * Callbacks for warningDialog's two buttons; each runs after the dialog has been dismissed.
     */
    interface MyOnclickListener {
        void conformClick();
        void cancleClick();
    }
    //警告对话框，确认后执行操作
    void warningDialog(String message, MyOnclickListener myOnclickListener) {
        // Touching outside does not close the dialog, so one of the two buttons must be pressed.
        dialog = new SmileDialogBuilder(CrewServiceBookActivity.this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(message)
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
    /***
     * 动态权限申请
     */
    private void getPersimmions() {
        // 缺少权限时, 进入权限配置页面
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            // Asks for all four permissions at once when any is missing; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, SDK_PERMISSION_REQUEST);
        }
    }

    private boolean checkPermissions(String[] permissions) {
        // A null or empty list counts as granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // Each result is ANDed in, so a single denied permission, say CAMERA, makes the whole
            // check false.
            allGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is handled here; other codes get only the superclass
        // handling.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            boolean isPermissionOK = true;
            // An empty grantResults, as when the request is interrupted, leaves the flag true and
            // shows no toast.
            for (int grantResult : grantResults) {
                isPermissionOK &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            // A denial only shows a toast; nothing here disables the camera or gallery actions
            // afterwards.
            if (!isPermissionOK) {
                Toast.makeText(this, getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 错误对话框
     *
     * @param errorText
     */
    public void errorDialog(String errorText) {
        // Replaces the shared dialog field; the button only dismisses, leaving the user on the
        // form to correct the input.
        dialog = new SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText(errorText)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                }).build();
        // Network callbacks can call this after the activity has started finishing, and then the
        // dialog is not shown.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }
    /**
     * 成功对话框
     */
    public void successDialog(CerInfoBean cerInfoBean) {
        boolean b_have= false;
        // certList holds only the named certificates from getCertList, so if that request has not
        // returned or has failed, nothing matches and the message says the certificate is new.
        for (int i = 0; i < certList.size(); i++) {
            // A match needs both level and job qualification; with submit's constants, an existing
            // entry with level 999 and job 普通船员 gives the update message.
            if (certList.get(i).getPostlevel().equals(cerInfoBean.getPostleve()) && certList.get(i).getCertjobqualification().equals(cerInfoBean.getCertjobqualification())) {
                b_have= true;
                break;
            }
        }
        String message = b_have ? "您更新的证书正在审核中" : "您新增的证书正在审核中";
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setTitleText("提交成功")
                .setContentText(message)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        // Confirming closes the screen, since the certificate has already been
                        // sent.
                        finish();
                    }
                })
                .build();
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    /**
     * 获取该人员已经录入的证书
     */
    String peoplename="",peopleIdcardNubmer="";
    List<MergePeopleBean> allCertList = new ArrayList<>();//该人员已经录入的全部证书
    /**
     * Replaced as a whole on each successful reply rather than cleared; successDialog reads it.
     */
    List<MergePeopleBean> certList = new ArrayList<>();//该人员已经录入的有证书名称的证书
    public void getCertList() {
        PeopleBean peopleBean = new PeopleBean();
        // The query uses the intent values stored in onCreate.
        peopleBean.setName(peoplename);
        peopleBean.setIdNumber(peopleIdcardNubmer);
        CheckSubscribe.getCertList(peopleBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws JSONException when data is missing or not an array; the
                    // catch prints it and certList keeps its previous contents.
                    JSONArray ja = jsonObject.getJSONArray("data");
                    String data = ja.toString();
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The TypeToken keeps the List<MergePeopleBean> element type that erasure
                        // would drop, so Gson builds MergePeopleBean objects instead of generic
                        // maps.
                        Type type = new TypeToken<List<MergePeopleBean>>() {
                        }.getType();
                        allCertList = new Gson().fromJson(data, type);
                        certList = new ArrayList<>();
                        for (int i = 0; i < allCertList.size(); i++) {
                            // "".equals does not throw on a null name, and the null check then
                            // skips that entry too; only entries with a non-empty name reach
                            // certList.
                            if("".equals(allCertList.get(i).getCertname()) || allCertList.get(i).getCertname() ==null){
                                continue;
                            }
                            certList.add(allCertList.get(i));
                        }
                        // The reminder dialog appears only after a successful reply, by which
                        // point certList is filled.
                        Utils.fillCertInfoDialog(CrewServiceBookActivity.this,"请严格按照船员服务簿上的内容进行填报，否则将影响证书审核的结果！",null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }, CrewServiceBookActivity.this));
    }
}
