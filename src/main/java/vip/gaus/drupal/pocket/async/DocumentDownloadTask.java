package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.model.UpdateState;
import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Documentation;
import vip.gaus.drupal.pocket.remote.DocumentationFetcher;
import vip.gaus.drupal.pocket.ui.MainActivity;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * Loads the documentation of one book, fetches each page, hands the non-empty results to the
 * downloader and records the final UpdateState in settings.
 */
public class DocumentDownloadTask extends AsyncTask<Void, Integer, UpdateState> {

    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private int bookId;
    private int progressStep;
    private boolean suppressCallback = false;
    private MainActivity view;
    private AppController appController;
    private List<Documentation> documents;
    private OnDownloadFinishedListener listener;

    // (2) Class constructors
    public DocumentDownloadTask(AppController appController, MainActivity view,
                                int bookId) {
        if (this.appController == null) {
            this.appController = appController;
        }
        this.view = view;
        this.bookId = bookId;
    }

    // (3) Method executed before background task
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view.postContainerVisible(true);
    }

    // (4) To pass progress to the activity
    @Override
    protected void onProgressUpdate(Integer... progress) {
        view.postContainerVisible(true);
    }

    // (5) Main method in background thread
    @Override
    protected UpdateState doInBackground(Void... voids) {
        // Any exception below, including one from saveDocumentations, turns the state into FAILED,
        // so UPDATED means the save call returned.
        UpdateState state = UpdateState.UNKOWN;
        long typeCode = Book.typeForCode(bookId);
        Book book = appController.getDatabase().bookDao().findById(typeCode);
        if (!this.isCancelled()) {
            try {
                documents = new ArrayList<>();
                DocumentationFetcher fetcher = new DocumentationFetcher(book, bookId);
                List<Documentation> docList = appController.getDatabase().documentationDao().findByBook(typeCode);
                // No stored documentation rows means nothing to fetch; documents stays empty, so
                // the check below also gives FAILED.
                if (docList == null || docList.isEmpty()) {
                    state = UpdateState.FAILED;
                } else {
                    for (Documentation doc : docList) {
                        Documentation result = fetcher.fetchDocumentation(doc);
                        // Null results and blank content are dropped; if every fetch comes back
                        // blank, the task ends FAILED.
                        if (result != null && !CommonUtils.isBlank(result.getContent())) {
                            documents.add(result);
                        }
                    }
                }
                if (documents == null || documents.isEmpty()) {
                    state = UpdateState.FAILED;
                } else {
                    // Mark the update as running
                    appController.getSettings()
                            .setUpdateState(UpdateState.RUNNING.toString());

                    // Let us pass some percentage to the bar
                    // for show & tell
                    int progress = (int) (100.0 / documents.size());
                    if (this.progressStep == 0) {
                        this.progressStep = progress;
                    }
                    // Example: 3 documents give progressStep (int)(100.0/3) = 33 and a published
                    // value of (int)(33/3f) = 11.
                    Integer[] values = {(int) (((float) this.progressStep / (float)
                            documents.size()))};

                    // Now hand the documents to the downloader
                    appController.getDownloader().saveDocumentations(
                            documents
                    );

                    // Then update visible UI items
                    publishProgress(values);

                    // Everything went out fine
                    state = UpdateState.UPDATED;
                }
            } catch (Exception e) {
                // Something went wrong
                state = UpdateState.FAILED;
            }
        } else {
            state = UpdateState.CANCELED;
        }
        return state;
    }

    // (6) What to do when download is finished in background
    @Override
    protected void onPostExecute(UpdateState state) {
        super.onPostExecute(state);
        view.postContainerVisible(false);
        if (!this.suppressCallback && this.listener != null) {
            // The listener gets the collected documents, an empty list when nothing was fetched,
            // before the final state is written to settings.
            this.listener.doOnPostExecute(state, documents);
        }
        // Overwrites the RUNNING state set in the background with the final result, both globally
        // and for this book.
        appController.getSettings().setUpdateState(state.toString());
        appController.getSettings().setBookUpdateState(bookId, state.toString());
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnDownloadFinishedListener listener) {
        this.listener = listener;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnDownloadFinishedListener {
        public void doOnPostExecute(UpdateState state, List<Documentation> docs);
    }

}
