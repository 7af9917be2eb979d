package com.draririx.facerecognition;

import android.content.Context;

import androidx.core.content.FileProvider;

import com.draririx.facerecognition.application.MyApplication;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
}
