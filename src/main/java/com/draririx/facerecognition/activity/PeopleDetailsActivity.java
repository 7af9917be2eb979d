/*
 * Shows one person's base details and certificate list, and lets the user open editors for them.
 * The person arrives as a MergePeopleBean in the "data" extra and is stamped with the current ship
 * name and account. getCertList then asks the server for that person's rows. On success, the first
 * row refreshes the base fields, and the rows are split into ordinary and special certificates.
 * Each group is merged through Utils, and the results are joined into tem_cerInfoBeanList, which
 * backs the RecyclerView. Row taps return through myOnclickListener. While the screen exists, each
 * PeopleBean posted on EventBus reloads the list.
 */
package com.draririx.facerecognition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.adapter.PeopleInfoCertAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDetailsActivity extends BaseActivity implements PeopleInfoCertAdapter.Myonclick {

    ImageView btn_back;
    Button updateBtn;
    TextView name;
    TextView idcardNumber;

    TextView certName;
    TextView certNumber;
    TextView certDeadline;
    TextView certJobQualification;
    Button update_baseInfo;

    TextView mz;
    TextView address_value;

    RecyclerView recyclerView;
    PeopleInfoCertAdapter peopleInfoCertAdapter;
    TextView add_cert;

    /**
     * Default empty bean used when no "data" extra is passed, so later getters run on an empty
     * object instead of null.
     */
    MergePeopleBean peopleBean = new MergePeopleBean();
    /**
     * Raw rows from the last successful response. tem_cerInfoBeanList holds the merged rows shown
     * in the list, and a tapped row's index points into that list.
     */
    List<MergePeopleBean> cerInfoBeanList = new ArrayList<>();
    List<MergePeopleBean> tem_cerInfoBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_details);
        // Registered here and unregistered in onDestroy, so reload events only arrive while the
        // activity exists.
        EventBus.getDefault().register(this);

        if(getIntent().getSerializableExtra("data") != null && !"".equals(getIntent().getSerializableExtra("data"))) {
            peopleBean = (MergePeopleBean) getIntent().getSerializableExtra("data");
            // Ship name and account are set before peopleBean is handed to
            // CheckSubscribe.getCertList.
            peopleBean.setShipname(MyApplication.shipName);
            peopleBean.setAccount(MyApplication.account);
        }

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        name = findViewById(R.id.name);
        idcardNumber = findViewById(R.id.idCardNumber);

        certName = findViewById(R.id.cert_name);
        certNumber = findViewById(R.id.cert_no);
        certDeadline = findViewById(R.id.cert_deadline);
        certJobQualification = findViewById(R.id.job);

        name.setText("姓名："+peopleBean.getName());
        idcardNumber.setText("身份证："+peopleBean.getIdNumber());


        mz = findViewById(R.id.mz);
        address_value = findViewById(R.id.address_value);
        // Must come after mz and address_value are looked up, because setBaseInfo writes to those
        // views.
        setBaseInfo(peopleBean);
        update_baseInfo = findViewById(R.id.update_baseInfo);
        update_baseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PeopleDetailsActivity.this,UpdateBaseInfoActivity.class);
                intent.putExtra("name",peopleBean.getName());
                intent.putExtra("idCardNumber",peopleBean.getIdNumber());
                startActivity(intent);
            }
        });

        recyclerView = findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Runs after the layout manager is set, since the success callback attaches the adapter to
        // recyclerView.
        getCertList();

        add_cert = findViewById(R.id.add_cert);
        add_cert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PeopleDetailsActivity.this,CertOCRActivity.class);
                intent.putExtra("idcardNubmer",peopleBean.getIdNumber());
                intent.putExtra("name",peopleBean.getName());
                intent.putExtra("realFacefeature",peopleBean.getFaceinfo());
                startActivity(intent);

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The event's content is ignored; it only triggers a fresh
     * getCertList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(PeopleBean peopleBean) {
        getCertList();
    }

    @Override
    public void myOnclickListener(View v) {
        // The view tag must hold an Integer index into tem_cerInfoBeanList; any other tag type
        // fails on this cast.
        int index = (int) v.getTag();
        // A row whose checkstatus is "200" opens nothing. Every other status, including null,
        // opens an editor.
        if(tem_cerInfoBeanList.get(index).getCheckstatus() != null && "200".equals(tem_cerInfoBeanList.get(index).getCheckstatus())){

        }else{
            // A non-empty specialshiptype chooses the special-certificate editor. For example,
            // specialshiptype "" or null falls through to UpdateCertActivity.
            if(tem_cerInfoBeanList.get(index).getSpecialshiptype() != null && !"".equals(tem_cerInfoBeanList.get(index).getSpecialshiptype())) {
                Intent intent = new Intent(PeopleDetailsActivity.this, UpdateSpecialCertActivity.class);
                intent.putExtra("peopleInfo", tem_cerInfoBeanList.get(index));
                startActivity(intent);
            }else{
                Intent intent = new Intent(PeopleDetailsActivity.this, UpdateCertActivity.class);
                intent.putExtra("peopleInfo", tem_cerInfoBeanList.get(index));
                startActivity(intent);
            }
        }

    }

    /**
     * Fetches the person's certificate rows and rebuilds the list. Failures leave the current list
     * and fields unchanged.
     */
    public  void getCertList(){
        CheckSubscribe.getCertList(peopleBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The "data" array is read before "success" is checked, so a reply without
                    // that array throws here and only the stack trace is printed.
                    String jsonDataString = jsonObject.getJSONArray("data").toString();
                    boolean success = jsonObject.getBoolean("success");
                    if (success == true) {
                        Type listType = new TypeToken<List<MergePeopleBean>>() {
                        }.getType(); // 指定集合对象属性
                        cerInfoBeanList = new Gson().fromJson(jsonDataString, listType);
                        if(cerInfoBeanList != null && cerInfoBeanList.size() > 0){
                            // Server data overrides the name, ID, ethnicity and address shown from
                            // the intent.
                            setBaseInfo(cerInfoBeanList.get(0));
                        }
                        tem_cerInfoBeanList.clear();
                        List<MergePeopleBean> certInfoList = new ArrayList<>();
                        List<MergePeopleBean> specialCertInfoList = new ArrayList<>();
                        // A row can go into both groups. For example, a row with certname "A" and
                        // specialshiptype "B" is added twice. A row with neither field set is
                        // dropped.
                        for(int i = 0;i < cerInfoBeanList.size(); i++){
                            if (!"".equals(cerInfoBeanList.get(i).getSpecialshiptype()) && cerInfoBeanList.get(i).getSpecialshiptype() != null){
                                specialCertInfoList.add(cerInfoBeanList.get(i));
                            }
                            if (!"".equals(cerInfoBeanList.get(i).getCertname()) && cerInfoBeanList.get(i).getCertname() != null){
                                certInfoList.add(cerInfoBeanList.get(i));
                            }
                        }
                        // Ordinary certificates are listed first, followed by special ones, and
                        // the click index follows this order.
                        tem_cerInfoBeanList.addAll(Utils.mergeCertInArrayPeopleInfo(certInfoList));
                        tem_cerInfoBeanList.addAll(Utils.mergeSpecialCertInArrayPeopleInfo(specialCertInfoList));
                        // A new adapter is built on every successful load; it is given the same
                        // tem_cerInfoBeanList that was cleared and refilled above.
                        peopleInfoCertAdapter = new PeopleInfoCertAdapter(PeopleDetailsActivity.this, tem_cerInfoBeanList,PeopleDetailsActivity.this);
                        recyclerView.setAdapter(peopleInfoCertAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the screen keeps whatever it showed before.
            @Override
            public void onFault(String errorMsg) {

            }
        },PeopleDetailsActivity.this));
    }

    /**
     * An empty or null ethnicity shows just the label. An empty or null address shows a red prompt
     * to update the base info; otherwise the address appears in the textDark color.
     */
    public void setBaseInfo(PeopleBean peopleBean){
        name.setText("姓名："+peopleBean.getName());
        idcardNumber.setText("身份证："+peopleBean.getIdNumber());
        if(peopleBean.getMz() == null || "".equals(peopleBean.getMz())){
            mz.setText("民族：");
        }else{
            mz.setText("民族："+peopleBean.getMz());
        }
        if(peopleBean.getAddress() == null || "".equals(peopleBean.getAddress())){
            address_value.setTextColor(Color.RED);
        }else{
            address_value.setTextColor(getResources().getColor(R.color.textDark));
        }
        address_value.setText(peopleBean.getAddress() == null || "".equals(peopleBean.getAddress()) ? "空缺(点击更新基本信息进行完善)" : peopleBean.getAddress());
    }
}
