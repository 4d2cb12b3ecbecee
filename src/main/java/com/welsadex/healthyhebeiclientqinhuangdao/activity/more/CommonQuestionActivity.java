/*
 * Shows the web page whose address is in the commomQuestion string resource, in a WebView with
 * JavaScript enabled. Links the page follows stay inside the same view.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.more;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class CommonQuestionActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more__common_question);
        setTitleBar(R.string.title_activity_more_common_question);
        init();
    }

    public void init() {
        aq.find(R.id.webview).getWebView().getSettings().setJavaScriptEnabled(true);
        aq.find(R.id.webview).getWebView().loadUrl(getString(R.string.commomQuestion));
        // Returning true after loading the URL here keeps each clicked link in this WebView, so
        // links are not handed to another app.
        aq.find(R.id.webview).getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
