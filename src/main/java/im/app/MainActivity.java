package im.app;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

import im.util.crash.CrashHandler;

/**
 * The app's start: installs the crash handler, asks for the permissions the plugins use and
 * loads the page named in res/xml/config.xml.
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.install(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        loadUrl(launchUrl);
    }
}
