/*
 * Checks the login screen against the default stub server and, in one test, against a
 * MockWebServer that answers with HTML. typeAndLogin builds the screen, fills both fields and
 * clicks login, and each test then waits for the screen to finish or for a toast. A successful
 * login must store shipName, account and token in the "data" preferences, copy the token into
 * MyApplication.token and start NewMainActivity, whose tab bar and first fragment are checked.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns right after the click, so tests that need the server's reply wait for it with
     * TestServer.await.
     */
    private LoginActivity typeAndLogin(String name, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void loginStoresSessionAndOpensMainScreenWithTabsAndTaskList() {
        LoginActivity activity = typeAndLogin("ship01", "123456");
        // The screen finishes only after a successful login, so its finishing marks the point
        // where the stored values can be read.
        TestServer.await(activity::isFinishing);

        SharedPreferences data = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        assertEquals("测试轮", data.getString("shipName", ""));
        assertEquals("ship01", data.getString("account", ""));
        assertFalse(data.getString("token", "").isEmpty());
        // The token must be non-empty and equal in the preferences and in MyApplication.token.
        assertEquals(data.getString("token", ""), MyApplication.token);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        // A condition that never holds makes await run pending work until its limit, which lets
        // the main screen's first requests settle.
        TestServer.await(() -> false);
        BottomNavigationBar bar = main.get().findViewById(R.id.navigation);
        // Four tabs are expected, counted as the children of the bar's item container.
        assertEquals(4, countTabs(bar));
        // the task list (tab 1) is the first fragment shown
        assertNotNull(main.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout));
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout)
                instanceof com.draririx.facerecognition.Fragment.VerificationFragment);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = typeAndLogin("ship01", "bad");
        TestServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldGivesMessageAndNoRequest() {
        LoginActivity activity = typeAndLogin("ship01", "");
        // The toast is read straight after the click with no wait, so the empty-password check
        // gives its message at once and the screen stays open.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void passwordGoesInBodyAndUnreadableReplyShowsFailure() throws Exception {
        // a server that answers the login with a page instead of JSON
        MockWebServer page = new MockWebServer();
        page.enqueue(new MockResponse().setBody("<html>"));
        page.start();
        try {
            // Points the app's requests at the mock server's port.
            MyApplication.pointAtServer("http://127.0.0.1:" + page.getPort());
            LoginActivity activity = typeAndLogin("ship01", "123456");
            // String.valueOf turns a missing toast (null text) into "null", so startsWith cannot
            // throw while the test is still waiting.
            TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败:"));
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败:"));
            assertFalse(activity.isFinishing());
            RecordedRequest login = page.takeRequest();
            // The credentials must travel in the form body, with no query string on the URL.
            assertEquals(null, login.getRequestUrl().query());
            assertEquals("username=ship01&password=123456", login.getBody().readUtf8());
        } finally {
            page.shutdown();
        }
    }

    private static int countTabs(BottomNavigationBar bar) {
        // Each tab is one child view of the library's item container.
        android.view.ViewGroup container = bar.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        return container.getChildCount();
    }
}
