/*
 * Privacy consent screen shown before the game. It reads the dialog text from the asset
 * policy.config.json, turns linked phrases in the body into HTML anchors and opens PolicyUtil's
 * dialog. Agreeing records consent and starts mMainActivityClass; refusing records refusal and
 * ends the process. The back key is disabled, so the user must pick one of the two buttons, and
 * any failure to read or use the config falls back to PolicyUtil's default dialog.
 */
package com.zalsarel.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalsarel.base.R;
import com.zalsarel.utils.PolicyUtil;
import com.zalsarel.utils.PolicyUtil.PrivacyClickListener;
import com.zalsarel.utils.UIUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class PrivatePolicyActivity extends Activity {

    protected static String TAG = PrivatePolicyActivity.class.getSimpleName();
    /**
     * Must be assigned before the user agrees, because startMainActivity builds its intent from
     * it.
     */
    public static Class<? extends Activity> mMainActivityClass;

    /**
     * Link taps open the URL outside the app; agree and refuse first store the choice through
     * PolicyUtil.
     */
    protected PrivacyClickListener clickListener = new PrivacyClickListener() {
        @Override
        public void onClickLink(String link) {
            openURL(link);
        }

        // 点击同意按钮的回调，同意隐私政策并继续
        @Override
        public void onClickAgree() {
            PolicyUtil.setPrivacyState(getApplicationContext(), true);
            startMainActivity();
        }

        // 点击拒绝按钮的回调，拒绝隐私政策
        @Override
        public void onClickRefuse() {
            PolicyUtil.setPrivacyState(getApplicationContext(), false);
            exitApplication();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            finish();
            return;
        }
        UIUtil.hideSystemUI(this,true);
        // Reuses the splash layout as a backdrop and hides its progress area.
        setContentView(R.layout.layout_splash);
        findViewById(R.id.splash_progress).setVisibility(View.INVISIBLE);

        showPrivatePolicy(getPolicyParams());

        // 隐藏导航栏并进入沉浸模式
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.setAttributes(attrs);
    }

    protected HashMap getPolicyParams() {
        // Stays null when the asset is missing or is not valid JSON, which sends showPrivatePolicy
        // to its fallback.
        HashMap map = null;
        try {
            StringBuilder json = new StringBuilder();
            InputStream inputStream = getApplicationContext().getAssets().open("policy.config.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so line breaks between JSON tokens are
                // simply dropped.
                json.append(line);
            }
            inputStream.close();

            // Parsing into a raw HashMap makes Gson return JSON arrays as ArrayList and objects as
            // LinkedTreeMap, which are the types showPrivatePolicy casts to.
            map = new Gson().fromJson(json.toString(), HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * <PRE>
     *  用来展示隐私政策的弹窗方法，建议参考此用法，也可接入私有的弹窗逻辑。
     * </PRE>
     *
     * @param map 传入一个 Map 对象，其结构字段及说明如下：
     *                 <PRE>
     *                 Map: {
     *                 title: "标题文字",
     *                 content: "正文文字",
     *                 confirm: "同意按钮的名称",
     *                 refuse: "拒绝按钮的名称",
     *                 links: []
     *                 }
     *                 Map 中的 title 字段为弹窗界面中的标题，需要自定义
     *                 Map 中的 content 字段为隐私政策内容文字
     *                 Map 中的 confirm 字段为同意按钮上的名称，如：同意并继续
     *                 Map 中的 refuse 字段为拒绝按钮上的名称，如：退出应用
     *                 Map 中的 links 字段为隐私政策跳转的链接列表，如果不需要跳转，填写空列表即可。如：
     *                 List: [
     *                 {
     *                 text: "显示的名称，如：隐私政策",
     *                 link: "显示的链接，如：https://policy.example/policy-privacy.html"
     *                 }
     *                 ]
     *                 解析失败时使用默认的弹窗
     *                 </PRE>
     */
    public void showPrivatePolicy(HashMap map) {
        try {
            // A null map, a missing links entry or a value of another type throws here or in the
            // loop, and the catch shows the default dialog instead.
            String title = (String) map.get("title");
            String content = (String) map.get("content");
            String confirm = (String) map.get("confirm");
            String refuse = (String) map.get("refuse");
            ArrayList<LinkedTreeMap> linkListObj = (ArrayList<LinkedTreeMap>) map.get("links");
            for (LinkedTreeMap obj : linkListObj) {
                String text = (String) obj.get("text");
                String link = (String) obj.get("link");
                String anchor = String.format("<a href=\"%s\">%s</a>", link, text);
                // Every occurrence of the link text is wrapped: content "See Terms" with text
                // "Terms" and link "X" becomes See <a href="X">Terms</a>.
                content = content.replace(text, anchor);
            }
            PolicyUtil.createDialog(this, title, content, confirm, refuse, clickListener);
        } catch (Exception e) {
            Log.e(TAG, "showPrivatePolicy: ", e);
            PolicyUtil.createDialog(this, clickListener);
        }
    }


    /**
     * 同意政策，启动主 Activity 并关闭当前页面
     */
    private void startMainActivity() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PrivatePolicyActivity.this, mMainActivityClass);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 拒绝政策，关闭整个应用进程
     */
    private void exitApplication() {
        // Ends the whole process at once, after the refusal has been recorded.
        System.exit(0);
    }

    /**
     * An empty override, so the back key cannot dismiss the consent screen.
     */
    @Override
    public void onBackPressed() {
        // 重写此函数方法，让返回键失效
    }

    /**
     * 打开指定浏览器并跳转到指定链接
     *
     * @param url
     */
    public void openURL(String url) {
        // Same approach as SdkHelperBase.openURL: the explicit platform browser first, then a
        // chooser after any failure.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(Intent.createChooser(intent, getString(R.string.tips_choose_browser)));
                }
            }
        });
    }

}
