/*
 * Starts MainActivity over a recording default handler, then feeds the installed CrashHandler
 * exceptions and reads back the logs written under im.app/log on external storage. It checks that
 * equal crashes share one file whose count rises, that a different crash gets its own file, that a
 * file without its count line restarts at one, and that with storage unmounted nothing is written
 * while every exception still reaches the earlier handler.
 */
package im.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import im.app.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final File logFolder = new File(Environment.getExternalStorageDirectory(), "im.app/log");
    private final List<Throwable> passedOn = new ArrayList<Throwable>();
    private Thread.UncaughtExceptionHandler saved;
    private Thread.UncaughtExceptionHandler handler;

    /** The app starts over a previous handler that records what it is handed. */
    @Before
    public void startApp() {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // Set before the activity starts, so the CrashHandler it installs chains to this recorder.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The handler that MainActivity installed, read back as the new default.
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    /** Crashes with ex; returns the text of the log whose trace starts with it. */
    private String crash(Throwable ex) throws Exception {
        handler.uncaughtException(Thread.currentThread(), ex);
        for (File file : logFolder.listFiles()) {
            String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Picks the file whose trace begins with ex's own toString line, since more than one
            // log can exist.
            if (log.contains("\n" + ex + "\n\tat ")) {
                // Log names are expected to be 32 hex characters followed by .crashlog.
                assertTrue(file.getName().matches("[0-9a-f]{32}\\.crashlog"));
                return log;
            }
        }
        throw new AssertionError("no log for " + ex);
    }

    @Test
    public void eachDistinctCrashKeepsOneFileWithItsCount() throws Exception {
        Throwable first = new IllegalStateException("boom");
        // A separate object of the same type and message; it is expected to land in first's file
        // with count 2.
        Throwable again = new IllegalStateException("boom");
        // It has first as its cause, so its trace also names "IllegalStateException: boom", yet it
        // gets a file of its own.
        Throwable other = new IllegalArgumentException("other", first);

        String log = crash(first);
        assertTrue(log, log.startsWith("count: 1\n"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom\n\tat im.util.crash.CrashHandlerTest."));
        assertTrue(crash(again).startsWith("count: 2\n"));
        assertEquals(1, logFolder.listFiles().length);

        log = crash(other);
        assertTrue(log.startsWith("count: 1\n"));
        assertTrue(log, log.contains("IllegalArgumentException: other") && log.contains("IllegalStateException: boom"));
        assertEquals(2, logFolder.listFiles().length);
        assertEquals(List.of(first, again, other), passedOn);
    }

    @Test
    public void aFileWithoutItsCountStartsAgainAtOne() throws Exception {
        crash(new IllegalStateException("boom"));
        File file = logFolder.listFiles()[0];
        // Overwriting the file removes the count line, so the next equal crash starts at 1 again.
        Files.write(file.toPath(), "garbage\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(crash(new IllegalStateException("boom")).startsWith("count: 1\n"));
    }

    @Test
    public void withoutExternalStorageNothingIsWritten() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Throwable ex = new IllegalStateException("boom");
        handler.uncaughtException(Thread.currentThread(), ex);
        assertFalse(logFolder.exists());
        assertEquals(List.of(ex), passedOn);
    }
}
