/*
 * Bridge object exposed to the game's WebView as a JavaScript interface. It keeps the hosting
 * Activity for system actions (browser, other apps, clipboard, sharing, store review, vibration)
 * and, optionally, an ad manager that receives every show*Ad call. Subclasses supply evalJS, which
 * inited and doCallbackJs use to push script back into the page, and reportEvent. An init overload
 * must run before any other call, because every method dereferences context; the ad methods do
 * nothing until the four-argument init has set manager.
 */
package com.zalsarel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zalsarel.activity.MixAppActivity;
import com.zalsarel.ads.BaseAdManager;
import com.zalsarel.ads.BaseAdParams;
import com.zalsarel.ads.DefaultAdManager;
import com.zalsarel.base.R;

public abstract class SdkHelperBase {

    /** 应用商店中本应用页面的地址前缀，后接包名 */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Set by either init overload and null until then.
     */
    protected Activity context = null;
    /**
     * Only the four-argument init assigns this; the one-argument form leaves it unchanged, so ad
     * calls stay no-ops.
     */
    protected BaseAdManager manager = null;

    /**
     * 使用 Activity 进行初始化
     *
     * @param context 全局的 Activity 上下文
     */
    public <T extends BaseAdManager> void init(Activity context) {
        this.context = context;
    }

    /**
     * 使用 Activity 进行初始化
     *
     * @param context  全局的 Activity 上下文
     * @param newClass 广告管理器，为 null 时使用默认实现
     */
    public <T extends BaseAdManager> void init(Activity context, T newClass, BaseAdParams params, BaseAdManager.SdkListener sdkListener) {
        this.context = context;
        // A null manager argument falls back to DefaultAdManager, so manager is never null after
        // this overload returns.
        if (newClass == null) {
            this.manager = new DefaultAdManager();
        } else {
            this.manager = newClass;
        }
        // The manager receives this helper as well, which gives it a way to answer the page
        // through doCallbackJs.
        this.manager.init(context, this, params, sdkListener);
    }

    /**
     * SDK 功能初始化完毕
     */
    @JavascriptInterface
    public void inited() {
        // Seeds window.systemInfo with an empty object in the page before the host activity is
        // told that the game is ready.
        evalJS("window.systemInfo = {}");
        // Methods marked @JavascriptInterface are invoked on a WebView background thread, so the
        // activity callback is posted to the UI thread; hosts other than MixAppActivity get no
        // notification.
        if (context instanceof MixAppActivity) {
            // 此代码在主线程中运行
            ((MixAppActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MixAppActivity) context).onGameInited();
                }
            });
        }
    }

    /**
     * 打开指定浏览器并跳转到指定链接
     *
     * @param url
     */
    @JavascriptInterface
    public void openURL(String url) {
        // First targets the platform browser activity by explicit class name. If starting it
        // throws, for example because that package is absent, the catch retries with an implicit
        // VIEW intent inside a chooser titled with tips_choose_browser.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.tips_choose_browser)));
                }
            }
        });
    }

    /**
     * 根据包名打开 APP
     *
     * @param targetPkgName
     */
    @JavascriptInterface
    public void openApp(String targetPkgName) {
        PackageManager packageManager = context.getPackageManager();
        // Launches only after checkPackageInfo confirms that the package is installed; otherwise
        // it only logs a warning.
        if (checkPackageInfo(targetPkgName)) {
            Intent intent = packageManager.getLaunchIntentForPackage(targetPkgName);
            context.startActivity(intent);
        } else {
            Log.w("SdkHelper", "openApp: 没有安装目标应用 -> " + targetPkgName);
        }
    }

    /**
     * 判断指定包名的 APP 是否安装
     *
     * @param packageName
     * @return
     */
    private boolean checkPackageInfo(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // leaves packageInfo null and makes the result false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 复制内容到剪切板
     *
     * @param content
     */
    @JavascriptInterface
    public void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void doShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a space, then the store page prefix followed by this
        // app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_PAGE + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * 触发一次自定义事件
     */
    @JavascriptInterface
    abstract public void reportEvent(String eventId, String jsonString);

    /**
     * 触发应用内评价
     */
    @JavascriptInterface
    public void doReview() {
        try {
            // Tries the store app's market: URI first; when no activity handles it, falls back to
            // opening the same store page in a browser through openURL.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openURL(STORE_PAGE + context.getPackageName());
        }
    }

    /**
     * 触发震动
     */
    @JavascriptInterface
    public void doVibrate(int effect, int durationMs) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for durationMs milliseconds.
        vibrator.vibrate(durationMs);
    }

    /**
     * 执行广告回调
     *
     * @param callbackId
     * @param errCode
     * @param data
     */
    public void doCallbackJs(String callbackId, int errCode, Object data) {
        // Example: callbackId "12", errCode 0 and null data produce
        // setTimeout(()=>{App.doCallbackFunc(12,{errCode:0,data:{}})},250); the callbackId is
        // inserted unquoted, so it must already be a valid JavaScript expression, and the page
        // callback fires 250 ms after evaluation.
        String jsonString = data == null ? "{}" : new Gson().toJson(data);
        evalJS(String.format("setTimeout(()=>{App.doCallbackFunc(%s,{errCode:%d,data:%s})},250);", callbackId, errCode, jsonString));
    }

    /**
     * Implemented by subclasses to run the given script in the page; inited and doCallbackJs
     * depend on it.
     */
    abstract public void evalJS(String js);

    /**
     * 显示盒子广告
     */
    @JavascriptInterface
    public void showBoxAd() {
        // All ad entry points follow this pattern: without a manager the call is dropped, and no
        // callback reaches the page.
        if (manager != null) {
            manager.showBoxAd();
        }
    }

    @JavascriptInterface
    public void showInsertAd() {
        if (manager != null) {
            manager.showInsertAd();
        }
    }

    @JavascriptInterface
    public void showFullScreenAd() {
        if (manager != null) {
            manager.showFullScreenAd();
        }
    }

    @JavascriptInterface
    public void showSplashAd() {
        if (manager != null) {
            manager.showSplashAd();
        }
    }

    @JavascriptInterface
    public void showBannerAd(boolean show) {
        if (manager != null) {
            manager.showBannerAd(show);
        }
    }

    @JavascriptInterface
    public void showVideoAd(String id, String callbackId) {
        if (manager != null) {
            manager.showVideoAd(id, callbackId);
        }
    }
}
