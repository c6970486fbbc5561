/*
 * Opens an HTTP connection to the given URL on the first read, hands the response bytes back one
 * at a time, and copies each into an in-memory buffer. On close, that buffer is written to a file
 * under the app's files directory, but only if a stream was opened and the response status is 2xx.
 * read and close share the connection, the stream and the buffer, so reads must come before close.
 * Only the single-byte read is overridden, so the inherited bulk reads go through it byte by byte.
 */
package com.zalsarel.activity.webview;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MixWebInputStream extends InputStream {
    private Context context;
    private HttpURLConnection connection = null;
    private String requestURL;
    private InputStream inputStream = null;
    private ByteArrayOutputStream byteArrayOutputStream = null;
    /**
     * Path of the saved copy, relative to context.getFilesDir().
     */
    private String relativePath;

    public MixWebInputStream(Context context, String url, String path) {
        super();
        this.context = context;
        requestURL = url;
        relativePath = path;
    }

    @Override
    public int read() throws IOException {
        // The connection is opened only on the first call, and later calls reuse the stream. If
        // connect or getInputStream throws, inputStream stays null and the next read tries to
        // connect again.
        if (inputStream == null) {
            // 连接地址获取流
            connection = (HttpURLConnection) new URL(requestURL).openConnection();
            // 允许缓存到本地
            connection.setUseCaches(true);
            // 允许重定向
            connection.setInstanceFollowRedirects(true);
            // 开启连接
            connection.connect();
            inputStream = connection.getInputStream();
            byteArrayOutputStream = new ByteArrayOutputStream();
        }

        if (inputStream != null) {
            int data = inputStream.read();
            // End of stream (-1) is passed to the caller but not buffered, so the buffer holds
            // only real body bytes.
            if (data != -1) {
                byteArrayOutputStream.write(data);
            }
            return data;
        } else {
            return -1;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();

        if (connection != null) {
            connection.disconnect();
        }
        // Saving needs an opened stream, so closing before any read writes no file. The file holds
        // only the bytes read up to close. Setting inputStream to null makes a second close skip
        // this block.
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
            // 只缓存2xx状态码的请求
            int code = connection.getResponseCode();
            // For example, 200 and 204 are saved, while 304 or 404 are not.
            if (HttpURLConnection.HTTP_OK <= code && code < HttpURLConnection.HTTP_MULT_CHOICE) { // 200 <= code < 300
                // 保存到本地
                saveResponseToCacheFile();
            }
        }

        if (byteArrayOutputStream != null) {
            byteArrayOutputStream.close();
            byteArrayOutputStream = null;
        }

        // References are cleared, so the instance is not read again after close.
        context = null;
        connection = null;
        requestURL = null;
        relativePath = null;
    }

    /**
     * Resolves relativePath against the files directory and creates any missing parent
     * directories, throwing IOException if that fails. It then replaces any existing file with the
     * whole buffered body.
     */
    private void saveResponseToCacheFile() throws IOException {
        File file = new File(context.getFilesDir(), relativePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                throw new IOException("Failed to create parent directory: " + parent.getAbsolutePath());
            }
        }

        // 删除已存在的文件
        if (file.exists()) {
            // The result of delete is not checked; the FileOutputStream below truncates an
            // existing file anyway.
            file.delete();
        }

        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // 写入本地字节数组缓存
            byteArrayOutputStream.writeTo(fileOutputStream);
        }
    }
}
