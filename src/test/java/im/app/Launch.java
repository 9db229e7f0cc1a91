package im.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric and passes one call to a plugin the way the page does:
 * mvn -q test -Dtest=Launch -Dplugin=Speech -Daction=dictation -Dargs='[]'
 * Prints each javascript: URL that the WebView receives, any activity started for a result and
 * the last toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws InterruptedException {
        Page page = new Page();
        System.out.println("started: " + page.origin);
        String plugin = System.getProperty("plugin", "Speech");
        String ret = page.exec(plugin, System.getProperty("action", "dictation"), System.getProperty("args", "[]"));
        System.out.println("returned: " + ret);
        page.runUntil(() -> page.loaded("JSON_RESULT", "VAD_TIMEOUT", "callbackFromNative"));
        for (String url : page.urls) {
            System.out.println(url);
        }
        for (Intent started; (started = shadowOf(page.activity).getNextStartedActivity()) != null; ) {
            System.out.println("started for a result: " + started + " " + started.getExtras());
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
