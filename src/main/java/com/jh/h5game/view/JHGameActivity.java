/*
 * Game screen: a JavaScript-enabled WebView fills the activity and loads the URL from the GAME
 * extra. Back opens the quit prompt instead of closing the screen, and the WebView is destroyed
 * with the activity.
 */
package com.jh.h5game.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jh.h5game.constant.JHConstant;
import com.jh.h5game.module.QuitUI;

/**
 * 游戏界面，全屏无标题由主题 JHH5Theme 给出
 */
public class JHGameActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());//在本界面内打开链接
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(JHConstant.GAME));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen here; the quit prompt decides.
        QuitUI.showDefaultQuit(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own destroy steps run.
        webView.destroy();
        super.onDestroy();
    }
}
