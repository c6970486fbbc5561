/*
 * Runs a local HTTP server for a game folder and loads the game from it, so the WebView client
 * caches. It then calls shouldInterceptRequest directly to read what the page would get. The
 * request counter and the files under getFilesDir() show whether an answer came from the network
 * or from the saved copy.
 */
package com.zalsarel.activity;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.adsdk.ya.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.zalsarel.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A game loaded from a server keeps what it fetched under the app's files folder. */
@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {
    private HttpServer server;
    private String folder;
    private int requests;
    private GameActivity game;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // Port 0 takes any free port; the folder URL below is built from the port chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/", exchange -> {
            requests++;
            // Only res/level.json exists; every other path gets a 404 with a short body.
            boolean found = exchange.getRequestURI().getPath().equals("/game/res/level.json");
            byte[] body = (found ? "{\"level\":1}" : "missing").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        folder = "http://127.0.0.1:" + server.getAddress().getPort() + "/game/";
        game = AppRun.startGame();
        // Loading from an http URL gives the client a remote folder, which turns on caching for
        // requests under it.
        game.loadMixGame(folder + "index.html");
        webView = AppRun.webView(game);
        client = shadowOf(webView).getWebViewClient();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            // Reading to the end and then closing is what lets a downloading stream save its file.
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void aRequestUnderTheGameFolderIsFetchedOnceThenAnsweredFromItsFile() throws IOException {
        // The query is dropped from the saved path, so this download lands in res/level.json.
        assertEquals("{\"level\":1}", read(client.shouldInterceptRequest(webView, folder + "res/level.json?v=2")));
        File saved = new File(game.getFilesDir(), "res/level.json");
        assertEquals("{\"level\":1}", Files.readString(saved.toPath()));

        // With the server gone, the second answer can only come from the saved file, and requests
        // staying at 1 confirms it.
        server.stop(0);
        WebResourceResponse cached = client.shouldInterceptRequest(webView, folder + "res/level.json");
        assertEquals("application/json", cached.getMimeType());
        assertEquals("{\"level\":1}", read(cached));
        assertEquals(1, requests);
        // A URL outside the game folder is not intercepted, and WebViewClient's default returns
        // null.
        assertNull(client.shouldInterceptRequest(webView, "http://127.0.0.1/other/a.png"));
    }

    @Test
    public void anErrorAnswerIsNotSavedAndAStreamNeverReadClosesCleanly() throws IOException {
        try {
            // The 404 surfaces as an IOException while reading, and nothing is written.
            read(client.shouldInterceptRequest(webView, folder + "res/gone.png"));
            fail("a 404 reads as an error");
        } catch (IOException expected) {
            assertFalse(new File(game.getFilesDir(), "res/gone.png").exists());
        }
        // Closing a stream that was never read leaves no file, so an unread download is not kept
        // as a cached copy.
        client.shouldInterceptRequest(webView, folder + "res/level.json").getData().close();
        assertFalse(new File(game.getFilesDir(), "res/level.json").exists());
    }
}
