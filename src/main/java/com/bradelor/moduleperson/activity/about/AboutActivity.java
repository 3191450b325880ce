/*
 * Shows an about page: a title bar over a WebView that loads a company page in Chinese or German,
 * depending on the device language. onCreate binds the views and injects the caller's title extra,
 * then initView styles the bar, sets the title and starts the WebView load. While a page is
 * loading, the inherited loading indicator is shown. onDestroy empties, detaches and destroys the
 * WebView.
 */
package com.bradelor.moduleperson.activity.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.utils.LanguageUtil;

public class AboutActivity extends BaseActivity {

    /**
     * Extra key that callers use to pass the text shown in the title bar.
     */
    public static final String PAGE_TITLE = "page_title";
    @BindView(R2.id.mTitleFl)
    FrameLayout mTitleFl;
    @BindView(R2.id.common_title_back_btn)
    ImageView mBackIv;
    @BindView(R2.id.mTitleTv)
    TextView mTitleTv;
    @BindView(R2.id.mWebView)
    WebView mWebView;
    /**
     * Filled by Router.injectParams from the caller's page_title extra before initView calls
     * setText.
     */
    @InjectParam(key = PAGE_TITLE)
    String mTitle;

    private static String WEB_URL = "https://www.vendor-site.example/privacypolicy/app/imprint_de.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_about_info);
        // Binding, then injection, must both run before initView, which dereferences the bound
        // views and reads mTitle.
        ButterKnife.bind(this);
        Router.injectParams(this);
        bindBack();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the content and history, then detaches the WebView from its parent before
        // destroy(), because a WebView should not be destroyed while still attached.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void initView() {
        mTitleFl.setBackgroundColor(getResources().getColor(R.color.src_c8));
        mBackIv.setImageResource(R.mipmap.icon_login_arrow_left);
        mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
        mTitleTv.setText(mTitle);

        initWebView();
    }

    private void initWebView() {

        // When LanguageUtil.isZh is true, the Chinese company page is loaded; otherwise, the
        // German one is.
        WEB_URL = LanguageUtil.isZh(this) ? VRCamOpenApi.ODM_company_zh : VRCamOpenApi.ODM_company_de;

        mWebView.loadUrl(WEB_URL);
        // 设置支持JavaScript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        // Each page start shows the inherited loading indicator, and each page finish dismisses
        // it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                dismissLoading();
            }
        });
    }
}
