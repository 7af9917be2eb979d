/*
 * Robolectric tests for the crew management tab, run against a stub server started before each
 * test and stopped after it. openCrewTab builds the main activity, waits for its first request,
 * selects tab 2 and waits until the crew list has rows. row forces a layout so that list items
 * exist, and press clicks a dialog button by its label. The tests cover removing a member after
 * confirmation, rebuilding the fragment view followed by a refused reload, and a removal that
 * cannot reach the server.
 */
package com.draririx.facerecognition.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.draririx.facerecognition.TestViews.find;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.activity.NewMainActivity;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.PeopleBean;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen after its check-info reply, switched to tab 2 (船员管理). */
    public static View openCrewTab() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The tab switch waits until the activity has sent its first request.
        TestServer.await(() -> NewMainActivity.firstRequest);
        ((BottomNavigationBar) main.findViewById(R.id.navigation)).selectTab(2);
        TestServer.await(() -> true);
        View view = null;
        // The last PeopleFragment found wins; if there is none, view stays null and the lookup
        // below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PeopleFragment) {
                view = f.getView();
            }
        }
        RecyclerView list = view.findViewById(R.id.recycle_view);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);
        return view;
    }

    public static View row(View fragmentView, int position) {
        RecyclerView list = fragmentView.findViewById(R.id.recycle_view);
        // Without a measure and layout pass the RecyclerView binds no rows, and the view holder
        // lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void press(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), Button.class, text).performClick();
    }


    /**
     * Expects the stub's crew list to hold exactly one member, shown with the long-press hint and
     * no warning; confirming the removal must toast success and reload an empty list.
     */
    @Test
    public void crewListShowsShipCrewAndLongPressRemovesMemberAfterConfirmThenReloads() {
        View crew = openCrewTab();
        RecyclerView list = crew.findViewById(R.id.recycle_view);
        assertEquals(1, list.getAdapter().getItemCount());
        View item = row(crew, 0);
        assertEquals("李四", ((TextView) item.findViewById(R.id.tv_people_name)).getText().toString());
        assertEquals("(长按可删除)", ((TextView) item.findViewById(R.id.operate_text)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.warn_text).getVisibility());
        assertEquals(View.GONE, crew.findViewById(R.id.people_loading_img).getVisibility());

        // The long press only opens the confirmation dialog; nothing is removed until 确定 is
        // pressed.
        item.findViewById(R.id.people_cardView).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        press(confirm, "确定");
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void viewMadeAgainAndARefusedReloadLeaveTheListUsable() {
        View crew = openCrewTab();
        Fragment people = FragmentManager.findFragment(crew);
        FragmentManager fragments = people.getParentFragmentManager();
        // Detaching and attaching destroys and recreates the fragment's view, so the list must
        // fill again on the new view.
        fragments.beginTransaction().detach(people).commitNow();
        fragments.beginTransaction().attach(people).commitNow();
        View again = people.getView();
        RecyclerView list = again.findViewById(R.id.recycle_view);
        TestServer.await(() -> list.getAdapter().getItemCount() > 0);

        // the server refuses a list without a ship name
        MyApplication.shipName = "";
        // Posting a PeopleBean on the default EventBus is expected to start a reload; the refused
        // reply must hide the loading image and keep the earlier row.
        EventBus.getDefault().post(new PeopleBean());
        TestServer.await(() -> again.findViewById(R.id.people_loading_img).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.people_loading_img).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void removalThatCannotReachServerSaysSoAndKeepsRow() {
        View crew = openCrewTab();
        RecyclerView list = crew.findViewById(R.id.recycle_view);
        row(crew, 0).findViewById(R.id.people_cardView).performLongClick();
        // Stopping the server between the long press and the confirmation makes the removal
        // request fail.
        server.stop();
        press(ShadowDialog.getLatestDialog(), "确定");
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The failure toast only has to start with 删除失败, leaving room for error text after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("删除失败"));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
