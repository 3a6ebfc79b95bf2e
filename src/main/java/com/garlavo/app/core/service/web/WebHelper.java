/*
 * Sets up WebViews and moves cookies between the WebView cookie store and the app's CookieHelper
 * store. setupWebView turns on JavaScript and zoom and reports page loads to a LoadingListener.
 * syncCookies copies the WebView's cookies for a URL into CookieHelper and then wipes the WebView
 * store, while pushCookies copies CookieHelper's cookies for a URL back into the WebView. The
 * remaining methods read purchase switches and a purchase URL from the nl.service.mvpd settings
 * group.
 */
package com.garlavo.app.core.service.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.common.CookieHelper;
import com.garlavo.engine.application.data.AppSettings;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class WebHelper {
    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView, final LoadingListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Returning false lets the WebView load every navigated URL itself. The listener is called
        // without a null check, so it must not be null; it gets true at each page start and false
        // at each page finish.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.showLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listener.showLoading(false);
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Throws URISyntaxException for a malformed URL and returns null when the URI has no host
     * part.
     */
    private static String getHost(String url) throws URISyntaxException {
        return new URI(url).getHost();
    }

    /**
     * Synchronized on the class; it removes every WebView cookie, not only those of one site.
     */
    public static synchronized void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    // Moves the WebView's cookies for the url into the app's cookie store, then clears the WebView's cookies.
    public static void syncCookies(String url) {
        // If the host cannot be parsed, the error is printed and domain stays null, so the cookies
        // are still copied but with a null domain.
        String domain = null;
        try {
            domain = getHost(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        ArrayList<HttpCookie> cookieArrayList = new ArrayList<>(16);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookieValue)) {
            // The header looks like "a=1; b=2". Each ";" part is split on "=" and its trimmed name
            // and value are kept, so " b=2" gives name "b" and value "2".
            StringTokenizer cookiePairs = new StringTokenizer(cookieValue, ";");
            while (cookiePairs.hasMoreTokens()) {
                String cookieName = null;
                String cookieVal = null;
                String cookie = cookiePairs.nextToken();
                StringTokenizer nameValueTokens = new StringTokenizer(cookie, "=");
                int cnt = nameValueTokens.countTokens();
                // A part with three or more "=" pieces, such as "a=b=c", is skipped. "a=" yields
                // one piece, and a blank value is turned into null, so both produce a cookie with
                // a null value.
                if (cnt <= 0 || cnt > 2)
                    continue;
                cookieName = nameValueTokens.nextToken();
                if (cookieName == null)
                    continue;
                cookieName = cookieName.trim();
                if (cookieName.length() == 0)
                    continue;
                if (cnt == 2) {
                    cookieVal = nameValueTokens.nextToken();
                    if (cookieVal != null) {
                        cookieVal = cookieVal.trim();
                        if (cookieVal.length() == 0)
                            cookieVal = null;
                    }
                }
                HttpCookie newCookie = new HttpCookie(cookieName, cookieVal);
                newCookie.setDomain(domain);
                cookieArrayList.add(newCookie);
            }
            if (!cookieArrayList.isEmpty()) {
                for (HttpCookie cookie : cookieArrayList) {
                    CookieHelper.addCookie(URI.create(url), cookie);
                }
            }
            // This runs only when the WebView had cookies for the url, and it then clears all
            // WebView cookies. The sync pushes that removal through CookieSyncManager.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    // Copies the app's stored cookies for the url into the WebView.
    public static void pushCookies(String url) {
        try {
            String domain = getHost(url);

            // An unparseable host throws before this call, so nothing is pushed in that case.
            List<HttpCookie> cookies = CookieHelper.getCookies(URI.create(url));

            if (!cookies.isEmpty()) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                for (HttpCookie cookie : cookies) {
                    // A cookie sid=abc stored with domain .example.com is set as "sid=abc;
                    // domain=.example.com", keyed by the URL's host rather than the full URL.
                    String value = cookie.getName() + "=" + cookie.getValue() + "; domain="
                            + cookie.getDomain();

                    cookieManager.setCookie(domain, value);
                }
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each purchase switch is read from the nl.service.mvpd group, with false passed as the
     * default to SettingParser.parseBoolean.
     */
    public static boolean isMvpdPurchaseEnabled() {
        return SettingParser.parseBoolean(AppSettings.SettingValues.getValue("nl.service.mvpd", "enableMVPDPurchse"), false);
    }

    public static boolean isWebviewPurchaseEnabled() {
        return SettingParser.parseBoolean(AppSettings.SettingValues.getValue("nl.service.mvpd", "enableWebviewPurchse"), false);
    }

    public static String getWebviewPurchaseUrl() {
        return AppSettings.SettingValues.getValue("nl.service.mvpd", "webviewPurchseUrl");
    }

    public interface LoadingListener {
        void showLoading(boolean isLoading);
    }
}
