/*
 * Runs on an AsyncTask worker to read the queued articles and podcasts from the database and hand
 * them to the shared playback state. It then reports a Boolean on the main thread through
 * deliverResult to an optional PostExecuteListener. Articles are loaded first. Any podcast without
 * a feed gets one attached before its current audio is added to the audio queue.
 */
package vip.gaus.drupal.pocket.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.media.Audio;

/**
 * Loads the queued articles and podcasts into the playback state in the background.
 */

public class ContentLoaderTask extends AsyncTask<Void, Void, Boolean> {

    private AppController controller;
    private PostExecuteListener listener;

    public ContentLoaderTask(AppController controller){
        this.controller = controller;
    }

    /**
     * Returns false when the task is cancelled or when both queues are empty. Returns true once
     * articles were set, or whenever podcasts exist, even if building the audio queue throws. A
     * failure while reading the database returns whatever loaded held at that point, for example
     * false when the article query itself threw.
     */
    protected Boolean doInBackground(Void... params) {

        if (isCancelled())
            return false;

        boolean loaded = false;

        try {

            List<Article> articles = controller.getDatabase().getArticleDao().getQueuedArticles(controller.getSettings().getArticleQueueKey());
            if (articles != null && !articles.isEmpty()) {

                try {
                    // The query result is wrapped in a new ArrayList before it is handed to the
                    // playback state.
                    controller.getPlaybackState().setArticleQueue(new ArrayList<Article>(articles));
                    loaded = true;
                } catch (Exception ignored) {
                    // a failed article queue skips the podcasts but still counts as loaded
                    return true;
                }

            }

            List<Podcast> podcasts = controller.getDatabase().getCategoryDao().getQueuedPodcasts(controller.getSettings().getPodcastQueueKey());
            if (podcasts == null || podcasts.isEmpty())
                return loaded;

            try {

                ArrayList<Audio> audios = new ArrayList<>();

                // attach the missing feeds and collect the audio items
                for (Podcast podcast : podcasts) {
                    if (podcast.getFeedRef() == null) {
                        long feedId = podcast.getPodcastDate();
                        podcast.withFeed(controller.getDatabase().getFeedDao().getFeedById(feedId));
                    }
                    audios.add(podcast.getCurrentAudio());
                }
                controller.getPlaybackState().setAudioQueue(audios);
            } catch (Exception ignored) {}
        } catch (Exception ignored) {
            return loaded;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        deliverResult(success);
    }

    /**
     * Called from onPostExecute on the main thread. The listener is notified only if setListener
     * ran before the task finished.
     */
    protected void deliverResult(Boolean success) {
        super.onPostExecute(success);
        if(listener != null)
            listener.doOnPostExecute(success);
    }

    /**
     * Listens for event so an update can be triggered
     */
    public interface PostExecuteListener {
        void doOnPostExecute(Boolean result);
    }

    public void setListener(PostExecuteListener listener) {
        this.listener = listener;
    }
}
