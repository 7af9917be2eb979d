/*
 * Settings screen whose buttons either change shared app state or open another screen. It can
 * clear four cached preference files, rewrite the static server addresses in URLConstant from a
 * typed IP, or flip the static MyApplication.mode between 0 and 1. It can also ask the server for
 * the ship's config status before opening either the certificate creation screen or the
 * certificate view screen. The two AlertDialog fields are reused by several dialogs, so each
 * dismiss call acts on whichever dialog was assigned last. The back button may clear the stored
 * token before finishing the host activity.
 */
package com.draririx.facerecognition.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.activity.FAQActivity;
import com.draririx.facerecognition.activity.GuideActivity;
import com.draririx.facerecognition.activity.NewUpdateSecurityCertActivity;
import com.draririx.facerecognition.activity.PrivacyActivity;
import com.draririx.facerecognition.activity.ViewSecurityCertInfoActivity;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netapi.URLConstant;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends Fragment {
    Button clearBtn, changenet, btn_mode, FAQView, privacy, changeCheck;
    Button guideView,view_security;
    ImageView back_btn;
    TextView ip_text;
    EditText editText;
    /**
     * Holds whichever of the clear-cache or IP-entry dialogs was created last. Their negative
     * buttons, and the clear-cache confirm, dismiss through this field.
     */
    AlertDialog progressDialog;
    Boolean flag = false;
    private String jpushId = "";
    private String TAG = "SettingFragment";
    /**
     * Shared by the config-status error dialog and sendTaskDialog. Their button handlers dismiss
     * through it, so it must point at the dialog currently showing.
     */
    private AlertDialog dialog1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        clearBtn = view.findViewById(R.id.clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("是否要清除缓存？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only these four files are cleared; the token in "data" and the
                                // guide flag in "UserGuide" survive. Clearing peopleInfo also
                                // removes the saved coordinates that the initiative check sends.
                                final SharedPreferences peopleSharedPreferences = getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
                                final SharedPreferences imagePathsSharedPreferences = getContext().getSharedPreferences("ImagePaths", Context.MODE_PRIVATE);
                                final SharedPreferences checkInfoSharedPreferences = getContext().getSharedPreferences("checkInfo", Context.MODE_PRIVATE);
                                final SharedPreferences newCheckInfoSharedPreferences = getContext().getSharedPreferences("newCheckInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = peopleSharedPreferences.edit();
                                edit.clear();
                                edit.apply();
                                SharedPreferences.Editor edit1 = imagePathsSharedPreferences.edit();
                                edit1.clear();
                                edit1.apply();
                                SharedPreferences.Editor edit2 = checkInfoSharedPreferences.edit();
                                edit2.clear();
                                edit2.apply();
                                SharedPreferences.Editor edit3 = newCheckInfoSharedPreferences.edit();
                                edit3.clear();
                                edit3.apply();
                                progressDialog.dismiss();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.dismiss();
                            }
                        })
                        .create();
                progressDialog.show();
            }
        });
        view_security = view.findViewById(R.id.security);
        view_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShipConfigStatus();

            }
        });
        changenet = view.findViewById(R.id.changenet);
        changenet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText = new EditText(getContext());
                progressDialog = new AlertDialog.Builder(getContext())
                        .setTitle("请输入IP")
                        .setView(editText)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                URLConstant.BASE_URL = "http://" + editText.getText().toString() + "/ccmcheck/wct/token/app/";
                                // The OCR address changes only when the input contains one of the
                                // two substrings. Any other input keeps the previous BASE_URL_OCR.
                                if (editText.getText().toString().contains("119")) {
                                   URLConstant.BASE_URL_OCR = "http://192.168.97.119:8000/";
                                } else if (editText.getText().toString().contains("7972")) {
                                    URLConstant.BASE_URL_OCR = "http://203.0.113.49:7971/";
                                }
                                // ip_text is bound in onCreateView before any click can reach
                                // here, so it is safe to update the on-screen URL at this point.
                                ip_text.setText(URLConstant.BASE_URL);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressDialog.dismiss();
                            }
                        })
                        .create();
                progressDialog.show();
            }
        });
        changeCheck = view.findViewById(R.id.changeCheck);
        changeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is the only record of mode on this screen. If it shows the first
                // literal, the tap sets mode 0 and swaps the label; anything else sets mode 1.
                if (changeCheck.getText().equals("切换极简核查模式")) {
                    MyApplication.mode = 0;
                    changeCheck.setText("切换一般核查模式");
                } else {
                    MyApplication.mode = 1;
                    changeCheck.setText("切换极简核查模式");

                }
            }
        });
        guideView = view.findViewById(R.id.guideView);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GuideActivity.class);
                startActivity(intent);
            }
        });
        ip_text = view.findViewById(R.id.ip);
        // Shows the base URL current at view creation, which includes a value typed on an earlier
        // visit because the field is static.
        ip_text.setText(URLConstant.BASE_URL);
        back_btn = view.findViewById(R.id.btn_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token in the "data" preferences is cleared only when running under this
                // package name; otherwise finishing leaves it in place.
                if (getContext().getPackageName().equals("com.draririx.facerecognition")) {
                    SharedPreferences dataSharedPreferences = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = dataSharedPreferences.edit();
                    editor.putString("token", "");
                    editor.apply();
                }
                getActivity().finish();
            }
        });
        privacy = view.findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                startActivity(intent);
            }
        });
        FAQView = view.findViewById(R.id.FAQView);
        FAQView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FAQActivity.class);
                startActivity(intent);
            }
        });

        return view;

    }

    /**
     * Sends ship name and account, then routes on data.configstatus. A value of 0 offers to create
     * the certificate, 1 opens the certificate view, and any other number does nothing. A reply
     * with success false shows the server's msg in a dialog.
     */
    private void getShipConfigStatus() {
        Alias alias = new Alias();
        alias.setShipname(MyApplication.shipName);
        alias.setAccount(MyApplication.account);
        CheckSubscribe.getShipConfigStatus(alias, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String configstatus = data.getString("configstatus");
                        // configstatus arrives as a string and is parsed with Integer.valueOf; for
                        // example, "0" selects this branch and "1" the next.
                        if (Integer.valueOf(configstatus) == 0) {
                            sendTaskDialog("该船舶暂无最低配员信息，请添加最低配员证书！", new MyOnclickListener() {
                                @Override
                                public void confirmClick() {
                                    Intent intent = new Intent(getContext(), NewUpdateSecurityCertActivity.class);
                                    // Marks the launch with sendTask=true for the target activity
                                    // to read.
                                    intent.putExtra("sendTask", true);
                                    startActivity(intent);
                                    // dialog1 at this point is the prompt built by sendTaskDialog,
                                    // so this closes it after the activity is started.
                                    dialog1.dismiss();
                                }

                                @Override
                                public void cancleClick() {

                                }
                            });
                        } else if (Integer.valueOf(configstatus) == 1) {
                            Intent intent = new Intent(getContext(), ViewSecurityCertInfoActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // The dialog is not cancelable, so the user must press the button, which
                        // dismisses through dialog1.
                        dialog1 = new AlertDialog.Builder(getContext())
                                .setTitle("提示").setCancelable(false).setMessage(jsonObject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog1.dismiss();
                                    }
                                }).create();
                        dialog1.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String msg) {

            }
        }));
    }

    /**
     * Callbacks for the two buttons of sendTaskDialog.
     */
    private interface MyOnclickListener {
        void confirmClick();

        void cancleClick();
    }

    /**
     * Builds a non-cancelable prompt into dialog1. The positive button only forwards to
     * confirmClick, so closing the dialog is left to the callback; the negative button dismisses
     * it directly.
     */
    void sendTaskDialog(String message, final MyOnclickListener myOnclickListener) {
        dialog1 = new AlertDialog.Builder(getContext())
                .setTitle("提示").setCancelable(false).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        myOnclickListener.confirmClick();
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                    }
                }).create();
        // dialog1 has just been replaced by a newly created dialog that is not yet showing, so
        // this branch runs on each call.
        if (!dialog1.isShowing()) {
            dialog1.show();
        }
    }
}
