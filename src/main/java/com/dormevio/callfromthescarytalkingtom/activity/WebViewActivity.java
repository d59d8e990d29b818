package com.dormevio.callfromthescarytalkingtom.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dormevio.callfromthescarytalkingtom.R;

public class WebViewActivity extends AppCompatActivity {

    String url;
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#0F136D"));
        }

        // Read once in onCreate, so a later intent delivered to this activity does not change the
        // page.
        url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.webview);
        webView.loadUrl(url);
    }
}
