/*
 * Drives the update-basic-info screen with Robolectric against a local server. A helper opens the
 * screen with a plain intent, checks its title, scans an ID card picture and waits for the submit
 * button. Each test then submits, feeds a face picture and steps through the dialogs that follow.
 * It ends by reading the stored address back through the people details screen. setUp starts the
 * server, logs in and grants permissions before any activity is built. tearDown stops the server
 * and clears the camera system property.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.awaitSmileDialog;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.card;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.scanCard;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.takeFace;
import static com.draririx.facerecognition.activity.SingleImageAndroid10ActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.Fragment.PeopleFragmentTest;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.model.MergePeopleBean;

import java.io.File;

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

/**
 * The check screens start this one with a plain intent. The stand-in server compares faces by
 * whole-picture similarity, so the photo that matches a card is a photo of that card picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateBaseInfofromCheckActivityTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Server, login and permissions are all in place before any test builds an activity, so
        // the screen's first requests find them ready.
        server = TestServer.start();
        TestServer.loggedIn("");
        TestServer.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
        // The camera picture is chosen through this system property (see
        // FaceLivenessExpActivityTest.camera). Clearing it keeps one test's picture out of the
        // next.
        System.clearProperty("facerecognition.camera");
    }

    /**
     * Builds the screen, confirms by its title that the right layout opened, and scans the given
     * card. It returns only once submit is visible, so callers can click submit straight away.
     */
    private static UpdateBaseInfofromCheckActivity scanned(File card) {
        UpdateBaseInfofromCheckActivity update = Robolectric.buildActivity(UpdateBaseInfofromCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateBaseInfofromCheckActivity.class)).setup().get();
        assertEquals("更新基本信息", ((TextView) update.findViewById(R.id.title)).getText().toString());
        scanCard(update, card);
        // Submit becomes visible only after the scan step has run. Clicking earlier would exercise
        // a screen with no card data.
        waitFor(() -> update.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        return update;
    }

    @Test
    public void registeredMemberIsUpdatedAfterSubmitAnswersDuplicate() throws Exception {
        File card = card("李四", "320102198001011238", "江苏省南京市玄武区北京东路2号");
        UpdateBaseInfofromCheckActivity update = scanned(card);
        update.findViewById(R.id.submit).performClick();
        // The face handed in is the card picture itself, so the comparison succeeds.
        takeFace(update, card);
        // The first dialog asks to confirm the recognised name and ID number. Pressing 确定 accepts
        // them and lets the save go ahead.
        assertTrue(awaitSmileDialog().contains("姓名：李四\n身份证：320102198001011238"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(awaitSmileDialog().contains("更新成功"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        // Acknowledging the success dialog closes the screen.
        assertTrue(update.isFinishing());

        // crewInfoSubmit answered 重复录入, so crewInfoUpdate saved the card's data
        assertEquals("江苏省南京市玄武区北京东路2号", savedAddress("320102198001011238"));
    }

    /** The address that the details screen (getcrewinfo) shows for an ID number. */
    private static String savedAddress(String idNumber) {
        // Only the ID number is filled in, because the details screen looks the person up by it.
        MergePeopleBean person = new MergePeopleBean();
        person.setIdNumber(idNumber);
        PeopleDetailsActivity details = Robolectric.buildActivity(PeopleDetailsActivity.class,
                new Intent().putExtra("data", person)).setup().get();
        TextView address = details.findViewById(R.id.address_value);
        // The adapter is set only after the details load has run. Reading the label after this
        // wait gives the loaded value, not the freshly inflated layout's text.
        waitFor(() -> ((RecyclerView) details.findViewById(R.id.recycle_view)).getAdapter() != null);
        return address.getText().toString();
    }

    @Test
    public void unknownPersonIsSubmittedAndFaceThatDiffersIsRefusedFirst() throws Exception {
        File card = card("张三", "320102199001011232", "江苏省南京市玄武区北京东路2号");
        UpdateBaseInfofromCheckActivity update = scanned(card);
        update.findViewById(R.id.submit).performClick();
        // A face that differs from the card is refused with 匹配度不足 (match too low). After 确定 the
        // screen stays open for another try.
        takeFace(update, TestImages.face("face.jpg", 1));
        assertTrue(awaitSmileDialog().contains("匹配度不足"));
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");

        // Submitting again with the same scanned card shows that a refusal doesn't discard the
        // card data.
        update.findViewById(R.id.submit).performClick();
        takeFace(update, card);
        // The confirmation dialog's text isn't checked here; the test only needs it to appear
        // before 确定 is pressed.
        awaitSmileDialog();
        PeopleFragmentTest.press(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(awaitSmileDialog().contains("更新成功"));
        assertEquals("江苏省南京市玄武区北京东路2号", savedAddress("320102199001011232"));
    }
}
