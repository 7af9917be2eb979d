/*
 * Drives NewUpdateSecurityCertActivity, the minimum-manning certificate form, under Robolectric
 * against a StubServer that each test starts fresh with no seed and a logged-in session. The tests
 * reach the form in one of two ways: through the prompt on the settings tab, or with a plain
 * Intent. They then fill level, count, date and photo rows with the helpers shared from
 * ViewSecurityCertInfoActivityTest and check the message each submit gives. The test object
 * registers on the default EventBus in setUp so that posted BaseCertItemBean events land in
 * posted, and it unregisters in tearDown before the server stops. A successful submission is
 * confirmed by reading the stored configuration back from the server.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.CertOCRActivityTest.answeredBy;
import static com.draririx.facerecognition.activity.CertOCRActivityTest.gzipped;
import static com.draririx.facerecognition.activity.NewCheckActivityTest.at;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.awaitOpened;
import static com.draririx.facerecognition.TestServer.awaitStarted;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.button;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.confirmAndAcknowledge;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.photoFromAlbum;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.pickCount;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.pickDate;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.pickLevel;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.submitExpecting;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.takePhoto;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.BaseCertItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewUpdateSecurityCertActivityTest {

    private StubServer server;
    /**
     * Collects every BaseCertItemBean the activity posts; the first test expects exactly one after
     * the confirmed submit, because the refused submission before it posts none.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * The current calendar year plus one, so an end date picked in that year is later than today
     * in whatever year the tests run, and passes the end-date-before-now check.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /**
     * EventBus finds this method through the annotation once the object is registered and picks it
     * by its parameter type, so only BaseCertItemBean events reach it.
     */
    @Subscribe
    public void onCert(BaseCertItemBean event) {
        posted.add(event);
    }

    /** A server without seed: the ship 测试轮 has no manning configuration yet (configstatus 0). */
    @Before
    public void setUp() {
        // A null seed path gives a server with no seed data.
        server = TestServer.start(null);
        TestServer.loggedIn("");
        // Registered here and unregistered in tearDown, so this object stays subscribed only while
        // its own test runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, but its rows come from a server
     * reply, so the method blocks until the recycler holds at least one row; helpers that look
     * rows up by label would otherwise find none.
     */
    private static NewUpdateSecurityCertActivity open(Intent intent) {
        NewUpdateSecurityCertActivity a = Robolectric.buildActivity(NewUpdateSecurityCertActivity.class, intent).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycle_view);
        TestServer.await(() -> rows.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void settingsPromptOpensScreenAndConfirmedCertificateIsStored() throws Exception {
        // Tab 3 of the bottom bar holds the settings view, and R.id.security exists only after
        // that tab is built, so the await polls for it before clicking.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(3);
        TestServer.await(() -> main.findViewById(R.id.security) != null);
        main.findViewById(R.id.security).performClick();
        // With no seed the ship's configstatus is 0, so the security entry shows this prompt
        // instead of opening the configuration screen.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该船舶暂无最低配员信息，请添加最低配员证书！", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // awaitStarted returns the Intent that the positive button started; the "sendTask" extra
        // set to true marks this path, which the direct Intents in the other tests lack.
        Intent intent = awaitStarted(NewUpdateSecurityCertActivity.class);
        assertTrue(intent.getBooleanExtra("sendTask", false));
        NewUpdateSecurityCertActivity a = open(intent);

        // 10 level/count pairs, ordinary crew, end date
        assertEquals(22, ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        // Level index 2 and the counts 2 and 4 come back in the confirmation text as 二类船长2人 and
        // 普通船员4人.
        pickLevel(a, "船长证书类别", 2);
        pickCount(a, "船长所需人数", 2);
        pickCount(a, "普通船员所需人数", 4);
        // Calendar months count from 0, so month 0 is January and the row reads nextYear-01-15.
        pickDate(a, "证书有效期结束时间", nextYear, 0, 15);
        assertEquals(nextYear + "-01-15", text(a, "证书有效期结束时间", R.id.data));
        takePhoto(a, R.id.cert_img, R.id.cert_img_view);

        // a refusal without its text still says that the submission failed
        answeredBy(server, gzipped("{\"code\":200,\"success\":false}"), () -> {
            // Inside answeredBy the server replies once with this gzipped body; success false with
            // no message text still yields the 提交失败 toast.
            a.findViewById(R.id.submit).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestServer.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // Sets the device location that the next submission carries; the same longitude and
        // latitude are read back from the stored configuration below.
        at("118.7969", "32.0603");
        a.findViewById(R.id.submit).performClick();
        // The expected confirmation lists only the rows that were given a count, one line per
        // post.
        confirmAndAcknowledge("确认无误后，点击「是」进行提交\n二类船长2人\n普通船员4人\n");
        assertEquals(1, posted.size());
        assertTrue(a.isFinishing());
        // Posting reciveshipconfig straight to the server returns the stored configuration under
        // "data".
        JSONObject stored = TestServer.post(server, "reciveshipconfig", "{\"shipname\":\"测试轮\"}").getJSONObject("data");
        assertEquals("118.7969", stored.getString("longitude"));
        assertEquals("32.0603", stored.getString("latitude"));

        // shipzdspxxconfig stored it: settings now opens the configuration, which shows it
        main.findViewById(R.id.security).performClick();
        // After the stored configuration the same tap opens ViewSecurityCertInfoActivity instead
        // of the prompt, and that screen shows the submitted values.
        ViewSecurityCertInfoActivity view = awaitOpened();
        assertEquals("二类", text(view, "船长证书类别", R.id.spinner));
        assertEquals("2", text(view, "船长所需人数", R.id.edit));
        assertEquals("4", text(view, "普通船员所需人数", R.id.edit));
    }

    @Test
    public void submitChecksEndDateLevelsCountsAndPhoto() throws Exception {
        // opened as the check screens open it
        NewUpdateSecurityCertActivity a = open(new Intent(RuntimeEnvironment.getApplication(), NewUpdateSecurityCertActivity.class));
        // The messages come in a fixed order: empty end date first, then a count without a level,
        // then an end date before today, then no count at all, then a missing photo.
        submitExpecting(a, "证书有效期结束时间为空,请填写");
        // Month 5 is June of a past year, so the date is filled but already expired.
        pickDate(a, "证书有效期结束时间", 2020, 5, 1);
        pickCount(a, "大副所需人数", 1);
        // A count without a certificate level is refused before the date is checked.
        submitExpecting(a, "请选择大副证书等级");
        // the ship has no certificate start date yet: an expired end date is still refused
        pickLevel(a, "大副证书类别", 1);
        // Even though the ship has no start date, the past end date is refused.
        submitExpecting(a, "证书有效期结束时间小于当前时间");
        pickDate(a, "证书有效期结束时间", nextYear, 5, 1);
        // Setting the only count back to 0 leaves no level/count pair, which brings up the
        // no-manning message.
        pickCount(a, "大副所需人数", 0);
        submitExpecting(a, "请添加最低配员人数以及对应的职位等级");
        pickCount(a, "大副所需人数", 1);
        submitExpecting(a, "请添加最低安全配员证书照片");

        // a photo from the album, deleted again by a long press: the check asks for it again
        photoFromAlbum(a, R.id.cert_img, R.id.cert_img_view);
        // A long press on the shown photo asks to delete it; 确定 removes it and shows the add
        // button again in its place.
        a.findViewById(R.id.cert_img_view).performLongClick();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cert_img).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cert_img_view).getVisibility());
        submitExpecting(a, "请添加最低安全配员证书照片");
    }

    @Test
    public void endDateThatTheServerLeftNullIsAskedFor() throws Exception {
        // The configuration reply carries zsyxqjssj as JSON null, and submit treats it as an empty
        // end date rather than showing some text.
        answeredBy(server, gzipped("{\"code\":200,\"success\":true,\"data\":{\"zsyxqjssj\":null}}"), () ->
                submitExpecting(open(new Intent(RuntimeEnvironment.getApplication(), NewUpdateSecurityCertActivity.class)),
                        "证书有效期结束时间为空,请填写"));
    }

    @Test
    public void photoCanBeAddedWhenTheConfigurationDoesNotLoad() throws Exception {
        // Port 1 on localhost has nothing listening, so the configuration request fails; the test
        // passes if adding, deleting and retaking the photo throw nothing.
        MyApplication.pointAtServer("http://127.0.0.1:1"); // nothing answers: the configuration does not load
        // Built without open(), because open() would wait for rows that never arrive.
        NewUpdateSecurityCertActivity a = Robolectric.buildActivity(NewUpdateSecurityCertActivity.class).setup().get();
        photoFromAlbum(a, R.id.cert_img, R.id.cert_img_view);
        a.findViewById(R.id.cert_img_view).performLongClick();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        takePhoto(a, R.id.cert_img, R.id.cert_img_view);
    }
}
