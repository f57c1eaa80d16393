package vip.gaus.drupal.pocket;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Default handler for uncaught exceptions: appends the thread name, time and stack trace to a
 * crash file in the app's files directory, which the About sheet offers to send, then hands the
 * exception on to the handler that was installed before it.
 */
public class CrashLog implements Thread.UncaughtExceptionHandler {

    private static final String FILE_NAME = "crash.log";

    private final Thread.UncaughtExceptionHandler previous;

    public CrashLog() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static File getCrashFile() {
        return new File(AppController.getInstance().getFilesDir(), FILE_NAME);
    }

    /**
     * The file attached to a crash report: the same crash file.
     */
    public static File getLogFile() {
        return getCrashFile();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try (PrintWriter out = new PrintWriter(new FileWriter(getCrashFile(), true))) {
            out.println(new Date() + " " + thread.getName());
            throwable.printStackTrace(out);
            out.println();
        } catch (IOException | RuntimeException ignored) {
            // Nothing more can be done while the process is going down.
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
