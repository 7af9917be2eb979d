/*
 * Static helpers shared across screens: converting crew level codes and special-training ids to
 * and from their Chinese names, comparing day strings, folding per-certificate query rows into one
 * row per certificate, RSA-encrypting text with a built-in public key, and showing alert and image
 * dialogs. CheckDistance and ifRemoveHandler are public, non-final statics that any caller can
 * change. The merge helpers rely on compare_date and specialCertToid and return serialized copies,
 * so callers may edit results without touching the list they passed in. The Activity-based dialog
 * helpers show nothing when the activity is finishing.
 */
package com.draririx.facerecognition.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.draririx.facerecognition.model.MergePeopleBean;
import com.draririx.facerecognition.model.PeopleBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 通用工具：等级/特殊培训类型转换、日期比较、证书合并、加密以及几个通用对话框
 */
public class Utils {

    /**
     * 核查半径（米），由 recievecheckdislimit 的返回值覆盖
     */
    public static double CheckDistance = 300;

    /**
     * 定位纠偏时各历史定位点的权值，下标 0 为最早的点（最多保存 5 个点）
     */
    public static final double[] EARTH_WEIGHT = {0.1, 0.2, 0.4, 0.6, 0.8};

    /**
     * 离开任务页时是否停止轮询；跳转到任务详情前置为 false
     */
    public static boolean ifRemoveHandler = true;

    /**
     * RSA 公钥（X.509，Base64），服务器持有对应私钥
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDxT2sQimJ8XrDx2ITtzq4s5M/S+90jqdwXlKiaCt1bNdzyuwzbGE7pd3zuL/my53o9dey4PuIIH0fWcOThCZxOxm4LAJTdMaKGFpWPi2W76PtPWXMD2vKOWGgufiVBPUIyRwXmvu0FCRp9E5XKZpWvqJFu7R07kVKhC0/dDnw2mQIDAQAB";

    /**
     * 职务等级，下标即等级代码（1-3）
     */
    private static final String[] DEGREE = {"", "一", "二", "三"};

    /**
     * 普通船员没有等级，代码固定为 999
     */
    private static final String DEGREE_NONE = "999";
    /**
     * getdegree turns this text into DEGREE_NONE, and getdegreeToChinese turns that code back into
     * this text.
     */
    private static final String DEGREE_NONE_NAME = "普通船员";

    /**
     * 特殊培训合格证书适用项目，依次对应 id 301-310
     */
    private static final String[] SPECIAL_CERT = {"客船培训", "高速船培训", "1000总吨以下油船培训", "1000总吨以上油船培训",
            "1000总吨以下散装化学品船培训", "1000总吨以上散装化学品船培训", "载运包装危险货物船培训", "液化气船培训",
            "液化气燃料动力装置船培训", "滚装船培训"};
    /**
     * SPECIAL_CERT index i stands for id SPECIAL_CERT_FIRST_ID + i, e.g. index 2 is "303";
     * appending a name adds the next id, while inserting one shifts every later id.
     */
    private static final int SPECIAL_CERT_FIRST_ID = 301;

    /**
     * 需要特殊培训证书的船舶种类代码：客船、高速客船、油船、液货船、散装化学品船
     * （405 普通客船、406 油船、407 一般液货船、409 车客渡船、414 客渡船、421 旅游客船、427 高速客船、429 散装化学品船）
     */
    private static final String[] SPECIAL_SHIP = {"405", "406", "407", "409", "414", "421", "427", "429"};

    /**
     * Callback for MultiChoicedialog; it receives the index of the tapped item in the list that
     * was passed in.
     */
    public interface DialogClickListener {
        void clickListener(int postion);
    }

    /**
     * Button callbacks for the alert dialogs below; only checkPeopleSuccessDialog has a second
     * button, and that button calls cancle.
     */
    public interface PrivacyDialogClickListener {
        void comfirm();

        void cancle();
    }

    /*----------------------------- 等级 -----------------------------*/

    /**
     * 等级（一/二/三、一类、1-3）转等级代码；"0"（请选择）与 "999"（普通船员）原样返回，
     * null 返回 ""，无法识别的内容原样返回
     */
    public static String getdegree(String level) {
        if (level == null) {
            return "";
        }
        // Trimming and dropping a trailing 类 lets "二类", " 二 " and "二" all reach the same match
        // below.
        String value = level.trim();
        if (value.endsWith("类")) {
            value = value.substring(0, value.length() - 1);
        }
        if (DEGREE_NONE_NAME.equals(value)) {
            return DEGREE_NONE;
        }
        // The loop starts at 1 because DEGREE[0] is an empty placeholder, so empty input is never
        // read as level 0; a numeral or a digit both match, e.g. "二类" → "二" → "2".
        for (int i = 1; i < DEGREE.length; i++) {
            if (DEGREE[i].equals(value) || String.valueOf(i).equals(value)) {
                return String.valueOf(i);
            }
        }
        // Unmatched text, "0" included, comes back trimmed and without its 类 suffix.
        return value;
    }

    /**
     * 等级代码转中文数字（"1"→"一"），调用方在后面拼 "类"；"999" 为普通船员，
     * null 返回 ""，其他内容原样返回
     */
    public static String getdegreeToChinese(String level) {
        if (level == null) {
            return "";
        }
        String value = level.trim();
        if (DEGREE_NONE.equals(value)) {
            return DEGREE_NONE_NAME;
        }
        // Unlike getdegree, this does not strip a 类 suffix, so "2类" is returned unchanged.
        for (int i = 1; i < DEGREE.length; i++) {
            if (String.valueOf(i).equals(value)) {
                return DEGREE[i];
            }
        }
        return value;
    }

    /**
     * 人数/等级表单值：只含数字时原样返回，空或非数字时为 "0"
     */
    public static String checkNumber(String number) {
        // \d+ needs at least one digit and nothing else after trimming: " 12 " gives "12", while
        // "", "-1" and "1.5" all give "0".
        if (number == null || !number.trim().matches("\\d+")) {
            return "0";
        }
        return number.trim();
    }

    /*----------------------------- 日期 -----------------------------*/

    /**
     * 比较两个日期（yyyy-MM-dd，也接受不补零的 yyyy-M-d）：
     * 第一个早于第二个返回 1，晚于第二个返回 0，同一天或无法解析返回 -1
     */
    public static int compare_date(String date1, String date2) {
        // Either side may carry a trailing time. A null from either side gives -1, the same result
        // as equal days, so callers cannot tell the two apart.
        Date d1 = parseDay(date1);
        Date d2 = parseDay(date2);
        if (d1 == null || d2 == null) {
            return -1;
        }
        if (d1.before(d2)) {
            return 1;
        }
        if (d1.after(d2)) {
            return 0;
        }
        return -1;
    }

    /**
     * 时间（以 yyyy-MM-dd 开头）是否为今天
     */
    public static boolean isToday(String time) {
        Date day = parseDay(time);
        if (day == null) {
            return false;
        }
        // The year plus the day of the year, in the default time zone, decide the result; the time
        // of day plays no part.
        Calendar target = Calendar.getInstance();
        target.setTime(day);
        Calendar today = Calendar.getInstance();
        return target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    // 只取日期部分，后面的时间被忽略；月、日补零与否都可以
    private static Date parseDay(String time) {
        if (time == null) {
            return null;
        }
        // A new formatter on each call means no SimpleDateFormat state is shared between callers.
        // The single M and d letters accept padded and unpadded months and days alike.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        // Strict mode rejects values such as month 13 or day 32 instead of rolling them over, so
        // they come back as null.
        format.setLenient(false);
        try {
            // parse(String) stops after the date pattern, so trailing text such as a time is not
            // an error; a string that does not start with a date throws, giving null.
            return format.parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 核查结果 verificationresult："0" 通过，"1" 未通过
     */
    public static boolean ifCheckSuccess(String verificationresult) {
        // Any other value, including null and "1", counts as not passed.
        return "0".equals(verificationresult);
    }

    /*----------------------------- 系统 -----------------------------*/

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * GPS 定位服务是否打开
     */
    public static boolean GPSisOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off instead of throwing.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 是否为 Android 10（API 29）及以上
     */
    public static boolean checkAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * RSA 公钥加密（RSA/ECB/PKCS1Padding），结果为不换行的 Base64；null 按空串加密，失败返回 ""
     */
    public static String RSAEncrypt(String content) {
        try {
            byte[] keyBytes = Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding is random, so the same input encrypts differently on each call;
            // input longer than the key allows throws and ends in "".
            byte[] data = (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*----------------------------- 证书类型 -----------------------------*/

    /**
     * OCR 识别的证书类别：适任证书 "1"，特殊培训合格证书 "2"，船员服务簿 "3"
     */
    public static String getOCRtypeNumber(String type) {
        if (type == null) {
            return "";
        }
        // The first matching phrase wins, so a text that names several types gets the number of
        // the earliest check.
        if (type.contains("适任证书")) {
            return "1";
        }
        if (type.contains("特殊培训")) {
            return "2";
        }
        if (type.contains("船员服务簿")) {
            return "3";
        }
        return "";
    }

    /**
     * 船舶种类代码是否属于需要特殊培训证书的船舶
     */
    public static boolean checkSpecialShip(String cbzldm) {
        if (cbzldm == null) {
            return false;
        }
        for (String code : SPECIAL_SHIP) {
            // The input is trimmed, then compared exactly, so partial codes or extra text never
            // match.
            if (code.equals(cbzldm.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 特殊培训类型 id（301-310）转中文名称；不是 id 时原样返回（服务器也可能直接存中文名称）
     */
    public static String specialCertTochinese(String id) {
        if (id == null) {
            return "";
        }
        for (int i = 0; i < SPECIAL_CERT.length; i++) {
            if (String.valueOf(SPECIAL_CERT_FIRST_ID + i).equals(id.trim())) {
                return SPECIAL_CERT[i];
            }
        }
        // Text that is not an id comes back untrimmed, even though the comparison above used the
        // trimmed value.
        return id;
    }

    /**
     * 特殊培训类型中文名称转 id（301-310）；无法识别时原样返回
     */
    public static String specialCertToid(String name) {
        if (name == null) {
            return "";
        }
        String value = name.trim();
        for (int i = 0; i < SPECIAL_CERT.length; i++) {
            if (SPECIAL_CERT[i].equals(value)) {
                return String.valueOf(SPECIAL_CERT_FIRST_ID + i);
            }
        }
        // Because ids also fall through unchanged, merge can pass either form here and get the id
        // for names it knows.
        return name;
    }

    /*----------------------------- 证书合并 -----------------------------*/

    /**
     * 人员查询返回的每条记录只带一本证书，同一本适任证书（等级+职务相同）可能有已审核和待审核两条。
     * 合并为每本证书一条：以已审核记录（有效期最晚的）为准，有待审核记录时 checkstatus 取其状态，
     * 否则为 ""。返回的是副本，特殊培训字段已清空。
     */
    public static List<PeopleBean> mergeCertInArray(List<PeopleBean> list) {
        return merge(list, false);
    }

    /**
     * 同 mergeCertInArray，按特殊培训类型合并，适任证书字段已清空
     */
    public static List<PeopleBean> mergeSpecialCertInArray(List<PeopleBean> list) {
        return merge(list, true);
    }

    /**
     * 同 mergeCertInArray；另外把待审核记录的有效期、适用项目、发证机关、照片写入 merge* 字段，
     * 列表中显示为 "原有效期 --> 新有效期"
     */
    public static List<MergePeopleBean> mergeCertInArrayPeopleInfo(List<MergePeopleBean> list) {
        return merge(list, false);
    }

    /**
     * 同 mergeSpecialCertInArray；待审核记录的有效期、照片写入 merge* 字段
     */
    public static List<MergePeopleBean> mergeSpecialCertInArrayPeopleInfo(List<MergePeopleBean> list) {
        return merge(list, true);
    }

    /**
     * Groups rows by certificate in order of first appearance. For each group it keeps the audited
     * row with the latest deadline, or the latest pending row when no audited row exists, and adds
     * a copy of it to the result. A null list gives an empty list.
     */
    private static <T extends PeopleBean> List<T> merge(List<T> list, boolean special) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // 按证书分组，保持返回顺序；特殊培训类型可能是 id 或中文名称，统一为 id
        Map<String, List<T>> groups = new LinkedHashMap<>();
        for (T item : list) {
            // For ordinary certificates the key is level + 类 + job, e.g. level "2" gives "2类"
            // followed by the job text. For special training a known name becomes its id, so a
            // "303" row and a row holding its name share a group.
            String key = special ? specialCertToid(item.getSpecialshiptype()) : item.getPostlevel() + "类" + item.getCertjobqualification();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<T>());
            }
            groups.get(key).add(item);
        }
        for (List<T> group : groups.values()) {
            T passed = null;
            T pending = null;
            for (T item : group) {
                // An empty checkstatus marks an audited row; any other value, null included, is
                // treated as pending.
                if ("".equals(item.getCheckstatus())) {
                    // compare_date returns 1 only when the kept deadline is earlier, so the later
                    // one replaces it; equal or unparseable deadlines keep the row seen first.
                    if (passed == null || compare_date(deadline(passed, special), deadline(item, special)) == 1) {
                        passed = item;
                    }
                } else if (pending == null || compare_date(deadline(pending, special), deadline(item, special)) == 1) {
                    pending = item;
                }
            }
            // Every group has at least one row, so one of the two is always set; copying leaves
            // the caller's objects unchanged.
            T row = copy(passed != null ? passed : pending);
            row.setCheckstatus(pending != null ? pending.getCheckstatus() : "");
            // Each merged row describes a single kind of certificate, so the fields of the other
            // kind are set to null.
            if (special) {
                row.setCertname(null);
                row.setCertnumber(null);
                row.setCertjobqualification(null);
                row.setCertdeadline(null);
            } else {
                row.setSpecialshiptype(null);
                row.setCertspecialshipname(null);
                row.setCertspecialshipnumber(null);
                row.setCertspecialshipdeadline(null);
            }
            // Only MergePeopleBean has merge* fields; for a plain PeopleBean the pending row's
            // values are dropped.
            if (pending != null && row instanceof MergePeopleBean) {
                MergePeopleBean mergeRow = (MergePeopleBean) row;
                if (special) {
                    mergeRow.setMergeCertspecialshipdeadline(pending.getCertspecialshipdeadline());
                    mergeRow.setMergeCertspecialshipfacepicfile(pending.getCertspecialshipfacepicfile());
                } else {
                    mergeRow.setMergeCertdeadline(pending.getCertdeadline());
                    mergeRow.setMergeCertapplicablerules(pending.getCertapplicablerules());
                    mergeRow.setMergeOrganization(pending.getOrganization());
                    mergeRow.setMergeCerfacepicfile(pending.getCerfacepicfile());
                }
            }
            result.add(row);
        }
        return result;
    }

    private static String deadline(PeopleBean bean, boolean special) {
        return special ? bean.getCertspecialshipdeadline() : bean.getCertdeadline();
    }

    // 序列化复制，合并结果不改动调用方的原始记录
    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bean);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /*----------------------------- 对话框 -----------------------------*/

    /**
     * 填报提醒，"我知道了" 后回调 comfirm（listener 可为 null）
     */
    public static void fillCertInfoDialog(Activity activity, String message, final PrivacyDialogClickListener listener) {
        // Showing a dialog on a finishing activity can fail, so nothing is shown and no callback
        // runs.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.comfirm();
                        }
                    }
                }).show();
    }

    /**
     * 查看大图，点击图片关闭
     */
    public static void viewBigImgDialog(Activity activity, String path) {
        if (activity.isFinishing()) {
            return;
        }
        // This first pass only reads the size into outWidth and outHeight, without allocating
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // 长边缩到 2048 以内，避免大图占用过多内存
        while (maxSide / options.inSampleSize > 2048) {
            // The sample size doubles until the long side fits, e.g. 5000 px → 2 (2500) → 4
            // (1250), then stops. An unreadable file reports -1, skips the loop and fails on the
            // decode below.
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Toast.makeText(activity, "图片加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(imageView).create();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 列表单选，选中后回调所选下标
     */
    public static void MultiChoicedialog(Context context, String title, List<String> list, final DialogClickListener listener) {
        // list and listener must not be null; setItems closes the dialog on a tap and then passes
        // the index on.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.clickListener(which);
                    }
                }).show();
    }

    /**
     * 人员核查成功及其证书；"继续核查" 回调 comfirm，"关闭" 回调 cancle
     */
    public static void checkPeopleSuccessDialog(Activity activity, String name, String idNumber, String certText,
                                                String specialText, final PrivacyDialogClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // Texts are joined as given, so a null argument shows up as "null".
        String message = "姓名：" + name + "\n"
                + "身份证号：" + idNumber + "\n\n"
                + "适任证书：\n" + certText + "\n"
                + "特殊培训证书：\n" + specialText;
        new AlertDialog.Builder(activity)
                .setTitle("核查成功")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("继续核查", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null here, unlike in fillCertInfoDialog.
                        listener.comfirm();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancle();
                    }
                }).show();
    }

    /**
     * 核查未通过及原因，"确定" 回调 comfirm
     */
    public static void checkUnpassDialog(Activity activity, String details, final PrivacyDialogClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, so its one button, which calls comfirm, is the only way
        // out.
        new AlertDialog.Builder(activity)
                .setTitle("核查未通过")
                .setMessage(details)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.comfirm();
                    }
                }).show();
    }
}
