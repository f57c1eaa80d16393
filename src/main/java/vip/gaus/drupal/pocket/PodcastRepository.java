/*
 * Fetches podcast feeds from remote search and top-list APIs through Retrofit and writes podcasts
 * and feed data to the local database. requestTopLists gets the top list, joins the section values
 * of usable entries into a comma list and passes it to loadPodcastsByIds. That lookup and
 * searchPodcasts both end in handleFeedResponse, which keeps feeds that have an image and passes
 * them to the single registered FeedsListener. savePodcasts merges incoming podcasts with stored
 * rows matched by download URL and refreshes the feed's update interval.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vip.gaus.web.DateFormatter;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.remote.SearchResponse;
import vip.gaus.drupal.pocket.remote.ToplistResponse;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class PodcastRepository {

    private AppController app;

    private static volatile PodcastRepository instance;

    /**
     * Only one listener is held at a time, and setListener replaces it. While it is null, results
     * are kept only in feeds.
     */
    private FeedsListener listener;

    private List<Feed> feeds;

    /**
     * Set to true on the first top-list failure and never reset, so at most one retry is made over
     * the repository's whole life.
     */
    private boolean retried = false;

    private PodcastRepository(Application application) {
        app = (AppController) application;
    }

    public static PodcastRepository getInstance(Application application) {
        if(instance == null) {
            synchronized (PodcastRepository.class) {
                if (instance == null) {
                    instance = new PodcastRepository(application);
                }
            }
        }
        return instance;
    }


    private void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    /**
     * Runs its database lookups on the calling thread. It returns the stored rows that match the
     * input by download URL, or the input list itself when none are found.
     */
    public List<Podcast> savePodcasts(List<Podcast> podcasts, Feed feed) {
        List<Podcast> newPods = new ArrayList<>();
        for (Podcast p : podcasts) {
            boolean changed     = false;
            // The download URL is the identity used here and again in the second loop.
            Podcast oldPodcast  = app.getDatabase().podcastDao().getByDownloadUrl(p.getDownloadUrl());
            try {
                if(oldPodcast == null) {
                    // For a new podcast with no date, the feed id is written as its timestamp, but
                    // only when the feed has a positive id.
                    if(p.getPodcastDate() == 0 && feed.getFeedId() > 0) {
                        p.setTimestamp(feed.getFeedId());
                    }
                    oldPodcast = p;
                    changed = true;
                }
                else {
                    boolean deleted = false;
                    String oldNote = oldPodcast.getPodcastNote();
                    // A stored note reading DELETED, ignoring surrounding spaces, marks the
                    // podcast as removed. It is then neither changed nor saved, so a refresh does
                    // not bring it back.
                    if (!CommonUtils.isBlank(oldNote) && oldNote.trim().equals("DELETED")) {
                        deleted = true;
                    }
                    if(!deleted){
                        if (!CommonUtils.isBlank(p.getPodcastTag())) {
                            // Fields are copied under their names as they stand: tag into url,
                            // slug into enclosure URL and note into description. Each is copied
                            // only when non-blank, so a blank incoming value never wipes stored
                            // data.
                            oldPodcast.setUrl(p.getPodcastTag());
                        }
                        if (!CommonUtils.isBlank(p.getPodcastSlug())) {
                            oldPodcast.setEnclosureUrl(p.getPodcastSlug());
                        }
                        if (!CommonUtils.isBlank(p.getPodcastNote())) {
                            oldPodcast.setDescription(p.getPodcastNote());
                        }
                        changed = true;
                    }
                }
            } catch (Exception e) { /* Podcast is skipped on error */ }
            // An exception above leaves changed as it was when thrown, so a podcast that failed
            // before the flag was set is not saved.
            if(changed) {
                app.getAnalytics().savePodcast(oldPodcast);
            }
        }
        // This second pass reads rows back from the database, so callers get the stored versions,
        // including ids and fields that were not in the incoming data.
        for (Podcast p : podcasts) {
            Podcast oldPodcast = app.getDatabase().podcastDao().getByDownloadUrl(p.getDownloadUrl());
            if(oldPodcast != null) {
                newPods.add(oldPodcast);
            }
        }
        int interval    = 0;
        // A positive id means the feed is already stored. Otherwise a feed with an image is saved
        // first and then read back by its image to learn its id and interval.
        if(feed.getFeedId() > 0) {
            interval = app.getDatabase().feedDao().getUpdateInterval(feed.getFeedId());
        }
        else {
            if(!CommonUtils.isBlank(feed.getFeedImage())) {
                app.getAnalytics().saveFeed(feed);
                Feed f   = app.getDatabase().feedDao().getByFeedImage(feed.getFeedImage());
                if(f != null) {
                    feed     = f;
                    interval = app.getDatabase().feedDao().getUpdateInterval(feed.getFeedId());
                }
            }
        }
        // Only feeds with a positive stored interval are updated. The logo URL field is set to the
        // current date string before the update.
        if(interval > 0) {
            feed.setUpdateInterval(interval);
            feed.setLogoUrl(DateFormatter.getCurrentDate());
            app.getDatabase().feedDao().update(feed);
        }
        return newPods.isEmpty() ? podcasts : newPods;
    }

    public void release() {
    }

    public void clearListener() {
        if(listener != null)
            listener = null;
    }

    public void setListener(FeedsListener listener) {
        this.listener = listener;
    }

    public void searchPodcasts(String searchString) {
        // Results arrive asynchronously. A failed search is only logged, and the listener is never
        // told.
        app.getNotifier().getSearchApi().search(searchString).enqueue( new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                handleFeedResponse(call, response);
                Logger.logInfo("AppPodcast", "retrofityoo performRequestResults onResponse called: \n" + String.valueOf(response.body()));
            }
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                Logger.logInfo("AppPodcast", "retrofityoo performRequestResults onFailure called");
            }
        } );
    }

    public void loadPodcastsByIds(String ids) {
        app.getNotifier().getSearchApi().lookup(ids).enqueue( new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                handleFeedResponse(call, response);
                Logger.logInfo("AppPodcast", "retrofityoo performRequestResultsByIds onResponse called: \n" + String.valueOf(response.body()));
            }
            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                Logger.logInfo("AppPodcast", "retrofityoo performRequestResultsByIds onFailure called");
            }
        } );
    }

    public void requestTopLists(boolean isProgress) {
        // The language is only logged; the top-list request does not use it.
        final String language   = Locale.getDefault().getLanguage();
        app.getNotifier().getToplistApi().getToplist().enqueue( new Callback<ToplistResponse>() {
            @Override
            public void onResponse(Call<ToplistResponse> call, Response<ToplistResponse> response) {
                handleTopListsResponse(call, response);
                Logger.logInfo("AppPodcast", "retrofityoo performRequestTopLists onResponse called: \nlang: " + language + " \nbody: " + String.valueOf(response.body()));
            }
            @Override
            public void onFailure(Call<ToplistResponse> call, Throwable t) {
                handleTopListsFailure(call, t);
                Logger.logInfo("AppPodcast", "retrofityoo performRequestTopLists onFailure called");
            }
        } );
    }

    /**
     * A null response, null body or null list returns without notifying the listener. An empty
     * list, or one that becomes empty after filtering, is still delivered.
     */
    private void handleFeedResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
        if(response == null) return;

        SearchResponse body = response.body();
        if(body == null) return;

        List<Feed> _feeds   = body.getFeeds();
        if(_feeds == null) return;

        List<Feed> feeds    = new ArrayList<>();
        // For example, five entries of which two lack an image give the listener a list of three.
        for(Feed feed   : _feeds) {

            /*
             * Skip null feeds and feeds without image
             */
            if(feed == null || CommonUtils.isBlank(feed.getFeedImage()))
                continue;

            feeds.add(feed);
        }

        // The list is stored before the listener check, so the latest result is kept even when no
        // listener is set.
        setFeeds(feeds);
        if(listener != null) {
            listener.onFeedsLoaded(feeds);
        }
    }

    private void handleTopListsResponse(Call<ToplistResponse> call, Response<ToplistResponse> response) {
        if(response == null) return;

        ToplistResponse body    = response.body();
        if(body == null) return;

        List<Feed> _feeds   = body.getFeeds();
        // An empty or missing top list ends the chain here, and the listener is not called.
        if(_feeds == null || _feeds.isEmpty()) return;

        List<String> ids    = new ArrayList<>();
        for(int i=0; i < _feeds.size(); i++) {
            Feed feed   = _feeds.get(i);

            /*
             * Skip null feeds, feeds without image
             * and feeds without section
             */
            if(feed == null || CommonUtils.isBlank(feed.getFeedImage()) || CommonUtils.isBlank(feed.getSection()))
                continue;
            // The section value serves as the lookup id. Entries without an image or a section are
            // skipped.
            ids.add(feed.getSection());
        }

        if(ids.size() > 0) {
            final StringBuilder sb  = new StringBuilder();
            // Joins with commas and no trailing one, so sections 11 and 22 give "11,22".
            for(int j=0; j < ids.size(); j++) {
                sb.append(ids.get(j));
                if(j != ids.size()-1)
                    sb.append(",");
            }
            // The listener receives results only through this lookup's own handleFeedResponse.
            loadPodcastsByIds(sb.toString());
        }
    }

    private void handleTopListsFailure(Call<ToplistResponse> call, Throwable t) {
        if (!retried) {
            // The retry goes through the same callback, so a second failure reaches the else
            // branch and cancels that call.
            requestTopLists(true);
            retried = true;
        } else {
            call.cancel();
        }
    }

    public interface FeedsListener {
        void onFeedsLoaded(List<Feed> feeds);
    }

}
