/*
 * Lets a user update a person's base info by capturing the front of an ID card with the OCR
 * camera, checking the recognised name and ID number against the "name" and "idCardNumber" intent
 * extras, and then taking and cropping a face photo. onCreate reads the extras and checks
 * permissions; only when every permission is granted are the OCR access token and the native
 * camera quality model set up. Camera results come back through onActivityResult: ID card shots go
 * to recIDCard, and face photos go through a square uCrop step and ImageUtil.ZipImage into
 * realFace.jpg. The submit button is made visible once both mBitmap and mBitmapFaceImg are
 * non-null. Pressing it builds peopleBean from peopleInfo and mFilePath, asks the user to confirm,
 * and sends the bean through ImageSubscribe.registerSubmit. After a successful reply and the
 * user's confirmation, an empty PeopleBean is posted on the default EventBus and the activity
 * finishes.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改人员基本信息界面
 */
public class UpdateBaseInfoActivity extends BaseActivity {

    /**
     * Log tag for the temp face file path and for native quality-control init errors.
     */
    private static final String TAG = "SingleImageActivity";

    /**
     * Shared by chooseLocalImage and chooseLocalImageBack; onActivityResult tells the two apart by
     * the KEY_CONTENT_TYPE extra the OCR camera returns.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private Button add_id_card;

    ImageView btn_back;

    private TextView tvNotice;
    private ImageView ivShow; // 显示身份证正面信息
    private ImageView iv_show_face_img; // 显示人脸照片

    SmileDialog dialog;
    private Button submit; // 确定按钮
    private Button add_face_img; // 添加或更改人脸照片按钮

    private int faceEngineCode = -1;
   
   
    private int tryTime = 0;

    /**
     * Set only after a front card passes the name and ID check in recIDCard. Together with
     * mBitmapFaceImg it decides whether submit is shown, and it is recycled in onDestroy.
     */
    private Bitmap mBitmap = null; // 身份证信息图片
    byte[] nv21 = null;
    int nv21_width, nv21_height;
    /**
     * Starts as an empty result and is replaced only by an accepted front-side card. The submit
     * handler and recognizeResultDialog read its words, which relies on submit being shown only
     * after an accepted card has set mBitmap.
     */
    IDCardResult peopleInfo = new IDCardResult();

    /**
     * Non-cancelable spinner built in initView, so initView must run before any result path calls
     * show() on it.
     */
    private AlertDialog progressDialog;
    /**
     * Request code for the system camera capture started by addfaceImg; its result triggers the
     * crop step.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x001;

    /**
     * checkPermissions needs every entry granted before initBaiduOCR runs, so the OCR camera's
     * native model is only set up with camera and storage access.
     */
    private static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE, // 设备信息
            Manifest.permission.CAMERA, // 相机功能
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private static final int ACTION_CHOOSE_IMAGE = 0x201;
    /**
     * Gallery-pick request codes; their content URIs are turned into file paths by
     * getRealPathFromURI before recognition.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    /**
     * Matched in onRequestPermissionsResult to tell this permission request apart from others.
     */
    final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Path of the last image sent to recIDCard, set before OCR even runs, so it is non-empty after
     * any attempt; submit returns early while it is still empty.
     */
    String file_path = "";
    /**
     * The expected person, read from the intent in onCreate; recIDCard compares OCR results to
     * this and idCardNumber after removing all spaces on both sides.
     */
    String name = "";
    String idCardNumber = "";
    /**
     * Rebuilt on every submit click and handed to updataCert when the user confirms the dialog.
     */
    PeopleBean peopleBean = new PeopleBean();
    String idCardDeadLine = "";
    /**
     * Directory chosen in addfaceImg; the cropped face is compressed into it as realFace.jpg.
     */
    String filedir = "";
    /**
     * Camera output file set in addfaceImg; the TAKE_PHOTO and crop branches of onActivityResult
     * read it, so addfaceImg must run first.
     */
    File temp_file;
    /**
     * Face photo path sent as both the face picture and the ID face picture; submit returns early
     * while it is empty.
     */
    String mFilePath = "";
    private Bitmap mBitmapFaceImg = null; // 添加人脸照片

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Views are wired before the extras are read, and permission handling comes last because it
     * may start OCR initialization at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_baseinfo);
        initView();
        name = getIntent().getStringExtra("name");
        idCardNumber = getIntent().getStringExtra("idCardNumber");
        getPersimmions();
    }

    @Override
    protected void onDestroy() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        if (mBitmapFaceImg != null && !mBitmapFaceImg.isRecycled()) {
            mBitmapFaceImg.recycle();
        }
        mBitmapFaceImg = null;
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // Releases the native quality-control model that initBaiduOCR sets up once the access
        // token arrives.
        CameraNativeHelper.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Looks up the views, makes back finish the activity, attaches the submit handler and builds
     * the shared progress dialog.
     */
    private void initView() {
        add_id_card = findViewById(R.id.bt_choose_local_image);

        btn_back = findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvNotice = findViewById(R.id.tv_notice);

        ivShow = findViewById(R.id.iv_show);

        iv_show_face_img = findViewById(R.id.iv_show_face_img);

        add_face_img = findViewById(R.id.btn_add_face_img);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展示提交的信息
                if ("".equals(file_path)) {
                    return;
                }
                if ("".equals(mFilePath)) {
                    return;
                }
                // Reached only when both an ID card image and a face image path exist.
                SharedPreferences sharedPreferences = getSharedPreferences("ImagePaths", Context.MODE_PRIVATE);
                peopleBean = new PeopleBean();
               
                // OCR words keep their inner spaces, so every field is stripped of spaces before
                // it is stored; validity period, face info and issuing authority are sent as empty
                // strings.
                peopleBean.setName(peopleInfo.getName().getWords().replace(" ", ""));
                peopleBean.setIdNumber(peopleInfo.getIdNumber().getWords().replace(" ", ""));
                peopleBean.setIdcardvalidPeriod("");
                peopleBean.setFaceinfo("");
                peopleBean.setIdFacePicFile(mFilePath);
                peopleBean.setFacePicFile(mFilePath);
                peopleBean.setAddress(peopleInfo.getAddress().getWords().replace(" ", ""));
                peopleBean.setMz(peopleInfo.getEthnic().getWords().replace(" ", ""));
                peopleBean.setSfzqfjg("");
                // Nothing is sent here; updataCert runs only if the user answers yes in the
                // confirmation dialog.
                recognizeResultDialog();
            }
        });
        // Created once and reused by the OCR and compression callbacks, which show and dismiss it
        // around each long step.
        progressDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.processing)
                .setView(new ProgressBar(this))
                .setCancelable(false).create();
    }

    /**
     * Opens the OCR camera for the card's front side. The camera writes to FileUtil.getSaveFile,
     * and onActivityResult reads that same path back. The native flags enable the quality model
     * set up in initBaiduOCR.
     */
    public void chooseLocalImage(View view) {

        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
        
    }

    /**
     * Each branch is chosen by request code. Gallery and OCR camera results run recognition, a
     * photo result starts cropping, and a crop result starts compression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For gallery picks the returned content URI is resolved to a file path before OCR reads
        // the file.
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == RESULT_OK) {
            progressDialog.show();
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, getRealPathFromURI(data.getData()));
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == RESULT_OK) {
            progressDialog.show();
            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, getRealPathFromURI(data.getData()));
        }
       
       
      
       
        // The OCR camera does not return the image path, so it is rebuilt from
        // FileUtil.getSaveFile, the same path passed as outputFilePath when the camera was
        // started.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            if (data != null) {
                progressDialog.show();

                // Tells a front capture from a back capture, since both launches share
                // REQUEST_CODE_CAMERA.
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) { // 拍照完成后对人脸照片进行裁剪
            // addfaceImg deletes tempFace.jpg before capturing, so a missing file means the camera
            // was closed without a photo and nothing changes.
            if (!temp_file.exists()) {
                return;
            }

            Log.e(TAG, "地址     " + temp_file);
            // The crop is saved as lossless PNG at quality 100, so the later compression step is
            // the only lossy one.
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            // The crop overwrites temp_file in place, with a 1:1 aspect ratio and at most 500x500
            // pixels, and its result returns with request code 10086.
            UCrop ucrop = UCrop.of(Uri.fromFile(temp_file), Uri.fromFile(temp_file));
            ucrop.withAspectRatio(1, 1);
            ucrop.withMaxResultSize(500, 500);
            ucrop.withOptions(options);
            ucrop.start(this, 10086);
        }else if (requestCode==10086){  //图片裁剪后的路径
            // Leaving the crop screen can return without data; the face image and mFilePath then
            // stay as they were.
            if (null == data) {
                return;
            }

            Uri resultUri = UCrop.getOutput(data);

            if (resultUri != null) {
                // Compresses the cropped temp file into filedir/realFace.jpg with the same size
                // argument, 300, that recIDCard uses; the spinner covers the compression.
                ImageUtil.ZipImage(300, temp_file.getAbsolutePath(), UpdateBaseInfoActivity.this, filedir, "realFace.jpg",
                        new ImageUtil.ZipPicListener() {
                            @Override
                            public void startZip() {
                                progressDialog.show();
                            }

                            @Override
                            public void zipSuccess(File file) {
                                progressDialog.dismiss();
                                // The compressed file's path replaces the provisional path set in
                                // addfaceImg.
                                mFilePath = file.getAbsolutePath();
                                mBitmapFaceImg = BitmapFactory.decodeFile(file.getAbsolutePath());
                                if (mBitmapFaceImg != null) {
                                    add_face_img.setText("更换端正的人脸照");
                                    iv_show_face_img.setImageBitmap(mBitmapFaceImg);
                                }
                                // Either image may arrive first; whichever completes second makes
                                // submit visible.
                                if (mBitmap != null && mBitmapFaceImg != null) {
                                    submit.setVisibility(View.VISIBLE);
                                }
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
     * Runs ID card OCR on filePath for the given side, with direction detection on and image
     * quality 70, and on a matching front side stores the result and shows the card.
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // Stored before recognition, so the submit guard sees a path even if this card is later
        // rejected.
        file_path = filePath;
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(70);

        // Both callbacks dismiss the progress dialog first; only a front-side result is inspected
        // further, and a back-side result just closes the spinner.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (result != null) {
                    if (idCardSide.equals(IDCardParams.ID_CARD_SIDE_FRONT)) {
                        // Number of fields the OCR recognised on the card.
                        int resultNum = result.getWordsResultNumber();
                        // Fewer than six recognised fields is treated as a failed read. peopleInfo
                        // keeps its previous value unless the card is accepted.
                        if (resultNum >= 6) {
                         
                            // A card with six or more fields but no name or ID number is rejected
                            // before the comparison.
                            if (result.getName().getWords() == null || "".equals(result.getName().getWords())
                                    || result.getIdNumber().getWords() == null || "".equals(result.getIdNumber().getWords())) { // 没有识别到人物信息
                                errorDialog("身份证识别出错，请重新添加");
                                return;
                            }
                          
                            // The card is accepted only if both name and ID number equal the
                            // intent extras after all spaces are removed on both sides. A mismatch
                            // leaves peopleInfo and mBitmap unchanged.
                            if (result.getName().getWords().replace(" ", "").equals(name.replace(" ", ""))
                                    && result.getIdNumber().getWords().replace(" ", "").equals(idCardNumber.replace(" ", ""))) { // 进行身份证识别成功
                                peopleInfo = result;
                                // Decoded from the uncompressed capture. If decoding fails,
                                // peopleInfo already holds the new card, but the preview and
                                // submit stay unchanged.
                                mBitmap = BitmapFactory.decodeFile(filePath);
                                if (mBitmap != null) {
                                    add_id_card.setText("更换身份证正面");
                                    // A compressed copy named "idCard" is written to
                                    // FileUtil.setSaveFile(). The preview and submit visibility
                                    // are updated only in zipSuccess, and a compression error just
                                    // closes the spinner.
                                    ImageUtil.ZipImage(300, file_path, UpdateBaseInfoActivity.this, FileUtil.setSaveFile(), "idCard", new ImageUtil.ZipPicListener() {
                                        @Override
                                        public void startZip() {
                                            progressDialog.show();
                                        }

                                        @Override
                                        public void zipSuccess(File file) {
                                            progressDialog.dismiss();
                                            ivShow.setImageBitmap(mBitmap);
                                            add_id_card.setText("更换身份证正面");
                                            if (mBitmap != null && mBitmapFaceImg != null) {
                                                submit.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void zipError() {
                                            progressDialog.dismiss();
                                        }
                                    });

                                }
                              
                            } else { // 身份证与对应船员不一致
                                // Shown when the card is readable but its name or ID number
                                // differs from the person being edited.
                                errorDialog("请使用对应船员身份证进行更新");
                            }
                        } else {
                            errorDialog("身份证识别出错，请重新添加");
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Recognition failures show the OCR error message in the error dialog.
                errorDialog(error.getMessage());
            }
        });
    }

    /**
     * Turns a content URI into a file path by reading the DATA column of the first row; when the
     * resolver returns no cursor, the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            // The cursor is read only at its first row, which is where a single-image query puts
            // its result.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Picks the key pair by application package, asks the OCR SDK for an access token, and only
     * after a token arrives sets up the native camera quality model with the SDK's license.
     */
    private void initBaiduOCR() {
        // 初始化本地质量控制模型,释放代码在onDestory中
        // 按应用包名选择对应的 AK/SK

        String ak = "";
        // For any package outside the three listed, ak and sk stay empty strings.
        String sk = "";

        if (getPackageName().equals("com.draririx.facerecognition")) {
            ak = "YOUR_OCR_API_KEY_1";
            sk = "YOUR_OCR_SECRET_KEY_1";
        } else if (getPackageName().equals("com.draririx.repluginhostdemo")) {
            ak = "YOUR_OCR_API_KEY_2";
            sk = "YOUR_OCR_SECRET_KEY_2";
        } else if (getPackageName().equals("com.example.hangzhoushipport")) {
            ak = "YOUR_OCR_API_KEY_3";
            sk = "YOUR_OCR_SECRET_KEY_3";
        }

        //获取AccessToken
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // The native model needs the license the OCR instance holds after the token call,
                // so it is set up here rather than earlier.
                CameraNativeHelper.init(UpdateBaseInfoActivity.this, OCR.getInstance(UpdateBaseInfoActivity.this).getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                String msg;
                                // Codes 10, 11 and 12 map to the messages below, and any other
                                // code is logged as its number; errors are only logged and are not
                                // shown to the user.
                                switch (errorCode) {
                                    case 10:
                                        msg = "加载so失败，请确保apk中存在ui部分的so";
                                        break;
                                    case 11:
                                        msg = "授权本地质量控制token获取失败";
                                        break;
                                    case 12:
                                        msg = "本地质量控制";
                                        break;
                                    default:
                                        msg = String.valueOf(errorCode);
                                }
                                Log.e(TAG, "本地质量控制初始化错误，错误原因： " + msg);
                            }
                        });
            }

            @Override
            public void onError(OCRError ocrError) {
                // A token failure is only printed; later OCR calls then report their own errors
                // through errorDialog.
                ocrError.printStackTrace();
            }
        }, getApplicationContext(), ak, sk);
    }

    /**
     * When a permission is missing, OCR setup waits for onRequestPermissionsResult; otherwise it
     * starts at once.
     */
    private void getPersimmions() {
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, SDK_PERMISSION_REQUEST);
        } else {
            initBaiduOCR();
        }
    }

    /**
     * Returns false at the first permission not granted; a null or empty array counts as all
     * granted.
     */
    private boolean checkPermissions(String[] permissions) {
        if (permissions != null && permissions.length != 0) {
            for (String permission : permissions) {
                boolean result = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                if (!result) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a request made by getPersimmions is handled here.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            boolean res = true;

            // An empty grantResults array leaves res true, so OCR setup still runs.
            for (int tmp : grantResults)
                res &= tmp == PackageManager.PERMISSION_GRANTED;

            if (res) {
                initBaiduOCR();
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passed to warningDialog and successDialog; confirmClick runs after the dialog is dismissed
     * by its confirm button.
     */
    interface MyClickListener {

        void confirmClick();

        void cancleClick();
    }

    /**
     * @param str 错误提示
     */
    public void errorDialog(String str) {
        // The built dialog is kept in the shared dialog field, which the confirm handler
        // dismisses. It is not shown while the activity is finishing.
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
        // Showing a dialog for a finishing activity can throw a window error, so show is skipped
        // then.
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }

    }

    /**
     * @param str 提示内容
     */
    public void warningDialog(String str, final MyClickListener myClickListener) {
        // Confirm dismisses the dialog and then calls confirmClick; cancel only dismisses it, and
        // touching outside does not close it.
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setContentText(str)
                .setTitleText("请勿重复注册")
                .setCanceledOnTouchOutside(false)
                .setConformButton("是", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        myClickListener.confirmClick();
                    }
                })
                .setCancelButton("否", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                    }
                })
                .build();
        if (!isFinishing() && dialog != null) {
            dialog.show();
        }

    }

    /**
     *
     * @param str 提示内容
     * @param myClickListener 点击确定事件
     */
    public void successDialog(String str, final MyClickListener myClickListener) {
        // Confirm dismisses the dialog and then calls confirmClick. Unlike the other builders
        // here, it does not disable closing by an outside touch.
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(str)
                .setConformButton("确定",new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        myClickListener.confirmClick();
                    }
                })
                .build();
        if(!isFinishing() && dialog != null){
            dialog.show();
        }
    }

    /**
     * Same launch as chooseLocalImage but for the back side; recIDCard does nothing with a
     * back-side result except close the spinner.
     */
    public void chooseLocalImageBack(View view) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable", true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Sends the bean through ImageSubscribe.registerSubmit. A reply with success true leads to the
     * success dialog; otherwise its "data" text or a generic failure message is shown.
     */
    private void updataCert(PeopleBean idCardPeopleInfo) {
        // The wrapper gets this activity as its context; onSuccess receives the raw reply text,
        // which is parsed here as JSON.
        ImageSubscribe.registerSubmit(true, idCardPeopleInfo, UpdateBaseInfoActivity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // "data" is needed only on failure; a failure without it, or a reply without
                    // "success", lands in the catch below, which shows the failure.
                    jsonObject.optString("data");
                    // A missing or non-boolean "success" throws JSONException, so the catch shows
                    // the generic failure message.
                    boolean success = jsonObject.getBoolean("success");
                   
                    if (success) {
                        Log.d(TAG, "更新成功");
                        updateSuccessDialog();
                    } else {
                        if (jsonObject.getString("data") != null) {
                            errorDialog(jsonObject.getString("data"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorDialog("信息更新失败");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // Transport or server faults show their message as is.
                errorDialog(errorMsg);
            }
        }, UpdateBaseInfoActivity.this));
    }

    /**
     * 展示识别结果
     */
    private void recognizeResultDialog() {
        // Shows the raw OCR words from peopleInfo, spaces included, while the bean sent on
        // confirmation holds the space-stripped values.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("请确认个人信息是否正确")
                .setCancelable(false)
                .setMessage("姓名：" + peopleInfo.getName().getWords()
                        + "\n性别：" + peopleInfo.getGender().getWords()
                        + "\n民族：" + peopleInfo.getEthnic().getWords()
                     
                        + "\n身份证号：" + peopleInfo.getIdNumber().getWords()                  
                        + "\n户籍：" + peopleInfo.getAddress().getWords())
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 是

                        dialogInterface.dismiss();
                        // peopleBean was rebuilt by the submit click that opened this dialog, so
                        // it matches the fields shown.
                        updataCert(peopleBean);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * Builds the success dialog only while the activity is still running; its confirm posts a new,
     * empty PeopleBean on the default EventBus and then finishes.
     */
    private void updateSuccessDialog() {
        if (!isFinishing()) {
            dialog = new SmileDialogBuilder(UpdateBaseInfoActivity.this, SmileDialogType.SUCCESS)
                    .setContentText("信息更新成功")
                    .setCanceledOnTouchOutside(false)
                    .setConformButton("确定", new OnConformClickListener() {
                        @Override
                        public void onConformClicked() {
                            // The posted event is posted before finish(), so the post always
                            // happens ahead of the activity closing.
                            EventBus.getDefault().post(new PeopleBean());
                            finish();
                        }
                    })
                    .build();
            if (!isFinishing() && dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * The camera writes to tempFace.jpg, deleted first, so the exists() check in onActivityResult
     * reflects only this capture; the face already taken stays in realFace.jpg until a new one is
     * compressed over it. mFilePath is set here, before the capture succeeds, and is replaced by
     * the compressed file's path afterwards.
     */
    public void addfaceImg(View view) {
        filedir = FileUtil.setSaveFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFilePath = filedir + "/" + "realFace.jpg";
        temp_file = new File(filedir + "/" + "tempFace.jpg");
        // Removing the old temp file makes the exists() check in onActivityResult depend only on
        // this capture.
        if (temp_file.exists()) {
            temp_file.delete();
        }
        Uri mUri;
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 判断版本是否在7.0以下
            mUri = Uri.fromFile(temp_file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

        } else {
            // The authority is the package name plus ".provider", and the read grant lets the
            // camera app use the content URI.
            mUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", temp_file);

            // 授予读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        intent.putExtra("camerasensortype", 2);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 调用大华接口比对两张照片的相似度
     *
     * @param faceImage  原始照片
     * @param videoImage 待比对的照片
     */
    private void VerifyTwoFaceBydahua(String faceImage, String videoImage) {
        CheckSubscribe.verifyTwoFaceBydahua(UpdateBaseInfoActivity.this, faceImage, videoImage,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 10020) {
                                // 此返回码不做提示
                            } else if (code == 10024) {
                                errorDialog("身份证照片与人脸照匹配度不足");
                            } else {
                                if (message != null && !"".equals(message)) {
                                    if (message.contains("no face")) {
                                        message = "拍摄的图像中没有人脸!";
                                    }
                                    errorDialog(message);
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
                }, UpdateBaseInfoActivity.this, true));
    }
}
