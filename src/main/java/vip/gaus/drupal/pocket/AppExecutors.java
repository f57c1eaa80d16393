package vip.gaus.drupal.pocket;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AppExecutors {

    private final Executor diskIO;

    private final Executor networkIO;

    private final ScheduledExecutorService scheduledExecutor;

    private final Executor mainThread;

    private final AppExecutors.DelayedExecutor mainDelayed;

    private AppExecutors(Executor diskIO, Executor networkIO, ScheduledExecutorService scheduledExecutor,
            Executor mainThread, AppExecutors.DelayedExecutor mainDelayed) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.scheduledExecutor = scheduledExecutor;
        this.mainThread = mainThread;
        this.mainDelayed = mainDelayed;
    }

    public AppExecutors() {
        // Disk work runs on one thread, so disk tasks run one at a time in submit order. Network
        // work shares three threads and scheduled work five.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                Executors.newScheduledThreadPool(5),
                new AppExecutors.MainThreadExecutor(),
                new AppExecutors.MainThreadDelayedExecutor());
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public AppExecutors.DelayedExecutor getMainDelayed() {
        return mainDelayed;
    }

    /**
     * Commands are posted to the main looper, so they run later even when execute() is called from
     * the main thread.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    /**
     * execute() posts with the delayMillis field, which nothing here assigns, so it uses the int
     * default of 0. executeDelayed() takes the delay per call.
     */
    private static class MainThreadDelayedExecutor implements AppExecutors.DelayedExecutor {
        private Handler handler = new Handler(Looper.getMainLooper());
        private int delayMillis;

        @Override
        public void cancel(Runnable command) {
            // Removal matches by Runnable identity, so pass the same instance that was posted.
            // Commands that have already run are unaffected.
            handler.removeCallbacks(command);
        }

        @Override
        public void execute(Runnable command) {
            handler.postDelayed(command, delayMillis);
        }

        @Override
        public void executeDelayed(Runnable command, int delayMillis) {
            handler.postDelayed( command, delayMillis );
        }
    }

    public interface DelayedExecutor extends Executor {
        void cancel( Runnable command );
        void executeDelayed( Runnable command, int delayMillis );
    }
}
