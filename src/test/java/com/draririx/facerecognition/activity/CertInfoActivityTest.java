/*
 * Tests the manning-certificate editing screen against the local StubServer. certificate() fetches
 * the ship's certificate through the app's own request code, and open() starts CertInfoActivity
 * with that certificate, dismisses the opening reminder and waits for the rows. The tests then
 * edit rows through helpers shared with ViewSecurityCertInfoActivityTest and submit. Each submit
 * either yields a validation message or posts one BaseCertItemBean on EventBus and stores the
 * changes on the server. The test instance registers on EventBus in setUp and unregisters in
 * tearDown, so events posted while a test runs land in posted.
 */
package com.draririx.facerecognition.activity;

import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.button;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.confirmAndAcknowledge;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.pickCount;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.pickDate;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.row;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.submitExpecting;
import static com.draririx.facerecognition.activity.ViewSecurityCertInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.SDKInitializer;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestImages;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.adapter.CertItemAdapter;
import com.draririx.facerecognition.adapter.MySpinnerAdapter;
import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.BaseCertItemBean;
import com.draririx.facerecognition.model.SecurityCertInfo;
import com.draririx.facerecognition.netSubscribe.CheckSubscribe;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultListener;
import com.draririx.facerecognition.netutils.OnSuccessAndFaultSub;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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
public class CertInfoActivityTest {

    private StubServer server;
    /**
     * Events received by onCert; one successful submit adds exactly one.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Derived from today's date, so an end date in this year stays in the future whenever the test
     * runs.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Subscribe
    public void onCert(BaseCertItemBean event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.loggedIn("");
        // the main screen's task list initialises the map SDK, whose context the submit reads
        SDKInitializer.initialize(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /** The ship's certificate as reciveshipconfig gives it. */
    private static SecurityCertInfo certificate() {
        String[] reply = new String[1];
        // The reply arrives on a background thread, so it is handed back through an array and
        // polled for. A fault fails the test at once.
        CheckSubscribe.getShipConfig(new Alias(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void onFault(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }));
        TestServer.await(() -> reply[0] != null);
        // Only the reply's data object is mapped onto SecurityCertInfo.
        return new Gson().fromJson(JsonParser.parseString(reply[0]).getAsJsonObject().get("data"), SecurityCertInfo.class);
    }

    /** Started with the certificate, its photo included, in "cerInfo"; the reminder is acknowledged. */
    private static CertInfoActivity open() throws Exception {
        return open(certificate());
    }

    private static CertInfoActivity open(SecurityCertInfo info) throws Exception {
        // The photo path points at a rendered image file, so the screen has a real picture to
        // load.
        info.setCert_file_path(TestImages.text("manning.png", "最低安全配员证书").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertInfoActivity.class).putExtra("cerInfo", info);
        CertInfoActivity a = Robolectric.buildActivity(CertInfoActivity.class, intent).setup().get();
        // The reminder opens on start, and its positive button must be pressed before the rows are
        // used.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请严格按照最低安全配员证书上的配员要求进行填报，否则将影响证书审核的结果！",
                ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView rows = a.findViewById(R.id.recycle_view);
        // Waits for the port list and rows to be bound.
        TestServer.await(() -> rows.getAdapter().getItemCount() > 0);
        return a;
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Depth-first, so wheels come out in layout order: province first, then port.
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void editedPortAndShipTypeAreSentWithTheirCodes() throws Exception {
        CertInfoActivity a = open();
        assertEquals(36, ((RecyclerView) a.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals("南京", text(a, "船籍港", R.id.wheelSpinner));
        assertEquals("散货船", text(a, "船舶种类", R.id.spinner));

        // port picker: province 江苏海事局, third port of it
        row(a, "船籍港").findViewById(R.id.wheelSpinner).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        assertEquals("江苏海事局", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        // Index 2 selects the province's third port.
        wheels.get(1).setValue(2);
        button(picker, "确定").performClick();
        assertEquals("常州", text(a, "船籍港", R.id.wheelSpinner));

        Spinner type = row(a, "船舶种类").findViewById(R.id.spinner);
        MySpinnerAdapter types = (MySpinnerAdapter) type.getAdapter();
        // Selects the entry whose value matches, whatever its position. The await that follows
        // only idles the looper, because a condition that is already true ends the loop after a
        // single extra idle.
        for (int i = 0; i < types.getCount(); i++) if (types.getItem(i).getValue().equals("拖船")) type.setSelection(i);
        TestServer.await(() -> true);

        a.findViewById(R.id.submit).performClick();
        // The confirm text lists the positions with counts, and the dialog then needs a second
        // acknowledgement.
        confirmAndAcknowledge("确认无误后，点击「是」进行提交\n三类船长1人\n");
        assertEquals(1, posted.size());
        assertTrue(a.isFinishing());

        // Reads the certificate back from the server to check that the names were sent with their
        // matching codes.
        SecurityCertInfo stored = certificate();
        assertEquals("常州", stored.getCjg());
        assertEquals("0607", stored.getCjgdm());
        assertEquals("拖船", stored.getCbzl());
        assertEquals("402", stored.getCbzldm());
        assertEquals("CN20180001234", stored.getCbsbh());
    }

    @Test
    public void submitChecksRequiredRowsLevelsDatesAndCounts() throws Exception {
        CertInfoActivity a = open();
        EditText id = row(a, "船舶识别号").findViewById(R.id.edit);
        id.setText("");
        // Each wrong value is fixed before the next submit, so the checks are met in their order:
        // identifier, grade, expired end, end before start, then no positions at all.
        submitExpecting(a, "船舶识别号为空,请填写");
        id.setText("CN20180001234");
        pickCount(a, "大副所需人数", 1);
        submitExpecting(a, "请选择大副证书等级");
        pickCount(a, "大副所需人数", 0);
        pickDate(a, "证书有效期结束时间", 2020, 5, 1);
        submitExpecting(a, "证书有效期结束时间小于当前时间");
        pickDate(a, "证书有效期结束时间", nextYear, 5, 1);
        pickDate(a, "证书有效期开始时间", nextYear + 1, 0, 1);
        submitExpecting(a, "证书有效期结束时间小于开始时间");
        pickDate(a, "证书有效期开始时间", 2024, 0, 1);
        pickCount(a, "船长所需人数", 0);
        submitExpecting(a, "请添加最低配员人数以及对应的职位等级");
    }

    /** 编辑 on the certificate's view screen rebinds every row (setEdit), and the rows change holders. */
    @Test
    public void reboundRowsKeepTheirOwnValuesAndControls() throws Exception {
        CertInfoActivity a = open();
        // setEdit(true) rebinds every row in edit mode. The await only idles the looper once so
        // the rebinding runs.
        a.certItemAdapter.setEdit(true);
        TestServer.await(() -> true);
        assertEquals("", text(a, "特殊要求说明", R.id.edit));

        // one holder showing a count, a level, a date, the port and a text row in turn
        CertItemAdapter.MyHolder h = a.certItemAdapter.createViewHolder(a.findViewById(R.id.recycle_view), 0);
        a.certItemAdapter.bindViewHolder(h, 5); // 吨位（总吨）
        a.certItemAdapter.bindViewHolder(h, 9); // 船长证书类别
        a.certItemAdapter.bindViewHolder(h, 32); // 证书有效期开始时间
        assertEquals(View.GONE, h.itemView.findViewById(R.id.spinner).getVisibility());
        a.certItemAdapter.bindViewHolder(h, 3); // 船籍港
        a.certItemAdapter.bindViewHolder(h, 1); // 船舶识别号
        assertEquals(View.GONE, h.itemView.findViewById(R.id.wheelSpinner).getVisibility());
        EditText id = h.itemView.findViewById(R.id.edit);
        assertTrue(id.isFocusableInTouchMode());
        // Tapping the text row's field must not open a picker, so the latest dialog stays the same
        // object.
        Dialog last = ShadowDialog.getLatestDialog();
        id.performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void certificateWithoutATonnageAsksForIt() throws Exception {
        SecurityCertInfo info = certificate();
        // A null tonnage makes the submit stop at the tonnage row.
        info.setZdw(null);
        submitExpecting(open(info), "吨位（总吨）为空,请填写");
    }

    @Test
    public void failedPortListIsTold() throws Exception {
        // The certificate is fetched before the app's address is moved, because certificate()
        // itself needs the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertInfoActivity.class).putExtra("cerInfo", certificate());
        // Nothing answers at this address, so the screen's port-list request fails and shows its
        // error toast.
        MyApplication.pointAtServer("http://127.0.0.1:1");
        Robolectric.buildActivity(CertInfoActivity.class, intent).setup();
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
    }
}
