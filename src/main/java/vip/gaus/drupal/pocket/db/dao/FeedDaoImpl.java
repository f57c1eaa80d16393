/*
 * Maps rows of the feeds table to Feed objects and back through Room's runtime classes, and counts
 * related rows in the articles, media and podcasts tables. Writes go through one entity insertion
 * adapter, two entity deletion-or-update adapters and reusable shared update statements, each run
 * inside a transaction on the single RoomDatabase given to the constructor. Reads come in three
 * forms: blocking lookups that return their pooled query before returning, LiveData that
 * recomputes when the invalidation tracker reports a change to feeds, and paging DataSource
 * factories built on LimitOffsetDataSource. Each method that returns Feed objects looks up
 * thirteen result columns by name and passes their values, in that order, to the Feed constructor.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * Implements FeedDao with one prepared adapter or shared statement per kind of write, all created
 * once in the constructor. Each read call instead acquires its own pooled RoomSQLiteQuery and
 * binds its arguments at call time.
 */
public class FeedDaoImpl implements FeedDao {
    /**
     * The Room database that supplies transactions, the invalidation tracker and the query path;
     * every adapter and statement below is bound to it, so all of them share its connection
     * handling and transaction state.
     */
    private final android.arch.persistence.room.RoomDatabase database;
    /**
     * Insert adapter for Feed; its insert(feed) acquires the compiled INSERT OR REPLACE statement,
     * calls bind, executes it and hands the statement back for reuse.
     */
    private final EntityInsertionAdapter insertFeed;
    /**
     * Delete adapter that binds only feedId, so no other field of the passed Feed affects which
     * row is removed.
     */
    private final EntityDeletionOrUpdateAdapter deleteFeed;
    /**
     * Update adapter whose handle(feed) rewrites all thirteen columns of the row whose id equals
     * feedId.
     */
    private final EntityDeletionOrUpdateAdapter updateFeed;
    /**
     * Shared statement that sets excluded by id. acquire hands out the single compiled statement
     * when it is free, so every caller must release it afterwards, as the update methods do in
     * their finally blocks.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateExcluded;
    /**
     * Shared statement that sets subscribed by id, used by updateSubscribed under the same
     * acquire-and-release rule.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateSubscribed;
    /**
     * Shared statement that sets count by id, used by updateCount under the same
     * acquire-and-release rule.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateCount;
    /**
     * Shared statement that sets updated by id; any caller follows the same acquire-and-release
     * rule as the others.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateUpdated;
    /**
     * Shared statement that sets url by id; any caller follows the same acquire-and-release rule.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateUrl;

    /**
     * Builds the adapters and statements but compiles no SQL yet: Room calls each createQuery only
     * when its statement is first acquired, so construction does no database work.
     */
    public FeedDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        this.insertFeed = new EntityInsertionAdapter<Feed>(database) {
            // Fills the thirteen placeholders of the INSERT. Placeholder N pairs with the Nth
            // column named in createQuery, so reordering either the binds or the column list
            // shifts every value after the change.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Feed value) {
                // feedId goes into nullif(?, 0). A feedId of 0 is stored as NULL, so SQLite
                // assigns the key of the new row. Any other value is written as given and, through
                // OR REPLACE, overwrites a row that already holds that id.
                stmt.bindLong(1, value.feedId);
                // Android's statement bindString does not accept null, so each nullable String
                // field is bound with bindNull instead and stored as SQL NULL.
                if (value.language == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.language);
                }

                if (value.feedUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.feedUrl);
                }

                if (value.description == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.description);
                }

                if (value.iconUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.iconUrl);
                }

                if (value.siteUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.siteUrl);
                }

                if (value.feedLink == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.feedLink);
                }

                // The same null check repeats for each String field. Placeholder 8 is the last
                // string one; after it only primitive ints follow, and they need no null handling.
                if (value.logoUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.logoUrl);
                }

                // The five int fields are widened to long because SupportSQLiteStatement offers
                // only bindLong for integers; widening an int loses nothing.
                stmt.bindLong(9, value.typeCode);
                stmt.bindLong(10, value.itemCount);
                stmt.bindLong(11, value.position);
                stmt.bindLong(12, value.displayOrder);
                stmt.bindLong(13, value.updateInterval);
            }

            public String createQuery() {
                // INSERT OR REPLACE deletes any row that clashes on a unique constraint, such as
                // the id, and then inserts the new one, so inserting a feed whose id already
                // exists overwrites it instead of throwing.
                return "INSERT OR REPLACE INTO `feeds`(`id`,`language`,`name`,`description`,`picture`,`url`,`website`,`updated`,`type`,`subscribed`,`bookmark`,`excluded`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteFeed = new EntityDeletionOrUpdateAdapter<Feed>(database) {
            // Binds only feedId; every other field of the passed Feed is ignored when choosing the
            // row to delete.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Feed value) {
                stmt.bindLong(1, value.feedId);
            }

            public String createQuery() {
                // Deletes the row with the bound id; an id with no row deletes nothing and raises
                // no error.
                return "DELETE FROM `feeds` WHERE `id` = ?";
            }
        };
        this.updateFeed = new EntityDeletionOrUpdateAdapter<Feed>(database) {
            // Binds placeholders 1 to 13 exactly as the insert adapter does, then repeats feedId
            // as placeholder 14 for the WHERE clause.
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Feed value) {
                stmt.bindLong(1, value.feedId);
                if (value.language == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.language);
                }

                if (value.feedUrl == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.feedUrl);
                }

                if (value.description == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.description);
                }

                if (value.iconUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.iconUrl);
                }

                if (value.siteUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.siteUrl);
                }

                if (value.feedLink == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.feedLink);
                }

                if (value.logoUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.logoUrl);
                }

                stmt.bindLong(9, value.typeCode);
                stmt.bindLong(10, value.itemCount);
                stmt.bindLong(11, value.position);
                stmt.bindLong(12, value.displayOrder);
                stmt.bindLong(13, value.updateInterval);
                // Placeholder 14 selects the row. Placeholder 1 also writes feedId into id, so the
                // key of the row is left as it was.
                stmt.bindLong(14, value.feedId);
            }

            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort this statement and throw. The
                // caller's transaction is then never marked successful, and endTransaction rolls
                // it back. An id with no row updates nothing.
                return "UPDATE OR ABORT `feeds` SET `id` = ?,`language` = ?,`name` = ?,`description` = ?,`picture` = ?,`url` = ?,`website` = ?,`updated` = ?,`type` = ?,`subscribed` = ?,`bookmark` = ?,`excluded` = ?,`count` = ? WHERE `id` = ?";
            }
        };
        // Placeholder 1 is the new excluded value and placeholder 2 the feed id, matching the bind
        // order in updateFeedFlags.
        this.updateExcluded = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                String _query = "UPDATE feeds SET excluded = ? WHERE id = ?";
                return _query;
            }
        };
        // Placeholder 1 is the new subscribed value and placeholder 2 the id, as bound in
        // updateSubscribed.
        this.updateSubscribed = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                String _query = "UPDATE feeds SET subscribed = ? WHERE id = ?";
                return _query;
            }
        };
        // Value first, id second, as bound in updateCount.
        this.updateCount = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                String _query = "UPDATE feeds SET count = ? WHERE id = ?";
                return _query;
            }
        };
        // Uses the same value-then-id placeholder order as the other shared updates.
        this.updateUpdated = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                String _query = "UPDATE feeds SET updated = ? WHERE id = ?";
                return _query;
            }
        };
        // Uses the same value-then-id placeholder order as the other shared updates.
        this.updateUrl = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            public String createQuery() {
                String _query = "UPDATE feeds SET url = ? WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces one feed in its own transaction. If the adapter throws,
     * setTransactionSuccessful is skipped and the endTransaction in finally rolls the write back.
     * Room rejects beginTransaction on the main thread unless main-thread queries are allowed.
     */
    @Override
    public void insert(Feed feed) {
        // Opening the transaction before the adapter call makes the insert and its commit one unit
        // of work.
        this.database.beginTransaction();

        try {
            this.insertFeed.insert(feed);
            // Marks the work as committed. Without this call, endTransaction would roll the insert
            // back even when nothing threw.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs whether or not the insert threw, so the transaction is always ended.
            this.database.endTransaction();
        }

    }

    @Override
    public void update(Feed feed) {
        this.database.beginTransaction();

        try {
            // handle binds the feed and runs executeUpdateDelete; the affected-row count it
            // returns is discarded here.
            this.updateFeed.handle(feed);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Sets only the excluded column, through the updateExcluded statement, for the feed with the
     * given id; no other column is touched.
     */
    @Override
    public void updateFeedFlags(int excluded, long id) {
        // The shared statement is acquired before the transaction opens and released only after it
        // ends. While it is held, other callers get a separately compiled statement instead of
        // this one, so their bindings cannot mix.
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.updateExcluded.acquire();
        this.database.beginTransaction();

        try {
            // The int is widened to long and written as given, so any int value is stored, not
            // only 0 or 1.
            _stmt.bindLong(1, (long)excluded);
            _stmt.bindLong(2, id);
            // Updates only the row with this id; if none exists, zero rows change and the method
            // returns without error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Releasing in finally, after endTransaction, returns the statement for reuse even
            // when the update threw. If it were never released, every later acquire would compile
            // a fresh statement.
            this.updateExcluded.release(_stmt);
        }

    }

    /**
     * Sets the subscribed column of one feed with the same acquire, transaction, execute, release
     * sequence as updateFeedFlags.
     */
    @Override
    public void updateSubscribed(int subscribed, long id) {
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.updateSubscribed.acquire();
        this.database.beginTransaction();

        try {
            // Placeholder 1 takes the new subscribed value and placeholder 2 the id, in the order
            // the statement's SQL expects.
            _stmt.bindLong(1, (long)subscribed);
            _stmt.bindLong(2, id);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Handed back to the shared statement in finally, so the next call reuses the compiled
            // SQL.
            this.updateSubscribed.release(_stmt);
        }

    }

    /**
     * Writes count for one feed. It acquires the shared statement before the transaction and
     * releases it after, as the other single-column updates do.
     */
    @Override
    public void updateCount(int count, long id) {
        android.arch.persistence.db.SupportSQLiteStatement _stmt = this.updateCount.acquire();
        this.database.beginTransaction();

        try {
            // The count is written as passed. Nothing here derives it from another table, so the
            // value is entirely the caller's.
            _stmt.bindLong(1, (long)count);
            _stmt.bindLong(2, id);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateCount.release(_stmt);
        }

    }

    /**
     * Returns LiveData holding the feed with this id, or null when no row matches. It reloads on a
     * background executor whenever the feeds table changes while the LiveData has active
     * observers.
     */
    @Override
    public LiveData<Feed> loadFeed(long id) {
        // The pooled query is acquired and bound once, here, and reused on every recompute, so the
        // id stays fixed for the life of the returned LiveData.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE id = ?", 1);
        _statement.bindLong(1, id);
        // ComputableLiveData calls compute when the LiveData first becomes active and again after
        // each invalidate, and posts each result to observers.
        return (new android.arch.lifecycle.ComputableLiveData() {
            // Kept in a field because the invalidation tracker holds only a weak reference.
            // Without this strong reference the observer could be garbage-collected and updates
            // would stop.
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            protected Feed loadFeed() {
                // Registers the observer lazily on the first compute, so a LiveData that is never
                // observed never subscribes to table changes.
                if (this._observer == null) {
                    // Listens only to the feeds table; changes to other tables do not trigger a
                    // reload.
                    this._observer = new android.arch.persistence.room.InvalidationTracker.Observer("feeds") {
                        public void onInvalidated(Set<String> tables) {
                            // Marks the value stale; ComputableLiveData then reruns compute if the
                            // LiveData has active observers.
                            invalidate();
                        }
                    };
                    FeedDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
                }

                // Runs the same bound query on every compute; the finally block closes the cursor
                // even if mapping throws.
                Cursor _cursor = FeedDaoImpl.this.database.query(_statement);

                Feed found;
                try {
                    // Column indexes are looked up by name, and getColumnIndexOrThrow throws when
                    // a name is missing from the result, so a renamed column fails here instead of
                    // reading the wrong value. The local names follow Feed's fields; only the
                    // quoted column name decides what is read.
                    int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                    int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                    int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                    int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                    int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                    int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                    int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                    int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                    // Only the first row is mapped; any further rows the query returns are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        long _tmpFeedId;
                        _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpFeedUrl;
                        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        String _tmpSiteUrl;
                        _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                        String _tmpFeedLink;
                        _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                        String _tmpLogoUrl;
                        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                        int _tmpTypeCode;
                        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                        int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        int _tmpDisplayOrder;
                        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                        int _tmpUpdateInterval;
                        _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                        int _tmpItemCount;
                        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                        // Values reach the constructor in column order, id first and count last,
                        // which is the argument order the Feed constructor takes here.
                        Feed _result = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                        found = _result;
                    } else {
                        // An empty result yields null, which the LiveData then emits as its value.
                        found = null;
                    }
                } finally {
                    // Closing here releases the cursor's window whether or not the mapping
                    // succeeded.
                    _cursor.close();
                }

                return found;
            }

            // The pooled query is released only when this anonymous object is finalized by the
            // garbage collector, because every recompute needs it until then.
            protected void finalize() {
                _statement.release();
            }

            // The hook that ComputableLiveData invokes; it delegates to loadFeed, whose result
            // becomes the LiveData value.
            @Override
            protected Object compute() {
                return loadFeed();
            }
        }).getLiveData();
    }

    /**
     * Builds a paging factory over feeds with type 0, in ascending id order. Each DataSource it
     * creates loads pages on demand instead of reading the whole table at once.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getAllFeeds() {
        // Takes no arguments to bind. One query object serves every DataSource this factory
        // creates.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = 0 ORDER BY feeds.id ASC", 0);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                // LimitOffsetDataSource runs the query wrapped in LIMIT and OFFSET for each page
                // and a COUNT over it for the total. false means pages are not loaded inside a
                // transaction, and feeds is the table whose changes invalidate the source.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        // Presized to the page's row count so the list never grows while it fills.
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        // The cursor starts before the first row, so moveToNext visits every row,
                        // and an empty page yields an empty list rather than null.
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Same paging setup as getAllFeeds, limited to rows with type 2.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getSubscribed() {
        // The type 2 filter and ascending id order are fixed in the SQL; there is nothing to bind.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = 2 ORDER BY feeds.id ASC", 0);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Same paging setup as getAllFeeds, limited to rows with type 1.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getNew() {
        // The type 1 filter and ascending id order are fixed in the SQL, with no arguments.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = 1 ORDER BY feeds.id ASC", 0);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Paging factory over type 0 rows whose excluded column equals the argument, ordered by
     * ascending id.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getAllByDate(int excluded) {
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = 0 AND excluded = ? ORDER BY feeds.id ASC", 1);
        // Bound once when the factory is built, so every DataSource it creates filters on this
        // same excluded value; a different value needs a new factory.
        _statement.bindLong(1, (long)excluded);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Paging factory over type 2 rows whose excluded column equals the argument, ordered by id.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getSubscribedByDate(int excluded) {
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = 2 AND excluded = ? ORDER BY feeds.id ASC", 1);
        // The excluded filter is fixed when the factory is created, as in getAllByDate.
        _statement.bindLong(1, (long)excluded);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Paging factory over type 1 rows whose excluded column equals the argument, ordered by id.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getNewByDate(int excluded) {
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = 1 AND excluded = ? ORDER BY feeds.id ASC", 1);
        // Bound once; every DataSource from this factory shares the value.
        _statement.bindLong(1, (long)excluded);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages feeds with excluded 0 and subscribed 1 whose type is one of the array's values,
     * ordered by name descending. The array elements are compared with the type column.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getByFeedIds(int[] category) {
        // The SQL is assembled per call because the IN list needs one placeholder per array
        // element.
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM feeds WHERE excluded = 0 AND subscribed = 1 AND type IN(");
        int _inputSize = category.length;
        // Appends one ? per element, comma-separated: a 3-element array gives ?,?,?. An empty
        // array gives IN(), which SQLite accepts and which matches no row.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Sorts by name from highest to lowest; rows with equal names have no defined order among
        // themselves.
        _stringBuilder.append(") ORDER BY name DESC");
        String _sql = _stringBuilder.toString();
        // The total number of placeholders; the leading 0 counts the fixed arguments, of which
        // this query has none.
        final int _argCount = 0 + _inputSize;
        // The query is sized to _argCount, so the binding loop must bind exactly that many
        // indexes, starting at 1.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds elements in array order from index 1, so element i lands on placeholder i+1; the
        // array {0, 2} makes the type filter match 0 or 2.
        for (int _item : category) {
            _statement.bindLong(_argIndex, (long) _item);
            _argIndex++;
        }
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages feeds whose type is in category and whose id is in feed, ordered by id; both arrays
     * become placeholder lists bound at call time.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getWithIds(int[] category, int[] feed) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM feeds WHERE feeds.type IN(");
        int _inputSize = category.length;
        // One placeholder per category element; an empty array gives IN() and the query matches
        // nothing.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND feeds.id IN(");
        int _inputSize_1 = feed.length;
        // A second placeholder list for the feed ids, placed after the category list in the SQL.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") ORDER BY id ASC");
        String _sql = _stringBuilder.toString();
        // Total placeholders are category.length plus feed.length; 2 categories and 3 ids give 5.
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : category) {
            _statement.bindLong(_argIndex, (long) _item);
            _argIndex++;
        }
        // Points the index at the first placeholder after the category block: with 2 categories,
        // the ids bind to 3, 4 and 5. The value equals where the first loop stopped, but setting
        // it explicitly keeps each block's start independent of that loop.
        _argIndex = 1 + _inputSize;
        for (int _item_1 : feed) {
            _statement.bindLong(_argIndex, (long) _item_1);
            _argIndex++;
        }
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Like getWithIds, with an extra excluded filter after both lists; ordering is by ascending
     * id.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getByDateWithIds(int[] category, int[] feed, int excluded) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM feeds WHERE feeds.type IN(");
        int _inputSize = category.length;
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND feeds.id IN(");
        int _inputSize_1 = feed.length;
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        // The excluded comparison is one placeholder placed after both IN lists, so it must be
        // bound last.
        _stringBuilder.append(") AND excluded = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ORDER BY id ASC");
        String _sql = _stringBuilder.toString();
        // Both list lengths plus one for excluded: 2 categories and 3 ids give 6 placeholders.
        final int _argCount = 0 + _inputSize + _inputSize_1 + 1;
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : category) {
            _statement.bindLong(_argIndex, (long) _item);
            _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        for (int _item_1 : feed) {
            _statement.bindLong(_argIndex, (long) _item_1);
            _argIndex++;
        }
        // With 2 categories and 3 ids, excluded binds to 1 + 2 + 3 = 6, the last placeholder.
        _argIndex = 1 + _inputSize + _inputSize_1;
        _statement.bindLong(_argIndex, (long)excluded);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages feeds joined to their articles for one cid, counting the matching articles per feed
     * name and ordering by name ascending. Only articles with archive 0 and feeds with excluded 0
     * take part.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getImportedAfter(long id) {
        // The WHERE clause tests columns of articles, so a feed without a matching article drops
        // out and the LEFT JOIN behaves as an inner join. GROUP BY name folds feeds that share a
        // name into one row whose other columns come from one of them, and COUNT(fid) AS count
        // supplies the count column the mapper reads.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT feeds.id, feeds.language, feeds.name, feeds.description, feeds.picture, feeds.url, feeds.website, feeds.updated, feeds.type, feeds.subscribed, feeds.bookmark, feeds.excluded, COUNT(fid) AS count FROM feeds LEFT JOIN articles ON feeds.id = fid WHERE articles.archive = 0 AND feeds.id = fid AND articles.cid = ? AND excluded = 0 GROUP BY name ORDER BY name ASC", 1);
        // The argument is compared with articles.cid, not with a feed id.
        _statement.bindLong(1, id);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                // Both feeds and articles are observed, so a change to either table invalidates
                // the DataSource and refreshes the counts.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds", "articles") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        // Reads the aggregate alias count, so the Feed's last constructor argument
                        // holds the number of matching articles instead of the stored count
                        // column.
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Same grouped article count as getImportedAfter, with excluded passed in instead of fixed at
     * 0 and without the explicit feeds.id = fid test in WHERE.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Feed> getByDateImportedAfter(int excluded, long id) {
        // Two placeholders: excluded first, then articles.cid; the bind order below follows this.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT feeds.id, feeds.language, feeds.name, feeds.description, feeds.picture, feeds.url, feeds.website, feeds.updated, feeds.type, feeds.subscribed, feeds.bookmark, feeds.excluded, COUNT(fid) AS count FROM feeds LEFT JOIN articles ON feeds.id = fid WHERE articles.archive = 0 AND excluded = ? AND articles.cid = ? GROUP BY name ORDER BY name ASC", 2);
        int _argIndex = 1;
        // Index 1 takes excluded and index 2 the id; swapping them would filter cid by the
        // excluded value.
        _statement.bindLong(_argIndex, (long)excluded);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        return new android.arch.paging.DataSource.Factory<Integer,Feed>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Feed> createDataSource() {
                // Observes feeds and articles, as getImportedAfter does, so article changes
                // refresh the counts.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Feed>(FeedDaoImpl.this.database, _statement, false, "feeds", "articles") {
                    @Override
                    protected List<Feed> convertRows(Cursor _cursor) {
                        int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                        int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                        int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                        int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                        int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                        int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                        int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                        int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                        int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                        int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                        int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                        int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                        List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Feed _item;
                            long _tmpFeedId;
                            _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                            String _tmpLanguage;
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                            String _tmpFeedUrl;
                            _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                            String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            String _tmpIconUrl;
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                            String _tmpSiteUrl;
                            _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                            String _tmpFeedLink;
                            _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                            String _tmpLogoUrl;
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                            int _tmpTypeCode;
                            _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                            int _tmpPosition;
                            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                            int _tmpDisplayOrder;
                            _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                            int _tmpUpdateInterval;
                            _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                            int _tmpItemCount;
                            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                            _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Returns LiveData of feeds with excluded 0 whose type is one of the array's values, ordered
     * by name, recomputed whenever feeds changes. The array elements are compared with the type
     * column.
     */
    @Override
    public LiveData<List<Feed>> loadFeeds(int[] feed) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        // Built per call with one placeholder per element; an empty array yields IN() and
        // therefore an empty list.
        _stringBuilder.append("SELECT * FROM feeds WHERE excluded = 0 AND feeds.type IN(");
        int _inputSize = feed.length;
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY name ASC");
        String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // Bound now and reused by every recompute of this LiveData, so the filter cannot change
        // later.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : feed) {
            _statement.bindLong(_argIndex, (long) _item);
            _argIndex++;
        }
        return (new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            // Uses the same lazy observer registration and cursor handling as loadFeed, but
            // collects every row into a list.
            protected List<Feed> loadFeeds() {
                if (this._observer == null) {
                    // Observes only feeds, so the list does not refresh when other tables change.
                    this._observer = new android.arch.persistence.room.InvalidationTracker.Observer("feeds") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    FeedDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
                }

                // Re-executes the same bound query on every recompute and maps all of its rows.
                Cursor _cursor = FeedDaoImpl.this.database.query(_statement);

                List<Feed> feeds;
                try {
                    int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                    int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                    int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                    int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                    int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                    int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                    int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                    int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                    // Presized to the row count; a query with no rows gives an empty list, never
                    // null.
                    List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Feed _item;
                        long _tmpFeedId;
                        _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpFeedUrl;
                        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        String _tmpSiteUrl;
                        _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                        String _tmpFeedLink;
                        _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                        String _tmpLogoUrl;
                        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                        int _tmpTypeCode;
                        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                        int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        int _tmpDisplayOrder;
                        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                        int _tmpUpdateInterval;
                        _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                        int _tmpItemCount;
                        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                        _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                        _result.add(_item);
                    }

                    feeds = _result;
                } finally {
                    // Closed in finally so an exception during mapping cannot leave the cursor
                    // open.
                    _cursor.close();
                }

                return feeds;
            }

            // Releases the pooled query when this object is finalized, not after each compute,
            // because recomputes reuse it.
            protected void finalize() {
                _statement.release();
            }

            @Override
            protected Object compute() {
                return loadFeeds();
            }

        }).getLiveData();
    }

    /**
     * LiveData of feeds with excluded 0 and the given type, ordered by name, reloaded whenever
     * feeds changes.
     */
    @Override
    public LiveData<List<Feed>> loadFeedsByType(int feed) {
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE excluded = 0 AND feeds.type = ? ORDER BY name ASC", 1);
        // The type is bound once, so it is fixed for the life of the returned LiveData.
        _statement.bindLong(1, (long)feed);
        return (new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            protected List<Feed> loadFeeds() {
                if (this._observer == null) {
                    // The same weakly held observer on feeds; the field keeps it reachable.
                    this._observer = new android.arch.persistence.room.InvalidationTracker.Observer("feeds") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    FeedDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = FeedDaoImpl.this.database.query(_statement);

                List<Feed> feeds;
                try {
                    int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                    int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                    int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                    int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                    int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                    int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                    int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                    int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                    List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Feed _item;
                        long _tmpFeedId;
                        _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpFeedUrl;
                        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        String _tmpSiteUrl;
                        _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                        String _tmpFeedLink;
                        _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                        String _tmpLogoUrl;
                        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                        int _tmpTypeCode;
                        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                        int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        int _tmpDisplayOrder;
                        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                        int _tmpUpdateInterval;
                        _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                        int _tmpItemCount;
                        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                        _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                        _result.add(_item);
                    }

                    feeds = _result;
                } finally {
                    _cursor.close();
                }

                return feeds;
            }

            // Releases the pooled query when this object is finalized.
            protected void finalize() {
                _statement.release();
            }

            @Override
            protected Object compute() {
                return loadFeeds();
            }
        }).getLiveData();
    }

    /**
     * LiveData of feeds with excluded 0 whose id equals the argument, as a list that is empty when
     * the feed is excluded or absent.
     */
    @Override
    public LiveData<List<Feed>> getListImportedAfter(long id) {
        // The argument is compared with feeds.id; ordering by id only matters if several rows
        // match.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE excluded = 0 AND id = ? ORDER BY id ASC", 1);
        _statement.bindLong(1, id);
        return (new android.arch.lifecycle.ComputableLiveData() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            protected List<Feed> loadFeeds() {
                if (this._observer == null) {
                    // The same lazily added feeds observer as in the other LiveData methods.
                    this._observer = new android.arch.persistence.room.InvalidationTracker.Observer("feeds") {
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    FeedDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = FeedDaoImpl.this.database.query(_statement);

                List<Feed> feeds;
                try {
                    int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
                    int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
                    int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
                    int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
                    int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
                    int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
                    int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
                    int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
                    int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
                    List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        Feed _item;
                        long _tmpFeedId;
                        _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                        String _tmpLanguage;
                        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        String _tmpFeedUrl;
                        _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                        String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        String _tmpSiteUrl;
                        _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                        String _tmpFeedLink;
                        _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                        String _tmpLogoUrl;
                        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                        int _tmpTypeCode;
                        _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                        int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        int _tmpDisplayOrder;
                        _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                        int _tmpUpdateInterval;
                        _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                        int _tmpItemCount;
                        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                        _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                        _result.add(_item);
                    }

                    feeds = _result;
                } finally {
                    _cursor.close();
                }

                return feeds;
            }

            // Releases the pooled query when this object is finalized.
            protected void finalize() {
                _statement.release();
            }

            @Override
            protected Object compute() {
                return loadFeeds();
            }
        }).getLiveData();
    }

    /**
     * Blocking lookup by id that runs on the calling thread and returns null when no row matches.
     */
    @Override
    public Feed findById(long id) {
        // Acquired from Room's pool and released in finally, so each call hands it back whether
        // the read succeeds or throws.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE id = ?", 1);
        _statement.bindLong(1, id);
        // Room's query refuses to run on the main thread unless the database allows main-thread
        // queries.
        Cursor _cursor = this.database.query(_statement);

        Feed found;
        try {
            int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
            int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
            int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
            int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
            int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
            int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
            Feed _result;
            // No row means an empty cursor, which yields null.
            if (_cursor.moveToFirst()) {
                long _tmpFeedId;
                _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                String _tmpSiteUrl;
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                String _tmpFeedLink;
                _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                String _tmpLogoUrl;
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                int _tmpTypeCode;
                _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpDisplayOrder;
                _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                int _tmpUpdateInterval;
                _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                int _tmpItemCount;
                _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                _result = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            // The cursor is closed before the query goes back to the pool; after release the query
            // object must not be touched, since the pool may hand it to another call.
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    /**
     * Blocking lookup of a feed whose name column equals the argument; returns null when none
     * matches.
     */
    @Override
    public Feed getByTag(String name) {
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE name = ?", 1);
        // A null argument is bound as NULL, and name = NULL is never true in SQL, so a null name
        // always returns null.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }

        Cursor _cursor = this.database.query(_statement);

        Feed found;
        try {
            int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
            int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
            int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
            int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
            int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
            int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
            Feed _result;
            // When several feeds share the name, only the first row returned is used; there is no
            // ORDER BY to decide which row that is.
            if (_cursor.moveToFirst()) {
                long _tmpFeedId;
                _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                String _tmpSiteUrl;
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                String _tmpFeedLink;
                _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                String _tmpLogoUrl;
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                int _tmpTypeCode;
                _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpDisplayOrder;
                _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                int _tmpUpdateInterval;
                _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                int _tmpItemCount;
                _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                _result = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    /**
     * Blocking lookup of a feed whose url column equals the argument; returns null when none
     * matches.
     */
    @Override
    public Feed findByUrl(String url) {
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE url = ?", 1);
        // A null argument binds NULL, which matches no row, so null input returns null.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }

        Cursor _cursor = this.database.query(_statement);

        Feed found;
        try {
            int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
            int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
            int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
            int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
            int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
            int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
            Feed _result;
            if (_cursor.moveToFirst()) {
                long _tmpFeedId;
                _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                String _tmpSiteUrl;
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                String _tmpFeedLink;
                _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                String _tmpLogoUrl;
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                int _tmpTypeCode;
                _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpDisplayOrder;
                _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                int _tmpUpdateInterval;
                _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                int _tmpItemCount;
                _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                _result = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    /**
     * Returns the feed of the given type with subscribed 1 and the highest id, or null when there
     * is none.
     */
    @Override
    public Feed getFirstOfType(int feed) {
        // ORDER BY id DESC with LIMIT 1 picks the largest id among the matching rows.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = ? AND subscribed = 1 ORDER BY id DESC LIMIT 1", 1);
        _statement.bindLong(1, (long)feed);
        Cursor _cursor = this.database.query(_statement);

        Feed found;
        try {
            int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
            int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
            int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
            int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
            int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
            int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
            Feed _result;
            // With LIMIT 1 the first row is the only row, so it is the chosen feed.
            if (_cursor.moveToFirst()) {
                long _tmpFeedId;
                _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                String _tmpSiteUrl;
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                String _tmpFeedLink;
                _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                String _tmpLogoUrl;
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                int _tmpTypeCode;
                _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpDisplayOrder;
                _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                int _tmpUpdateInterval;
                _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                int _tmpItemCount;
                _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                _result = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    /**
     * Returns up to five feeds of the given type whose subscribed column equals the second
     * argument, smallest updated values first.
     */
    @Override
    public List<Feed> getFeeds(int feed, int excluded) {
        // LIMIT 5 caps the list. In ascending order SQLite sorts NULL before every other value, so
        // feeds with a NULL updated column come first.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM feeds WHERE feeds.type = ? AND subscribed = ? ORDER BY updated ASC LIMIT 5", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)feed);
        _argIndex = 2;
        // The parameter named excluded is bound to the subscribed placeholder; the column in the
        // SQL decides what is filtered.
        _statement.bindLong(_argIndex, (long)excluded);
        Cursor _cursor = this.database.query(_statement);

        List<Feed> feeds;
        try {
            int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
            int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
            int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
            int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
            int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
            int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
            // Presized to the row count; no match yields an empty list.
            List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());

            // Each row becomes one Feed, in the order the query returns them.
            while (_cursor.moveToNext()) {
                Feed _item;
                long _tmpFeedId;
                _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                String _tmpSiteUrl;
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                String _tmpFeedLink;
                _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                String _tmpLogoUrl;
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                int _tmpTypeCode;
                _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpDisplayOrder;
                _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                int _tmpUpdateInterval;
                _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                int _tmpItemCount;
                _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                _item = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
                _result.add(_item);
            }

            feeds = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return feeds;
    }

    /**
     * Blocking read of one feed together with the number of its rows in articles.
     */
    @Override
    public Feed getById(long id) {
        // COUNT(fid) counts joined articles, and the LEFT JOIN keeps a feed with no articles at a
        // count of 0. With no GROUP BY, this aggregate returns exactly one row; when no feed has
        // the id, that row holds NULL in every feed column and 0 for count.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT feeds.id, feeds.language, feeds.name, feeds.description, feeds.picture, feeds.url, feeds.website, feeds.updated, feeds.type, feeds.subscribed, feeds.bookmark, feeds.excluded, COUNT(fid) AS count FROM feeds LEFT JOIN articles ON feeds.id = fid WHERE id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);

        Feed found;
        try {
            int _cursorIndexOfFeedId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
            int _cursorIndexOfFeedUrl = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("picture");
            int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("url");
            int _cursorIndexOfFeedLink = _cursor.getColumnIndexOrThrow("website");
            int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfTypeCode = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("subscribed");
            int _cursorIndexOfDisplayOrder = _cursor.getColumnIndexOrThrow("bookmark");
            int _cursorIndexOfUpdateInterval = _cursor.getColumnIndexOrThrow("excluded");
            int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("count");
            Feed _result;
            // Because the aggregate always yields one row, this branch is taken even for an
            // unknown id; the else branch applies only to an empty cursor.
            if (_cursor.moveToFirst()) {
                long _tmpFeedId;
                _tmpFeedId = _cursor.getLong(_cursorIndexOfFeedId);
                String _tmpLanguage;
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                String _tmpFeedUrl;
                _tmpFeedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpIconUrl;
                _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                String _tmpSiteUrl;
                _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                String _tmpFeedLink;
                _tmpFeedLink = _cursor.getString(_cursorIndexOfFeedLink);
                String _tmpLogoUrl;
                _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                int _tmpTypeCode;
                _tmpTypeCode = _cursor.getInt(_cursorIndexOfTypeCode);
                int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpDisplayOrder;
                _tmpDisplayOrder = _cursor.getInt(_cursorIndexOfDisplayOrder);
                int _tmpUpdateInterval;
                _tmpUpdateInterval = _cursor.getInt(_cursorIndexOfUpdateInterval);
                int _tmpItemCount;
                _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
                _result = new Feed(_tmpFeedId, _tmpLanguage, _tmpFeedUrl, _tmpDescription, _tmpIconUrl, _tmpSiteUrl, _tmpFeedLink, _tmpLogoUrl, _tmpTypeCode, _tmpPosition, _tmpDisplayOrder, _tmpUpdateInterval, _tmpItemCount);
            } else {
                _result = null;
            }

            found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return found;
    }

    /**
     * Counts every feed row with a non-NULL id.
     */
    @Override
    public int count() {
        // COUNT(id) skips rows whose id is NULL.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM feeds", 0);
        Cursor _cursor = this.database.query(_statement);

        int count;
        try {
            // An aggregate query returns one row even for an empty table, so no feeds reads as 0
            // here.
            if (_cursor.moveToFirst()) {
                int _tmp;
                _tmp = _cursor.getInt(0);
                count = _tmp;
                // Returning inside try still runs the finally block, so the cursor and the query
                // are released on this path too.
                return count;
            }

            // Reached only if the cursor has no row at all.
            count = 0;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return count;
    }

    /**
     * Counts the articles of one feed whose body is not 'DELETED'.
     */
    @Override
    public int getArticleCount(long id) {
        // != 'DELETED' is not true for a NULL body, so articles with a NULL body are also left out
        // of the count.
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT COUNT(fid) FROM articles WHERE articles.body != 'DELETED' AND articles.fid = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);

        int count;
        try {
            if (_cursor.moveToFirst()) {
                int _tmp;
                _tmp = _cursor.getInt(0);
                count = _tmp;
                return count;
            }

            // Reached only when the cursor is empty; an aggregate normally returns one row.
            count = 0;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return count;
    }

    /**
     * The same kind of count over media rows of one feed, leaving out those whose description is
     * 'DELETED' or NULL.
     */
    @Override
    public int getPodcastItemCount(long id) {
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT COUNT(fid) FROM media WHERE media.description != 'DELETED' AND media.fid = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);

        int count;
        try {
            if (_cursor.moveToFirst()) {
                int _tmp;
                _tmp = _cursor.getInt(0);
                count = _tmp;
                return count;
            }

            count = 0;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return count;
    }

    /**
     * The same count over podcasts rows of one feed, leaving out those whose description is
     * 'DELETED' or NULL.
     */
    @Override
    public int getPodcastCount(long id) {
        android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT COUNT(fid) FROM podcasts WHERE podcasts.description != 'DELETED' AND podcasts.fid = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);

        int count;
        try {
            if (_cursor.moveToFirst()) {
                int _tmp;
                _tmp = _cursor.getInt(0);
                count = _tmp;
                return count;
            }

            count = 0;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return count;
    }

    /**
     * Runs a query built by the caller and returns the integer in its first column for each row,
     * in cursor order.
     */
    @Override
    public int[] searchIds(android.arch.persistence.db.SupportSQLiteQuery supportSQLiteQuery) {
        // The SQL and its bindings come entirely from the caller; nothing here is acquired from or
        // returned to Room's query pool.
        Cursor _cursor = this.database.query(supportSQLiteQuery);

        int[] values;
        try {
            // Sized from the cursor's row count up front, so every row has a slot; a query with no
            // rows yields an empty array.
            int[] _result = new int[_cursor.getCount()];
            int _index = 0;

            while(_cursor.moveToNext()) {
                int _item;
                // Reads column 0 only; any further columns in the caller's query are ignored.
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                ++_index;
            }

            values = _result;
        } finally {
            _cursor.close();
        }

        return values;
    }
}
