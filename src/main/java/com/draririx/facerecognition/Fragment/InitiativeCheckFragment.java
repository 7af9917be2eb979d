/*
 * Shows a check button and a guide toggle. The toggle flips its own label and stores a 0 or 1 flag
 * under the key "statue" in the UserGuide preferences, so the label text decides which value is
 * written next. The check button builds a SecurityCertInfo from three sources: the ship name held
 * statically on MyApplication, the coordinates saved in the peopleInfo preferences, and a set of
 * fixed certificate values. It then posts that object through CheckSubscribe.initiativeCheck2 and
 * parses the JSON reply.
 */
package com.draririx.facerecognition.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;

import org.json.JSONException;
import org.json.JSONObject;

public class InitiativeCheckFragment extends Fragment implements View.OnClickListener {
    Button checkBtn;
    TextView guideSwitch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_initiative_check,container,false);
        checkBtn = view.findViewById(R.id.check);
        guideSwitch = view.findViewById(R.id.guideSwitch);
        guideSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read back from the label. When the label shows the first literal, the
                // tap writes 1 and swaps the label; otherwise it writes 0. Any other initial text
                // from the layout behaves like the second case.
                if(guideSwitch.getText().equals("关闭指南")){
                    guideSwitch.setText("开始指南");
                    // apply() writes to disk asynchronously, but later reads of the same
                    // preferences in this process see the new value at once.
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("statue", 1);
                    edit.apply();
                }else {
                    guideSwitch.setText("关闭指南");
                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putInt("statue", 0);
                    edit.apply();
                }
            }
        });
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecurityCertInfo securityCertInfo = new SecurityCertInfo();
                securityCertInfo.setShipname(MyApplication.shipName);
                // Coordinates come from the peopleInfo preferences. If nothing was saved there, or
                // the settings screen has cleared that file, both fields are sent as empty
                // strings.
                SharedPreferences sharedPreferences = getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
                securityCertInfo.setLatitude(sharedPreferences.getString("latitude", ""));
                securityCertInfo.setLongitude(sharedPreferences.getString("longitude", ""));
                // The remaining fields are fixed literals rather than user input, so every tap
                // sends the same certificate data apart from ship name and position.
                securityCertInfo.setDfsxrs("0");
                securityCertInfo.setCzsxrs("1");
                securityCertInfo.setEfsxrs("0");
                securityCertInfo.setSfsxrs("0");
                securityCertInfo.setJsysxrs("1");
                securityCertInfo.setLjzsxrs("2");
                securityCertInfo.setDglsxrs("0");
                securityCertInfo.setEglsxrs("0");
                securityCertInfo.setSglsxrs("0");
                securityCertInfo.setLjysxrs("0");
                securityCertInfo.setPtcysxrs("2");
                securityCertInfo.setSyfw("全国内河通航水域");
                securityCertInfo.setTsyqsm("连续航行作业时间超过10小时,需增驾驶员1人;未满总吨数50且主机总功率未满220千瓦的载客不超过12人的游艇,可配驾驶员1名");
                securityCertInfo.setZsyxqkssj("2018-09-10");
                securityCertInfo.setZsyxqjssj("2021-10-10");
                securityCertInfo.setFzjg("浙江省杭州市地方海事局");
                securityCertInfo.setQfrq("2018-09-10");
                // The listener is wrapped together with the fragment's context. onSuccess receives
                // the raw response body as a string.
                CheckSubscribe.initiativeCheck2(securityCertInfo, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getBoolean throws JSONException when "success" is missing or not
                            // boolean-like. That lands in the catch below and ends handling of the
                            // reply.
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                String message = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFault(String msg) {

                    }
                }, getContext()));
            }


        });
        return view;
    }

    @Override
    public void onClick(View v) {

    }
}
