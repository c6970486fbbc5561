/*
 * Serves a remotely loaded game's files from app storage. Requests under the folder of
 * getRemoteURL() map to a path below getFilesDir(). An existing file there is streamed directly;
 * otherwise a MixWebInputStream is returned in its place. Any other request, or a game not loaded
 * over http or https, falls to WebViewClient's default handling, which intercepts nothing.
 */
package com.zalsarel.activity.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * 远程游戏的资源缓存：游戏目录下的请求优先从 getFilesDir() 下的同名文件读取，
 * 没有时由 MixWebInputStream 下载并在关闭时保存
 */
public abstract class MixWebClient extends WebViewClient {
    private final Context context;

    public MixWebClient(Context context) {
        this.context = context;
    }

    /**
     * @return 当前加载的游戏地址
     */
    public abstract String getRemoteURL();

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String remoteURL = getRemoteURL();
        if (remoteURL == null || !remoteURL.startsWith("http")) {
            return super.shouldInterceptRequest(view, url);
        }
        // Keeps everything up to and including the last slash, so a remote URL ending in
        // /game/index.html yields a folder ending in /game/.
        String folder = remoteURL.substring(0, remoteURL.lastIndexOf('/') + 1);
        if (!url.startsWith(folder)) {
            return super.shouldInterceptRequest(view, url);
        }
        // Parsing drops the query, so res/level.json?v=2 and res/level.json share one cached file.
        String relativePath = Uri.parse(url.substring(folder.length())).getPath();
        String mimeType = URLConnection.guessContentTypeFromName(relativePath);
        File file = new File(context.getFilesDir(), relativePath);
        InputStream data;
        try {
            data = file.isFile() ? new FileInputStream(file) : new MixWebInputStream(context, url, relativePath);
        } catch (FileNotFoundException e) {
            return super.shouldInterceptRequest(view, url);
        }
        return new WebResourceResponse(mimeType, null, data);
    }
}
