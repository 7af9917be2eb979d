/*
 * Drives the crew service book entry screen under Robolectric against the stub server from
 * CertOCRActivityTest.start, with registerWang(false) run before each test and closeDetails and
 * the server stop after it. Each test opens the screen from the intent that typeIn(2) builds, then
 * fills the form either all at once through enter or field by field. It judges the outcome through
 * the shared submit and refused helpers, covering a first and a second submission, the order of
 * the checks with a denied permission, and a removed photo after a cancelled capture.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.CertOCRActivityTest.*;
import static com.draririx.facerecognition.activity.EditCertActivityTest.open;
import static com.draririx.facerecognition.activity.EditCertActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The crew service book typed in by hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrewServiceBookActivityTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets its own running stub server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = CertOCRActivityTest.start();
        CertOCRActivityTest.registerWang(false);
    }

    @After
    public void tearDown() {
        CertOCRActivityTest.closeDetails();
        server.stop();
    }

    @Test
    public void crewServiceBookIsSentForReviewAsNewThenAsUpdate() throws Exception {
        Intent intent = typeIn(2);
        assertEquals(CrewServiceBookActivity.class.getName(), intent.getComponent().getClassName());
        CrewServiceBookActivity book = enter(intent);
        // The first submission of the book is a new certificate, so the review message is the one
        // for an added certificate; confirming it finishes the screen.
        submit(book, "您新增的证书正在审核中");
        clickButton("确定");
        assertTrue(book.isFinishing());

        // the book is now on record as ordinary crew (999, 普通船员): a second one updates it
        submit(enter(typeIn(2)), "您更新的证书正在审核中");
    }

    @Test
    public void eachCheckStopsTheSubmitAndDeniedPermissionsAreToldOf() throws Exception {
        CrewServiceBookActivity book = open(CrewServiceBookActivity.class, typeIn(2));
        // The screen asks for permissions as it opens; its last request is answered with one
        // denial, which must raise the permission_denied toast.
        ShadowActivity.PermissionsRequest request = shadowOf(book).getLastRequestedPermission();
        book.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(book.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Each field is put right only after its own refusal is seen, which pins the order of the
        // checks: name, ID blank, ID invalid, issue date, issuing body, then the photo.
        type(book, R.id.name, "");
        refused(book, "请填写姓名");
        type(book, R.id.name, WANG);
        type(book, R.id.idcard, "");
        refused(book, "请填写身份证号");
        type(book, R.id.idcard, "320102198506060028");
        refused(book, "请填写有效的身份证号");
        type(book, R.id.idcard, WANG_ID);
        refused(book, "请填写签发时间");
        pickDate(book.findViewById(R.id.startline), 2024, 1, 1);
        refused(book, "请填写颁发机构");
        type(book, R.id.organization, "南京海事局");
        refused(book, "请添加船员服务簿带人像界面");
    }

    @Test
    public void removedPhotoStaysRemovedWhenTheNextCaptureIsCancelled() throws Exception {
        CrewServiceBookActivity book = enter(typeIn(2));
        // A long press on the shown photo asks to delete it, and confirming hides the photo view.
        book.findViewById(R.id.people_img_view).performLongClick();
        clickButton("确定");
        // Tapping the empty slot offers a choice; item 0 starts an activity for a result, which is
        // answered with RESULT_CANCELED and no data.
        book.findViewById(R.id.people_img).performClick();
        chooseItem(0);
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The cancelled result leaves a dialog up, so the test waits for it to close before it
        // reads the view.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(View.GONE, book.findViewById(R.id.people_img_view).getVisibility());
        refused(book, "请添加船员服务簿带人像界面");
    }

    /**
     * Checks that the name and ID arrived prefilled from the intent, then sets the issue date, the
     * issuing body and a photo, the other fields the checks test refuses when empty, so that a
     * following submit can pass.
     */
    private static CrewServiceBookActivity enter(Intent intent) throws Exception {
        CrewServiceBookActivity book = open(CrewServiceBookActivity.class, intent);
        assertEquals(WANG, text(book, R.id.name));
        assertEquals(WANG_ID, text(book, R.id.idcard));
        pickDate(book.findViewById(R.id.startline), 2024, 1, 1);
        type(book, R.id.organization, "南京海事局");
        photo(book);
        return book;
    }
}
