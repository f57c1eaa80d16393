/*
 * Holds the app's thread pools and main-thread executors and hands them out under several accessor
 * names. The public constructor builds a single-thread disk pool, a three-thread pool returned by
 * getBackground, a five-thread Scheduler and a Handler-based executor on the main looper.
 * instance() reaches the shared object through AppController. Scheduler remembers the future of
 * each scheduled Runnable, so a caller can cancel by passing the same Runnable; DelayedExecutor
 * offers the same post and cancel-by-Runnable pattern on the main thread.
 */
package vip.gaus.drupal.pocket;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutors {

    /**
     * Backed by a single thread, so tasks given here run one at a time in the order they were
     * submitted.
     */
    private final Executor diskIO;

    /**
     * Three fixed threads, returned by getBackground: up to three tasks run at once and further
     * ones wait in the queue.
     */
    private final Executor networkIO;

    /**
     * The public constructor, the only caller of the private one, always passes a Scheduler here,
     * which is why scheduler() can cast it.
     */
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
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new AppExecutors.Scheduler(5),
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

    // The names other classes ask for these executors by.
    public static AppExecutors instance() { return AppController.getInstance().getExecutor(); }
    public Executor diskIO() { return diskIO; }
    public Executor diskIo() { return diskIO; }
    public Executor getBackground() { return networkIO; }
    public AppExecutors.DelayedExecutor mainThread() { return mainDelayed; }
    public AppExecutors.DelayedExecutor getMainThread() { return mainDelayed; }
    public AppExecutors.DelayedExecutor getMainExecutor() { return mainDelayed; }
    public AppExecutors.DelayedExecutor getDelayedExecutor() { return mainDelayed; }
    public AppExecutors.Scheduler scheduler() { return (AppExecutors.Scheduler) scheduledExecutor; }
    public AppExecutors.Scheduler getScheduler() { return scheduler(); }
    public AppExecutors.Scheduler getDatabase() { return scheduler(); }

    /**
     * The scheduled pool, with delays in milliseconds and cancelling by the Runnable that was
     * scheduled (its latest schedule).
     */
    public static class Scheduler extends ScheduledThreadPoolExecutor {
        /**
         * Keyed by the Runnable the caller passed, not the wrapper actually queued. Scheduling the
         * same Runnable again overwrites its entry, so cancel reaches only the latest schedule
         * while earlier ones still run.
         */
        private final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

        Scheduler(int threads) {
            super(threads);
        }

        public ScheduledFuture<?> schedule(Runnable command, long delayMillis) {
            // A one-slot array, so the lambda, which is built before its future exists, can read
            // that future once it is assigned below.
            final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
            ScheduledFuture<?> future = schedule(() -> {
                // The two-argument remove drops the entry only if it still maps to this future, so
                // a newer schedule of the same Runnable stays cancellable after an older one
                // fires.
                if (self[0] != null) pending.remove(command, self[0]);
                command.run();
            }, delayMillis, TimeUnit.MILLISECONDS);
            self[0] = future;
            pending.put(command, future);
            return future;
        }

        public void cancel(Runnable command) {
            ScheduledFuture<?> future = pending.remove(command);
            // With false, a task that has already started is allowed to finish; only tasks that
            // have not yet run are stopped.
            if (future != null) future.cancel(false);
        }
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    private static class MainThreadDelayedExecutor implements AppExecutors.DelayedExecutor {
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Nothing in this class assigns this field, so it keeps the int default of 0 and execute
         * queues the Runnable on the main thread with no delay.
         */
        private int delayMillis;

        @Override
        public void cancel(Runnable command) {
            // Removal matches the exact Runnable instance, so callers must keep the same object
            // they posted.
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

        // Handler-style names some callers use for the same calls.
        default void postDelayed(Runnable command, long delayMillis) { executeDelayed(command, (int) delayMillis); }
        default void removeCallbacks(Runnable command) { cancel(command); }
        default void remove(Runnable command) { cancel(command); }
    }
}
