/*
 * Robolectric tests of the main screen against the stub server, covering its check-info reply,
 * push alias binding, missing-certificate prompt, self-check flow and the relogin notice after the
 * same account logs in elsewhere. Several public static helpers are shared with other tests: login
 * obtains a real token through CheckSubscribe, openMain waits for the static firstRequest flag,
 * and awaitAlert polls ShadowDialog for a showing AlertDialog with an exact message. Static state
 * (MyApplication.mode, a system property, open activities) outlives the test instance, so tearDown
 * resets it before the server stops.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.draririx.facerecognition.Fragment.InitiativeCheckFragment;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.baiduFace.FaceLivenessExpActivityTest;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.model.UserBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Resetting this property, the open activities and the static mode stops one test's
        // settings from reaching the next.
        System.clearProperty("facerecognition.camera");
        NewCheckActivityTest.closeAll();
        MyApplication.mode = 0;
        server.stop();
    }

    /** The seed's server with the ship's configuration status replaced (0: no minimum manning certificate). */
    public static StubServer startWithConfigStatus(String status) throws IOException {
        // The seed is copied to a temp file with the status replaced; for example, status "0"
        // turns "configstatus": "1" into "configstatus": "0". The replace only matches that exact
        // spacing, otherwise the seed passes through unchanged.
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json"))
                .replace("\"configstatus\": \"1\"", "\"configstatus\": \"" + status + "\""));
        StubServer server = TestServer.start(seed);
        // The temp file is deleted as soon as start returns, so start must have read it by then.
        Files.delete(seed);
        return server;
    }

    /** A login of the seed account through the server, as the login screen sends it; gives the token. */
    public static String login() throws Exception {
        UserBean user = new UserBean();
        user.setUsername("ship01");
        user.setPassword("123456");
        // A one-element array lets the anonymous listener hand the reply back, and await polls it
        // until it is set.
        String[] reply = new String[1];
        CheckSubscribe.login(user, new OnSuccessAndFaultSub(listener(reply)));
        TestServer.await(() -> reply[0] != null);
        // The token is read from data.token, so a fault reply, which is not JSON, makes this line
        // throw.
        return new JSONObject(reply[0]).getJSONObject("data").getString("token");
    }

    public static OnSuccessAndFaultListener listener(String[] reply) {
        return new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFault(String errorMsg) {
                // The prefix marks failures while still setting the slot, so a waiting loop ends
                // on a fault too.
                reply[0] = "fault " + errorMsg;
            }
        };
    }

    /** The main screen as the login screen opens it (no extras), after its check-info reply. */
    public static ActivityController<NewMainActivity> openMain() {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // The check-info reply sets the static firstRequest flag, which makes it the signal that
        // the screen has finished starting up.
        TestServer.await(() -> NewMainActivity.firstRequest);
        return main;
    }

    public static void tapTab(NewMainActivity main, int position) {
        // Tabs are the children of the navigation library's item container, in order; tab 0 starts
        // the self-check and tab 1 is the task list.
        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(position).performClick();
    }

    public static AlertDialog awaitAlert(String message) {
        // The wait ends only when the newest dialog is a showing AlertDialog whose message matches
        // exactly; the asserts after it fail with the expected text named.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && message.equals(message(ShadowDialog.getLatestDialog())));
        assertTrue("no dialog: " + message, ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, message(dialog));
        return dialog;
    }

    public static String message(Dialog dialog) {
        // Returns null for dialogs that have no standard message view.
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** An activity of cls among those started so far, without waiting; null if none. */
    public static Intent startedNow(Class<?> cls) {
        // Each call removes one intent from the queue, so intents ahead of the match are thrown
        // away and later searches cannot see them.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static void confirmSelfCheck(NewMainActivity main) {
        tapTab(main, 0);
        // The positive button answers yes to the self-check question.
        awaitAlert("是否进行自主核查？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void startSetsFirstRequestAndBindsPushAlias() throws Exception {
        TestServer.loggedIn(login());
        openMain();
        // The alias binding is only visible through this log line, so the test waits for it before
        // checking.
        TestServer.await(() -> ShadowLog.getLogsForTag("NewMainActivity").stream().anyMatch(l -> l.msg.equals("极光账号绑定成功")));

        assertTrue(NewMainActivity.firstRequest);
        assertTrue(ShadowLog.getLogsForTag("NewMainActivity").stream().anyMatch(l -> l.msg.equals("极光账号绑定成功")));
        // the ship has its certificate: no prompt
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shipWithoutCertificateIsOfferedAddScreenAndSelfCheckStaysOff() throws Exception {
        server.stop();
        // This server's seed marks the ship as having no minimum manning certificate.
        server = startWithConfigStatus("0");
        TestServer.loggedIn("");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        AlertDialog prompt = awaitAlert("该船舶暂无最低配员信息，请添加最低配员证书！");
        // With the certificate missing, check-info counts as failed and firstRequest stays false.
        assertFalse(NewMainActivity.firstRequest);

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent add = TestServer.awaitStarted(NewUpdateSecurityCertActivity.class);
        // The add screen is told with the sendTask extra to continue on to sending a task.
        assertTrue(add.getBooleanExtra("sendTask", false));
        assertFalse(prompt.isShowing());

        // tab 0 asks nothing until check-info has succeeded, and the task list's tab stays selected
        tapTab(main, 0);
        // No new dialog appeared, so the self-check question was not asked.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertEquals(1, ((BottomNavigationBar) main.findViewById(R.id.navigation)).getCurrentSelectedPosition());
    }

    @Test
    public void selfCheckQuestionClosesWithTheScreen() {
        TestServer.loggedIn("");
        ActivityController<NewMainActivity> main = openMain();
        tapTab(main.get(), 0);
        AlertDialog question = awaitAlert("是否进行自主核查？");
        // Destroying the screen must dismiss the question it opened.
        main.pause().stop().destroy();
        assertFalse(question.isShowing());
    }

    @Test
    public void startingOverFromTheErrorDialogBuildsTheScreenOnce() {
        TestServer.loggedIn("");
        NewMainActivity main = openMain().get();
        // The positive button of this error dialog starts the screen over; the counts below check
        // that the rebuild did not add views twice.
        main.showSDkLevelErrorDialog("系统版本过低");
        awaitAlert("系统版本过低").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> NewMainActivity.firstRequest);

        ViewGroup tabs = main.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        assertEquals(4, tabs.getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.frameLayout)).getChildCount());
        assertEquals(5, main.getViewList().size()); // the task card and the four tabs
    }

    @Test
    public void selfCheckScreenOpensAndItsGuideSwitchToggles() {
        TestServer.loggedIn("");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        InitiativeCheckFragment initiative = new InitiativeCheckFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, initiative).commitNow();
        TextView guideSwitch = initiative.getView().findViewById(R.id.guideSwitch);
        guideSwitch.performClick();
        assertEquals("开始指南", guideSwitch.getText().toString());
        // The toggle stores 1 under "statue" in the UserGuide preferences.
        assertEquals(1, main.getSharedPreferences("UserGuide", 0).getInt("statue", 0));
    }

    @Test
    public void secondLoginOfSameAccountEndsFirstSessionWithReloginNotice() throws Exception {
        TestServer.loggedIn(login());
        ActivityController<NewMainActivity> main = openMain();
        // The second login replaces the server's token, so the first session's token is now out of
        // date.
        login(); // the same account on another device

        confirmSelfCheck(main.get());
        // A request with the old token produces a toast and then a start of the main screen
        // carrying the loginOut extra.
        TestServer.await(() -> "登陆失效,请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
        Intent relogin = TestServer.awaitStarted(NewMainActivity.class);
        assertEquals("异地登陆", relogin.getStringExtra("loginOut"));
        main.newIntent(relogin); // singleTask: the running main screen gets it

        AlertDialog notice = awaitAlert("您的账号已在其他设配登陆，请重新登陆");
        // The static isLoginOut flag records that the session ended.
        assertTrue(NewMainActivity.isLoginOut);
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the notice finishes the main screen.
        TestServer.await(() -> main.get().isFinishing());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void identityExpiredReplyAlsoBringsReloginNotice() throws Exception {
        TestServer.loggedIn(login());
        ActivityController<NewMainActivity> main = openMain();
        // A position is needed before the check screen opens.
        NewCheckActivityTest.at("118.7969", "32.0603");
        NewCheckActivity check = NewCheckActivityTest.confirmedTask();
        login(); // the same account on another device

        // the face search carries the replaced token in its Authorization part
        FaceLivenessExpActivityTest.camera(TestImages.face("probe.jpg", 1));
        FaceLivenessExpActivityTest.liveness(check);
        Intent relogin = TestServer.awaitStarted(NewMainActivity.class);
        // The "body" log shows the server's reply to the search, which names the identity as
        // expired.
        assertTrue(ShadowLog.getLogsForTag("body").stream().anyMatch(l -> l.msg.contains("\"crewinfo\":\"访问身份失效\"")));
        main.newIntent(relogin);
        awaitAlert("您的账号已在其他设配登陆，请重新登陆");
        assertTrue(NewMainActivity.isLoginOut);
    }

    @Test
    public void selfCheckSendsTaskAndOpensCheckScreenWithNewTaskId() throws Exception {
        TestServer.loggedIn("");
        NewMainActivity main = openMain().get();
        confirmSelfCheck(main);

        Intent check = TestServer.awaitStarted(NewCheckActivity.class);
        String taskId = check.getStringExtra("taskId");
        // The started screen gets a new task id, not the seed task's id.
        assertNotEquals("RW20240501090000001", taskId);
        // the server holds it as an open task of the ship
        TaskBean ship = new TaskBean();
        // Tasks are queried by the seed ship's name to confirm the server stored the new task.
        ship.setShipName("测试轮");
        String[] tasks = new String[1];
        CheckSubscribe.getTask(ship, new OnSuccessAndFaultSub(listener(tasks)));
        TestServer.await(() -> tasks[0] != null);
        assertTrue(tasks[0], tasks[0].contains("\"taskid\":\"" + taskId + "\""));
    }

    @Test
    public void selfCheckInGeneralModeOpensNothing() throws Exception {
        // Mode 1 is static and is reset to 0 in tearDown.
        MyApplication.mode = 1;
        TestServer.loggedIn("");
        NewMainActivity main = openMain().get();
        confirmSelfCheck(main);
        // taskSend runs under the loading dialog; wait until its reply has been handled
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());

        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // startedNow does not wait, so this only shows that nothing was started before the reply
        // was handled.
        assertNull(startedNow(NewCheckActivity.class));
    }
}
