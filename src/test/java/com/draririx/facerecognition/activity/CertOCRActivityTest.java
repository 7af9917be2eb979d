/*
 * Robolectric tests that add a crew member's certificate through the details screen, the OCR
 * screen and the two confirm screens, against the test server. Photos are taken by writing a text
 * image to the camera's output Uri, and each step reads its outcome from the visible text of the
 * latest dialog. start() prepares the server, the login and the map SDK before any screen opens.
 * setUp and tearDown give each test its own server and destroy every details screen it opened.
 * Some tests point the app at a MockWebServer to choose the reply or to read the request;
 * answeredBy points it back at the test server afterwards.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.CerInfoBean;
import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;
import com.draririx.facerecognition.model.SpecialCerInfoBean;
import com.draririx.facerecognition.netSubscribe.ImageSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.draririx.facerecognition.util.DialogTextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A certificate added by OCR; the UI steps here are shared by the other certificate tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertOCRActivityTest {

    /**
     * The crew member whose name and certificate number readCertificate always puts first on the
     * photographed certificate.
     */
    static final String NAME = "李四";
    static final String ID = "320102198001011238";
    /** The seed's 李四 has an ID number that fails its check digit, which the typing screens refuse. */
    static final String WANG = "王五";
    /**
     * Used by typeIn and registerWang, which reach the typing screens.
     */
    static final String WANG_ID = "320102198506060027";
    /**
     * Every details controller that details() builds, so closeDetails can destroy them; static so
     * the static helpers can record into it.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so tearDown can stop it and answeredBy can point the app back at its port.
        server = start();
    }

    /** The stand-in server and the state the app has when it reaches the certificate screens. */
    static StubServer start() throws Exception {
        StubServer server = TestServer.start();
        TestServer.loggedIn("");
        // the main screen's task list initialises the map SDK at start; the certificate uploads read its context
        SDKInitializer.initialize(RuntimeEnvironment.getApplication());
        return server;
    }

    @After
    public void tearDown() {
        // The details screens are destroyed before the server they load from is stopped.
        closeDetails();
        server.stop();
    }

    @Test
    public void competencyCertificateReadByOcrIsConfirmedAndSubmitted() throws Exception {
        PeopleDetailsActivity details = details(NAME, ID);
        CertOCRActivity ocr = ocrFrom(details);
        // Type 0 is the competency certificate. readCertificate adds the name and number lines, so
        // the image has six lines, and the written date 2046年12月31日 comes back on the confirm
        // screen as 2046-12-31.
        Intent confirm = readCertificate(ocr, 0, "证书类别：三类大副", "签发机构：南京海事局",
                "签发日期：2024年1月1日", "截止日期：2046年12月31日");
        assertEquals(ViewCertInfoActivity.class.getName(), confirm.getComponent().getClassName());
        // Handing off to the confirm screen finishes the OCR screen.
        assertTrue(ocr.isFinishing());

        ViewCertInfoActivity view = Robolectric.buildActivity(ViewCertInfoActivity.class, confirm).setup().get();
        assertEquals("三类大副", text(view, R.id.jobQualification));
        assertEquals("2046-12-31", text(view, R.id.deadline));
        assertEquals("南京海事局", text(view, R.id.organization));
        // nothing changed: the certificate goes straight in (certQualificationsSubmit)
        submit(view, "证书更新成功");
        // The submit and the list refresh are asynchronous, so the rows are polled until the new
        // job shows; the assertion then checks the row's "职位：" label.
        TestServer.await(() -> rows(details).contains("三类大副"));
        assertTrue(rows(details).contains("职位：三类大副"));
    }

    @Test
    public void specialTrainingCertificateIsSubmittedUnchangedOrSentForReviewWhenChanged() throws Exception {
        // Type 1 is the special training certificate, here with dates in dash form.
        Intent confirm = readCertificate(ocrFrom(details(NAME, ID)), 1, "适用项目：客船培训", "签发日期：2024-01-01",
                "截止日期：2046-12-31");
        assertEquals(ViewSpecialCertInfoActivity.class.getName(), confirm.getComponent().getClassName());

        ViewSpecialCertInfoActivity view = Robolectric.buildActivity(ViewSpecialCertInfoActivity.class, confirm).setup().get();
        assertEquals("客船培训", text(view, R.id.rules));
        submit(view, "特殊培训证书更新成功");

        // A fresh screen from the same intent, so the second submit starts from the values read
        // rather than from the first screen's state; moving the deadline to 2047-06-30 makes it a
        // changed certificate, which goes for review.
        view = Robolectric.buildActivity(ViewSpecialCertInfoActivity.class, confirm).setup().get();
        pickDate(view.findViewById(R.id.deadline), 2047, 6, 30);
        submit(view, "您的证书正在审核中");
    }

    @Test
    public void crewServiceBookReadByOcrIsConfirmedAsOrdinaryCrew() throws Exception {
        PeopleDetailsActivity details = details(NAME, ID);
        // Type 2, the service book, has no class line, so the confirm screen and the details row
        // fall back to 普通船员.
        Intent confirm = readCertificate(ocrFrom(details), 2, "签发机构：南京海事局", "签发日期：2024-01-01");
        ViewCertInfoActivity view = Robolectric.buildActivity(ViewCertInfoActivity.class, confirm).setup().get();
        submit(view, "证书更新成功");
        TestServer.await(() -> rows(details).contains("普通船员"));
        assertTrue(rows(details).contains("职位：普通船员"));
    }

    @Test
    public void unreadablePictureOffersTypingItInAndAnotherPersonsCertificateIsRefused() throws Exception {
        CertOCRActivity ocr = ocrFrom(details(NAME, ID));
        choosePhoto(ocr, 0);
        // A picture with no readable text makes the recognition fail.
        camera(ocr, TestImages.text("blank.png"));
        TestServer.await(() -> dialogText().contains("ocr识别失败"));
        // "是" accepts typing the certificate in, which opens the editor carrying the person's name
        // and number under the extras "name" and "idcardNubmer".
        clickButton("是");
        Intent manual = shadowOf(ocr).getNextStartedActivity();
        assertEquals(EditCertActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals(NAME, manual.getStringExtra("name"));
        assertEquals(ID, manual.getStringExtra("idcardNubmer"));

        ocr = ocrFrom(details(NAME, ID));
        choosePhoto(ocr, 0);
        // Same certificate number but another name: the mismatch dialog offers no "下一步", so typing
        // it in is the only way on.
        camera(ocr, TestImages.text("other.png", "姓名：张三", "证书编号：" + ID, "证书类别：三类大副", "截止日期：2046-12-31"));
        TestServer.await(() -> dialogText().contains("证书信息与本人不符"));
        assertTrue(dialogText(), dialogText().contains("证书信息与本人不符") && !dialogText().contains("下一步"));
        clickButton("是");
        assertEquals(EditCertActivity.class.getName(), shadowOf(ocr).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recognitionWithoutATemplateOffersTypingItIn() throws Exception {
        CertOCRActivity ocr = ocrFrom(details(NAME, ID));
        // The reply is gzipped by hand. Its data has only the number and name and no certificate
        // fields, so the screen still reports a failed recognition.
        Buffer reply = new Buffer();
        try (BufferedSink gzip = Okio.buffer(new GzipSink(reply))) {
            gzip.writeUtf8("{\"code\":200,\"success\":true,\"message\":\"识别成功\",\"data\":{\"证书编号\":\"" + ID
                    + "\",\"姓名\":\"" + NAME + "\"}}");
        }
        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody(reply));
        mock.start();
        // Only the one recognition request is answered by this server.
        MyApplication.pointAtServer("http://127.0.0.1:" + mock.getPort());
        try {
            choosePhoto(ocr, 0);
            camera(ocr, picture());
            TestServer.await(() -> dialogText().contains("ocr识别失败"));
            assertTrue(dialogText(), dialogText().contains("ocr识别失败"));
        } finally {
            mock.shutdown();
        }
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsStillRead() throws Exception {
        ActivityController<CertOCRActivity> c = ocrControllerFrom(details(NAME, ID));
        choosePhoto(c.get(), 1);
        Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // The picture is written to the Uri the old instance asked for, as the camera would before
        // the screen is rebuilt.
        try (OutputStream o = c.get().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(TestImages.text("cert.png", "姓名：" + NAME, "证书编号：" + ID, "适用项目：客船培训",
                    "截止日期：2046-12-31").toPath(), o);
        }
        // the system took the screen down behind the camera and builds it again for the result
        c.recreate();
        // The result is delivered to the new instance with the intent held from the old one.
        // Reaching the OCR result means the new instance still knows where the photo was written.
        shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
        TestServer.await(() -> dialogText().contains("OCR结果"));
        clickButton("下一步");
        assertEquals(ViewSpecialCertInfoActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenClosedDuringReadingLeavesNoDialogBehind() throws Exception {
        ActivityController<CertOCRActivity> c = ocrControllerFrom(details(NAME, ID));
        choosePhoto(c.get(), 0);
        camera(c.get(), TestImages.text("cert.png", "姓名：" + NAME, "证书编号：" + ID, "证书类别：三类大副"));
        // The progress dialog that compression and recognition show.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the screen must dismiss its progress dialog.
        c.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // neither the compression nor the reading shows anything afterwards
        TestServer.await(() -> !dialogText().isEmpty());
        // Any dialog shown after the screen was destroyed would make this text non-empty.
        assertEquals("", dialogText());
    }

    @Test
    public void confirmScreenStopsAtEmptyLevelOrPastDeadline() {
        // "类大副": the class was not read, so the level CertOCRActivity derives is empty
        ViewCertInfoActivity view = Robolectric.buildActivity(ViewCertInfoActivity.class, confirmIntent("", "大副", "2046-12-31")).setup().get();
        view.findViewById(R.id.submit).performClick();
        // Runs the posted work so the error dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        // the error stays; no upload (and its progress dialog) follows
        assertTrue(dialogText().contains("等级为空，请重新添加证书"));
        // An upload would show a ProgressDialog as the latest dialog; an error dialog means no
        // upload started.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // A level is given, but 2020-01-01 is past, so the deadline check refuses it.
        view = Robolectric.buildActivity(ViewCertInfoActivity.class, confirmIntent("3", "大副", "2020-01-01")).setup().get();
        refused(view, "证书有效期截止时间小于当前时间");
    }

    @Test
    public void changedCertificatesGoToCheckEndpointsWithLongitudeAndLatitudeInTheirParts() throws Exception {
        MockWebServer mock = new MockWebServer();
        // only the requests matter here: an empty reply never reaches the screens
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        mock.start();
        MyApplication.pointAtServer("http://127.0.0.1:" + mock.getPort());
        // The location the submits read from; commit() writes it before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("appLocation", Context.MODE_PRIVATE).edit()
                .putString("longitude", "118.7969").putString("latitude", "32.0603").commit();
        try {
            ViewCertInfoActivity view = Robolectric.buildActivity(ViewCertInfoActivity.class, confirmIntent("3", "大副", "2046-12-31")).setup().get();
            // The qualification field opens a picker with two wheels: class, then job.
            view.findViewById(R.id.jobQualification).performClick();
            wheels()[0].setValue(1); // 二类
            wheels()[1].setValue(0); // 船长
            clickButton("确定");
            assertEquals("二类船长", text(view, R.id.jobQualification));
            view.findViewById(R.id.submit).performClick();
            // The edited certificate counts as changed, so it goes to the check endpoint.
            String body = body(mock, "/ccmcheck/wct/token/app/certqualificationscheck");
            // The level is sent as its digit and the job on its own, not as the shown "二类船长".
            assertTrue(body, body.contains(part("postlevel", "2")) && body.contains(part("certjobqualification", "船长")));
            assertTrue(body, body.contains(part("crewlocallongitude", "118.7969")) && body.contains(part("crewlocallatitude", "32.0603")));

            PeopleBean person = person(NAME, ID);
            // An existing special certificate gives the screen values to start from; changing its
            // deadline then sends it to the check endpoint.
            person.setCertspecialshipinfolist(Collections.singletonList(special(NAME, ID, "客船培训")));
            ViewSpecialCertInfoActivity specialView = Robolectric.buildActivity(ViewSpecialCertInfoActivity.class,
                    new Intent().putExtra("peopleInfo", person).putExtra("imgPath", picture().getPath())).setup().get();
            pickDate(specialView.findViewById(R.id.deadline), 2047, 6, 30);
            specialView.findViewById(R.id.submit).performClick();
            body = body(mock, "/ccmcheck/wct/token/app/certspecialshipinfocheck");
            assertTrue(body, body.contains(part("crewlocallongitude", "118.7969")) && body.contains(part("crewlocallatitude", "32.0603")));
        } finally {
            mock.shutdown();
        }
    }

    @Test
    public void confirmScreenShowsRefusalsWithoutDataAndServerFaults() throws Exception {
        ViewCertInfoActivity view = Robolectric.buildActivity(ViewCertInfoActivity.class, confirmIntent("3", "大副", "2046-12-31")).setup().get();
        // unchanged (certQualificationsSubmit), then changed (certqualificationscheck)
        answeredBy(server, refusalWithoutData(), () -> submit(view, "证书已过期"));
        // Dismisses the error dialog so the next submit's dialog is the latest one.
        clickButton("确定");
        // The changed deadline routes the second submit to certqualificationscheck.
        pickDate(view.findViewById(R.id.deadline), 2047, 6, 30);
        answeredBy(server, refusalWithoutData(), () -> submit(view, "证书已过期"));
        clickButton("确定");
        // An HTTP 500 shows no dialog, only the toast.
        answeredBy(server, new MockResponse().setResponseCode(500), () -> {
            view.findViewById(R.id.submit).performClick();
            TestServer.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    // ---- the app's steps, shared by the certificate tests ----

    /** Runs a step whose one request another server answers with this reply; the stand-in answers again after it. */
    static void answeredBy(StubServer server, MockResponse reply, Runnable step) throws IOException {
        MockWebServer mock = new MockWebServer();
        // One queued reply, so only the step's first request is answered.
        mock.enqueue(reply);
        mock.start();
        MyApplication.pointAtServer("http://127.0.0.1:" + mock.getPort());
        try {
            step.run();
        } finally {
            mock.shutdown();
            // In finally, so the next steps reach the test server even if the step throws.
            MyApplication.pointAtServer("http://127.0.0.1:" + server.port());
        }
    }

    /** A reply compressed as the app reads it. */
    static MockResponse gzipped(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes are raw gzip and no Content-Encoding header is set on the reply.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new MockResponse().setBody(new okio.Buffer().write(bytes.toByteArray()));
    }

    /** A certificate submit refused with its text and no "data". */
    static MockResponse refusalWithoutData() throws IOException {
        // The refusal text is in both "msg" and "message".
        return gzipped("{\"code\":200,\"success\":false,\"msg\":\"证书已过期\",\"message\":\"证书已过期\"}");
    }

    /** 拍摄照片 on an editor screen, then the camera closed without a picture. */
    static void cameraCancelled(Activity activity) {
        activity.findViewById(R.id.people_img).performClick();
        chooseItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelled with no data, as the camera does when closed without a picture.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // a compression started here shows its progress dialog until it ends
        TestServer.await(() -> !dialogText().contains(DialogTextUtils.uploadMessage));
    }

    static PeopleBean person(String name, String id) {
        PeopleBean person = new PeopleBean();
        person.setName(name);
        person.setIdNumber(id);
        return person;
    }

    /** The crew member's details screen, as the crew list opens it. */
    static PeopleDetailsActivity details(String name, String id) {
        MergePeopleBean person = new MergePeopleBean();
        person.setName(name);
        person.setIdNumber(id);
        // setup() takes the screen through create, start and resume, and the extra "data" carries
        // the merged person.
        ActivityController<PeopleDetailsActivity> controller = Robolectric.buildActivity(PeopleDetailsActivity.class,
                new Intent().putExtra("data", person)).setup();
        // Recorded so tearDown's closeDetails destroys it.
        OPENED.add(controller);
        PeopleDetailsActivity details = controller.get();
        // The list's adapter is attached asynchronously; callers get the screen only once it has
        // one.
        TestServer.await(() -> ((RecyclerView) details.findViewById(R.id.recycle_view)).getAdapter() != null);
        return details;
    }

    /** Closes the details screens of a test (they stay registered on EventBus until destroyed). */
    static void closeDetails() {
        // The lifecycle steps run in order; the list is cleared so the next test starts empty.
        for (ActivityController<?> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
    }

    /** "+ 新增证书" on the details screen. */
    static CertOCRActivity ocrFrom(PeopleDetailsActivity details) {
        return ocrControllerFrom(details).get();
    }

    static ActivityController<CertOCRActivity> ocrControllerFrom(PeopleDetailsActivity details) {
        details.findViewById(R.id.add_cert).performClick();
        // The click only records the intent; Robolectric does not start it, so the OCR screen is
        // built from that intent here.
        return Robolectric.buildActivity(CertOCRActivity.class, shadowOf(details).getNextStartedActivity()).setup();
    }

    /** 王五's "手动输入" with a certificate type (0 适任证书, 1 特殊培训合格证书, 2 船员服务簿): the editor it opens. */
    static Intent typeIn(int type) {
        // A new details screen for WANG each call, so the editor gets WANG's name and number.
        CertOCRActivity ocr = ocrFrom(details(WANG, WANG_ID));
        ocr.findViewById(R.id.updateByHands).performClick();
        chooseItem(type);
        return shadowOf(ocr).getNextStartedActivity();
    }

    /**
     * Two dialogs in turn: the certificate type, then the photo source. chooseItem always acts on
     * the latest dialog, so the order matters.
     */
    static void choosePhoto(CertOCRActivity ocr, int type) {
        ocr.findViewById(R.id.bt_choose_main_image).performClick();
        chooseItem(type);
        chooseItem(0); // 拍摄照片
    }

    /** Photographs a certificate of the crew member with these further lines; "下一步" on the result. */
    static Intent readCertificate(CertOCRActivity ocr, int type, String... lines) throws IOException {
        // Two slots for the name and number lines; with four further lines the image gets six, the
        // given ones from index 2.
        String[] all = new String[lines.length + 2];
        all[0] = "姓名：" + NAME;
        all[1] = "证书编号：" + ID;
        System.arraycopy(lines, 0, all, 2, lines.length);
        choosePhoto(ocr, type);
        camera(ocr, TestImages.text("cert.png", all));
        TestServer.await(() -> dialogText().contains("OCR结果"));
        clickButton("下一步");
        // The confirm screen's intent started by "下一步".
        return shadowOf(ocr).getNextStartedActivity();
    }

    /**
     * Registers 王五 on the ship as the add-crew screen does (crewInfoSubmit); with certificates, an
     * approved 三类船长 and 滚装船培训 certificate follow (the submits that need no review).
     */
    static void registerWang(boolean withCertificates) {
        // Registered with the shared certificate photo as both face pictures and empty face info
        // and ID validity.
        PeopleBean wang = person(WANG, WANG_ID);
        wang.setFacePicFile(picture().getPath());
        wang.setIdFacePicFile(picture().getPath());
        wang.setFaceinfo("");
        wang.setIdcardvalidPeriod("");
        Context context = RuntimeEnvironment.getApplication();
        List<String> replies = new ArrayList<>();
        ImageSubscribe.registerSubmit(false, wang, context, collect(replies));
        // The registration must come back before certificates are submitted for the person.
        TestServer.await(() -> replies.size() == 1);
        if (withCertificates) {
            ImageSubscribe.certQualificationsSubmit(cert(WANG, WANG_ID, "3", "船长", "2046-12-31"), context, collect(replies));
            ImageSubscribe.specialCertQualificationsSubmit(special(WANG, WANG_ID, "滚装船培训"), context, collect(replies));
            // One reply for the registration and one for each certificate submit.
            TestServer.await(() -> replies.size() == 3);
        }
        // Faults are collected too, so counting replies ends the wait either way; this checks that
        // none was refused.
        assertFalse(replies.toString(), replies.toString().contains("\"success\":false"));
    }

    private static OnSuccessAndFaultSub collect(List<String> replies) {
        // Both outcomes go into the same list, so waits count replies of either kind.
        return new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                replies.add(result);
            }

            @Override
            public void onFault(String errorMsg) {
                replies.add(errorMsg);
            }
        });
    }

    /** The confirm screen's extras as CertOCRActivity puts them. */
    static Intent confirmIntent(String level, String job, String deadline) {
        PeopleBean person = person(NAME, ID);
        // The confirm screen reads a single certificate from the person's list.
        person.setCertInfoList(Collections.singletonList(cert(NAME, ID, level, job, deadline)));
        return new Intent().putExtra("peopleInfo", person).putExtra("imgPath", picture().getPath());
    }

    static CerInfoBean cert(String name, String id, String level, String job, String deadline) {
        CerInfoBean cert = new CerInfoBean();
        cert.setIdnumber(id);
        cert.setCertname(name);
        // The certificate number is the ID number, matching what readCertificate photographs.
        cert.setCertnumber(id);
        cert.setPostleve(level);
        cert.setCertjobqualification(job);
        cert.setCertdeadline(deadline);
        cert.setCertapplicablerules("");
        cert.setCerfacepicfile(picture().getPath());
        return cert;
    }

    static SpecialCerInfoBean special(String name, String id, String type) {
        SpecialCerInfoBean special = new SpecialCerInfoBean();
        special.setIdnumber(id);
        special.setCertspecialshipname(name);
        special.setCertspecialshipnumber(id);
        special.setSpecialshiptype(type);
        // A fixed deadline, which the tests move to 2047-06-30 to make the certificate changed.
        special.setCertspecialshipdeadline("2046-12-31");
        special.setCertspecialshipfacepicfile(picture().getPath());
        return special;
    }

    static File picture() {
        try {
            // Wrapped unchecked so it can be called inside expressions and methods that don't
            // declare IOException.
            return TestImages.text("certphoto.png", "船员证书");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the certificate photo on an editor screen (people_img → 拍摄照片 → the camera). */
    static void photo(Activity activity) throws IOException {
        activity.findViewById(R.id.people_img).performClick();
        chooseItem(0);
        camera(activity, picture());
        // The photo preview becomes visible only once the photo has been taken in.
        TestServer.await(() -> activity.findViewById(R.id.people_img_view).getVisibility() == View.VISIBLE);
    }

    /** The device's part of a photo: the camera writes the picture where the app asked, then returns. */
    static void camera(Activity activity, File picture) throws IOException {
        // The latest startActivityForResult, so this must follow the step that opened the camera.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The app reads the picture back from this Uri, not from the result data.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = activity.getContentResolver().openOutputStream(out)) {
            Files.copy(picture.toPath(), o);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Submits and waits for the dialog that the reply brings. */
    static void submit(Activity activity, String expected) {
        activity.findViewById(R.id.submit).performClick();
        // Waits first, then asserts, so a missing dialog fails with the dialog text that was
        // showing.
        TestServer.await(() -> dialogText().contains(expected));
        assertTrue(dialogText(), dialogText().contains(expected));
    }

    /** Submits a form that a check stops with this message. */
    static void refused(Activity activity, String message) {
        // No wait: the check runs on the click and shows its dialog at once.
        activity.findViewById(R.id.submit).performClick();
        assertTrue(dialogText(), dialogText().contains(message));
    }

    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePicker picker = (DatePicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
        // DatePicker months count from 0, so 2047, 6, 30 becomes updateDate(2047, 5, 30), i.e.
        // June 30.
        picker.updateDate(year, month - 1, day);
        clickButton("确定");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String rows(PeopleDetailsActivity details) {
        return texts(details.findViewById(R.id.recycle_view));
    }

    static void chooseItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the item through a freshly built row view, with the position also used as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    static void clickButton(String text) {
        // The first view whose text equals this exactly, searched depth-first.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog is showing, so waits can test for text appearing or gone.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Depth-first, each visible TextView followed by '|'; a title "A" and message "B" give
        // "A|B|". Only the TextView's own visibility is checked.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static View find(View v, Object textOrClass) {
        // A Class matches any instance of it; anything else matches a TextView whose text equals
        // it. Returns the first match depth-first, or null.
        if (textOrClass instanceof Class ? ((Class<?>) textOrClass).isInstance(v)
                : v instanceof TextView && textOrClass.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), textOrClass);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static NumberPicker[] wheels() {
        // The class and job wheels are the first two children of the row that holds the first
        // picker.
        ViewGroup row = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getParent();
        return new NumberPicker[]{(NumberPicker) row.getChildAt(0), (NumberPicker) row.getChildAt(1)};
    }

    private static String body(MockWebServer mock, String path) throws InterruptedException {
        // Requests are taken in arrival order, so calls must follow the order of the submits.
        RecordedRequest request = mock.takeRequest(10, TimeUnit.SECONDS);
        assertEquals(path, request.getPath());
        return request.getBody().readUtf8();
    }

    private static String part(String name, String value) {
        // The tail of a multipart part: its name, its UTF-8 length and its value.
        // part("certjobqualification", "船长") gives Content-Length 6, since each character is 3
        // bytes.
        return "name=\"" + name + "\"\r\nContent-Length: " + value.getBytes(StandardCharsets.UTF_8).length
                + "\r\n\r\n" + value + "\r\n";
    }
}
