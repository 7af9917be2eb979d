/*
 * Collects a username and password and sends them through CheckSubscribe.login. When the JSON
 * reply reports success, it stores the returned ship name, account and token in the "data"
 * preferences and in MyApplication's static fields, then opens NewMainActivity. Control runs from
 * the button listener to login(), then into the onSuccess or onFault callback. Every failure path
 * leaves the user on this screen with a toast: blank input, a reply with success false, malformed
 * JSON or a transport error.
 */
package com.draririx.facerecognition.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.UserBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面（程序入口）。
 * 登录成功后把船名、账号和 token 存入 "data"，BaseActivity 再从中读入 MyApplication。
 */
public class LoginActivity extends BaseActivity {

    private EditText username;
    private EditText password;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Only the username is trimmed, so a name made only of spaces counts as empty, while the
     * password is checked and sent exactly as typed.
     */
    private void login() {
        String name = username.getText().toString().trim();
        String pwd = password.getText().toString();
        if ("".equals(name)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setUsername(name);
        userBean.setPassword(pwd);
        // The reply arrives through the listener below rather than as a return value, so nothing
        // after this call may rely on the login result.
        CheckSubscribe.login(userBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when "success" is missing or cannot be read
                    // as a boolean, which lands in the catch and shows the generic failure toast.
                    if (jsonObject.getBoolean("success")) {
                        // If any of the three keys is missing from data, getString throws before
                        // the editor is touched, so nothing is saved unless all three are present.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String shipName = data.getString("shipname");
                        String account = data.getString("account");
                        String token = data.getString("token");

                        //保存登录信息
                        SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                        editor.putString("shipName", shipName);
                        editor.putString("account", account);
                        editor.putString("token", token);
                        editor.apply();

                        // The statics are set directly as well, so the token is already in memory
                        // for the next screen and for RetrofitFactory's interceptor, which reads
                        // MyApplication.token on each request.
                        MyApplication.shipName = shipName;
                        MyApplication.account = account;
                        MyApplication.token = token;
                        toMain();
                    } else {
                        //用户名或密码错误
                        Toast.makeText(LoginActivity.this, jsonObject.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(LoginActivity.this, "登录失败:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, this));
    }

    /**
     * 进入主页面并关闭登录页
     */
    private void toMain() {
        Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
        startActivity(intent);
        // finish() removes the login screen from the back stack, so pressing back on the main page
        // does not return here.
        finish();
    }
}
