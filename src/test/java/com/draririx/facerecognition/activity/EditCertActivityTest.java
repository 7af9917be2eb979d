/*
 * Exercises the competency certificate screens under Robolectric: entry by hand through
 * EditCertActivity, and renewal through UpdateCertActivity opened from the first card of the
 * person's details list. Each test starts the stub server and registers the person with
 * registerWang, passing true where certificates must already be on record for the update. It
 * drives the form with the open, type, select and selected helpers defined here, which the other
 * certificate tests import. A submission first meets a one-time refusal through answeredBy and
 * then the server's usual reply.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.CertOCRActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.model.CheckBean;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A competency certificate added by hand, and one updated. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCertActivityTest {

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
    public void competencyCertificateTypedInIsSentForReview() throws Exception {
        CertOCRActivityTest.registerWang(false);
        Intent intent = typeIn(0);
        assertEquals(EditCertActivity.class.getName(), intent.getComponent().getClassName());
        EditCertActivity edit = open(EditCertActivity.class, intent);
        assertEquals(WANG, text(edit, R.id.name));
        assertEquals(WANG_ID, text(edit, R.id.idcard));

        select(edit, R.id.jobQualification, 1); // 大副
        select(edit, R.id.jobQualificationLevel, 2); // 二类
        pickDate(edit.findViewById(R.id.startline), 2024, 1, 1);
        pickDate(edit.findViewById(R.id.deadline), 2046, 12, 31);
        type(edit, R.id.organization, "南京海事局");
        type(edit, R.id.rules, "沿海航区");
        photo(edit);
        // a refusal without "data" still shows its text
        answeredBy(server, refusalWithoutData(), () -> submit(edit, "证书已过期"));
        // The refusal applies only inside answeredBy; once its dialog is closed the same form is
        // submitted again and accepted as a new certificate.
        clickButton("确定");
        submit(edit, "您新增的证书正在审核中");
        clickButton("确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void eachCheckStopsTheSubmitWithItsMessage() throws Exception {
        CertOCRActivityTest.registerWang(false);
        EditCertActivity edit = open(EditCertActivity.class, typeIn(0));
        // The order of the checks is pinned by repairing each field only after its refusal: ID
        // blank, ID invalid, name, position, grade, deadline in the past, deadline before issue
        // date, issuing body, scope, then photo.
        type(edit, R.id.idcard, "");
        refused(edit, "请填写身份证号");
        type(edit, R.id.idcard, "320102198506060028");
        refused(edit, "请填写有效的身份证号");
        type(edit, R.id.idcard, WANG_ID);
        type(edit, R.id.name, "");
        refused(edit, "请填写姓名");
        type(edit, R.id.name, WANG);
        refused(edit, "请选择职务");
        select(edit, R.id.jobQualification, 1); // 大副
        refused(edit, "请选择职务等级");
        select(edit, R.id.jobQualificationLevel, 4); // 暂无: only for 普通船员
        refused(edit, "请选择职务等级");
        // With grade index 4 still chosen, switching the position to index 10 lifts the grade
        // refusal, because the next check reached is the deadline.
        select(edit, R.id.jobQualification, 10); // 普通船员
        // A deadline of 2020-01-01 lies before the current date and is refused; 2046-12-31 then
        // passes.
        pickDate(edit.findViewById(R.id.deadline), 2020, 1, 1);
        refused(edit, "证书有效期截止时间小于当前时间");
        pickDate(edit.findViewById(R.id.deadline), 2046, 12, 31);
        pickDate(edit.findViewById(R.id.startline), 2047, 1, 1);
        refused(edit, "证书有效期截止时间小于证书签发时间");
        // An issue date equal to the deadline (both 2046-12-31) passes, so only an issue date
        // after the deadline, such as 2047-01-01, is refused.
        pickDate(edit.findViewById(R.id.startline), 2046, 12, 31);
        refused(edit, "请填写签证机构");
        type(edit, R.id.organization, "南京海事局");
        refused(edit, "请填写适用项目");
        type(edit, R.id.rules, "沿海航区");
        refused(edit, "请添加适任证书照片（带人脸界面）");
        // a photo removed by a long press is asked for again
        photo(edit);
        edit.findViewById(R.id.people_img_view).performLongClick();
        clickButton("确定");
        // Deleting the photo brings back the empty people_img slot so that it can be taken again.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.people_img).getVisibility());
        refused(edit, "请添加适任证书照片（带人脸界面）");
        // nor does the deleted photo come back when the camera is then closed without a picture
        cameraCancelled(edit);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.people_img).getVisibility());
        refused(edit, "请添加适任证书照片（带人脸界面）");
    }

    @Test
    public void competencyCertificateUpdateIsPrefilledAndSentForReview() throws Exception {
        CertOCRActivityTest.registerWang(true);
        // With registerWang(true) the details list holds certificates, and the update button on
        // the card at position 0 opens the competency update.
        PeopleDetailsActivity details = details(WANG, WANG_ID);
        RecyclerView list = details.findViewById(R.id.recycle_view);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_btn).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(UpdateCertActivity.class.getName(), intent.getComponent().getClassName());
        // The intent the details screen started is only recorded, so the update screen is built
        // from it here; idling the looper lets posted work finish before the prefilled fields are
        // read.
        UpdateCertActivity update = Robolectric.buildActivity(UpdateCertActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("更新适任证书", text(update, R.id.title));
        assertEquals(WANG, text(update, R.id.name));
        assertEquals(WANG_ID, text(update, R.id.idcard));
        assertEquals("船长", selected(update, R.id.jobQualification));
        assertEquals("三类", selected(update, R.id.jobQualificationLevel));
        assertEquals("2046-12-31", text(update, R.id.deadline));
        type(update, R.id.organization, "南京海事局");
        type(update, R.id.rules, "沿海航区");
        // The old photo is not carried into the update, so submit is refused until a new one is
        // added.
        refused(update, "请添加适任证书照片（带人脸界面）");
        photo(update);
        update.findViewById(R.id.people_img_view).performLongClick();
        clickButton("确定");
        cameraCancelled(update);
        refused(update, "请添加适任证书照片（带人脸界面）");
        photo(update);
        // The new deadline of 2048-12-31 follows the current 2046-12-31, and the details card
        // later shows the two joined as "2046-12-31 --> 2048-12-31".
        pickDate(update.findViewById(R.id.deadline), 2048, 12, 31);
        answeredBy(server, refusalWithoutData(), () -> submit(update, "证书已过期"));
        clickButton("确定");
        submit(update, "提交成功");
        // the renewal waits for review beside the valid certificate: the card shows both deadlines, no update button
        TestServer.await(() -> !rows(details).contains("更新|适任"));
        // The rows text is passed as the failure message so that a mismatch shows what the card
        // held.
        assertTrue(rows(details), rows(details).contains("截止日期：2046-12-31| --> 2048-12-31|"));
        // and the valid certificate still passes a check
        CheckBean check = new CheckBean();
        // The check is sent for a self-initiated task that needs one person with this ID;
        // verificationresult "0" is the result the check tests read as a pass.
        check.setTaskid(NewCheckActivityTest.selfInitiatedTask("1"));
        check.getIdnumberlist().add(WANG_ID);
        NewCheckActivityTest.ask(sub -> CheckSubscribe.submitCheckNew(check, sub));
        assertEquals("0", NewCheckActivityTest.task(check.getTaskid()).getString("verificationresult"));
    }

    /**
     * Builds and sets up the activity, then waits for the reminder dialog with the 我知道了 button and
     * dismisses it, so callers get a form with no dialog over it. Every screen opened this way is
     * expected to show that reminder.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // the reminder that follows the certificate list
        TestServer.await(() -> dialogText().contains("我知道了"));
        clickButton("我知道了");
        return activity;
    }

    /**
     * Sets the text straight on the view, which fires its text watchers but sends no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * The spinner hands its selection callback over through the main looper, so the looper is
     * idled before the next step depends on the choice.
     */
    static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the label from the R.id.text child of the selected item view, so it works only with
     * spinner item layouts that contain that child.
     */
    static String selected(Activity activity, int id) {
        return ((TextView) ((Spinner) activity.findViewById(id)).getSelectedView().findViewById(R.id.text)).getText().toString();
    }
}
