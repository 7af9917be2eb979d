/*
 * Lets the user update a ship's minimum safe manning certificate: the certificate category and
 * required head count for each role, the validity end date, and a photo of the certificate.
 * onCreate builds the views, clears old temporary photo files, then loads the ship's current
 * values with CheckSubscribe.getShipConfig. initData turns the returned SecurityCertInfo into one
 * BaseCertItemBean row per field for the CertItemAdapter list. The photo comes from the camera or
 * the gallery, is cropped by UCrop, compressed by ImageUtil.ZipImage, and its path is kept in
 * str_submit_file. On submit the rows are copied back into the shared securityCertInfo, checked by
 * setDatavalid and summarised in a confirm dialog, and uploadSecurityCer sends them only after the
 * user confirms.
 */
package com.draririx.facerecognition.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.CertItemAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.BackFromSecurityBean;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.draririx.facerecognition.model.BaseItem;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnCancelClickListener;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the callbacks. securityCertInfo is replaced by the server
 * copy and then overwritten field by field on submit. certItemBeanList is the list the adapter
 * draws. temp_file and mFilePath point at one reused temporary photo file.
 */
public class NewUpdateSecurityCertActivity extends BaseActivity {
    ImageView btn_back;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    CertItemAdapter certItemAdapter;
    /**
     * Starts as an empty bean, so submit and the checks still have an object if the config request
     * fails or its success flag is false.
     */
    SecurityCertInfo securityCertInfo=new SecurityCertInfo();
    /**
     * LinkedHashMap keeps the order of the put calls in initData, and that order becomes the order
     * of the rows on screen.
     */
    Map<String,String> map=new LinkedHashMap<String,String>();
    /**
     * Category options for level rows. The adapter receives this list in initView, and
     * setLevelArray fills it later, once the config has arrived.
     */
    List<BaseItem> arry_levle = new ArrayList<>();
    /**
     * Rows handed to the adapter in initView. initData appends to this list, and the submit
     * handler reads the values back from it by English name.
     */
    List<BaseCertItemBean> certItemBeanList = new ArrayList<>();
    NestedScrollView scrollview;
    private Bitmap mainBitmap;
    ImageView cert_img_view;
    ImageView add_cert_img;
    RequestOptions requestOptions = new RequestOptions();
    private SmileDialog dialog;
    Button submit;
    /**
     * Absolute path of the compressed certificate photo. An empty value means no photo, which
     * setDatavalid rejects.
     */
    String str_submit_file = "";
    String mFilePath = "";
    /**
     * Request code for the gallery pick. onActivityResult handles it in its last branch, together
     * with any code other than 1 and 10086.
     */
    private final static int ACTION_CHOOSE_MAIN_IMAGE = 0x201;  //从相册选择图片
    private AlertDialog progressDialog;
    /**
     * The single temporary photo file. The camera writes to it, and UCrop writes its output here
     * both for camera photos and for gallery picks.
     */
    File temp_file;
    /**
     * Set only by setFile, which onCreate runs before any photo can be taken or picked.
     */
    String filedir="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_info);
        initView();
        // setFile runs before the network request, so filedir and temp_file are ready before the
        // add-photo button can be used.
        setFile();
        // No rows appear until this request succeeds; until then the list stays empty.
        getShipConfigInfo();

    }


    /**
     * Sends the ship name and account held in MyApplication. On a response whose success flag is
     * true, it replaces securityCertInfo with the data object parsed by Gson and builds the rows.
     */
    public void getShipConfigInfo(){
        Alias alias =new Alias();
        alias.setShipname(MyApplication.shipName);
        alias.setAccount(MyApplication.account);
        CheckSubscribe.getShipConfig(alias, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    // A response that is not JSON, or that lacks the success or data field, ends
                    // in the catch block with no rows built and no message to the user.
                    JSONObject object=new JSONObject(result);
                    if(object.getBoolean("success")){
                        JSONObject data=object.getJSONObject("data");
                        SecurityCertInfo sc_info = new Gson().fromJson(data.toString(), SecurityCertInfo.class);
                        // Keeps the existing empty bean when Gson yields null, so later getters
                        // are still called on an object.
                        if(sc_info!=null) securityCertInfo =sc_info;
                        initData();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault only shows the error text; the form stays empty and can't be
                // filled from server data.
                Toast.makeText(NewUpdateSecurityCertActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }

        }, NewUpdateSecurityCertActivity.this,true));

    }

    /**
     * Rebuilds the category options, then copies every server field into map, and from there into
     * one row each. setLevelArray runs first so level rows already have options when
     * notifyDataSetChanged redraws the list.
     */
    private void initData(){

        setLevelArray();

        map.put("czzslb",securityCertInfo.getCzzslb());
        map.put("czsxrs",securityCertInfo.getCzsxrs());
        map.put("dfzslb",securityCertInfo.getDfzslb());
        map.put("dfsxrs",securityCertInfo.getDfsxrs());
        map.put("efsxlb",securityCertInfo.getEfsxlb());
        map.put("efsxrs",securityCertInfo.getEfsxrs());
        map.put("sfsxlb",securityCertInfo.getSfsxlb());
        map.put("sfsxrs",securityCertInfo.getSfsxrs());
        map.put("jsyzslb",securityCertInfo.getJsyzslb());
        map.put("jsysxrs",securityCertInfo.getJsysxrs());
        map.put("ljzzslb",securityCertInfo.getLjzzslb());
        map.put("ljzsxrs",securityCertInfo.getLjzsxrs());
        map.put("dglzslb",securityCertInfo.getDglzslb());
        map.put("dglsxrs",securityCertInfo.getDglsxrs());
        map.put("eglzslb",securityCertInfo.getEglzslb());
        map.put("eglsxrs",securityCertInfo.getEglsxrs());
        map.put("sglzslb",securityCertInfo.getSglzslb());
        map.put("sglsxrs",securityCertInfo.getSglsxrs());
        map.put("ljyzslb",securityCertInfo.getLjyzslb());
        map.put("ljysxrs",securityCertInfo.getLjysxrs());
        map.put("ptcysxrs",securityCertInfo.getPtcysxrs());
        // Keeps only the first ten characters of a non-empty end date for the date row. A null or
        // empty value is stored as is and then shown as an empty row.
        if(securityCertInfo.getZsyxqjssj()!=null && securityCertInfo.getZsyxqjssj().length()>0)
            map.put("zsyxqjssj",securityCertInfo.getZsyxqjssj().substring(0,10));
        else
            map.put("zsyxqjssj", securityCertInfo.getZsyxqjssj());

        // For each key, the contains checks below choose the row type (level, number or date) and
        // its label.
        for  (Map.Entry<String, String> entry : map.entrySet()) {
            BaseCertItemBean baseCertItemBean=new BaseCertItemBean();
            // Default type for a key that none of the checks below match; such a row would also
            // keep an empty label.
            baseCertItemBean.setTexttype("text");
            String key = "";
            if(entry.getKey().contains("czzslb")){
                baseCertItemBean.setTexttype("level");
                key="船长证书类别";
            }

            if(entry.getKey().contains("czsxrs")){
                baseCertItemBean.setTexttype("number");
                key="船长所需人数";
            }

            if(entry.getKey().contains("dfzslb")){
                baseCertItemBean.setTexttype("level");
                key="大副证书类别";
            }
            if(entry.getKey().contains("dfsxrs")){
                baseCertItemBean.setTexttype("number");
                key="大副所需人数";
            }

            if(entry.getKey().contains("efsxlb")){
                baseCertItemBean.setTexttype("level");
                key="二副证书类别";
            }
            if(entry.getKey().contains("efsxrs")){
                baseCertItemBean.setTexttype("number");
                key="二副所需人数";
            }

            if(entry.getKey().contains("sfsxlb")){
                baseCertItemBean.setTexttype("level");
                key="三副证书类别";
            }
            if(entry.getKey().contains("sfsxrs")){
                baseCertItemBean.setTexttype("number");
                key="三副所需人数";
            }

            if(entry.getKey().contains("jsyzslb")){
                baseCertItemBean.setTexttype("level");
                key="驾驶员证书类别";
            }

            if(entry.getKey().contains("jsysxrs")){
                baseCertItemBean.setTexttype("number");
                key="驾驶员所需人数";
            }

            if(entry.getKey().contains("ljzzslb")){
                baseCertItemBean.setTexttype("level");
                key="轮机长证书类别";
            }
            if(entry.getKey().contains("ljzsxrs")){
                baseCertItemBean.setTexttype("number");
                key="轮机长所需人数";
            }

            if(entry.getKey().contains("dglzslb")){
                baseCertItemBean.setTexttype("level");
                key="大管轮证书类别";
            }
            if(entry.getKey().contains("dglsxrs")){
                baseCertItemBean.setTexttype("number");
                key="大管轮所需人数";
            }

            if(entry.getKey().contains("eglzslb")){
                baseCertItemBean.setTexttype("level");
                key="二管轮证书类别";
            }
            if(entry.getKey().contains("eglsxrs")){
                baseCertItemBean.setTexttype("number");
                key="二管轮所需人数";
            }

            if(entry.getKey().contains("sglzslb")){
                baseCertItemBean.setTexttype("level");
                key="三管轮证书类别";
            }
            if(entry.getKey().contains("sglsxrs")){
                baseCertItemBean.setTexttype("number");
                key="三管轮所需人数";
            }

            if(entry.getKey().contains("ljyzslb")){
                baseCertItemBean.setTexttype("level");
                key="轮机员证书类别";
            }
            if(entry.getKey().contains("ljysxrs")){
                baseCertItemBean.setTexttype("number");
                key="轮机员所需人数";
            }
            if(entry.getKey().contains("ptcysxrs")){
                baseCertItemBean.setTexttype("number");
                key="普通船员所需人数";
            }

            if(entry.getKey().contains("zsyxqjssj")){
                baseCertItemBean.setTexttype("date");
                key="证书有效期结束时间";
                // initData sets necessary only on this row, so for rows built here the necessary
                // loop in setDatavalid tests just the end date.
                baseCertItemBean.setNecessary(true);
            }
            // The English name is the map key. The submit handler matches it with equals to decide
            // which SecurityCertInfo setter receives the value.
            baseCertItemBean.setEnglishName(entry.getKey());
            baseCertItemBean.setKey(key);
            // A value the server left null becomes an empty row, as the form shows it.
            baseCertItemBean.setValue(entry.getValue() == null ? "" : entry.getValue());
            certItemBeanList.add(baseCertItemBean);
        }
        // The adapter was built on this same list, so a refresh is enough to show the appended
        // rows.
        certItemAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the views and every click handler. It runs before setFile and the network request, so
     * the adapter starts on empty lists that initData fills later.
     */
    private void initView(){
        // Shown and dismissed by the ZipImage listener while the photo is being compressed.
        progressDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.processing).setView(new ProgressBar(this))
                .create();
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts an empty BackFromSecurityBean on EventBus before finishing, so subscribers
                // learn the screen was left with the back button rather than by a submit.
                BackFromSecurityBean backFromSecurityBean=new BackFromSecurityBean();
                EventBus.getDefault().post(backFromSecurityBean);
                finish();
            }
        });
        add_cert_img=findViewById(R.id.cert_img);
        cert_img_view=findViewById(R.id.cert_img_view);
        recyclerView = findViewById(R.id.recycle_view);
        scrollview = findViewById(R.id.scrollview);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        certItemAdapter=new CertItemAdapter(this,certItemBeanList,scrollview,null,null,true);
        recyclerView.setAdapter(certItemAdapter);
        // Passes the options list now; setLevelArray clears and refills this same list object
        // later.
        certItemAdapter.setArry_levle(arry_levle);

        // Memory and disk caching are turned off because every photo reuses the same file path. A
        // cached copy would keep showing the previous crop.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        add_cert_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item 0 opens the camera and item 1 opens the gallery; both paths end in
                // onActivityResult.
                new AlertDialog.Builder(NewUpdateSecurityCertActivity.this).setItems(new String[]{"拍摄照片", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                takePhoto();
                                break;
                            case 1://相册
                                getPhotoFromAlbum();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
            }
        });

        cert_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the current compressed photo in a large view.
                Utils.viewBigImgDialog(NewUpdateSecurityCertActivity.this,str_submit_file);
            }
        });

        cert_img_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press asks before removing the photo. Confirming only clears the path and
                // swaps the views back, so the next submit fails the photo check until a new photo
                // is added.
                warningDialog("是否要删除该图片？", new EditSpecialCertActivity.MyOnclickListener() {
                    @Override
                    public void conformClick() {
                        str_submit_file="";
                        cert_img_view.setVisibility(View.GONE);
                        add_cert_img.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void cancleClick() {

                    }
                });

                return true;
            }
        });

        submit=findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ship name and account are set from MyApplication on each submit. Every row value
                // is then copied back into the bean by its English name.
                securityCertInfo.setShipname(MyApplication.shipName);
                securityCertInfo.setAccount(MyApplication.account);
                for (int i = 0; i < certItemBeanList.size(); i++) {
                    // Logs each row, using its label as the tag.
                    Log.d(certItemBeanList.get(i).getKey(),certItemBeanList.get(i).getValue());
                    String key = certItemBeanList.get(i).getEnglishName();
                    String value = certItemBeanList.get(i).getValue();
                    // Category rows pass through Utils.getdegree. The same result goes into both
                    // the category field and the matching _level field, so later code may read
                    // either one.
                    if (key.equals("czzslb")) {
                        securityCertInfo.setCzzslb(Utils.getdegree(value));
                        securityCertInfo.setCzsx_level(Utils.getdegree(value));
                    }

                    if (key.equals("czsxrs")) {
                        securityCertInfo.setCzsxrs(value);
                    }

                    if (key.equals("dfzslb")) {
                        securityCertInfo.setDfzslb(Utils.getdegree(value));
                        securityCertInfo.setDfsx_level(Utils.getdegree(value));
                    }
                    if (key.equals("dfsxrs")) {
                        securityCertInfo.setDfsxrs(value);
                    }

                    if (key.equals("efsxlb")) {
                        securityCertInfo.setEfsxlb(Utils.getdegree(value));
                        securityCertInfo.setEfsx_level(Utils.getdegree(value));
                    }
                    if (key.equals("efsxrs")) {
                        securityCertInfo.setEfsxrs(value);
                    }

                    if (key.equals("sfsxlb")) {
                        securityCertInfo.setSfsxlb(Utils.getdegree(value));
                        securityCertInfo.setSfsx_level(Utils.getdegree(value));
                    }
                    if (key.equals("sfsxrs")) {
                        securityCertInfo.setSfsxrs(value);
                    }

                    if (key.equals("jsyzslb")) {
                        securityCertInfo.setJsyzslb(Utils.getdegree(value));
                        securityCertInfo.setJsysx_level(Utils.getdegree(value));
                    }

                    if (key.equals("jsysxrs")) {
                        securityCertInfo.setJsysxrs(value);
                    }

                    if (key.equals("ljzzslb")) {
                        securityCertInfo.setLjzzslb(Utils.getdegree(value));
                        securityCertInfo.setLjzsx_level(Utils.getdegree(value));
                    }
                    if (key.equals("ljzsxrs")) {
                        securityCertInfo.setLjzsxrs(value);
                    }

                    if (key.equals("dglzslb")) {
                        securityCertInfo.setDglzslb(Utils.getdegree(value));
                        securityCertInfo.setDglsx_level(Utils.getdegree(value));
                    }
                    if (key.equals("dglsxrs")) {
                        securityCertInfo.setDglsxrs(value);
                    }

                    if (key.equals("eglzslb")) {
                        securityCertInfo.setEglzslb(Utils.getdegree(value));
                        securityCertInfo.setEglsx_level(Utils.getdegree(value));
                    }

                    if (key.equals("eglsxrs")) {
                        securityCertInfo.setEglsxrs(value);
                    }

                    if (key.equals("sglzslb")) {
                        securityCertInfo.setSglzslb(Utils.getdegree(value));
                        securityCertInfo.setSglsx_level(Utils.getdegree(value));
                    }

                    if (key.equals("sglsxrs")) {
                        securityCertInfo.setSglsxrs(value);
                    }

                    if (key.equals("ljyzslb")) {
                        securityCertInfo.setLjyzslb(Utils.getdegree(value));
                        securityCertInfo.setLjysx_level(Utils.getdegree(value));
                    }
                    if (key.equals("ljysxrs")) {
                        securityCertInfo.setLjysxrs(value);
                    }

                    if (key.equals("ptcysxrs")) {
                        securityCertInfo.setPtcysxrs(value);
                        // The ordinary crew count has no category row, so its level is always sent
                        // as the fixed string 999.
                        securityCertInfo.setPtcysx_level("999");
                    }

                    if (key.equals("zsyxqjssj")) {
                        securityCertInfo.setZsyxqjssj(value);
                    }

                    if (key.equals("qfrq")) {
                        securityCertInfo.setQfrq(value);
                    }

                }
                // Nothing is sent here. A valid form only opens the confirm dialog, and the upload
                // waits for that dialog's positive button.
                if (setDatavalid(securityCertInfo)) {
                    Log.d(TAG, securityCertInfo.toString());
                    ShowConfirmDialog();
                }
            }
        });

    }


    /**
     * Builds one summary line per role whose count is neither empty nor 0 and whose category is
     * not 0. For example, category 1 with count 2 for the 大副 pair gives getdegreeToChinese("1")
     * followed by 类大副2人. Row values are never null after initData, so the count tests only ever
     * see strings.
     */
    private void ShowConfirmDialog() {
        String message = "";
        if (!"".equals(securityCertInfo.getCzsxrs()) && !"0".equals(securityCertInfo.getCzsxrs())
                && !securityCertInfo.getCzsx_level().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getCzsx_level()) + "类船长" + securityCertInfo.getCzsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getDfsxrs()) && !"0".equals(securityCertInfo.getDfsxrs())
                && !securityCertInfo.getDfzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getDfzslb()) + "类大副" + securityCertInfo.getDfsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getEfsxrs()) && !"0".equals(securityCertInfo.getEfsxrs())
                && !securityCertInfo.getEfsxlb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getEfsxlb()) + "类二副" + securityCertInfo.getEfsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getSfsxrs()) && !"0".equals(securityCertInfo.getSfsxrs())
                && !securityCertInfo.getSfsxlb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getSfsxlb()) + "类三副" + securityCertInfo.getSfsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getJsysxrs()) && !"0".equals(securityCertInfo.getJsysxrs())
                && !securityCertInfo.getJsyzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getJsyzslb()) + "类驾驶员" + securityCertInfo.getJsysxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getLjzsxrs()) && !"0".equals(securityCertInfo.getLjzsxrs())
                && !securityCertInfo.getLjzzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getLjzzslb()) + "类轮机长" + securityCertInfo.getLjzsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getDglsxrs()) && !"0".equals(securityCertInfo.getDglsxrs())
                && !securityCertInfo.getDglzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getDglzslb()) + "类大管轮" + securityCertInfo.getDglsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getEglsxrs()) && !"0".equals(securityCertInfo.getEglsxrs())
                && !securityCertInfo.getEglzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getEglzslb()) + "类二管轮" + securityCertInfo.getEglsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getSglsxrs()) && !"0".equals(securityCertInfo.getSglsxrs())
                && !securityCertInfo.getSglzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getSglzslb()) + "类三管轮" + securityCertInfo.getSglsxrs() + "人";
            message += "\n";
        }

        if (!"".equals(securityCertInfo.getLjysxrs()) && !"0".equals(securityCertInfo.getLjysxrs())
                && !securityCertInfo.getLjyzslb().equals("0")) {
            message += Utils.getdegreeToChinese(securityCertInfo.getLjyzslb()) + "类轮机员" + securityCertInfo.getLjysxrs() + "人";
            message += "\n";
        }

        // Ordinary crew have no category, so only the count decides whether their line appears.
        if (!"".equals(securityCertInfo.getPtcysxrs()) && !"0".equals(securityCertInfo.getPtcysxrs())) {
            message += "普通船员" + securityCertInfo.getPtcysxrs() + "人";
            message += "\n";
        }

        // The dialog can't be cancelled. The user must pick 是 to upload, or 否 to return to the
        // form with all values kept.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请确认最低配员是否与证书要求一致？")
                .setCancelable(false)
                .setMessage(
                        "确认无误后，点击「是」进行提交\n" + message)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        uploadSecurityCer();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


    /**
     * A date row fails only when empty; whether the date is still valid is checked later in
     * setDatavalid.
     */
    private boolean checkDateValid(BaseCertItemBean item){
        if ("".equals(item.getValue())) {
            Toast.makeText(this, item.getKey() + "为空,请填写", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    private boolean checkLevelValid(BaseCertItemBean item){
        // Rejects 请选择 and 0, which are the value and the id of the first option built by
        // setLevelArray.
        if (item.getValue().equals("请选择") || item.getValue().equals("0")) {
            Toast.makeText(this, "请选择" + item.getKey() + "证书", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    //检查数字
    private boolean checkNumberValid(BaseCertItemBean item){
        // A count of 0 is treated as missing, the same as an empty string.
        if ("".equals(item.getValue()) || "0".equals(item.getValue())) {
            Toast.makeText(this, item.getKey() + "为空,请填写", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    //检查字符串
    private boolean checkTextValid(BaseCertItemBean item){
        // Same rule as for numbers: empty or 0 is reported as not filled in.
        if ("".equals(item.getValue()) || "0".equals(item.getValue())) {
            Toast.makeText(this, item.getKey() + "为空,请填写", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Attaches the local photo path as cert_file_path and sends the whole bean. On success a
     * dialog reports that the update is under review; its button posts an empty BaseCertItemBean
     * on EventBus and closes the screen.
     */
    public void uploadSecurityCer(){
        securityCertInfo.setCert_file_path(str_submit_file);
        CheckSubscribe.updateSecurityCert(securityCertInfo, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        dialog = new SmileDialogBuilder(NewUpdateSecurityCertActivity.this, SmileDialogType.SUCCESS)
                                .setContentText("您更新的证书正在审核中")
                                .setTitleText("提交成功")
                                .setCanceledOnTouchOutside(false)
                                .setConformButton("确定", new OnConformClickListener() {
                                    @Override
                                    public void onConformClicked() {
                                        dialog.dismiss();
                                        BaseCertItemBean baseCertItemBean = new BaseCertItemBean();
                                        EventBus.getDefault().post(baseCertItemBean);
                                        NewUpdateSecurityCertActivity.this.finish();
                                    }

                                }).build();

                        // The response can arrive after the user has left the screen. Showing a
                        // dialog on a finishing activity would fail, so the dialog is skipped in
                        // that case.
                        if (!isFinishing() && dialog != null) {
                            dialog.show();
                        }
                    } else {
                        // A false success flag shows the server's msg text and keeps the form open
                        // for another attempt.
                        Toast.makeText(NewUpdateSecurityCertActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that can't be parsed is reported as a failed submit.
                    Toast.makeText(NewUpdateSecurityCertActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(NewUpdateSecurityCertActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }

        }, NewUpdateSecurityCertActivity.this));

    }

    /**
     * Returns false at the first rule that fails, after showing its toast, so the user sees one
     * problem at a time. The order is: necessary rows; then each officer role with a count but
     * category 0; then the end date against today; then at least one non-zero count; then the
     * photo. The parameter is the same object as the field.
     */
    private boolean setDatavalid(SecurityCertInfo securityCertInfo){

        for (int i = 0; i < certItemBeanList.size(); i++) {
            // Rows not marked necessary skip the per-type checks.
            if(certItemBeanList.get(i).getNecessary()){
                if(certItemBeanList.get(i).getTexttype().equals("number")){
                    if(!checkNumberValid(certItemBeanList.get(i))) return false;
                }else if(certItemBeanList.get(i).getTexttype().equals("text")){
                    if(!checkTextValid(certItemBeanList.get(i))) return false;
                }else if(certItemBeanList.get(i).getTexttype().equals("level")){
                    if(!checkLevelValid(certItemBeanList.get(i))) return false;
                }else if(certItemBeanList.get(i).getTexttype().equals("date")){
                    if(!checkDateValid(certItemBeanList.get(i))) return false;
                }
            }
        }

        // A role whose count is neither empty nor 0 needs a category other than 0. For example,
        // count 3 with category 0 stops the submit here.
        if(!"".equals(securityCertInfo.getCzsxrs()) && !"0".equals(securityCertInfo.getCzsxrs())
                &&securityCertInfo.getCzsx_level().equals("0")){
            Toast.makeText(this, "请选择船长证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getDfsxrs()) && !"0".equals(securityCertInfo.getDfsxrs())
                && securityCertInfo.getDfzslb().equals("0")){
            Toast.makeText(this, "请选择大副证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getEfsxrs()) && !"0".equals(securityCertInfo.getEfsxrs())
                && securityCertInfo.getEfsxlb().equals("0")){
            Toast.makeText(this, "请选择二副证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getSfsxrs()) && !"0".equals(securityCertInfo.getSfsxrs())
                && securityCertInfo.getSfsxlb().equals("0")){
            Toast.makeText(this, "请选择三副证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getJsysxrs()) && !"0".equals(securityCertInfo.getJsysxrs())
                && securityCertInfo.getJsyzslb().equals("0")){
            Toast.makeText(this, "请选择驾驶员证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getLjzsxrs()) && !"0".equals(securityCertInfo.getLjzsxrs())
                && securityCertInfo.getLjzzslb().equals("0")){
            Toast.makeText(this, "请选择轮机长证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getDglsxrs()) && !"0".equals(securityCertInfo.getDglsxrs())
                && securityCertInfo.getDglzslb().equals("0")){
            Toast.makeText(this, "请选择大管轮证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getEglsxrs()) && !"0".equals(securityCertInfo.getEglsxrs())
                && securityCertInfo.getEglzslb().equals("0")){
            Toast.makeText(this, "请选择二管轮证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getSglsxrs()) && !"0".equals(securityCertInfo.getSglsxrs())
                && securityCertInfo.getSglzslb().equals("0")){
            Toast.makeText(this, "请选择三管轮证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getLjysxrs()) && !"0".equals(securityCertInfo.getLjysxrs())
                && securityCertInfo.getLjyzslb().equals("0")){
            Toast.makeText(this, "请选择轮机员证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!"".equals(securityCertInfo.getZsyxqjssj())){
            Calendar cal = Calendar.getInstance();
            // Today is built as year-month-day. Calendar.MONTH starts at 0, hence the +1, and no
            // zero padding is added, so the fifth day of March becomes year-3-5.
            String dateNow=cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH) + 1)+"-"+cal.get(Calendar.DAY_OF_MONTH);
            // A result of 1 from Utils.compare_date is the case this toast reports as an end date
            // earlier than today.
            if(Utils.compare_date(securityCertInfo.getZsyxqjssj(),dateNow)==1){
                Toast.makeText(this, "证书有效期结束时间小于当前时间",Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // If every count, ordinary crew included, is empty or 0, nobody is required, and the
        // submit is rejected.
        if(("".equals(securityCertInfo.getLjysxrs())||"0".equals(securityCertInfo.getLjysxrs()))
                &&("".equals(securityCertInfo.getSglsxrs())||"0".equals(securityCertInfo.getSglsxrs()))
                &&("".equals(securityCertInfo.getEglsxrs())||"0".equals(securityCertInfo.getEglsxrs()))
                &&("".equals(securityCertInfo.getDglsxrs())||"0".equals(securityCertInfo.getDglsxrs()))
                &&("".equals(securityCertInfo.getLjzsxrs())||"0".equals(securityCertInfo.getLjzsxrs()))
                &&("".equals(securityCertInfo.getJsysxrs())||"0".equals(securityCertInfo.getJsysxrs()))
                &&("".equals(securityCertInfo.getSfsxrs())||"0".equals(securityCertInfo.getSfsxrs()))
                &&("".equals(securityCertInfo.getEfsxrs())||"0".equals(securityCertInfo.getEfsxrs()))
                &&("".equals(securityCertInfo.getDfsxrs())||"0".equals(securityCertInfo.getDfsxrs()))
                &&("".equals(securityCertInfo.getCzsxrs())||"0".equals(securityCertInfo.getCzsxrs()))
                &&("".equals(securityCertInfo.getPtcysxrs()) || "0".equals(securityCertInfo.getPtcysxrs()))){
            Toast.makeText(this, "请添加最低配员人数以及对应的职位等级", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A photo path must exist. It is set by a successful compression and cleared by the
        // long-press delete.
        if("".equals(str_submit_file) || str_submit_file==null){
            Toast.makeText(this, "请添加最低安全配员证书照片", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    //从相册获取证明材料图片
    private void getPhotoFromAlbum() {
        // 选本地照片
        chooseLocalImage(ACTION_CHOOSE_MAIN_IMAGE);
    }


    /**
     * Opens a picker over the shared image store. The chosen content Uri comes back in
     * data.getData() under the given request code.
     */
    private void chooseLocalImage(int requestCode){
        Intent getAlbum = new Intent(Intent.ACTION_PICK);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, requestCode);
    }

    /**
     * This runs from onCreate, so filedir is set whether or not the ship config loads. It removes
     * the register folder under external storage and any leftover temp photo.
     */
    private void setFile(){
        FileUtil.deleteDirectory(Environment.getExternalStorageDirectory().getPath()+"/register",this);
        // filedir comes from FileUtil.setSaveFile, and every temporary and compressed photo is
        // written there.
        filedir= FileUtil.setSaveFile();
        mFilePath=filedir+"/tem_security_cert.jpg";
        temp_file=new File(mFilePath);
        if(temp_file.exists()){
            temp_file.delete();
        }
    }

    /**
     * Deletes the temp file first, so that on return its existence shows the camera saved a new
     * photo; onActivityResult relies on this.
     */
    private void takePhoto() {
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mFilePath=filedir+"/tem_security_cert.jpg";
        temp_file=new File(mFilePath);
        if(temp_file.exists()){
            temp_file.delete();
        }
        photoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // set quality
        // Below Android 7 a file Uri can be handed to the camera app. From 7 on, sharing a file
        // Uri with another app throws, so a FileProvider content Uri is used instead. Its
        // authority must match a provider declared in the manifest as the package name plus
        // .provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp_file));
        } else {
            // 7.0及以上通过FileProvider共享文件
            Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", temp_file);
            photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }
        // Request code 1 marks the camera result in onActivityResult.
        startActivityForResult(photoIntent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在结果处理时处理照相的结果
        super.onActivityResult(requestCode, resultCode, data);
        // Handles three stages. Camera results (code 1) and gallery results (any other code) go to
        // UCrop with code 10086, and the crop result goes on to compression. Cancellation is
        // detected by a missing temp file or null data rather than by resultCode.
        if (requestCode == 1) {
            // takePhoto deleted this file, so it exists only if the camera saved a photo;
            // otherwise nothing happens.
            if(!temp_file.exists()){
                return;
            }

            // Source and destination are the same file, so the crop overwrites the camera photo.
            // The 900 by 1200 limit has the same 3:4 ratio as the crop frame.
            UCrop ucrop=UCrop.of(Uri.fromFile(temp_file),Uri.fromFile(temp_file))
                    .withAspectRatio(3, 4)
                    .withMaxResultSize(900,1200);
            UCrop.Options options=new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            ucrop.withOptions(options);
            // Code 10086 routes the crop result to the next branch.
            ucrop.start(this,10086);

        } else if(requestCode==10086){

            // Null data ends the flow with no photo set.
            if(data==null)
                return;
            // Compresses the cropped temp file, passing filedir and the same file name. The
            // listener reports the start, the resulting file and any failure.
            ImageUtil.ZipImage(1024, temp_file.getAbsolutePath(), this,filedir,"tem_security_cert.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();

                }

                @Override
                public void zipSuccess(File file) {
                    progressDialog.dismiss();
                    Log.e(TAG, "图片地址     " +file.getAbsolutePath());
                    progressDialog.dismiss();
                    // This is the only place str_submit_file gets a path, so a photo counts for
                    // submit only after compression succeeds.
                    str_submit_file = file.getAbsolutePath();
                    cert_img_view.setVisibility(View.VISIBLE);
                    add_cert_img.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(file)
                            .apply(requestOptions)
                            .into(cert_img_view);
                }

                @Override
                public void zipError() {
                    // On failure, str_submit_file and the visible views keep their previous state.
                    progressDialog.dismiss();
                }
            });

        }else{
            if(data==null){
                return;
            }
            if(data.getData()==null)
                return;

            // The picked image's Uri is the crop source. The output still goes to temp_file, so
            // the crop branch finds it in the same place as a camera photo.
            UCrop ucrop=UCrop.of(data.getData(),Uri.fromFile(temp_file))
                    .withAspectRatio(3, 4)
                    .withMaxResultSize(900,1200);
            UCrop.Options options=new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            ucrop.withOptions(options);
            ucrop.start(this,10086);

        }

    }



    /**
     * Clears the list before adding, so repeated calls leave exactly four options: id 0 with the
     * placeholder 请选择, then ids 1 to 3.
     */
    public void setLevelArray() {
        arry_levle.clear();
        BaseItem baseItem = new BaseItem();
        baseItem.setId("0");
        baseItem.setValue("请选择");
        BaseItem baseItem1 = new BaseItem();
        baseItem1.setId("1");
        baseItem1.setValue("一类");
        BaseItem baseItem2 = new BaseItem();
        baseItem2.setId("2");
        baseItem2.setValue("二类");
        BaseItem baseItem3 = new BaseItem();
        baseItem3.setId("3");
        baseItem3.setValue("三类");
        arry_levle.add(baseItem);
        arry_levle.add(baseItem1);
        arry_levle.add(baseItem2);
        arry_levle.add(baseItem3);
    }

    /**
     * Shows a warning with confirm and cancel buttons; each dismisses first, then calls the
     * listener. The dialog is stored in the shared dialog field, which uploadSecurityCer also uses
     * for its success dialog.
     */
    void warningDialog(String info, EditSpecialCertActivity.MyOnclickListener listener) {
        dialog = new SmileDialogBuilder(this, SmileDialogType.WARNING)
                .setTitleText("提示")
                .setContentText(info)
                .setCanceledOnTouchOutside(false)
                .setConformButton("确定", new OnConformClickListener() {
                    @Override
                    public void onConformClicked() {
                        dialog.dismiss();
                        listener.conformClick();

                    }
                })
                .setCancelButton("取消", new OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        dialog.dismiss();
                        listener.cancleClick();
                    }
                })
                .build();
        dialog.show();
    }

}
