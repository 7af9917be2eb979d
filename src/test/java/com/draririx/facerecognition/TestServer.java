package com.draririx.facerecognition;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.draririx.facerecognition.application.MyApplication;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) on a free local port with its seed file and points the
 * app's addresses at it, as the "facerecognition.server" setting does at start.
 */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() {
        return start(Paths.get("stubs/server/seed.json"));
    }

    /** The same with another seed file (null: the server's own start data). */
    public static StubServer start(Path seed) {
        forgetStorageRoots();
        StubServer server = StubServer.start(0, seed);
        MyApplication.pointAtServer("http://127.0.0.1:" + server.port());
        return server;
    }

    /** FileProvider keeps the storage roots it first read for the whole process; each test has its own folders. */
    private static void forgetStorageRoots() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session that the login screen stores for the seed's ship account. */
    public static void loggedIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("shipName", "测试轮").putString("account", "ship01").putString("token", token)
                .commit();
        MyApplication.shipName = "测试轮";
        MyApplication.account = "ship01";
        MyApplication.token = token;
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The app's runtime permissions, granted so that no screen asks for them. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The next activity started anywhere in the app that is cls, waiting for replies; null if none. */
    public static Intent awaitStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A JSON request to an endpoint of the server, as another party (the maritime authority, a second device) makes it. */
    public static JSONObject post(StubServer server, String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/ccmcheck/wct/token/app/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new GZIPInputStream(c.getInputStream())) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
