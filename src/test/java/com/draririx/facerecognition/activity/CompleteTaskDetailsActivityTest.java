/*
 * Tests for the finished-task result screen. Tasks are created and checked by posting to the test
 * server, then the screen is opened by tapping the main screen's task list or directly with a
 * taskId extra. Its status, icon and content are compared with lines rebuilt from the server's own
 * replies. await advances the main looper a frame at a time, so the lists lay out while being
 * polled.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A finished task's result, opened from the task list as its rows open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-mdpi")
public class CompleteTaskDetailsActivityTest {

    /** The seed's old open task, which asks for the ship's position (check radius 1000 m). */
    private static final String OLD_TASK = "RW20240501090000001";
    /**
     * The ID number that the checks report as qualified.
     */
    private static final String LI_SI = "320102198001011238";

    private StubServer server;
    /**
     * Built only by the list test; tearDown destroys it when set.
     */
    private ActivityController<NewMainActivity> main;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
        TestServer.grantPermissions();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void passedAndFailedTasksOpenedFromTheListShowTheirLines() throws Exception {
        // sendTask returns the new task's id.
        String passed = sendTask("401");
        // A check with no reason and no position.
        check(passed, LI_SI, "");
        // nobody qualified, checked about 9.4 km east of the check place, with a reason
        check(OLD_TASK, "110101199001011237", "锚地待泊", "118.8969", "32.0603");

        main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // Waits until the main screen has made its first request.
        TestServer.await(() -> NewMainActivity.firstRequest);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the list's first poll
        View list = main.get().findViewById(R.id.recycle_view);
        await(() -> list.findViewById(R.id.cardView) != null);

        CompleteTaskDetailsActivity result = open(list);
        await(() -> "核查通过".equals(text(result, R.id.statue)));
        assertEquals(header(passed) + "三类船长需要1位，核查通过1位；\n", text(result, R.id.content));
        assertEquals(R.drawable.success, icon(result));

        // Switches the list to failed tasks; a frame lets it lay out the new rows.
        main.get().findViewById(R.id.switch_unpass).performClick();
        frame();
        CompleteTaskDetailsActivity failed = open(list);
        await(() -> text(failed, R.id.content).contains("距离"));
        assertEquals("核查未通过", text(failed, R.id.statue));
        assertEquals(R.drawable.check_app_warning, icon(failed));
        // the post lines from the task, then the server's shortfall lines about the distance
        String distance = "";
        // The task's detail lines from the server; only those about the distance are kept, each
        // ending with a newline.
        JSONArray lines = TestServer.post(server, "queryshiptaskdetail", "{\"taskid\":\"" + OLD_TASK + "\"}").getJSONArray("data");
        for (int i = 0; i < lines.length(); i++) {
            distance += lines.getString(i).contains("距离") ? lines.getString(i) + "\n" : "";
        }
        assertTrue(distance.contains("超出核查范围1000米，原因：锚地待泊"));
        // The header, the post line from the task, then the distance lines.
        assertEquals(header(OLD_TASK) + "三类船长需要1人，核查通过0人，缺少1人；\n" + distance, text(failed, R.id.content));
    }

    @Test
    public void failedTaskShowsMetPostsAndMissingSpecialTraining() throws Exception {
        // a passenger ship (405) needs special training for each post: the captain has none
        String task = sendTask("405");
        check(task, LI_SI, "");
        CompleteTaskDetailsActivity result = start(task);
        await(() -> text(result, R.id.content).contains("特殊培训"));
        // The mix of ASCII and full-width punctuation is exactly what the screen shows.
        assertEquals(header(task) + "三类船长需要1人，核查通过1人;\n" + "特殊培训证书需要1本，核查通过0本,缺少1本；\n",
                text(result, R.id.content));
    }

    @Test
    public void unknownTaskClosesTheScreen() {
        // An id the server has no task for.
        CompleteTaskDetailsActivity result = start("RW00000000000000000");
        TestServer.await(result::isFinishing);
        assertTrue(result.isFinishing());
    }

    // ---- screens ----

    /** Taps the list's first row and starts the screen it asks for. */
    private CompleteTaskDetailsActivity open(View list) {
        list.findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The row must start the result screen, which is then built from its intent.
        assertEquals(CompleteTaskDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CompleteTaskDetailsActivity.class, intent).setup().get();
    }

    /** Started with the extra the task list's rows put. */
    private static CompleteTaskDetailsActivity start(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteTaskDetailsActivity.class)
                .putExtra("taskId", taskId);
        return Robolectric.buildActivity(CompleteTaskDetailsActivity.class, intent).setup().get();
    }

    private static String text(CompleteTaskDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(CompleteTaskDetailsActivity activity) {
        // The resource id the image's drawable was loaded from, compared with R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    private String header(String taskId) throws Exception {
        // The first task in the reply's data gives the send and completion times.
        JSONObject task = TestServer.post(server, "taskDetailInfo", "{\"taskid\":\"" + taskId + "\"}").getJSONArray("data").getJSONObject(0);
        return "任务编号:" + taskId + "\n任务发起时间:" + task.getString("sendtime") + "\n任务完成时间:"
                + task.getString("completetime") + "\n";
    }

    private static void await(java.util.function.BooleanSupplier condition) {
        TestServer.await(() -> {
            // One frame before each check, so rows appear between polls.
            frame();
            return condition.getAsBoolean();
        });
    }

    /** One frame, so lists lay out their rows. */
    private static void frame() {
        // About one frame at 60 Hz.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    // ---- the server's side: tasks sent and checked as the authority's and the check screen's requests do ----

    private String sendTask(String shipType) throws Exception {
        // The server returns the new task's id in "msg".
        return TestServer.post(server, "taskSend", "{\"shipname\":\"测试轮\",\"cbzldm\":\"" + shipType + "\"}").getString("msg");
    }

    private void check(String taskId, String idNumber, String reason, String... lonLat) throws Exception {
        // The position is added only when given; "118.8969", "32.0603" add
        // ,"longitude":"118.8969","latitude":"32.0603" to the JSON.
        String position = lonLat.length == 0 ? "" : ",\"longitude\":\"" + lonLat[0] + "\",\"latitude\":\"" + lonLat[1] + "\"";
        // Checks a single ID number with this out-of-range reason.
        TestServer.post(server, "taskCheck/ship/taskcheckbysystem", "{\"taskid\":\"" + taskId + "\",\"idnumberlist\":[\"" + idNumber
                + "\"],\"distanceoutreason\":\"" + reason + "\"" + position + "}");
    }
}
