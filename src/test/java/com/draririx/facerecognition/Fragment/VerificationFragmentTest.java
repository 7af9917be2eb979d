/*
 * Tests the main screen's task tab against a local StubServer seeded from its seed file. Each test
 * first creates tasks on the server through HTTP posts and, where needed, checks them. Only then
 * does it start NewMainActivity through startMain. It then reads the fragment's pager, list, map
 * and overlay views, or the activities the taps start. The main looper is advanced by hand
 * throughout, because replies arrive on background threads and the polling and animations run on
 * timers. Utils.CheckDistance is shared static state: setUp resets it to 300, and startMain waits
 * until the server's reply has replaced it.
 */
package com.draririx.facerecognition.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.draririx.facerecognition.TestViews.texts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.activity.CompleteTaskDetailsActivity;
import com.draririx.facerecognition.activity.NewCheckActivity;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.util.Utils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The task list (tab 1 of the main screen) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-mdpi")
public class VerificationFragmentTest {

    /** The seed's old open task, sent on an earlier day. */
    private static final String OLD_TASK = "RW20240501090000001";
    /**
     * An id number that the server's check accepts. A task checked with it appears under the
     * passed switch. A task checked with another number, including LI_SI with a digit appended,
     * appears under the failed switch.
     */
    private static final String LI_SI = "320102198001011238";

    /**
     * Started fresh in setUp and stopped in tearDown; one test stops it early to make requests
     * fail.
     */
    private StubServer server;
    /**
     * Null until startMain assigns it.
     */
    private ActivityController<NewMainActivity> main;
    /**
     * The view of the fragment in R.id.frameLayout, reread on each startMain.
     */
    private View root;

    @Before
    public void setUp() {
        server = TestServer.start();
        // 300 serves as a marker: startMain waits until the server's radius has overwritten it,
        // and the first test expects 1000.
        Utils.CheckDistance = 300;
        // the main screen's permissions, so it asks for none
        TestServer.grantPermissions();
    }

    @After
    public void tearDown() {
        // Stays null if a test fails before startMain assigns it.
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void tasksAreSplitIntoCardsAndSwitchedListsAndTheFixIsDrawnWithTheServersRadius() throws Exception {
        // Three tasks in three states: pending is left unchecked, passed is checked with LI_SI,
        // and failed is checked with another number. OLD_TASK comes from the seed and shows as
        // timed out.
        String pending = sendTask();
        String passed = sendTask();
        check(passed, LI_SI);
        String failed = sendTask();
        check(failed, "110101199001011237");

        // the device's last network fix, handed on as the screen opens (before the tasks arrive)
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(32.05, 118.78));
        startMain();
        SharedPreferences people = root.getContext().getSharedPreferences("peopleInfo", Context.MODE_PRIVATE);
        assertEquals("32.05", people.getString("latitude", ""));
        assertEquals("118.78", people.getString("longitude", ""));
        // Only the unchecked task becomes a pager card. Its send time is read back from the
        // server, so the expected text matches whatever time the server stamped.
        assertEquals("未完成的核查|任务编号:" + pending + "|发起时间:" + field(pending, "sendtime") + "|", texts(pager()));
        // "核查通过" is chosen at start; each switch shows its own group only
        assertEquals(passed, rowIds());
        // The passed list has a real row, not the empty-data text.
        assertFalse(texts(list()).contains(root.getContext().getString(R.string.x_recycler_data_empty)));
        root.findViewById(R.id.switch_unpass).performClick();
        // Gives the RecyclerView a frame to lay out the newly chosen group's rows before they are
        // read.
        frame();
        assertEquals(failed, rowIds());
        root.findViewById(R.id.switch_timeout).performClick();
        frame();
        assertEquals(OLD_TASK, rowIds());
        // Timed-out rows keep their completion-time block hidden.
        assertEquals(View.GONE, list().findViewById(R.id.completeTime_layout).getVisibility());
        // The radius came from the server's reply and replaced the 300 set in setUp.
        assertEquals(1000.0, Utils.CheckDistance, 0);

        // the next fix, at the pending task's place
        shadowOf(locationManager()).simulateLocation(location(32.0603, 118.7969));
        // Runs the location callback, which stores the new coordinates and redraws the circle.
        ShadowLooper.idleMainLooper();
        assertEquals("32.0603", people.getString("latitude", ""));
        assertEquals("118.7969", people.getString("longitude", ""));
        // the map is centred on the fix; at zoom 15 one dp is 8 m, so the 1000 m circle reaches 125 dp
        View map = root.findViewById(R.id.bmapView);
        Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shot));
        // The corner pixel (0,0) lies outside the circle, so its colour is taken as the
        // background.
        int background = shot.getPixel(0, 0);
        // The config qualifier is mdpi, so one pixel is one dp. Offsets of 80 and 150 pixels from
        // the centre are therefore 640 m and 1200 m at 8 m per dp.
        int cx = map.getWidth() / 2;
        int cy = map.getHeight() / 2;
        assertNotEquals(background, shot.getPixel(cx, cy + 80)); // 640 m away: inside
        assertEquals(background, shot.getPixel(cx + 150, cy)); // 1200 m away: outside
    }

    @Test
    public void secondTapOnTheTabAndPullRefreshTheList() throws Exception {
        startMain();
        // With no tasks on the server, the pager shows its single placeholder card.
        assertEquals("暂无未完成的核查任务|", texts(pager()));

        String first = sendTask();
        ViewGroup tabs = main.get().findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        // Two taps on the tab at index 1. The second tap, on the already selected tab, makes the
        // list request again and pick up the task sent after the screen opened.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        await(() -> texts(pager()).contains(first));
        // await gives up silently after its 400 tries, so the assertion is what fails the test.
        assertTrue(texts(pager()).contains(first));

        String second = sendTask();
        SwipeRefreshLayout refresh = pull();
        await(() -> texts(pager()).contains(second));
        assertTrue(texts(pager()).contains(second));
        // The indicator is cleared once the reply is handled.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void aFailedRequestKeepsTheListAndStopsTheIndicators() throws Exception {
        String pending = sendTask();
        startMain();
        // a refused request (no ship name) hides the loading image too
        MyApplication.shipName = "";
        SwipeRefreshLayout refused = pull();
        await(() -> !refused.isRefreshing());
        assertEquals(View.GONE, root.findViewById(R.id.loading_img).getVisibility());
        MyApplication.shipName = "测试轮";
        // With the server stopped, the request fails, yet the pending card loaded earlier stays.
        server.stop();
        SwipeRefreshLayout refresh = pull();
        await(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, root.findViewById(R.id.loading_img).getVisibility());
        assertTrue(texts(pager()).contains(pending));
    }

    @Test
    public void centredCardOpensTheCheckAndFinishedRowsOpenTheResultButTimedOutRowsDoNot() throws Exception {
        String pending = sendTask();
        String failed = sendTask();
        // LI_SI with a digit appended fails the check, so this task lists under the failed switch.
        check(failed, LI_SI + "0");
        startMain();

        // The first pager child is the card centred at start; it opens the check screen with its
        // task id.
        pager().getChildAt(0).performClick();
        Intent check = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(pending, check.getStringExtra("taskId"));

        root.findViewById(R.id.switch_unpass).performClick();
        frame();
        list().findViewById(R.id.cardView).performClick();
        Intent result = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CompleteTaskDetailsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(failed, result.getStringExtra("taskId"));
        // the list goes on polling (every 30 s) while the result screen covers it
        main.pause();
        String later = sendTask();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        await(() -> texts(pager()).contains(later));
        assertTrue(texts(pager()).contains(later));
        main.resume();

        root.findViewById(R.id.switch_timeout).performClick();
        frame();
        list().findViewById(R.id.cardView).performClick();
        // A timed-out row starts no activity, so the queue of started activities stays empty.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void viewMadeAgainKeepsOneSubscriptionAndOneLocationRequest() {
        startMain();
        FragmentManager fragments = main.get().getSupportFragmentManager();
        Fragment tasks = fragments.findFragmentById(R.id.frameLayout);
        // Detaching and reattaching destroys and recreates the fragment's view while the fragment
        // itself is kept. Exactly one network location listener must remain afterwards.
        fragments.beginTransaction().detach(tasks).commitNow();
        fragments.beginTransaction().attach(tasks).commitNow();
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void guideOverlayShowsOnceForThisVersion() {
        startMain();
        View guide = main.get().findViewById(R.id.guideView);
        // A non-zero alpha at (5,5) means the overlay is drawn. Opening the screen also stores the
        // version the guide was shown for.
        assertNotEquals(0, Color.alpha(draw(guide).getPixel(5, 5)));
        assertEquals("1.0", root.getContext().getSharedPreferences("UserGuide", 0).getString("homeAppVersion", ""));
        // pager card, then the four tabs; each tap goes on
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, guide.getVisibility());
            tap(guide);
        }
        assertEquals(View.GONE, guide.getVisibility());

        // After a restart, the stored version matches, so the overlay draws nothing: alpha 0 at
        // the same pixel.
        main.pause().stop().destroy();
        startMain();
        assertEquals(0, Color.alpha(draw(main.get().findViewById(R.id.guideView)).getPixel(5, 5)));
    }

    // ---- the app's start and its screen ----

    private void startMain() {
        // Stores a session with an empty token before the activity starts, since the screen reads
        // it at creation.
        TestServer.loggedIn("");
        // setup() runs create, start, resume and makes the window visible.
        main = Robolectric.buildActivity(NewMainActivity.class).setup();
        root = main.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        // Waits until the activity's first request has been handled.
        TestServer.await(() -> NewMainActivity.firstRequest);
        // the list's first poll, 200 ms after the fragment resumes
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Done once the pager has at least one child (the placeholder counts) and the server's
        // radius has replaced 300.
        await(() -> pager().getChildCount() > 0 && Utils.CheckDistance != 300);
    }

    /** Awaits the replies, letting the screen lay itself out (one frame) between looks. */
    private static void await(BooleanSupplier condition) {
        // Each of TestServer.await's tries first advances 16 ms, so posted layout and timer work
        // runs before the condition is read.
        TestServer.await(() -> {
            frame();
            return condition.getAsBoolean();
        });
    }

    private static void frame() {
        // 16 ms is about one frame at 60 Hz.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    private ViewGroup pager() {
        return root.findViewById(R.id.viewpager);
    }

    private ViewGroup list() {
        return root.findViewById(R.id.recycle_view);
    }

    /** The task ids of the list's rows. */
    private String rowIds() {
        // Collects the ids comma-joined in child order, for example "a,b". Children without a
        // taskId view are skipped.
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView id = list().getChildAt(i).findViewById(R.id.taskId);
            if (id != null) {
                ids.append(ids.length() == 0 ? "" : ",").append(id.getText());
            }
        }
        return ids.toString();
    }

    /**
     * A pull: the spinner shows, and the listener is called as the layout does once its spinner has
     * settled (Robolectric ends view animations without the view's onAnimationEnd that does this).
     */
    private SwipeRefreshLayout pull() throws Exception {
        SwipeRefreshLayout refresh = root.findViewById(R.id.refresh_view);
        // setRefreshing(true) only shows the spinner and does not notify the listener. The
        // listener is therefore read from the private mListener field and called directly.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A network fix, as the location stand-in takes it from Android's LocationManager. */
    private static Location location(double latitude, double longitude) {
        // Network-provider fix stamped with the current time.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out: a width or height of zero makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at (5,5) with the same timestamp, dispatched straight to the view
        // rather than through the window.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    // ---- the server's side: tasks sent and checked as the authority's and the check screen's requests do ----

    private String sendTask() throws Exception {
        // The ship name and coordinates match the logged-in ship and the fix used in the first
        // test. The reply's msg holds the new task id.
        return TestServer.post(server, "taskSend", "{\"shipname\":\"测试轮\",\"longitude\":\"118.7969\",\"latitude\":\"32.0603\"}").getString("msg");
    }

    private void check(String taskId, String idNumber) throws Exception {
        // Checks the task with a one-element id list, the way a second device's check request
        // does.
        TestServer.post(server, "taskCheck/ship/taskcheckbysystem", "{\"taskid\":\"" + taskId + "\",\"idnumberlist\":[\"" + idNumber + "\"]}");
    }

    private String field(String taskId, String key) throws Exception {
        // Reads one key of the first element of the detail reply's data array.
        return TestServer.post(server, "taskDetailInfo", "{\"taskid\":\"" + taskId + "\"}").getJSONArray("data").getJSONObject(0).getString(key);
    }
}
