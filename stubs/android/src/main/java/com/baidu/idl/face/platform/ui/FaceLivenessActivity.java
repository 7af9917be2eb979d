// Stand-in for the Baidu face liveness SDK's capture screen
// (com.baidu.idl.face.platform.ui.FaceLivenessActivity): camera and liveness check are a device,
// so the captured face is the image file named by the system property "facerecognition.camera".
package com.baidu.idl.face.platform.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * Once resumed, it posts one completion to the main looper: with a picture,
 * onLivenessCompletion(FaceStatusEnum.OK, ..., {"bestImage0": base64 JPEG}); without one
 * (property unset, file missing or not an image), onLivenessCompletion(Error_DetectTimeout, ...,
 * empty map). The screen is a camera area, a hint and a "切换摄像头" button that calls
 * ChangeCamera().
 */
public class FaceLivenessActivity extends AppCompatActivity {

    protected static final String TAG = FaceLivenessActivity.class.getSimpleName();

    protected boolean mIsCompletion = false;
    private int mCameraType = 0;

    private View mCameraView;
    private TextView mTipsView;
    private boolean mCaptureStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        mCameraView = new View(this);
        mCameraView.setBackgroundColor(Color.DKGRAY);
        root.addView(mCameraView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mTipsView = new TextView(this);
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setText("请将脸移入取景框");
        root.addView(mTipsView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        TextView switchView = new TextView(this);
        switchView.setTextColor(Color.WHITE);
        switchView.setText("切换摄像头");
        switchView.setOnClickListener(v -> ChangeCamera());
        root.addView(switchView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mCaptureStarted) {
            mCaptureStarted = true;
            new Handler(Looper.getMainLooper()).post(this::capture);
        }
    }

    private void capture() {
        if (isFinishing() || mIsCompletion) {
            return;
        }
        HashMap<String, String> images = new HashMap<>();
        String image = takePicture();
        if (image != null) {
            images.put("bestImage0", image);
            onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images);
        } else {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "采集超时", images);
        }
    }

    /**
     * The picture file as a base64 JPEG (no line breaks), or null when there is none.
     */
    private static String takePicture() {
        String path = System.getProperty("facerecognition.camera");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The end of the check. An OK status marks it complete.
     */
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
        }
        if (mTipsView != null) {
            mTipsView.setText(message);
        }
    }

    /**
     * 0 is the front camera, 1 the back camera. Both read the same picture file here.
     */
    public void setCameraType(int cameraType) {
        mCameraType = cameraType;
    }

    /**
     * Called by the "切换摄像头" button: switches between front and back camera.
     */
    protected void ChangeCamera() {
        setCameraType(mCameraType == 0 ? 1 : 0);
    }

    protected void stopPreview() {
        if (mCameraView != null) {
            mCameraView.setVisibility(View.INVISIBLE);
        }
    }
}
