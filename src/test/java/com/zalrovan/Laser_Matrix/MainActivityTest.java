/*
 * Launches MainActivity under Robolectric and checks its WebView through the WebView's shadow and
 * the WebViewClient the activity installed. The tests cover how the game page is loaded, replaced
 * and shown when finished, and how a load error falls back to a local script. They also cover
 * which links go out to another app, the share bridge, the back button, and how pause and resume
 * affect sound and the immersive system UI flags. The client's callbacks are called directly, not
 * by a real page load, so each test picks the URLs and the order of events itself.
 */
package com.zalrovan.Laser_Matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Asset URL the activity loads at launch.
     */
    private static final String INDEX = "file:///android_asset/index.html";
    /**
     * Only these three flags are compared, so other system UI bits the activity may set don't
     * affect the checks.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the WebView and its
        // client exist before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
        client = web.getWebViewClient();
    }

    private int systemUi() {
        // Masks the decor view's flags down to the three immersive ones.
        return activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE;
    }

    @Test
    public void launchSetsUpWebViewAndLoadsIndex() {
        assertEquals(INDEX, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("Iamthat") instanceof MainActivity.ShareBridge);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        // The default user agent is expected to be replaced by exactly "android-app".
        assertEquals("android-app", activity.webView.getSettings().getUserAgentString());
        assertFalse(activity.webView.isLongClickable());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
    }

    @Test
    public void pageStartHidesWebViewAndReplacesIndex() {
        // Starting the index URL makes the activity hide the WebView and load its own HTML under
        // the asset base URL instead.
        client.onPageStarted(activity.webView, INDEX, null);

        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertEquals("file:///android_asset/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<canvas id='game-main'"));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("src='https://assets-host.example/lm/lmjshc.php'"));
        assertEquals(IMMERSIVE, systemUi());

        // A page without "index" is not replaced; after the first page the WebView stays shown.
        client.onPageFinished(activity.webView, INDEX);
        activity.webView.loadUrl("file:///android_asset/other.html");
        // The record kept from the index replacement lets the next check prove, by identity, that
        // starting other.html loaded nothing new.
        ShadowWebView.LoadDataWithBaseURL replaced = web.getLastLoadDataWithBaseURL();
        client.onPageStarted(activity.webView, "file:///android_asset/other.html", null);
        assertSame(replaced, web.getLastLoadDataWithBaseURL());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void pageFinishedShowsWebViewAndRunsOnlineCheck() {
        activity.webView.setVisibility(View.INVISIBLE);
        client.onPageFinished(activity.webView, INDEX);

        // Finishing the page removes the progress bar entirely and shows the WebView again.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        // The online check goes out as one javascript: URL that wraps a jQuery ready callback
        // reading navigator.onLine.
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript:$( document ).ready("));
        assertTrue(web.getLastEvaluatedJavascript().contains("navigator.onLine"));
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy whose methods all answer mainFrame, so the
     * activity reads isForMainFrame as the chosen value.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void loadErrorFallsBackToQueenScript() {
        // A failed script or image leaves the page as it is.
        client.onReceivedError(activity.webView, request(false), null);
        assertNull(web.getLastLoadDataWithBaseURL());

        // A main-frame error swaps the page for local HTML that loads queen.js from the assets.
        client.onReceivedError(activity.webView, request(true), null);

        assertEquals("file:///android_asset/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("src=\"queen.js\""));
    }

    @Test
    public void outsideLinksOpenInViewerOthersStay() {
        ShadowActivity shadow = shadowOf(activity);
        // Web, mail and custom-scheme URLs are each handed to ACTION_VIEW with the same URL, and
        // the client returns true to report each one as handled.
        for (String url : new String[] {"https://example.org/", "mailto:a@example.org", "shareapp://x"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, url));
            Intent started = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(url, started.getDataString());
        }
        // A local asset page returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "file:///android_asset/levels.html"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        ((MainActivity.ShareBridge) web.getJavascriptInterface("Iamthat")).showAdFromJs();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.zalrovan.laser_matrix"));
    }

    @Test
    public void backGoesBackInHistoryElseFinishes() {
        // Two history entries give exactly one step back: the first press calls goBack once and
        // keeps the activity open, and the second, with nothing left to go back to, finishes it.
        web.pushEntryToHistory(INDEX);
        web.pushEntryToHistory("file:///android_asset/other.html");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausePausesSoundAndResumeRestoresImmersiveUi() {
        // Pausing sends a javascript: URL that pauses the element with id bgsound.
        controller.pause();
        assertEquals("javascript:document.getElementById('bgsound').pause();", web.getLastEvaluatedJavascript());

        // Clearing the flags first makes the check prove that resuming sets them again.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
        controller.resume();
        assertEquals(IMMERSIVE, systemUi());
    }
}
