/*
 * Drives the check screen, NewCheckActivity, under Robolectric against the stub server with a
 * logged-in session from TestServer.loggedIn. Tests set up state before opening the screen: the
 * device position through at, a saved list of checked people through savedList, and tasks made or
 * completed through CheckSubscribe calls wrapped by ask. They then follow the screen's dialogs
 * with await and press and read the server's record back with task. Screens opened by open are
 * kept in OPENED and destroyed by closeAll in tearDown, and the certificate tests reuse
 * selfInitiatedTask, ask and task.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.draririx.facerecognition.TestViews.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.model.CheckBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.model.TaskBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A task opened on the check screen; a checked person removed; the check submitted. */
@RunWith(RobolectricTestRunner.class)
public class NewCheckActivityTest {

    /** The seed's open task: sent by the maritime authority, needs one 三类船长, asks for the position. */
    public static final String TASK = "RW20240501090000001";
    /**
     * One saved entry in the "name:ID;" form that savedList stores. Its ID is the one
     * completeOnServer submits, and in these tests it is the entry that counts as a passing
     * captain.
     */
    public static final String LISI = "李四:320102198001011238;";

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
    }

    @After
    public void tearDown() {
        // The check screens are destroyed before the server stops, so none stays open into the
        // next test.
        closeAll();
        server.stop();
    }

    @Test
    public void pushedTaskIsMarkedReadCrewConfirmedAndOverRangeReasonSent() throws Exception {
        at("118.9000", "32.0603"); // about 10 km east of the task's position
        savedList(TASK, LISI);
        // The push text starts with the logged-in ship's name, 测试轮, so the push is accepted; the
        // other-ship test below shows a different name being turned away.
        NewCheckActivity activity = open(TASK, "测试轮：您有一条新的核查任务");

        await("请在确保安全航行的前提下实施核查操作！");
        // Re-reads the task up to 50 times until readtime is filled. Each pass calls task, which
        // itself waits for a server reply, so the loop gives the read receipt time to arrive.
        for (int i = 0; i < 50 && task(TASK).getString("readtime").isEmpty(); i++) {
            // the read receipt goes out beside the task request
        }
        assertFalse(task(TASK).getString("readtime").isEmpty());
        press("确定");
        await("请确认最低配员是否正确");
        assertTrue(texts(latest()).contains("三类船长需要1位"));
        assertTrue(texts(latest()).contains("否,更新证书"));
        // The "/1" shows that the task needs one person in all.
        assertEquals("/1", text(activity, R.id.tv_need_checked));

        // Confirming the crew while the device is placed about 10 km off makes the screen ask for
        // an out-of-range reason.
        press("是");
        assertTrue(texts(latest()).contains("请输入超出核查范围的原因"));
        find(latest().getWindow().getDecorView(), EditText.class).setText("锚地避风");
        press("确定");

        // The submission fails as out of range, and the reason typed earlier is stored with the
        // completed task, as its details show.
        activity.findViewById(R.id.submit).performClick();
        await("核查未通过");
        assertTrue(texts(latest()).contains("您的船舶位置超出核查范围"));
        assertTrue(ask(sub -> CheckSubscribe.getCompleteTaskDeatils(TASK, sub)).contains("原因：锚地避风"));
        press("确定");
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushForAnotherShipFinishedTaskAndUnknownTaskLeaveTheScreen() throws Exception {
        // A push naming another ship is treated as stale: the screen says the account has changed,
        // leaves readtime empty and goes back to the main screen.
        NewCheckActivity other = open(TASK, "其他轮：您有一条新的核查任务");
        await("您更换了账号，该推送信息已失效");
        assertTrue(task(TASK).getString("readtime").isEmpty());
        press("确定");
        assertEquals(NewMainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());

        // An unknown task id finishes the screen and opens the safety certificate update with
        // sendTask set to true.
        NewCheckActivity unknown = open("RW-NONE", null);
        TestServer.await(unknown::isFinishing);
        Intent update = shadowOf(unknown).getNextStartedActivity();
        assertEquals(NewUpdateSecurityCertActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("sendTask", false));

        // Once the task has been submitted on the server, opening it again reports that it is
        // already complete.
        completeOnServer(TASK);
        open(TASK, null);
        await("该任务已完成");
    }

    @Test
    public void updatingTheCertificateFirstAndComingBackAsksAgainWithTheSameNeed() {
        at("118.7969", "32.0603");
        NewCheckActivity activity = open(TASK, null);
        await("请在确保安全航行的前提下实施核查操作！");
        press("确定");
        await("请确认最低配员是否正确");
        // Choosing to update the certificate first leaves the check screen for
        // NewUpdateSecurityCertActivity.
        press("否,更新证书");
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewUpdateSecurityCertActivity.class.getName(), update.getComponent().getClassName());

        // leaving the certificate screen brings the confirmation back, for the same one person
        NewUpdateSecurityCertActivity certificate = Robolectric.buildActivity(NewUpdateSecurityCertActivity.class, update).setup().get();
        certificate.findViewById(R.id.btn_back).performClick();
        // The one-slot array lets the wait's lambda hand out the dialog it found. shownIn is used
        // because the check screen, not the certificate screen built later, owns the dialog.
        Dialog[] again = {null};
        TestServer.await(() -> (again[0] = shownIn(activity, "请确认最低配员是否正确")) != null);
        assertEquals("/1", text(activity, R.id.tv_need_checked));
        find(again[0].getWindow().getDecorView(), Button.class, "是").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(showing("请输入超出核查范围的原因")); // within range
        // The position wait must not be left showing once the distance has been checked.
        assertFalse(showing("正在获取当前位置，请稍后"));

        // once more after the distance was checked: the position wait still closes
        Robolectric.buildActivity(NewUpdateSecurityCertActivity.class, update).setup().get().findViewById(R.id.btn_back).performClick();
        TestServer.await(() -> (again[0] = shownIn(activity, "请确认最低配员是否正确")) != null);
        find(again[0].getWindow().getDecorView(), Button.class, "是").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(showing("正在获取当前位置，请稍后"));
    }

    @Test
    public void noOwnPositionOrNoTaskPositionChecksNoDistance() throws Exception {
        confirmedTask(); // the device's position never came
        assertFalse(showing("请输入超出核查范围的原因"));
        assertFalse(showing("正在获取当前位置，请稍后"));

        // A second server is started from a copy of the seed whose task position is blank, so even
        // a device 10 km off is not asked for a reason.
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json"))
                .replace("\"longitude\": \"118.7969\", \"latitude\": \"32.0603\"", "\"longitude\": \"\", \"latitude\": \"\""));
        server = TestServer.start(seed);
        Files.delete(seed);
        at("118.9000", "32.0603");
        confirmedTask();
        assertFalse(showing("请输入超出核查范围的原因"));
        assertFalse(showing("正在获取当前位置，请稍后"));
    }

    @Test
    public void removedPersonIsNotSubmittedAndPassShows() throws Exception {
        at("118.7969", "32.0603");
        savedList(TASK, LISI + "王五:110101199003071234;");
        NewCheckActivity activity = confirmedTask();
        // Two saved entries load as two checked people.
        assertEquals("2", text(activity, R.id.tv_all_checked));

        // A long press on the second row (index 1) offers to delete it; confirming brings the
        // count and the list down to one.
        row(activity, 1).performLongClick();
        await("要删除该人员的核查记录吗？");
        press("确定");
        assertEquals("1", text(activity, R.id.tv_all_checked));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_view)).getAdapter().getItemCount());

        activity.findViewById(R.id.submit).performClick();
        await("核查通过");
        JSONObject done = task(TASK);
        // verificationresult "0" is the pass, and czsxrs "1/1" records one person found of the one
        // needed, so the removed entry was not sent.
        assertEquals("0", done.getString("verificationresult"));
        assertEquals("1/1", done.getString("czsxrs"));
        press("确定");
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortfallShowsWhatIsMissing() {
        at("118.7969", "32.0603");
        savedList(TASK, "王五:110101199003071234;");
        NewCheckActivity activity = confirmedTask();
        activity.findViewById(R.id.submit).performClick();
        await("核查未通过");
        // Within range, the failure lists only the shortfall: one needed, none passed, one
        // missing.
        assertTrue(texts(latest()).contains("三类船长需要1人，核查通过0人，缺少1人;"));
        assertFalse(texts(latest()).contains("超出核查范围"));
    }

    @Test
    public void emptyListIsRefusedAndFewerThanNeededAsksFirst() throws Exception {
        at("118.7969", "32.0603");
        // With no saved list, submit is refused on the screen and the task keeps taskstatus "1".
        NewCheckActivity empty = confirmedTask();
        empty.findViewById(R.id.submit).performClick();
        assertTrue(texts(latest()).contains("请先进行人员核查再进行提交!"));
        press("确定");
        assertEquals("1", task(TASK).getString("taskstatus"));

        // A second task needs two captains while only one is saved, so submit first asks whether
        // to go on with one person unchecked; cancelling leaves the task open.
        String taskId = selfInitiatedTask("2");
        savedList(taskId, LISI);
        NewCheckActivity fewer = open(taskId, null);
        await("三类船长需要2位"); // self-initiated: no safety notice
        press("是");
        fewer.findViewById(R.id.submit).performClick();
        assertTrue(texts(latest()).contains("还有1人未进行核查，是否提交？"));
        press("取消");
        assertEquals("1", task(taskId).getString("taskstatus"));

        // Back also offers to submit: after 是, the same question appears, and 确定 submits, which
        // fails for the one missing captain.
        fewer.findViewById(R.id.btn_back).performClick();
        press("是");
        assertTrue(texts(latest()).contains("还有1人未进行核查，是否提交？"));
        press("确定");
        await("核查未通过");
        assertTrue(texts(latest()).contains("三类船长需要2人，核查通过1人，缺少1人;"));
    }

    @Test
    public void refusedSubmissionShowsServerMessageAndFailedOneKeepsTheList() throws Exception {
        at("118.7969", "32.0603");
        savedList(TASK, LISI);
        NewCheckActivity first = confirmedTask();
        // Two screens are open for the same task, and the server then completes it, so the first
        // submit is refused as a repeat and returns to the main screen.
        NewCheckActivity second = confirmedTask();
        completeOnServer(TASK);

        first.findViewById(R.id.submit).performClick();
        await("该任务已完成核查，请勿重复提交");
        press("确定");
        assertEquals(NewMainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // With the server stopped, the second submit times out; the screen stays open and its
        // checked count is still 1.
        server.stop();
        second.findViewById(R.id.submit).performClick();
        await("网络连接超时");
        press("确定");
        assertFalse(second.isFinishing());
        assertEquals("1", text(second, R.id.tv_all_checked));
    }

    // ---- helpers (also used by the face liveness and photo check tests) ----

    private static final List<ActivityController<NewCheckActivity>> OPENED = new ArrayList<>();

    /** The check screen as the task card (taskId) or a push (taskId and its message as shipName) opens it. */
    public static NewCheckActivity open(String taskId, String pushMessage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCheckActivity.class).putExtra("taskId", taskId);
        if (pushMessage != null) {
            intent.putExtra("shipName", pushMessage);
        }
        // Kept so that closeAll can destroy each screen; open returns the activity of the
        // controller just added.
        OPENED.add(Robolectric.buildActivity(NewCheckActivity.class, intent).setup());
        return OPENED.get(OPENED.size() - 1).get();
    }

    /** Destroys the check screens opened, so that none stays subscribed to the app's events. */
    public static void closeAll() {
        for (ActivityController<NewCheckActivity> controller : OPENED) {
            // Each screen is paused, stopped and then destroyed, in lifecycle order.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The seed task opened, its safety notice and crew confirmed (within range when so placed). */
    public static NewCheckActivity confirmedTask() {
        NewCheckActivity activity = open(TASK, null);
        await("请在确保安全航行的前提下实施核查操作！");
        press("确定");
        await("请确认最低配员是否正确");
        press("是");
        return activity;
    }

    /** A self-initiated task (taskSend, as the main screen sends it) needing this many 三类船长. */
    static String selfInitiatedTask(String captains) throws Exception {
        // Returns the new task's id, which the reply carries in its msg field; the ship name
        // matches the logged-in ship.
        SecurityCertInfo info = new SecurityCertInfo();
        info.setShipname("测试轮");
        info.setCzsxrs(captains);
        info.setCzzslb("3");
        info.setReadyforsend("1");
        return new JSONObject(ask(sub -> CheckSubscribe.initiativeCheck2(info, sub))).getString("msg");
    }

    static void completeOnServer(String taskId) {
        // Submits one check holding LISI's ID so that the task counts as done on the server; the
        // reply is awaited but not read.
        CheckBean check = new CheckBean();
        check.setTaskid(taskId);
        check.getIdnumberlist().add("320102198001011238");
        ask(sub -> CheckSubscribe.submitCheckNew(check, sub));
    }

    /** The device's own position, as the task list stores it. */
    public static void at(String longitude, String latitude) {
        // commit writes synchronously, so the values are in place before the next screen reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE).edit()
                .putString("longitude", longitude).putString("latitude", latitude).commit();
    }

    /** People already checked for a task, as the check screen saves them on leaving. */
    public static void savedList(String taskId, String people) {
        // Stored under the task id, in the same "name:ID;" form as LISI.
        RuntimeEnvironment.getApplication().getSharedPreferences("newCheckInfo", Context.MODE_PRIVATE).edit()
                .putString(taskId, people).commit();
    }

    public static JSONObject task(String taskId) throws Exception {
        TaskBean bean = new TaskBean();
        bean.setTaskID(taskId);
        // Returns the first entry of the reply's data array; if that array is empty,
        // getJSONObject(0) throws.
        return new JSONObject(ask(sub -> CheckSubscribe.getTaskDetails(bean, sub))).getJSONArray("data").getJSONObject(0);
    }

    /**
     * Passes the request a subscriber whose callbacks put the reply in a one-slot array, then
     * waits until it is set. A failure comes back as "fault: " followed by its message, and null
     * is returned if the wait ends with no reply.
     */
    public static String ask(Consumer<OnSuccessAndFaultSub> request) {
        String[] reply = {null};
        request.accept(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFault(String errorMsg) {
                reply[0] = "fault: " + errorMsg;
            }
        }));
        TestServer.await(() -> reply[0] != null);
        return reply[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // The fixed 1000 by 2000 measure and layout make the RecyclerView bind its rows; without
        // them findViewHolderForAdapterPosition has no holder to return.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout);
    }

    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The showing dialog of this activity with this text, or null. */
    static Dialog shownIn(Activity activity, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not
            // a wrapper, because a dialog's context can be a themed wrapper around its activity.
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity && d.isShowing() && texts(d).contains(text)) {
                return d;
            }
        }
        return null;
    }

    static boolean showing(String text) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && texts(d).contains(text));
    }

    /** Waits for replies until the dialog on top shows this text. */
    public static void await(String text) {
        TestServer.await(() -> latest() != null && latest().isShowing() && texts(latest()).contains(text));
        // The assertion repeats the wait's condition, so a wait that ended without a match fails
        // with the text of the dialog on top.
        assertTrue("no dialog with " + text + (latest() == null ? "" : " but " + texts(latest())),
                latest() != null && latest().isShowing() && texts(latest()).contains(text));
    }

    /** Presses the button with this label in the dialog on top. */
    public static void press(String label) {
        // Finds the button by its label in the top dialog's view tree, through TestViews.find.
        Button button = find(latest().getWindow().getDecorView(), Button.class, label);
        assertTrue("no button " + label + " in " + texts(latest()), button != null);
        button.performClick();
        // Idling after the click lets the dialogs and callbacks the click posted run before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    public static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Walks the view tree depth first and adds each TextView's text followed by a newline. Button
     * is a TextView, so button labels such as "否,更新证书" are included too.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

}
