/*
 * Positions, shows, hides, reloads and loads content into web views identified by an int, posting
 * each view operation to the main activity's UI thread. getWebView maps ids 1 to 3 to the emotion
 * web views 0 to 2 held by CWndBridge. Every other id, including HELP_WEB and 4 to 6, yields null,
 * so operations on those ids do nothing or only log an error. showWeb, loadUrl and
 * loadDataWithBaseURL record the id as curWeb in CWebWrapperCtrl before posting, then set bShow
 * once the view is found; hideWeb clears bShow. startUpdateWeb opens a URL through an ACTION_VIEW
 * intent instead.
 */
package com.alritra.game.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.main.CWndBridge;

/**
 * 网页控件包装
 * 
 */
public class WebWrapper {
    /**
     * Ids passed in by callers; only 1 to 3 resolve to a view in getWebView.
     */
    static final int HELP_WEB = 0;
    static final int EMOTION_WEB1 = 1;
    static final int EMOTION_WEB2 = 2;
    static final int EMOTION_WEB3 = 3;
    static final int EMOTION_WEB4 = 4;
    static final int EMOTION_WEB5 = 5;
    static final int EMOTION_WEB6 = 6;

    static String TAG = WebWrapper.class.getSimpleName();

    private WebView getWebView(int webEnum) {
        WebView web = null;
        switch (webEnum) {
        case EMOTION_WEB1:
        case EMOTION_WEB2:
        case EMOTION_WEB3: {
            // Subtracting EMOTION_WEB1 turns ids 1 to 3 into indexes 0 to 2; for example,
            // EMOTION_WEB3 gives 2.
            int emotionIndex = webEnum - EMOTION_WEB1;
            web = CWndBridge.getins().getEmotionWebView(emotionIndex);

        }
            break;
        case HELP_WEB:
        default:
            break;
        }
        return web;
    }

    /**
     * Can run before showWeb: params set on a view that is not yet attached are kept, and addView
     * then uses them. Margins apply because the view is added to CWndBridge's RelativeLayout.
     */
    public void setWeb(final int web, final int left, final int top, final int width, final int height) {
        final int webEnum = web;

        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 从主线程调用
                WebView web = getWebView(webEnum);
                if (web != null) {
                    // width and height are in pixels or the LayoutParams size constants.
                    RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(width, height);
                    layout_param.leftMargin = left;
                    layout_param.topMargin = top;
                    web.setLayoutParams(layout_param);// 设置显示位置和大小
                } else {
                    // Reached for any id other than 1 to 3.
                    Log.e(TAG, "can not get webView " + webEnum);
                }
            }
        });
    }

    public void showWeb(final int web) {
        Log.i("Web", "showWeb");

        // Set at once on the calling thread, even when no view exists for the id.
        CWebWrapperCtrl.getIns().curWeb = web;
        final int webEnum = web;

        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 从主线程调用
                Log.i("Web", "showWeb in UI Thread");
                final WebView web = getWebView(webEnum);

                if (web != null) {
                    if (webEnum == WebWrapper.HELP_WEB) {
                        // Created on the UI thread, so this Handler posts to the UI looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The parent is checked inside the delayed run because the view
                                // may have been attached during the 30 ms wait, and adding a view
                                // that already has a parent throws.
                                if (web.getParent() == null) {
                                    CWndBridge.getins().getRelativeLayout().addView(web);
                                }
                            }
                        }, 30);
                    } else if (web.getParent() == null) {
                        // A web that is already shown stays as it is; adding it again would throw.
                        CWndBridge.getins().getRelativeLayout().addView(web);
                    }
                    // Set as soon as the view is found, before a delayed add has actually run.
                    CWebWrapperCtrl.getIns().bShow = true;
                }
            }
        });
    }

    public void hideWeb(final int web) {
        final int webEnum = web;
        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 从主线程调用
                Log.i("Web", "hidWeb in UI Thread - " + web);
                final WebView web = getWebView(webEnum);

                if (web != null) {
                    // 网页加载空白
                    web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    // removeView on a view that is not a child has no effect, so a second hide
                    // only repeats the blank load.
                    CWndBridge.getins().getRelativeLayout().removeView(web);
                    CWebWrapperCtrl.getIns().bShow = false;
                }
            }
        });
    }

    public void reloadUrl(final int nweb) {
        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 从主线程调用
                WebView web = getWebView(nweb);
                // Unlike the other calls, reloading changes neither curWeb nor bShow.
                if (web != null) {
                    web.reload();
                }
            }
        });
    }

    public void loadUrl(final int webIndex, final String urlString) {
        Log.i("web", "web: " + webIndex + " url:" + urlString);
        // loadUrl and loadDataWithBaseURL mark the view shown without attaching it; only showWeb
        // adds it to the layout.
        CWebWrapperCtrl.getIns().curWeb = webIndex;
        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 从主线程调用
                Log.i("Web", "loadUrl in UI Thread");
                final WebView web = getWebView(webIndex);
                if (web != null) {
                    web.loadUrl(urlString);
                    CWebWrapperCtrl.getIns().bShow = true;
                }
            }
        });

    }

    public void loadDataWithBaseURL(final int webIndex, final String html) {
        Log.i("web:", "data:" + html);
        // Also updates curWeb immediately on the calling thread; the whole html string is logged
        // first.
        CWebWrapperCtrl.getIns().curWeb = webIndex;
        AppContext.getMainActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 从主线程调用
                final WebView web = getWebView(webIndex);
                if (web != null) {
                    // Relative references in html resolve against about:blank.
                    web.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
                    CWebWrapperCtrl.getIns().bShow = true;
                }
            }
        });
    }

    public void startUpdateWeb(String url) {
        // 更新

        Intent intent = new Intent();
        // The standard ACTION_VIEW action lets the system choose an app for the URI. startActivity
        // throws ActivityNotFoundException when no app handles it.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        AppContext.getMainActivity().startActivity(intent);
    }
}
