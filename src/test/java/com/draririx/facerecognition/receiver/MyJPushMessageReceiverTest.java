/*
 * Checks how the app reacts to JPush notifications. Each test broadcasts the intent the push
 * library delivers and then runs the main looper. A received notification makes the main screen's
 * task list show a task just created on the server. An opened notification restarts the
 * single-task main screen, which starts the check screen for that task. If the message is about
 * certificates, it shows a prompt that leads to the safe-manning certificate screen instead.
 * tearDown removes the sticky JpushReceiveBean and resets the static mode, since a sticky event
 * stays on the default bus and mode is static.
 */
package com.draririx.facerecognition.receiver;

import static com.draririx.facerecognition.activity.NewMainActivityTest.awaitAlert;
import static com.draririx.facerecognition.TestServer.awaitStarted;
import static com.draririx.facerecognition.activity.NewMainActivityTest.openMain;
import static com.draririx.facerecognition.activity.NewMainActivityTest.startedNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.draririx.facerecognition.TestViews.texts;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.activity.NewCheckActivity;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.activity.NewUpdateSecurityCertActivity;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.JpushReceiveBean;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyJPushMessageReceiverTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeStickyEvent(JpushReceiveBean.class);
        // One test switches mode to 1; setting 0 here puts it back for the next test.
        MyApplication.mode = 0;
        server.stop();
    }

    /** A push as the push service broadcasts it to the app. */
    private static void push(String action, String text, String taskId) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Category and package are the app's own, so only the app's receiver gets the broadcast.
        // The extras carry a message id, the alert text and a JSON extra holding the taskId.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory(pkg).setPackage(pkg)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "1").putExtra(JPushInterface.EXTRA_ALERT, text)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"taskId\":\"" + taskId + "\"}"));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before push
        // returns.
        ShadowLooper.idleMainLooper();
    }

    /** The maritime authority's new task for the ship, made on the server. */
    private String newTaskOnServer() throws Exception {
        // taskSend answers with the new task's id in msg.
        return TestServer.post(server, "taskSend", "{\"shipname\":\"测试轮\"}").getString("msg");
    }

    @Test
    public void arrivedPushRefreshesTaskList() throws Exception {
        NewMainActivity main = openMain().get();
        View cards = main.findViewById(R.id.viewpager);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the list's first load
        // The list must finish its first load, or the next check would pass against an empty list.
        TestServer.await(() -> main.findViewById(R.id.loading_img).getVisibility() == View.GONE);
        String taskId = newTaskOnServer();
        // The new task isn't shown before the push, so its later appearance proves that the push
        // triggered a refresh.
        assertFalse(texts(cards).contains(taskId));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您有一条新的核查任务", taskId);
        TestServer.await(() -> texts(cards).contains("任务编号:" + taskId));
        assertTrue(texts(cards).contains("任务编号:" + taskId));
    }

    @Test
    public void openedPushOpensItsTaskOnMainScreen() throws Exception {
        ActivityController<NewMainActivity> main = openMain();
        String taskId = newTaskOnServer();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "测试轮：您有一条新的核查任务", taskId);
        Intent opened = awaitStarted(NewMainActivity.class);
        main.newIntent(opened); // singleTask: the running main screen gets it

        Intent check = awaitStarted(NewCheckActivity.class);
        // The check screen gets the task id, and the alert text travels on as the shipName extra.
        assertEquals(taskId, check.getStringExtra("taskId"));
        assertEquals("测试轮：您有一条新的核查任务", check.getStringExtra("shipName"));

        // general check mode opens nothing
        MyApplication.mode = 1;
        // The same push in the other mode still reaches main but starts no check screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "测试轮：您有一条新的核查任务", taskId);
        main.newIntent(awaitStarted(NewMainActivity.class));
        assertNull(startedNow(NewCheckActivity.class));
    }

    @Test
    public void openedPushAboutCertificateShowsCertificatePrompt() {
        ActivityController<NewMainActivity> main = openMain();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "测试轮暂无最低安全配员证书，请添加", "RW20240501090000001");
        main.newIntent(awaitStarted(NewMainActivity.class));

        awaitAlert("该船舶暂无最低配员信息，请添加最低配员证书！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the certificate screen with sendTask set, and no check screen
        // is started.
        assertTrue(awaitStarted(NewUpdateSecurityCertActivity.class).getBooleanExtra("sendTask", false));
        assertNull(startedNow(NewCheckActivity.class));
    }
}
