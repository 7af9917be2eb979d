/*
 * Shows a ship's minimum safe manning certificate as a list of editable rows, lets the user attach
 * a cropped and compressed photo of it, and sends the edited record to the server. Loading is a
 * chain of callbacks: onCreate builds the fixed lookup tables and requests the port-of-registry
 * list, whose success calls initData, which asks for the check status, which in turn loads the
 * certificate in setShipConifg and turns it into rows. The rows live in certItemBeanList, which is
 * handed to CertItemAdapter. On submit, submitInfo copies their values back into securityCertInfo,
 * setDatavalid checks them and ShowConfirmDialog summarises the crew, and only that dialog's 「是」
 * button calls uploadSecurityCer. The photo goes from the camera or gallery through a 3:4 crop
 * into temp_file and then compression, and its path lands in str_submit_file, which submission
 * requires.
 */
package com.draririx.facerecognition.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.CertItemAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.AddressBean;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.BackFromSecurityBean;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.draririx.facerecognition.model.BaseItem;
import com.draririx.facerecognition.model.CjgAddressBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.DialogTextUtils;
import com.draririx.facerecognition.util.FileUtil;
import com.draririx.facerecognition.util.ImageUtil;
import com.draririx.facerecognition.util.Utils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in fields because the network callbacks and activity results arrive later and must
 * reach the same lists, dialogs and photo path.
 */
public class ViewSecurityCertInfoActivity extends BaseActivity {
    ImageView btn_back;
    Button button;
    /**
     * Starts empty and is replaced by the server's record in setShipConifg; submitInfo then writes
     * edited values into this same object, so fields that have no row keep what the server sent.
     */
    SecurityCertInfo securityCertInfo = new SecurityCertInfo();
    /**
     * Insertion-ordered, so the rows built from it appear in the order the put calls list the
     * fields.
     */
    Map<String,String>map = new LinkedHashMap<>();
    /**
     * Passed to CertItemAdapter in onCreate and filled later in setShipConifg, which then calls
     * notifyDataSetChanged; submitInfo reads each row's value back from it.
     */
    List<BaseCertItemBean>certItemBeanList = new ArrayList<>();
    CertItemAdapter certItemAdapter;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    NestedScrollView scrollview;
    TextView textView;
    /**
     * Becomes true only when the intent carries a true sendTask extra; a missing extra keeps
     * false.
     */
    Boolean sendTask = false;
    LinearLayout submit_layout;
    /**
     * Holds whichever SmileDialog is open, the delete warning or the upload success, so their
     * button callbacks can dismiss it.
     */
    private SmileDialog dialog;
    TextView tv_edit;
    /**
     * Lookup tables of id and display text built in onCreate and handed to the adapter: grades in
     * arry_levle, ports in arry_cjgdm, ship types in arry_cbzldm. submitInfo maps chosen text back
     * to ids through the last two.
     */
    List<BaseItem> arry_levle = new ArrayList<>();
    List<BaseItem> arry_cjgdm = new ArrayList<>();
    List<BaseItem> arry_cbzldm = new ArrayList<>();
    /**
     * Filled by getCjgArray: one entry per province here, and at the same index in
     * optionsCjgChilds the ports of that province.
     */
    public List<CjgAddressBean> cjgAddressBeanListProvince = new ArrayList<>();
    public ArrayList<ArrayList<AddressBean>> optionsCjgChilds = new ArrayList<>();
    /**
     * False until the edit button is tapped, which passes the new value to the adapter through
     * setEdit; nothing in this activity sets it back to false.
     */
    Boolean edit = false;
    ImageView add_people_img,people_img_view;
    /**
     * Request code for the gallery pick; onActivityResult handles it in its final else branch,
     * together with any code other than 1 and 10086.
     */
    private static final int ACTION_CHOOSE_MAIN_IMAGE = 0x201;
    /**
     * Path of the compressed photo; an empty string means no photo, which setDatavalid rejects.
     */
    String str_submit_file = "";
    /**
     * The single temp file used both as the camera's output and as the crop destination; its path
     * is rebuilt in onCreate and in takePhoto.
     */
    File temp_file;
    /**
     * Non-cancellable spinner shown while the cropped image is compressed.
     */
    private AlertDialog progressDialog;
    String mFilePath = "";
    String filedir = "";
    /**
     * Set in onCreate to skip Glide's memory and disk caches; ZipImage is given the same directory
     * and file name for every photo, so a cached copy could show the previous picture.
     */
    RequestOptions requestOptions = new RequestOptions();
    /**
     * Wires the views, creates the adapter over still-empty lists and starts the network load; the
     * rows appear only after the callbacks in getCjgArray and setShipConifg have run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cert_info);
        if(getIntent().getBooleanExtra("sendTask",false)){
            sendTask = true;
        }
        // The lookup tables are built before the adapter is created below, so the setArry_ calls
        // hand over filled lists.
        setCbzldmArray();
        setCjgdmArray();
        setLevelArray();
        scrollview   = findViewById(R.id.scrollview);
        textView = findViewById(R.id.text);
        btn_back = findViewById(R.id.btn_back);
        submit_layout = findViewById(R.id.submit_layout);
        tv_edit = findViewById(R.id.tv_edit);
        // Switches the form into edit mode: the submit bar appears and the adapter is told through
        // setEdit.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_layout.setVisibility(View.VISIBLE);
                edit = true;
                certItemAdapter.setEdit(edit);
            }
        });
        // Posts a BackFromSecurityBean on the default EventBus before closing, so any subscriber
        // learns the screen was left by the back button.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackFromSecurityBean backFromSecurityBean = new BackFromSecurityBean();
                EventBus.getDefault().post(backFromSecurityBean);
                finish();
            }
        });
        button = findViewById(R.id.submit);
        // Submitting validates and asks for confirmation before anything is sent; see submitInfo.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
        add_people_img = findViewById(R.id.people_img);
        add_people_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewSecurityCertInfoActivity.this);
                // The tapped item's index picks the source: 0 the camera, 1 the gallery.
                builder.setItems(new String[]{"拍摄照片", "从相册选择"}, new  DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        switch (which){
                            case 0:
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
        people_img_view = findViewById(R.id.people_img_view);
        // Tapping the preview opens the current photo path in a large view.
        people_img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.viewBigImgDialog(ViewSecurityCertInfoActivity.this,str_submit_file);
            }
        });
        // Long-press asks before removing the photo; confirming clears str_submit_file, so
        // submission is refused until a new photo is added. Returning true consumes the
        // long-press, so the tap handler above does not also fire.
        people_img_view.setOnLongClickListener(new View.OnLongClickListener() {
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

        recyclerView = findViewById(R.id.recycle_view);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter receives the row list, the scroll view and the province and port lists while
        // they are still empty; the network callbacks fill them later.
        certItemAdapter = new CertItemAdapter(this,certItemBeanList,scrollview,cjgAddressBeanListProvince,optionsCjgChilds,edit);
        recyclerView.setAdapter(certItemAdapter);
        certItemAdapter.setArry_levle(arry_levle);
        certItemAdapter.setArry_cbzldm(arry_cbzldm);
        certItemAdapter.setArry_cjgdm(arry_cjgdm);


        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);                     //不做磁盘缓存,即不存在本地
        // Built once and reused by every compression run in onActivityResult; it cannot be
        // cancelled, so the user waits for the result.
        progressDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(DialogTextUtils.uploadMessage)
                .setView(new ProgressBar(this))
                .create();
        // Starts the load chain: getCjgArray, then initData, getShipCheck and setShipConifg. If
        // the first request fails, nothing later runs and the list stays empty.
        getCjgArray();

        // Any leftover temp file is deleted because onActivityResult treats an existing file as a
        // finished camera capture.
        filedir =  FileUtil.setSaveFile();
        mFilePath = filedir+"/tem_security_cert.jpg";
        temp_file = new File(mFilePath);
        if (temp_file.exists()) {
            temp_file.delete();
        }
    }
    /**
     * Called only from getCjgArray's success path, so the certificate is loaded after the port
     * lists exist.
     */
    private void initData() {
        getShipCheck();
    }

    /**
     * Loads the certificate, decides whether editing is offered and builds the rows. checkstatus
     * comes from getShipCheck, which passes 0 when the check request fails or reports no success.
     */
    private void setShipConifg(int checkstatus) {
        CheckSubscribe.getShipConfig(new Alias(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObjects = new JSONObject(result);
                    boolean issuccess = jsonObjects.getBoolean("success");
                    if(issuccess){
                        JSONObject jsonObject =jsonObjects.getJSONObject("data");
                        // Replaces the whole record; the edits and submitInfo work on this object
                        // from now on.
                        securityCertInfo = new Gson().fromJson(jsonObject.toString(), SecurityCertInfo.class);
                        String synsource = securityCertInfo.getSynsource();

                        // checkstatus 为 200 或数据来源为省部时隐藏编辑按钮
                        if(checkstatus == 200){
                            tv_edit.setVisibility(View.GONE);
                        }else if(synsource!=null&&!"".equals(synsource)){
                            // Example: checkstatus 0 with synsource 省部 hides the edit button,
                            // while checkstatus 0 with a null or empty synsource shows it.
                            if(synsource.equals("省部")){
                                tv_edit.setVisibility(View.GONE);
                            }else{
                                tv_edit.setVisibility(View.VISIBLE);
                            }

                        }else{
                            tv_edit.setVisibility(View.VISIBLE);
                        }


                        // Values may be null here; the row-building loop turns a null value into
                        // an empty string.
                        map.put("shipname", securityCertInfo.getShipname());
                        map.put("cbsbh", securityCertInfo.getCbsbh());
                        map.put("cbdjh", securityCertInfo.getCbdjh());
                        map.put("cjg", securityCertInfo.getCjg());
                        map.put("cjgdm", securityCertInfo.getCjgdm());
                        map.put("cbzl", securityCertInfo.getCbzl());
                        map.put("cbzldm", securityCertInfo.getCbzldm());
                        map.put("zdw", securityCertInfo.getZdw());
                        map.put("zjzgl", securityCertInfo.getZjzgl());
                        map.put("zkde", securityCertInfo.getZkde());
                        map.put("shhq", securityCertInfo.getShhq());
                        map.put("czzslb", securityCertInfo.getCzzslb());//"船长证书类别"
                        map.put("czsxrs", securityCertInfo.getCzsxrs());//"船长所需人数"
                        map.put("dfzslb", securityCertInfo.getDfzslb());//"大副证书类别"
                        map.put("dfsxrs", securityCertInfo.getDfsxrs());//"大副所需人数"
                        map.put("efsxlb", securityCertInfo.getEfsxlb());//"二副证书类别"
                        map.put("efsxrs", securityCertInfo.getEfsxrs());//"二副所需人数"
                        map.put("sfsxlb", securityCertInfo.getSfsxlb());//"三副证书类别"
                        map.put("sfsxrs", securityCertInfo.getSfsxrs());//"三副所需人数"
                        map.put("jsyzslb", securityCertInfo.getJsyzslb());//"驾驶员证书类别"
                        map.put("jsysxrs", securityCertInfo.getJsysxrs());//"驾驶员所需人数"
                        map.put("ljzzslb", securityCertInfo.getLjzzslb());//"轮机长证书类别"
                        map.put("ljzsxrs", securityCertInfo.getLjzsxrs());//"轮机长所需人数"
                        map.put("dglzslb", securityCertInfo.getDglzslb());//"大管轮证书类别"
                        map.put("dglsxrs", securityCertInfo.getDglsxrs());//"大管轮所需人数"
                        map.put("eglzslb", securityCertInfo.getEglzslb());//"二管轮证书类别"
                        map.put("eglsxrs", securityCertInfo.getEglsxrs());//"二管轮所需人数"
                        map.put("sglzslb", securityCertInfo.getSglzslb());//"三管轮证书类别"
                        map.put("sglsxrs", securityCertInfo.getSglsxrs());//"三管轮所需人数"
                        map.put("ljyzslb", securityCertInfo.getLjyzslb());//"轮机员证书类别"
                        map.put("ljysxrs", securityCertInfo.getLjysxrs());//"轮机员所需人数"
                        map.put("ptcysxrs", securityCertInfo.getPtcysxrs()); //普通船员所需人数
                        map.put("syfw", securityCertInfo.getSyfw());
                        map.put("tsyqsm", securityCertInfo.getTsyqsm());
                        map.put("zsyxqkssj", securityCertInfo.getZsyxqkssj());
                        map.put("zsyxqjssj", securityCertInfo.getZsyxqjssj());
                        map.put("fzjg", securityCertInfo.getFzjg());
                        map.put("qfrq", securityCertInfo.getQfrq());
                        // Each key is matched with contains and tested top to bottom. Keys caught
                        // by the early checks, cbsbh through shhq, hit continue and get no row.
                        // cjgdm and cbzldm never reach their own checks because they already
                        // contain cjg and cbzl. The syfw to qfrq keys land in the if/else chain
                        // further down and are not added either, so only shipname and the crew
                        // grade and count keys reach the final else.
                        for (Map.Entry<String,String> entry:map.entrySet()) {
                           BaseCertItemBean baseCertItemBean = new BaseCertItemBean();
                           baseCertItemBean.setTexttype("text");
                           String key = "";
                           // shipname is labelled 船名 and stays a text row; it is shown, but
                           // submitInfo takes the ship name from MyApplication instead.
                           if(entry.getKey().contains("shipname")){
                               key = "船名";
                           }
                           if(entry.getKey().contains("cbsbh")){
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           if(entry.getKey().contains("cbdjh")){
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           if(entry.getKey().contains("cjg")){
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           if(entry.getKey().contains("cjgdm")){
                               continue;
                           }
                           if(entry.getKey().contains("cbzl")){
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           if(entry.getKey().contains("cbzldm")){
                               continue;
                           }
                           if(entry.getKey().contains("zdw")){
                               baseCertItemBean.setTexttype("number");
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           if(entry.getKey().contains("zjzgl")){
                               baseCertItemBean.setTexttype("number");
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           if(entry.getKey().contains("zkde")){
                               baseCertItemBean.setTexttype("number");
                               continue;
                           }
                           if(entry.getKey().contains("shhq")){
                               baseCertItemBean.setNecessary(true);//必填
                               continue;
                           }
                           // Grade rows get the level type, which setDatavalid sends to
                           // checkLevelValid for necessary rows; the count rows that follow each
                           // grade get the number type.
                           if(entry.getKey().contains("czzslb")){
                               key = "船长证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("czsxrs")){
                               key = "船长所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("dfzslb")){
                               key = "大副证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("dfsxrs")){
                               key = "大副所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("efsxlb")){
                               key = "二副证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("efsxrs")){
                               key = "二副所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("sfsxlb")){
                               key = "三副证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("sfsxrs")){
                               key = "三副所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("jsyzslb")){
                               key = "驾驶员证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("jsysxrs")){
                               key = "驾驶员所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("ljzzslb")){
                               key = "轮机长证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("ljzsxrs")){
                               key = "轮机长所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("dglzslb")){
                               key = "大管轮证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("dglsxrs")){
                               key = "大管轮所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("eglzslb")){
                               key = "二管轮证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("eglsxrs")){
                               key = "二管轮所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("sglzslb")){
                               key = "三管轮证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("sglsxrs")){
                               key = "三管轮所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           if(entry.getKey().contains("ljyzslb")){
                               key = "轮机员证书类别";
                               baseCertItemBean.setTexttype("level");
                           }
                           if(entry.getKey().contains("ljysxrs")){
                               key = "轮机员所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           // Ordinary crew has a count row only; submitInfo gives it the fixed
                           // level 999.
                           if(entry.getKey().contains("ptcysxrs")){
                               key = "普通船员所需人数";
                               baseCertItemBean.setTexttype("number");
                           }
                           // These branches only set attributes on the bean; none of them adds it
                           // to the list.
                           if(entry.getKey().contains("syfw")){

                           }else if(entry.getKey().contains("tsyqsm")){

                           }else if(entry.getKey().contains("zsyxqkssj")){
                               baseCertItemBean.setTexttype("date");
                               baseCertItemBean.setNecessary(true);//必填
                           }else if(entry.getKey().contains("zsyxqjssj")){
                               baseCertItemBean.setTexttype("date");
                               baseCertItemBean.setNecessary(true);//必填
                           }
                            else if(entry.getKey().contains("fzjg")){
                               baseCertItemBean.setNecessary(true);//必填
                           }
                           else if(entry.getKey().contains("qfrq")){
                               baseCertItemBean.setTexttype("date");
                               baseCertItemBean.setNecessary(true);//必填
                           }
                           else {
                               // The row keeps the English key, which submitInfo uses to copy the
                               // edited value back to the matching field. A null value becomes an
                               // empty row, as the form shows it.
                               baseCertItemBean.setEnglishName(entry.getKey());
                               baseCertItemBean.setKey(key);
                               baseCertItemBean.setValue(entry.getValue() == null ? "" : entry.getValue());
                               certItemBeanList.add(baseCertItemBean);
                           }

                       }
                        // One full refresh after all rows are added. It runs only when success is
                        // true; a false flag or bad JSON leaves the list as it was.
                        certItemAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request leaves the rows unchanged.
            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }

    /**
     * Copies the form back into securityCertInfo, validates it and, if it is valid, asks for
     * confirmation; nothing is sent from here. Fields whose key has no row keep the values loaded
     * in setShipConifg.
     */
    private void submitInfo() {
        // The ship name comes from MyApplication, not from the shipname row, which no branch below
        // reads.
        securityCertInfo.setShipname(MyApplication.shipName);
        securityCertInfo.setCert_file_path(str_submit_file);
        // Latitude and longitude come from the peopleInfo preferences and default to empty strings
        // when they were never stored.
        SharedPreferences sharedPreferences=BMapManager.getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        securityCertInfo.setLatitude(sharedPreferences.getString("latitude",""));
        securityCertInfo.setLongitude(sharedPreferences.getString("longitude",""));
        securityCertInfo.setAccount(MyApplication.account);


        // The first chain handles the basic fields with else-if, the crew fields use separate ifs,
        // and the last chain covers validity dates and issuing data. Names are compared with
        // equals and are all distinct, so each row matches at most one branch.
        for (int i = 0 ; i < certItemBeanList.size(); i++){
            Log.d(certItemBeanList.get(i).getKey(),certItemBeanList.get(i).getValue());
            String englishname = certItemBeanList.get(i).getEnglishName();
            String value = certItemBeanList.get(i).getValue();
            if(englishname.equals("cbsbh")){
                securityCertInfo.setCbsbh(value);
            }else if(englishname.equals("cbdjh")){
                securityCertInfo.setCbdjh(value);
            }else if(englishname.equals("cjg")){
                // The port code is looked up from the display text in arry_cjgdm; text that is not
                // in that table gives an empty code.
                securityCertInfo.setCjg(value);
                securityCertInfo.setCjgdm(getcjgdm(value));
            }else if(englishname.equals("cbzl")){
                // Same lookup for the ship type through arry_cbzldm; for example 拖船 gives 402.
                securityCertInfo.setCbzl(value);
                securityCertInfo.setCbzldm(getcbzldm(value));
            }else if(englishname.equals("zdw")){
                securityCertInfo.setZdw(value);
            }else if(englishname.equals("zjzgl")){
                securityCertInfo.setZjzgl(value);
            }else if(englishname.equals("zkde")){
                securityCertInfo.setZkde(value);
            }else if(englishname.equals("shhq")){
                securityCertInfo.setShhq(value);
            }else if(englishname.equals("czzslb")){
                securityCertInfo.setCzzslb(Utils.getdegree(value));
                securityCertInfo.setCzsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("czsxrs")){
                securityCertInfo.setCzsxrs(value);
            }
            if(englishname.equals("dfzslb")){
                securityCertInfo.setDfzslb(Utils.getdegree(value));
                securityCertInfo.setDfsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("dfsxrs")){
                securityCertInfo.setDfsxrs(value);
            }
            if(englishname.equals("efsxlb")){
                securityCertInfo.setEfsxlb(Utils.getdegree(value));
                securityCertInfo.setEfsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("efsxrs")){
                securityCertInfo.setEfsxrs(value);
            }
            if(englishname.equals("sfsxlb")){
                securityCertInfo.setSfsxlb(Utils.getdegree(value));
                securityCertInfo.setSfsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("sfsxrs")){
                securityCertInfo.setSfsxrs(value);
            }
            if(englishname.equals("jsyzslb")){
                securityCertInfo.setJsyzslb(Utils.getdegree(value));
                securityCertInfo.setJsysx_level(Utils.getdegree(value));
            }
            if(englishname.equals("jsysxrs")){
                securityCertInfo.setJsysxrs(value);
            }
            if(englishname.equals("ljzzslb")){
                securityCertInfo.setLjzzslb(Utils.getdegree(value));
                securityCertInfo.setLjzsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("ljzsxrs")){
                securityCertInfo.setLjzsxrs(value);
            }
            if(englishname.equals("dglzslb")){
                securityCertInfo.setDglzslb(Utils.getdegree(value));
                securityCertInfo.setDglsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("dglsxrs")){
                securityCertInfo.setDglsxrs(value);
            }
            if(englishname.equals("eglzslb")){
                securityCertInfo.setEglzslb(Utils.getdegree(value));
                securityCertInfo.setEglsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("eglsxrs")){
                securityCertInfo.setEglsxrs(value);
            }
            if(englishname.equals("sglzslb")){
                securityCertInfo.setSglzslb(Utils.getdegree(value));
                securityCertInfo.setSglsx_level(Utils.getdegree(value));
            }
            if(englishname.equals("sglsxrs")){
                securityCertInfo.setSglsxrs(value);
            }
            if(englishname.equals("ljyzslb")){
                securityCertInfo.setLjyzslb(Utils.getdegree(value));
                securityCertInfo.setLjysx_level(Utils.getdegree(value));
            }
            if(englishname.equals("ljysxrs")){
                securityCertInfo.setLjysxrs(value);
            }
            if(englishname.equals("ptcysxrs")){
                securityCertInfo.setPtcysxrs(value);
                // Ordinary crew has no grade row, so its level is fixed at 999.
                securityCertInfo.setPtcysx_level("999");
            }
            if(englishname.equals("syfw")){
                securityCertInfo.setSyfw(value);
            }
            else if(englishname.equals("tsyqsm")){
                securityCertInfo.setTsyqsm(value);
            }
            else if(englishname.equals("zsyxqkssj")){
                securityCertInfo.setZsyxqkssj(value);
            }
            else if(englishname.equals("zsyxqjssj")){
                securityCertInfo.setZsyxqjssj(value);
            }
            else if(englishname.equals("fzjg")){
                securityCertInfo.setFzjg(value);
            }
            else if(englishname.equals("qfrq")){
                securityCertInfo.setQfrq(value);
            }
        }
        // When this fails, setDatavalid has already shown a toast naming what is missing.
        if(!setDatavalid(securityCertInfo)){
            return;
        }
        Log.d(TAG,securityCertInfo.toString());
        ShowConfirmDialog();
    }

    /**
     * Builds one line for each position whose count is neither empty nor 0 and whose grade is not
     * 0, then asks the user to confirm before upload. A line is the text from
     * Utils.getdegreeToChinese, then 类, the position, the count and 人; for example a count of 2
     * for 大副 gives a line ending in 类大副2人.
     */
    private void ShowConfirmDialog() {
        String msg = "";
        if(!"".equals(securityCertInfo.getCzsxrs())&&!"0".equals(securityCertInfo.getCzsxrs())&&!securityCertInfo.getCzsx_level().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getCzsx_level())+"类船长"+securityCertInfo.getCzsxrs()+"人"+"\n" ;
        }
        if(!"".equals(securityCertInfo.getDfsxrs())&&!"0".equals(securityCertInfo.getDfsxrs())&&!securityCertInfo.getDfzslb().equals("0")){
            msg = msg+ Utils.getdegreeToChinese(securityCertInfo.getDfzslb())+"类大副"+securityCertInfo.getDfsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getEfsxrs())&&!"0".equals(securityCertInfo.getEfsxrs())&&!securityCertInfo.getEfsxlb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getEfsxlb())+"类二副"+securityCertInfo.getEfsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getSfsxrs())&&!"0".equals(securityCertInfo.getSfsxrs())&&!securityCertInfo.getSfsxlb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getSfsxlb())+"类三副"+securityCertInfo.getSfsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getJsysxrs())&&!"0".equals(securityCertInfo.getJsysxrs())&&!securityCertInfo.getJsyzslb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getJsyzslb())+"类驾驶员"+securityCertInfo.getJsysxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getLjzsxrs())&&!"0".equals(securityCertInfo.getLjzsxrs())&&!securityCertInfo.getLjzzslb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getLjzzslb())+"类轮机长"+securityCertInfo.getLjzsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getDglsxrs())&&!"0".equals(securityCertInfo.getDglsxrs())&&!securityCertInfo.getDglzslb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getDglzslb())+"类大管轮"+securityCertInfo.getDglsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getEglsxrs())&&!"0".equals(securityCertInfo.getEglsxrs())&&!securityCertInfo.getEglzslb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getEglzslb())+"类二管轮"+securityCertInfo.getEglsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getSglsxrs())&&!"0".equals(securityCertInfo.getSglsxrs())&&!securityCertInfo.getSglzslb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getSglzslb())+"类三管轮"+securityCertInfo.getSglsxrs()+"人"+"\n";
        }
        if(!"".equals(securityCertInfo.getLjysxrs())&&!"0".equals(securityCertInfo.getLjysxrs())&&!securityCertInfo.getLjyzslb().equals("0")){
            msg = msg+Utils.getdegreeToChinese(securityCertInfo.getLjyzslb())+"类轮机员"+securityCertInfo.getLjysxrs()+"人"+"\n";
        }
        // Ordinary crew needs only a count, so it is listed without a grade.
        if(!"".equals(securityCertInfo.getPtcysxrs())&&!"0".equals(securityCertInfo.getPtcysxrs())){
            msg = msg+"普通船员"+securityCertInfo.getPtcysxrs()+"人"+"\n";
        }
        // The dialog cannot be cancelled: 是 uploads, while 否 only closes it and leaves the form as
        // edited.
        AlertDialog m_Dialog = new AlertDialog.Builder(this)
                .setTitle("请确认最低配员信息是否与证书上要求一致,确认无误后点击「是」进行提交")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadSecurityCer();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();//创建对话框
        if(!m_Dialog.isShowing()){
            m_Dialog.show();
        }
    }
    /**
     * Linear search of arry_cbzldm by display text that returns the first matching id, or an empty
     * string when nothing matches, a null value included. For example 散货船 gives 401.
     */
    private String getcbzldm(String value) {
        for (int i = 0; i < arry_cbzldm.size(); i++){
            if(arry_cbzldm.get(i).getValue().equals(value)){
                return arry_cbzldm.get(i).getId();
            }
        }
        return "";
    }
    /**
     * Same search over arry_cjgdm, the fixed table from setCjgdmArray rather than the server list
     * from getCjgArray; 南京 gives 0601 and an unknown port gives an empty string.
     */
    private String getcjgdm(String value) {
        for (int i = 0; i < arry_cjgdm.size(); i++){
            if(arry_cjgdm.get(i).getValue().equals(value)){
                return arry_cjgdm.get(i).getId();
            }
        }
        return "";
    }
    /**
     * Checks in stages and stops at the first problem with one toast: necessary rows by type, then
     * a grade for every position that has a count, then at least one count, and last a photo. A
     * count is treated as set when it is neither an empty string nor 0.
     */
    private boolean setDatavalid(SecurityCertInfo securityCertInfo) {
        for (int i = 0; i < certItemBeanList.size(); i++){
            // Only rows flagged necessary are checked; the row's type picks the check, and a type
            // other than these four passes.
            if(certItemBeanList.get(i).getNecessary()){
                if(certItemBeanList.get(i).getTexttype().equals("number")){
                    if(!checkNumberValid(certItemBeanList.get(i))){
                        return false;
                    }
                }
                else if(certItemBeanList.get(i).getTexttype().equals("text")){
                    if(!checkTextValid(certItemBeanList.get(i))){
                        return false;
                    }

                }else if(certItemBeanList.get(i).getTexttype().equals("level")){
                    if(!checkLevelValid(certItemBeanList.get(i))){
                        return false;
                    }
                }else if(certItemBeanList.get(i).getTexttype().equals("date")){
                    if(!checkDateValid(certItemBeanList.get(i))){
                        return false;
                    }
                }
            }
        }
        // Example: czsxrs 2 with czsx_level 0 stops here with the captain toast, while a czsxrs of
        // 0 or empty skips the grade check for that position.
        if(!"".equals(securityCertInfo.getCzsxrs())&&!"0".equals(securityCertInfo.getCzsxrs())){
            if(securityCertInfo.getCzsx_level().equals("0")){
                Toast.makeText(this,"请选择船长证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getDfsxrs())&&!"0".equals(securityCertInfo.getDfsxrs())){
            if(securityCertInfo.getDfzslb().equals("0")){
                Toast.makeText(this,"请选择大副证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getEfsxrs())&&!"0".equals(securityCertInfo.getEfsxrs())){
            if(securityCertInfo.getEfsxlb().equals("0")){
                Toast.makeText(this,"请选择二副证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getSfsxrs())&&!"0".equals(securityCertInfo.getSfsxrs())){
            if(securityCertInfo.getSfsxlb().equals("0")){
                Toast.makeText(this,"请选择三副证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getJsysxrs())&&!"0".equals(securityCertInfo.getJsysxrs())){
            if(securityCertInfo.getJsyzslb().equals("0")){
                Toast.makeText(this,"请选择驾驶员证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getLjzsxrs())&&!"0".equals(securityCertInfo.getLjzsxrs())){
            if(securityCertInfo.getLjzzslb().equals("0")){
                Toast.makeText(this,"请选择轮机长证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getDglsxrs())&&!"0".equals(securityCertInfo.getDglsxrs())){
            if(securityCertInfo.getDglzslb().equals("0")){
                Toast.makeText(this,"请选择大管轮证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getEglsxrs())&&!"0".equals(securityCertInfo.getEglsxrs())){
            if(securityCertInfo.getEglzslb().equals("0")){
                Toast.makeText(this,"请选择二管轮证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getSglsxrs())&&!"0".equals(securityCertInfo.getSglsxrs())){
            if(securityCertInfo.getSglzslb().equals("0")){
                Toast.makeText(this,"请选择三管轮证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if(!"".equals(securityCertInfo.getLjysxrs())&&!"0".equals(securityCertInfo.getLjysxrs())){
            if(securityCertInfo.getLjyzslb().equals("0")){
                Toast.makeText(this,"请选择轮机员证书等级",Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Reached only when every position that has a count also has a grade; this rejects a form
        // where all eleven counts, ordinary crew included, are empty or 0.
        if(("".equals(securityCertInfo.getLjysxrs())||"0".equals(securityCertInfo.getLjysxrs()))
        && ("".equals(securityCertInfo.getSglsxrs())||"0".equals(securityCertInfo.getSglsxrs()))
        && ("".equals(securityCertInfo.getEglsxrs())||"0".equals(securityCertInfo.getEglsxrs()))
        && ("".equals(securityCertInfo.getDglsxrs())||"0".equals(securityCertInfo.getDglsxrs()))
        && ("".equals(securityCertInfo.getLjzsxrs())||"0".equals(securityCertInfo.getLjzsxrs()))
        && ("".equals(securityCertInfo.getJsysxrs())||"0".equals(securityCertInfo.getJsysxrs()))
        && ("".equals(securityCertInfo.getSfsxrs())||"0".equals(securityCertInfo.getSfsxrs()))
        && ("".equals(securityCertInfo.getEfsxrs())||"0".equals(securityCertInfo.getEfsxrs()))
        && ("".equals(securityCertInfo.getDfsxrs())||"0".equals(securityCertInfo.getDfsxrs()))
        && ("".equals(securityCertInfo.getCzsxrs())||"0".equals(securityCertInfo.getCzsxrs()))
        && ("".equals(securityCertInfo.getPtcysxrs())||"0".equals(securityCertInfo.getPtcysxrs()))
        ){
            Toast.makeText(this,"请添加最低配员人数以及对应的职位等级",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Checked last, so missing crew data is reported before a missing photo.
        if("".equals(str_submit_file)){
            Toast.makeText(this,"请添加最低安全配员证书照片",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * A date row fails only when its value is empty.
     */
    private boolean checkDateValid(BaseCertItemBean baseCertItemBean) {
        if("".equals(baseCertItemBean.getValue())){
            Toast.makeText(this,baseCertItemBean.getKey()+"为空,请填写",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * A level row fails on the placeholder text 请选择 or on 0, which is that placeholder's id in
     * arry_levle.
     */
    private boolean checkLevelValid(BaseCertItemBean baseCertItemBean) {
        if(baseCertItemBean.getValue().equals("请选择")||baseCertItemBean.getValue().equals("0")){
            Toast.makeText(this,"请选择"+baseCertItemBean.getKey()+"证书",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * A text row treats 0 the same as an empty value.
     */
    private boolean checkTextValid(BaseCertItemBean baseCertItemBean) {
        if("".equals(baseCertItemBean.getValue())||"0".equals(baseCertItemBean.getValue())){
            Toast.makeText(this,baseCertItemBean.getKey()+"为空,请填写",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same rule as for text: empty or 0 fails, so a required number must not be 0; other text such
     * as 00 passes, because only the exact string 0 is compared.
     */
    private boolean checkNumberValid(BaseCertItemBean baseCertItemBean) {
        if("".equals(baseCertItemBean.getValue())||"0".equals(baseCertItemBean.getValue())){
            Toast.makeText(this,baseCertItemBean.getKey()+"为空,请填写",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 选择船舶种类
     */
    public void setCbzldmArray() {
        // The list is cleared first, so the method can run again without adding duplicates.
        arry_cbzldm.clear();
        // A HashMap does not keep insertion order, so arry_cbzldm lists the types in the map's
        // iteration order rather than the order of the puts.
        Map<String,String> map = new HashMap<String,String>();
        map.put("401","散货船");
        map.put("402","拖船");
        map.put("403","干货船");
        map.put("404","散装水泥运输船");
        map.put("405","普通客船");
        map.put("406","油船");
        map.put("407","一般液货船");
        map.put("408","公务船");
        map.put("409","车客渡船");
        map.put("410","交通艇");
        map.put("411","挖泥船");
        map.put("412","摩托艇");
        map.put("413","垃圾处理船");
        map.put("414","客渡船");
        map.put("415","油污水处理船");
        map.put("416","工程船");
        map.put("417","多用途船");
        map.put("418","供给船");
        map.put("419","工作船");
        map.put("420","起重船");
        map.put("421","旅游客船");
        map.put("422","测量船");
        map.put("423","科学调查船");
        map.put("424","采沙船");
        map.put("425","集装箱船");
        map.put("426","打捞船");
        map.put("427","高速客船");
        map.put("428","疏浚船");
        map.put("429","散装化学品船");
        map.put("430","游艇");
        map.put("431","救助船");
        for (Map.Entry<String,String> entry : map.entrySet()) {
            BaseItem baseItem = new BaseItem();
            baseItem.setId(entry.getKey());
            baseItem.setValue(entry.getValue());
            arry_cbzldm.add(baseItem);
        }
    }
    /**
     * 选择船籍港
     */
    public void setCjgdmArray() {
        // Cleared first for the same reason as the ship-type table; the entries also come out in
        // HashMap iteration order.
        arry_cjgdm.clear();
        Map<String,String> map = new HashMap<String,String>();
        map.put("0607","常州");
        map.put("11","上海");
        map.put("2508","驻马店");
        map.put("0624","苏州");
        map.put("2806","蚌埠");
        map.put("2512","南阳");
        map.put("2815","芜湖");
        map.put("0601","南京");
        map.put("0625","无锡");
        map.put("0501","青岛");
        map.put("0608","泰州");
        map.put("0609","常熟");
        map.put("0707","杭州");
        map.put("0702","嘉兴");
        map.put("0603","南通");
        map.put("0604","镇江");
        map.put("2817","铜陵");
        map.put("2801","合肥");
        for (Map.Entry<String,String> entry : map.entrySet()) {
            BaseItem baseItem = new BaseItem();
            baseItem.setId(entry.getKey());
            baseItem.setValue(entry.getValue());
            arry_cjgdm.add(baseItem);
        }
    }

    /**
     * 设置证书等级
     */
    public void setLevelArray() {
        // Unlike the two tables above, this one is built in a fixed order, with each item's index
        // equal to its id: 0 is the placeholder and 1 to 3 are the grades.
        arry_levle.clear();
        BaseItem baseItem0 = new BaseItem();
        baseItem0.setId("0");
        baseItem0.setValue("请选择");
        BaseItem baseItem1 = new BaseItem();
        baseItem1.setId("1");
        baseItem1.setValue("一类");
        BaseItem baseItem2 = new BaseItem();
        baseItem2.setId("2");
        baseItem2.setValue("二类");
        BaseItem baseItem3 = new BaseItem();
        baseItem3.setId("3");
        baseItem3.setValue("三类");
        arry_levle.add(baseItem0);
        arry_levle.add(baseItem1);
        arry_levle.add(baseItem2);
        arry_levle.add(baseItem3);
    }
    /**
     * 获取船籍港数据，按省份分组
     */
    public void getCjgArray() {
        // Loads all ports, keeps one entry per province in cjgAddressBeanListProvince and groups
        // each province's ports into optionsCjgChilds at the same index. Success then starts the
        // certificate load through initData; a failure or a false success flag ends the chain.
        CheckSubscribe.getCjgList( new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObjects = new JSONObject(result);
                    List<AddressBean> optionsItemsChilds  = new ArrayList<>();
                    boolean issuccess = jsonObjects.getBoolean("success");
                    if (issuccess) {
                        JSONArray jsonArr =jsonObjects.getJSONArray("data");
                        String jsondata = jsonArr.toString();
                        //要转换的自定义类型列表
                        Type listType = new TypeToken<List<CjgAddressBean>>() { }.getType();
                        // json通过Gson转List<自定义类型>
                        List<CjgAddressBean> cjgAddressBeanList = new Gson().fromJson(jsondata, listType);
                        // The province list starts with the same entries as the full list; the
                        // loop below removes duplicates from the province list only, and
                        // cjgAddressBeanList stays complete for the grouping.
                        cjgAddressBeanListProvince.addAll(cjgAddressBeanList);
                        // 按省份去重
                        int len1 = cjgAddressBeanListProvince.size();
                        for (int m = 0; m < len1; m++) {
                            for (int j = m + 1; j < len1; j++) {
                                if (cjgAddressBeanListProvince.get(m).getProvinceid().equals(cjgAddressBeanListProvince.get(j).getProvinceid())) {
                                    cjgAddressBeanListProvince.remove(j);
                                    j--;
                                    len1--;
                                }
                            }
                        }
                        // Grouping compares province names, while the removal above compared
                        // province ids; each child list holds the port code and name of every port
                        // in that province.
                        for (int j = 0; j < cjgAddressBeanListProvince.size(); j++) {
                            ArrayList<AddressBean> cjglist = new ArrayList<>();
                            for (int k = 0; k < cjgAddressBeanList.size(); k++) {
                                if (cjgAddressBeanList.get(k).getProvince().equals(cjgAddressBeanListProvince.get(j).getProvince())) {
                                    cjglist.add(new AddressBean(cjgAddressBeanList.get(k).getCjgdm(),cjgAddressBeanList.get(k).getCjg()));
                                }
                            }
                            //添加该省份下的船籍港数据
                            optionsCjgChilds.add(cjglist);
                        }
                        // The certificate is requested only now, so the adapter's port lists are
                        // filled before the rows arrive.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
    /**
     * Shows a warning with 确定 and 取消; each button dismisses the dialog first and then calls the
     * matching callback.
     */
    void warningDialog(String content, EditSpecialCertActivity.MyOnclickListener myOnclickListener){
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
     * 拍照
     */

    private void takePhoto() {
        // Each capture starts from a deleted temp file, so onActivityResult can recognise a
        // finished capture by the file existing.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        //指定图片所放的路径
        filedir =  FileUtil.setSaveFile();
        mFilePath = filedir+"/tem_security_cert.jpg";
        temp_file = new File(mFilePath);
        if (temp_file.exists()) {
            temp_file.delete();
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri uri = Uri.fromFile(temp_file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //指定图片的输出地址
        } else {
            Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", temp_file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }
        // Request code 1 is the code onActivityResult checks for the camera.
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册获取
     */
    private void getPhotoFromAlbum() {
        chooseLocalImage(ACTION_CHOOSE_MAIN_IMAGE);
    }

    /*
     * 选择本地图片
     * */
    private void chooseLocalImage(int requestCode) {
        // ACTION_PICK on the external image store lets the user choose a gallery image; the
        // result's data URI becomes the crop source.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }
    /**
     * Three paths: code 1 crops the camera file in place, 10086 compresses the crop result, and
     * any other code treats the data as a gallery pick and crops it into temp_file. A cancelled
     * step is recognised by a missing temp file or missing data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//拍摄照片返回
            // The file exists only if the camera wrote it, because takePhoto deleted it first.
            if (!temp_file.exists()) return;
            // Source and destination are the same file, so the crop overwrites the capture. The
            // crop is fixed at 3:4 and at most 900 by 1200 pixels, and is saved as PNG at quality
            // 100.
            UCrop uCrop = UCrop.of(Uri.fromFile(temp_file), Uri.fromFile(temp_file))
                    .withAspectRatio(3, 4)//设置比例
                    .withMaxResultSize(900, 1200);//设置尺寸
            UCrop.Options options = new UCrop.Options();
            //设置压缩后的图片格式
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            //设置压缩质量
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            uCrop.withOptions(options);
            // Request 10086 brings the crop result back to the middle branch.
            uCrop.start(this, 10086);//进入裁剪
        } else if (requestCode == 10086) {//裁剪返回
            // A cancelled crop returns no data, so any previous photo stays in place.
            if (data == null) return;
            // The cropped temp file is compressed into filedir; the callbacks show the spinner,
            // then either display the new photo or only close the spinner.
            ImageUtil.ZipImage(1024, temp_file.getAbsolutePath(), this, filedir, "tem_security_cert.jpg", new ImageUtil.ZipPicListener() {
                @Override
                public void startZip() {
                    progressDialog.show();
                }

                @Override
                public void zipSuccess(final File file) {
                    progressDialog.dismiss();
                    Log.e(TAG,"图片地址     "+file.getAbsolutePath());
                    //提交任务,把图片的存储路径加上，后续用

                    str_submit_file = file.getAbsolutePath();
                    // With the path stored, the preview replaces the add button and submission can
                    // pass the photo check.
                    people_img_view.setVisibility(View.VISIBLE);
                    add_people_img.setVisibility(View.GONE);
                    Glide.with(ViewSecurityCertInfoActivity.this.getApplicationContext())
                            .load(file)
                            .apply(requestOptions)
                            .into(people_img_view);
                }

                @Override
                public void zipError() {
                    // On error the previous photo path is left unchanged.
                    progressDialog.dismiss();
                }
            });

        } else {
            // Used for the gallery request; without a picked URI there is nothing to crop.
            if (data == null) return;
            if (data.getData() == null) return;
            // The picked image is cropped into temp_file with the same settings as a camera photo,
            // and the result comes back through request 10086.
            UCrop uCrop = UCrop.of(data.getData(), Uri.fromFile(temp_file))
                    .withAspectRatio(3, 4)//设置比例
                    .withMaxResultSize(900, 1200);//设置尺寸
            UCrop.Options options = new UCrop.Options();
            //设置压缩后的图片格式
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            //设置压缩质量
            options.setCompressionQuality(100);
            options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
            uCrop.withOptions(options);
            uCrop.start(this, 10086);
        }
    }
    /**
     * Reads the certificate's check status and passes it to setShipConifg, where 200 hides the
     * edit button. A false success flag or a failed request passes 0, so the certificate still
     * loads; a JSON error loads nothing.
     */
    public void getShipCheck() {
        CheckSubscribe.getShipConfigCheckInfo(new Alias(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObjects = new JSONObject(result);
                    boolean issuccess = jsonObjects.getBoolean("success");
                    if(issuccess){
                        JSONObject jsonObject =jsonObjects.getJSONObject("data");
                        // checkstatus arrives as a string and is parsed to an int; for example
                        // "200" becomes 200.
                        int checkstatus = Integer.valueOf(jsonObject.getString("checkstatus"));
                        setShipConifg(checkstatus);
                    }else{
                       setShipConifg(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFault(String errorMsg) {
                setShipConifg(0);
            }
        },ViewSecurityCertInfoActivity.this,false));
    }

    /**
     * Sends securityCertInfo, whose photo path submitInfo has set. On success the user confirms
     * before the screen closes, and confirming posts a BaseCertItemBean event.
     */
    public void uploadSecurityCer() {
        CheckSubscribe.updateSecurityCert(securityCertInfo, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's success flag decides the outcome: true shows the success
                    // dialog, false shows the server's msg text in a toast.
                    if (jsonObject.getBoolean("success")) {
                        dialog = new SmileDialogBuilder(ViewSecurityCertInfoActivity.this, SmileDialogType.SUCCESS)
                                .setContentText("您更新的证书正在审核中")
                                .setTitleText("提交成功")
                                .setCanceledOnTouchOutside(false)
                                .setConformButton("确定", new OnConformClickListener() {
                                    @Override
                                    public void onConformClicked() {
                                        dialog.dismiss();
                                        BaseCertItemBean baseCertItemBean = new BaseCertItemBean();
                                        EventBus.getDefault().post(baseCertItemBean);
                                        finish();
                                    }
                                }).build();
                        // The response may arrive after the screen has started closing, and in
                        // that case no dialog is shown.
                        if (!isFinishing() && dialog != null) {
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(ViewSecurityCertInfoActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is reported as 提交失败.
                    e.printStackTrace();
                    Toast.makeText(ViewSecurityCertInfoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed request shows its error message and keeps the form, so the user can
                // submit again.
                Toast.makeText(ViewSecurityCertInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, ViewSecurityCertInfoActivity.this));
    }
}
