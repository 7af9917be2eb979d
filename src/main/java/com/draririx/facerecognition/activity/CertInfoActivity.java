/*
 * Shows a ship's minimum safe manning certificate as an editable list of rows, checks the edits
 * and submits them. onCreate reads the incoming SecurityCertInfo into an ordered key/value map,
 * builds fixed lookup tables and the adapter, then calls getCjgArray. The server reply to that
 * call fills the port-of-registry lists and turns the map into form rows. On submit, the row
 * values are copied back into the same SecurityCertInfo by their English key. setDatavalid then
 * stops at the first failed check with a toast, and a confirmation dialog leads to
 * uploadSecurityCer. Completion and the back button are both announced through EventBus posts just
 * before the activity finishes.
 */
package com.draririx.facerecognition.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.BMapManager;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.CertItemAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.AddressBean;
import com.draririx.facerecognition.model.BackFromSecurityBean;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.draririx.facerecognition.model.BaseItem;
import com.draririx.facerecognition.model.CjgAddressBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rosefinches.smiledialog.SmileDialog;
import com.rosefinches.smiledialog.SmileDialogBuilder;
import com.rosefinches.smiledialog.enums.SmileDialogType;
import com.rosefinches.smiledialog.interfac.OnConformClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//渲染数据到各类对象
public class CertInfoActivity extends BaseActivity {
    /**
     * Success dialog built in uploadSecurityCer; it is kept in a field so that its own confirm
     * listener can dismiss it.
     */
    private SmileDialog dialog;
    ImageView btn_back;
    NestedScrollView scrollview;
    Button button;
    TextView textView;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The certificate being edited. onCreate reads it from the intent extra "cerInfo", and submit
     * overwrites it field by field. The uploaded object therefore keeps the incoming value of any
     * field that no row writes back.
     */
    SecurityCertInfo securityCertInfo;

    /**
     * Field key to value, taken from the incoming certificate. As a LinkedHashMap it keeps the put
     * order used in onCreate, and getCjgArray turns that same order into the order of the form
     * rows.
     */
    Map<String, String> map = new LinkedHashMap<>();
    CertItemAdapter certItemAdapter;
    /**
     * Form rows. The same list object is handed to the adapter and is later read by the submit
     * handler and by setDatavalid. It stays empty until getCjgArray succeeds, so until then submit
     * copies nothing from it.
     */
    List<BaseCertItemBean> certItemBeanList = new ArrayList<>();
    Boolean sendTask = false;
    /**
     * Level choices built by setLevelArray and handed to the adapter. Id "0" is the placeholder
     * and ids "1" to "3" are the three classes.
     */
    List<BaseItem> arry_levle = new ArrayList<>();//常量
    /**
     * Port-of-registry name/code table filled by setCjgdmArray; getcjgdm looks names up in it.
     */
    List<BaseItem> arry_cjgdm = new ArrayList<>();//常量
    /**
     * Ship-type name/code table filled by setCbzldmArray; getcbzldm looks names up in it.
     */
    List<BaseItem> arry_cbzldm = new ArrayList<>();//常量

    /**
     * Port entries from the server, with only the first entry kept for each province id.
     * getCjgArray fills this list, but onCreate passes it to the adapter while it is still empty.
     */
    public List<CjgAddressBean> cjgAddressBeanListProvince = new ArrayList<>();
    /**
     * Holds, at each index, the ports of the province stored at the same index of
     * cjgAddressBeanListProvince, as code/name pairs.
     */
    public ArrayList<ArrayList<AddressBean>>
            optionsCjgChilds = new ArrayList<>();

    /**
     * Precondition: the intent must carry a SecurityCertInfo under "cerInfo". The lookup tables
     * are built before the adapter exists, so the adapter setters below receive filled lists. The
     * rows themselves arrive later, from getCjgArray.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_info);
        if (getIntent().getBooleanExtra("sendTask", false)){
            sendTask=true;
        }
        Utils.fillCertInfoDialog(this, "请严格按照最低安全配员证书上的配员要求进行填报，否则将影响证书审核的结果！", null);
        setCbzldmArray();
        setCjgdmArray();
        setLevelArray();
        scrollview = findViewById(R.id.scrollview);
        textView = findViewById(R.id.text);
        btn_back = findViewById(R.id.btn_back);
        // The back button posts a new BackFromSecurityBean on the default EventBus before
        // finishing, so subscribers learn the screen was left this way.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackFromSecurityBean securityBean=new BackFromSecurityBean();
                EventBus.getDefault().post(securityBean);
                finish();
            }
        });
        button = findViewById(R.id.submit);
        // The submit handler reads securityCertInfo, which is assigned further down in onCreate.
        // Clicks can only be handled after onCreate returns, so the field is set by then.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ship name and account come from MyApplication, not from the form. Latitude and
                // longitude come from the "peopleInfo" preferences and fall back to "" when they
                // were never stored.
                securityCertInfo.setShipname(MyApplication.shipName);
                SharedPreferences preferences = BMapManager.getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
                securityCertInfo.setLatitude(preferences.getString("latitude", ""));
                securityCertInfo.setLongitude(preferences.getString("longitude", ""));
                securityCertInfo.setAccount(MyApplication.account);
                // Each row is copied back by its English key; each key reaches at most one branch.
                // Keys with no branch, such as shipname, write nothing, so shipname keeps the
                // value set just above.
                for (int i = 0; i < certItemBeanList.size(); i++) {
                    Log.d(certItemBeanList.get(i).getKey(), certItemBeanList.get(i).getValue());
                    String key = certItemBeanList.get(i).getEnglishName();
                    String value = certItemBeanList.get(i).getValue();
                    if (key.equals("cbsbh")) {
                        securityCertInfo.setCbsbh(value);
                    }
                    if (key.equals("cbdjh")) {
                        securityCertInfo.setCbdjh(value);
                    }
                    if (key.equals("cjg")) {
                        securityCertInfo.setCjg(value);
                        // The port code comes from the fixed arry_cjgdm table by exact name. A
                        // port name missing from that table is stored with the code "".
                        securityCertInfo.setCjgdm(getcjgdm(value));
                    }
                    if (key.equals("cbzl")) {
                        securityCertInfo.setCbzl(value);
                        // The ship-type code comes from arry_cbzldm by exact name, and falls back
                        // to "" when no entry matches.
                        securityCertInfo.setCbzldm(getcbzldm(value));
                    }
                    if (key.equals("zdw")) {
                        securityCertInfo.setZdw(value);
                    }
                    if (key.equals("zjzgl")) {
                        securityCertInfo.setZjzgl(value);
                    }
                    if (key.equals("zkde")) {
                        securityCertInfo.setZkde(value);
                    }
                    if (key.equals("shhq")) {
                        securityCertInfo.setShhq(value);
                    }
                    if (key.equals("czzslb")) {
                        // A level row is converted by Utils.getdegree, and the result goes into
                        // both the class field and the matching _level field. After submit the two
                        // fields hold the same value, so ShowConfirmDialog and setDatavalid can
                        // read either one.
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
                        // The ordinary-crew count has no class row; whenever this row exists, its
                        // level is set to the fixed "999".
                        securityCertInfo.setPtcysx_level("999");
                    }
                    if (key.equals("syfw")) {
                        securityCertInfo.setSyfw(value);
                    }
                    if (key.equals("tsyqsm")) {
                        securityCertInfo.setTsyqsm(value);
                    }
                    if (key.equals("zsyxqkssj")) {
                        securityCertInfo.setZsyxqkssj(value);
                    }
                    if (key.equals("zsyxqjssj")) {
                        securityCertInfo.setZsyxqjssj(value);
                    }
                    if (key.equals("fzjg")) {
                        securityCertInfo.setFzjg(value);
                    }
                    if (key.equals("qfrq")) {
                        securityCertInfo.setQfrq(value);
                    }
                }
                // On failure setDatavalid has already shown its toast, and the dialog is skipped.
                // Nothing is uploaded until the user confirms in ShowConfirmDialog.
                if(!setDatavalid(securityCertInfo)){
                    return;
                }
                Log.d(TAG, securityCertInfo.toString());
                ShowConfirmDialog();
            }
        });
        // The object read here is the one the submit handler later fills in and uploads.
        securityCertInfo = (SecurityCertInfo) getIntent().getSerializableExtra("cerInfo");
        // The put order here fixes the order of the rows in the form, because the map is a
        // LinkedHashMap.
        map.put("shipname", securityCertInfo.getShipname());
        map.put("cbsbh", securityCertInfo.getCbsbh());
        map.put("cbdjh", securityCertInfo.getCbdjh());
        map.put("cjg", securityCertInfo.getCjg());
        map.put("cbzl", securityCertInfo.getCbzl());
        map.put("zdw", securityCertInfo.getZdw());
        map.put("zjzgl", securityCertInfo.getZjzgl());
        map.put("zkde", securityCertInfo.getZkde());
        map.put("shhq", securityCertInfo.getShhq());
        map.put("czzslb", securityCertInfo.getCzzslb());
        map.put("czsxrs", securityCertInfo.getCzsxrs());
        map.put("dfzslb", securityCertInfo.getDfzslb());
        map.put("dfsxrs", securityCertInfo.getDfsxrs());
        map.put("efsxlb", securityCertInfo.getEfsxlb());
        map.put("efsxrs", securityCertInfo.getEfsxrs());
        map.put("sfsxlb", securityCertInfo.getSfsxlb());
        map.put("sfsxrs", securityCertInfo.getSfsxrs());
        map.put("jsyzslb", securityCertInfo.getJsyzslb());
        map.put("jsysxrs", securityCertInfo.getJsysxrs());
        map.put("ljzzslb", securityCertInfo.getLjzzslb());
        map.put("ljzsxrs", securityCertInfo.getLjzsxrs());
        map.put("dglzslb", securityCertInfo.getDglzslb());
        map.put("dglsxrs", securityCertInfo.getDglsxrs());
        map.put("eglzslb", securityCertInfo.getEglzslb());
        map.put("eglsxrs", securityCertInfo.getEglsxrs());
        map.put("sglzslb", securityCertInfo.getSglzslb());
        map.put("sglsxrs", securityCertInfo.getSglsxrs());
        map.put("ljyzslb", securityCertInfo.getLjyzslb());
        map.put("ljysxrs", securityCertInfo.getLjysxrs());
        map.put("ptcysxrs", securityCertInfo.getPtcysxrs());
        map.put("syfw", securityCertInfo.getSyfw());
        map.put("tsyqsm", securityCertInfo.getTsyqsm());
        map.put("zsyxqkssj", securityCertInfo.getZsyxqkssj());
        map.put("zsyxqjssj", securityCertInfo.getZsyxqjssj());
        map.put("fzjg", securityCertInfo.getFzjg());
        map.put("qfrq", securityCertInfo.getQfrq());

        recyclerView = findViewById(R.id.recycle_view);
        // The rows are stacked vertically inside the scroll view that is also passed to the
        // adapter.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The two port lists are still empty at this point; getCjgArray fills these same list
        // objects later.
        certItemAdapter = new CertItemAdapter(this, certItemBeanList, scrollview,cjgAddressBeanListProvince,optionsCjgChilds,true);
        recyclerView.setAdapter(certItemAdapter);
        certItemAdapter.setArry_levle(arry_levle);
        certItemAdapter.setArry_cbzldm(arry_cbzldm);
        certItemAdapter.setArry_cjgdm(arry_cjgdm);
        // Shows the toString of the incoming certificate in the text view.
        textView.setText(securityCertInfo.toString());
        // Form rows appear only after this request succeeds. It converts the map built above, so
        // the map must be filled before this call.
        getCjgArray();
    }

    /**
     * Builds one line for each role whose count is neither "" nor "0" and whose level is not "0",
     * then asks the user to confirm. Only "是" uploads. Example: captain level "1" with count "2"
     * adds the text of Utils.getdegreeToChinese("1") followed by 类船长2人 and a newline.
     */
    private void ShowConfirmDialog() {
        String msg = "";
        // The captain line reads getCzsx_level while the other roles read their class fields;
        // submit stores the same value in both kinds of field.
        if (!"".equals(securityCertInfo.getCzsxrs()) && !"0".equals(securityCertInfo.getCzsxrs()) && !securityCertInfo.getCzsx_level().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getCzsx_level()) + "类船长" + securityCertInfo.getCzsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getDfsxrs()) && !"0".equals(securityCertInfo.getDfsxrs()) && !securityCertInfo.getDfzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getDfzslb()) + "类大副" + securityCertInfo.getDfsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getEfsxrs()) && !"0".equals(securityCertInfo.getEfsxrs()) && !securityCertInfo.getEfsxlb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getEfsxlb()) + "类二副" + securityCertInfo.getEfsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getSfsxrs()) && !"0".equals(securityCertInfo.getSfsxrs()) && !securityCertInfo.getSfsxlb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getSfsxlb()) + "类三副" + securityCertInfo.getSfsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getJsysxrs()) && !"0".equals(securityCertInfo.getJsysxrs())&& !securityCertInfo.getJsyzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getJsyzslb()) + "类驾驶员" + securityCertInfo.getJsysxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getLjzsxrs()) && !"0".equals(securityCertInfo.getLjzsxrs())&& !securityCertInfo.getLjzzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getLjzzslb()) + "类轮机长" + securityCertInfo.getLjzsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getDglsxrs()) && !"0".equals(securityCertInfo.getDglsxrs())&& !securityCertInfo.getDglzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getDglzslb()) + "类大管轮" + securityCertInfo.getDglsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getEglsxrs()) && !"0".equals(securityCertInfo.getEglsxrs())&& !securityCertInfo.getEglzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getEglzslb()) + "类二管轮" + securityCertInfo.getEglsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getSglsxrs()) && !"0".equals(securityCertInfo.getSglsxrs())&& !securityCertInfo.getSglzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getSglzslb()) + "类三管轮" + securityCertInfo.getSglsxrs() + "人";
            msg += "\n";
        }
        if (!"".equals(securityCertInfo.getLjysxrs()) && !"0".equals(securityCertInfo.getLjysxrs())&& !securityCertInfo.getLjyzslb().equals("0")) {
            msg += Utils.getdegreeToChinese(securityCertInfo.getLjyzslb()) + "类轮机员" + securityCertInfo.getLjysxrs() + "人";
            msg += "\n";
        }
        // Ordinary crew has no class, so only its count decides whether this line appears.
        if (!"".equals(securityCertInfo.getPtcysxrs())&&!"0".equals(securityCertInfo.getPtcysxrs())) {
            msg += "普通船员" + securityCertInfo.getPtcysxrs() + "人";
            msg += "\n";
        }

        // The dialog cannot be cancelled, so the user has to answer with 是 or 否.
        AlertDialog confirmDialog = new AlertDialog.Builder(CertInfoActivity.this)
                .setTitle("请确认最低配员是否与证书要求一致？")
                .setCancelable(false)
                .setMessage("确认无误后，点击「是」进行提交\n" + msg)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadSecurityCer();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }

    }

    /**
     * Linear search of arry_cbzldm by display name. It returns the id of the first match, or ""
     * when nothing matches or the list is empty. Example: "拖船" gives "402".
     */
    private String getcbzldm(String value) {
        for (int i = 0; i < arry_cbzldm.size(); i++) {
            if (arry_cbzldm.get(i).getValue().equals(value)) {
                return arry_cbzldm.get(i).getId();
            }
        }
        return "";
    }

    /**
     * Same search over arry_cjgdm. Example: "南京" gives "0601", and a name not in the table gives
     * "".
     */
    private String getcjgdm(String value) {
        for (int i = 0; i < arry_cjgdm.size(); i++) {
            if (arry_cjgdm.get(i).getValue().equals(value)) {
                return arry_cjgdm.get(i).getId();
            }
        }
        return "";
    }

    /**
     * Stops at the first failure with a single toast, so the user sees one problem per attempt.
     * The checks run in this order: required rows by type, then a count without a class, then the
     * validity dates, then at least one nonzero count.
     */
    private boolean setDatavalid(SecurityCertInfo securityCertInfo) {
        // Only rows marked necessary are checked in this loop. A texttype other than the four
        // listed passes without a check.
        for (int i = 0; i < certItemBeanList.size(); i++) {
            if (!certItemBeanList.get(i).getNecessary()){
                continue;
            }
            if (certItemBeanList.get(i).getTexttype().equals("number")) {
                if (!checkNumberValid(certItemBeanList.get(i))) return false;
            } else if (certItemBeanList.get(i).getTexttype().equals("text")) {
                if (!checkTextValid(certItemBeanList.get(i))) return false;
            } else if (certItemBeanList.get(i).getTexttype().equals("level")) {
                if (!checkLevelValid(certItemBeanList.get(i))) return false;
            }else if (certItemBeanList.get(i).getTexttype().equals("date")) {
                if (!checkDateValid(certItemBeanList.get(i))) return false;
            }
        }
        // A role whose count is neither "" nor "0" but whose level is still the placeholder id "0"
        // is rejected. Example: captain count "3" with level "0" shows the toast asking for the
        // captain's class.
        if (!"".equals(securityCertInfo.getCzsxrs()) && !"0".equals(securityCertInfo.getCzsxrs())  && securityCertInfo.getCzsx_level().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择船长证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getDfsxrs()) && !"0".equals(securityCertInfo.getDfsxrs())  && securityCertInfo.getDfzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择大副证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getEfsxrs()) && !"0".equals(securityCertInfo.getEfsxrs()) && securityCertInfo.getEfsxlb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择二副证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getSfsxrs()) && !"0".equals(securityCertInfo.getSfsxrs()) && securityCertInfo.getSfsxlb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择三副证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getJsysxrs()) && !"0".equals(securityCertInfo.getJsysxrs()) && securityCertInfo.getJsyzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择驾驶员证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getLjzsxrs()) && !"0".equals(securityCertInfo.getLjzsxrs()) && securityCertInfo.getLjzzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择轮机长证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getDglsxrs()) && !"0".equals(securityCertInfo.getDglsxrs()) && securityCertInfo.getDglzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择大管轮证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getEglsxrs()) && !"0".equals(securityCertInfo.getEglsxrs()) && securityCertInfo.getEglzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择二管轮证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getSglsxrs()) && !"0".equals(securityCertInfo.getSglsxrs()) && securityCertInfo.getSglzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择三管轮证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!"".equals(securityCertInfo.getLjysxrs()) && !"0".equals(securityCertInfo.getLjysxrs()) && securityCertInfo.getLjyzslb().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择轮机员证书等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The dates are compared only when both start and end are non-empty.
        if (!"".equals(securityCertInfo.getZsyxqkssj()) && !"".equals(securityCertInfo.getZsyxqjssj())) {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1. Months and days are not zero-padded in
            // this string.
            String today = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH) + 1)+"-"+c.get(Calendar.DAY_OF_MONTH);
            // Going by the toasts, compare_date returning 1 for (end, today) is treated as an end
            // date before today. A result of 0 for (start, end) is treated as an end date before
            // the start date.
            if(Utils.compare_date(securityCertInfo.getZsyxqjssj(), today)==1){
                Toast.makeText(CertInfoActivity.this, "证书有效期结束时间小于当前时间", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(Utils.compare_date(securityCertInfo.getZsyxqkssj(), securityCertInfo.getZsyxqjssj())==0){
                Toast.makeText(CertInfoActivity.this, "证书有效期结束时间小于开始时间", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Rejects the form when all eleven counts, ordinary crew included, are "" or "0", because
        // then no manning is given at all.
        if(("".equals(securityCertInfo.getLjysxrs()) || "0".equals(securityCertInfo.getLjysxrs()))
                &&("".equals(securityCertInfo.getSglsxrs()) || "0".equals(securityCertInfo.getSglsxrs()))
                &&("".equals(securityCertInfo.getEglsxrs()) || "0".equals(securityCertInfo.getEglsxrs()))
                &&("".equals(securityCertInfo.getDglsxrs()) || "0".equals(securityCertInfo.getDglsxrs()))
                &&("".equals(securityCertInfo.getLjzsxrs()) || "0".equals(securityCertInfo.getLjzsxrs()))
                &&("".equals(securityCertInfo.getJsysxrs()) || "0".equals(securityCertInfo.getJsysxrs()))
                &&("".equals(securityCertInfo.getSfsxrs()) || "0".equals(securityCertInfo.getSfsxrs()))
                &&("".equals(securityCertInfo.getEfsxrs()) || "0".equals(securityCertInfo.getEfsxrs()))
                &&("".equals(securityCertInfo.getDfsxrs()) || "0".equals(securityCertInfo.getDfsxrs()))
                &&("".equals(securityCertInfo.getCzsxrs()) || "0".equals(securityCertInfo.getCzsxrs()))
                &&("".equals(securityCertInfo.getPtcysxrs()) || "0".equals(securityCertInfo.getPtcysxrs()))) {
            Toast.makeText(CertInfoActivity.this, "请添加最低配员人数以及对应的职位等级", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A date row only has to be non-empty; its format is not checked here.
     */
    private boolean checkDateValid(BaseCertItemBean bean){
        if ("".equals(bean.getValue())){
            Toast.makeText(CertInfoActivity.this, bean.getKey() + "为空,请填写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Rejects the placeholder in either form: its text "请选择" or its id "0".
     */
    private boolean checkLevelValid(BaseCertItemBean bean) {
        if (bean.getValue().equals("请选择") ||  bean.getValue().equals("0")) {
            Toast.makeText(CertInfoActivity.this, "请选择" + bean.getKey() + "证书", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A text row holding "0" counts as empty, just like "".
     */
    private boolean checkTextValid(BaseCertItemBean bean) {
        if ("".equals(bean.getValue()) || "0".equals(bean.getValue())) {
            Toast.makeText(CertInfoActivity.this, bean.getKey() + "为空,请填写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Only "" and "0" are rejected. Any other content, including non-digits, passes this check.
     */
    private boolean checkNumberValid(BaseCertItemBean bean) {
        if ("".equals(bean.getValue()) || "0".equals(bean.getValue())) {
            Toast.makeText(CertInfoActivity.this, bean.getKey() + "为空,请填写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the whole securityCertInfo. The reply is parsed as JSON with a boolean "success": true
     * shows the success dialog, and false shows the reply's "msg" in a toast. A reply that is not
     * JSON, or that lacks these keys, throws JSONException, which is only printed.
     */
    public void uploadSecurityCer() {
        CheckSubscribe.updateSecurityCert(securityCertInfo, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    boolean success = jsonObj.getBoolean("success");
                    if (success) {
                        dialog = new SmileDialogBuilder(CertInfoActivity.this, SmileDialogType.SUCCESS)
                                .setContentText("您更新的证书正在审核中")
                                .setTitleText("提交成功")
                                .setCanceledOnTouchOutside(false)
                                .setConformButton("确定", new OnConformClickListener() {
                                    @Override
                                    public void onConformClicked() {
                                        dialog.dismiss();
                                        // Confirming posts a new BaseCertItemBean on EventBus as
                                        // the completion signal, then finishes the activity.
                                        BaseCertItemBean data = new BaseCertItemBean();
                                        EventBus.getDefault().post(data);
                                        finish();
                                    }
                                })
                                .build();
                        // The dialog is shown only while the activity is not finishing, because
                        // the reply can arrive after the user has left the screen.
                        if (!isFinishing() && dialog!= null) {
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(CertInfoActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Request failure only shows the error text; the form and securityCertInfo stay as
                // they are.
                Toast.makeText(CertInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, this));
    }

    /**
     * The table is cleared first, so a repeated call does not duplicate entries. The local map
     * shadows the field map. Because it is a HashMap, the list follows hash iteration order, not
     * put order.
     */
    public void setCbzldmArray() {
        arry_cbzldm.clear();
        Map<String, String> map = new HashMap<>();
        map.put("401", "散货船");
        map.put("402", "拖船");
        map.put("403", "干货船");
        map.put("404", "散装水泥运输船");
        map.put("405", "普通客船");
        map.put("406", "油船");
        map.put("407", "一般液货船");
        map.put("408", "公务船");
        map.put("409", "车客渡船");
        map.put("410", "交通艇");
        map.put("411", "挖泥船");
        map.put("412", "摩托艇");
        map.put("413", "垃圾处理船");
        map.put("414", "客渡船");
        map.put("415", "油污水处理船");
        map.put("416", "工程船");
        map.put("417", "多用途船");
        map.put("418", "供给船");
        map.put("419", "工作船");
        map.put("420", "起重船");
        map.put("421", "旅游客船");
        map.put("422", "测量船");
        map.put("423", "科学调查船");
        map.put("424", "采沙船");
        map.put("425", "集装箱船");
        map.put("426", "打捞船");
        map.put("427", "高速客船");
        map.put("428", "疏浚船");
        map.put("429", "散装化学品船");
        map.put("430", "游艇");
        map.put("431", "救助船");
        for (Map.Entry<String, String> mapField : map.entrySet()) {
            //每循环一次就将其存放到一个BaseItem对象里，最后将这个对象放进列表里
            BaseItem baseItem = new BaseItem();
            baseItem.setId(mapField.getKey());
            baseItem.setValue(mapField.getValue());
            arry_cbzldm.add(baseItem);
        }

    }

    /**
     * Builds the 18 fixed port name/code pairs the same way; again, the list order follows HashMap
     * iteration.
     */
    public void setCjgdmArray() {
        arry_cjgdm.clear();
        Map<String, String> map = new HashMap<>();
        map.put("0607", "常州");
        map.put("11", "上海");
        map.put("2508", "驻马店");
        map.put("0624", "苏州");
        map.put("2806", "蚌埠");
        map.put("2512", "南阳");
        map.put("2815", "芜湖");
        map.put("0601", "南京");
        map.put("0625", "无锡");
        map.put("0501", "青岛");
        map.put("0608", "泰州");
        map.put("0609", "常熟");
        map.put("0707", "杭州");
        map.put("0702", "嘉兴");
        map.put("0603", "南通");
        map.put("0604", "镇江");
        map.put("2817", "铜陵");
        map.put("2801", "合肥");

        for (Map.Entry<String, String> mapField : map.entrySet()) {
            //每循环一次就将其存放到一个BaseItem对象里，最后将这个对象放进列表里
            BaseItem baseItem = new BaseItem();
            baseItem.setId(mapField.getKey());
            baseItem.setValue(mapField.getValue());
            arry_cjgdm.add(baseItem);
        }
    }

    /**
     * The placeholder id "0" comes first, then "1", "2" and "3". The "0" checks in setDatavalid,
     * ShowConfirmDialog and checkLevelValid match this placeholder id.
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
     * On success, parses "data" into a CjgAddressBean list with Gson and builds the province list
     * and the per-province port lists. It then turns every map entry into a row and refreshes the
     * adapter. Any exception on this path, a malformed reply included, ends in the same toast.
     */
    public void getCjgArray() {
        CheckSubscribe.getCjgList(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<CjgAddressBean> mCjgList = new ArrayList<>();
                    // When "success" is false nothing is built, and the form stays empty; a toast
                    // says so, as for a malformed reply or a failed request.
                    if (jsonObject.getBoolean("success")) {
                        String data = jsonObject.getJSONArray("data").toString();
                        Type listType = new TypeToken<List<CjgAddressBean>>() {
                        }.getType();
                        // mCjgList keeps every entry from the reply; only the copy added to the
                        // province list is thinned below.
                        mCjgList = new Gson().fromJson(data, listType);
                        cjgAddressBeanListProvince.addAll(mCjgList);
                        // cycleTimes is lowered with each removal, so the loops never read past
                        // the shrinking list.
                        int cycleTimes = cjgAddressBeanListProvince.size();
                        // 两两对比，移除省份重复的元素
                        for (int i = 0; i < cycleTimes; i++) {
                            // After a removal at j, j is stepped back so the element that shifted
                            // into j is compared as well. Example: province ids [p1, p1, p2] with
                            // i=0 remove index 1, then check the shifted p2, leaving [first p1,
                            // p2].
                            for (int j = i + 1; j < cycleTimes; j++) {
                                if (cjgAddressBeanListProvince.get(i).getProvinceid().equals(cjgAddressBeanListProvince.get(j).getProvinceid())){
                                    cjgAddressBeanListProvince.remove(j);
                                    j--;
                                    cycleTimes--;
                                }
                            }
                        }
                        // Grouping here is by province name, while the removal above is by
                        // province id. Example: entries A and B in province X and C in province Y
                        // give children [[A, B], [C]], aligned with [A, C].
                        for (int j = 0; j < cjgAddressBeanListProvince.size(); j++) {
                            ArrayList<AddressBean> cjgList = new ArrayList<>();
                            for (int i = 0; i < mCjgList.size(); i++) {
                                if ((mCjgList.get(i).getProvince()).equals(cjgAddressBeanListProvince.get(j).getProvince())){
                                    AddressBean addressBean = new AddressBean(mCjgList.get(i).getCjgdm(),mCjgList.get(i).getCjg());
                                    cjgList.add(addressBean);
                                }
                            }
                            // Each remaining province gets a list here, even an empty one, so the
                            // two lists keep equal length.
                            optionsCjgChilds.add(cjgList);
                        }
                        // Iterates the LinkedHashMap in put order, so the rows follow the order
                        // used in onCreate.
                        for (Map.Entry<String, String> mapField : map.entrySet()) {
                            //每循环一次就将其存放到一个BaseCertItemBean对象里，最后将这个对象放进列表里
                            BaseCertItemBean baseItem = new BaseCertItemBean();
                            // Each row starts as an optional "text" row; the branches below change
                            // the type and the required flag where needed.
                            baseItem.setTexttype("text");
                            String name = "";
                            // The branches test with contains and not with equals. When more than
                            // one branch matches a key, the later branch sets the name last.
                            if (mapField.getKey().contains("shipname")) {
                                name = "船名";
                            }
                            if (mapField.getKey().contains("cbsbh")) {
                                name = "船舶识别号";
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("cbdjh")) {
                                name = "船舶登记号码";
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("cjg")) {
                                name = "船籍港";
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("cbzl")) {
                                name = "船舶种类";
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("zdw")) {
                                name = "吨位（总吨）";
                                baseItem.setTexttype("number");
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("zjzgl")) {
                                name = "主机总功率";
                                baseItem.setTexttype("number");
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("zkde")) {
                                // The passenger quota is a number row but is not required.
                                name = "载客定额";
                                baseItem.setTexttype("number");
                            }
                            if (mapField.getKey().contains("shhq")) {
                                name = "航行区域";
                                baseItem.setNecessary(true);}
                            // Class and count rows are not marked necessary here; their rules come
                            // from the per-role checks in setDatavalid.
                            if (mapField.getKey().contains("czzslb")) {
                                name = "船长证书类别";
                                baseItem.setTexttype("level");
                            }
                            if (mapField.getKey().contains("czsxrs")) {
                                name = "船长所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("dfzslb")) {
                                name = "大副证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("dfsxrs")) {
                                name = "大副所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("efsxlb")) {
                                name = "二副证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("efsxrs")) {
                                name = "二副所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("sfsxlb")) {
                                name = "三副证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("sfsxrs")) {
                                name = "三副所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("jsyzslb")) {
                                name = "驾驶员证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("jsysxrs")) {
                                name = "驾驶员所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("ljzzslb")) {
                                name = "轮机长证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("ljzsxrs")) {
                                name = "轮机长所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("dglzslb")) {
                                name = "大管轮证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("dglsxrs")) {
                                name = "大管轮所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("eglzslb")) {
                                name = "二管轮证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("eglsxrs")) {
                                name = "二管轮所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("sglzslb")) {
                                name = "三管轮证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("sglsxrs")) {
                                name = "三管轮所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("ljyzslb")) {
                                name = "轮机员证书类别";
                                baseItem.setTexttype("level");}
                            if (mapField.getKey().contains("ljysxrs")) {
                                name = "轮机员所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("ptcysxrs")) {
                                name = "普通船员所需人数";
                                baseItem.setTexttype("number");}
                            if (mapField.getKey().contains("syfw")) {
                                name = "适用范围";
                            }
                            if (mapField.getKey().contains("tsyqsm")) {
                                name = "特殊要求说明";
                            }
                            if (mapField.getKey().contains("zsyxqkssj")) {
                                name = "证书有效期开始时间";
                                baseItem.setTexttype("date");
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("zsyxqjssj")) {
                                name = "证书有效期结束时间";
                                baseItem.setTexttype("date");
                            baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("fzjg")) {
                                name = "发证机关";
                                baseItem.setNecessary(true);}
                            if (mapField.getKey().contains("qfrq")) {
                                name = "签发日期";
                                baseItem.setTexttype("date");
                                baseItem.setNecessary(true);}
                            // The English key links the row back to its SecurityCertInfo field in
                            // the submit handler. The Chinese name is used in toasts. A field the
                            // certificate leaves null becomes an empty row, as the form shows it.
                            baseItem.setEnglishName(mapField.getKey());
                            baseItem.setKey(name);
                            baseItem.setValue(mapField.getValue() == null ? "" : mapField.getValue());
                            certItemBeanList.add(baseItem);
                        }

                        // The adapter is refreshed once, after all rows have been added.
                        certItemAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CertInfoActivity.this, "船籍港数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CertInfoActivity.this, "船籍港数据获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed request only shows its error text, and the form stays without rows.
                Toast.makeText(CertInfoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }));


    }
}
