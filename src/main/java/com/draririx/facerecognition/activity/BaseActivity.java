/*
 * Locks every subclass screen to portrait and, on creation and on each resume, copies shipName,
 * account and token from the private "data" preferences into static fields of MyApplication. When
 * the running package matches one hard-coded name and any of the three values is empty, it posts a
 * LoginError event on the default EventBus and stops before copying anything. Otherwise each
 * non-empty value overwrites its field, and empty ones leave the earlier value in place. onCreate
 * and onResume run the same steps, so values saved while another screen was active are picked up
 * when this one returns.
 */
package com.draririx.facerecognition.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.LoginError;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {

    String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //读取本地保存的信息
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        if (sp != null) {
            // Missing keys read as the empty string, so an absent value and a stored empty value
            // are treated alike below.
            String saveName = sp.getString("shipName", "");
            String accounts = sp.getString("account", "");
            String saveToken = sp.getString("token", "");

            Log.d(TAG, "shipname: " + saveName);
            Log.d(TAG, "account: " + accounts);
            Log.d(TAG, "token set: " + !"".equals(saveToken));

            //信息不完整则登出
            if (getPackageName().equals("com.example.hangzhoushipport")) {
                if ("".equals(saveName) || "".equals(accounts) || "".equals(saveToken)) {
                    EventBus.getDefault().post(new LoginError());
                    // Returning here leaves the MyApplication fields holding whatever earlier
                    // screens set.
                    return;
                }
            }

            //保存信息至Application
            if (saveName != null && !"".equals(saveName))
                MyApplication.shipName = saveName;

            if (accounts != null && !"".equals(accounts))
                MyApplication.account = accounts;

            // Empty values are skipped rather than copied, so they never clear a field set
            // earlier.
            if (saveToken != null && !"".equals(saveToken))
                MyApplication.token = saveToken;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //读取本地保存的信息
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        if (sp != null) {
            String saveName = sp.getString("shipName", "");
            String accounts = sp.getString("account", "");
            String saveToken = sp.getString("token", "");

            Log.d(TAG, "shipname: " + saveName);
            Log.d(TAG, "account: " + accounts);
            Log.d(TAG, "token set: " + !"".equals(saveToken));

            //信息不完整则登出
            if (getPackageName().equals("com.example.hangzhoushipport")) {
                if ("".equals(saveName) || "".equals(accounts) || "".equals(saveToken)) {
                    EventBus.getDefault().post(new LoginError());
                    return;
                }
            }

            //保存信息至Application
            if (saveName != null && !"".equals(saveName))
                MyApplication.shipName = saveName;

            if (accounts != null && !"".equals(accounts))
                MyApplication.account = accounts;

            if (saveToken != null && !"".equals(saveToken))
                MyApplication.token = saveToken;
        }
    }
}
