/*
 * Builds several views of the feed table in loadFeeds: a mirrored feed list, a mirrored list of
 * repository type 2, and three paged lists. The paged lists are unordered, ordered by date, and
 * restricted to the stored ids. lastImported picks the queries behind them; when it is not
 * positive, the first entry of the id list does. The stored feedIds array is reused by the
 * id-based setters and refreshFeeds, so loadFeeds must run before any of them. Each setter removes
 * the owner's observers from the old LiveData and replaces the field, so callers must fetch it
 * again.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;

import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.PocketRepository;
import vip.gaus.drupal.pocket.paging.FeedDataSourceFactory;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * List Feed view model
 */
public class FeedListViewModel extends ViewModel {

    private PocketRepository repository;
    private AppDatabase database;
    private MediatorLiveData<List<Feed>> feeds;
    private MediatorLiveData<List<Feed>> subscribedFeeds;
    private LiveData<PagedList<Feed>> feedPages;
    private LiveData<PagedList<Feed>> feedPagesByDate;
    private LiveData<PagedList<Feed>> feedPagesByIds;
    private PagedList.Config config;
    /**
     * Empty until loadFeeds runs. loadFeeds reads index 0 when lastImported is 0 or less, so the
     * id list must hold at least one entry in that case.
     */
    private int[] feedIds = new int[0];
    /**
     * A public slot that callers set and observe directly; loadFeeds never touches it.
     */
    public MutableLiveData<Feed> selectedFeed = new MutableLiveData<>();

    public FeedListViewModel() {
    }

    public void loadFeeds(Application application, int[] idList, long lastImported) {
        AppController controller = (AppController) application;
        database = controller.getDatabase();
        repository = controller.getAnalytics();
        feeds = new MediatorLiveData<>();
        subscribedFeeds = new MediatorLiveData<>();
        feeds.setValue(null);
        subscribedFeeds.setValue(null);
        feedIds = idList;

        // Prefetch 30 for the database-backed lists; the in-memory setters build their own config
        // with prefetch 1.
        config = this.createConfig(30);

        DataSource.Factory factory;
        DataSource.Factory byDate;
        // This local shadows the feeds field; the this. prefix below is what reaches the field.
        LiveData<List<Feed>> feeds;

        // A positive lastImported limits all three sources to feeds imported after it and takes
        // the list from the DAO rather than the repository. A value of 0 goes to the switch
        // instead.
        if (lastImported > 0) {
            factory = database.getFeedDao().getImportedAfter(lastImported);
            byDate = database.getFeedDao().getByDateImportedAfter(0, lastImported);
            feeds = database.getFeedDao().getListImportedAfter(lastImported);
        } else {
            // The first entry of the id list selects the filter
            switch (feedIds[0]) {
                // Only 1 and 2 have their own queries; any other first entry, such as 0 or 5,
                // loads all feeds.
                case 2:
                    factory = database.getFeedDao().getSubscribed();
                    byDate = database.getFeedDao().getSubscribedByDate(0);
                    break;
                case 1:
                    factory = database.getFeedDao().getNew();
                    byDate = database.getFeedDao().getNewByDate(0);
                    break;
                default:
                    factory = database.getFeedDao().getAllFeeds();
                    byDate = database.getFeedDao().getAllByDate(0);
                    break;
            }
            feeds = repository.getFeedsByIds(feedIds);
        }

        feedPagesByDate = new LivePagedListBuilder<>(byDate, config).setInitialLoadKey(0).build();
        feedPages = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
        // The id-restricted pages use the whole feedIds array, whichever branch ran above.
        factory = database.getFeedDao().getByFeedIds(feedIds);
        if (factory != null)
            feedPagesByIds = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
        // Attaches only a non-null source; otherwise the mediator keeps the null it was given at
        // the start.
        if (feeds != null) this.feeds.addSource(feeds, this.feeds::setValue);
        // Reuses the local for the type-2 list that backs subscribedFeeds.
        feeds = repository.getFeedsByType(2);
        if (feeds != null) subscribedFeeds.addSource(feeds, subscribedFeeds::setValue);
    }

    public LiveData<List<Feed>> getFeeds() {
        return feeds;
    }

    public LiveData<List<Feed>> getSubscribedFeeds() {
        return subscribedFeeds;
    }

    public LiveData<PagedList<Feed>> getFeedPages() {
        return feedPages;
    }

    public LiveData<PagedList<Feed>> getFeedPagesByDate() {return feedPagesByDate;}

    public void setByDateList(LifecycleOwner owner, List<Feed> list) {
        if (feedPagesByDate != null) feedPagesByDate.removeObservers(owner);
        final FeedDataSourceFactory factory = new FeedDataSourceFactory(list);
        // Uses a fresh config with prefetch 1 instead of the shared one, so in-memory lists page
        // 12 at a time but prefetch only one item ahead.
        feedPagesByDate = new LivePagedListBuilder<>(factory, createConfig(1)).setInitialLoadKey(0).build();
    }

    public void setFeedList(LifecycleOwner owner, List<Feed> list) {
        if (feedPages != null) feedPages.removeObservers(owner);
        final FeedDataSourceFactory factory = new FeedDataSourceFactory(list);
        feedPages = new LivePagedListBuilder<>(factory, createConfig(1)).setInitialLoadKey(0).build();
    }

    /**
     * Combines the stored feedIds with the given idList and a 0 argument in a single DAO query,
     * then restarts at key 0.
     */
    public void setByDateIds(LifecycleOwner owner, int[] idList) {
        if (feedPagesByDate != null) feedPagesByDate.removeObservers(owner);

        final DataSource.Factory factory = database.getFeedDao()
                .getByDateWithIds(feedIds, idList, 0);

        feedPagesByDate = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    /**
     * Same as setByDateIds but uses the query without the date ordering.
     */
    public void setFeedIds(LifecycleOwner owner, int[] idList) {
        if (feedPages != null) feedPages.removeObservers(owner);

        final DataSource.Factory factory = database.getFeedDao()
                .getWithIds(feedIds, idList);

        feedPages = new LivePagedListBuilder<>(factory, config).setInitialLoadKey(0).build();
    }

    /**
     * Swaps in a new mediator only when the repository returns a list. If it returns null,
     * observers are still removed and the old mediator stays in place. Callers must call getFeeds
     * again to see a new mediator.
     */
    public void refreshFeeds(LifecycleOwner owner) {
        if (this.feeds != null) this.feeds.removeObservers(owner);
        LiveData<List<Feed>> feeds = repository.getFeedsByIds(feedIds);
        if (feeds != null) {
            this.feeds = new MediatorLiveData<>();
            this.feeds.setValue(null);
            this.feeds.addSource(feeds, this.feeds::setValue);
        }
    }

    /**
     * Pages of 12 with an initial load of 12 and placeholders off; size sets the prefetch
     * distance.
     */
    private PagedList.Config createConfig(int size) {
        return (new PagedList.Config.Builder()).setPageSize(12).setPrefetchDistance(size).setInitialLoadSizeHint(12).setEnablePlaceholders(false).build();
    }

}
