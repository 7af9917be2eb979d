/*
 * Tests the face liveness screen that the check screen's photo button opens. People are registered
 * on the local server first, and a system property picks the picture the camera returns. A
 * confirmed task supplies the check screen to start from. The liveness helper enables permissions
 * and the GPS provider, clicks the photo button and builds the activity that was started. Tests
 * then wait for dialogs by their text and answer them with the shared NewCheckActivityTest
 * helpers. tearDown clears the camera property, closes open screens and stops the server.
 */
package com.draririx.facerecognition.baiduFace;

import static com.draririx.facerecognition.activity.NewCheckActivityTest.LISI;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.TASK;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.ask;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.at;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.await;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.closeAll;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.confirmedTask;
import static com.draririx.facerecognition.TestViews.find;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.latest;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.press;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.row;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.savedList;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.activity.CertOCRActivity;
import com.draririx.facerecognition.activity.NewCheckActivity;
import com.draririx.facerecognition.activity.SingleImageAndroid10Activity;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A crew member recognised by face liveness, opened from the check screen's photo button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLivenessExpActivityTest {

    /**
     * ID numbers used both for registering and for the later certificate lookups.
     */
    static final String LISI_ID = "320102198001011238";
    static final String WANGWU_ID = "110101199003071234";

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
        // Fixes the device position before any check screen runs its distance check.
        at("118.7969", "32.0603");
    }

    @After
    public void tearDown() {
        // Cleared so each test chooses its own camera picture, or none, as the timeout test needs.
        System.clearProperty("facerecognition.camera");
        closeAll();
        server.stop();
    }

    @Test
    public void knownPersonIsConfirmedBoundShownWithCertificatesAndListed() throws Exception {
        register(LISI_ID, "李四", TestImages.face("lisi.jpg", 1), true);
        PeopleBean lisi = new PeopleBean();
        lisi.setIdNumber(LISI_ID);
        // Unbinding from the ship first means the ship name found in the certificate list
        // afterwards was written by this check.
        ask(sub -> CheckSubscribe.unBindShip(lisi, sub));
        // The picture the liveness screen captures; the dialog that follows shows it was matched
        // to the person registered above.
        camera(TestImages.face("probe.jpg", 1));
        NewCheckActivity check = confirmedTask();

        // after the distance check the button wants GPS on
        check.findViewById(R.id.img_photo_all).performClick();
        // GPS is still off at this point, because only liveness() enables the provider.
        assertTrue(texts(latest()).contains("请您先打开GPS定位服务再进行核查"));
        press("确定");
        FaceLivenessExpActivity liveness = liveness(check);

        // The search result must be confirmed before the check is recorded.
        await("识别的人员信息是否准确？");
        assertTrue(texts(latest()).contains("姓名：李四"));
        press("是");
        await("核查成功");
        // Success lists the person's certificates, and the server's certificate list now carries
        // the ship name.
        assertTrue(texts(latest()).contains("适任证书：\n三类船长;"));
        assertTrue(ask(sub -> CheckSubscribe.getCertList(lisi, sub)).contains("\"shipname\":\"测试轮\""));
        press("继续核查");
        // 继续核查 closes the liveness screen so the user is back on the check screen.
        assertTrue(liveness.isFinishing());

        // Resuming the check screen by hand is what makes it show the new count and the new row.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(check);
        assertEquals("1", ((TextView) check.findViewById(R.id.tv_all_checked)).getText().toString());
        assertEquals("李四", ((TextView) row(check, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void unknownOrAlreadyCheckedPersonIsNotAdded() throws Exception {
        register(LISI_ID, "李四", TestImages.face("lisi.jpg", 1), true);
        camera(TestImages.face("stranger.jpg", 2));
        // No one registered matches this face, so the screen offers to add a crew member.
        FaceLivenessExpActivity stranger = liveness(confirmedTask());
        await("该人员不存在，是否进行船员添加？");
        press("是");
        assertEquals(SingleImageAndroid10Activity.class.getName(),
                shadowOf(stranger).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stranger.isFinishing());

        // Puts the person into the task's saved checked list before the second scan.
        savedList(TASK, LISI);
        camera(TestImages.face("probe.jpg", 1));
        FaceLivenessExpActivity again = liveness(confirmedTask());
        await("李四已核查，请核查其他船员");
        press("确定");
        assertTrue(again.isFinishing());
        // The static list still holds one entry, so the repeat scan added nothing.
        assertEquals(1, NewCheckActivity.peopleBeanList.size());
    }

    @Test
    public void personWithoutCertificatesIsBoundAndOfferedToAddOne() throws Exception {
        // The ship name is blanked only while registering, so the person is stored without the
        // ship and without certificates. It is restored before the scan.
        String ship = MyApplication.shipName;
        MyApplication.shipName = ""; // entered ashore, not on the ship yet
        register(WANGWU_ID, "王五", TestImages.face("wangwu.jpg", 2), false);
        MyApplication.shipName = ship;
        camera(TestImages.face("probe.jpg", 2));
        FaceLivenessExpActivity liveness = liveness(confirmedTask());

        await("识别的人员信息是否准确？");
        press("是");
        await("王五暂无适任证书，是否添加?");
        PeopleBean wangwu = new PeopleBean();
        wangwu.setIdNumber(WANGWU_ID);
        // Confirming binds the person to the ship even when there is no certificate to show.
        assertTrue(ask(sub -> CheckSubscribe.getCertList(wangwu, sub)).contains("\"shipname\":\"测试轮\""));
        press("是");
        Intent add = shadowOf(liveness).getNextStartedActivity();
        // 是 opens the certificate OCR screen with the person's ID and name.
        assertEquals(CertOCRActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(WANGWU_ID, add.getStringExtra("idcardNubmer"));
        assertEquals("王五", add.getStringExtra("name"));
        assertTrue(liveness.isFinishing());
    }

    @Test
    public void timeoutOffersRetryAndSwitchingCameraOpensTheBackCamera() {
        FaceLivenessExpActivity timedOut = liveness(confirmedTask()); // no picture
        await("活体检测超时");
        // 重新识别 finishes this screen rather than restarting detection in place.
        press("重新识别");
        assertTrue(timedOut.isFinishing());

        FaceLivenessExpActivity front = liveness(confirmedTask());
        // The camera switch is found by its text and replaces this screen with the back-camera
        // one.
        find(front.getWindow().getDecorView(), TextView.class, "切换摄像头").performClick();
        assertEquals(FaceLivenessBackExpActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());
        assertTrue(front.isFinishing());
    }

    @Test
    public void searchThatCannotReachTheServerSaysSoAndCloses() throws Exception {
        camera(TestImages.face("probe.jpg", 1));
        NewCheckActivity check = confirmedTask();
        // The server stops after the task is confirmed but before the liveness screen searches.
        server.stop();
        FaceLivenessExpActivity liveness = liveness(check);
        // The screen closes on its own after the failed search, leaving a toast that begins with
        // 识别失败.
        TestServer.await(liveness::isFinishing);
        assertTrue(liveness.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("识别失败"));
    }

    /** The check screen's photo button with GPS on and location allowed, then the liveness screen it opens. */
    public static FaceLivenessExpActivity liveness(NewCheckActivity check) {
        Application app = RuntimeEnvironment.getApplication();
        // These are set on each call, which is why the known-person test's first tap, made before
        // calling this, still sees GPS off.
        TestServer.grantPermissions();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        check.findViewById(R.id.img_photo_all).performClick();
        // Robolectric only records the started intent, so the activity is built from it here.
        Intent started = shadowOf(check).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup().get();
    }

    public static void camera(File picture) {
        // The path lasts until tearDown clears the property or another call replaces it.
        System.setProperty("facerecognition.camera", picture.getPath());
    }

    /** Enters a person with a face photo as the crew screens do (crewInfoSubmit, or crewInfoUpdate when known). */
    public static void register(String id, String name, File face, boolean known) {
        PeopleBean p = new PeopleBean();
        p.setIdNumber(id);
        p.setName(name);
        p.setFacePicFile(face.getPath());
        // Both face fields point at the same file.
        p.setIdFacePicFile(face.getPath());
        p.setFaceinfo("");
        p.setIdcardvalidPeriod("2020.01.01-2040.01.01");
        p.setMz("汉");
        p.setAddress("江苏省南京市");
        p.setSfzqfjg("南京市公安局");
        // Only the outcome is checked: the reply must contain 成功.
        assertTrue(ask(sub -> ImageSubscribe.registerSubmit(known, p, RuntimeEnvironment.getApplication(), sub)).contains("成功"));
    }
}
