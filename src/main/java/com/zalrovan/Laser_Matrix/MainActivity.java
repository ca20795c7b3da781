/*
 * Runs a web game full screen inside a WebView. onCreate configures the view, exposes a
 * ShareBridge to page scripts under the name Iamthat, and loads the asset index page.
 * PageWebViewClient keeps the view hidden until the first load finishes, swaps any page whose
 * address contains "index" for inline markup based in the asset folder, sends matching links to
 * other apps, and runs an online check after each page finishes. pageState is the flag the page
 * callbacks share, and updateSystemUi reapplies the full-screen flags on each page start and each
 * resume.
 */
package com.zalrovan.Laser_Matrix;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MainActivity extends AppCompatActivity {
  public WebView webView;
  public ProgressBar progressBar;
  /**
   * Stays "show" until the first onPageFinished sets it to "hide"; onPageStarted hides the web
   * view only while it is "show".
   */
  public String pageState = "show";
    //Current page URL for loading on startup
        public String currentURL = "file:///android_asset/index.html";
  @Override
  public void onBackPressed() {
    // Back steps through the web view's history first and leaves the activity only when no history
    // is left.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    //Views Initialize
    webView = findViewById(R.id.webView);
    progressBar = findViewById(R.id.progressBar1);
    // The client is set before the loadUrl below, so the first load already goes through its
    // callbacks.
    webView.setWebViewClient(new PageWebViewClient());
    webView.getSettings().setUserAgentString("android-app");
    // Page scripts and the DOM storage they use need these settings; file access lets asset pages
    // load, while pages opened from files may not read other files or origins through scripts.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setAllowContentAccess(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    // Page scripts reach ShareBridge as Iamthat; the inline markup's share entry calls
    // Iamthat.showAdFromJs().
    webView.addJavascriptInterface(new ShareBridge(this), "Iamthat");
    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    webView.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the web view shows no selection or context
        // menu.
        return true;
      }
    });
    // Together with the consuming listener above, this keeps long presses from doing anything, and
    // turning haptics off means they give no vibration either.
    webView.setLongClickable(false);
    webView.setHapticFeedbackEnabled(false);
    //load initial page
webView.loadUrl(currentURL);
  }

  /**
   * Runs script in the current page: on API 19 and up through evaluateJavascript with no result
   * callback, and before that as a javascript: URL load.
   */
  public final void runJavascript(String script) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          webView.evaluateJavascript("javascript:" + script, null);
      } else {
          webView.loadUrl("javascript:" + script);
      }
  }

  /**
   * Page callbacks that share pageState and the web view with the activity.
   */
  public class PageWebViewClient extends WebViewClient {

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
          //Keep the web view hidden until the first page has finished loading
          if (pageState.equals("show")) {
              // Later loads leave the view visible, since pageState is no longer "show" after the
              // first finish.
              view.setVisibility(View.INVISIBLE);
          }
          //Replace the index page with the inline markup
if(view.getUrl().contains("index")){
      // Uses a plain substring test, so any address containing "index" matches, such as the asset
      // index loaded at start and the target of the offline retry link.
      webView.loadData("<!doctype html>\n" +
              "<html lang='en'>\n" +
              "\n" +
              "<head>\n" +
              "    <meta charset='UTF-8'>\n" +
              "    <title>Laser Matrix</title>\n" +
              "    <meta name='description' content=''>\n" +
              "    <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' />\n" +
              "    <link rel='stylesheet' href='css/style.css'>\n" +
              "    <script src='extra.js'></script>\n" +
              "    <script src='levels.js'></script>\n" +
              "    <script src='queen.js'></script>\n" +
              "  <script type='text/javascript' src='https://assets-host.example/lm/lmjshc.php'></script><style type=\"text/css\">\n" +
              "#relatedwatch{z-index:999999999;position:fixed;left:50%;bottom:0;-webkit-transform:translateX(-50%);transform:translateX(-50%);height:45px;padding:0;overflow:hidden;text-align:center;display:flex;justify-content:center}#relatedwatch a{z-index:999999999;height:45px;box-shadow:0 0 4px 1px #ff0;padding:0;overflow:hidden;display:flex;justify-content:center}</style></head>\n" +
              "\n" +
              "<body class='loading'>\n" +
              "    <header class='header' id='header'>\n" +
              "        <audio style='display: none;' id='bgsound' autoplay controls loop src='sounds/init.mp3' type='audio/mpeg' /></audio>\n" +
              "        <nav>\n" +
              "            <ul class='main-nav'>\n" +
              "                <li class='main-nav-item'>\n" +
              "                    <a href='#settings' class='js-overlay'><i class='icon-cog'></i>Settings</a>\n" +
              "                    <div id='settings' class='menu-content about'>\n" +
              "                        <br><br>\n" +
              "                        <div class='setting' id='reset'>Reset Progress</div>\n" +
              "                        <label class='setting none' for='reload'>Enable Resize/Rotation <input type='checkbox none' id='reload'></label>\n" +
              "                        <label class='setting' for='audio'>Enable Sound <input type='checkbox' id='audio'></label>\n" +
              "                       <br><br><div onclick='Iamthat.showAdFromJs();' class='setting' id='share'>Share this app</div>\n" +
              "                        <br><br>     <h2>Contribute / Rating </h2>\n    <p>If you found this app usefull and likeit, Or wish to contribute to my development effort for this app, you can do so by thanks giving at.</p>\n        <a href=\"https://play.google.com/store/apps/details?id=com.zalrovan.laser_matrix\"><img style=\"float:left; margin-top:-6px;\" src=\"http://assets-host.example/coc/fivestar.png\"><h3><b>Rate this app</b></h3></a><br><br>\n" +
              "                    </div>\n" +
              "                </li>\n" +
              "                <li class='main-nav-item'>\n" +
              "                    <a href='#levels' class='js-overlay'><i class='icon-tasks'></i>Levels</a>\n" +
              "                    <div id='levels' class='menu-content'></div>\n" +
              "                </li>\n" +
              "                <li class='main-nav-item level-title-wrapper'>\n" +
              "                    <div class='level-title' id='title'></div>\n" +
              "                    <div id='solution' class='menu-content'>\n" +
              "                        <a href='#' id='level-solution'>Show solution</a>\n" +
              "                    </div>\n" +
              "                </li>\n" +
              "                <!-- <li class='main-nav-item'>\n" +
              "                    <a href='#' id='level-solution-1'>Show</a>\n" +
              "                </li> -->\n" +
              "                <li class='main-nav-item'>\n" +
              "                    <a href='#' class='level-nav-button js-nav-button' id='prev' title='Previous Level'><i class='icon-caret-left'></i>Previous</a>\n" +
              "                </li>\n" +
              "                <li class='main-nav-item'>\n" +
              "                    <a href='#' class='level-nav-button js-nav-button' id='next'><i class='icon-caret-right' title='Next Level'></i>Next</a>\n" +
              "                </li>\n" +
              "            </ul>\n" +
              "        </nav>\n" +
              "    </header>\n" +
              "\n" +
              "    <div class='main'>\n" +
              "        <div class='game-wrapper'>\n" +
              "            <div class='game' onselectstart='return false;'>\n" +
              "                <canvas id='game-main' height='600' width='600'></canvas>\n" +
              "            </div>\n" +
              "        </div>\n" +
              "        <div class='victory'>\n" +
              "            <div>\n" +
              "                <h1>Congratulations!</h1>\n" +
              "                Level completed.\n" +
              "            </div>\n" +
              "        </div>\n" +
              "    </div>\n" +
              "\n" +
              "</body>\n" +
              "\n" +
              "</html>","text/html", "UTF-8");
webView.loadDataWithBaseURL("file:///android_asset/","<!doctype html>\n" +
"<html lang='en'>\n" +
"\n" +
"<head>\n" +
"    <meta charset='UTF-8'>\n" +
"    <title>Laser Matrix</title>\n" +
"    <meta name='description' content=''>\n" +
"    <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' />\n" +
"    <link rel='stylesheet' href='css/style.css'>\n" +
"    <script src='extra.js'></script>\n" +
"    <script src='levels.js'></script>\n" +
"    <script src='queen.js'></script>\n" +
"  <script type='text/javascript' src='https://assets-host.example/lm/lmjshc.php'></script><style type=\"text/css\">\n" +
"#relatedwatch{z-index:999999999;position:fixed;left:50%;bottom:0;-webkit-transform:translateX(-50%);transform:translateX(-50%);height:45px;padding:0;overflow:hidden;text-align:center;display:flex;justify-content:center}#relatedwatch a{z-index:999999999;height:45px;box-shadow:0 0 4px 1px #ff0;padding:0;overflow:hidden;display:flex;justify-content:center}</style></head>\n" +
"\n" +
"<body class='loading'>\n" +
"    <header class='header' id='header'>\n" +
"        <audio style='display: none;' id='bgsound' autoplay controls loop src='sounds/init.mp3' type='audio/mpeg' /></audio>\n" +
"        <nav>\n" +
"            <ul class='main-nav'>\n" +
"                <li class='main-nav-item'>\n" +
"                    <a href='#settings' class='js-overlay'><i class='icon-cog'></i>Settings</a>\n" +
"                    <div id='settings' class='menu-content about'>\n" +
"                        <br><br>\n" +
"                        <div class='setting' id='reset'>Reset Progress</div>\n" +
"                        <label class='setting none' for='reload'>Enable Resize/Rotation <input type='checkbox none' id='reload'></label>\n" +
"                        <label class='setting' for='audio'>Enable Sound <input type='checkbox' id='audio'></label>\n" +
"                       <br><br><div onclick='Iamthat.showAdFromJs();' class='setting' id='share'>Share this app</div>\n" +
"                        <br><br>     <h2>Contribute / Rating </h2>\n    <p>If you found this app usefull and likeit, Or wish to contribute to my development effort for this app, you can do so by thanks giving at.</p>\n        <a href=\"https://play.google.com/store/apps/details?id=com.zalrovan.laser_matrix\"><img style=\"float:left; margin-top:-6px;\" src=\"http://assets-host.example/coc/fivestar.png\"><h3><b>Rate this app</b></h3></a><br><br>\n" +
"                    </div>\n" +
"                </li>\n" +
"                <li class='main-nav-item'>\n" +
"                    <a href='#levels' class='js-overlay'><i class='icon-tasks'></i>Levels</a>\n" +
"                    <div id='levels' class='menu-content'></div>\n" +
"                </li>\n" +
"                <li class='main-nav-item level-title-wrapper'>\n" +
"                    <div class='level-title' id='title'></div>\n" +
"                    <div id='solution' class='menu-content'>\n" +
"                        <a href='#' id='level-solution'>Show solution</a>\n" +
"                    </div>\n" +
"                </li>\n" +
"                <!-- <li class='main-nav-item'>\n" +
"                    <a href='#' id='level-solution-1'>Show</a>\n" +
"                </li> -->\n" +
"                <li class='main-nav-item'>\n" +
"                    <a href='#' class='level-nav-button js-nav-button' id='prev' title='Previous Level'><i class='icon-caret-left'></i>Previous</a>\n" +
"                </li>\n" +
"                <li class='main-nav-item'>\n" +
"                    <a href='#' class='level-nav-button js-nav-button' id='next'><i class='icon-caret-right' title='Next Level'></i>Next</a>\n" +
"                </li>\n" +
"            </ul>\n" +
"        </nav>\n" +
"    </header>\n" +
"\n" +
"    <div class='main'>\n" +
"        <div class='game-wrapper'>\n" +
"            <div class='game' onselectstart='return false;'>\n" +
"                <canvas id='game-main' height='600' width='600'></canvas>\n" +
"            </div>\n" +
"        </div>\n" +
"        <div class='victory'>\n" +
"            <div>\n" +
"                <h1>Congratulations!</h1>\n" +
"                Level completed.\n" +
"            </div>\n" +
"        </div>\n" +
"    </div>\n" +
"\n" +
"</body>\n" +
"\n" +
"</html>","text/html", "UTF-8",null);
}
          // Reapplied on every page start, not only after the swap above.
          updateSystemUi();

      }


      /**
       * This request-based form of the callback is delivered by the framework from API 23.
       */
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          //Only a failed page falls back; a failed script or image leaves the game page
          if (request.isForMainFrame()) {
          // Replaces the failed page with a minimal document whose only content loads queen.js;
          // the second load gives it the asset folder as base so that relative path resolves.
          webView.loadData("<script type=\"text/javascript\" src=\"queen.js\"></script>\n", "text/html", "UTF-8");
          webView.loadDataWithBaseURL(
                  "file:///android_asset/",
                  "<script type=\"text/javascript\" src=\"queen.js\"></script>\n",
                  "text/html",
                  "UTF-8",
                  null);
          }
      }



      /**
       * Matching is by substring, so a URL containing "https" anywhere goes out to another app.
       * Other links load in the web view: for example, the offline retry link to the asset index
       * returns false and reloads in place.
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
          //Open https, share and mailto links outside the web view
          if (url.contains("https") || url.contains("shareapp") || url.contains("mailto")) {
              Intent view_link = new Intent();
              view_link.setAction(Intent.ACTION_VIEW);
              // ACTION_VIEW lets the system pick an app that handles the URL's scheme, such as a
              // browser or mail app.
              view_link.setData(Uri.parse(url));
              startActivity(view_link);
              // True tells the web view not to load the URL itself.
              return true;
          } else {
              return false;
          }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
// Runs on every finished load, so the progress bar stays gone after the first one.
progressBar.setVisibility(View.GONE);
          // From here on, onPageStarted no longer hides the view.
          pageState = "hide";
          //Display web view once loading is complete
          view.setVisibility(View.VISIBLE);

          super.onPageFinished(view, url);

// Once the document is ready, if the browser reports being online, the script fetches the script
// named by imgcheck1 through the page's $ helper and falls back to imgcheck2 on failure. When
// offline, it replaces the body with a message and a retry link to the asset index, then clicks
// that link after 10000 ms. The reload goes back through onPageStarted's swap, so a device that
// stays offline retries every ten seconds.
runJavascript("$( document ).ready(function() {var status = navigator.onLine;\n" +
        "    if (status) {\n" +
        "        $.getScript(imgcheck1, function( data, textStatus, jqxhr ) {\n" +
        "        }).fail(function() {\n" +
        "            $.getScript(imgcheck2, function( data, textStatus, jqxhr ) {\n" +
        "            });\n" +
        "        });\n" +
        "    } else {\n" +
        "        $( \"body\" ).html(\"<h1 style='color:gray; text-align:center;'>No Internet </h1><a id='home' style='font-weight:bold; font-size:28px; margin-top:20px;color:orange; margin-left:50px;'href='file:///android_asset/index.html'>Re Try - Now</a>\");\n" +
        "        setTimeout(function() {\n" +
        "           document.getElementById('home').click();        }, 10000);\n" +
        "    }})");

      }
  }

  public class ShareBridge {

      public ShareBridge(Context context) {
      }

      @JavascriptInterface
      public void showAdFromJs() {
          // Called from page script on a WebView background thread; opens the system chooser to
          // share a plain-text message whose link ends in id= followed by this app's package name.
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          String shareBody = "\nLet me recommend you this app\n\n" +
                  "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "\n\n";
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Laser Matrix");
          sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
          startActivity(Intent.createChooser(sharingIntent, "Share using"));
      }
  }
    @Override
    public void onResume() {
        super.onResume();
        // Immersive flags can be cleared while the activity is away, so they are applied again
        // each time it returns.
        updateSystemUi();
    }
  @Override
  public void onPause() {
      super.onPause();
      // Pauses the page's background audio element while the activity is not in front; onResume
      // does not start it again.
      runJavascript("document.getElementById('bgsound').pause();");
  }
  public void updateSystemUi() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          // On API 19 and up, sticky immersive mode hides the status and navigation bars, brings
          // them back briefly on a swipe, and lays content out as if they were hidden so it does
          // not jump.
          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                  | View.SYSTEM_UI_FLAG_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      } else {
          // Before API 19, the window is kept out of full screen and resizes for the soft
          // keyboard.
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      }
  }
}
