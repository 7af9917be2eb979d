/*
 * Lets the user update a person's special training certificate. onCreate reads a MergePeopleBean
 * from the intent, fills a fixed list of training types, builds the views and copies the bean's
 * name, ID number, deadline, organization and type into them. The user picks the issue and
 * deadline dates with time pickers, chooses a type in the spinner, and attaches a photo from the
 * camera (request 1001) or the gallery (request 1002). onActivityResult compresses that photo
 * through ImageUtil and keeps the resulting path in str_submit_file. Submitting runs the checks in
 * updateCert, builds a SpecialCerInfoBean, sends it through ImageSubscribe and reports the reply
 * in SmileDialog popups that share one dialog field.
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
import com.bigkoo.pickerview.view.TimePickerView;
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

public class UpdateSpecialCertActivity extends BaseActivity {

    TextView title;
    ImageView btn_back;
    TextView name;
    TextView idcard;
    TextView cert_no;
    TextView deadline;
    TextView startline;
    Button submit_btn;
    TextView organization;
    Spinner rules;
    /**
     * Holds the value text of the chosen entry, not its id. initData sets it from the bean's type,
     * every spinner selection replaces it, and updateCert sends it as the special ship type.
     */
    String str_rules = "";//适用范围

    String faceInfo;

    private int year;    //以Calendar这中日历系统获得年
    private int month;    //获得月
    private int day;    //获得日
    private Calendar cal;
    private String TAG = "ViewCertInfoActivity";

    private Boolean updateFlag = false; //查看状态
    private AlertDialog progressDialog;
    String oldCertDeadline = "";//证书截止有效时间
    List<BaseItem> arry_rules = new ArrayList<>();

    String peoplename = "";//人员名字
    String peopleIdcardNubmer = "";//身份证号

    /**
     * Absolute path of the compressed photo. Empty means no photo is attached: updateCert rejects
     * that state, and the long-press delete returns to it.
     */
    String str_submit_file = "";//上传图片的文件路径

    String mFilePath = "";// 要保存的文件名

    /**
     * Fixed camera output file, set by setFile(). takePhoto and the 1001 branch of
     * onActivityResult both use it without a null check, so setFile() has to have run before
     * either of them.
     */
    File temp_file;//拍照保存的文件

    String filedir = "";

    static String saveImgName = "tem_special_people.jpg";//拍照保存的文件名

    ImageView add_people_img;//上传图片
    ImageView people_img_view;//显示人员照片

    RequestOptions requestOptions = new RequestOptions();

    /**
     * Shared by errorDialog, successDialog and warningDialog. Each call replaces it, and every
     * button handler dismisses whatever this field holds at the moment of the click.
     */
    private SmileDialog dialog;
    MergePeopleBean peopleBean = new MergePeopleBean();
    List<MergePeopleBean> allCertList = new ArrayList<>();
    List<MergePeopleBean> certList = new ArrayList<>();

    SharedPreferences sharedPreferences2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_peopleinfo_edit);

        // The bean read here is used by initData() without a null check, so this screen has to be
        // started with a "peopleInfo" extra.
        peopleBean = (MergePeopleBean) getIntent().getSerializableExtra("peopleInfo");

        // Order matters: the rule list must be filled before initView() hands it to the spinner
        // adapter, and the views must exist before initData() writes into them.
        getRulsArray();//获取适用范围选项
        getDate();//获取当前时间
        initView();//视图初始化
        initData();
        setFile();
    }

    /**
     * Copies the passed-in bean into the views, then preselects the spinner by comparing the
     * bean's type text with each entry's value. For example, a type of 高速船培训 matches index 2, so
     * the loop selects it and stops. With no match, the spinner stays at its initial position.
     */
    private void initData() {
        name.setText(peopleBean.getName());
        idcard.setText(peopleBean.getIdNumber());
        deadline.setText(peopleBean.getCertspecialshipdeadline());
        organization.setText(peopleBean.getOrganization());

        str_rules = peopleBean.getSpecialshiptype();
        for (int i = 0; i < arry_rules.size(); i++) {
            if (str_rules.equals(arry_rules.get(i).getValue())) {
                rules.setSelection(i, true);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getDate() {
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);       //获取年月日
        month = cal.get(Calendar.MONTH);   //获取到的月份是从0开始计数
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    private void initView() {
        title = findViewById(R.id.title);
        title.setText("更新特殊培训证书");
        submit_btn = findViewById(R.id.submit);
        name = findViewById(R.id.name);
        idcard = findViewById(R.id.idcard);
        cert_no = findViewById(R.id.cert_no);
        deadline = findViewById(R.id.deadline);
        startline = findViewById(R.id.startline);
        organization = findViewById(R.id.organization);

        rules = findViewById(R.id.rules);

        // The adapter is built from the same list that the selection callback indexes, so
        // arry_rules must not be reordered or refilled after this point.
        MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter(this, arry_rules);
        rules.setAdapter(mySpinnerAdapter);

        rules.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_rules = arry_rules.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });//适用范围

        deadline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new picker is built on each tap. The chosen date is written as yyyy-MM-dd
                // text, and updateCert later passes that text to Utils.compare_date.
                TimePickerView pvTime = new TimePickerBuilder(UpdateSpecialCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        deadline.setText(format.format(date));

                    }
                }).build();
                pvTime.show();
            }
        });
        startline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TimePickerView pvTime = new TimePickerBuilder(UpdateSpecialCertActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        startline.setText(format.format(date));

                    }
                }).build();
                pvTime.show();
            }
        });


        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                updateCert();

            }
        });

        add_people_img = findViewById(R.id.people_img);
        add_people_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Item 0 starts the camera with code 1001 and item 1 starts the gallery with code
                // 1002. onActivityResult branches on these same two codes.
                new AlertDialog.Builder(UpdateSpecialCertActivity.this).setItems(new String[]{"拍摄照片", "从相册选择"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://拍摄照片
                                takePhoto(1001);
                                break;
                            case 1://从相册选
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
                // Opens the enlarged view using the current compressed file path, which is only
                // set after a photo has been compressed successfully.
                Utils.viewBigImgDialog(UpdateSpecialCertActivity.this, str_submit_file);
            }
        });
        people_img_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Confirming clears the photo path and swaps the preview back to the add button,
                // so updateCert will block the next submit until a new photo is attached.
                warningDialog("是否要删除该图片？", new MyOnclickListener() {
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


                // Returning true consumes the long press, so the click listener above does not
                // also open the enlarged image.
                return true;
            }
        });

        // Not cancellable, with a spinning ProgressBar as its content. It is shown when
        // compression starts and dismissed by both the success and error callbacks, which blocks
        // input while a photo is being compressed.
        progressDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle(DialogTextUtils.uploadMessage).setView(new ProgressBar(this)).create();

        // Both Glide caches are turned off so that the preview reloads the file every time. Each
        // compression is given the same directory and file name.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 提交证书信息
     */
    public void updateCert() {

        // The checks run in order, and the first one that fails shows its message and returns
        // before anything is sent.
        if (name.getText().toString().length() == 0) {
            errorDialog("请填写姓名");
            return;
        }
        if (idcard.getText().toString().length() == 0) {
            errorDialog("请填写身份证号");
            return;
        }
        if (!IdcardUtil.isIdcard(idcard.getText().toString())) {
            errorDialog("请填写有效的身份证号");
            return;
        }

        Calendar c = Calendar.getInstance();
        // One is added to the month because Calendar months start at 0. Month and day are not
        // zero-padded here, so month index 2 becomes "3", while the pickers write two-digit "03".
        String str_time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);

        // Only a result of 1 when comparing the deadline with today is reported as an expired
        // deadline. Any other result passes this check.
        if (Utils.compare_date(deadline.getText().toString(), str_time) == 1) {
            errorDialog("证书有效期截止时间小于当前时间");
            return;
        }
        // Only a result of 0 when comparing the issue date with the deadline is reported as a
        // deadline earlier than the issue date.
        if (Utils.compare_date(startline.getText().toString(), deadline.getText().toString()) == 0) {
            errorDialog("证书有效期截止时间小于证书签发时间");
            return;
        }

        // The placeholder text at index 0 counts as no selection, as does the empty string.
        if ("".equals(str_rules) || "请选择".equals(str_rules)) {
            errorDialog("请选择适用项目");
            return;
        }

        if ("".equals(str_submit_file)) {
            errorDialog("请添特殊培训证书证书照片（带人脸界面）");
            return;
        }

        // Declared final because the anonymous success callback below passes it to successDialog.
        final SpecialCerInfoBean specialCerInfoBean = new SpecialCerInfoBean();
        specialCerInfoBean.setAccount(MyApplication.account);
        specialCerInfoBean.setIdnumber(idcard.getText().toString());
        specialCerInfoBean.setCertspecialshipname(name.getText().toString());
        specialCerInfoBean.setCertspecialshipnumber(idcard.getText().toString());//证书编号
        specialCerInfoBean.setCertspecialshipfacepicfile(str_submit_file);//证书照片（带人脸界面）
        specialCerInfoBean.setCertspecialshipstarttime(startline.getText().toString());//证书签发时间
        specialCerInfoBean.setCertspecialshipdeadline(deadline.getText().toString());//证书有效期截止时间
        specialCerInfoBean.setSpecialshiptype(str_rules);

        Log.d(TAG, specialCerInfoBean.toString());

        // The callback wrapper also receives this activity. onSuccess parses its string argument
        // as a JSON object, and onFault shows its error text unchanged.
        ImageSubscribe.specialCertQualificationsSubmitCheck(specialCerInfoBean, this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" is unused, so a reply without it still gets its dialog. A reply
                    // missing "success" or "msg" ends in the catch block's dialog.
                    jsonObject.optString("data");
                    Boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // An empty PeopleBean is posted on the default EventBus before the success
                        // dialog, so any subscribers are notified even if the user never presses
                        // the button.
                        EventBus.getDefault().post(new PeopleBean());

                        successDialog(specialCerInfoBean);

                    } else {
                        // When "success" is false, the server's "msg" text is shown as the error.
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
                errorDialog(errorMsg);

            }
        }, UpdateSpecialCertActivity.this));
    }

    /**
     * Builds an error popup that closes only through its button. It is not shown once the activity
     * is finishing, so a reply that arrives after finish() produces no dialog.
     */
    public void errorDialog(String text) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText(text)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();

                    }
                }).build();
        if (!isFinishing() && dialog != null)
            dialog.show();
    }

    /**
     * Confirming dismisses the popup and then finishes the activity, so the screen closes only
     * after the user acknowledges the result.
     */
    public void successDialog(final SpecialCerInfoBean specialCerInfoBean) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText("")
                .setTitleText("提交成功")
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        finish();

                    }
                }).build();
        if (!isFinishing() && dialog != null)
            dialog.show();
    }

    /**
     * Index 0 must stay the placeholder: both initData() and updateCert() depend on it. The other
     * entries are matched by their value text.
     */
    private void getRulsArray() {
        // Clearing first keeps a second call from appending another eleven entries after the
        // existing ones.
        arry_rules.clear();
        BaseItem item0 = new BaseItem();
        item0.setId("0");
        item0.setValue("请选择");

        BaseItem item1 = new BaseItem();
        item1.setId("301");
        item1.setValue("客船培训");

        BaseItem item2 = new BaseItem();
        item2.setId("302");
        item2.setValue("高速船培训");

        BaseItem item3 = new BaseItem();
        item3.setId("303");
        item3.setValue("1000总吨以下油船培训");

        BaseItem item4 = new BaseItem();
        item4.setId("304");
        item4.setValue("1000总吨以上油船培训");

        BaseItem item5 = new BaseItem();
        item5.setId("305");
        item5.setValue("1000总吨以下散装化学品船培训");

        BaseItem item6 = new BaseItem();
        item6.setId("306");
        item6.setValue("1000总吨以上散装化学品船培训");

        BaseItem item7 = new BaseItem();
        item7.setId("307");
        item7.setValue("载运包装危险货物船培训");

        BaseItem item8 = new BaseItem();
        item8.setId("308");
        item8.setValue("液化气船培训");

        BaseItem item9 = new BaseItem();
        item9.setId("309");
        item9.setValue("液化气燃料动力装置船培训");

        BaseItem item10 = new BaseItem();
        item10.setId("310");
        item10.setValue("滚装船培训");

        arry_rules.add(item0);
        arry_rules.add(item1);
        arry_rules.add(item2);
        arry_rules.add(item3);
        arry_rules.add(item4);
        arry_rules.add(item5);
        arry_rules.add(item6);
        arry_rules.add(item7);
        arry_rules.add(item8);
        arry_rules.add(item9);
        arry_rules.add(item10);
    }


    //跳转拍照界面
    private void takePhoto(int requsetCode) {
        // Only code 1001 does anything here. Any other code returns without starting the camera.
        if (requsetCode == 1001) {
            File tem_file = temp_file;
            // Deletes the previous capture so that an old image cannot be taken for the result of
            // this shot.
            if (tem_file.exists()) {
                tem_file.delete();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Below Android N a file Uri is passed directly. From N on, a FileProvider content Uri
            // is passed instead, together with a read grant.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tem_file));
            } else {
                // 设置FileProvider对应的Uri authority和创建的file,需要与manifest中定义的provider中的authorities的值一致
                Uri photoPath = FileProvider.getUriForFile(this, getPackageName() + ".provider", tem_file);
                //先定义一个输出路径，将capture的文件写入该路径
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
            }
            startActivityForResult(openCameraIntent, requsetCode);
        }
    }

    //跳转到相册选择图片
    private void getPhotoFromAlbum(int requsetCode) {
        // Opens the system picker on external images. The chosen item comes back as a content Uri
        // in data.getData(), which the 1002 branch reads.
        Intent picture = new Intent(Intent.ACTION_PICK);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(picture, requsetCode);
    }

    private void setFile() {
        // Every time this screen is created, the "register" folder under the external storage root
        // is deleted. After that, filedir and the fixed camera path are set.
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/register", this);
        filedir = FileUtil.setSaveFile();
        mFilePath = filedir + "/" + saveImgName;

        temp_file = new File(mFilePath);
        // Removes any file left from an earlier run, so the first camera result starts with no
        // file present.
        if (temp_file.exists()) {
            temp_file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Instead, each branch returns early when its file or its
        // returned data is missing.
        if (requestCode == 1001) {
            // The file is missing when the camera was cancelled, because takePhoto() removed any
            // older copy.
            if (!temp_file.exists()) {
                return;
            }

            Log.e(TAG, "地址     " + temp_file);

            // The captured file is compressed into filedir under saveImgName. startZip shows the
            // blocking progress dialog, and both result callbacks dismiss it.
            ImageUtil.ZipImage(500, temp_file, this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {

                    progressDialog.show();

                }


                @Override
                public void zipSuccess(File file) {
                    Log.e(TAG, "图片地址     " + file.getAbsolutePath());
                    progressDialog.dismiss();
                    // Storing the path makes the photo check in updateCert pass. The preview is
                    // then shown in place of the add button.
                    str_submit_file = file.getAbsolutePath();//上传图片名
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);

                    // Loads with the application context and the no-cache options, so the image is
                    // read fresh from the file.
                    Glide.with(getApplicationContext()).load(file).apply(requestOptions).into(people_img_view);
                }

                @Override
                public void zipError() {

                    progressDialog.dismiss();
                }
            });

        } else if (requestCode == 1002) {

            // A gallery cancel returns no intent or no Uri. Both cases leave the current photo
            // unchanged.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // Turns the content Uri into a file path because this ZipImage call takes a path
            // string. The output goes to the same directory and name as a camera photo.
            final String path = ImageUtil.getRealPathFromURI(this, uri);
            Log.e(TAG, "地址     " + path);

            ImageUtil.ZipImage(500, path, this, filedir, saveImgName, new ImageUtil.ZipPicListener() {
                        @Override
                        public void startZip() {

                            progressDialog.show();

                        }

                        @Override
                        public void zipError() {

                            progressDialog.dismiss();

                        }

                        @Override
                        public void zipSuccess(File file) {
                            progressDialog.dismiss();
                            Log.e(TAG, "图片地址     " + file.getAbsolutePath());
                            // Same result handling as the camera branch: the stored path enables
                            // submit and the preview replaces the add button.
                            str_submit_file = file.getAbsolutePath();//上传图片名
                            people_img_view.setVisibility(View.VISIBLE);
                            add_people_img.setVisibility(View.GONE);
                            Glide.with(UpdateSpecialCertActivity.this.getApplicationContext()).load(file).apply(requestOptions).into(people_img_view);
                        }
                    }
            );

        }
    }

    /**
     * Lets warningDialog tell its caller which button was pressed. Both callbacks run after the
     * popup has been dismissed.
     */
    interface MyOnclickListener {

        void conformClick();

        void cancleClick();
    }

    /**
     * Shows a warning with confirm and cancel buttons. Unlike the other dialogs, it is shown
     * without checking whether the activity is finishing.
     */
    void warningDialog(String msg, final MyOnclickListener myOnclickListener) {

        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING).setTitleText("提示").setContentText(msg).setCanceledOnTouchOutside(false).setConformButton("确定", new OnConformClickListener() {
            @Override
            public void onConformClicked() {

                dialog.dismiss();
                myOnclickListener.conformClick();
            }
        }).setCancelButton("取消", new OnCancelClickListener() {
            @Override
            public void onCancelClickListener() {
                dialog.dismiss();
                myOnclickListener.cancleClick();
            }
        }).build();
        dialog.show();
    }

}
