/*
 * Pins down the behaviour of Utils that screens and merges depend on. It covers date comparison
 * and the "today" check on padded and unpadded dates, the mappings between level digits and
 * Chinese numerals, training-type ids and names, and OCR type names. It also covers number
 * normalisation. The merge tests build certificate rows for one person with cert() and check which
 * rows collapse into one card. They also check which deadline and check status each merged card
 * keeps.
 */
package com.draririx.facerecognition.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void compareDate() {
        // 1: first earlier, 0: first later
        assertEquals(1, Utils.compare_date("2020-01-05", "2020-01-06"));
        assertEquals(0, Utils.compare_date("2021-01-01", "2020-12-31"));
        // today is built unpadded by the callers, the pickers pad
        assertEquals(1, Utils.compare_date("2020-03-09", "2020-3-10"));
        assertEquals(0, Utils.compare_date("2020-3-10", "2020-03-09"));
        // the same day, padded or not, is neither (a deadline of today is not expired)
        assertNotEquals(1, Utils.compare_date("2020-01-05", "2020-1-5"));
        assertNotEquals(0, Utils.compare_date("2020-01-05", "2020-1-5"));
        // "X年Y月Z日" reaches it as "X-Y-Z"; an unparsable date is neither
        assertEquals(1, Utils.compare_date("2019-12-31", "2020-1-1"));
        // -1 is the specific value for a date that cannot be parsed, distinct from both real
        // outcomes.
        assertEquals(-1, Utils.compare_date("", "2020-1-1"));
    }

    @Test
    public void isToday() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3, written without zero padding
        // just as the callers build it.
        String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        assertTrue(Utils.isToday(today));
        // %tF writes a zero-padded year-month-day; the trailing time shows isToday ignores the
        // time of day.
        assertTrue(Utils.isToday(String.format("%tF 08:30:00", c)));
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Even the last second of yesterday is not today, so only the date part is compared.
        assertFalse(Utils.isToday(String.format("%tF 23:59:59", c)));
        // A null date gives false instead of throwing.
        assertFalse(Utils.isToday(null));
        // "0" is the only code treated as a successful check here; "1" is not.
        assertTrue(Utils.ifCheckSuccess("0"));
        assertFalse(Utils.ifCheckSuccess("1"));
    }

    @Test
    public void levelAndTrainingTypeMappings() {
        String[] chinese = {"一", "二", "三"};
        for (int i = 1; i <= 3; i++) {
            assertEquals(chinese[i - 1], Utils.getdegreeToChinese(String.valueOf(i)));
            assertEquals(String.valueOf(i), Utils.getdegree(chinese[i - 1]));
            // getdegree also accepts a level that is already a digit and returns it unchanged.
            assertEquals(String.valueOf(i), Utils.getdegree(String.valueOf(i)));
        }
        // A level with no numeral, such as 999, survives the round trip unchanged in both
        // directions.
        assertEquals("999", Utils.getdegree(Utils.getdegreeToChinese("999")));
        assertEquals("0", Utils.getdegree("0"));
        // 301-310 in the order of the training lists
        List<String> names = Arrays.asList("客船培训", "高速船培训", "1000总吨以下油船培训", "1000总吨以上油船培训",
                "1000总吨以下散装化学品船培训", "1000总吨以上散装化学品船培训", "载运包装危险货物船培训", "液化气船培训",
                "液化气燃料动力装置船培训", "滚装船培训");
        // Index i maps to id 301 + i in both directions, e.g. i = 1 gives "302" and "高速船培训".
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), Utils.specialCertTochinese(String.valueOf(301 + i)));
            assertEquals(String.valueOf(301 + i), Utils.specialCertToid(names.get(i)));
        }
        // a type stored as its name is shown as it is
        assertEquals("客船培训", Utils.specialCertTochinese("客船培训"));
        assertEquals("1", Utils.getOCRtypeNumber("适任证书"));
        assertEquals("2", Utils.getOCRtypeNumber("特殊培训合格证书"));
        assertEquals("3", Utils.getOCRtypeNumber("船员服务簿"));
    }

    @Test
    public void checkNumber() {
        // Digit strings come back as they are; empty, null and non-numeric input all become "0".
        assertEquals("3", Utils.checkNumber("3"));
        assertEquals("999", Utils.checkNumber("999"));
        assertEquals("0", Utils.checkNumber(""));
        assertEquals("0", Utils.checkNumber(null));
        assertEquals("0", Utils.checkNumber("abc"));
    }

    @Test
    public void certificateMerges() {
        // one competency certificate approved and its renewal under review, another one approved,
        // and one record carrying both a competency and a special certificate
        List<MergePeopleBean> rows = new ArrayList<>();
        // The first two rows share level 2 and job, so they merge into one card. The first row is
        // approved (checkstatus "") and the second is a renewal under review ("200").
        rows.add(cert("2", "大副", "2025-01-01", ""));
        rows.add(cert("2", "大副", "2030-01-01", "200"));
        rows.add(cert("999", "普通船员", "2030-01-01", null));
        MergePeopleBean both = cert("3", "船长", "2029-1-1", "");
        both.setSpecialshiptype("客船培训");
        both.setCertspecialshipdeadline("2028-01-01");
        rows.add(both);

        // 4 rows give 3 cards: the merged mate card, the 999 row, and the combined row.
        List<MergePeopleBean> merged = Utils.mergeCertInArrayPeopleInfo(rows);
        assertEquals(3, merged.size());
        MergePeopleBean mate = merged.get(0);
        // The approved row's deadline stays in certdeadline, the pending renewal's deadline goes
        // to mergeCertdeadline, and the card takes the pending "200".
        assertEquals("2025-01-01", mate.getCertdeadline());
        assertEquals("2030-01-01", mate.getMergeCertdeadline());
        assertEquals("200", mate.getCheckstatus());
        // The 999 row had a null checkstatus, and it comes out as "", i.e. approved.
        assertEquals("", merged.get(1).getCheckstatus());
        assertEquals(null, merged.get(1).getMergeCertdeadline());
        // the combined record shows as a competency card
        assertEquals(null, merged.get(2).getSpecialshiptype());
        // The merged card has no special type while the input row keeps it, so the competency
        // merge does not clear it on the input row.
        assertEquals("客船培训", both.getSpecialshiptype());

        List<MergePeopleBean> special = Utils.mergeSpecialCertInArrayPeopleInfo(Arrays.asList(both));
        assertEquals(1, special.size());
        assertEquals("客船培训", special.get(0).getSpecialshiptype());
        assertEquals(null, special.get(0).getCertjobqualification());

        // the check flow reads checkstatus "" (approved) or not (pending)
        List<PeopleBean> check = Utils.mergeCertInArray(new ArrayList<PeopleBean>(rows.subList(0, 2)));
        assertEquals(1, check.size());
        assertEquals("200", check.get(0).getCheckstatus());
        PeopleBean pending = cert(null, null, null, "200");
        pending.setSpecialshiptype("301");
        PeopleBean approved = cert(null, null, null, "");
        approved.setSpecialshiptype("302");
        // Types 301 and 302 differ, so the two rows stay separate and each keeps its own status.
        List<PeopleBean> specialCheck = Utils.mergeSpecialCertInArray(Arrays.asList(pending, approved));
        assertEquals(2, specialCheck.size());
        assertEquals("200", specialCheck.get(0).getCheckstatus());
        assertEquals("", specialCheck.get(1).getCheckstatus());

        // one training type kept under its id and under its name is one card
        MergePeopleBean approvedById = cert(null, null, null, "");
        approvedById.setSpecialshiptype("302");
        approvedById.setCertspecialshipdeadline("2046-12-31");
        MergePeopleBean pendingByName = cert(null, null, null, "200");
        pendingByName.setSpecialshiptype("高速船培训");
        pendingByName.setCertspecialshipdeadline("2048-12-31");
        List<MergePeopleBean> training = Utils.mergeSpecialCertInArrayPeopleInfo(Arrays.asList(approvedById, pendingByName));
        assertEquals(1, training.size());
        assertEquals("2046-12-31", training.get(0).getCertspecialshipdeadline());
        assertEquals("2048-12-31", training.get(0).getMergeCertspecialshipdeadline());
        assertEquals("200", training.get(0).getCheckstatus());
    }

    /**
     * Every row gets the same name and ID number, so only the certificate fields passed in differ
     * between rows.
     */
    private static MergePeopleBean cert(String level, String job, String deadline, String checkstatus) {
        MergePeopleBean bean = new MergePeopleBean();
        bean.setName("张三");
        bean.setIdNumber("110101199003071233");
        bean.setCertname("张三");
        bean.setPostlevel(level);
        bean.setCertjobqualification(job);
        bean.setCertdeadline(deadline);
        bean.setCheckstatus(checkstatus);
        return bean;
    }
}
