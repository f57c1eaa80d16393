/*
 * Stores and reads feed articles in a Room SQLite database through statements bound by hand.
 * Writes go through an insertion adapter, an update adapter, four shared single-purpose statements
 * and a compiled IN-list delete, and each runs inside its own beginTransaction/endTransaction
 * pair. Reads join articles to feeds, categories and tcategories and map the same fourteen columns
 * into an Article. They return either an eager List or a paging DataSource.Factory whose data
 * sources watch those four tables. Soft deletion writes 'DELETED' into body. The list queries and
 * the four plain counts exclude that marker, but the guid and body lookups, the age queries and
 * getIdsByFeed do not.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Article;

/**
 * Implements ArticleDao against the one RoomDatabase passed to the constructor. Every adapter,
 * shared statement and paging data source built here keeps using that same database. An instance
 * must therefore be tied to a database whose schema holds the articles, feeds, categories and
 * tcategories tables named in the SQL below.
 */
public class ArticleDaoImpl implements ArticleDao {
    /**
     * Used for three jobs: opening and closing transactions around writes, compiling statements
     * for the adapters and for deleteByIds, and running cursor queries for the eager reads. The
     * paging data sources receive it too, so they can watch its tables for changes.
     */
    private final android.arch.persistence.room.RoomDatabase database;

    /**
     * Binds an Article into the INSERT OR REPLACE statement from its createQuery. As a shared
     * statement, its compiled form is reused across inserts rather than compiled anew for each
     * call.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Binds only the articleId and physically removes the row whose rid equals it. This differs
     * from deleteById, which leaves the row in place.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites all fourteen columns of the row whose rid equals the article's articleId. When no
     * row matches, the statement changes nothing and raises no error.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Compiled once and handed out by acquire. Each caller releases it afterwards, so the next
     * call can reuse the same compiled statement instead of compiling another.
     */
    private final SharedSQLiteStatement updateArchiveStatement;

    /**
     * Sets only the fave flag of one row and leaves the other columns untouched. The bookmarked
     * queries select fave = 1, and the age-based delete spares every row whose fave is not 0.
     */
    private final SharedSQLiteStatement updateFaveStatement;

    /**
     * Time-based purge statement; its single argument is a day count spliced into an SQLite
     * datetime modifier.
     */
    private final SharedSQLiteStatement deleteOlderStatement;

    /**
     * Soft-delete statement that overwrites body with the marker the list and count queries filter
     * on.
     */
    private final SharedSQLiteStatement markDeletedStatement;

    /**
     * Only wires up the adapters and statements, whose SQL text comes from each createQuery.
     * Constructing the DAO therefore runs no query itself.
     */
    public ArticleDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        // EntityInsertionAdapter supplies the acquire, bind, execute and release cycle. This
        // anonymous subclass provides only the SQL and the way an Article is bound into it.
        this.insertAdapter = new EntityInsertionAdapter<Article>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Article value) {
                // Placeholder n fills the n-th column named in createQuery, so values are stored
                // by position. articleId goes to rid, nodeId to fid, changed to cid, commentCount
                // to fave and status to archive. The nine string fields that follow land in link,
                // guid, feed, category, title, imageUrl, tCategory, date and body, in that order.
                // Reordering either the bind calls or the column list moves values into different
                // columns.
                statement.bindLong(1, value.articleId);
                statement.bindLong(2, value.nodeId);
                statement.bindLong(3, value.changed);
                statement.bindLong(4, value.commentCount);
                statement.bindLong(5, value.status);
                // Android's SQLite statements reject a null in bindString, so each nullable String
                // is bound with bindNull instead. The column then holds SQL NULL.
                if (value.title == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.title);
                }
                if (value.authorName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.authorName);
                }
                if (value.feedUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.feedUrl);
                }
                if (value.categoryName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.categoryName);
                }
                if (value.alias == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.alias);
                }
                if (value.path == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.path);
                }
                if (value.link == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.link);
                }
                if (value.date == null) {
                    statement.bindNull(13);
                } else {
                    // date is written as text into the date column, but the age-based queries
                    // divide it by 1000 and read the result as Unix seconds. Those queries
                    // therefore compare a row meaningfully only when this string holds a
                    // millisecond count since the epoch; for example, 86400000 becomes 86400
                    // seconds.
                    statement.bindString(13, value.date);
                }
                if (value.summary == null) {
                    statement.bindNull(14);
                } else {
                    // summary fills the body column. A null summary leaves body NULL, and body !=
                    // 'DELETED' is not true for NULL. Such an article is therefore stored but
                    // never shown or counted by the list queries or the four plain counts.
                    statement.bindString(14, value.summary);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an articleId of 0 into NULL before it reaches rid, so
                // nullif(0, 0) stores NULL while nullif(42, 0) stores 42. OR REPLACE handles a
                // uniqueness conflict by deleting the conflicting row and storing the new values,
                // instead of raising an error.
                return "INSERT OR REPLACE INTO `articles`(`rid`,`fid`,`cid`,`fave`,`archive`,`link`,`guid`,`feed`,`category`,`title`,`imageUrl`,`tCategory`,`date`,`body`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Article>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Article value) {
                // Only rid identifies the row to delete; every other field of the Article is
                // ignored.
                statement.bindLong(1, value.articleId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `articles` WHERE `rid` = ?";
            }
        };
        // handle binds the Article through the bind method below, executes the UPDATE and returns
        // the number of changed rows.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Article>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Article value) {
                // Binds the same fourteen values in the same order as the insert adapter. A column
                // change in one bind method must be mirrored in the other, or inserts and updates
                // would write a field into different columns.
                statement.bindLong(1, value.articleId);
                statement.bindLong(2, value.nodeId);
                statement.bindLong(3, value.changed);
                statement.bindLong(4, value.commentCount);
                statement.bindLong(5, value.status);
                if (value.title == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.title);
                }
                if (value.authorName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.authorName);
                }
                if (value.feedUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.feedUrl);
                }
                if (value.categoryName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.categoryName);
                }
                if (value.alias == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.alias);
                }
                if (value.path == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.path);
                }
                if (value.link == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.link);
                }
                if (value.date == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.date);
                }
                if (value.summary == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.summary);
                }
                // The fifteenth placeholder is the WHERE key. It reuses articleId, which
                // placeholder 1 also writes to rid, so the update finds the row by its current key
                // and leaves that key unchanged.
                statement.bindLong(15, value.articleId);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation undo just this statement and throw. The
                // exception then leaves update before setTransactionSuccessful, so endTransaction
                // rolls the whole transaction back.
                return "UPDATE OR ABORT `articles` SET `rid` = ?,`fid` = ?,`cid` = ?,`fave` = ?,`archive` = ?,`link` = ?,`guid` = ?,`feed` = ?,`category` = ?,`title` = ?,`imageUrl` = ?,`tCategory` = ?,`date` = ?,`body` = ? WHERE `rid` = ?";
            }
        };
        this.updateArchiveStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets archive for a single rid. The latest, bookmarked and per-feed queries keep
                // archive = 0 and the getAll queries keep archive = 1, so this flag moves an
                // article from one group of lists to the other.
                final String _query = "UPDATE articles SET archive = ? WHERE rid = ?";
                return _query;
            }
        };
        this.updateFaveStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets fave for a single rid. The latest and queued queries require fave = 0,
                // while the bookmarked queries, loadFaves and countFaves require fave = 1.
                final String _query = "UPDATE articles SET fave = ? WHERE rid = ?";
                return _query;
            }
        };
        // Removes non-favourite articles older than the given number of days
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // date/1000 turns a millisecond value into Unix seconds, and the bound day count
                // builds the modifier. With 30 bound, '-' || 30 || ' days' becomes '-30 days', so
                // a row is removed when its date is at or before now minus thirty days. Rows whose
                // fave is not 0 are never removed, and body is not checked, so soft-deleted rows
                // age out too. A NULL date gives a NULL comparison, so such rows stay.
                final String _query = "DELETE FROM articles WHERE fave = 0 AND datetime(articles.date/1000, 'unixepoch') <= datetime('now', '-' || ? || ' days')";
                return _query;
            }
        };
        // Keeps the row but marks its body as deleted
        this.markDeletedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Binds one rid and overwrites body with the marker; fave, archive and the other
                // columns keep their values. The row still appears in getIdsByFeed, the age-based
                // queries and the guid lookup, none of which check body.
                final String _query = "UPDATE articles SET body = 'DELETED' WHERE rid = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Article article) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(article);
            // Marking success before endTransaction is what commits the insert. If the insert
            // throws, this line is skipped and endTransaction in the finally block rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final Article article) {
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(article);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs whether or not handle threw, so this method never leaves a transaction open on
            // the database.
            this.database.endTransaction();
        }
    }

    @Override
    public void updateArchived(int status, long articleId) {
        // The statement is acquired before the transaction starts and released only after it ends.
        // It stays this call's own while its arguments are bound and executed; a concurrent caller
        // gets a separately compiled copy.
        final SupportSQLiteStatement _stmt = this.updateArchiveStatement.acquire();
        this.database.beginTransaction();
        try {
            // Argument positions follow the placeholders: 1 is the new archive value and 2 is the
            // rid in the WHERE clause. Swapping them would set archive to the id and match rows by
            // status.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, status);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, articleId);
            // The changed-row count returned here is ignored, so an id with no row changes nothing
            // and raises no error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release sits after endTransaction in the same finally block, so the statement goes
            // back for reuse even when execution throws.
            this.updateArchiveStatement.release(_stmt);
        }
    }

    @Override
    public void updateFavorite(int faved, long articleId) {
        final SupportSQLiteStatement _stmt = this.updateFaveStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, faved);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, articleId);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateFaveStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOlderThan(int daysOld) {
        final SupportSQLiteStatement _stmt = this.deleteOlderStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            // daysOld is bound as an integer, and SQLite turns it into text when concatenating. A
            // value of 0 yields '-0 days', which removes every non-favourite row dated now or
            // earlier.
            _stmt.bindLong(_argIndex, daysOld);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOlderStatement.release(_stmt);
        }
    }

    @Override
    public void deleteById(long articleId) {
        // A later insert of the same article through the OR REPLACE insert writes body again,
        // which makes the row visible to the lists once more.
        final SupportSQLiteStatement _stmt = this.markDeletedStatement.acquire();
        this.database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, articleId);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markDeletedStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, Article> getLatestDesc(int max) {
        // feeds is LEFT JOINed, but the WHERE clause tests feeds.excluded, feeds.subscribed and
        // feeds.type, which are NULL when no feed row matches. An article whose fid has no feed
        // row is therefore dropped, just as with an inner join. categories and tcategories are not
        // filtered, so a missing match only leaves category or tCategory NULL.
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC LIMIT ?";
        // RoomSQLiteQuery.acquire takes a pooled query object with one argument slot. max is bound
        // into it once, here, and the factory below captures that binding.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // max goes into the inner LIMIT, so it caps the whole list, not one page.
        // LimitOffsetDataSource wraps this SQL for its count and its LIMIT/OFFSET page loads, so
        // with max 50 and pages of 20 the list is 20, 20 and 10 rows. SQLite treats a negative
        // LIMIT as no limit.
        _statement.bindLong(_argIndex, max);
        // create is called for the first data source and again after each invalidation. Each call
        // builds a fresh LimitOffsetDataSource around the same bound statement, so max stays fixed
        // for the life of the factory.
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                // The false argument keeps the count and page queries out of a transaction. The
                // four table names register an invalidation observer: any write to articles,
                // feeds, categories or tcategories invalidates this data source and the paged list
                // reloads through create. This includes writes from updateArchived, updateFavorite
                // and deleteById.
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        // Column indexes are looked up by name once per loaded page. The names
                        // must match the select list, which is why the joined columns carry the
                        // aliases feed, category and tCategory. A missing name makes
                        // getColumnIndexOrThrow throw IllegalArgumentException.
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        // For a paged load the cursor holds only the rows of that page, so
                        // getCount sizes the list exactly.
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            // Each value is read with getLong, getInt or getString to match its
                            // local: rid, fid and cid as long, fave and archive as int, the rest
                            // as text. A NULL text column, such as category with no matching row,
                            // stays null.
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            // Constructor arguments follow the select order rid, fid, cid, fave,
                            // archive, link, guid, feed, category, title, imageUrl, tCategory,
                            // date, body. Reordering the SELECT columns is harmless because
                            // lookups go by name, but reordering these arguments is not.
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getArticlesByIds(int[] ids) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND rid IN (");
        final int _inputSize = ids.length;
        // appendPlaceholders writes one ? per id separated by commas, so three ids give IN
        // (?,?,?). An empty array gives IN (), which SQLite accepts and which matches nothing, so
        // the list is empty.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument slot per id; the fixed part of the SQL has no placeholders, hence the 0.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in array order from position 1. A duplicate id is bound twice, but IN
        // still yields each matching row once.
        for (int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                // This data source watches the same four tables. Soft-deleting or changing one of
                // the listed ids reloads the list, and a row whose body becomes the marker drops
                // out of it.
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item_1;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item_1 = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item_1);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getLatestAsc(int max) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, max);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getLatestGroupedDesc(int max) {
        // substr(body, 0, 140) starts one position before the first character, because SQLite
        // counts characters from 1, so it returns the first 139 characters. The result is aliased
        // back to body so convertRows finds it under the usual name; without the alias,
        // getColumnIndexOrThrow("body") would throw. The WHERE clause still tests the full
        // articles.body.
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 140) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, max);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getLatestGroupedAsc(int max) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 140) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, max);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getBookmarkedDesc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC";
        // The SQL has no placeholders, so the query object is acquired with zero argument slots
        // and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                // updateFavorite writes to articles, which this data source watches, so an article
                // whose fave is set to 0 leaves this list on the next reload.
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getBookmarkedAsc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getBookmarkedGroupedDesc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 140) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getBookmarkedGroupedAsc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 140) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getAllDesc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'   AND articles.archive = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                // updateArchived writes to articles, which this data source watches, so archiving
                // or unarchiving an article moves it into or out of this list on reload.
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getAllAsc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'   AND articles.archive = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getAllGroupedDesc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 140) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getAllGroupedAsc() {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 140) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getFeedArticlesDesc(long folderId, int max) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fid = ? AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Arguments are bound by position: 1 is the fid in the WHERE clause and 2 is the LIMIT.
        // Both are fixed when the factory is built.
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, max);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                // Writes to feeds also invalidate this data source, so unsubscribing or excluding
                // the feed empties the list on the next reload.
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getFeedArticlesAsc(long folderId, int max) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fid = ? AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, max);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getFeedArticlesDesc(long folderId, long groupId) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fid = ? AND articles.cid = ? AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        // Position 2 here is articles.cid, whereas in the (long, int) overload position 2 is the
        // LIMIT.
        _statement.bindLong(_argIndex, groupId);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Article> getFeedArticlesAsc(long folderId, long groupId) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fid = ? AND articles.cid = ? AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, groupId);
        return new DataSource.Factory<Integer, Article>() {
            @Override
            public DataSource create() {
                return createDataSource();
            }

            public LimitOffsetDataSource<Article> createDataSource() {
                return new LimitOffsetDataSource<Article>(ArticleDaoImpl.this.database, _statement, false, "articles","feeds","categories","tcategories") {
                    @Override
                    protected List<Article> convertRows(Cursor cursor) {
                        final int _cursorIndexOfArticleId = cursor.getColumnIndexOrThrow("rid");
                        final int _cursorIndexOfNodeId = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfChanged = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfImageUrl = cursor.getColumnIndexOrThrow("imageUrl");
                        final int _cursorIndexOfTCategory = cursor.getColumnIndexOrThrow("tCategory");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final List<Article> _result = new ArrayList<Article>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Article _item;
                            final long _tmpArticleId;
                            _tmpArticleId = cursor.getLong(_cursorIndexOfArticleId);
                            final long _tmpNodeId;
                            _tmpNodeId = cursor.getLong(_cursorIndexOfNodeId);
                            final long _tmpChanged;
                            _tmpChanged = cursor.getLong(_cursorIndexOfChanged);
                            final int _tmpCommentCount;
                            _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpImageUrl;
                            _tmpImageUrl = cursor.getString(_cursorIndexOfImageUrl);
                            final String _tmpTCategory;
                            _tmpTCategory = cursor.getString(_cursorIndexOfTCategory);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public List<Article> loadFaves(int max) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND fave = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, max);
        // The query runs at once on the calling thread and the whole result is read into memory.
        // No observer watches the tables afterwards, so the returned list does not change on later
        // writes.
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfChanged = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTCategory = _cursor.getColumnIndexOrThrow("tCategory");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            // Here the cursor covers the entire result, so getCount sizes the list for all rows at
            // once.
            final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Article _item;
                final long _tmpArticleId;
                _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
                final long _tmpNodeId;
                _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
                final long _tmpChanged;
                _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpTCategory;
                _tmpTCategory = _cursor.getString(_cursorIndexOfTCategory);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                _result.add(_item);
            }
            // Returning from inside try still runs the finally block, so the cursor is closed and
            // the query object released after the list is built.
            return _result;
        } finally {
            _cursor.close();
            // release returns the pooled RoomSQLiteQuery acquired above so later acquire calls can
            // reuse it.
            _statement.release();
        }
    }

    @Override
    public List<Article> getQueuedArticles(int max) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, substr(body, 0, 60) body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid  WHERE articles.body != 'DELETED'  AND articles.archive = 0 AND articles.fave = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 0 ORDER BY date  DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, max);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfChanged = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTCategory = _cursor.getColumnIndexOrThrow("tCategory");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Article _item;
                final long _tmpArticleId;
                _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
                final long _tmpNodeId;
                _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
                final long _tmpChanged;
                _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpTCategory;
                _tmpTCategory = _cursor.getString(_cursorIndexOfTCategory);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int[] getIdsByFeed(long feedId) {
        final String _sql = "SELECT rid FROM articles WHERE fid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedId);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // The array is sized from the full cursor count and filled in cursor order, so its
            // length equals the number of matching rows.
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                // The only selected column is read at index 0 with getInt, so each rid comes back
                // as a Java int.
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Article> findOlderThan(int daysThreshold) {
        // SELECT * reads the articles table's own columns instead of joined names. Here feed,
        // category and tCategory are the values the insert stored in articles, not names taken
        // from feeds, categories or tcategories. The name lookups below succeed because the insert
        // writes columns with those names.
        final String _sql = "SELECT * FROM articles  WHERE fave = 0 AND datetime(articles.date/1000, 'unixepoch') <= datetime('now', '-' || ? || ' days')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, daysThreshold);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfChanged = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTCategory = _cursor.getColumnIndexOrThrow("tCategory");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final List<Article> _result = new ArrayList<Article>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Article _item;
                final long _tmpArticleId;
                _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
                final long _tmpNodeId;
                _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
                final long _tmpChanged;
                _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpTCategory;
                _tmpTCategory = _cursor.getString(_cursorIndexOfTCategory);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _item = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countOlderThan(int daysThreshold) {
        final String _sql = "SELECT COUNT(rid) FROM articles WHERE fave = 0 AND datetime(articles.date/1000, 'unixepoch') <= datetime('now', '-' || ? || ' days')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, daysThreshold);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            // COUNT always yields one row, so the else branch returning 0 only covers an empty
            // cursor.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Article findByAuthorName(String articleUrl) {
        // LIMIT 1 has no ORDER BY, so if several rows share a guid, which one comes back is left
        // to SQLite.
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid WHERE guid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as NULL, and guid = NULL is never true in SQL, so a null
        // articleUrl always produces a null result.
        if (articleUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, articleUrl);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfChanged = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTCategory = _cursor.getColumnIndexOrThrow("tCategory");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final Article _result;
            // moveToFirst is false only for an empty result, which is the one path that returns
            // null.
            if(_cursor.moveToFirst()) {
                final long _tmpArticleId;
                _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
                final long _tmpNodeId;
                _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
                final long _tmpChanged;
                _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpTCategory;
                _tmpTCategory = _cursor.getString(_cursorIndexOfTCategory);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _result = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Article findByContent(String articleTitle) {
        final String _sql = "SELECT rid, articles.fid, articles.cid, articles.fave, articles.archive, link, guid, feeds.name AS feed, categories.name AS category, articles.title, articles.imageUrl, tcategories.text as tCategory, articles.date, body FROM articles LEFT JOIN feeds ON feeds.id = articles.fid LEFT JOIN categories ON categories.id = articles.cid LEFT JOIN tcategories ON tcategories.tid = cid WHERE articles.body = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As with the guid lookup, a null argument is bound as NULL, and body = NULL matches
        // nothing, so the result is null.
        if (articleTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, articleTitle);
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfArticleId = _cursor.getColumnIndexOrThrow("rid");
            final int _cursorIndexOfNodeId = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfChanged = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            final int _cursorIndexOfTCategory = _cursor.getColumnIndexOrThrow("tCategory");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final Article _result;
            if(_cursor.moveToFirst()) {
                final long _tmpArticleId;
                _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
                final long _tmpNodeId;
                _tmpNodeId = _cursor.getLong(_cursorIndexOfNodeId);
                final long _tmpChanged;
                _tmpChanged = _cursor.getLong(_cursorIndexOfChanged);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpImageUrl;
                _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                final String _tmpTCategory;
                _tmpTCategory = _cursor.getString(_cursorIndexOfTCategory);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                _result = new Article(_tmpArticleId,_tmpNodeId,_tmpChanged,_tmpCommentCount,_tmpStatus,_tmpLink,_tmpGuid,_tmpFeed,_tmpCategory,_tmpTitle,_tmpImageUrl,_tmpTCategory,_tmpDate,_tmpBody);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(rid) FROM articles WHERE articles.body != 'DELETED'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // getInt(0) reads the single COUNT column by position, because the expression has
                // no alias to look up by name.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countWithoutArchives() {
        final String _sql = "SELECT COUNT(rid) FROM articles WHERE articles.body != 'DELETED' AND articles.archive = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countArchives() {
        final String _sql = "SELECT COUNT(rid) FROM articles WHERE articles.body != 'DELETED' AND articles.archive = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countFaves() {
        final String _sql = "SELECT COUNT(rid) FROM articles WHERE articles.body != 'DELETED' AND articles.fave = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByIds(int[] articleIds) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        // The IN list gets one placeholder per id, so the SQL text varies with the array length.
        // It is therefore compiled on each call instead of using a shared statement.
        _stringBuilder.append("DELETE FROM articles WHERE rid in(");
        // A null array throws here, before SupportSQLiteStatement() is reached.
        final int _inputSize = articleIds.length;
        // Two ids produce rid in(?,?). An empty array produces rid in(), which SQLite accepts and
        // which deletes nothing.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // All arguments are bound before SupportSQLiteStatement(). Only execution happens between SupportSQLiteStatement() and g().
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (int _item : articleIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back, so either all listed rows go or none do.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int[] searchIds(SupportSQLiteQuery sql) {
        // Any arguments must already be bound in sql, because this method binds nothing. None of
        // the soft-delete or feed filters used elsewhere are added.
        final Cursor _cursor = this.database.query(sql);
        try {
            // Sized from the cursor count, so an empty result gives a zero-length array, not null.
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // Only the cursor is closed; the query object passed in stays with the caller.
            _cursor.close();
        }
    }
}
