/*
 * Hosts the main screen: a four-tab bottom bar over four fragments, plus the server calls that
 * start a self-initiated check and bind the push registration. Tab 0 never shows a page; once a
 * check-info request has succeeded, it asks for confirmation and then runs a chain of calls. The
 * chain is getShipCheckInfo(true), then getShipConfigStatus, sendTask and finally check, which
 * opens NewCheckActivity with the returned task id. Shared state is the static firstRequest flag,
 * lastShowFragment and the single dialog1 field that every later dialog overwrites. onNewIntent
 * handles pushed intents, either a forced logout or a jump to a task.
 */
package com.draririx.facerecognition.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.draririx.facerecognition.Fragment.InitiativeCheckFragment;
import com.draririx.facerecognition.Fragment.PeopleFragment;
import com.draririx.facerecognition.Fragment.SettingFragment;
import com.draririx.facerecognition.Fragment.VerificationFragment;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.GuideViewBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.google.gson.Gson;
import com.zhl.userguideview.UserGuideView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab positions 0 to 3 index the fragments array directly, so the bar's item order and that array
 * must stay in step.
 */
public class NewMainActivity extends BaseActivity {

    /**
     * Holds only the tab 0 confirmation dialog, kept apart from dialog1 so onDestroy can dismiss
     * each.
     */
    private AlertDialog progressDialog;
    /**
     * 底部tab
     */
    private BottomNavigationBar navigationBar;
    /**
     * 切换的FrameLayout
     */
    private Fragment[] fragments;
    /**
     * 主动核查
     */
    private InitiativeCheckFragment initiativeCheckFragment;
    /**
     * 任务列表Fragment
     */
    private VerificationFragment verificationFragment;

    /**
     * 船员管理
     */
    private PeopleFragment peopleFragment;
    /**
     * 设置页面
     */
    private SettingFragment settingFragment;


    /**
     * 最近显示Fragment
     */
    private int lastShowFragment = 0;
    private Toast toast = null;
    /**
     * Every entry must be granted for checkPermissions to pass; one denial triggers a request for
     * the whole array again.
     */
    private final static String[] NEEDED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Lets onRequestPermissionsResult ignore results of requests it did not make.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    public static String jpushId = "";

    /**
     * Static, so it is shared by every instance. It is true only after a check-info response with
     * success set. Tab 0 and the double-reselect refresh on tab 1 both do nothing until it is set.
     */
    public static Boolean firstRequest = false;

    private final String TAG = "NewMainActivity";

    /**
     * Set by checkLoginOut when a logout intent arrives, and cleared again at each startup in
     * onCreate and in showSDkLevelErrorDialog.
     */
    public static Boolean isLoginOut = false;

    /**
     * Task id taken from the last pushed intent that did not concern the certificate, readable by
     * other screens through its getter.
     */
    private String jumpCurrnetTaskId = "";
    /**
     * Shared by every dialog built outside tab 0, so each new dialog replaces the reference and
     * the button handlers dismiss whichever was assigned last.
     */
    private AlertDialog dialog1;

    /**
     * Does not call super, so nothing goes into outState; after recreation no old fragments come
     * back, and onCreate builds the four anew.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The order matters: fragments must exist before initView, because the tab listener and the
     * initial selection of position 1 both index the fragments array.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        Log.d(TAG, "onCreate");
        // Pairs with the unregister in onDestroy; getEventBus receives posted Alias events only
        // while registered.
        EventBus.getDefault().register(this);
        getSharedPreferences("UserGuide", MODE_PRIVATE);


        // Requests only if some permission is missing; when granted later,
        // onRequestPermissionsResult repeats the check-info request.
        getPersimmions();
        firstRequest = false;
        isLoginOut = false;
        // With sendTask false, a successful response only sets firstRequest and binds the push id.
        // A response without success still goes on to the config-status query, which may show the
        // certificate dialog.
        getShipCheckInfo(false);
        initFragment();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    /**
     * Builds new instances every call, so showSDkLevelErrorDialog must remove the old ones first,
     * as it does.
     */
    private void initFragment() {
        initiativeCheckFragment = new InitiativeCheckFragment();
        verificationFragment = new VerificationFragment();
        peopleFragment = new PeopleFragment();
        settingFragment = new SettingFragment();

        // Array order gives tab positions: 0 initiative check, 1 task list, 2 crew, 3 settings.
        fragments = new Fragment[]{initiativeCheckFragment, verificationFragment, peopleFragment, settingFragment};
        // Matches setFirstSelectedPosition(1) in initView, so the first hide in switchFragment
        // targets the fragment that is actually shown.
        lastShowFragment = 1;

        // Only the task list is added at start; the other fragments are added lazily by
        // switchFragment on their first selection.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, verificationFragment)
                .show(verificationFragment)
                .commit();
    }

    /**
     * Guide entries pairing a view with its title drawable, filled by initView and cleared before
     * a rebuild so entries are not doubled.
     */
    List<GuideViewBean> viewList = new ArrayList<>();
    /**
     * Cleared together with viewList on a rebuild; in the shown code it is only reached through
     * its getter and setter.
     */
    LinkedHashMap<View, Integer> targets = new LinkedHashMap<>();
    View item0;
    View item1;
    private UserGuideView guideView;
    View item2;
    View item3;
    View item4;

    public List<GuideViewBean> getViewList() {
        return viewList;
    }

    public void setViewList(List<GuideViewBean> viewList) {
        this.viewList = viewList;
    }

    /**
     * Each call appends four guide entries and four tab items, so a repeat call must be preceded
     * by viewList.clear() and navigationBar.clearAll().
     */
    private void initView() {
        guideView = findViewById(R.id.guideView);
        guideView.setTouchOutsideDismiss(true);

        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        item4 = findViewById(R.id.item4);

        // Entries are added in tab order, so index n of viewList describes the item at bar
        // position n.
        viewList.add(new GuideViewBean(item1, R.drawable.guide_title_1));
        viewList.add(new GuideViewBean(item2, R.drawable.guide_title_2));
        viewList.add(new GuideViewBean(item3, R.drawable.guide_title_3));
        viewList.add(new GuideViewBean(item4, R.drawable.guide_title_setting));


        navigationBar = findViewById(R.id.navigation);
        navigationBar.setBarBackgroundColor("#ffffff");
        navigationBar.setActiveColor("#2F3F97");
        navigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        navigationBar.clearAnimation();
        // The four items are added in the same order as the fragments array; initialise applies
        // them, with position 1 selected first.
        navigationBar.addItem(new BottomNavigationItem(R.drawable.navigate_buttom_initiative_check, "主动核查"))
                .addItem(new BottomNavigationItem(R.drawable.navigate_bottom_ship_manager, "任务列表"))
                .addItem(new BottomNavigationItem(R.drawable.navigate_buttom_people_manager, "船员管理"))
                .addItem(new BottomNavigationItem(R.drawable.navigate_buttom_setting, "设置"))
                .setFirstSelectedPosition(1)
                .initialise();
        // Cases 1 to 3 swap fragments and record the new index in lastShowFragment, which other
        // callbacks reuse to restore the bar.
        navigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    // Tab 0 never shows its fragment. It only asks for confirmation, and it only
                    // does so after a successful check-info response has set firstRequest; before
                    // that the previous tab is selected again.
                    case 0:
                        // Before any successful check-info response the tap is undone by selecting
                        // the previous tab again.
                        if (firstRequest) {
                            // lastShowFragment is set only to 1, 2 or 3 here, so this check holds
                            // whenever tab 0 is tapped from another page.
                            if (lastShowFragment != 0) {
                                progressDialog = new AlertDialog.Builder(NewMainActivity.this)
                                        .setTitle("提示").setCancelable(false)
                                        .setMessage("是否进行自主核查？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling puts the highlight back on the page
                                                // that is still shown, because tab 0 has no page of
                                                // its own.
                                                navigationBar.selectTab(lastShowFragment);
                                                progressDialog.dismiss();

                                            }
                                        })
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressDialog.dismiss();
                                                // The highlight is restored before the asynchronous
                                                // chain starts, and check later restores it again
                                                // once the server replies.
                                                navigationBar.selectTab(lastShowFragment);
                                                getShipCheckInfo(true);

                                            }
                                        }).create();
                                progressDialog.show();
                            }
                        } else {
                            // Keeps the bar in line with the fragment on screen, which did not
                            // change.
                            navigationBar.selectTab(lastShowFragment);
                        }
                        break;
                    // Unlike cases 2 and 3 this has no same-index guard; switching from 1 to 1
                    // hides and then shows the same fragment in one transaction.
                    case 1:
                        switchFragment(lastShowFragment, 1);
                        lastShowFragment = 1;
                        break;
                    case 2:
                        if (lastShowFragment != 2) {
                            switchFragment(lastShowFragment, 2);
                            lastShowFragment = 2;
                        }
                        break;
                    case 3:
                        if (lastShowFragment != 3) {
                            switchFragment(lastShowFragment, 3);
                            lastShowFragment = 3;
                        }
                        break;
                }

            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // Reselection counts only after a successful check-info response, and only tab 1
                // reacts.
                if (firstRequest) {
                    switch (position) {
                        case 1:
                            // The counter is not reset when other tabs are chosen. For example,
                            // reselect once (count 1), visit tab 2 and come back, and reselect
                            // once more (count 2): the list refreshes and the count returns to 0.
                            taskClickCount++;
                            if (taskClickCount >= 2) {
                                taskClickCount = 0;
                                verificationFragment.refreshData();
                                lastShowFragment = 1;
                            }
                            break;
                    }
                }
            }
        });

    }


    /**
     * Hides the current page and shows the target, adding it to the container on its first use.
     * Example: the first move from 1 to 2 hides the task list and then adds and shows the crew
     * page; later moves only hide and show.
     */
    private void switchFragment(int lastFragment, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[lastFragment]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.frameLayout, fragments[index]);
        }
        // commitAllowingStateLoss lets a tab switch go through even after state has been saved,
        // without throwing.
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * Requests all NEEDED_PERMISSIONS at once when any is missing; the answer comes to
     * onRequestPermissionsResult.
     */
    private void getPersimmions() {
        if (!checkPermissions(NEEDED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, SDK_PERMISSION_REQUEST);
        }
    }

    /**
     * Reads configstatus from data. Status 0 offers to open the certificate editor. Status 1 sends
     * the task only when sendTask is true. Any other value does nothing. A response without
     * success shows its msg.
     */
    private void getShipConfigStatus(int checkStatus, Boolean sendTask) {
        Alias alias = new Alias();
        alias.setShipname(MyApplication.shipName);
        alias.setAccount(MyApplication.account);
        CheckSubscribe.getShipConfigStatus(alias, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // The status arrives as a string and is parsed to int; a non-numeric value
                        // throws NumberFormatException, which the JSONException catch does not
                        // handle.
                        int configstatus = Integer.valueOf(jsonObject.getString("configstatus"));
                        if (configstatus == 0) {

                            sendTaskDialog("该船舶暂无最低配员信息，请添加最低配员证书！", new MyOnclickListener() {
                                @Override
                                public void confirmClick() {
                                    Intent intent = new Intent(NewMainActivity.this, NewUpdateSecurityCertActivity.class);
                                    // Tells NewUpdateSecurityCertActivity that it was opened from
                                    // the task-sending path.
                                    intent.putExtra("sendTask", true);
                                    startActivity(intent);
                                    dialog1.dismiss();

                                }

                                @Override
                                public void cancleClick() {

                                }
                            });
                        } else if (configstatus == 1) {
                            // When called from startup with sendTask false, status 1 ends the
                            // chain here and no check starts.
                            if (sendTask) {
                                sendTask();
                            }
                        }

                    } else {
                        // The server's msg is shown as given, with only an OK button that closes
                        // it.
                        dialog1 = new AlertDialog.Builder(NewMainActivity.this)
                                .setTitle("提示").setCancelable(false)
                                .setMessage(object.getString("msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
            public void onFault(String errorMsg) {

            }
        }));

    }

    /**
     * Entry point of the check chain. With sendTask true, a successful response goes on to the
     * config-status query. A failed response always goes on, with 201 as the status value.
     */
    public void getShipCheckInfo(boolean sendTask) {
        Alias alias = new Alias();
        alias.setShipname(MyApplication.shipName);
        alias.setAccount(MyApplication.account);
        CheckSubscribe.getShipConfigCheckInfo(alias, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        // Set before the data is parsed, so tab 0 is enabled even if parsing data
                        // or checkstatus later fails.
                        firstRequest = true;
                        // Binding the push id follows each successful check-info response, so it
                        // repeats on every startup and every tab 0 confirmation.
                        setAliasAndID();
                        JSONObject jsonObject = object.getJSONObject("data");
                        int checkstatus = Integer.valueOf(jsonObject.getString("checkstatus"));
                        // From startup (sendTask false) a successful response stops here, so no
                        // config query is made.
                        if (sendTask) {
                            getShipConfigStatus(checkstatus, sendTask);
                        }
                    } else {
                        // Runs whatever sendTask is, so even a startup call can raise the
                        // certificate prompt when the server answers without success.
                        getShipConfigStatus(201, sendTask);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, NewMainActivity.this, false));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are folded with &=, so one denied entry makes the whole request count as denied;
        // an empty grantResults array leaves it true.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            boolean permissionGranted = true;
            for (int result : grantResults) {
                permissionGranted &= result == PackageManager.PERMISSION_GRANTED;
            }

            // On full grant the check-info request is sent again, so it runs once after the
            // permissions are in place.
            if (permissionGranted) {
                getShipCheckInfo(false);
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null or empty input counts as all granted. Otherwise every permission is checked, with no
     * early exit.
     */
    private boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }


    /**
     * Sends the account as the registration id together with the ship name and account. On failure
     * it shows the server's msg; success is only logged.
     */
    private void setAliasAndID() {
        Alias alias = new Alias();
        alias.setRegistrationid(MyApplication.account);
        alias.setShipname(MyApplication.shipName);
        alias.setAccount(MyApplication.account);
        CheckSubscribe.bindJpushId(alias, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        Log.d(TAG, "极光账号绑定成功");
                    } else {
                        dialog1 = new AlertDialog.Builder(NewMainActivity.this)
                                .setTitle("提示").setCancelable(false)
                                .setMessage(object.getString("msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog1.dismiss();
                                    }
                                }).create();
                        // Guards show on the dialog just created and assigned to the shared field.
                        if (!dialog1.isShowing()) {
                            dialog1.show();
                        }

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
     * Both dialogs are dismissed and cleared after super.onDestroy, so no reference to this
     * activity stays in a showing window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog1!=null){
            dialog1.dismiss();
            dialog1=null;
        }
        if (progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
        // Matches the register in onCreate so no more events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The received Alias only triggers the bind; the request is built from MyApplication fields,
     * the same as setAliasAndID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    //在主线程中运行
    public void getEventBus(Alias alias) {
        Alias alias1 = new Alias();
        alias1.setRegistrationid(MyApplication.account);
        alias1.setShipname(MyApplication.shipName);
        alias1.setAccount(MyApplication.account);
        CheckSubscribe.bindJpushId(alias1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        Log.d(TAG, "极光账号绑定成功");
                    } else {
                        dialog1 = new AlertDialog.Builder(NewMainActivity.this)
                                .setTitle("提示").setCancelable(false)
                                .setMessage(object.getString("msg"))
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog1.dismiss();
                                    }
                                }).create();
                        if (!dialog1.isShowing()) {
                            dialog1.show();
                        }

                        Log.d(TAG, "极光账号绑定失败" + object.getString("message"));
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
     * Adds the stored coordinates and submits the initiative check. On reply, success or fault,
     * the bar goes back to the shown tab. A success carries the new task id in msg.
     */
    public void check(SecurityCertInfo securityCertInfo) {
        // Both coordinates fall back to "" when nothing has been stored under peopleInfo.
        SharedPreferences peopleInfo = getSharedPreferences("peopleInfo", MODE_PRIVATE);
        securityCertInfo.setLatitude(peopleInfo.getString("latitude", ""));
        securityCertInfo.setLongitude(peopleInfo.getString("longitude", ""));
        CheckSubscribe.initiativeCheck2(securityCertInfo, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Runs before parsing, so the bar is restored even when the body is not valid
                // JSON.
                navigationBar.selectTab(lastShowFragment);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        String taskId = object.getString("msg");
                        // Only mode 0 opens the check screen; in other modes the task is created
                        // but nothing opens.
                        if (MyApplication.mode == 0) {
                            Intent intent = new Intent(NewMainActivity.this, NewCheckActivity.class);
                            intent.putExtra("taskId", taskId);
                            startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                navigationBar.selectTab(lastShowFragment);
            }
        }, this));
    }


    /**
     * Handles intents sent to the running activity; a logout intent takes priority over a task
     * jump.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        // Must come before the checks below, because they read extras through getIntent, which
        // returns the old intent until it is replaced.
        setIntent(intent);
        if (checkLoginOut()) {
            //退出登录

        } else {
            fromJpushToTaskDetails();
        }

    }

    /**
     * A non-empty loginOut extra marks the session as ended and shows a dialog whose OK finishes
     * this activity. The result tells onNewIntent to skip the task jump.
     */
    private Boolean checkLoginOut() {
        if (getIntent().getStringExtra("loginOut") != null && !"".equals(getIntent().getStringExtra("loginOut"))) {
            Log.d(TAG, "异地登陆：" + getIntent().getStringExtra("loginOut"));
            isLoginOut = true;
            dialog1 = new AlertDialog.Builder(NewMainActivity.this)
                    .setTitle("提示").setCancelable(false)
                    .setMessage("您的账号已在其他设配登陆，请重新登陆")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finish comes before dismiss; the dialog still closes as the window
                            // goes away.
                            finish();
                            dialog1.dismiss();
                        }
                    }).create();
            if (!dialog1.isShowing()) {
                dialog1.show();
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Acts only on a non-empty taskId extra, and calls contains on the message extra directly, so
     * that extra must come with it.
     */
    public void fromJpushToTaskDetails() {
        if (getIntent().getStringExtra("taskId") != null && !"".equals(getIntent().getStringExtra("taskId"))) {
            // A message naming the minimum safe manning certificate gets the same prompt as
            // configstatus 0, not a task jump.
            if (getIntent().getStringExtra("message").contains("最低安全配员证书")) {
                sendTaskDialog("该船舶暂无最低配员信息，请添加最低配员证书！", new MyOnclickListener() {
                    @Override
                    public void confirmClick() {
                        Intent intent = new Intent(NewMainActivity.this, NewUpdateSecurityCertActivity.class);
                        intent.putExtra("sendTask", true);
                        startActivity(intent);
                        dialog1.dismiss();
                    }

                    @Override
                    public void cancleClick() {

                    }
                });

            } else {
                // Stored even when the screen is not opened, so other screens can still read the
                // pending task id.
                jumpCurrnetTaskId = getIntent().getStringExtra("taskId");
                // Only mode 1 skips opening; any other mode opens the check screen.
                if (MyApplication.mode != 1) {
                    Intent i = new Intent(this, NewCheckActivity.class);
                    // The push message text is passed under the shipName key.
                    i.putExtra("shipName", getIntent().getStringExtra("message"));
                    i.putExtra("taskId", getIntent().getStringExtra("taskId"));
                    startActivity(i);
                }

            }

        }
    }

    /**
     * Fetches the ship's config and turns its data object into a SecurityCertInfo for check. On a
     * failure or an unsuccessful response, only the bar is restored.
     */
    void sendTask() {
        Alias alias = new Alias();
        alias.setAccount(MyApplication.account);
        alias.setShipname(MyApplication.shipName);
        CheckSubscribe.getShipConfig(alias,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // Gson maps the data fields by name onto SecurityCertInfo; missing
                                // fields stay at their defaults.
                                SecurityCertInfo securityCertInfo = new Gson().fromJson(jsonObject.toString(), SecurityCertInfo.class);
                                check(securityCertInfo);

                            } else {
                                // Undoes the tab 0 highlight, since no check will follow.
                                navigationBar.selectTab(lastShowFragment);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        navigationBar.selectTab(lastShowFragment);
                    }
                })
        );
    }

    /**
     * Callback for sendTaskDialog; only confirmClick is reached, because the dialog's cancel
     * button dismisses without calling cancleClick.
     */
    private interface MyOnclickListener {
        void confirmClick();

        void cancleClick();
    }

    /**
     * Builds a non-cancelable dialog in dialog1. OK hands control to the listener, which must
     * dismiss dialog1 itself. Cancel simply dismisses.
     */
    void sendTaskDialog(String info, MyOnclickListener myOnclickListener) {
        dialog1 = new AlertDialog.Builder(NewMainActivity.this)
                .setTitle("提示").setCancelable(false)
                .setMessage(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Does not dismiss; each confirmClick in this class calls dialog1.dismiss
                        // after starting the editor.
                        myOnclickListener.confirmClick();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                    }
                })
                .create();
        if (!dialog1.isShowing()) {
            dialog1.show();
        }

    }

    public LinkedHashMap<View, Integer> getTargets() {
        return targets;
    }

    public void setTargets(LinkedHashMap<View, Integer> targets) {
        this.targets = targets;
    }

    public UserGuideView getGuideView() {
        return guideView;
    }

    public void setGuideView(UserGuideView guideView) {
        this.guideView = guideView;
    }

    public String getJumpCurrnetTaskId() {
        return jumpCurrnetTaskId;
    }

    public void setJumpCurrnetTaskId(String jumpCurrnetTaskId) {
        this.jumpCurrnetTaskId = jumpCurrnetTaskId;
    }

    /**
     * Counts reselections of tab 1; it is handled only by onTabReselected, which resets it to 0
     * after the second.
     */
    public int taskClickCount = 0;

    /**
     * Pressing OK reruns the onCreate startup sequence: permissions, flag reset, check-info
     * request, fragments and views. The earlier fragments, tabs and guide entries are removed
     * first, so each is built once.
     */
    public void showSDkLevelErrorDialog(String msg) {
        dialog1 = new AlertDialog.Builder(NewMainActivity.this)
                .setTitle("提示").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                        getPersimmions();
                        firstRequest = false;
                        isLoginOut = false;
                        getShipCheckInfo(false);
                        // Removes every fragment the manager holds, not only the four from
                        // initFragment, before new instances are added.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            transaction.remove(fragment);
                        }
                        transaction.commit();
                        // Clears the old tab items so the addItem chain in initView does not
                        // append four more.
                        navigationBar.clearAll();
                        viewList.clear();
                        targets.clear();
                        initFragment();
                        initView();
                    }
                }).create();
        if (!dialog1.isShowing()) {
            dialog1.show();
        }
    }
}
