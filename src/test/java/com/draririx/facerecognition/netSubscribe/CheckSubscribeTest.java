package com.draririx.facerecognition.netSubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draririx.facerecognition.application.MyApplication;
import com.draririx.facerecognition.model.Alias;
import com.draririx.facerecognition.model.UserBean;
import com.draririx.facerecognition.netapi.URLConstant;
import com.draririx.facerecognition.util.CompressUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CheckSubscribeTest {

    private MockWebServer server;
    private final StringBuilder received = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        MyApplication.pointAtServer("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void settingKeepsEachAddressPath() {
        String base = "http://127.0.0.1:" + server.getPort();
        assertEquals(base + "/ccmcheck/wct/token/app/", URLConstant.BASE_URL);
        assertEquals(base + "/", URLConstant.BASE_URL_OCR);
        assertEquals(base + "/", URLConstant.dahua);
        assertEquals(base + "/gyt/api/police/adminGyt/", URLConstant.LOGIN_URL);
    }

    @Test
    public void requestCarriesPartsAndTokenAndGzipReplyReachesSubscriber() throws Exception {
        server.enqueue(new MockResponse().setBody(gzip("{\"code\":200,\"success\":true,\"data\":{\"configstatus\":\"1\"}}")));
        MyApplication.shipName = "测试轮";
        MyApplication.token = "t-1";

        CheckSubscribe.getShipConfigStatus(new Alias(), collector());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/ccmcheck/wct/token/app/shipzdaqpyxxconfigstatus", request.getPath());
        assertEquals("t-1", request.getHeader("token"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"shipname\"") && body.contains("测试轮"));
        awaitReply();
        assertTrue(received.toString().contains("\"configstatus\":\"1\""));
    }

    @Test
    public void loginGoesToLoginAddressWithQuery() throws Exception {
        server.enqueue(new MockResponse().setBody(gzip("{\"code\":200,\"success\":false,\"msg\":\"用户名或密码错误\"}")));
        UserBean user = new UserBean();
        user.setUsername("ship01");
        user.setPassword("123456");

        CheckSubscribe.login(user, collector());

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/gyt/api/police/adminGyt/login?username=ship01&password=123456", request.getPath());
        awaitReply();
        assertTrue(received.toString().contains("用户名或密码错误"));
    }

    private DisposableObserver<ResponseBody> collector() {
        return new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    received.append(CompressUtils.decompress(body.byteStream()));
                } catch (Exception e) {
                    received.append("error:").append(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                received.append("error:").append(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void awaitReply() throws InterruptedException {
        for (int i = 0; i < 100 && received.length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Buffer gzip(String json) throws Exception {
        Buffer buffer = new Buffer();
        try (GZIPOutputStream out = new GZIPOutputStream(buffer.outputStream())) {
            out.write(json.getBytes("UTF-8"));
        }
        return buffer;
    }
}
