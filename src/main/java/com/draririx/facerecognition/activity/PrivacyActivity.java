/*
 * Shows a hosted privacy document in a WebView, with a progress bar and a back button. The
 * WebViewClient shows the bar when a page starts and hides it when the page finishes, while the
 * WebChromeClient feeds it load progress and turns page alerts into native dialogs. The hardware
 * back key steps back through web history before leaving the screen. onDestroy destroys the
 * WebView and empties its container.
 */
package com.draririx.facerecognition.activity;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draririx.facerecognition.R;

public class PrivacyActivity extends BaseActivity{

    private WebView webView;
    private ProgressBar progressBar;
    TextView guideSwitch;
    FrameLayout myfragment;
    private ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_privacy);
        myfragment = findViewById(R.id.myfragment);

        progressBar = findViewById(R.id.progressbar);

        webView = findViewById(R.id.webview);
        webView.loadUrl("https://docs.qq.com/doc/DVGNmWFdWYW9ibXpx");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);


        WebSettings webSettings = webView.getSettings();

        // The hosted document is built by the page's scripts; its alerts go to onJsAlert.
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network instead of the cache, so no cached copy is shown offline.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Created with the activity, before onCreate. Its callbacks only touch progressBar once
     * loading has begun, by which time onCreate has assigned it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        //页面加载完毕
        @Override
        public void onPageFinished(WebView webView, String s) {
            progressBar.setVisibility(View.GONE);

        }

        //页面开始加载
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            progressBar.setVisibility(View.VISIBLE);

        }

        // Returns the base result, so links keep WebView's default handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        // Debuggable builds cancel the load directly. Release builds, and a failed package lookup,
        // go to the base handler, which also cancels, so no path proceeds past a certificate
        // error.
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            String packageName = getPackageName();
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = pm.getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                // Checks the FLAG_DEBUGGABLE bit in the app's flags.
                if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    sslErrorHandler.cancel();
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                return;
            }
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // newProgress runs from 0 to 100 and sets the bar directly.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //获取加载进度
            progressBar.setProgress(newProgress);
        }
    };

    //改写物理按键——返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history, back goes to the previous page and consumes the key. Otherwise the
        // default handling closes the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the WebView's resources, then clears the container holding it; the webView
        // field is null from here on.
        webView.destroy();
        webView=null;
        myfragment.removeAllViews();
    }
}
