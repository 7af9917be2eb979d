/*
 * Tests the ship's minimum-safe-manning certificate screen. It is opened from the settings tab of
 * the main screen, against a server seeded from a copy of the seed JSON in which one piece of text
 * may be replaced. The tests check read-only display, when the edit button shows, and submit
 * validation. Static helpers find a list row by its label, read its text or spinner choice, and
 * drive the count picker and level spinner. They also feed a photo through the camera or album
 * path and then the uCrop screen; most of them are package-visible. A successful submit is seen
 * three ways: the posted BaseCertItemBean caught on EventBus, the screen finishing, and the
 * reopened screen showing the saved values.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.draririx.facerecognition.TestViews.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.rosefinches.smiledialog.SmileDialog;
import com.yalantis.ucrop.UCropActivity;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Native graphics mode gives the photo steps real bitmap decoding and drawing, which the crop and
 * preview steps depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewSecurityCertInfoActivityTest {

    /**
     * Null until a test calls startServer, which is why tearDown checks it before stopping.
     */
    private StubServer server;
    /**
     * Collects every BaseCertItemBean posted on the default EventBus while this test object is
     * registered. The first test expects exactly one after a failed and then a successful submit.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus finds this method by its annotation and parameter type. It receives events only
     * between register in setUp and unregister in tearDown.
     */
    @Subscribe
    public void onCert(BaseCertItemBean event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        TestServer.loggedIn("");
        // Registered before any screen opens, so a post made during submit can't be missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops the default bus from holding on to this test instance after the test
        // ends.
        EventBus.getDefault().unregister(this);
        if (server != null) server.stop();
    }

    /** The seed with one text replaced (the ship's check status or data source). */
    private void startServer(String from, String to) throws Exception {
        // Stops any earlier server first, so the loop over cases in
        // editButtonFollowsCheckStatusAndDataSource gets a fresh server for each case.
        if (server != null) server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        // String.replace swaps every occurrence of from, not just the first, in the copy; the
        // checked-in seed file itself is never changed.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace(from, to));
        server = TestServer.start(seed);
        // Deleting the temp file right after start relies on TestServer.start having read the seed
        // by then.
        Files.delete(seed);
    }

    /** The settings tab's certificate button; configstatus 1 opens this screen. */
    private static ViewSecurityCertInfoActivity openFromSettings() {
        // A fresh main screen on every call, so a second call after a submit loads the
        // configuration from the server again.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(3);
        // The security button exists only once the selected settings page has been built, hence
        // the wait before clicking it.
        TestServer.await(() -> main.findViewById(R.id.security) != null);
        main.findViewById(R.id.security).performClick();
        return awaitOpened();
    }

    /** The screen as main started it (no extras), once its load chain has built the rows. */
    static ViewSecurityCertInfoActivity awaitOpened() {
        Intent intent = TestServer.awaitStarted(ViewSecurityCertInfoActivity.class);
        // Null extras show that main started the screen with nothing beyond the target class.
        assertNull(intent.getExtras());
        // Robolectric only records started intents, so the screen is built here from the recorded
        // one.
        ViewSecurityCertInfoActivity a = Robolectric.buildActivity(ViewSecurityCertInfoActivity.class, intent).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycle_view);
        // The rows come from a chain of requests that ends after setup returns, so the wait is on
        // the adapter's item count.
        TestServer.await(() -> rows.getAdapter().getItemCount() > 0);
        return a;
    }

    /**
     * Searches only the rows currently laid out as RecyclerView children, matching the view with
     * id text. A row scrolled out of view is not found and fails with "no row".
     */
    static View row(Activity a, String label) {
        RecyclerView rows = a.findViewById(R.id.recycle_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            if (label.equals(((TextView) r.findViewById(R.id.text)).getText().toString())) return r;
        }
        throw new AssertionError("no row " + label);
    }

    static String text(Activity a, String label, int id) {
        View v = row(a, label).findViewById(id);
        // A spinner shows its value in the selected item's own text view, so the lookup goes one
        // level down. Other ids, such as edit, are read as TextViews directly.
        if (v instanceof Spinner) v = ((Spinner) v).getSelectedView().findViewById(R.id.text);
        return ((TextView) v).getText().toString();
    }

    /** Taps a count row and takes the number on the 0-10 picker. */
    static void pickCount(Activity a, String label, int n) {
        // Tapping the row's edit view opens the picker dialog. The latest dialog is that picker,
        // and its 确定 button commits the number.
        row(a, label).findViewById(R.id.edit).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(n);
        button(picker, "确定").performClick();
    }

    /**
     * The position is an index into the row spinner's adapter. For example, 2 on the captain row
     * later shows as 二类 in the first test.
     */
    static void pickLevel(Activity a, String label, int position) {
        ((Spinner) row(a, label).findViewById(R.id.spinner)).setSelection(position);
        TestServer.await(() -> true);
    }

    /** Taps a date row and takes the day (month 0-based) on the date picker. */
    static void pickDate(Activity a, String label, int year, int month, int day) {
        row(a, label).findViewById(R.id.data).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        button(picker, "确定").performClick();
    }

    /** 拍摄照片: the device camera writes the picture where it was asked to, then crop and compression run. */
    static void takePhoto(Activity a, int add, int preview) throws Exception {
        a.findViewById(add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // try-with-resources closes the stream before the result is delivered, so the screen reads
        // a complete file.
        try (OutputStream out = a.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(TestImages.text("manning.png", "最低安全配员证书").toPath()));
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop(a, preview);
    }

    /** 从相册选择: the gallery hands back a picture, then crop and compression run. */
    static void photoFromAlbum(Activity a, int add, int preview) throws Exception {
        // Item 1 is the album. Unlike the camera path, the picture comes back as the data uri of
        // the result intent.
        a.findViewById(add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.fromFile(TestImages.text("manning.png", "最低安全配员证书"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        crop(a, preview);
    }

    /**
     * Runs the screen's crop request in a real UCropActivity and hands its result code and intent
     * back unchanged. It then waits until the preview image becomes visible.
     */
    private static void crop(Activity a, int preview) {
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestServer.await(() -> a.findViewById(preview).getVisibility() == View.VISIBLE);
    }

    /** 是 on the confirm dialog, then 确定 on the success dialog once shipzdspxxconfig answers. */
    static void confirmAndAcknowledge(String message) {
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success dialog is a SmileDialog that appears only after the server answers, hence
        // the wait on its type.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SmileDialog);
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
    }

    /**
     * The toast is read straight after the click without waiting, so validation must show it
     * synchronously inside the click.
     */
    static void submitExpecting(Activity a, String toast) {
        a.findViewById(R.id.submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * findViewsWithText matches case-insensitively by containment. The first Button whose text
     * contains the given text is returned; views of other types are skipped.
     */
    static Button button(Dialog d, String text) {
        ArrayList<View> out = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v instanceof Button) return (Button) v;
        throw new AssertionError("no button " + text);
    }

    @Test
    public void settingsOpensConfigurationThenEditAndSubmitSendsIt() throws Exception {
        startServer("", ""); // the seed as it is
        ViewSecurityCertInfoActivity a = openFromSettings();

        // querycjginfo -> check-info -> reciveshipconfig: read-only rows, editing offered
        assertEquals(22, ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        // In read-only mode the level spinner shows the seeded category but is disabled. The edit
        // button is offered while the submit area stays hidden.
        assertEquals("三类", text(a, "船长证书类别", R.id.spinner));
        assertFalse(row(a, "船长证书类别").findViewById(R.id.spinner).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.submit_layout).getVisibility());

        // Tapping edit rebinds the rows for editing and reveals the submit area.
        a.findViewById(R.id.tv_edit).performClick();
        TestServer.await(() -> true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.submit_layout).getVisibility());
        // the rows rebound for editing keep only their own control
        for (String label : new String[]{"船名", "船长所需人数"}) {
            assertEquals(View.GONE, row(a, label).findViewById(R.id.spinner).getVisibility());
        }

        // Level index 2 with 2 captains, plus 3 ordinary crew, is what becomes the confirm text
        // 二类船长2人 and 普通船员3人 checked further down.
        pickLevel(a, "船长证书类别", 2);
        pickCount(a, "船长所需人数", 2);
        pickCount(a, "普通船员所需人数", 3);
        photoFromAlbum(a, R.id.people_img, R.id.people_img_view);
        // a refusal without its text still says that the submission failed
        CertOCRActivityTest.answeredBy(server, CertOCRActivityTest.gzipped("{\"code\":200,\"success\":false}"), () -> {
            a.findViewById(R.id.submit).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestServer.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.submit).performClick();
        confirmAndAcknowledge("二类船长2人\n普通船员3人\n");
        // One post in total shows that the failed attempt posted nothing.
        assertEquals(1, posted.size());
        assertTrue(a.isFinishing());

        // shipzdspxxconfig stored it: the screen opened again shows the new configuration
        ViewSecurityCertInfoActivity again = openFromSettings();
        assertEquals("二类", text(again, "船长证书类别", R.id.spinner));
        assertEquals("2", text(again, "船长所需人数", R.id.edit));
        assertEquals("3", text(again, "普通船员所需人数", R.id.edit));
    }

    @Test
    public void editButtonFollowsCheckStatusAndDataSource() throws Exception {
        // Each case is {seed text to replace, its replacement, expected edit-button visibility}.
        // The replacement doubles as the assertion message, so a failure names its case.
        String[][] cases = {
                {"\"checkstatus\": \"0\"", "\"checkstatus\": \"200\"", "GONE"},
                {"\"synsource\": \"\"", "\"synsource\": \"省部\"", "GONE"},
                // an account check-info refuses: status 0, editing stays possible
                {"\"username\": \"ship01\"", "\"username\": \"ship02\"", "VISIBLE"}};
        for (String[] c : cases) {
            // New server per case; openFromSettings then rebuilds both the main screen and this
            // screen against it.
            startServer(c[0], c[1]);
            ViewSecurityCertInfoActivity a = openFromSettings();
            assertEquals(22, ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
            assertEquals(c[1], c[2].equals("GONE") ? View.GONE : View.VISIBLE, a.findViewById(R.id.tv_edit).getVisibility());
        }
    }

    @Test
    public void submitChecksLevelsCountsAndPhoto() throws Exception {
        startServer("", ""); // the seed as it is
        ViewSecurityCertInfoActivity a = openFromSettings();
        a.findViewById(R.id.tv_edit).performClick();
        TestServer.await(() -> true);
        // Order matters. A count above zero with no level gives the level message. With every
        // count at zero, the general message appears. Once a count is back, only the missing photo
        // is reported.
        pickCount(a, "大副所需人数", 1);
        submitExpecting(a, "请选择大副证书等级");
        pickCount(a, "大副所需人数", 0);
        pickCount(a, "船长所需人数", 0);
        submitExpecting(a, "请添加最低配员人数以及对应的职位等级");
        pickCount(a, "船长所需人数", 1);
        submitExpecting(a, "请添加最低安全配员证书照片");
    }
}
