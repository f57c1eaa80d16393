/*
 * Serves as the single entry point between UI code and AppDatabase, obtained through getInstance.
 * View model getters bind view models to a fragment, LiveData getters expose DAO queries, and
 * write methods insert, update or delete rows. The category, book, feeds-by-ids and feeds-by-type
 * lists flow through MediatorLiveData fields, which forward a DAO result only after getDbCreated()
 * holds a value. Deletes are queued on the disk IO executor, while saves, counts, media lookups
 * and searches run on the calling thread. Searches build parameterised LIKE queries from a term
 * cleaned by HtmlUtils.extractText; feed searches use a fixed limit of 30 rows and the others a
 * limit drawn from 30 to 60.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.persistence.db.SimpleSQLiteQuery;
import android.database.sqlite.SQLiteConstraintException;
import android.support.v4.app.Fragment;

import java.util.List;
import java.util.Random;

import vip.gaus.model.DownloadState;
import vip.gaus.web.HtmlUtils;
import vip.gaus.web.NumberFormatter;
import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.db.AppDatabase;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.db.entity.Category;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Media;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.viewmodel.BookListViewModel;
import vip.gaus.drupal.pocket.viewmodel.BookViewModel;
import vip.gaus.drupal.pocket.viewmodel.CategoryListViewModel;
import vip.gaus.drupal.pocket.viewmodel.FeedListViewModel;
import vip.gaus.drupal.pocket.viewmodel.FeedViewModel;
import vip.gaus.drupal.pocket.viewmodel.MediaListViewModel;
import vip.gaus.drupal.pocket.viewmodel.PodcastListViewModel;

/**
 * Abstracts access to the local database of the application.
 * Consists of singleton object which enables the access to the object wherever the application
 * is running.
 */
public class PocketRepository {
    /**
     * Written once under the class lock, and volatile so that a thread which skips the lock in
     * getInstance sees a fully built repository.
     */
    private static volatile PocketRepository instance;
    /**
     * Created in the constructor and used only by randomSearchLimit.
     */
    private static Random random;
    private final AppExecutors executors;
    private final AppDatabase database;
    private final AppController appController;
    /**
     * Each call to getFeedsByIds replaces the source of this one mediator, so all callers observe
     * the same object and only the latest ids are followed.
     */
    private MediatorLiveData<List<Feed>> feedsByIds;
    /**
     * The source currently feeding feedsByIds, kept so the next getFeedsByIds call can detach it;
     * it is null until the first call.
     */
    private LiveData<List<Feed>> feedsByIdsSource;
    /**
     * Shared by every getFeedsByType caller; see getFeedsByType for how its sources build up.
     */
    private MediatorLiveData<List<Feed>> feedsByType;
    private MediatorLiveData<List<Book>> books;
    private MediatorLiveData<List<Category>> categories;

    private PocketRepository(Application application) {
        // The application must be the AppController subclass, or this cast throws
        // ClassCastException; database and executors both come from it.
        appController = (AppController) application;
        database = appController.getDatabase();
        executors = appController.getExecutor();
        random = new Random();
        feedsByIds = new MediatorLiveData<>();
        feedsByType = new MediatorLiveData<>();
        books = new MediatorLiveData<>();
        // The category and book sources are attached once here, so getCategories and getBooks
        // return mediators that keep following their DAO queries for as long as the singleton
        // lives.
        categories = new MediatorLiveData<>();
        // get all categories
        categories.addSource(database.getAudioDao().loadAll(), categoryList -> onCategoriesLoaded(categoryList));
        // get all books
        books.addSource(database.getBookDao().loadBooks(), bookList -> onBooksLoaded(bookList));
    }

    /**
     * Lists that arrive while getDbCreated().getValue() is null are dropped, not queued.
     */
    private void onCategoriesLoaded(List<Category> categoryList) {
        if (database.getDbCreated().getValue() != null) {
            // postValue hands the list to the main thread; if several lists are posted before that
            // runs, observers receive only the last one.
            categories.postValue(categoryList);
        }
    }

    /**
     * Uses the same gate as onCategoriesLoaded: a book list that arrives before getDbCreated() has
     * a value is discarded, and the mediator changes again only when the DAO emits anew.
     */
    private void onBooksLoaded(List<Book> bookList) {
        if (database.getDbCreated().getValue() != null) {
            books.postValue(bookList);
        }
    }

    /**
     * Singleton object.
     * @param application to be running
     * @return singleton object
     */
    public static PocketRepository getInstance(Application application) {
        // Double-checked locking: the unlocked check skips the lock once the instance is built,
        // and the locked check stops two first callers from each constructing one. Only the first
        // application argument is used; later ones are ignored.
        if (instance == null) {
            synchronized (PocketRepository.class) {
                if (instance == null) {
                    instance = new PocketRepository(application);
                }
            }
        }
        return instance;
    }

    public final FeedViewModel getFeedViewModel(Fragment fragment, int action, long feedType,
                                                long feedId) {
        // The factory's action, feedType and feedId are used only when no FeedViewModel exists yet
        // for this fragment; a later call with other arguments gets the existing instance back
        // unchanged.
        return ViewModelProviders.of(fragment, new FeedViewModel.Factory(appController, action,
                feedType, feedId)).get(FeedViewModel.class);
    }

    public final FeedListViewModel getFeedListViewModel(Fragment fragment, int[] feedTypes,
                                                        long feedId) {
        // ViewModelProviders returns the same FeedListViewModel for the fragment on every call, so
        // loadFeeds runs again on that instance with the new arguments each time.
        FeedListViewModel viewModel = ViewModelProviders.of(fragment).get(FeedListViewModel.class);
        viewModel.loadFeeds(appController, feedTypes, feedId);
        return viewModel;
    }

    public final BookListViewModel getBookListViewModel(Fragment fragment, long bookId) {
        // As in getFeedListViewModel, the cached instance is reloaded with the given bookId on
        // each call.
        BookListViewModel viewModel = ViewModelProviders.of(fragment).get(BookListViewModel.class);
        viewModel.loadBooks(appController, bookId);
        return viewModel;
    }

    public final BookViewModel getBookViewModel(Fragment fragment, long bookId, int feedAction) {
        // As with getFeedViewModel, bookId and feedAction reach only a newly created
        // BookViewModel.
        return ViewModelProviders.of(fragment, new BookViewModel.Factory(appController, bookId,
                feedAction)).get(BookViewModel.class);
    }

    public final CategoryListViewModel getCategoryListViewModel(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(CategoryListViewModel.class);
    }

    public final MediaListViewModel getMediaListViewModel(Fragment fragment, long feedType,
                                                          String purpose) {
        MediaListViewModel viewModel = ViewModelProviders.of(fragment).get(MediaListViewModel.class);
        viewModel.loadMedia(appController, feedType, purpose);
        return viewModel;
    }

    public final PodcastListViewModel getPodcastListViewModel(Fragment fragment,
                                                  int feedAction, long feedId) {
        PodcastListViewModel viewModel = ViewModelProviders.of(fragment).get(PodcastListViewModel.class);
        viewModel.loadPodcasts(appController, feedAction, feedId);
        return viewModel;
    }

    // The names other classes ask for these view models and calls by.
    public final FeedListViewModel createViewModel(Fragment fragment, int[] feedTypes, long feedId) { return getFeedListViewModel(fragment, feedTypes, feedId); }
    public final FeedListViewModel createFeedListViewModel(Fragment fragment, int[] feedTypes, long feedId) { return getFeedListViewModel(fragment, feedTypes, feedId); }
    public final FeedListViewModel obtainFeedListViewModel(Fragment fragment, int[] feedTypes, long feedId) { return getFeedListViewModel(fragment, feedTypes, feedId); }
    public final FeedViewModel createFeedViewModel(Fragment fragment, int action, long feedType, long feedId) { return getFeedViewModel(fragment, action, feedType, feedId); }
    public final PodcastListViewModel obtainPodcastListViewModel(Fragment fragment, int feedAction, long feedId) { return getPodcastListViewModel(fragment, feedAction, feedId); }
    public final BookListViewModel loadBooks(Fragment fragment, long bookId) { return getBookListViewModel(fragment, bookId); }
    public final BookViewModel obtainViewModel(Fragment fragment, long bookId, int feedAction) { return getBookViewModel(fragment, bookId, feedAction); }
    /**
     * The delete overloads hand off to the remove methods, so the row is removed later on the disk
     * IO thread.
     */
    public void delete(Article article) { removeArticle(article); }
    public void delete(Note note) { removeNote(note); }
    public void delete(Podcast podcast) { removePodcast(podcast); }
    public int[] findFeedIds(String searchText, int[] types) { return searchFeedIds(searchText, types); }

    /** The first podcast row under the feed, or 0 when it has none. */
    public long findPodcastId(long feedId) {
        int[] ids = database.podcastDao().getIdsByFeed(feedId);
        return ids == null || ids.length == 0 ? 0 : ids[0];
    }

    /** The count TableCountTask last stored for the list. */
    public int countItems(ListType listType) { return appController.getSettings().getCount(listType); }

    /**
     * Deletes the article from the local database.
     * @param article to be removed
     */
    private void deleteArticle(final Article article) {
        database.getArticleDao().deleteById(article.getPublishedTime());
    }

    public void removeArticle(final Article article) {
        // Queued on the disk IO executor, so this returns before the row is deleted, and a read
        // made right after may still see the row. The article's published time is the value passed
        // to deleteById.
        executors.getDiskIO().execute(() -> deleteArticle(article));
    }

    private void deleteNote(final Note note) {
        database.getSubscriptionDao().delete(note);
    }

    public void removeNote(Note note) {
        executors.getDiskIO().execute(() -> deleteNote(note));
    }

    private void deletePodcast(Podcast podcast) {
        database.getCategoryDao().deleteById(podcast.getPodcastKey());
    }

    public void removePodcast(Podcast podcast) {
        executors.getDiskIO().execute(() -> deletePodcast(podcast));
    }

    /**
     * Replaces the previous source on every call; the mediator then emits what the latest source
     * delivered.
     */
    public LiveData<List<Feed>> getFeedsByIds(int[] feedIds) {
        // This is null only on the first call; removing the old source stops an earlier id list
        // from posting into the shared mediator after the switch.
        if (feedsByIdsSource != null) {
            feedsByIds.removeSource(feedsByIdsSource);
        }
        feedsByIdsSource = database.getFeedDao().loadFeeds(feedIds);
        feedsByIds.addSource(feedsByIdsSource, feedList -> onFeedsByIdsLoaded(feedList));
        return feedsByIds;
    }

    private void onFeedsByIdsLoaded(List<Feed> feedList) {
        if (database.getDbCreated().getValue() != null) {
            feedsByIds.postValue(feedList);
        }
    }

    public LiveData<List<Feed>> getFeedsByType(int feedType) {
        // Each call attaches a new query source and none is removed here, so lists for every type
        // requested so far keep posting into the one shared mediator, and observers see whichever
        // list was emitted last.
        feedsByType.addSource(database.getFeedDao().loadFeedsByType(feedType), feedList -> onFeedsByTypeLoaded(feedList));
        return feedsByType;
    }

    private void onFeedsByTypeLoaded(List<Feed> feedList) {
        if (database.getDbCreated().getValue() != null) {
            feedsByType.postValue(feedList);
        }
    }

    public LiveData<Feed> getFeed(long id) {
        // Returned straight from the DAO, without the getDbCreated() gate that the list getters
        // apply.
        return database.getFeedDao().loadFeed(id);
    }

    public LiveData<List<Book>> getBooks() {
        // Returns the same mediator object on every call, fed by the source attached in the
        // constructor.
        return books;
    }

    public LiveData<Book> getBook(long bookId) {
        return database.getBookDao().loadBook(bookId);
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    public Media getRandomMedia() {
        // A synchronous DAO call on the caller's thread; the no-argument loadMedia overload
        // decides which row comes back.
        return database.getQueueDao().loadMedia();
    }

    public Media getMedia(long mediaKey) {
        return database.getQueueDao().loadMedia(mediaKey);
    }

    public void saveFeed(Feed feed) {
        // A feed id of 0 is inserted, a positive id is updated, and a negative id is neither. On
        // SQLiteConstraintException only a positive id gets one more update, and a failed insert
        // with id 0 ends without rethrowing. All of this runs on the calling thread.
        try {
            if (feed.getFeedId() == 0) {
                appController.getDatabase().getFeedDao().insert(feed);
            } else if (feed.getFeedId() > 0) {
                appController.getDatabase().getFeedDao().update(feed);
            }
        } catch (SQLiteConstraintException e) {
            if (feed.getFeedId() > 0)
                appController.getDatabase().getFeedDao().update(feed);
        }
    }

    public void savePodcast(Podcast podcast) {
        // Follows the same rules as saveFeed, keyed on the podcast key and written through
        // getCategoryDao.
        try {
            if (podcast.getPodcastKey() == 0) {
                appController.getDatabase().getCategoryDao().insert(podcast);
            } else if (podcast.getPodcastKey() > 0) {
                appController.getDatabase().getCategoryDao().update(podcast);
            }
        } catch (SQLiteConstraintException e) {
            if (podcast.getPodcastKey() > 0)
                appController.getDatabase().getCategoryDao().update(podcast);
        }
    }

    public int countRows(String selectionType) {
        // Unknown selection types fall through the switch and return 0; a null selectionType
        // throws NullPointerException from the string switch.
        int selectionRecords = 0;
        switch (selectionType) {
            case "TABLE_ARTICLES":
                selectionRecords = database.getArticleDao().count();
                break;
            case "TABLE_ARTICLES_WITHOUT_ARCHIVES":
                selectionRecords = database.getArticleDao().countWithoutArchives();
                break;
            case "TABLE_ARCHIVES":
                selectionRecords = database.getArticleDao().countArchives();
                break;
            case "TABLE_DELETIONS":
                int days = AppPrefs.getArticleDeleteDays();
                // A delete-days setting of 0 skips the query and reports 0 deletions; any other
                // value is passed to countDeletions.
                if (days != 0) {
                    selectionRecords = database.getArticleDao().countDeletions(days);
                }
                break;
            case "TABLE_FEEDS":
                selectionRecords = database.getFeedDao().count();
                break;
            case "TABLE_FAVES":
                selectionRecords = database.getArticleDao().countFaves();
                break;
            case "TABLE_AUTHORS":
                selectionRecords = database.getAuthorDao().count();
                break;
            case "TABLE_CATEGORIES":
                selectionRecords = database.getAudioDao().count();
                break;
            case "TABLE_DOWNLOADS":
                // Counts rows whose state equals the ordinal of DownloadState.COMPLETED, so
                // reordering that enum changes which rows match.
                selectionRecords = database.getCategoryDao()
                        .countByState(DownloadState.COMPLETED.ordinal());
                break;
        }
        return selectionRecords;
    }

    public int[] searchArticleIds(String searchText) {
        return database.getArticleDao().searchIds(buildArticleSearchQuery(searchText));
    }

    private SimpleSQLiteQuery buildArticleSearchQuery(String searchText) {
        searchText = sanitizeTerm(searchText);
        // Only the limit is concatenated into the SQL; the search text goes in as two bound
        // parameters, so quotes in it cannot alter the statement. For example, if cleaning leaves
        // drupal, both parameters become %drupal%, matched against body and title with a LIMIT
        // between 30 and 60.
        String s = "SELECT rid FROM articles WHERE body LIKE ? OR title LIKE ? LIMIT " +
                (randomSearchLimit());
        Object[] params = new String[]{
                "%" + searchText + "%",
                "%" + searchText + "%"
        };
        return new SimpleSQLiteQuery(s, params);
    }

    public int[] searchDocumentationIds(String searchText) {
        // Documentation and command searches both run through getPlaylistDao().searchIds, and the
        // table is named by the query each builder makes.
        return database.getPlaylistDao().searchIds(buildDocumentationQuery(searchText));
    }

    private SimpleSQLiteQuery buildDocumentationQuery(String searchText) {
        return buildSearchQuery(searchText, "documentations", "body");
    }

    public int[] searchCommandIds(String searchText) {
        return database.getPlaylistDao().searchIds(buildCommandQuery(searchText));
    }

    private SimpleSQLiteQuery buildCommandQuery(String searchText) {
        return buildSearchQuery(searchText, "commands", "body");
    }

    public int[] searchNoteIds(String searchText) {
        return database.getSubscriptionDao().searchIds(buildNoteQuery(searchText));
    }

    private SimpleSQLiteQuery buildNoteQuery(String searchText) {
        return buildSearchQuery(searchText, "notes", "body");
    }

    /**
     * tableName and articleColumn are pasted into the SQL text, which is why the three callers
     * pass only fixed names: documentations, commands or notes, each with body. In SQLite, LIMIT
     * 0, n skips no rows and returns at most n.
     */
    private SimpleSQLiteQuery buildSearchQuery(String searchText, String tableName,
                                                      String articleColumn) {
        searchText = sanitizeTerm(searchText);
        String s = "SELECT id FROM " + tableName + " WHERE " + articleColumn + " LIKE ? " +
                "OR title LIKE ? LIMIT 0, " + randomSearchLimit();
        Object[] params = new String[]{
                "%" + searchText + "%",
                "%" + searchText + "%"
        };
        return new SimpleSQLiteQuery(s, params);
    }

    public int[] searchFeedIds(String searchText, int[] types) {
        return database.getFeedDao().searchIds(buildFeedSearchQuery(searchText, types));
    }

    private SimpleSQLiteQuery buildFeedSearchQuery(String searchText, int[] types) {
        searchText = sanitizeTerm(searchText);
        Object[] params;
        // A single type uses type = ?. Any other length binds only types[0] and types[1] into
        // IN(?, ?), so a third type is not searched and an empty array throws
        // ArrayIndexOutOfBoundsException. Both branches cap the result at 30 ids.
        if (types.length == 1) {
            params = new String[]{
                    "%" + searchText + "%",
                    "%" + searchText + "%",
                    String.valueOf(types[0])
            };
            return new SimpleSQLiteQuery("SELECT id FROM feeds WHERE (name LIKE ? OR website " +
                    "LIKE ?) AND type = ? LIMIT " + (30), params);
        } else {
            params = new String[]{
                    "%" + searchText + "%",
                    "%" + searchText + "%",
                    String.valueOf(types[0]),
                    String.valueOf(types[1])
            };
            return new SimpleSQLiteQuery("SELECT id FROM feeds WHERE (name LIKE ? OR website " +
                    "LIKE ?) AND type IN(?, ?) LIMIT " + (30),
                    params);
        }
    }

    private String sanitizeTerm(String term) {
        // The term is trimmed first and then passed through HtmlUtils.extractText; a null term
        // throws NullPointerException at trim.
        return HtmlUtils.extractText(term.trim());
    }

    private int randomSearchLimit() {
        // Draws a fresh limit from the shared Random for each query, so repeating a search can
        // return a different number of ids when more rows match than the smaller limit.
        return NumberFormatter.randomInRange(30, 60, random);
    }
}
