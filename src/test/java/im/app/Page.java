package im.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page as cordova.js drives it: MainActivity starts and loads it, the bridge is set up with
 * "gap_init:" in LoadUrl mode, calls go through "gap:" prompts to Cordova's PluginManager, and each
 * javascript: URL that the WebView receives (plugin events and results) is collected.
 */
public class Page {
    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    public final List<String> urls = new ArrayList<String>();
    /** CordovaActivity gives its WebView the id 100. */
    private final WebView webView = (WebView) activity.findViewById(100);
    private final ShadowWebView shadowWebView = shadowOf(webView);
    public final String origin = shadowWebView.getLastLoadedUrl();
    private final String secret;
    private int callbacks;
    private String lastUrl;

    public Page() {
        shadowWebView.getWebViewClient().onPageStarted(webView, origin, null);
        shadowWebView.getWebViewClient().onPageFinished(webView, origin);
        secret = prompt("", "gap_init:1");
    }

    private String prompt(String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowWebView.getWebChromeClient().onJsPrompt(webView, origin, message, defaultValue, result);
        return result.getStringResult();
    }

    /** cordova.exec(service, action, args): returns what the bridge hands back at once. */
    public String exec(String service, String action, String args) {
        String callbackId = service + (++callbacks);
        String ret = prompt(args, "gap:[" + secret + ",\"" + service + "\",\"" + action + "\",\"" + callbackId + "\"]");
        collect();
        return ret;
    }

    /** Runs the main looper, collecting URLs, until done or 10 s pass. */
    public void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        collect();
        while (System.currentTimeMillis() < deadline && !done.getAsBoolean()) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            collect();
        }
    }

    /** Whether a URL received so far contains any of the parts. */
    public boolean loaded(String... parts) {
        for (String url : urls) {
            for (String part : parts) {
                if (url.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shadow keeps only the last URL: a new String object is a new load. */
    private void collect() {
        String url = shadowWebView.getLastLoadedUrl();
        if (url != lastUrl && url != null && url.startsWith("javascript:")) {
            urls.add(url);
        }
        lastUrl = url;
    }
}
