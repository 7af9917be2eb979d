/*
 * Robolectric tests that drive the photo check screen against a stub server that is started fresh
 * for each test, with a login, a device position and one registered face prepared in setUp.
 * confirmedTask opens the screen with the seed task's id and clears its safety notice and crew
 * dialogs. photograph then plays the device's part: it fills the pending capture request's output
 * URI, returns the camera result, runs the crop screen on the crop request and hands the crop
 * result back. Before each photograph call, the test must click the photo button, because
 * photograph consumes the next started activity for result and expects it to be the camera.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.NewCheckActivityTest.LISI;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.TASK;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.at;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.await;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.latest;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.press;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.savedList;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.showing;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.task;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.text;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.texts;
import static com.draririx.facerecognition.baiduFace.FaceLivenessExpActivityTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.application.MyApplication;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The photo check screen: camera photo, crop, search, add, submit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCheckAndroid10ActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test sees the seed data unchanged.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.loggedIn("");
        // Device position is given as longitude then latitude strings; the third test blanks both
        // to simulate a missing fix.
        at("118.7969", "32.0603");
        // Registers the face of image person 1, which probe.jpg also shows, so the face search can
        // find this crew member.
        register("320102198001011238", "李四", face("lisi.jpg", 1), true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void photographedCrewMemberIsFoundAddedAndTheCheckPasses() throws Exception {
        NewCheckAndroid10Activity activity = confirmedTask();

        // The click starts the camera request that photograph reads from the shadow activity.
        activity.findViewById(R.id.img_photo_all).performClick();
        photograph(activity, face("probe.jpg", 1));
        // The search reply dialog shows the matched name and ID number.
        await("姓名：李四\n身份证：320102198001011238");
        press("继续核查");
        // tv_all_checked counts the people added so far, so one added member reads "1".
        assertEquals("1", text(activity, R.id.tv_all_checked));
        // the camera opens again for the next person
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity.findViewById(R.id.submit).performClick();
        await("核查通过");
        // After a passing submit, the server's copy of the task holds verificationresult "0".
        assertEquals("0", task(TASK).getString("verificationresult"));
        press("确定");
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyListUnknownFaceAndCheckedPersonAddNobody() throws Exception {
        NewCheckAndroid10Activity activity = confirmedTask();
        // Submitting with nobody checked only raises a warning dialog.
        activity.findViewById(R.id.submit).performClick();
        assertTrue(texts(latest()).contains("请先进行人员核查再进行提交!"));
        press("确定");

        activity.findViewById(R.id.img_photo_all).performClick();
        // Image person 2 was never registered, so the search reply says the person does not exist.
        photograph(activity, face("stranger.jpg", 2));
        await("该人员不存在");
        press("取消");
        // Cancelling the not-found dialog adds nobody, so the count stays at "0".
        assertEquals("0", text(activity, R.id.tv_all_checked));

        // Stores the member as already checked for the task, and the newly opened screen loads
        // that saved list.
        savedList(TASK, LISI);
        NewCheckAndroid10Activity again = confirmedTask();
        again.findViewById(R.id.img_photo_all).performClick();
        photograph(again, face("probe.jpg", 1));
        await("李四已核查，请核查其他船员");
        // peopleBeanList is static and still holds exactly the saved member, so the repeated face
        // was not added a second time.
        assertEquals(1, NewCheckAndroid10Activity.peopleBeanList.size());
    }

    @Test
    public void noOwnPositionChecksNoDistanceAndARefusedTaskIsShown() throws Exception {
        at("", ""); // the device's position never came
        confirmedTask();
        // Without a position, the screen asks neither for an out-of-range reason nor to wait for
        // the location.
        assertFalse(showing("请输入超出核查范围的原因"));
        assertFalse(showing("正在获取当前位置，请稍后"));

        // a server that refuses the task's details, with its message as data
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A declared length of 0 makes the JDK server stream the body. Closing the GZIP stream
        // writes its trailer and closes the response body, which ends the exchange.
        refusing.createContext("/", x -> {
            x.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(x.getResponseBody())) {
                out.write("{\"code\":200,\"success\":false,\"msg\":\"任务查询失败\",\"data\":\"任务查询失败\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        refusing.start();
        // Port 0 at creation lets the system choose a free port, and the app's requests are
        // pointed at that port.
        MyApplication.pointAtServer("http://127.0.0.1:" + refusing.getAddress().getPort());
        NewCheckAndroid10Activity activity = open();
        await("任务查询失败");
        press("确定");
        assertEquals(NewMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        refusing.stop(0);
    }

    static NewCheckAndroid10Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCheckAndroid10Activity.class).putExtra("taskId", TASK);
        // setup() runs create, start and resume, so the screen's first task request is already
        // sent on return.
        return Robolectric.buildActivity(NewCheckAndroid10Activity.class, intent).setup().get();
    }

    /** The screen started with the seed task's id, its safety notice and crew confirmed. */
    static NewCheckAndroid10Activity confirmedTask() {
        NewCheckAndroid10Activity activity = open();
        // The safety notice comes first and must be dismissed before the crew question appears.
        await("请在确保安全航行的前提下实施核查操作！");
        press("确定");
        // The crew question lists the positions the task requires, and answering "是" confirms
        // them.
        assertTrue(texts(latest()).contains("三类船长需要1位"));
        press("是");
        return activity;
    }

    /**
     * Wraps the checked IOException so the helper can be called without a throws clause, and a
     * missing image fails the test.
     */
    static File face(String name, int person) {
        try {
            return TestImages.face(name, person);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's part: the camera writes the picture where it was asked to, then the crop screen runs. */
    static void photograph(Activity activity, File picture) throws Exception {
        // Takes the request the photo click started, so it must be called once per click.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen reads the picture from this URI rather than from result data, which is why
        // the result intent below is null.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Files.copy(picture.toPath(), out);
        }
        // A RESULT_OK from the camera makes the screen start the crop request read next.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Runs the real crop activity on the screen's crop request, then returns its recorded
        // result code and intent to the screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
