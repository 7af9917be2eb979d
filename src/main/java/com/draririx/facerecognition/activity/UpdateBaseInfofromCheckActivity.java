/*
 * Runs an update of a person's base information in three stages: it recognizes the front of an ID
 * card with the Baidu OCR SDK, takes and crops a face photo, and then has a server compare the two
 * images before submitting the record. Startup checks permissions and, once they are granted,
 * obtains an OCR access token and starts local quality control. recIDCard stores the card path in
 * file_path and the parsed fields in peopleInfo, and it makes the submit button visible only after
 * a successful front-side recognition. Submit starts takePhoto, whose result passes through
 * onActivityResult into UCrop, compression and VerifyTwoFaceBydahua. A confirmed match calls
 * registerSubmit, which retries through updataCert when the server reports a duplicate entry.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.baidu.ocr.ui.camera.CameraView;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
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
 * The callbacks below share mutable fields such as file_path, peopleInfo, temp_file and dialog, so
 * the order in which screens return decides which values a later step reads.
 */
public class UpdateBaseInfofromCheckActivity extends BaseActivity {

    /**
     * Pick codes 201 and 202 route to front-side and back-side recognition. ACTION_CHOOSE_IMAGE is
     * 0x201, which equals 513, so it does not collide with 201.
     */
    private final static int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private final static int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    /**
     * Used by chooseLocalImage for the OCR camera screen, whose result intent carries back the
     * card side that was shot.
     */
    private final static int REQUEST_CODE_CAMERA = 102;
    private static final int ACTION_CHOOSE_IMAGE = 0x201;
    /**
     * Used for the system camera launched by takePhoto; a returning result starts the crop step.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x1;

    private static final String TAG = "SingleImageActivity";

    /**
     * Checked together by checkPermissions; one missing entry triggers a single request for the
     * whole array.
     */
    private static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private Button add_id_card;

    /**
     * Shared by every dialog builder below. Each new dialog replaces the reference, and each
     * button handler dismisses through this field at the moment it is clicked.
     */
    SmileDialog dialog;
    ImageView btn_back;
    private ImageView ivShow;
    private TextView tvNotice;

    private int faceEngineCode = -1;
    private AlertDialog progressDialog;
    private int tryTime = 0;
    private TextView tv_title;
    private Bitmap mBitmap = null;
    private Bitmap mBitmapBack = null;
    private Button submit;

    int nv21_height, nv21_width;
    byte[] nv21 = null;
    /**
     * Replaced by each front-side OCR result with at least six fields, even before the name and ID
     * checks run. The verify dialog and registerSubmit later read its name, ID number, address and
     * ethnicity.
     */
    IDCardResult peopleInfo = new IDCardResult();//解析身份信息
    String idCardDeadLine = "";

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The order matters here: initView creates progressDialog before any result callback can show
     * it, and filedir must be set before takePhoto builds its path from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_process_android10);
        initView();//含progressDialog
        filedir = FileUtil.setSaveFile();
        getPersimmions();

    }


    /**
     * Recycling frees the ID-card bitmap's pixel memory, and dismissing a still-showing progress
     * dialog keeps it from outliving the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initView() {

        // Looks up the views and wires the back and submit buttons; the submit button starts the
        // face photo rather than sending any data.
        tv_title = findViewById(R.id.title);
        tv_title.setText("更新基本信息");
        add_id_card = findViewById(R.id.bt_choose_local_image);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        tvNotice = findViewById(R.id.tv_notice);


        ivShow = findViewById(R.id.iv_show);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();

            }
        });
        // Made non-cancelable so the user cannot close it while OCR or compression runs; each
        // callback dismisses it itself.
        progressDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.processing)
                .setView(new ProgressBar(this))
                .setCancelable(false).create();

    }


    /**
     * Launches the OCR SDK camera for the front of an ID card and writes the shot to
     * FileUtil.getSaveFile. The View parameter matches the signature used by a layout onClick
     * attribute.
     */
    public void chooseLocalImage(View view) {
        //直接调用相机
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        // Turns on the native quality control that initBaiduOCR starts once the access token
        // arrives.
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                true);
        // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再设置扫描框的位置
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                true);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        // onActivityResult reads the photo back through FileUtil.getSaveFile, so both calls must
        // resolve to the same file.
        startActivityForResult(intent, REQUEST_CODE_CAMERA);


    }

    /**
     * Points at filedir/realFace.jpg once takePhoto has run; the camera, the cropper and the
     * compressor all read or write this one file.
     */
    File temp_file;
    private static final int REQUEST_CODE_CROP = 10086;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two pick branches are separate ifs ahead of the camera chain. Each converts the
        // returned content URI into a file path before recognition starts.
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            progressDialog.show();
            // 获取选择图片的文件地址
            String imagePath = getRealPathFromURI(data.getData());
            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, imagePath);
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            progressDialog.show();
            // 获取选择图片的文件地址
            String imagePath = getRealPathFromURI(data.getData());
            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, imagePath);
        }

        // The returned content type decides the card side. An empty or unknown type starts no
        // recognition, so the progress dialog shown just before stays open.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                progressDialog.show();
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
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // takePhoto deletes the old file before launching the camera, so a missing file here
            // means no new photo was written, for example after a cancelled capture.
            if (!temp_file.exists()) {
                return;
            }
            Log.e(TAG, "地址     " + temp_file);
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setCompressionQuality(100);
            options.setAllowedGestures(
                    UCropActivity.SCALE,
                    UCropActivity.ROTATE,
                    UCropActivity.ALL
            );

            // Source and destination are the same file, so the cropped square, at most 500 by 500
            // pixels, overwrites the raw photo that the compressor then reads from temp_file.
            UCrop ucrop = UCrop.of(Uri.fromFile(temp_file), Uri.fromFile(temp_file))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(500, 500);
            ucrop.withOptions(options);
            // 跳转到剪切界面
            ucrop.start(this, REQUEST_CODE_CROP);

        } else if (requestCode == REQUEST_CODE_CROP) {

            if (data == null) {
                return;
            }

            // A null output URI means there is no crop result, and then nothing further happens.
            Uri cropResultUri = UCrop.getOutput(data);
            if (cropResultUri != null) {
                // Compresses the cropped photo into filedir under the name realFace.jpg. On
                // success, it sends the compressed file together with the stored ID-card path to
                // VerifyTwoFaceBydahua.
                ImageUtil.ZipImage(300, temp_file.getAbsolutePath(), UpdateBaseInfofromCheckActivity.this, filedir, "realFace.jpg", new ImageUtil.ZipPicListener() {
                    @Override
                    public void startZip() {

                        progressDialog.show();
                    }

                    @Override
                    public void zipSuccess(File file) {

                        progressDialog.dismiss();
                        // file_path still holds the image from the last recIDCard call, so the
                        // comparison uses whichever card photo was sent to recognition most
                        // recently.
                        VerifyTwoFaceBydahua(file_path, file.getAbsolutePath());

                    }

                    @Override
                    public void zipError() {
                        progressDialog.dismiss();
                        errorDialog(getString(R.string.get_picture_failed));
                    }
                });
            }
        }
    }

    /**
     * 大华平台1:1人脸验证
     *
     * @param idFacePath 身份证图片的路径
     * @param facePath   拍摄的人脸照片的路径
     */
    private void VerifyTwoFaceBydahua(String idFacePath, String facePath) {
        // Reads code and message from the reply. Code 10020 shows the recognized name and ID
        // number for confirmation, and 10024 reports an insufficient match. Any other code shows
        // the message only when it is non-empty.
        OnSuccessAndFaultSub subscriber = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (status == 10020) {
                        String info = "姓名：" + peopleInfo.getName().getWords() + "\n身份证：" + peopleInfo.getIdNumber().getWords();
                        VerifyTwoFaceSuccess(info, new MyClickListener() {
                            @Override
                            public void confirmClick() {
                                // The end-time argument is passed empty, and registerSubmit never
                                // reads it.
                                registerSubmit("", facePath);

                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                    } else if (status == 10024) {
                        errorDialog("匹配度不足");
                    } else if (message != null && !"".equals(message)) {
                        // A message containing "no face" is replaced by a localized notice that
                        // the photo shows no face.
                        if (message.contains("no face")) {
                            message = "拍摄的图像中没有人脸!";
                        }
                        errorDialog(message);
                    }


                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks code or message, is only
                    // printed, and no dialog appears.
                    e.printStackTrace();
                }
            }

            //请求失败
            @Override
            public void onFault(String errorMsg) {
                errorDialog(errorMsg);
            }
        }, this, true);

        CheckSubscribe.verifyTwoFaceBydahua(this, idFacePath, facePath, subscriber);
    }


    /**
     * Set at the very start of recIDCard, before recognition finishes, so even a failed or
     * back-side attempt replaces it.
     */
    String file_path = "";
    /**
     * Set from FileUtil.setSaveFile in onCreate; it holds the face photo and is passed to ZipImage
     * as the output folder.
     */
    String filedir = "";

    /**
     * Sends the image to OCR with direction detection on and quality 70. Only front-side results
     * are examined, so a back-side result just closes the progress dialog.
     */
    private void recIDCard(String idCardSide, final String filePath) {
        file_path = filePath;
        Log.d("身份证图片位置", file_path + "");
        IDCardParams param = new IDCardParams();

        param.setImageFile(new File(filePath));

        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(70);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    // A result passes only if it has at least six fields, a non-empty name and a
                    // non-empty ID number. Any failure hides submit until a later recognition
                    // succeeds.
                    if (idCardSide.equals(IDCardParams.ID_CARD_SIDE_FRONT)) {
                        if (result.getWordsResultNumber() >= 6) {//识别出六个字段以上视为成功
                            peopleInfo = result;
                            //姓名和身份证号必须识别出来
                            if (peopleInfo.getName().getWords() != null && !"".equals(peopleInfo.getName().getWords())) {
                                if (peopleInfo.getIdNumber().getWords() == null || "".equals(peopleInfo.getIdNumber().getWords())) {
                                    errorDialog("身份证识别出错，请重新添加");
                                    submit.setVisibility(View.GONE);
                                } else {
                                    // If the file cannot be decoded, mBitmap stays null, and
                                    // neither the preview nor the submit button changes.
                                    mBitmap = BitmapFactory.decodeFile(filePath);
                                    if (mBitmap != null) {
                                        add_id_card.setText("更换身份证正面");
                                        ivShow.setImageBitmap(mBitmap);

                                        submit.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                errorDialog("身份证识别出错，请重新添加");
                                submit.setVisibility(View.GONE);

                            }
                        } else {
                            errorDialog("身份证识别出错，请重新添加");
                            submit.setVisibility(View.GONE);
                        }

                    }

                }
            }

            @Override
            public void onError(OCRError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // An SDK error closes the progress dialog and shows the error's message as is.
                errorDialog(error.getMessage());


            }
        });
    }

    /**
     * 获取图片地址超出沙盒，要转换路径后才可以读取
     */
    private String getRealPathFromURI(Uri contentUri) {
        // Without a cursor, the URI's own path is used. Otherwise the MediaStore DATA column of
        // the first row is read, and the cursor is closed.
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (null == cursor) {
            res = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }


    /**
     * Chooses the key pair by package name; when none of the three names matches, both keys stay
     * empty. Once the access token arrives, the OCR instance's license starts CameraNativeHelper,
     * and its failures are only logged with a reason mapped from the error code.
     */
    private void initBaiduOCR() {

        String key = "";
        String keyValue = "";
        if (getPackageName().equals("com.draririx.facerecognition")) {
            key = "YOUR_OCR_API_KEY_1";
            keyValue = "YOUR_OCR_SECRET_KEY_1";
        } else if (getPackageName().equals("com.draririx.repluginhostdemo")) {
            key = "YOUR_OCR_API_KEY_2";
            keyValue = "YOUR_OCR_SECRET_KEY_2";

        } else if (getPackageName().equals("com.example.hangzhoushipport")) {
            key = "YOUR_OCR_API_KEY_3";
            keyValue = "YOUR_OCR_SECRET_KEY_3";

        }


        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 本地质量控制
                CameraNativeHelper.init(UpdateBaseInfofromCheckActivity.this, OCR.getInstance(UpdateBaseInfofromCheckActivity.this).getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                String msg;
                                switch (errorCode) {
                                    case CameraView.NATIVE_SOLOAD_FAIL:
                                        msg = "加载so失败，请确保apk中存在ui部分的so";
                                        break;
                                    case CameraView.NATIVE_AUTH_FAIL:
                                        msg = "授权本地质量控制token获取失败";
                                        break;
                                    case CameraView.NATIVE_INIT_FAIL:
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
            public void onError(OCRError error) {
                // Token failures are only printed, and no message reaches the user.
                error.printStackTrace();
            }
        }, getApplicationContext(), key, keyValue);

    }

    /**
     * Runs OCR setup at once when every permission is already held; otherwise setup waits for
     * onRequestPermissionsResult.
     */
    private void getPersimmions() {
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, SDK_PERMISSION_REQUEST);
            return;
        }
        initBaiduOCR();
    }

    final int SDK_PERMISSION_REQUEST = 127;

    // 检查权限
    private boolean checkPermissions(String[] permissions) {
        // A null array counts as nothing to check, and the loop stops at the first permission that
        // is not granted.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    // 系统授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored here. A denial only shows a toast, which leaves OCR
        // uninitialized.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            if (hasAllPermissionGranted(grantResults)) {
                initBaiduOCR();
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * An empty result array, which the platform can deliver when the request is interrupted,
     * counts as all granted.
     */
    private boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 错误提示
     */
    public void errorDialog(String content) {

        // Each call builds a new error dialog and stores it in dialog. The dialog is shown only
        // while the activity is not finishing, so no window opens for a closing screen.
        dialog = new SmileDialogBuilder(this, SmileDialogType.ERROR)
                .setContentText(content)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                }).build();
        if (!isFinishing() && dialog != null) {
            dialog.show();     // 显示对话框
        }
    }

    public void warningDialog(String content, MyClickListener listener) {

        // Asks yes or no under a duplicate-registration title; only yes calls the listener, and no
        // just dismisses the dialog.
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setContentText(content)
                .setTitleText("请勿重复注册")
                .setCanceledOnTouchOutside(false)
                .setConformButton("是", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {

                        dialog.dismiss();
                        listener.confirmClick();
                    }
                }).setCancelButton("否", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();

                    }
                }).build();


        if (!isFinishing() && dialog != null) {
            dialog.show();     // 显示对话框
        }
    }

    /**
     * 成功提示
     */
    public void successDialog(String content, MyClickListener listener) {

        // Not cancelable, so the confirm button is the way to close it, and that button also calls
        // listener.confirmClick.
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(content)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {

                        dialog.dismiss();
                        listener.confirmClick();
                    }
                })
                .setCancelable(false)
                .build();// 点击对话框外部不消失
        if (!isFinishing() && dialog != null) {
            dialog.show();     // 显示对话框
        }


    }

    /**
     * 人脸验证
     */
    public void VerifyTwoFaceSuccess(String content, MyClickListener listener) {


        // Offers cancel and confirm. Each button dismisses the dialog and then calls the matching
        // listener method, and the dialog cannot be cancelled otherwise.
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(content)
                .setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {

                        dialog.dismiss();
                        listener.cancleClick();

                    }
                })
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {

                        dialog.dismiss();
                        listener.confirmClick();
                    }
                }).setCancelable(false)
                .build();// 点击对话框外部不消失
        if (!isFinishing() && dialog != null) {
            dialog.show();     // 显示对话框
        }
    }


    /**
     * Callback pair for the two-button dialogs; successDialog and warningDialog only ever call
     * confirmClick.
     */
    interface MyClickListener {
        void cancleClick();

        void confirmClick();
    }

    /**
     * Full path of the face photo, set by takePhoto.
     */
    String mFilePath = "";

    private void takePhoto() {
        // The camera writes straight to this file through EXTRA_OUTPUT, so the photo is read from
        // the file, not from the result intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFilePath = filedir + "/realFace.jpg";
        temp_file = new File(mFilePath);
        if (temp_file.exists()) {
            temp_file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Before Android 7.0, a file URI is passed directly. From 7.0 on, the file is shared
        // through FileProvider with the authority packageName plus ".provider", which must match
        // the provider declared in the manifest, and the camera app gets read permission on it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //从文件中创建uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp_file));
        } else {
            //兼容android7.0 使用共享文件的形式
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", temp_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        intent.putExtra("camerasensortype", 2);//开启前置摄像头
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 提交更新的人员信息
     *
     * @param endTime  未使用
     * @param facePath 拍摄的照片的路径
     */
    public void registerSubmit(String endTime, String facePath) {
        // Builds the record from peopleInfo and the face photo and leaves the
        // setIdcardvalidPeriod, setFaceinfo and setSfzqfjg values empty.
        PeopleBean peopleBean = new PeopleBean();
        SharedPreferences preferences = getSharedPreferences("ImagePaths",
                Context.MODE_PRIVATE);
        peopleBean.setName(peopleInfo.getName().getWords());
        peopleBean.setIdNumber(peopleInfo.getIdNumber().getWords());
        peopleBean.setIdcardvalidPeriod("");
        peopleBean.setFaceinfo("");

        // When Utils.checkAndroidQ() is true, the face photo also fills the ID face picture.
        // Otherwise the path stored under "idCard" in the ImagePaths preferences is used, or an
        // empty string if none was saved.
        if (Utils.checkAndroidQ()) {
            peopleBean.setIdFacePicFile(facePath);
        } else {
            peopleBean.setIdFacePicFile(preferences.getString("idCard", ""));
        }
        peopleBean.setFacePicFile(facePath);
        peopleBean.setAddress(peopleInfo.getAddress().getWords());
        peopleBean.setMz(peopleInfo.getEthnic().getWords());
        peopleBean.setSfzqfjg("");

        OnSuccessAndFaultSub subscriber = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" is needed only on failure; a failure without it, or a reply without
                    // "success", lands in the catch block, which shows the failure.
                    Boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        // Posts an empty PeopleBean on the default EventBus; confirming the
                        // success dialog then closes this screen.
                        EventBus.getDefault().post(new PeopleBean());
                        successDialog("更新成功", new MyClickListener() {
                            @Override
                            public void confirmClick() {
                                finish();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                    } else if (jsonObject.getString("data") != null) {

                        // A failure text containing "重复录入" resends the same bean through
                        // updataCert; any other failure text is shown as is.
                        if (jsonObject.getString("data").contains("重复录入")) {
                            updataCert(peopleBean);
                        } else {
                            errorDialog(jsonObject.getString("data"));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    errorDialog("更新失败");
                }
            }

            //请求失败
            @Override
            public void onFault(String errorMsg) {
                errorDialog(errorMsg);

            }
        }, this);

        // updataCert later sends this same bean with the flag set to true.
        ImageSubscribe.registerSubmit(false, peopleBean, UpdateBaseInfofromCheckActivity.this, subscriber);
    }

    /**
     * 重复录入
     *
     * @param peopleBean 身份证信息bean
     */
    private void updataCert(PeopleBean peopleBean) {
        // Handles the reply like registerSubmit but shows any failure text directly, so a second
        // duplicate report is not retried.
        OnSuccessAndFaultSub subscriber = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean flag = jsonObject.getBoolean("success");
                    if (flag) {
                        EventBus.getDefault().post(new PeopleBean());
                        successDialog("更新成功", new MyClickListener() {
                            @Override
                            public void confirmClick() {
                                finish();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                    } else if (jsonObject.getString("data") != null) {
                        errorDialog(jsonObject.getString("data"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Invalid JSON, a missing success field or a failure without data all end in
                    // the generic update-failed dialog.
                    errorDialog("更新失败");
                }
            }

            //请求失败
            @Override
            public void onFault(String errorMsg) {
                errorDialog(errorMsg);

            }
        }, this);

        ImageSubscribe.registerSubmit(true, peopleBean, this, subscriber);

    }


}
