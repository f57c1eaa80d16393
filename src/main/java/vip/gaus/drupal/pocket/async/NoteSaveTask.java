package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Note;

/**
 * Saves one note together with its book through the downloader and reports the result code along
 * with the list position.
 */
public class NoteSaveTask extends AsyncTask<Void, Void, Integer> {

    private int position;
    private boolean forceUpdate;
    private Note note;
    private OnNoteSavedListener listener;
    private AppController appController;

    // (2) Class constructors
    public NoteSaveTask(AppController appController, Note note, int position,
                        boolean forceUpdate) {
        this.appController = appController;
        this.note = note;
        this.position = position;
        this.forceUpdate = forceUpdate;
    }

    // (3) Main method in background thread
    @Override
    protected Integer doInBackground(Void... voids) {
        // 204 (No Content) unless the note gets saved
        int result = 204;
        if (!this.isCancelled()) {
            try {
                Book book = null;
                // A book id of 0 or less passes a null book to saveNote.
                if (note.getBookId() > 0) {
                    book = appController.getDatabase().bookDao()
                            .findById(note.getBookId());
                }
                result = appController.getDownloader().saveNote(book,
                        this.note);
            } catch (Exception e) {
                // Nothing to be done here
            }
        }
        // A cancelled task or an exception keeps the 204 default.
        return result;
    }

    // (4) What to do when the note is saved in background
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            // The position is handed back unchanged so the caller can find the list item to
            // update.
            this.listener.doOnPostExecute(
                    result,
                    note,
                    this.position
            );
        }
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnNoteSavedListener listener) {
        this.listener = listener;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnNoteSavedListener {
        public void doOnPostExecute(int result, Note note, int position);
    }

}
