/*
 * Runs SingleImageAndroid10Activity, which adds a crew member from an ID card scan and a face
 * photo, under Robolectric with the OCR camera and crop screens run by hand. scanCard sets the
 * "facerecognition.camera" property to a picture, builds CameraActivity from the Intent the screen
 * started and feeds its result back. takeFace writes the photo to the capture Uri and passes
 * UCropActivity's result back in the same way. A flow runs scan, then the face menu, then a
 * SmileDialog that confirms the recognised data, then a second SmileDialog with the server's
 * answer. UpdateBaseInfoActivityTest reuses the static helpers, and tearDown clears the camera
 * property.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.draririx.facerecognition.TestViews.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.draririx.facerecognition.Fragment.PeopleFragmentTest;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.rosefinches.smiledialog.SmileDialog;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The stand-in server compares faces by plain whole-picture similarity, so the face photo that
 * matches an ID card is a photo of that card picture; TestImages.face is a different face.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleImageAndroid10ActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.loggedIn("");
        TestServer.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test's scan cannot pick up this test's card picture.
        System.clearProperty("facerecognition.camera");
    }

    /**
     * Renders a card.png image with the five text lines a card scan reads: name, gender and
     * ethnicity, birth, address and ID number; a picture with only two of these is refused in
     * cardWithTooFewFieldsIsRefused.
     */
    static File card(String name, String id, String address) throws Exception {
        return TestImages.text("card.png", "姓名 " + name, "性别 男  民族 汉", "出生 1980年1月1日",
                "住址 " + address, "公民身份号码 " + id);
    }

    /** Waits for replies and OCR runs (tesseract may be slow on a busy machine). */
    static void waitFor(BooleanSupplier condition) {
        // Runs at most four rounds of TestServer.await and stops as soon as the condition holds;
        // it returns quietly if the condition never holds, so callers assert on their own
        // afterwards.
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) {
            TestServer.await(condition);
        }
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when there is no dialog or the latest one is closed, so a contains
        // check fails instead of throwing.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Waits for a SmileDialog (the screens' result and error dialogs) and gives its texts. */
    static String awaitSmileDialog() {
        // Both checks are needed because getLatestDialog still returns a dialog after it is
        // dismissed; the isShowing check keeps an earlier, closed SmileDialog from counting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmileDialog && ShadowDialog.getLatestDialog().isShowing());
        return dialogText();
    }

    /** The OCR camera screen (stand-in) takes the card picture, then OCR runs. */
    static void scanCard(Activity activity, File picture) {
        // The property names the picture that the camera screen hands back as the photographed
        // card.
        System.setProperty("facerecognition.camera", picture.getAbsolutePath());
        activity.findViewById(R.id.bt_choose_local_image).performClick();
        // Robolectric records the started activity without running it, so the test builds
        // CameraActivity itself and passes its result code and Intent back through receiveResult,
        // which reaches the screen's onActivityResult.
        ShadowActivity.IntentForResult start = shadowOf(activity).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start.intent).setup().get();
        shadowOf(activity).receiveResult(start.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** The device camera writes the photo to the file the app named, then the crop screen runs. */
    static void takeFace(Activity activity, File photo) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // EXTRA_OUTPUT holds the Uri the screen chose for the photo; copying the file there and
        // then answering RESULT_OK with no data Intent matches what a device camera does.
        try (OutputStream out = activity.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(photo.toPath(), out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The capture result makes the screen start the crop screen, whose result is passed back
        // the same way.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static SingleImageAndroid10Activity scanned(SingleImageAndroid10Activity add, File card) {
        scanCard(add, card);
        // Submit becomes visible only after OCR has accepted the card, which may take several
        // await rounds.
        waitFor(() -> add.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        return add;
    }

    /** 拍摄照片 from the face menu, then the photo. */
    private static void photograph(SingleImageAndroid10Activity add, File photo) throws Exception {
        add.findViewById(R.id.submit).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs an item view, so the adapter builds the view for position 0, the
        // 拍摄照片 entry.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        takeFace(add, photo);
    }

    private static SingleImageAndroid10Activity open() {
        return Robolectric.buildActivity(SingleImageAndroid10Activity.class).setup().get();
    }

    @Test
    public void unknownPersonIsRegisteredFromCardAndFacePhotoAndJoinsCrewList() throws Exception {
        View crew = PeopleFragmentTest.openCrewTab();
        // The add button on the crew tab starts this screen; its Intent is taken from the
        // application shadow.
        crew.findViewById(R.id.addPerson).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SingleImageAndroid10Activity add = Robolectric.buildActivity(SingleImageAndroid10Activity.class, start).setup().get();
        File card = card("张三", "320102199001011232", "江苏省南京市玄武区北京东路2号");

        scanned(add, card);
        // After an accepted scan, the scan button's label changes to 更换身份证正面.
        assertEquals("更换身份证正面", ((TextView) add.findViewById(R.id.bt_choose_local_image)).getText().toString());
        // The card picture itself is used as the face photo, so the server finds the face matching
        // the card.
        photograph(add, card);
        // The first SmileDialog shows the recognised name and ID for confirmation, and 确定 sends
        // them; the second reports the server's answer.
        assertTrue(awaitSmileDialog().contains("姓名：张三\n身份证：320102199001011232"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(awaitSmileDialog().contains("添加成功"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        // Acknowledging the success dialog finishes the screen.
        assertTrue(add.isFinishing());
        // the posted PeopleBean reloads the crew list
        waitFor(() -> ((RecyclerView) crew.findViewById(R.id.recycle_view)).getAdapter().getItemCount() == 2);
        View row = PeopleFragmentTest.row(crew, 1);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_people_name)).getText().toString());
        // The new row shows no warning, while the bound member in the next test, whose seed
        // address is empty, does.
        assertEquals(View.GONE, row.findViewById(R.id.warn_text).getVisibility());
    }

    @Test
    public void knownFaceWithSameIdNumberIsBoundToShipWithoutRegistering() throws Exception {
        // The default server is stopped so that a new one can start from this test's seed, in
        // which 王五 has an empty shipname and a face picture.
        server.stop();
        File card = card("王五", "32010219850505432X", "江苏省南京市秦淮区中华路9号");
        // The seed is written next to the card picture, which its facepic field names only by file
        // name.
        File seed = new File(card.getParentFile(), "seed.json");
        Files.write(seed.toPath(), ("{\"accounts\":[{\"username\":\"ship01\",\"password\":\"123456\",\"shipname\":\"测试轮\"}],"
                + "\"ships\":[{\"shipname\":\"测试轮\",\"configstatus\":\"1\",\"checkstatus\":\"0\"}],"
                + "\"crew\":[{\"name\":\"王五\",\"idnumber\":\"32010219850505432X\",\"mz\":\"汉\",\"address\":\"\","
                + "\"shipname\":\"\",\"facepic\":\"card.png\"}]}").getBytes(StandardCharsets.UTF_8));
        server = TestServer.start(seed.toPath());

        // Card and face are the same picture, so the server finds the known face with the same ID
        // number.
        SingleImageAndroid10Activity add = scanned(open(), card);
        photograph(add, card);
        awaitSmileDialog();
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(awaitSmileDialog().contains("添加成功"));

        // bound to the ship; a new registration would have filled the address from the card
        View row = PeopleFragmentTest.row(PeopleFragmentTest.openCrewTab(), 0);
        assertEquals("王五", ((TextView) row.findViewById(R.id.tv_people_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.warn_text).getVisibility());
    }

    @Test
    public void failedBindIsShown() throws Exception {
        server.stop();
        File card = card("王五", "32010219850505432X", "江苏省南京市秦淮区中华路9号");
        File seed = new File(card.getParentFile(), "seed.json");
        // This seed has no accounts or ships.
        Files.write(seed.toPath(), "{\"crew\":[{\"name\":\"王五\",\"idnumber\":\"32010219850505432X\",\"facepic\":\"card.png\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        server = TestServer.start(seed.toPath());

        SingleImageAndroid10Activity add = scanned(open(), card);
        photograph(add, card);
        awaitSmileDialog();
        // the session's ship is not on the server, so the bind answers success=false
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(awaitSmileDialog().contains("绑定失败"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        // The same screen can try again after the refused bind.
        photograph(add, card);
        awaitSmileDialog();
        // The server stops while the confirmation waits, so the request sent by 确定 gets no answer
        // and the screen reports 网络连接超时.
        server.stop();
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(awaitSmileDialog().contains("网络连接超时"));
    }

    @Test
    public void backSideOrRefusedFrontScanDoesNotStandInForTheAcceptedCard() throws Exception {
        File card = card("张三", "320102199001011232", "江苏省南京市玄武区北京东路2号");
        SingleImageAndroid10Activity add = scanned(open(), card);
        // the back side photographed after the front: the face is still compared with the front
        System.setProperty("facerecognition.camera", TestImages.face("back.jpg", 1).getAbsolutePath());
        // The handler is called directly with a null view instead of through a button click.
        add.chooseLocalImageBack(null);
        ShadowActivity.IntentForResult start = shadowOf(add).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start.intent).setup().get();
        shadowOf(add).receiveResult(start.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        photograph(add, card);
        assertTrue(awaitSmileDialog().contains("姓名：张三"));
        // 取消 closes the confirmation without sending, and the screen stays open for the next scan.
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "取消");

        // a second front without a name is refused and takes the submit away
        scanCard(add, TestImages.text("noname.png", "性别 男  民族 汉", "出生 1980年1月1日",
                "住址 江苏省南京市玄武区北京东路2号", "公民身份号码 320102199001011232", "签发机关 南京市公安局"));
        assertTrue(awaitSmileDialog().contains("身份证识别出错，请重新添加"));
        // The refused scan hides submit even though an accepted card was scanned before it.
        assertEquals(View.GONE, add.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void registeredIdNumberWithUnknownFaceIsSavedAsUpdate() throws Exception {
        // The server already holds this ID number, so the new registration is refused as a
        // duplicate.
        File card = card("李四", "320102198001011238", "江苏省南京市鼓楼区中山路1号");
        SingleImageAndroid10Activity add = scanned(open(), card);
        photograph(add, card);
        awaitSmileDialog();
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        // crewInfoSubmit answers 重复录入, so the same data goes to crewInfoUpdate
        assertTrue(awaitSmileDialog().contains("添加成功"));
    }

    @Test
    public void cardWithTooFewFieldsIsRefused() throws Exception {
        SingleImageAndroid10Activity add = open();
        // A picture with only the name and ID lines does not give enough fields to accept.
        scanCard(add, TestImages.text("card.png", "姓名 张三", "公民身份号码 320102199001011232"));

        assertTrue(awaitSmileDialog().contains("身份证识别出错，请重新添加"));
        assertEquals(View.GONE, add.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void faceThatDiffersFromCardOrHoldsNoFaceIsRefused() throws Exception {
        SingleImageAndroid10Activity add = scanned(open(), card("张三", "320102199001011232", "江苏省南京市玄武区北京东路2号"));
        // TestImages.face draws a face that differs from the card picture, so the comparison
        // reports 匹配度不足.
        photograph(add, TestImages.face("face.jpg", 1));
        assertTrue(awaitSmileDialog().contains("匹配度不足"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        File blank = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.jpg");
        // A uniform grey 300 by 300 bitmap, saved as a JPEG at quality 90, holds no face for
        // detection to find.
        Bitmap grey = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            grey.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photograph(add, blank);
        assertTrue(awaitSmileDialog().contains("拍摄的图像中没有人脸!"));
    }
}
