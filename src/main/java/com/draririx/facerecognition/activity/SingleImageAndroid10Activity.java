/*
 * Runs a registration screen that reads an ID card's front by OCR and then checks a face photo
 * against it through server calls. onCreate prepares the realFace.jpg path and asks for
 * permissions, and once all are granted initBaiduOCR gets an OCR token and then starts the native
 * camera model. onActivityResult routes each result by request code: card captures go to
 * recIDCard, face photos go through crop and ImageUtil.ZipImage to VerifyTwoFaceBydahua, then
 * searchFaceByDaHua, then registerSubmit, updataCert or bindShip. The shared fields file_path and
 * peopleInfo carry the accepted card from recIDCard into the later steps, so a front card must be
 * accepted before the face step is reached.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.draririx.facerecognition.model.test;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleImageAndroid10Activity extends BaseActivity {

    /**
     * Used by both card-side captures; onActivityResult tells front from back by the contentType
     * extra in the result, not by this code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Picked-image request codes; onActivityResult turns the returned Uri into a path and passes
     * it to recIDCard as the front or back side.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    private static final String TAG = "SingleImageActivity";
    private static final int ACTION_CHOOSE_IMAGE = 0x201;
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x1;
    /**
     * Matched in onRequestPermissionsResult so that only this permission request can trigger
     * initBaiduOCR.
     */
    final int SDK_PERMISSION_REQUEST = 127;
    private int faceEngineCode = -1;
    private int tryTime = 0;
    private TextView tvNotice;
    private ImageView ivShow;
    private Button submit;
    private Button add_id_card;
    int nv21_width;
    int nv21_height;
    /**
     * Built once in initView and reused by every step; callbacks check isShowing before
     * dismissing, and onDestroy dismisses it so it does not outlive the window.
     */
    private AlertDialog progressDialog;

    /**
     * Holds the decoded image of the last accepted front card, shown in ivShow and recycled in
     * onDestroy.
     */
    private Bitmap mBitmap = null;
    private Bitmap mBitmapBack = null;
    byte[] nv21 = null;
    /**
     * Starts as an empty result and is replaced only by a front read with at least 6 fields; the
     * search, confirm and register steps all read its name and ID number.
     */
    IDCardResult peopleInfo = new IDCardResult();
    String idCardDeadLine = "";
    ImageView btn_back;
    /**
     * Holds the most recently built SmileDialog; every dialog helper assigns it and its button
     * callbacks dismiss through this field.
     */
    SmileDialog dialog;

    /**
     * 所需的全部权限
     */
    private static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_process_android10);
        // initView must run first because it builds progressDialog and the views that
        // onActivityResult and recIDCard use.
        initView();
        //存储照片地址
        filedir = FileUtil.setSaveFile();
        // realFace.jpg under filedir is the one face-photo file: the camera writes it, UCrop crops
        // it in place, and ZipImage writes its compressed copy under the same name.
        mFilePath = filedir + "/realFace.jpg";
        temp_file = new File(mFilePath);
        // A leftover file from an earlier run is removed, because the take-photo result branch
        // treats an existing file as a new capture.
        if (temp_file.exists())
        {
            temp_file.delete();
        }


        // OCR setup waits for permissions: with all four granted it starts now, otherwise it
        // starts from onRequestPermissionsResult.
        getPersimmions();

    }

    /**
     * 拍照中的图片
     */
    File temp_file;
    // 身份证图片路径
    String file_path = "";
    // 压缩后的文件根地址
    String filedir = "";
    // 拍照保存的文件
    String mFilePath = "";

    @Override
    protected void onDestroy() {
        // Each bitmap is recycled only if it is still alive, and the field is cleared either way.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        if (mBitmapBack != null && !mBitmapBack.isRecycled()) {
            mBitmapBack.recycle();
        }
        mBitmapBack = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The camera intents set nativeEnableManual, so the model set up in initBaiduOCR is
        // released here; a failure is only logged, so super.onDestroy still runs.
        try {
            CameraNativeHelper.release();
        } catch (Exception e) {
            Log.d(TAG, "百度身份证识别model释放失败");
        }
        super.onDestroy();
    }

    private void initView() {
        /**
         * 本地导入身份证正反面
         */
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
        submit = findViewById(R.id.submit);
        //拍摄或选择人脸照片
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under the package com.draririx.facerecognition the user chooses between camera
                // and album; under any other package only the camera is offered.
                if (getPackageName().equals("com.draririx.facerecognition")) {
                    new AlertDialog.Builder(SingleImageAndroid10Activity.this).setItems(new String[]{"拍摄照片", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    takePhoto();
                                    break;
                                case 1:
                                    // 1002 is the request code that onActivityResult handles by
                                    // compressing the picked image with no crop step.
                                    getPhotoFromAlbum(1002);
                                    break;
                            }
                        }
                    }).show();
                } else {
                    takePhoto();
                }


            }
        });

        // The spinner is not cancelable, so it stays up until one of the OCR, compression or
        // network callbacks dismisses it.
        progressDialog = new AlertDialog.Builder(this).setTitle(R.string.processing)
                .setView(new ProgressBar(this))
                .setCancelable(false).create();
    }

    /**
     * 拍摄身份证正面
     *
     * @param view
     */
    public void chooseLocalImage(View view) {
        // The output path is FileUtil.getSaveFile, the same path onActivityResult rebuilds when
        // the result carries IDCardFront.
        Intent intent = new Intent(SingleImageAndroid10Activity.this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        // nativeEnable turns on the camera's on-device model, which initBaiduOCR sets up through
        // CameraNativeHelper once the token is obtained.
        intent.putExtra("nativeEnable",
                true);
        // 设置nativeEnableManual之后CameraActivity中不再自动初始化和释放模型
        // 请手动使用CameraNativeHelper初始化和释放模型
        intent.putExtra("nativeEnableManual", true);
        // This contentType comes back in the result data and selects the front branch in
        // onActivityResult.
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The spinner shown here is dismissed by the recIDCard callbacks, whichever way
        // recognition ends.
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT) {
            if (RESULT_OK == resultCode) {
                progressDialog.show();
                String mFrontPath = getRealPathFromURI(data.getData());
                recIDCard("front", mFrontPath);
            }
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK) {
            if (RESULT_OK == resultCode) {
                progressDialog.show();
                String mBackPath = getRealPathFromURI(data.getData());
                recIDCard("back", mBackPath);
            }
        }

        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Without a result Intent there is no contentType to route on, so the result is
                // dropped before the spinner is shown.
                if (data == null) return;
                progressDialog.show();
                String contentType = data.getStringExtra("contentType");
                // The paths are rebuilt rather than read from the result. Each must stay the path
                // passed as outputFilePath for its side.
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", new File(getFilesDir(), "pic_back.jpg").getAbsolutePath());
                    }

                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {

            // This branch handles the result of takePhoto, which starts the capture with
            // REQUEST_CODE_TAKE_PHOTO as its request code. The result code is not checked.
            // Because takePhoto deletes realFace.jpg before launching the camera, the file exists
            // here only if the camera app wrote a new photo.
            if (!temp_file.exists()) {
                return;
            }

            Log.e(TAG, "地址     " + temp_file);


            // Source and destination are the same file, so the crop overwrites realFace.jpg, which
            // the crop-result branch then compresses.
            Uri sourceUri = Uri.fromFile(temp_file);
            Uri destinationUri = Uri.fromFile(temp_file);
            // The crop is held to a square and the output to at most 500 by 500 pixels; for
            // example a 1000 by 1000 crop is scaled down to 500 by 500.
            UCrop uCrop = UCrop.of(sourceUri, destinationUri).withAspectRatio(1.0f, 1.0f).withMaxResultSize(500, 500);
            UCrop.Options uOptions = new UCrop.Options();
            //设置输出的格式
            uOptions.setCompressionFormat(Bitmap.CompressFormat.PNG);
            //设置压缩的质量
            uOptions.setCompressionQuality(100);
            //设置手势
            uOptions.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            uCrop.withOptions(uOptions);
            // 10086 is the request code the crop result returns under and is handled in the branch
            // below.
            uCrop.start(SingleImageAndroid10Activity.this, 10086);

        } else if (requestCode == 10086) {
            // UCrop.getOutput gives null when the result holds no cropped image, and then nothing
            // is compressed.
            if (data == null) return;

            Uri destinationUri = UCrop.getOutput(data);
            if (destinationUri == null) return;


            // temp_file is compressed rather than the returned Uri; both name the same file, since
            // the crop was told to write over its source. ZipImage calls startZip first, then
            // zipSuccess with the output file or zipError.
            ImageUtil.ZipImage(300, temp_file.getAbsolutePath(), SingleImageAndroid10Activity.this, filedir, "realFace.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(final File file) {
                    progressDialog.dismiss();


                    //识别照片
                    VerifyTwoFaceBydahua(file_path, file.getAbsolutePath());
                }


                @Override
                public void zipError() {
                    progressDialog.dismiss();
                }
            });
        } else if (requestCode == 1002)
        {
            // An album pick skips the crop: the Uri is resolved to a file path through ImageUtil,
            // then compressed with the same 300 argument and output name as a camera photo.
            if (data == null) return;
            final Uri uri = data.getData();
            if (uri == null) return;
            final String path = ImageUtil.getRealPathFromURI(SingleImageAndroid10Activity.this, uri);
            Log.e(TAG, "地址     " + path);

            ImageUtil.ZipImage(300, path, SingleImageAndroid10Activity.this, filedir, "realFace.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(final File file) {
                    progressDialog.dismiss();

                    Log.e(TAG, "图片地址     " + file.getAbsolutePath());


                    //识别照片
                    VerifyTwoFaceBydahua(file_path, file.getAbsolutePath());
                }


                @Override
                public void zipError() {
                    progressDialog.dismiss();
                }
            });

        }
    }


    /**
     * Sends the accepted card image and the compressed face photo to the server. The reply's code
     * picks the next step: 10020 goes on to the face search, 10024 shows a low-match error, and
     * any other code shows the server message, with a message containing "no face" swapped for a
     * local no-face text. An empty message shows nothing.
     */
    private void VerifyTwoFaceBydahua(final String file_path, final String path) {
        CheckSubscribe.verifyTwoFaceBydahua(this, file_path, path, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 10020) {
                        // The spinner shown here is dismissed by the callbacks of
                        // searchFaceByDaHua.
                        progressDialog.show();
                        searchFaceByDaHua(path);
                    } else if (code == 10024) {
                        errorDialog("匹配度不足");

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
        }, SingleImageAndroid10Activity.this, true));
    }

    private void recIDCard(final String idCardSide, String filePath) {
        // A front image is stored before recognition runs and replaces the accepted card, so
        // submit stays hidden until this one is accepted. The back side keeps its own file.
        if (idCardSide.equals("front")) {
            file_path = filePath;
            submit.setVisibility(View.GONE);
        }
        Log.d("身份证图片位置", file_path + "");
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(70);
        // Recognition runs asynchronously; both callbacks first dismiss the spinner that
        // onActivityResult showed.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {

                    if (idCardSide.equals("front")) {
                        // Fewer than 6 recognised fields count as a failed read; for example a
                        // result with 4 fields goes to the error dialog at the else branch.
                        if (result.getWordsResultNumber() >= 6) {
                            // peopleInfo is replaced before name and ID number are validated; a
                            // rejected front card leaves submit hidden, so it is never sent.
                            peopleInfo = result;
                            // Name and ID number must both be present, because the confirm text,
                            // the ID comparison and the registration all read them.
                            if (peopleInfo.getName().getWords() == null || "".equals(peopleInfo.getName().getWords())
                                    || peopleInfo.getIdNumber().getWords() == null || "".equals(peopleInfo.getIdNumber().getWords())) {
                                errorDialog("身份证识别出错，请重新添加");
                                return;
                            }
                            // The image is decoded only after the text checks pass, so a rejected
                            // card leaves ivShow showing the earlier image.
                            mBitmap = BitmapFactory.decodeFile(filePath);
                            ivShow.setImageBitmap(mBitmap);
                            // Submit is shown, which opens the face-photo step, only when the file
                            // decodes to a bitmap.
                            if (mBitmap != null) {
                                add_id_card.setText("更换身份证正面");
                                progressDialog.show();
                                submit.setVisibility(View.VISIBLE);

                                if(progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }
                        } else {
                            errorDialog("身份证识别出错，请重新添加");

                        }

                    }

                    }
                }


            @Override
            public void onError(OCRError error) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An OCR error shows the SDK's message in an error dialog.
                errorDialog(error.getMessage());

            }
        });
    }

    /**
     * 获得照片本地存储路径
     *
     * @param uri
     * @return
     */
    private String getRealPathFromURI(Uri uri) {
        String result;
        // With no cursor, the Uri's own path is returned. Otherwise the first row's DATA column is
        // read and the cursor is closed.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            result = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * 初始化百度OCR
     */
    private void initBaiduOCR() {
        String API_KEY = "";
        String SECRET_KEY = "";
        // The key pair is chosen by package name; a package not listed here leaves both keys
        // empty.
        if (this.getPackageName().equals("com.draririx.facerecognition")) {
            //本地项目
            API_KEY = "YOUR_API_KEY_1";
            SECRET_KEY = "YOUR_SECRET_KEY_1";
        } else if (this.getPackageName().equals("com.draririx.repluginhostdemo")) {
            API_KEY = "YOUR_API_KEY_2";
            SECRET_KEY = "YOUR_SECRET_KEY_2";
        } else if (this.getPackageName().equals("com.example.hangzhoushipport")) {
            API_KEY = "YOUR_API_KEY_3";
            SECRET_KEY = "YOUR_SECRET_KEY_3";
        }

        // The camera model needs the license that the token call provides, so
        // CameraNativeHelper.init runs only inside the success callback.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {

                CameraNativeHelper.init(SingleImageAndroid10Activity.this, OCR.getInstance(SingleImageAndroid10Activity.this).getLicense(),
                        new CameraNativeHelper.CameraNativeInitCallback() {
                            @Override
                            public void onError(int errorCode, Throwable e) {
                                String msg;
                                // Codes 10, 11 and 12 are mapped to fixed messages; any other code
                                // is logged as its number. Nothing is shown to the user.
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
            public void onError(OCRError error) {
                // If the token fails, the error is only printed and the camera model is never set
                // up.
                error.printStackTrace();

            }
        }, getApplicationContext(), API_KEY, SECRET_KEY);
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void getPersimmions() {
        if (checkPermissions(NEEDED_PERMISSIONS)) {
            initBaiduOCR();
        } else {

            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, SDK_PERMISSION_REQUEST);
        }
    }

    /**
     * 判断是否需要动态申请权限
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissions(String[] permissions) {
        // A null or empty list counts as all granted.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // The &= lets the loop check every permission; a single denial makes the result false.
            allGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            boolean allGranted = true;
            // An empty grantResults array leaves allGranted true, so initBaiduOCR runs in that
            // case as well.
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                initBaiduOCR();
            } else {
                Toast.makeText(SingleImageAndroid10Activity.this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Asks the server whether the face photo matches a known face, then lets the user confirm the
     * card's name and ID number. On confirm: the message Unmatched Face Features, an empty
     * crewinfo list, or a first entry with a different ID number all lead to registerSubmit. A
     * first entry with the same ID number leads to bindShip, and if either ID number is empty
     * nothing is sent.
     */
    public void searchFaceByDaHua(final String facePath) {
        test tests = new test();
        tests.setFaceinfo(facePath);
        CheckSubscribe.searchBydahua(this, tests, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(final String result) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The confirm text is built from peopleInfo, so it shows the card accepted by
                // recIDCard, not data from the server reply.
                String info = "姓名：" + peopleInfo.getName().getWords() + "\n身份证：" +
                        peopleInfo.getIdNumber().getWords() ;
                            VerifyTwoFaceSuccess(info, new MyClickListener() {
                                @Override
                                public void confirmClick() {

                                    try {
                                        JSONObject object = new JSONObject(result);
                                        String message = object.getString("message");
                                        if (message.equals("Unmatched Face Features")) {
                                            //未匹配当前人
                                            Log.d("SingleImageActivity", "当前类型：注册");
                                            registerSubmit("", facePath);
                                        } else {
                                            //已有该人
                                            String crewinfo = object.getJSONArray("crewinfo").toString();
                                            // The anonymous TypeToken subclass keeps the
                                            // List<PeopleBean> element type, so Gson builds
                                            // PeopleBean objects instead of generic maps.
                                            Type type = new TypeToken<List<PeopleBean>>(){}.getType();
                                            Gson gson = new Gson();
                                            List<PeopleBean> people = gson.fromJson(crewinfo, type);
                                            if (people.size() > 0) {
                                                // Only the first crew entry is compared with the
                                                // card; any later entries are ignored.
                                                if (!"".equals(people.get(0).getIdNumber()) && !"".equals(peopleInfo.getIdNumber().getWords())) {
                                                    if (people.get(0).getIdNumber().equals(peopleInfo.getIdNumber().getWords())) {
                                                        Log.d("SingleImageActivity", "当前类型：绑定");

                                                        // The bind request carries only the card's ID
                                                        // number; the other bean fields are left at their
                                                        // defaults.
                                                        PeopleBean peopleBean = new PeopleBean();
                                                        peopleBean.setIdNumber(peopleInfo.getIdNumber().getWords());
                                                        bindShip(peopleBean);

                                                    } else {
                                                        Log.d("SingleImageActivity", "当前类型：更新");
                                                        //人脸已存在但身份证号不一致
                                                        registerSubmit("", facePath);
                                                    }
                                                }
                                            } else {
                                                Log.d("SingleImageActivity", "当前类型：注册");
                                                //未匹配当前人
                                                registerSubmit("", facePath);
                                            }
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Cancel only closes the dialog; nothing is sent and the screen
                                // stays open.
                                @Override
                                public void cancleClick() {
                                }
                            });

            }

            @Override
            public void onFault(String errorMsg) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                errorDialog(errorMsg);

            }
        }, SingleImageAndroid10Activity.this, false));
    }
    private void bindShip(PeopleBean bean) {

        CheckSubscribe.bindShip(bean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Boolean success = object.getBoolean("success");
                    // A false success value or a fault shows that the bind failed.
                    if (success) {
                        successDialog("添加成功", new MyClickListener() {
                            @Override
                            public void confirmClick() {
                                // An empty PeopleBean is posted as an event on EventBus both on
                                // confirm and on cancel, but only confirm closes the screen.
                                EventBus.getDefault().post(new PeopleBean());
                                finish();
                            }

                            @Override
                            public void cancleClick() {
                                EventBus.getDefault().post(new PeopleBean());
                            }
                        });

                    } else {
                        errorDialog("绑定失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                errorDialog(errorMsg);
            }
        }, SingleImageAndroid10Activity.this, true));
    }


    /**
     * A new dialog replaces the shared field each time. It is shown only while the activity is not
     * finishing, since showing a dialog on a finishing activity's window can throw.
     */
    public void errorDialog(String content) {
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
            dialog.show();
        }
    }

    /**
     * "是" dismisses the dialog and then runs the listener's confirmClick; "否" only dismisses it,
     * so the listener learns nothing.
     */
    public void warningDialog(String content, final MyClickListener myClickListener) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setContentText(content)
                .setTitleText("请勿重复注册")
                .setCanceledOnTouchOutside(false)
                .setConformButton("是", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        myClickListener.confirmClick();
                    }
                }).setCancelButton("否", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                    }
                }).build();

        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    /**
     * The dialog has only a confirm button and is built with setCancelable(false), so confirmClick
     * is the listener callback this helper calls.
     */
    public void successDialog(String content, final MyClickListener myClickListener) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(content)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        myClickListener.confirmClick();
                    }
                }).setCancelable(false).build();

        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }


    /**
     * Both buttons dismiss the dialog before calling the listener, so the listener can safely
     * build the next dialog into the shared field.
     */
    public void VerifyTwoFaceSuccess(String content, final MyClickListener myClickListener) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.SUCCESS)
                .setContentText(content)
                .setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                        myClickListener.cancleClick();
                    }
                })
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        myClickListener.confirmClick();
                    }
                }).setCancelable(false).build();

        if (!isFinishing() && dialog != null) {
            dialog.show();
        }
    }

    /**
     * Button callbacks passed to the dialog helpers; successDialog calls only confirmClick, while
     * VerifyTwoFaceSuccess calls either method.
     */
    interface MyClickListener
    {
        void confirmClick();

        void cancleClick();
    }


    public void chooseLocalImageBack(View view) {
        // Same request code as the front-side capture, but its own output file, so the front image
        // stays for the face comparison. onActivityResult tells the sides apart by the contentType
        // extra the camera returns.
        Intent intent = new Intent(SingleImageAndroid10Activity.this, CameraActivity.class);
        // pic_back.jpg in the app's private files directory is the same path onActivityResult
        // rebuilds when the result carries IDCardBack.
        intent.putExtra("outputFilePath",
                new File(getFilesDir(), "pic_back.jpg").getAbsolutePath());
        intent.putExtra("nativeEnable",
                true);
        // 设置nativeEnableManual之后CameraActivity中不再自动初始化和释放模型
        // 请手动使用CameraNativeHelper初始化和释放模型
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType",
                "IDCardBack");
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // temp_file is reassigned here, and the take-photo result branch checks this same object
        // for the new capture.
        mFilePath = filedir + "/realFace.jpg";
        temp_file = new File(mFilePath);

        if (temp_file.exists())
        {
            temp_file.delete();
        }
        intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);

        Uri imageUri;
        // Before Android 7 a file Uri can go to the camera app. From Android 7 on, passing a file
        // Uri to another app throws FileUriExposedException, so a FileProvider content Uri under
        // the authority packageName + ".provider" is used, with read permission granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(temp_file);//通过文件生成一个Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定拍照完成后Uri这个图片
        } else {
            imageUri = FileProvider.getUriForFile(SingleImageAndroid10Activity.this
                    , getPackageName() + ".provider", temp_file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//通过FileProvider创建一个content类型的Uri
        }

        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        // The request code is REQUEST_CODE_TAKE_PHOTO, which routes the photo result to the
        // crop step in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Builds the registration from peopleInfo and the compressed face photo, which fills both
     * photo fields. The validity period, faceinfo and sfzqfjg are sent empty.
     */
    public void registerSubmit(String person, final String picPath)
    {

        final PeopleBean param = new PeopleBean();
        param.setName(peopleInfo.getName().getWords());
        param.setIdNumber(peopleInfo.getIdNumber().getWords());

        param.setIdcardvalidPeriod("");
        param.setFaceinfo("");

        param.setIdFacePicFile(picPath);
        param.setFacePicFile(picPath);

        param.setAddress(peopleInfo.getAddress().getWords());
        param.setMz(peopleInfo.getEthnic().getWords());
        param.setSfzqfjg("");

        // false selects the new-registration request; updataCert sends the same bean again with
        // true.
        ImageSubscribe.registerSubmit(false, param, SingleImageAndroid10Activity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Boolean success = object.getBoolean("success");
                    if (success) {
                        // The event is posted before the dialog, unlike in bindShip, so
                        // subscribers get it even if the user never presses confirm.
                        EventBus.getDefault().post(new PeopleBean());
                        successDialog("添加成功", new MyClickListener() {
                            @Override
                            public void confirmClick() {

                                finish();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });

                    } else {
                        // A failure whose data text contains 重复录入 is retried once through
                        // updataCert with the same bean; any other text is shown. A missing
                        // success or data key throws JSONException and shows 添加失败.
                        if (object.getString("data") != null) {
                            if(object.getString("data").contains("重复录入")){
                                updataCert(param);
                            }else
                            {
                                errorDialog(object.getString("data"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorDialog("添加失败");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                errorDialog(errorMsg);
            }
        }, SingleImageAndroid10Activity.this));
    }

    /**
     * Resends the bean with the update flag true. A failure shows the server's data text and does
     * not retry, so the register chain ends here.
     */
    private void updataCert(final PeopleBean param) {
        ImageSubscribe.registerSubmit(true, param, SingleImageAndroid10Activity.this, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Boolean success = object.getBoolean("success");
                    if (success) {
                        EventBus.getDefault().post(new PeopleBean());
                        successDialog("添加成功", new MyClickListener() {
                            @Override
                            public void confirmClick() {

                                finish();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });

                    } else {
                        if (object.getString("data") != null) {
                            errorDialog(object.getString("data"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorDialog("添加失败");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                errorDialog(errorMsg);
            }
        }, SingleImageAndroid10Activity.this));
    }
    /**
     * Opens a picker on the shared images collection; the result returns under the caller's code,
     * which initView passes as 1002.
     */
    private void getPhotoFromAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }
}
