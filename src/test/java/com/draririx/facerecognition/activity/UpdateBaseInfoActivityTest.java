/*
 * Tests UpdateBaseInfoActivity, opened from the update_baseInfo button of PeopleDetailsActivity,
 * which replaces a crew member's base data with a freshly scanned ID card and face photo. setUp
 * copies the repository seed with 李四's address removed, so the details screen shows the address as
 * missing. The scan and face helpers come from SingleImageAndroid10ActivityTest. The tests check
 * that a card is accepted only when it belongs to the opened person, that submit appears only once
 * both card and face are present, and that a confirmed update makes the details screen reload.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.awaitSmileDialog;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.card;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.scanCard;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.takeFace;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.Fragment.PeopleFragmentTest;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.model.MergePeopleBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateBaseInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the seed's 李四 without an address, so the details screen asks to complete it
        File seed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.json");
        // String.replace removes every occurrence of that address text from the seed; the relative
        // path is resolved against the working directory of the test run.
        Files.write(seed.toPath(), new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("江苏省南京市鼓楼区中山路1号", "").getBytes(StandardCharsets.UTF_8));
        server = TestServer.start(seed.toPath());
        TestServer.loggedIn("");
        TestServer.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("facerecognition.camera");
    }

    /** The details screen of 李四, opened with the extra the crew list puts. */
    private static PeopleDetailsActivity details() {
        // Carries the fields the crew list puts; the empty address is what makes the details
        // screen show its red placeholder.
        MergePeopleBean person = new MergePeopleBean();
        person.setName("李四");
        person.setIdNumber("320102198001011238");
        person.setAddress("");
        person.setMz("汉");
        PeopleDetailsActivity details = Robolectric.buildActivity(PeopleDetailsActivity.class,
                new Intent().putExtra("data", person)).setup().get();
        // The adapter is set only after getcrewinfo answers.
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.recycle_view)).getAdapter() != null);
        return details;
    }

    private static UpdateBaseInfoActivity update(PeopleDetailsActivity details) {
        // The update button starts the activity from the details screen, so its Intent is taken
        // from that activity's shadow.
        details.findViewById(R.id.update_baseInfo).performClick();
        Intent start = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateBaseInfoActivity.class, start).setup().get();
    }

    @Test
    public void ownCardAndFacePhotoUpdateBaseDataAndDetailsReload() throws Exception {
        PeopleDetailsActivity details = details();
        TextView address = details.findViewById(R.id.address_value);
        // The missing address shows as this placeholder in red until it is filled.
        assertEquals("空缺(点击更新基本信息进行完善)", address.getText().toString());
        assertEquals(Color.RED, address.getCurrentTextColor());
        UpdateBaseInfoActivity update = update(details);

        scanCard(update, card("李四", "320102198001011238", "江苏省南京市玄武区北京东路2号"));
        // iv_show receives the card picture only once the card has been accepted; submit stays
        // hidden until a face is added too.
        waitFor(() -> ((ImageView) update.findViewById(R.id.iv_show)).getDrawable() != null);
        assertEquals(View.GONE, update.findViewById(R.id.submit).getVisibility());
        update.findViewById(R.id.btn_add_face_img).performClick();
        // The face here differs from the card picture, and the update below still succeeds.
        takeFace(update, TestImages.face("face.jpg", 1));
        waitFor(() -> update.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        assertEquals("更换端正的人脸照", ((TextView) update.findViewById(R.id.btn_add_face_img)).getText().toString());

        update.findViewById(R.id.submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        // The confirmation lists the name and the 户籍 address as read from the scanned card.
        assertTrue(shown.contains("姓名：李四") && shown.contains("户籍：江苏省南京市玄武区北京东路2号"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitSmileDialog().contains("信息更新成功"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        assertTrue(update.isFinishing());
        // The details screen reloads after the update, showing the new address in the regular
        // #333333 colour.
        waitFor(() -> "江苏省南京市玄武区北京东路2号".equals(address.getText().toString()));
        assertEquals("江苏省南京市玄武区北京东路2号", address.getText().toString());
        assertEquals(Color.parseColor("#333333"), address.getCurrentTextColor());
    }

    @Test
    public void anotherPersonsCardIsRefused() throws Exception {
        UpdateBaseInfoActivity update = update(details());

        scanCard(update, card("张三", "320102199001011232", "江苏省南京市玄武区北京东路2号"));
        assertTrue(awaitSmileDialog().contains("请使用对应船员身份证进行更新"));
        // A refused card leaves iv_show empty and keeps the original scan button label.
        assertNull(((ImageView) update.findViewById(R.id.iv_show)).getDrawable());
        assertEquals("拍摄身份证正面", ((TextView) update.findViewById(R.id.bt_choose_local_image)).getText().toString());
    }

    @Test
    public void laterCardOfAnotherPersonOrCancelledRetakeKeepsWhatWasAccepted() throws Exception {
        UpdateBaseInfoActivity update = update(details());
        scanCard(update, card("李四", "320102198001011238", "江苏省南京市玄武区北京东路2号"));
        waitFor(() -> ((ImageView) update.findViewById(R.id.iv_show)).getDrawable() != null);
        update.findViewById(R.id.btn_add_face_img).performClick();
        takeFace(update, TestImages.face("face.jpg", 1));
        waitFor(() -> update.findViewById(R.id.submit).getVisibility() == View.VISIBLE);

        // a retake whose camera is cancelled
        update.findViewById(R.id.btn_add_face_img).performClick();
        // The retake's camera answers RESULT_CANCELED, so the face photo taken earlier stays in
        // place.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The other person's card is refused, and the accepted card of 李四 stays.
        scanCard(update, card("张三", "320102199001011232", "江苏省南京市玄武区北京东路2号"));
        assertTrue(awaitSmileDialog().contains("请使用对应船员身份证进行更新"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        // Submit is still available, and the confirmation still names 李四, so neither the cancelled
        // retake nor the refused card replaced the accepted data.
        update.findViewById(R.id.submit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("姓名：李四"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(awaitSmileDialog().contains("信息更新成功"));
    }
}
