/*
 * Lets the user pick a certificate category, then photograph a certificate or choose one from the
 * gallery, and sends the compressed image to an OCR upload tagged with that category. Each image
 * source ends in `onActivityResult`. There, `ImageUtil.ZipImage` writes `temp_cert.jpg` into
 * `filedir`, the result is decoded as a check, and `submit` uploads it. The OCR reply is parsed
 * per category and template, then compared with the name and ID number passed in by the intent. A
 * match opens a summary dialog whose button forwards a `PeopleBean` to a view screen; any failure
 * or mismatch goes through `addCer`, which offers the manual-entry screen for the chosen category.
 * The category must be chosen before any image is taken, because `MycertType` is read later by
 * `submit` and `addCer` and survives recreation through the saved state.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.model.CerInfoBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SpecialCerInfoBean;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.DialogTextUtils;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CertOCRActivity extends BaseActivity {
    /**
     * Request code given to `chooseLocalImage` for the gallery pick. The camera uses the literal 1
     * and `onActivityResult` routes every code other than 1 and 10086 to the gallery branch, so
     * the exact value of this constant does not change routing.
     */
    private static final int ACTION_CHOOSE_MAIN_IMAGE = 0x201;
    private static final int ACTION_ADD_RECYCLER_ITEM_IMAGE = 0x202;
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
    };
    int width;
    int height;
    byte[] nv21;
    /**
     * Kept across calls so `showToast` reuses one toast, replacing its text instead of stacking
     * new toasts.
     */
    Toast toast = null;
    ImageView btn_back;
    /**
     * Holds the most recently built `SmileDialog`, from `errorDialog`, `addCer` or the OCR success
     * path. Their button listeners dismiss through this field, and `onDestroy` dismisses it, so
     * only the latest dialog is reachable here.
     */
    SmileDialog dialog;
    int nv21_width;
    int nv21_height;
    private AlertDialog progressDialog;//上传图片的进度条
    private OnSuccessAndFaultSub ocrSub;//证书识别的请求，界面销毁时取消
    private String TAG = "CertOCRActivity";
    private ImageView ivMainImage;
    private TextView tvMainImageInfo;
    private TextView updateByHands;
    private Bitmap mainBitmap;
    private int faceEngineCode = -1;
    /**
     * Absolute path of the compressed image. `submit` uploads it, and the success dialog forwards
     * it as `imgPath`.
     */
    String path;
    Button add_cert;

    /**
     * Identity passed in by the caller. OCR results must match it, and it is forwarded unchanged
     * to every manual-entry screen.
     */
    String idcardNubmer = "";
    String name = "";

    /**
     * Update mode: when true, the view screen receives `type` "update" and the old deadline read
     * in `onCreate`.
     */
    boolean updateFlag = false;
    String mFilePath = "";
    File temp_file;//为拍摄照片创建临时文件

    private int tryTime = 0;
    String oldCertDeadline = "";

    /**
     * Directory returned by `FileUtil.setSaveFile()`. It holds both the camera's target file and
     * every compressed copy, all named `temp_cert.jpg`.
     */
    String filedir = "";

    /**
     * One of the three category labels, chosen in a dialog before any capture or manual entry.
     * Later steps test it with `contains` to pick the OCR fields to read and the screen to open.
     */
    String MycertType = "";

    boolean dialogFlag = false;

    int fail_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_ocr);
        idcardNubmer = getIntent().getStringExtra("idcardNubmer");
        name = getIntent().getStringExtra("name");
        byte[] realFacefeature = getIntent().getByteArrayExtra("realFacefeature");
        // Only a `type` extra equal to "update" switches to update mode. In that case the old
        // certificate deadline is read so it can be passed on after a successful OCR.
        if (null != getIntent().getStringExtra("type") && "update".equals(getIntent().getStringExtra("type"))) {
            updateFlag = true;
            oldCertDeadline = getIntent().getStringExtra("oldCertDeadLine");
        }
        if (updateFlag) {
            realFacefeature = null;
        } else {
            if (realFacefeature != null) {
                int numFace = realFacefeature.length;
            }
        }
        ivMainImage = findViewById(R.id.iv_main_image);
        btn_back = findViewById(R.id.btn_back);
        // The back button closes this screen without starting any other.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            List<String> permissions = new ArrayList(Arrays.asList(NEEDED_PERMISSIONS));
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            NEEDED_PERMISSIONS = permissions.toArray(new String[0]);
        }
        // A single non-cancelable spinner serves both stages: it is shown when compression starts,
        // dismissed when compression ends, shown again for the upload, and dismissed by the upload
        // callbacks.
        progressDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(DialogTextUtils.uploadMessage)
                .setView(new ProgressBar(CertOCRActivity.this))
                .create();


        // The capture always writes to the same temp_cert.jpg. Deleting any leftover copy ensures
        // that an existing file after the camera returns was written by that capture. A screen
        // recreated while the camera was open keeps the file the camera may just have written, and
        // the certificate type chosen for it.
        filedir = FileUtil.setSaveFile();
        mFilePath = filedir + "/" + "temp_cert.jpg";
        temp_file = new File(mFilePath);
        if (savedInstanceState != null) {
            MycertType = savedInstanceState.getString("MycertType", "");
        } else if (temp_file.exists()) {
            temp_file.delete();
        }

        add_cert = findViewById(R.id.bt_choose_main_image);
        updateByHands = findViewById(R.id.updateByHands);
        // Manual entry skips the image entirely and only asks for the category.
        updateByHands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadByhands();
            }
        });


    }

    /*
     * 手动输入界面触发事件*/
    private void uploadByhands() {

        // The index reported by `Utils.MultiChoicedialog` is looked up in this list, so the list
        // order must match the order shown in the dialog.
        final List<String> typeList = new ArrayList<>();
        typeList.add("适任证书");
        typeList.add("特殊培训合格证书");
        typeList.add("船员服务簿");
        Utils.MultiChoicedialog(this, "请选择证书类别", typeList, new Utils.DialogClickListener() {
            @Override
            public void clickListener(int postion) {
                MycertType = typeList.get(postion);
                // Each label contains only its own key, so exactly one branch runs. Each branch
                // finishes this screen, so going back from the entry screen does not return here.
                if (MycertType.contains("特殊培训")) {
                    Intent intent = new Intent(CertOCRActivity.this, EditSpecialCertActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("idcardNubmer", idcardNubmer);
                    startActivity(intent);
                    finish();

                } else if (MycertType.contains("适任证书")) {
                    Intent intent = new Intent(CertOCRActivity.this, EditCertActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("idcardNubmer", idcardNubmer);

                    startActivity(intent);
                    finish();
                } else if (MycertType.contains("船员服务簿")) {

                    Intent intent = new Intent(CertOCRActivity.this, CrewServiceBookActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("idcardNubmer", idcardNubmer);

                    startActivity(intent);
                    finish();
                }

            }

        });


    }


    /**
     * Returns true for a null or empty array. `&=` does not short-circuit, so every permission is
     * queried. The result is true only if all are granted; for example, two permissions with one
     * denied give false.
     */
    private boolean checkPermissions(String[] neededPermissions) {
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            allGranted &= ContextCompat.checkSelfPermission(this, neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }


    /**
     * 选择照片,并解析
     *
     * @param view 被点击的视图
     */
    public void chooseMainImage(View view) {

        // Two dialogs in sequence: first the category, stored in `MycertType` before any image
        // exists, then the source. Index 0 opens the camera and index 1 the gallery.
        final List<String> typeList = new ArrayList<>();
        typeList.add("适任证书");
        typeList.add("特殊培训合格证书");
        typeList.add("船员服务簿");
        Utils.MultiChoicedialog(this, "请选择证书类别", typeList, new Utils.DialogClickListener() {
            @Override
            public void clickListener(int postion) {
                MycertType = typeList.get(postion);
                new AlertDialog.Builder(CertOCRActivity.this).setItems(new String[]{"拍摄照片", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                //通过相机获取图片
                                takePhoto();
                                break;
                            case 1:
                                getPhotoFromAlbum();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();

            }
        });


    }

    /**
     * 从相册选取图片
     */
    private void getPhotoFromAlbum() {
        chooseLocalImage(ACTION_CHOOSE_MAIN_IMAGE);
    }

    /**
     * 通过相机拍摄获取图片
     */
    private void takePhoto() {
        // The path is rebuilt from `filedir` and any old copy removed. The file object handed to
        // the camera is then the same one `onActivityResult` checks for existence.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFilePath = filedir + "/" + "temp_cert.jpg";
        temp_file = new File(mFilePath);
        if (temp_file.exists()) {
            temp_file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp_file));
        else {
            Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", temp_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);//适配7.0
        }
        // Request code 1 selects the camera branch in `onActivityResult`.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens a picker over external images. The given action comes back as the request code, and
     * any code other than 1 or 10086 is handled as a gallery result.
     */
    public void chooseLocalImage(int action) {
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, action);
    }

    private void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(message);
            toast.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `resultCode` is not consulted here. A cancelled capture leaves no file, because
        // `takePhoto` deleted the old one, so the existence check is what stops processing.
        if (requestCode == 1) {// 拍照获取数据
            if (!temp_file.exists()) {
                return;
            }
            Log.e(TAG, "地址     " + temp_file);
            // Compresses the captured file into `filedir/temp_cert.jpg`. The callbacks then decode
            // the result, which only proves it is a readable image; the bitmap is displayed later,
            // in `submit`, after the OCR reply is accepted.
            ImageUtil.ZipImage(300, temp_file, this, filedir, "temp_cert.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(File file) {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    mainBitmap = ImageUtil.decodeUri(CertOCRActivity.this, Uri.fromFile(file), 400, 800);
                    if (mainBitmap == null) {
                        errorDialog(getString(R.string.get_picture_failed));
                    } else {
                        path = file.getAbsolutePath();

                        // The spinner is shown again so it covers the upload. `onSuccess` and
                        // `onFault` in `submit` dismiss it.
                        progressDialog.show();
                        submit(path);
                    }
                }

                @Override
                public void zipError() {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    errorDialog(getString(R.string.get_picture_failed));
                }
            });

        } else if (requestCode == 10086) {
            if (data == null) {
                return;
            }
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri == null) {
                return;
            }
            ImageUtil.ZipImage(300, temp_file.getAbsolutePath(), this, filedir, "temp_cert.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(File file) {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    mainBitmap = ImageUtil.decodeUri(CertOCRActivity.this, Uri.fromFile(file), 400, 800);
                    if (mainBitmap == null) {
                        errorDialog(getString(R.string.get_picture_failed));
                    } else {
                        path = file.getAbsolutePath();
                        progressDialog.show();

                        addCer("OCR识别失败，是否手动填写证书？");
                    }
                }

                @Override
                public void zipError() {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    errorDialog(getString(R.string.get_picture_failed));
                }
            });

        } else {// 相册选取数据
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                showToast(getString(R.string.get_picture_failed));
                return;
            }

            path = ImageUtil.getRealPathFromURI(this, uri);
            Log.e(TAG, "地址     " + path);
            ImageUtil.ZipImage(300, path, this, filedir, "temp_cert.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(File file) {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    mainBitmap = ImageUtil.decodeUri(CertOCRActivity.this, Uri.fromFile(file), 400, 800);
                    if (mainBitmap == null) {
                        errorDialog(getString(R.string.get_picture_failed));
                    } else {
                        path = file.getAbsolutePath();
                        progressDialog.show();
                        submit(path);
                    }
                }

                @Override
                public void zipError() {
                    if (isDestroyed()) return;
                    progressDialog.dismiss();
                    errorDialog(getString(R.string.get_picture_failed));
                }
            });

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key `onCreate` reads, so a camera result delivered to a recreated
        // screen is still handled with the chosen category.
        outState.putString("MycertType", MycertType);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        mainBitmap = null;
        // A compression or upload still running belongs to this screen: its dialog closes, the
        // upload is dropped, and the compression callbacks return at once.
        progressDialog.dismiss();
        if (ocrSub != null) {
            ocrSub.dispose();
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }


    /**
     * An empty path uploads nothing. The subscriber is kept in `ocrSub` so `onDestroy` can dispose
     * it. The category string is sent with the image, and the same string decides below which
     * reply fields are read.
     */
    public void submit(String path) {
        if (!"".equals(path)) {
            Log.d(TAG, "myimgPath" + path);
            ImageSubscribe.uploadImgOCR(this, path, MycertType, ocrSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    String certName = "";
                    String certKind = "";
                    String startTime = "";
                    String endTime = "";
                    String rules = "";
                    String organization = "";
                    String newEndTime = "";
                    String newStartTime = "";

                    getApplicationContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Any missing key throws JSONException, which offers manual entry below as a
                    // failed recognition does.
                    try {
                        String message = new JSONObject(result).getString("message");
                        // A message containing "check unmatched data" counts as a failed
                        // recognition and goes to the manual-entry prompt. Otherwise the image is
                        // shown and the `data` object is parsed.
                        if (!message.contains("check unmatched data")) {
                            ivMainImage.setImageBitmap(mainBitmap);
                            JSONObject data = new JSONObject(result).getJSONObject("data");
                            String certNO = data.getString("证书编号");
                            certName = data.getString("姓名");
                            data.getString("证书模版");
                            // A blank certificate number or name is treated as an unreadable
                            // image. The user gets a plain error and no manual-entry offer, and
                            // can retry.
                            if (certNO.equals("") || certName.equals("")) {
                                errorDialog("证书不够清晰,请重新添加");
                                return;
                            } else {
                                // For this category, template "1" reads only the issuing authority
                                // and, only when that is present, the issue date. Templates "2"
                                // and "3" read each field independently, keeping only non-empty
                                // values.
                                if (MycertType.contains("适任证书")) {
                                    if (data.getString("证书模版").equals("1") && data.getString("签发机构") != null && !"".equals(data.getString("签发机构"))) {
                                        organization = data.getString("签发机构");
                                        if (data.getString("签发日期") != null && !"".equals(data.getString("签发日期"))) {
                                            startTime = data.getString("签发日期");
                                        }
                                    }
                                    if (data.getString("证书模版").equals("2") || data.getString("证书模版").equals("3")) {
                                        if (data.getString("适用限制") != null && !"".equals(data.getString("适用限制"))) {
                                            rules = data.getString("适用限制");
                                        }
                                        if (data.getString("截止日期") != null && !"".equals(data.getString("截止日期"))) {
                                            endTime = data.getString("截止日期");
                                        }
                                        if (data.getString("签发日期") != null && !"".equals(data.getString("签发日期"))) {
                                            startTime = data.getString("签发日期");
                                        }
                                        if (data.getString("证书类别") != null && !"".equals(data.getString("证书类别"))) {
                                            // Every "格" is removed before the check. The kind then
                                            // needs "普通船员" or a "类" that splits it into at least
                                            // two pieces. For example, "A类B" splits into ["A","B"]
                                            // and passes, while "A类" gives ["A"], because `split`
                                            // drops trailing empty strings, and is rejected.
                                            certKind = data.getString("证书类别").replace("格", "");
                                            if (!certKind.contains("普通船员") && (certKind.split("类").length == 1)) {
                                                errorDialog("证书图片不清晰，请重新添加");
                                                return;
                                            }
                                        }
                                        if (data.getString("签发机构") != null && !"".equals(data.getString("签发机构"))) {
                                            organization = data.getString("签发机构");
                                        }
                                    }
                                }
                                // For this category, only template "1" is read, from the first row
                                // of the keys prefixed "职务列表#1#". Its dates go into `newStartTime`
                                // and `newEndTime`, which replace the shown dates only after the
                                // identity check.
                                if (MycertType.contains("特殊培训合格证书")) {
                                    if (data.getString("证书模版").equals("1")) {
                                        if (data.getString("职务列表#1#适用项目") != null && !"".equals(data.getString("职务列表#1#适用项目"))) {
                                            rules = data.getString("职务列表#1#适用项目");
                                        }
                                        if (data.getString("职务列表#1#签发机构") != null && !"".equals(data.getString("职务列表#1#签发机构"))) {
                                            organization = data.getString("职务列表#1#签发机构");
                                        }
                                        if (data.getString("职务列表#1#签发日期") != null && !"".equals(data.getString("职务列表#1#签发日期"))) {
                                            newStartTime = data.getString("职务列表#1#签发日期");
                                        }
                                        if (data.getString("职务列表#1#截止日期") != null && !"".equals(data.getString("职务列表#1#截止日期"))) {
                                            newEndTime = data.getString("职务列表#1#截止日期");
                                        }

                                    }
                                }
                                Log.d(TAG, "idcardNubmer:" + idcardNubmer + " name :" + name);
                                // The OCR certificate number must contain the caller's ID number
                                // as a substring, and the OCR name must equal the caller's name
                                // exactly.
                                if (certNO.contains(idcardNubmer) && certName.equals(name)) {

                                    // Special training dates come from the first duty row, and the
                                    // kind becomes a fixed label, so the summary dialog shows
                                    // these values.
                                    if (MycertType.contains("特殊培训合格证书")) {
                                        endTime = newEndTime;
                                        startTime = newStartTime;
                                        certKind = "特殊培训证书";
                                    }
                                    // Effectively final copies are needed because the anonymous
                                    // listener below captures them, while the originals are
                                    // reassigned above.
                                    String finalRules = rules;
                                    String finalNewEndTime = newEndTime;
                                    String finalNewStartTime = newStartTime;
                                    String finalCertkind = certKind;
                                    String finalStartTime = startTime;
                                    String finalendTime = endTime;
                                    String finalOrganization = organization;
                                    // The summary cannot be dismissed by touching outside it. Its
                                    // only button builds the record and leaves this screen.
                                    dialog = new SmileDialogBuilder(CertOCRActivity.this, SmileDialogType.SUCCESS)
                                            .setContentText("姓名：" + data.getString("姓名") + "\n"
                                                    + "证书编号：" + data.getString("证书编号") + "\n"
                                                    + "证书类别：" + certKind + "\n"
                                                    + "签发日期：" + startTime + "\n"
                                                    + "截止日期：" + endTime + "\n"
                                                    + "适用限制：" + rules + "\n")
                                            .setTitleText("OCR结果")
                                            .setCanceledOnTouchOutside(false)
                                            .setConformButton("下一步", new OnConformClickListener() {

                                                @Override
                                                public void onConformClicked() {
                                                    PeopleBean peps = new PeopleBean();
                                                    peps.setName(name);
                                                    peps.setIdNumber(idcardNubmer);
                                                    // A special training certificate becomes one
                                                    // `SpecialCerInfoBean`, and its number field is
                                                    // filled from `peps.getIdNumber()`. Every other
                                                    // category becomes one `CerInfoBean` carrying the
                                                    // OCR number.
                                                    if (MycertType.contains("特殊培训合格证书")) {
                                                        List<SpecialCerInfoBean> specialCerInfoBeanList = new ArrayList<>();
                                                        SpecialCerInfoBean specialCerInfoBean = new SpecialCerInfoBean();
                                                        specialCerInfoBean.setIdnumber(peps.getIdNumber());
                                                        specialCerInfoBean.setSpecialshiptype(finalRules);
                                                        specialCerInfoBean.setCertspecialshipdeadline(finalNewEndTime);
                                                        specialCerInfoBean.setCertspecialshipstarttime(finalNewStartTime);
                                                        specialCerInfoBean.setCertspecialshipname(name);
                                                        specialCerInfoBean.setCertspecialshipnumber(peps.getIdNumber());
                                                        specialCerInfoBeanList.add(specialCerInfoBean);
                                                        peps.setCertspecialshipinfolist(specialCerInfoBeanList);

                                                    } else {

                                                        List<CerInfoBean> cerInfoBeanList = new ArrayList<>();
                                                        CerInfoBean cerInfoBean = new CerInfoBean();
                                                        cerInfoBean.setCertname(name);
                                                        cerInfoBean.setCertnumber(certNO);
                                                        // Two or more pieces give a level from
                                                        // `Utils.getdegree` on the first piece and a
                                                        // qualification from the second, so "X类Y" yields
                                                        // `getdegree("X")` and "Y". A kind without "类",
                                                        // including an empty one, keeps postleve "999" and
                                                        // the whole text as qualification.
                                                        String[] split = finalCertkind.split("类");
                                                        if (split.length > 1) {
                                                            cerInfoBean.setPostleve(Utils.getdegree(split[0]));
                                                            cerInfoBean.setCertjobqualification(split[1]);
                                                        } else {
                                                            cerInfoBean.setPostleve("999");
                                                            cerInfoBean.setCertjobqualification(split[0]);
                                                        }

                                                        cerInfoBean.setCertstarttime(finalStartTime);
                                                        cerInfoBean.setCertdeadline(finalendTime);
                                                        cerInfoBean.setOrganization(finalOrganization);
                                                        cerInfoBean.setCertapplicablerules(finalRules);
                                                        cerInfoBeanList.add(cerInfoBean);
                                                        peps.setCertInfoList(cerInfoBeanList);
                                                    }
                                                    Intent add;
                                                    dialog.dismiss();
                                                    //特殊培训合格证书
                                                    if (MycertType.contains("特殊培训")) {
                                                        add = new Intent(CertOCRActivity.this, ViewSpecialCertInfoActivity.class);
                                                    } else {
                                                        add = new Intent(CertOCRActivity.this, ViewCertInfoActivity.class);
                                                    }
                                                    // In update mode the view screen also receives the
                                                    // old deadline, so it can tell this is a replacement
                                                    // record.
                                                    if (updateFlag) {
                                                        add.putExtra("type", "update");
                                                        add.putExtra("oldCertDeadLine", oldCertDeadline);
                                                    }
                                                    // The compressed image path and the assembled record
                                                    // travel together. Finishing afterwards keeps back
                                                    // navigation from returning to this screen.
                                                    add.putExtra("imgPath", path);
                                                    add.putExtra("peopleInfo", peps);
                                                    startActivity(add);
                                                    finish();

                                                }
                                            })
                                            .build();
                                    dialog.show();
                                } else {
                                    // A readable certificate that belongs to someone else is not
                                    // accepted and leads only to the manual-entry offer.
                                    addCer("证书信息与本人不符，是否进行手动填写");
                                }

                            }
                        } else {
                            addCer("ocr识别失败,是否手动填写证书");

                        }
                        Log.d(TAG, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        addCer("ocr识别失败,是否手动填写证书");
                    }
                }

                @Override
                public void onFault(String errMsg) {
                    // Network or server failures lead to the same manual-entry prompt as an
                    // unrecognised certificate.
                    Log.d(TAG, errMsg);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    addCer("ocr识别失败,是否手动填写证书");

                }
            }));
        }
    }


    /**
     * Replaces the `dialog` field, and its single button only dismisses, leaving the user here to
     * try another image. Nothing is shown once the activity is finishing.
     */
    public void errorDialog(String s) {
        dialog = new SmileDialogBuilder(CertOCRActivity.this, SmileDialogType.ERROR)
                .setContentText(s)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                    }
                }).build();
        if (!isFinishing()) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Choosing "是" routes by `MycertType` exactly as `uploadByhands` does and finishes this
     * screen. If the category matches no label, for example the initial empty value, "是" only
     * closes the dialog. Choosing "否" keeps the user here.
     */
    public void addCer(String s) {
        dialog = new SmileDialogBuilder(CertOCRActivity.this, SmileDialogType.ERROR)
                .setContentText(s)
                .setCanceledOnTouchOutside(false)
                .setConformButton("是", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        if (MycertType.contains("特殊培训")) {
                            Intent intent = new Intent(CertOCRActivity.this, EditSpecialCertActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("idcardNubmer", idcardNubmer);
                            startActivity(intent);
                            finish();

                        } else if (MycertType.contains("适任证书")) {
                            Intent intent = new Intent(CertOCRActivity.this, EditCertActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("idcardNubmer", idcardNubmer);

                            startActivity(intent);
                            finish();
                        } else if (MycertType.contains("船员服务簿")) {

                            Intent intent = new Intent(CertOCRActivity.this, CrewServiceBookActivity.class);
                            intent.putExtra("name", name);
                            intent.putExtra("idcardNubmer", idcardNubmer);

                            startActivity(intent);
                            finish();
                        }
                    }
                }).setCancelButton("否", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                    }
                })
                .build();
        if (!isFinishing()) {
            if (dialog != null) {
                dialog.show();
            }
        }
    }

}
