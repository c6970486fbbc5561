/*
 * Hosts a web game in a WebView behind a splash screen whose progress bar is animated frame by
 * frame. onCreate builds the views, installs the subclass's SdkHelperBase as the page's
 * "SdkHelper" interface and registers a receiver that relays network state to the page. A
 * Choreographer callback, active between onResume and onPause, adds 1/progressFrames to progress
 * on each frame. The splash is removed only after progress reaches 1 and the page has called
 * inited, which leads to onGameInited. Subclasses provide getSdkHelperImpl and call loadMixGame to
 * start the page.
 */
package com.zalsarel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Choreographer.FrameCallback;
import android.view.Display;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalsarel.SdkHelperBase;
import com.zalsarel.activity.receiver.NetworkChangeReceiver;
import com.zalsarel.activity.service.ScreenWakeUpService;
import com.zalsarel.activity.webview.MixWebClient;
import com.zalsarel.base.R;
import com.zalsarel.utils.UIUtil;

public abstract class MixAppActivity extends Activity {


    /**
     * Set only by onGameInited; it is one of the two conditions that checkSplashEnd requires.
     */
    private boolean gameInited = false;
    /**
     * The splash ids are read in initSplash during onCreate, and splashProgressBarId again when
     * updateProgress decodes the bar, so subclasses must set them before those steps run.
     */
    protected int splashBgId = R.drawable.splash_bg;
    protected int splashProgressBarId = R.drawable.splash_progress_bar;
    protected int splashProgressBarBgId = R.drawable.splash_progress_bar_bg;
    /**
     * Number of frames for a full bar: with 60, each frame adds 1/60, so filling from zero takes
     * about one second at 60 frames per second, plus one first frame that only loads the bitmap.
     */
    protected double progressFrames = 60;
    /**
     * Read only when initWebView runs inside onCreate; later changes do not affect WebView
     * debugging.
     */
    protected boolean isDebuggable = false;
    /**
     * Splash fill fraction from 0 to 1; onGameInited raises it to at least 0.95.
     */
    private double progress = 0.0;
    protected WebView webView;
    private FrameCallback frameCallback;
    /**
     * Starts at 0, so the first delta after creation equals the raw frame timestamp; the default
     * onUpdate does not use the delta.
     */
    private long lastFrameTimeNanos = 0;
    /**
     * Decoded bar image that every frame rescales; it is recycled in checkSplashEnd.
     */
    private Bitmap progressOriginalBitmap;
    /**
     * Scaled copy currently shown; it is recycled when replaced or when the splash ends.
     */
    private Bitmap progressLastBitmap;
    /**
     * Null before the first frame and again after progress completes; updateProgress uses this to
     * decide whether to load, animate or finish.
     */
    private ImageView progressImageView;
    private String gameUrl;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second instance launched into an existing task closes immediately; because it returns
        // before initNetworkChangeReceiver, onDestroy then finds no receiver to unregister.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        UIUtil.hideSystemUI(this, false);
        startService(new Intent(this, ScreenWakeUpService.class));
        // The container layout must be set before setSplashView and initSplash look up R.id.splash
        // and its children, and the frame callback must exist before onResume posts it.
        setContentView(R.layout.layout_mixapp);
        setSplashView(R.layout.layout_splash);
        initFrameCallback();
        initWebView();
        initSplash();
        initNetworkChangeReceiver();
    }

    // 窗口获得焦点时修改状态
    public void onWindowFocusChanged(boolean hasFocus) {
        // Restores the hidden system UI every time the window regains focus.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            UIUtil.hideSystemUI(this, false);
        }
    }

    // 监听网络连接变化
    private void initNetworkChangeReceiver() {
        networkChangeReceiver = new NetworkChangeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each connectivity broadcast shows a toast and emits onNetworkStatusChange with
                // true or false; the optional chaining makes the script a no-op when the page has
                // no App.Utils.EventManager.
                if (networkChangeReceiver.isNetworkAvailable(context)) {
                    Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
                    getSdkHelperImpl().evalJS("App?.Utils?.EventManager?.emit?.('onNetworkStatusChange', true);");
                } else {
                    Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
                    getSdkHelperImpl().evalJS("App?.Utils?.EventManager?.emit?.('onNetworkStatusChange', false);");
                }
            }
        };

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, filter);
    }

    /**
     * 加载自定义的开屏视图
     *
     * @param layoutId 开屏视图的布局 ID
     */
    private void setSplashView(int layoutId) {
        FrameLayout fl_splash = findViewById(R.id.splash);
        // The splash layout is inflated into the splash FrameLayout instead of replacing the
        // content view, so the WebView stays in place underneath.
        View.inflate(this, layoutId, fl_splash);
    }

    /**
     * 初始化帧回调，用于实现进度条动画
     */
    private void initFrameCallback() {
        frameCallback = new FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                long deltaTimeNanos = frameTimeNanos - lastFrameTimeNanos;
                lastFrameTimeNanos = frameTimeNanos;
                double deltaTimeMillis = deltaTimeNanos / 1E06; // 转换为毫秒
                // 可以在这里处理每帧的更新逻辑
                onUpdate(deltaTimeMillis);
                // Choreographer callbacks fire only once, so the callback reposts itself on every
                // frame; onPause ends the loop by removing it.
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
    }

    /**
     * 初始化 WebView 组件
     */
    private void initWebView() {
        WebView.setWebContentsDebuggingEnabled(this.isDebuggable);
        webView = findViewById(R.id.webView);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        // 启用本地存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Pages loaded from file URLs may read other file URLs but not content from other origins,
        // and HTTP content on HTTPS pages is refused.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 设置混合内容模式为从不允许
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(getCacheDir().getPath() + "/web-cache");
        webView.setWebViewClient(new MixWebClient(this) {
            @Override
            public String getRemoteURL() {
                // The client asks for the game address through this override, so it sees whatever
                // loadMixGame stored last.
                return gameUrl;
            }
        });
        SdkHelperBase sdkHelper = getSdkHelperImpl();
        // Only the one-argument init is called here, which sets the helper's context without an ad
        // manager.
        sdkHelper.init(this);
        // Page scripts reach the helper as window.SdkHelper.
        webView.addJavascriptInterface(sdkHelper, "SdkHelper");
    }

    protected abstract SdkHelperBase getSdkHelperImpl();

    /**
     * 初始化开屏的动画参数和位置
     */
    private void initSplash() {
        // 适配
        FrameLayout progressLayout = findViewById(R.id.splash_progress);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        // Lifts the progress bar by an eighth of the screen height; on a display 1920 pixels tall
        // the bottom margin is 240 px.
        layoutParams.bottomMargin = (int) (screenHeight * 0.125);
        progressLayout.setLayoutParams(layoutParams);

        // The background and the bar background pass 1 as cutRatio while the bar itself passes 0;
        // updateProgress later drives the bar through the same argument with the current progress.
        adaptImage(R.id.splash_bg, splashBgId, 1);
        adaptImage(R.id.splash_progress_bar, splashProgressBarId, 0);
        adaptImage(R.id.splash_progress_bar_bg, splashProgressBarBgId, 1);
        findViewById(R.id.splash).setVisibility(View.VISIBLE);
    }

    /*** 进度条精灵图自适应 */
    private void adaptImage(int id, int bitmapId, float cutRatio) {
        // Decodes the resource immediately but scales it in a posted Runnable, which runs after
        // layout, when the view's measured size is known.
        final ImageView imageView = findViewById(id);
        final Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
        // 获取控件的尺寸
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // 获取 ImageView 的宽度和高度
                int imageViewWidth = imageView.getMeasuredWidth();
                int imageViewHeight = imageView.getMeasuredHeight();

                // 获取原始图像的宽度和高度
                int originalWidth = originalBitmap.getWidth();
                int originalHeight = originalBitmap.getHeight();
                // 计算宽度缩放比例
                float widthRatio = (float) imageViewWidth / originalWidth;
                // 计算高度缩放比例
                float heightRatio = (float) imageViewHeight / originalHeight;

                // 使用较小的缩放比例
                double finalRatio = widthRatio < heightRatio ? widthRatio : heightRatio;
                // The smaller ratio keeps the whole image inside the view: a 540x100 image in a
                // 1080x300 view gives ratios 2.0 and 3.0, so it is scaled by 2.0.
                Bitmap progressBitmap = UIUtil.scaleBitmap(originalBitmap, finalRatio, cutRatio);
                // 使用计算获得的缩放比例来设置 Bitmap 的尺寸
                // 记得释放原始的 originalBitmap 的内存

                imageView.setImageDrawable(null);
                imageView.setImageBitmap(null);
                imageView.setImageBitmap(progressBitmap);
                // The decoded source is freed once the scaled result is on screen.
                originalBitmap.recycle();
            }
        });

    }

    @Override
    protected void onResume() {
        // Frame updates, and with them splash progress, run only while the activity is resumed.
        super.onResume();
        // 添加帧回调
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 移除帧回调
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
    }

    /**
     * 默认帧回调
     *
     * @param deltaTimeMillis 帧间隔(ms)
     */
    protected void onUpdate(double deltaTimeMillis) {
        // An override that skips this call stops the splash from advancing, so the splash never
        // closes.
        updateProgress(deltaTimeMillis);
    }

    /**
     * 不断更新开屏界面进度，并在进度完成后隐藏开屏界面
     */
    private void updateProgress(double deltaTimeMillis) {
        // After completion, the next frame clears progressImageView and tries once to close the
        // splash. Later frames return at once, leaving onGameInited to close it if the page was
        // not ready yet.
        if (progress >= 1) {
            if (progressImageView != null) {
                progressImageView = null;
                checkSplashEnd();
            }
            return;
        }
        // The first frame only looks up the bar and decodes its bitmap, so the animation starts on
        // the following frame.
        if (progressImageView == null) {
            progressImageView = findViewById(R.id.splash_progress_bar);
            progressOriginalBitmap = BitmapFactory.decodeResource(getResources(), splashProgressBarId);
            return;
        }
        progress += 1 / progressFrames;
        // Clamped because repeated floating-point additions can step past 1.
        if (progress > 1) {
            progress = 1;
        }

        // 控制 ImageView 的尺寸
        final ImageView imageView = progressImageView;
        // 获取控件的尺寸
        // 获取 ImageView 的宽度和高度
        int imageViewWidth = imageView.getMeasuredWidth();
        int imageViewHeight = imageView.getMeasuredHeight();

        // 获取原始图像的宽度和高度
        int originalWidth = progressOriginalBitmap.getWidth();
        int originalHeight = progressOriginalBitmap.getHeight();
        // 计算宽度缩放比例
        float widthRatio = (float) imageViewWidth / originalWidth;
        // 计算高度缩放比例
        float heightRatio = (float) imageViewHeight / originalHeight;
        // 使用较小的缩放比例
        double finalRatio = widthRatio < heightRatio ? widthRatio : heightRatio;

        Bitmap progressBitmap = UIUtil.scaleBitmap(progressOriginalBitmap, finalRatio, (float) progress);
        imageView.setImageBitmap(null);
        imageView.setImageBitmap(progressBitmap);
        // The previously shown scaled bitmap is recycled only after the view holds the new one.
        if (progressLastBitmap != null) {
            progressLastBitmap.recycle();
        }
        progressLastBitmap = progressBitmap;
    }

    /**
     * 检查游戏界面是否初始化成功，并关闭开屏界面显示
     */
    private void checkSplashEnd() {
        // Needs both a ready page and a full bar. It is called from the frame path and from
        // onGameInited, and whichever comes second closes the splash; a repeat call finds the
        // bitmaps already null and only hides the empty container again.
        if (!gameInited || progress < 1) return;
        if (progressOriginalBitmap != null) {
            progressOriginalBitmap.recycle();
        }
        if (progressLastBitmap != null) {
            progressLastBitmap.recycle();
        }
        progressOriginalBitmap = null;
        progressLastBitmap = null;
        // 移除并隐藏开屏画面
        FrameLayout fl_splash = findViewById(R.id.splash);
        fl_splash.removeAllViews();
        fl_splash.setVisibility(View.INVISIBLE);
        // 强制调用垃圾回收器
        System.gc();
    }

    /**
     * 加载默认的游戏页面
     */
    protected void loadMixGame() {
        // The default entry page is web-mobile/index.html in the app assets.
        loadMixGame("file:android_asset/web-mobile/index.html");
    }

    /**
     * 加载指定地址的游戏页面
     *
     * @param url
     */
    protected void loadMixGame(String url) {
        this.gameUrl = url;
        webView.loadUrl(url);
    }

    /**
     * 由主项目的 SdkHelperBase 类进行回调
     */
    public void onGameInited() {
        gameInited = true;
        // Jumping to 0.95 leaves a short tail: with progressFrames at 60, about three more frames
        // fill the bar, and the frame after that closes the splash.
        if (progress < .95) {
            progress = .95;
        }
        checkSplashEnd();
    }

    public void evalJs(String js, ValueCallback callback) {
        // evaluateJavascript has to run on the UI thread, so the call is posted there whatever
        // thread the caller is on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, callback);
            }
        });
    }
}
