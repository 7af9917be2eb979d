/*
 * Checks PeopleDetailsActivity, the screen for one crew member, against a StubServer seeded from a
 * JSON file written to the app's cache directory. One test reaches the screen from the crew list
 * tab and the other from a hand-built MergePeopleBean in the "data" extra. Both wait for the
 * recycler adapter to be set, since the certificate cards come from the server's getcrewinfo
 * reply. The assertions cover the header texts, how certificate records merge into cards, and
 * which cards offer an update button.
 */
package com.draririx.facerecognition.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draririx.facerecognition.Fragment.PeopleFragmentTest;
import com.draririx.facerecognition.R;
import com.draririx.facerecognition.TestServer;
import com.draririx.facerecognition.model.MergePeopleBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PeopleDetailsActivityTest {

    /**
     * 王五 holds an approved 三类船长 certificate, its renewal under review and a special training
     * certificate: three records from getcrewinfo, two merged cards. 赵六 has no certificate.
     */
    private static final String SEED = "{\"accounts\":[{\"username\":\"ship01\",\"password\":\"123456\",\"shipname\":\"测试轮\"}],"
            + "\"ships\":[{\"shipname\":\"测试轮\",\"configstatus\":\"1\",\"checkstatus\":\"0\"}],"
            + "\"crew\":[{\"name\":\"王五\",\"idnumber\":\"320102199001011232\",\"mz\":\"汉\",\"address\":\"江苏省南京市玄武区北京东路2号\",\"shipname\":\"测试轮\","
            + "\"certs\":[{\"certjobqualification\":\"船长\",\"postlevel\":\"3\",\"certdeadline\":\"2029-12-31\"},"
            + "{\"certjobqualification\":\"船长\",\"postlevel\":\"3\",\"certdeadline\":\"2034-12-31\",\"checkstatus\":\"200\"}],"
            + "\"specialcerts\":[{\"specialshiptype\":\"301\",\"certspecialshipdeadline\":\"2031-06-30\"}]},"
            + "{\"name\":\"赵六\",\"idnumber\":\"32010219850505432X\",\"mz\":\"回\",\"address\":\"\",\"shipname\":\"测试轮\"}]}";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // TestServer.start takes a file path, so the seed text is first written to a file.
        File seed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.json");
        Files.write(seed.toPath(), SEED.getBytes(StandardCharsets.UTF_8));
        server = TestServer.start(seed.toPath());
        TestServer.loggedIn("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of the view with this id under root; the id must name a TextView, or the cast
     * throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reuses the crew list's row lookup on this screen's decor view, so position counts the
     * certificate cards of the details recycler.
     */
    private static View card(PeopleDetailsActivity details, int position) {
        return PeopleFragmentTest.row(details.getWindow().getDecorView(), position);
    }

    @Test
    public void tappedCrewShowsBaseDataAndMergedCardsAndCardUpdateOpensThatCertificate() {
        // Row 0 of the crew list is the seed's first crew member, 王五.
        View crew = PeopleFragmentTest.openCrewTab();
        PeopleFragmentTest.row(crew, 0).findViewById(R.id.people_cardView).performClick();
        // Robolectric only records the Intent the tap started, so the test takes it from the
        // application shadow and builds the activity from it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PeopleDetailsActivity.class.getName(), open.getComponent().getClassName());
        PeopleDetailsActivity details = Robolectric.buildActivity(PeopleDetailsActivity.class, open).setup().get();
        RecyclerView cards = details.findViewById(R.id.recycle_view);
        TestServer.await(() -> cards.getAdapter() != null);

        // Name, ID and ethnicity carry a label prefix, while the address text has none.
        assertEquals("姓名：王五", text(details.getWindow().getDecorView(), R.id.name));
        assertEquals("身份证：320102199001011232", text(details.getWindow().getDecorView(), R.id.idCardNumber));
        assertEquals("民族：汉", text(details.getWindow().getDecorView(), R.id.mz));
        assertEquals("江苏省南京市玄武区北京东路2号", text(details.getWindow().getDecorView(), R.id.address_value));
        // Three certificate records give two cards because the two 船长 records merge into one.
        assertEquals(2, cards.getAdapter().getItemCount());
        // the approved certificate and its renewal under review make one card without an update button
        View competency = card(details, 0);
        assertEquals("适任证书信息", text(competency, R.id.cert_title));
        assertEquals("截止日期：2029-12-31", text(competency, R.id.cert_deadline));
        // The merged card shows " --> " followed by the deadline of the record under review, next
        // to the approved record's own deadline.
        assertEquals(" --> 2034-12-31", text(competency, R.id.merge_cert_deadline));
        assertEquals(View.GONE, competency.findViewById(R.id.update_btn).getVisibility());
        View special = card(details, 1);
        assertEquals("特殊培训证书信息", text(special, R.id.cert_title));
        assertEquals(View.VISIBLE, special.findViewById(R.id.update_btn).getVisibility());

        // The update button on the special-training card starts UpdateSpecialCertActivity, passing
        // that card's MergePeopleBean as the "peopleInfo" extra.
        special.findViewById(R.id.update_btn).performClick();
        Intent update = shadowOf(details).getNextStartedActivity();
        assertEquals(UpdateSpecialCertActivity.class.getName(), update.getComponent().getClassName());
        MergePeopleBean cert = (MergePeopleBean) update.getSerializableExtra("peopleInfo");
        assertEquals("301", cert.getSpecialshiptype());
        assertEquals("2031-06-30", cert.getCertspecialshipdeadline());
    }

    @Test
    public void memberWithoutCertificatesShowsNoCards() {
        // Only name and ID number are set here; the ethnicity checked below therefore comes from
        // the server reply.
        MergePeopleBean person = new MergePeopleBean();
        person.setName("赵六");
        person.setIdNumber("32010219850505432X");
        PeopleDetailsActivity details = Robolectric.buildActivity(PeopleDetailsActivity.class,
                new Intent().putExtra("data", person)).setup().get();
        RecyclerView cards = details.findViewById(R.id.recycle_view);
        TestServer.await(() -> cards.getAdapter() != null);

        // getcrewinfo gives one plain row without certificate fields
        assertEquals(0, cards.getAdapter().getItemCount());
        // With no certificate fields in the reply the adapter is set but holds no cards.
        assertEquals("民族：回", text(details.getWindow().getDecorView(), R.id.mz));
    }
}
