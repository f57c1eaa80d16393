/*
 * Stores and loads podcast episodes in the podcasts table of a Room database, and joins the feeds
 * table on every full-row read so that each episode comes back with its feed's name and picture in
 * the feedName and data columns. Writes use an insertion adapter, an update adapter or shared
 * prepared statements built once in the constructor, and each write runs inside a transaction that
 * commits only when no exception escapes before setTransactionSuccessful. deleteById does not
 * remove a row; it sets its description to 'DELETED'. getPodcastByFeedId, the paged and queued
 * lists and countByState skip rows marked that way, while getById, getByDownloadUrl and
 * getIdsByFeed still see them. Single-row reads return null when nothing matches, and the paged
 * reads return DataSource factories whose sources are invalidated when podcasts or feeds change.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Podcast;

/**
 * Implements PodcastDao by hand-written Room-style code: the SQL text and the column-to-argument
 * binding live here, so a column added to the podcasts table must be added to the insert and
 * update column lists, both bind methods, every SELECT list and every cursor-reading block
 * together.
 */
public class PodcastDaoImpl implements PodcastDao {
    /**
     * Every adapter, shared statement, query and transaction in this class goes through this one
     * database, so the transactions opened by the write methods and the invalidation tracking used
     * by the paged sources refer to the same connection pool.
     */
    private final android.arch.persistence.room.RoomDatabase database;

    /**
     * Compiled on first use and reused across insert calls; it binds 19 arguments per Podcast in
     * the order of the INSERT column list.
     */
    private final EntityInsertionAdapter<Podcast> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<Podcast> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<Podcast> updateAdapter;

    /**
     * Backs deleteById, which marks a row rather than removing it; the 'DELETED' text it writes is
     * the exact literal the read queries exclude, so changing one without the others breaks the
     * marking.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement markDeletedStatement;

    private final android.arch.persistence.room.SharedSQLiteStatement updateUrlStatement;

    private final android.arch.persistence.room.SharedSQLiteStatement updateDownloadedStatement;

    /**
     * Backs updateDownloadInfo and writes file, filesize and downloaded for one id in a single
     * statement, so the three columns change together or not at all.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateFileStatement;

    private final android.arch.persistence.room.SharedSQLiteStatement updateFileDownloadedDurationStatement;

    /**
     * Backs updateDuration; one shared compiled statement is lent out by acquire and handed back
     * by release on every call.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateDurationStatement;

    private final android.arch.persistence.room.SharedSQLiteStatement updateArchiveStatement;

    /**
     * Backs updateFavorite; the value it writes is what getBookmarkedPodcasts tests with fave = 1.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateFaveStatement;

    private final android.arch.persistence.room.SharedSQLiteStatement updatePositionStatement;

    /**
     * Only SQL text and binding code are supplied here; Room compiles each statement the first
     * time its adapter or holder is used, so building this object does not touch the database.
     */
    public PodcastDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Podcast>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that conflicts with the new one, for example one
                // with the same id, is removed and the new values take its place, so every column
                // of that row, including position and fave, is overwritten. The nullif wrapper
                // sends an id of 0 as NULL instead of 0; for an integer primary key that lets
                // SQLite assign the key.
                return "INSERT OR REPLACE INTO `podcasts`(`id`,`fid`,`filesize`,`downloaded`,`duration`,`position`,`fave`,`archive`,`feedName`,`file`,`guid`,`author`,`title`,`description`,`type`,`link`,`url`,`created`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Arguments are bound by position, and position n fills the n-th column named in the
            // INSERT list, whatever the Podcast field is called; a Podcast with id 0 and a null
            // title binds NULL at position 1 through nullif and NULL at position 9, the feedName
            // column.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Podcast value) {
                // Bound as a plain long; the SQL, not this code, turns 0 into NULL.
                statement.bindLong(1, value.id);
                // value.timestamp fills the second listed column, fid, which the read queries use
                // to join feeds, so this value decides which feed an episode belongs to.
                statement.bindLong(2, value.timestamp);
                // Positions three to eight fill filesize, downloaded, duration, position, fave and
                // archive in that order, from duration, stateCode, position, offset, index and
                // flags respectively.
                statement.bindLong(3, value.duration);
                statement.bindLong(4, value.stateCode);
                statement.bindLong(5, value.position);
                statement.bindLong(6, value.offset);
                statement.bindLong(7, value.index);
                statement.bindLong(8, value.flags);
                // Every string field follows the same pattern: bindString does not take null, so a
                // null field is stored as SQL NULL through bindNull.
                if (value.title == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.title);
                }
                if (value.localPath == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.localPath);
                }
                // value.downloadUrl fills the guid column, which is the column getByDownloadUrl
                // searches.
                if (value.downloadUrl == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.downloadUrl);
                }
                if (value.author == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.author);
                }
                // value.name fills the title column, while value.title went into feedName at
                // position 9.
                if (value.name == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.name);
                }
                if (value.description == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.description);
                }
                if (value.link == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.link);
                }
                if (value.url == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.url);
                }
                // value.enclosureUrl fills the url column, the column the read queries return as
                // url.
                if (value.enclosureUrl == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.enclosureUrl);
                }
                // value.pubDate fills created, the column every list query sorts on in descending
                // order.
                if (value.pubDate == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.pubDate);
                }
                // value.summary fills the data column of podcasts; reads do not return this stored
                // value, because they select feeds.picture under the name data instead.
                if (value.summary == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.summary);
                }
            }
        };
        // Builds a statement that deletes the row whose id equals the entity's id.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Podcast>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `podcasts` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Podcast value) {
                statement.bindLong(1, value.id);
            }
        };
        // Used by update; its binding repeats the insert mapping and then binds the id again for
        // the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Podcast>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops this statement when a constraint fails and raises an
                // exception, which skips setTransactionSuccessful in update and rolls the
                // transaction back. Because the row is found by its current id, the SET of id to
                // the same value leaves the key unchanged; an id that matches no row updates
                // nothing and raises no error.
                return "UPDATE OR ABORT `podcasts` SET `id` = ?,`fid` = ?,`filesize` = ?,`downloaded` = ?,`duration` = ?,`position` = ?,`fave` = ?,`archive` = ?,`feedName` = ?,`file` = ?,`guid` = ?,`author` = ?,`title` = ?,`description` = ?,`type` = ?,`link` = ?,`url` = ?,`created` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Podcast value) {
                // Positions 1 to 19 use exactly the same field-to-column mapping as the insert
                // binding, so the two bind methods must be kept in step.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.timestamp);
                statement.bindLong(3, value.duration);
                statement.bindLong(4, value.stateCode);
                statement.bindLong(5, value.position);
                statement.bindLong(6, value.offset);
                statement.bindLong(7, value.index);
                statement.bindLong(8, value.flags);
                if (value.title == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.title);
                }
                if (value.localPath == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.localPath);
                }
                if (value.downloadUrl == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.downloadUrl);
                }
                if (value.author == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.author);
                }
                if (value.name == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.name);
                }
                if (value.description == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.description);
                }
                if (value.link == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.link);
                }
                if (value.url == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.url);
                }
                if (value.enclosureUrl == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.enclosureUrl);
                }
                if (value.pubDate == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.pubDate);
                }
                if (value.summary == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.summary);
                }
                // Position 20 is the WHERE id argument; it reuses value.id, so this adapter cannot
                // move a row to a new id.
                statement.bindLong(20, value.id);
            }
        };
        // Holds the soft-delete statement; it rewrites description only and leaves the row, its
        // file and its other columns in place.
        this.markDeletedStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Rows with a NULL description are also left out by the read filters, because
                // description != 'DELETED' evaluates to NULL, not true, for them.
                return "UPDATE podcasts SET description = 'DELETED' WHERE id = ?";
            }
        };
        this.updateUrlStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET url = ? WHERE url = ?";
            }
        };
        this.updateDownloadedStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET downloaded = ? WHERE id = ?";
            }
        };
        this.updateFileStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET file = ?, filesize = ?, downloaded = ? WHERE id = ?";
            }
        };
        this.updateFileDownloadedDurationStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET file = ?, downloaded = ?, duration = ? WHERE id = ?";
            }
        };
        this.updateDurationStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET duration = ? WHERE id = ?";
            }
        };
        this.updateArchiveStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET archive = ? WHERE id = ?";
            }
        };
        this.updateFaveStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET fave = ? WHERE id = ?";
            }
        };
        this.updatePositionStatement = new android.arch.persistence.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE podcasts SET position = ? WHERE id = ?";
            }
        };
    }

    /**
     * Writes one episode through the insertion adapter; with an id of 0 the database picks the
     * key, and with an existing id the old row is replaced in full.
     */
    @Override
    public void insert(Podcast podcast) {
        // Begins the transaction before the try so that endTransaction in finally always has a
        // matching begin.
        this.database.beginTransaction();
        try {
            // The adapter acquires its shared statement, binds the Podcast, executes the insert
            // and returns the statement for reuse; the new row id it reports is discarded here.
            this.insertionAdapter.insert(podcast);
            // Without this call endTransaction rolls back, so an exception thrown by the insert
            // leaves the table unchanged.
            database.setTransactionSuccessful();
        } finally {
            // Commits when the transaction was marked successful and rolls back otherwise; it runs
            // even when the insert throws.
            database.endTransaction();
        }
    }

    /**
     * Overwrites every stored column of the row whose id matches podcast.id with the object's
     * fields.
     */
    @Override
    public void update(Podcast podcast) {
        this.database.beginTransaction();
        try {
            // handle binds all 20 arguments and runs the UPDATE; its count of changed rows is
            // ignored, so a missing id passes silently.
            updateAdapter.handle(podcast);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Soft-deletes by id: the row stays, and only queries that test description != 'DELETED' stop
     * returning it.
     */
    @Override
    public void deleteById(long id) {
        // The shared statement is acquired before the transaction and returned in finally, so it
        // is released whether or not the update succeeds.
        android.arch.persistence.db.SupportSQLiteStatement statement = markDeletedStatement.acquire();
        database.beginTransaction();
        try {
            statement.bindLong(1, id);
            // An id with no row changes zero rows without raising an error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Hands the statement back only after endTransaction, so the next call can reuse the
            // compiled statement.
            markDeletedStatement.release(statement);
        }
    }

    /**
     * Records a finished or partial download in one UPDATE: file path, file size and download
     * state for the row with this id.
     */
    @Override
    public void updateDownloadInfo(String file, int filesize, int downloaded, long id) {
        android.arch.persistence.db.SupportSQLiteStatement statement = updateFileStatement.acquire();
        database.beginTransaction();
        try {
            // A null file clears the column to NULL rather than failing in bindString.
            if (file == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, file);
            }
            // The int arguments widen to long for binding; positions 2, 3 and 4 match filesize,
            // downloaded and the WHERE id in the SQL text.
            statement.bindLong(2, filesize);
            statement.bindLong(3, downloaded);
            statement.bindLong(4, id);
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateFileStatement.release(statement);
        }
    }

    /**
     * Sets only the duration column; the other columns of the row keep their stored values.
     */
    @Override
    public void updateDuration(int duration, long id) {
        android.arch.persistence.db.SupportSQLiteStatement statement = updateDurationStatement.acquire();
        database.beginTransaction();
        try {
            // Argument order matters: position 1 is the new duration and position 2 the row id, as
            // in the SQL text.
            statement.bindLong(1, duration);
            statement.bindLong(2, id);
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateDurationStatement.release(statement);
        }
    }

    /**
     * Stores any int given as fave; only rows stored with exactly 1 appear in
     * getBookmarkedPodcasts, so a caller that wants a bookmark to show up must pass 1.
     */
    @Override
    public void updateFavorite(int fave, long id) {
        android.arch.persistence.db.SupportSQLiteStatement statement = updateFaveStatement.acquire();
        database.beginTransaction();
        try {
            // Position 1 is the fave value and position 2 the id.
            statement.bindLong(1, fave);
            statement.bindLong(2, id);
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateFaveStatement.release(statement);
        }
    }

    /**
     * Looks up one episode by primary key and returns it with its feed's name and picture, or null
     * when no row has that id. The 'DELETED' marker is not checked, so a soft-deleted row is still
     * returned.
     */
    @Override
    public Podcast getById(long id) {
        // The LEFT JOIN keeps the episode when no feed has id fid; feedName and data then come
        // back NULL, which getString returns as null.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.id = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The query runs on the calling thread and the cursor is closed in finally.
        Cursor _cursor = database.query(_statement);
        try {
            // Looks up each column index by name; an index missing from the SELECT list makes
            // getColumnIndexOrThrow throw instead of reading the wrong column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfFilesize = _cursor.getColumnIndexOrThrow("filesize");
            final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            // The feedName value read here is feeds.name from the join, not the feedName column
            // stored in podcasts.
            final int _cursorIndexOfFeedName = _cursor.getColumnIndexOrThrow("feedName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            // data is feeds.picture from the join, not the data column stored in podcasts.
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final Podcast _result;
            // id is the primary key, so at most one row can match and moveToFirst decides between
            // a result and null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final int _tmpFilesize;
                _tmpFilesize = _cursor.getInt(_cursorIndexOfFilesize);
                final int _tmpDownloaded;
                _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                final String _tmpFeedName;
                _tmpFeedName = _cursor.getString(_cursorIndexOfFeedName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // Arguments are passed in the same order as the SELECT list, so any change to the
                // column list must change this call too.
                _result = new Podcast(_tmpId,_tmpFid,_tmpFilesize,_tmpDownloaded,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive,_tmpFeedName,_tmpFile,_tmpGuid,_tmpAuthor,_tmpTitle,_tmpDescription,_tmpType,_tmpLink,_tmpUrl,_tmpCreated,_tmpData);
            } else {
                // An unknown id gives null rather than an exception, so callers must check the
                // result.
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor and then releases the RoomSQLiteQuery back to Room's pool; both
            // run on every path, including exceptions in the reads above.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds an episode by its guid column, which insert and update fill from the Podcast's
     * downloadUrl field, and returns the first matching row or null. Soft-deleted rows can still
     * match.
     */
    @Override
    public Podcast getByDownloadUrl(String guid) {
        // The WHERE clause matches on podcasts.guid; with several rows sharing a guid, which one
        // comes first is not fixed, because the query has no ORDER BY.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.guid = ?", 1);
        int _argIndex = 1;
        // A null guid binds NULL, and guid = NULL is never true in SQL, so the method then always
        // returns null.
        if (guid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, guid);
        }
        // Runs synchronously and reads at most the first row of the result.
        Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfFilesize = _cursor.getColumnIndexOrThrow("filesize");
            final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfFeedName = _cursor.getColumnIndexOrThrow("feedName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final Podcast _result;
            // Only the first row is mapped; any other rows with the same guid are ignored.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final int _tmpFilesize;
                _tmpFilesize = _cursor.getInt(_cursorIndexOfFilesize);
                final int _tmpDownloaded;
                _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                final String _tmpFeedName;
                _tmpFeedName = _cursor.getString(_cursorIndexOfFeedName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                // The argument order matches the SELECT list, as in getById.
                _result = new Podcast(_tmpId,_tmpFid,_tmpFilesize,_tmpDownloaded,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive,_tmpFeedName,_tmpFile,_tmpGuid,_tmpAuthor,_tmpTitle,_tmpDescription,_tmpType,_tmpLink,_tmpUrl,_tmpCreated,_tmpData);
            } else {
                // No matching guid gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest visible episode of one feed: not soft-deleted, archive 0, fid equal to
     * feedId, highest created value first; null when the feed has none.
     */
    @Override
    public Podcast getPodcastByFeedId(long feedId) {
        // This query filters on podcasts.fid, so the episode is found even when the feeds table
        // has no row for that id; feedName and data are then null.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.description != 'DELETED'  AND podcasts.archive = 0 AND fid = ? ORDER BY podcasts.created DESC limit 1", 1);
        int _argIndex = 1;
        // feedId is bound as the single argument for fid = ?.
        _statement.bindLong(_argIndex, feedId);
        Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfFilesize = _cursor.getColumnIndexOrThrow("filesize");
            final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfFeedName = _cursor.getColumnIndexOrThrow("feedName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final Podcast _result;
            // LIMIT 1 means the cursor holds at most one row, and moveToFirst tells whether the
            // feed has any visible episode.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final int _tmpFilesize;
                _tmpFilesize = _cursor.getInt(_cursorIndexOfFilesize);
                final int _tmpDownloaded;
                _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                final String _tmpFeedName;
                _tmpFeedName = _cursor.getString(_cursorIndexOfFeedName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _result = new Podcast(_tmpId,_tmpFid,_tmpFilesize,_tmpDownloaded,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive,_tmpFeedName,_tmpFile,_tmpGuid,_tmpAuthor,_tmpTitle,_tmpDescription,_tmpType,_tmpLink,_tmpUrl,_tmpCreated,_tmpData);
            } else {
                // A feed with no episode matching the filters returns null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages through every visible episode, not soft-deleted and archive 0, newest created first,
     * across all feeds, including episodes whose feed row is missing.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Podcast> getAllPodcasts() {
        // No condition on feeds columns here, so the LEFT JOIN keeps episodes without a feed;
        // their feedName and data are null.
        final String _sql = "SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.description != 'DELETED'  AND podcasts.archive = 0 ORDER BY podcasts.created DESC";
        // The query is acquired once, when this method is called, and every DataSource the factory
        // creates shares it.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The paging library calls create for a first source and again after each invalidation, so
        // one factory can produce many sources over time.
        return new android.arch.paging.DataSource.Factory<Integer, Podcast>() {
            @Override
            public android.arch.paging.DataSource create() {
                // Builds a fresh source each time; an invalidated source cannot be reused.
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast> b() {
                // Passing "podcasts" and "feeds" makes the source watch both tables, so a write to
                // either one, such as the soft delete or a feed update, invalidates it and leads
                // to a new source through create. Pages come from the query with a limit and an
                // offset, so a page of 20 starting at offset 40 holds rows 41 to 60 of the ordered
                // result.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast>(database,_statement,false,"podcasts", "feeds") {
                    @Override
                    protected List<Podcast> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfFilesize = cursor.getColumnIndexOrThrow("filesize");
                        final int _cursorIndexOfDownloaded = cursor.getColumnIndexOrThrow("downloaded");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfFeedName = cursor.getColumnIndexOrThrow("feedName");
                        final int _cursorIndexOfFile = cursor.getColumnIndexOrThrow("file");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfAuthor = cursor.getColumnIndexOrThrow("author");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
                        final int _cursorIndexOfCreated = cursor.getColumnIndexOrThrow("created");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        // The list is presized to the page's row count, so adding rows never grows
                        // it.
                        final List<Podcast> _result = new ArrayList<Podcast>(cursor.getCount());
                        // moveToNext from the position before the first row walks every row of the
                        // page exactly once.
                        while(cursor.moveToNext()) {
                            final Podcast _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final int _tmpFilesize;
                            _tmpFilesize = cursor.getInt(_cursorIndexOfFilesize);
                            final int _tmpDownloaded;
                            _tmpDownloaded = cursor.getInt(_cursorIndexOfDownloaded);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            final String _tmpFeedName;
                            _tmpFeedName = cursor.getString(_cursorIndexOfFeedName);
                            final String _tmpFile;
                            _tmpFile = cursor.getString(_cursorIndexOfFile);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpAuthor;
                            _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpUrl;
                            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                            final String _tmpCreated;
                            _tmpCreated = cursor.getString(_cursorIndexOfCreated);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            // The same argument order as the single-row reads; this mapping is
                            // copied in every reader and must be changed together.
                            _item = new Podcast(_tmpId, _tmpFid, _tmpFilesize, _tmpDownloaded, _tmpDuration, _tmpPosition, _tmpFave, _tmpArchive, _tmpFeedName, _tmpFile, _tmpGuid, _tmpAuthor, _tmpTitle, _tmpDescription, _tmpType, _tmpLink, _tmpUrl, _tmpCreated, _tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages through visible episodes of one feed, not soft-deleted and archive 0, newest first.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Podcast> getPodcastsByParent(long id) {
        // Testing feeds.id = ? on the joined table, instead of fid, drops episodes whose feed row
        // is missing, because their feeds.id is NULL and never equals the argument.
        final String _sql = "SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.description != 'DELETED'  AND podcasts.archive = 0 AND feeds.id = ? ORDER BY podcasts.created DESC";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once, on the shared statement, so every source the factory creates,
        // including those made after invalidation, queries the same feed.
        _statement.bindLong(_argIndex, id);
        return new android.arch.paging.DataSource.Factory<Integer, Podcast>() {
            @Override
            public android.arch.paging.DataSource create() {
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast> b() {
                // Watches both tables, as in getAllPodcasts, so a change to this feed's row or to
                // any episode invalidates the current source.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast>(database,_statement,false,"podcasts", "feeds") {
                    @Override
                    protected List<Podcast> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfFilesize = cursor.getColumnIndexOrThrow("filesize");
                        final int _cursorIndexOfDownloaded = cursor.getColumnIndexOrThrow("downloaded");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfFeedName = cursor.getColumnIndexOrThrow("feedName");
                        final int _cursorIndexOfFile = cursor.getColumnIndexOrThrow("file");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfAuthor = cursor.getColumnIndexOrThrow("author");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
                        final int _cursorIndexOfCreated = cursor.getColumnIndexOrThrow("created");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        // Each page gets its own list sized to that page's rows.
                        final List<Podcast> _result = new ArrayList<Podcast>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Podcast _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final int _tmpFilesize;
                            _tmpFilesize = cursor.getInt(_cursorIndexOfFilesize);
                            final int _tmpDownloaded;
                            _tmpDownloaded = cursor.getInt(_cursorIndexOfDownloaded);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            final String _tmpFeedName;
                            _tmpFeedName = cursor.getString(_cursorIndexOfFeedName);
                            final String _tmpFile;
                            _tmpFile = cursor.getString(_cursorIndexOfFile);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpAuthor;
                            _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpUrl;
                            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                            final String _tmpCreated;
                            _tmpCreated = cursor.getString(_cursorIndexOfCreated);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            // Constructor arguments follow the SELECT order, as in the other
                            // readers.
                            _item = new Podcast(_tmpId, _tmpFid, _tmpFilesize, _tmpDownloaded, _tmpDuration, _tmpPosition, _tmpFave,  _tmpArchive, _tmpFeedName, _tmpFile, _tmpGuid, _tmpAuthor, _tmpTitle, _tmpDescription, _tmpType, _tmpLink, _tmpUrl, _tmpCreated, _tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages through episodes with archive 1, not soft-deleted, whose feed is not excluded, is
     * subscribed and has type 2, newest first. Every other list query in this class asks for
     * archive 0 instead.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Podcast> getFeedPodcasts() {
        // The feeds conditions compare joined columns, so an episode without a matching feed row
        // has NULLs there and is left out, even though the join is a LEFT JOIN.
        final String _sql = "SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.description != 'DELETED'  AND podcasts.archive = 1 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 2 ORDER BY podcasts.created  DESC";
        // The query has no arguments, so the RoomSQLiteQuery is acquired with 0 bound slots.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.paging.DataSource.Factory<Integer, Podcast>() {
            @Override
            public android.arch.paging.DataSource create() {
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast> b() {
                // Invalidated by writes to podcasts or feeds, for example when a feed's subscribed
                // or excluded flag changes and its episodes enter or leave this list.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast>(database,_statement,false,"podcasts", "feeds") {
                    @Override
                    protected List<Podcast> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfFilesize = cursor.getColumnIndexOrThrow("filesize");
                        final int _cursorIndexOfDownloaded = cursor.getColumnIndexOrThrow("downloaded");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfFeedName = cursor.getColumnIndexOrThrow("feedName");
                        final int _cursorIndexOfFile = cursor.getColumnIndexOrThrow("file");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfAuthor = cursor.getColumnIndexOrThrow("author");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
                        final int _cursorIndexOfCreated = cursor.getColumnIndexOrThrow("created");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        // Sized to the current page's rows before mapping.
                        final List<Podcast> _result = new ArrayList<Podcast>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Podcast _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final int _tmpFilesize;
                            _tmpFilesize = cursor.getInt(_cursorIndexOfFilesize);
                            final int _tmpDownloaded;
                            _tmpDownloaded = cursor.getInt(_cursorIndexOfDownloaded);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            final String _tmpFeedName;
                            _tmpFeedName = cursor.getString(_cursorIndexOfFeedName);
                            final String _tmpFile;
                            _tmpFile = cursor.getString(_cursorIndexOfFile);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpAuthor;
                            _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpUrl;
                            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                            final String _tmpCreated;
                            _tmpCreated = cursor.getString(_cursorIndexOfCreated);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            _item = new Podcast(_tmpId, _tmpFid, _tmpFilesize, _tmpDownloaded, _tmpDuration, _tmpPosition, _tmpFave, _tmpArchive, _tmpFeedName, _tmpFile, _tmpGuid, _tmpAuthor, _tmpTitle, _tmpDescription, _tmpType, _tmpLink, _tmpUrl, _tmpCreated, _tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages through bookmarked episodes: fave exactly 1, archive 0, not soft-deleted, and from a
     * feed that is not excluded, is subscribed and has type 2, newest first.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Podcast> getBookmarkedPodcasts() {
        // A row with fave 2, or any value other than 1, does not appear here even if the caller
        // meant it as a bookmark, because the test is fave = 1.
        final String _sql = "SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.description != 'DELETED'  AND podcasts.fave = 1 AND podcasts.archive = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 2 ORDER BY podcasts.created  DESC";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.paging.DataSource.Factory<Integer, Podcast>() {
            @Override
            public android.arch.paging.DataSource create() {
                return b();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast> b() {
                // Watches both tables, so updateFavorite, which writes podcasts, invalidates the
                // open source and the list refreshes with the new fave values.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Podcast>(database,_statement,false,"podcasts", "feeds") {
                    @Override
                    protected List<Podcast> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfFilesize = cursor.getColumnIndexOrThrow("filesize");
                        final int _cursorIndexOfDownloaded = cursor.getColumnIndexOrThrow("downloaded");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        final int _cursorIndexOfFeedName = cursor.getColumnIndexOrThrow("feedName");
                        final int _cursorIndexOfFile = cursor.getColumnIndexOrThrow("file");
                        final int _cursorIndexOfGuid = cursor.getColumnIndexOrThrow("guid");
                        final int _cursorIndexOfAuthor = cursor.getColumnIndexOrThrow("author");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfLink = cursor.getColumnIndexOrThrow("link");
                        final int _cursorIndexOfUrl = cursor.getColumnIndexOrThrow("url");
                        final int _cursorIndexOfCreated = cursor.getColumnIndexOrThrow("created");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        // Rows are mapped in the page order set by ORDER BY created DESC.
                        final List<Podcast> _result = new ArrayList<Podcast>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Podcast _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final int _tmpFilesize;
                            _tmpFilesize = cursor.getInt(_cursorIndexOfFilesize);
                            final int _tmpDownloaded;
                            _tmpDownloaded = cursor.getInt(_cursorIndexOfDownloaded);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            final String _tmpFeedName;
                            _tmpFeedName = cursor.getString(_cursorIndexOfFeedName);
                            final String _tmpFile;
                            _tmpFile = cursor.getString(_cursorIndexOfFile);
                            final String _tmpGuid;
                            _tmpGuid = cursor.getString(_cursorIndexOfGuid);
                            final String _tmpAuthor;
                            _tmpAuthor = cursor.getString(_cursorIndexOfAuthor);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpLink;
                            _tmpLink = cursor.getString(_cursorIndexOfLink);
                            final String _tmpUrl;
                            _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                            final String _tmpCreated;
                            _tmpCreated = cursor.getString(_cursorIndexOfCreated);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            _item = new Podcast(_tmpId,_tmpFid,_tmpFilesize,_tmpDownloaded,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive,_tmpFeedName,_tmpFile,_tmpGuid,_tmpAuthor,_tmpTitle,_tmpDescription,_tmpType,_tmpLink,_tmpUrl,_tmpCreated,_tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Returns, in one list, the newest visible episodes from subscribed, non-excluded feeds of
     * type 2, archive 0, at most limit of them. Unlike the paged reads, the result is built at
     * once and does not update when the tables change.
     */
    @Override
    public List<Podcast> getQueuedPodcasts(int limit) {
        // The feeds conditions drop episodes with no matching feed row, as in getFeedPodcasts.
        final String _sql = "SELECT podcasts.id, fid, filesize, downloaded, duration, position, fave, archive, feeds.name as feedName, file, guid, podcasts.author, podcasts.title, podcasts.description, podcasts.type, podcasts.link, podcasts.url, created, feeds.picture as data FROM podcasts LEFT JOIN feeds ON feeds.id = fid WHERE podcasts.description != 'DELETED'  AND podcasts.archive = 0 AND feeds.excluded = 0 AND feeds.subscribed = 1 AND feeds.type = 2 ORDER BY podcasts.created  DESC LIMIT ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // In SQLite a LIMIT of 0 returns no rows and a negative LIMIT returns all rows, so limit 0
        // gives an empty list and -1 gives every matching episode.
        _statement.bindLong(_argIndex, limit);
        Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfFilesize = _cursor.getColumnIndexOrThrow("filesize");
            final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final int _cursorIndexOfFeedName = _cursor.getColumnIndexOrThrow("feedName");
            final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
            final int _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            // Presized to the number of rows the query returned, never more than limit when limit
            // is positive.
            final List<Podcast> _result = new ArrayList<Podcast>(_cursor.getCount());
            // Rows are added in the query's newest-first order, so the first element is the most
            // recent episode.
            while(_cursor.moveToNext()) {
                final Podcast _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final int _tmpFilesize;
                _tmpFilesize = _cursor.getInt(_cursorIndexOfFilesize);
                final int _tmpDownloaded;
                _tmpDownloaded = _cursor.getInt(_cursorIndexOfDownloaded);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                final String _tmpFeedName;
                _tmpFeedName = _cursor.getString(_cursorIndexOfFeedName);
                final String _tmpFile;
                _tmpFile = _cursor.getString(_cursorIndexOfFile);
                final String _tmpGuid;
                _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
                final String _tmpAuthor;
                _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpLink;
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpCreated;
                _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item = new Podcast(_tmpId,_tmpFid,_tmpFilesize,_tmpDownloaded,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive,_tmpFeedName,_tmpFile,_tmpGuid,_tmpAuthor,_tmpTitle,_tmpDescription,_tmpType,_tmpLink,_tmpUrl,_tmpCreated,_tmpData);
                _result.add(_item);
            }
            // The list may be empty but is never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Collects the id of every row whose fid equals feedId, including soft-deleted and archived
     * rows, as an int array that can be passed to deleteByIds.
     */
    @Override
    public int[] getIdsByFeed(long feedId) {
        // There is no ORDER BY, so the order of the ids is whatever SQLite produces.
        final String _sql = "SELECT id FROM podcasts WHERE fid = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedId);
        Cursor _cursor = database.query(_statement);
        try {
            // The array is sized by the cursor's row count before the loop, so it holds exactly
            // one slot per row; a feed with no episodes yields an empty array, not null.
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final int _item;
                // The only selected column is id, at index 0, read as an int.
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                ++_index;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose downloaded column equals the argument and whose description is not
     * 'DELETED'.
     */
    @Override
    public int countByState(int downloaded) {
        // COUNT(downloaded) counts non-NULL values; the WHERE clause already requires downloaded
        // to equal the argument, so the result equals the number of matching rows. Rows with a
        // NULL description are not counted, because the != test is not true for them.
        final String _sql = "SELECT COUNT(downloaded) FROM podcasts WHERE podcasts.description != 'DELETED' AND podcasts.downloaded = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, downloaded);
        Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            // An aggregate without GROUP BY yields exactly one row, even with no matching rows, in
            // which case its value is 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Returns 0 if the cursor has no row at all.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes rows outright, unlike deleteById's soft delete, for every id in the array; a null
     * array throws NullPointerException at ids.length.
     */
    @Override
    public void deleteByIds(int[] ids) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        // The SQL is rebuilt on each call because the number of placeholders depends on the array
        // length.
        _stringBuilder.append("DELETE FROM podcasts WHERE id in(");
        // Appends one ? per id, separated by commas; ids {4, 9, 12} give "DELETE FROM podcasts
        // WHERE id in(?,?,?)".
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, ids.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for this call rather than taken from a shared holder, since its text
        // changes with the array length.
        android.arch.persistence.db.SupportSQLiteStatement statement = database.compileStatement(_sql);
        int _argIndex = 1;
        // Binds the ids at positions 1, 2, 3 and so on, in array order; with {4, 9, 12}, position
        // 1 gets 4 and position 3 gets 12. Duplicate ids bind twice and still delete one row.
        for (int _item : ids) {
            statement.bindLong(_argIndex, _item);
            ++_argIndex;
        }
        // Binding happens before the transaction starts; only the execution is inside it.
        database.beginTransaction();
        try {
            // Ids that match no row are skipped without error; the count of deleted rows is not
            // returned.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
