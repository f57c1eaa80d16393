/*
 * Refreshes the stored commands of one documentation book. The book code is mapped to a database
 * id, and the commands stored under it are fetched one by one; only results with non-blank content
 * are kept. Their download is scheduled on a Timer thread two seconds later. doInBackground does
 * not wait for that download, so its returned state only reflects the fetch step. onPostExecute
 * then hides the container, calls the listener, and stores the state both globally and for this
 * book. Later, the timer overwrites the global state with RUNNING and then UPDATED.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Command;
import vip.gaus.drupal.pocket.remote.DocumentationFetcher;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.ui.MainActivity;
import vip.gaus.model.UpdateState;

public class BookCommandTask extends AsyncTask<Void, Integer, UpdateState> {

    public interface ResultListener {
        void doOnPostExecute(UpdateState state, List<Command> commandList);
    }

    private AppController appController;
    private ResultListener listener;
    private List<Command> commands;
    private MainActivity activity;
    /**
     * When true, notifyResult skips the listener but still writes both settings.
     */
    private boolean suppressCallback = false;
    /**
     * Starts at 0, so the timer derives it from the number of fetched commands.
     */
    private int progress;
    private int bookId;

    public BookCommandTask(AppController controller, MainActivity activity, int bookId) {
        if (this.appController == null) {
            this.appController = controller;
        }
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.postContainerVisible(true);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        activity.postContainerVisible(true);
    }

    @Override
    protected UpdateState doInBackground(Void... voids) {

        UpdateState state = UpdateState.UNKOWN;
        // The code passed in is translated here, and this id is used for both database lookups.
        // The raw bookId still goes to the fetcher and to setBookState.
        long id = Book.typeForCode(this.bookId);
        var book = appController.getDatabase().bookDao().findById(id);

        // Checked only after the book lookup, so a cancel still costs one query and then returns
        // CANCELED.
        if (isCancelled()) return UpdateState.CANCELED;

        try {
            var fetcher = new DocumentationFetcher(book, bookId);

            List<Command> cmdList = appController.getDatabase().commandDao().findByBook(id);

            // A null or empty command list returns UNKOWN at once. No timer is scheduled, and
            // commands stays null, so the listener receives null.
            if (cmdList != null && !cmdList.isEmpty()) {
                commands = new ArrayList<>();
                for (var cmd : cmdList) {
                    var foundCommand = fetcher.fetchCommand(cmd);
                    // Commands the fetcher returns as null, or with blank content, are dropped. If
                    // all of them are dropped, the timer does nothing and the state becomes
                    // FAILED.
                    if (foundCommand != null && !CommonUtils.isBlank(foundCommand.getContent())) {
                        commands.add(foundCommand);
                    }
                }

                // A fresh Timer owns its own thread. The scheduled work runs after doInBackground
                // has already returned, so onPostExecute usually fires before any command is
                // downloaded.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        if (commands != null && !commands.isEmpty()) {
                            appController.getSettings().setUpdateState(UpdateState.RUNNING.toString());

                            // Example: with 4 commands, progress becomes 100 / 4 = 25. The
                            // published value is then 25 / 4 = 6.25, cast to 6. onProgressUpdate
                            // ignores the number and only shows the container.
                            if (progress == 0)
                                progress = (int) (100 / commands.size());

                            Integer[] dummyProgress = {(int) ((progress * 1.0f) / commands.size())};
                            appController.getDownloader().downloadCommands(commands);
                            appController.getSettings().setUpdateState(UpdateState.UPDATED.toString());

                            publishProgress(dummyProgress);
                            // The task has ended by now: nothing else hides the bar this shows.
                            activity.postContainerVisible(false);
                        }
                        // Cancelling after the single run ends the Timer's thread; without it the
                        // thread would stay alive.
                        timer.cancel();
                    }
                }, 2000L);

                // This is decided from the fetched list alone; whether the later download succeeds
                // does not change the returned state.
                state = UpdateState.FAILED;
                if (commands != null && !commands.isEmpty()) {
                    state = UpdateState.UPDATED;
                }
            } else {
                return UpdateState.UNKOWN;
            }
        } catch (Exception e) {
            // If the exception comes after the timer was scheduled, the download still runs even
            // though FAILED is returned.
            state = UpdateState.FAILED;
        }

        return state;
    }

    @Override
    protected void onPostExecute(UpdateState result) {
        super.onPostExecute(result);
        notifyResult(result);
    }


    protected void notifyResult(UpdateState status) {
        // Hidden before the listener runs, so the listener sees the container already gone.
        activity.postContainerVisible(false);

        if (!suppressCallback && listener != null) {
            listener.doOnPostExecute(status, commands);
        }

        // Both values are UpdateState names. The global value can later be replaced by the timer
        // thread's RUNNING and UPDATED writes.
        appController.getSettings().setUpdateState(status.toString());
        appController.getSettings().setBookState(bookId, status.toString());
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
