/*
 * Robolectric tests for the settings tab of the main screen, each run against a fresh stub server.
 * openSettings builds the main activity, switches to tab 3 and returns the settings fragment's
 * view, keeping the activity in main for later checks. The tests cover clearing four cache
 * preference files while keeping the stored account, repointing the server address through a
 * dialog, toggling the check mode, opening the guide, FAQ and privacy pages, and the back button
 * clearing the token and finishing the main screen.
 */
package com.draririx.facerecognition.Fragment;

import static com.draririx.facerecognition.activity.NewMainActivityTest.awaitAlert;
import static com.draririx.facerecognition.TestServer.awaitStarted;
import static com.draririx.facerecognition.activity.NewMainActivityTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.draririx.facerecognition.TestViews.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.activity.FAQActivity;
import com.draririx.facerecognition.activity.GuideActivity;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.activity.PrivacyActivity;
import com.draririx.facerecognition.activity.ViewSecurityCertInfoActivity;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.netapi.URLConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Preference files the clear-cache action must empty; "data", which holds the account and
     * token, is not one of them.
     */
    private static final String[] CACHES = {"peopleInfo", "ImagePaths", "checkInfo", "newCheckInfo"};

    private StubServer server;
    private NewMainActivity main;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
    }

    @After
    public void tearDown() {
        // MyApplication.mode is static and one test changes it, so it is reset to keep later tests
        // starting in mode 0.
        MyApplication.mode = 0;
        server.stop();
    }

    /** The main screen switched to tab 3 (设置); the settings fragment's view. */
    private View openSettings() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        tapTab(main, 3);
        // Running pending main-thread work lets the tab switch create the fragment before its view
        // is looked up.
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return f.getView();
            }
        }
        // Returns null when no SettingFragment is attached, and the calling test then fails on its
        // first view lookup.
        return null;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void clearCacheEmptiesFourPreferenceFilesAndKeepsSession() {
        // Each cache file gets an entry first, so an empty file afterwards shows that the clear
        // really ran.
        for (String name : CACHES) {
            prefs(name).edit().putString("latitude", "32.06").commit();
        }
        View settings = openSettings();
        settings.findViewById(R.id.clear).performClick();
        awaitAlert("是否要清除缓存？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        for (String name : CACHES) {
            assertTrue(name, prefs(name).getAll().isEmpty());
        }
        assertEquals("ship01", prefs("data").getString("account", ""));
    }

    @Test
    public void serverAddressDialogRepointsRequestsAndShowsAddress() {
        // an address holding "119" or "7972" points the OCR address at the code's fixed addresses
        while (String.valueOf(server.port()).matches(".*(119|7972).*")) {
            // Restarts the stub on a new port until the port number avoids those digit runs.
            server.stop();
            server = TestServer.start();
        }
        // Starting from an unreachable address gives the display a known value, and the later
        // request then shows that the typed address took effect.
        MyApplication.pointAtServer("http://127.0.0.1:1");
        View settings = openSettings();
        TextView ip = settings.findViewById(R.id.ip);
        assertEquals("http://127.0.0.1:1/ccmcheck/wct/token/app/", ip.getText().toString());

        settings.findViewById(R.id.changenet).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("127.0.0.1:" + server.port());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        String address = "http://127.0.0.1:" + server.port() + "/ccmcheck/wct/token/app/";
        assertEquals(address, URLConstant.BASE_URL);
        assertEquals(address, ip.getText().toString());
        // the next request reaches the typed server
        settings.findViewById(R.id.security).performClick();
        assertTrue(awaitStarted(ViewSecurityCertInfoActivity.class) != null);
    }

    @Test
    public void checkModeButtonTogglesModeAndInfoPagesOpen() {
        View settings = openSettings();
        TextView mode = settings.findViewById(R.id.changeCheck);
        // The label names the mode a tap switches to, so mode 0 offers general checking and mode 1
        // offers minimal checking.
        assertEquals("切换一般核查模式", mode.getText().toString());
        mode.performClick();
        assertEquals(1, MyApplication.mode);
        assertEquals("切换极简核查模式", mode.getText().toString());
        mode.performClick();
        assertEquals(0, MyApplication.mode);

        settings.findViewById(R.id.guideView).performClick();
        // Each captured intent is launched by hand through open, and the page title or web view
        // confirms that the right screen opened.
        assertEquals("使用指南", title(open(awaitStarted(GuideActivity.class), GuideActivity.class)));
        settings.findViewById(R.id.FAQView).performClick();
        assertEquals("常见问题", title(open(awaitStarted(FAQActivity.class), FAQActivity.class)));
        settings.findViewById(R.id.privacy).performClick();
        assertTrue(open(awaitStarted(PrivacyActivity.class), PrivacyActivity.class).findViewById(R.id.webview) != null);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // Robolectric does not start launched activities by itself, so the captured intent is run
        // through the activity lifecycle here.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void backClearsTokenAndClosesMainScreen() {
        // A non-empty token is stored first, so the test sees it cleared to "" rather than never
        // set.
        TestServer.loggedIn("a-token");
        openSettings().findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("", prefs("data").getString("token", null));
        assertEquals("ship01", prefs("data").getString("account", ""));
        // Back must finish the main screen while the account stays stored.
        assertTrue(main.isFinishing());
    }
}
