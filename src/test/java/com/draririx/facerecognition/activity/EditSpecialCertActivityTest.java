/*
 * Exercises the special training certificate screens in the same way as the competency tests:
 * EditSpecialCertActivity opened from typeIn(1) for entry by hand, and UpdateSpecialCertActivity
 * opened from the second card of the details list for a renewal. It reuses open, type, select and
 * selected from EditCertActivityTest together with the CertOCRActivityTest helpers, and starts and
 * stops the stub server around each test. The tests cover a submission through a one-time refusal,
 * the order of the form's checks, and a deleted photo that stays deleted after a cancelled
 * capture.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.CertOCRActivityTest.*;
import static com.draririx.facerecognition.activity.EditCertActivityTest.open;
import static com.draririx.facerecognition.activity.EditCertActivityTest.select;
import static com.draririx.facerecognition.activity.EditCertActivityTest.selected;
import static com.draririx.facerecognition.activity.EditCertActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A special training certificate added by hand, and one updated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditSpecialCertActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = CertOCRActivityTest.start();
    }

    @After
    public void tearDown() {
        CertOCRActivityTest.closeDetails();
        server.stop();
    }

    @Test
    public void specialTrainingCertificateTypedInIsSentForReview() throws Exception {
        CertOCRActivityTest.registerWang(false);
        Intent intent = typeIn(1);
        assertEquals(EditSpecialCertActivity.class.getName(), intent.getComponent().getClassName());
        EditSpecialCertActivity edit = open(EditSpecialCertActivity.class, intent);
        assertEquals(WANG, text(edit, R.id.name));
        assertEquals(WANG_ID, text(edit, R.id.idcard));

        // Index 10 of the rules spinner reads back as 滚装船培训, the same label the update test
        // expects to find prefilled.
        select(edit, R.id.rules, 10);
        assertEquals("滚装船培训", selected(edit, R.id.rules));
        // No issue date is picked in this test, yet the submission still goes through.
        pickDate(edit.findViewById(R.id.deadline), 2046, 12, 31);
        photo(edit);
        // a refusal without "data" still shows its text
        answeredBy(server, refusalWithoutData(), () -> submit(edit, "证书已过期"));
        clickButton("确定");
        // The accepted submission shows the review message for a new certificate.
        submit(edit, "您新增的证书正在审核中");
    }

    @Test
    public void eachCheckStopsTheSubmitWithItsMessage() throws Exception {
        CertOCRActivityTest.registerWang(false);
        EditSpecialCertActivity edit = open(EditSpecialCertActivity.class, typeIn(1));
        // Unlike on the competency screen, the name is checked before the ID here: name, ID blank,
        // ID invalid, deadline in the past, deadline before issue date, scope, then photo.
        type(edit, R.id.name, "");
        refused(edit, "请填写姓名");
        type(edit, R.id.name, WANG);
        type(edit, R.id.idcard, "");
        refused(edit, "请填写身份证号");
        type(edit, R.id.idcard, "320102198506060028");
        refused(edit, "请填写有效的身份证号");
        type(edit, R.id.idcard, WANG_ID);
        pickDate(edit.findViewById(R.id.deadline), 2020, 1, 1);
        refused(edit, "证书有效期截止时间小于当前时间");
        pickDate(edit.findViewById(R.id.deadline), 2046, 12, 31);
        pickDate(edit.findViewById(R.id.startline), 2047, 1, 1);
        refused(edit, "证书有效期截止时间小于证书签发时间");
        // Moving the issue date back to 2024-01-01, before the 2046-12-31 deadline, lifts the date
        // refusal.
        pickDate(edit.findViewById(R.id.startline), 2024, 1, 1);
        refused(edit, "请选择适用项目");
        // Any rules entry other than index 0 satisfies the scope check, which index 1 shows here.
        select(edit, R.id.rules, 1);
        refused(edit, "请添特殊培训证书证书照片（带人脸界面）");
        // a deleted photo does not come back when the camera is then closed without a picture
        photo(edit);
        edit.findViewById(R.id.people_img_view).performLongClick();
        clickButton("确定");
        cameraCancelled(edit);
        refused(edit, "请添特殊培训证书证书照片（带人脸界面）");
    }

    @Test
    public void specialTrainingCertificateUpdateIsPrefilledAndSentForReview() throws Exception {
        CertOCRActivityTest.registerWang(true);
        PeopleDetailsActivity details = details(WANG, WANG_ID);
        RecyclerView list = details.findViewById(R.id.recycle_view);
        // Under registerWang(true), position 1 of the details list is the special training card,
        // while position 0 is the competency card used in EditCertActivityTest.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.update_btn).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(UpdateSpecialCertActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is only recorded, so the screen is built from it here and the looper
        // is idled before the prefilled fields are read.
        UpdateSpecialCertActivity update = Robolectric.buildActivity(UpdateSpecialCertActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("更新特殊培训证书", text(update, R.id.title));
        assertEquals(WANG, text(update, R.id.name));
        assertEquals(WANG_ID, text(update, R.id.idcard));
        assertEquals("2046-12-31", text(update, R.id.deadline));
        assertEquals("滚装船培训", selected(update, R.id.rules));
        // No photo comes over from the old certificate, so submit is refused until a new one is
        // taken.
        refused(update, "请添特殊培训证书证书照片（带人脸界面）");
        photo(update);
        update.findViewById(R.id.people_img_view).performLongClick();
        clickButton("确定");
        cameraCancelled(update);
        refused(update, "请添特殊培训证书证书照片（带人脸界面）");
        photo(update);
        // The deadline moves from 2046-12-31 to 2048-12-31, which the card later shows joined by
        // an arrow.
        pickDate(update.findViewById(R.id.deadline), 2048, 12, 31);
        answeredBy(server, refusalWithoutData(), () -> submit(update, "证书已过期"));
        clickButton("确定");
        submit(update, "提交成功");
        // the renewal waits for review beside the valid certificate: the card shows both deadlines, no update button
        TestServer.await(() -> !rows(details).contains("更新|特殊培训"));
        // Besides the two deadlines, the card must still show the scope carried over, 滚装船培训.
        assertTrue(rows(details), rows(details).contains("截止日期：2046-12-31| --> 2048-12-31|适用范围：滚装船培训"));
    }
}
