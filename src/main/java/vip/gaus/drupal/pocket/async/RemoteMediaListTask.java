/*
 * Runs a YouTube search for a query on a background thread and hands the resulting Media list to a
 * listener. The session manager builds the request, turns each search result into a Media tied to
 * the query, and post-processes the collected list before it is returned.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.model.FeedItem;

public class RemoteMediaListTask extends AsyncTask<Void, Void, List<Media>> {

    /*
        Workflow when running a background task
     */

    // (1) Private fields
    private FeedItem service;
    private String query;
    private OnRemoteMediaListener listener;
    private AppController appController;

    // (2) Class constructors
    public RemoteMediaListTask(AppController appController, FeedItem service, String query) {
        this.appController = appController;
        this.service = service;
        this.query = query;
    }

    // (3) Main method in background thread
    @Override
    protected List<Media> doInBackground(Void... voids) {
        List<Media> result = new ArrayList<>();
        if (!this.isCancelled()) {
            try {
                com.google.api.services.youtube.YouTube.Search.List request = appController.getSessionManager().createSearchRequest();
                request.setQ(query);
                // execute performs the network call on this worker thread.
                com.google.api.services.youtube.model.SearchListResponse response = (com.google.api.services.youtube.model.SearchListResponse) request.execute();
                List<com.google.api.services.youtube.model.SearchResult> items = response.getItems();
                // A response with no items returns null, whereas an IOException returns the list
                // built so far, usually empty.
                if (items == null || items.isEmpty()) {
                    return null;
                }
                for (com.google.api.services.youtube.model.SearchResult item : items) {
                    // A SearchResult is a map of its JSON fields, so one with no fields is
                    // skipped.
                    if (item.isEmpty()) {
                        continue;
                    }
                    // A null from toMedia drops that item.
                    Media media = appController.getSessionManager().toMedia(query, item);
                    if (media != null) {
                        result.add(media);
                    }
                }
                if (!result.isEmpty()) {
                    // processMedia runs only on a non-empty list; an empty list is returned as is.
                    result = appController.getSessionManager().processMedia(result);
                }
            } catch (IOException e) {
                // Nothing to do
            }
        }
        return result;
    }

    // (4) What to do when medias are found in background
    @Override
    protected void onPostExecute(List<Media> result) {
        super.onPostExecute(result);
        // The listener receives null when the search found no items, so it must tell that apart
        // from an empty list.
        if (this.listener != null) {
            this.listener.doOnPostExecute(
                    result
            );
        }
    }

    /*
        Listener to track status on any running task
     */

    public void setListener(OnRemoteMediaListener listener) {
        this.listener = listener;
    }

    /*
        Callback interface where to pass the results
        after background thread has done its work
     */
    public interface OnRemoteMediaListener {
        public void doOnPostExecute(List<Media> mediaList);
    }

}
