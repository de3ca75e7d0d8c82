package com.velmevan.passw.h5app;

import android.app.Application;

import com.tencent.smtt.sdk.WebView;

/**
 * The application. Start-up that needs the user's consent waits in lazyLoad().
 */
public class App extends Application {
    public static App instance;

    private WebView webView;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (CacheUtil.get("agree_agreement", false)) {
            lazyLoad();
        }
    }

    /**
     * Runs once the user has agreed: pre-creates the shared WebView that MainActivity picks up.
     */
    public void lazyLoad() {
        createWebView();
    }

    public WebView createWebView() {
        webView = new WebView(this);
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
