/*
 * Reads and writes rows of the `media` table in a Room database, and every read joins `feeds` on
 * fid and `channels` on chid so the returned Media carries a feed name and channel fields. Writes
 * go through the entity adapters or the shared one-column UPDATE statements built in the
 * constructor, and each write runs in its own transaction that commits only once
 * setTransactionSuccessful is reached. deleteById only stamps description with 'DELETED'.
 * loadMedia(), getMediaByFeedId and the three paged queries skip such rows, while getByUrl,
 * loadMedia(long) and getIdsByFeed still return them, and deleteByIds removes rows outright.
 * Single-row reads return null when nothing matches, and paged reads return factories whose
 * sources are rebuilt when any of the three joined tables changes.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Media;

/**
 * Every field is final and set once in the constructor, so one instance serves all calls against
 * the database passed in, and its statement holders are reused across calls.
 */
public class MediaDaoImpl implements MediaDao {
    /**
     * The database that every adapter, shared statement, query and transaction in this class is
     * bound to; begin and end calls on it bracket each write.
     */
    private final android.arch.persistence.room.RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement used by insert; the adapter caches the compiled
     * statement and reuses it across calls.
     */
    private final EntityInsertionAdapter<Media> __insertionAdapterOfMedia;

    /**
     * Removes a row for good, matched on the object's mediaId, as opposed to the 'DELETED' mark
     * that deleteById writes and the filtered reads test for.
     */
    private final EntityDeletionOrUpdateAdapter<Media> __deletionAdapterOfMedia;

    /**
     * Rewrites all 18 columns of the row whose id equals the object's mediaId; OR ABORT makes a
     * constraint clash fail the statement instead of deleting another row the way REPLACE would.
     */
    private final EntityDeletionOrUpdateAdapter<Media> __updateAdapterOfMedia;

    /**
     * Each of these five shared statements holds one compiled UPDATE; acquire hands out the cached
     * copy when it is free, and release must follow so the next caller can reuse it.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateArchiveStatement;

    /**
     * Sets only the fave column of one row, taking the value first and the id second.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateFaveStatement;

    /**
     * Backs updatePlayedTime and writes nothing but the position column.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updatePositionStatement;

    /**
     * Backs updatePathByUrl; the new value lands in the data column of the row picked by id.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement updateDataStatement;

    /**
     * Backs deleteById by writing the literal 'DELETED' marker into description, the value that
     * loadMedia(), getMediaByFeedId and the paged queries exclude.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement markDeletedStatement;

    /**
     * Only builds the adapter and statement holders; none of their SQL is compiled until a
     * statement is first acquired, so construction does no database work.
     */
    public MediaDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMedia = new EntityInsertionAdapter<Media>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a mediaId of 0 into NULL for the key column so the database
                // assigns one; on a clash with a primary or unique key, OR REPLACE deletes the
                // clashing row first and then inserts the new one.
                return "INSERT OR REPLACE INTO `media`(`id`,`fid`,`cid`,`chid`,`mid`,`type`,`title`,`description`,`data`,`feed`,`channelId`,`channelTitle`,`playlistId`,`publishedAt`,`duration`,`position`,`fave`,`archive`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Room calls bind on each insert with the statement already compiled; it must fill all
            // 18 placeholders, because any placeholder left unbound would go to SQLite as NULL.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Media value) {
                // Placeholders are filled strictly by position: the n-th bind goes into the n-th
                // column named in the INSERT list, whatever the field is called, so reordering
                // either list shifts every later value.
                stmt.bindLong(1,value.mediaId);
                stmt.bindLong(2,value.sortKey);
                stmt.bindLong(3,value.feedPosition);
                stmt.bindLong(4,value.durationMillis);
                // Each string field has an explicit null branch because bindString rejects a null
                // value; a null field becomes SQL NULL in its column.
                if (value.videoId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5,value.videoId);
                }
                if (value.description == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6,value.description);
                }
                if (value.title == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7,value.title);
                }
                if (value.thumbnailUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8,value.thumbnailUrl);
                }
                if (value.statisticsJson == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9,value.statisticsJson);
                }
                if (value.publishedAt == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10,value.publishedAt);
                }
                if (value.duration == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11,value.duration);
                }
                if (value.channelName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12,value.channelName);
                }
                if (value.tags == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13,value.tags);
                }
                if (value.category == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14,value.category);
                }
                if (value.isoDuration == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15,value.isoDuration);
                }
                // The last three values are bound with bindLong and have no null branch, so these
                // columns always receive a number.
                stmt.bindLong(16,value.position);
                stmt.bindLong(17,value.version);
                stmt.bindLong(18,value.schemaVersion);
            }
        };
        // Only the key is bound, so the other fields of the object passed in play no part in
        // choosing which row is deleted.
        this.__deletionAdapterOfMedia = new EntityDeletionOrUpdateAdapter<Media>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `media` WHERE `id` = ?";
            }

            // A single placeholder, filled with mediaId; an id that matches no row deletes nothing
            // and raises no error.
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Media value) {
                stmt.bindLong(1,value.mediaId);
            }
        };
        this.__updateAdapterOfMedia = new EntityDeletionOrUpdateAdapter<Media>(__db) {
            @Override
            public String createQuery() {
                // SET also writes `id`, with the same mediaId that the WHERE clause uses, so the
                // key stays as it was while every other column is replaced.
                return "UPDATE OR ABORT `media` SET `id` = ?,`fid` = ?,`cid` = ?,`chid` = ?,`mid` = ?,`type` = ?,`title` = ?,`description` = ?,`data` = ?,`feed` = ?,`channelId` = ?,`channelTitle` = ?,`playlistId` = ?,`publishedAt` = ?,`duration` = ?,`position` = ?,`fave` = ?,`archive` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Media value) {
                // Binds for the first 18 placeholders follow the same order as the insertion
                // adapter; keep the two in step whenever a column is added or moved.
                stmt.bindLong(1,value.mediaId);
                stmt.bindLong(2,value.sortKey);
                stmt.bindLong(3,value.feedPosition);
                stmt.bindLong(4,value.durationMillis);
                if (value.videoId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5,value.videoId);
                }
                if (value.description == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6,value.description);
                }
                if (value.title == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7,value.title);
                }
                if (value.thumbnailUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8,value.thumbnailUrl);
                }
                if (value.statisticsJson == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9,value.statisticsJson);
                }
                if (value.publishedAt == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10,value.publishedAt);
                }
                if (value.duration == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11,value.duration);
                }
                if (value.channelName == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12,value.channelName);
                }
                if (value.tags == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13,value.tags);
                }
                if (value.category == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14,value.category);
                }
                if (value.isoDuration == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15,value.isoDuration);
                }
                stmt.bindLong(16,value.position);
                stmt.bindLong(17,value.version);
                stmt.bindLong(18,value.schemaVersion);
                // The 19th placeholder is the WHERE key; a mediaId with no matching row updates
                // nothing and does not throw.
                stmt.bindLong(19,value.mediaId);
            }
        };
        // Each of these queries takes the new value as placeholder 1 and the id as placeholder 2,
        // and the methods that use them bind in that order.
        this.updateArchiveStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE media SET archive = ? WHERE id = ?";
                return _query;
            }
        };
        this.updateFaveStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE media SET fave = ? WHERE id = ?";
                return _query;
            }
        };
        this.updatePositionStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE media SET position = ? WHERE id = ?";
                return _query;
            }
        };
        this.updateDataStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE media SET data = ? WHERE id = ?";
                return _query;
            }
        };
        this.markDeletedStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only description changes, so the row keeps its id, mid, feed link and playback
                // position and can still be fetched by getByUrl or loadMedia(long).
                final String _query = "UPDATE media SET description = 'DELETED' WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Writes through the INSERT OR REPLACE adapter. A
     * Media with id 0 goes in as a new row. Any other id replaces the whole row, so every one of
     * the 18 columns is taken from the object, including fields the caller may have left unset.
     */
    @Override
    public void insert(final Media feed) {
        // The adapter write runs inside an explicit transaction; endTransaction in finally rolls
        // back unless setTransactionSuccessful was reached, so a throwing insert leaves the table
        // unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMedia.insert(feed);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets the position column of the row with this id and nothing else.
     */
    @Override
    public void updatePlayedTime(int position, long id) {
        // The shared statement is taken before the transaction opens and is given back in finally,
        // after endTransaction, so it is returned even when the update throws.
        final android.arch.persistence.db.SupportSQLiteStatement stmt = updatePositionStatement.acquire();
        __db.beginTransaction();
        // The int position is widened to long for bindLong without loss; for example, 93000 binds
        // as 93000L.
        final long _position = position;
        try {
            stmt.bindLong(1, _position);
            // The bind order follows the query text: placeholder 1 is the new position and
            // placeholder 2 is the row id.
            stmt.bindLong(2, id);
            // Matching no row is not an error: executeUpdateDelete returns a change count of 0,
            // and the count is dropped here anyway.
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            updatePositionStatement.release(stmt);
        }
    }

    /**
     * Matches the row by its id, not by any URL, and writes path into the data column; passing a
     * null path clears data to SQL NULL.
     */
    @Override
    public void updatePathByUrl(String path, long id) {
        // Follows the same acquire, transaction and release pattern as updatePlayedTime, so the
        // statement is always returned to its holder.
        final android.arch.persistence.db.SupportSQLiteStatement stmt = updateDataStatement.acquire();
        __db.beginTransaction();
        try {
            if (path == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindString(1, path);
            }
            stmt.bindLong(2, id);
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, so the statement is handed back only after the
            // commit or rollback has finished.
            __db.endTransaction();
            updateDataStatement.release(stmt);
        }
    }

    // Soft delete: the row stays, its description is set to 'DELETED'.
    @Override
    public void deleteById(long id) {
        // The marker is the literal text 'DELETED', so a row whose real description happens to
        // equal that string is hidden by the same filters.
        final android.arch.persistence.db.SupportSQLiteStatement stmt = markDeletedStatement.acquire();
        __db.beginTransaction();
        try {
            stmt.bindLong(1, id);
            // Running this twice on one id is harmless, because the second run writes the same
            // value again; an unknown id changes nothing.
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            markDeletedStatement.release(stmt);
        }
    }

    /**
     * Looks a row up by the mid column with no 'DELETED' test, so marked rows are still returned;
     * if several rows share a mid, the query has no ORDER BY and moveToFirst takes whichever row
     * the database yields first.
     */
    @Override
    public Media getByUrl(String mid) {
        // The LEFT JOINs keep media rows whose fid or chid matches no feeds or channels row; feed,
        // channelId and channelTitle then come back NULL and reach the Media as null strings.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE mid = ?";
        // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument, and release
        // in finally hands it back to the pool.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // A null mid binds NULL, and mid = NULL never matches, so this call returns null.
        if (mid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, mid);
        }
        // The cursor is open from here on and is closed in finally whether mapping succeeds or
        // throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by result name once per call; getColumnIndexOrThrow
            // throws if a name is absent, so the aliases in the SELECT must stay in step with
            // these strings.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfChid = _cursor.getColumnIndexOrThrow("chid");
            final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
            final int _cursorIndexOfChannelTitle = _cursor.getColumnIndexOrThrow("channelTitle");
            final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlistId");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final Media _result;
            // Only the first row is read; an empty cursor gives the caller null instead of an
            // exception.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final long _tmpCid;
                _tmpCid = _cursor.getLong(_cursorIndexOfCid);
                final long _tmpChid;
                _tmpChid = _cursor.getLong(_cursorIndexOfChid);
                final String _tmpMid;
                _tmpMid = _cursor.getString(_cursorIndexOfMid);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpChannelTitle;
                _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                final String _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                // The Media constructor takes the 18 values in SELECT order; the value named feed
                // is feeds.name from the join, not media's own `feed` column, and channelId and
                // channelTitle likewise come from channels.
                _result = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as getByUrl but keyed on the primary key, again with no 'DELETED' test, so a
     * marked row is still returned.
     */
    @Override
    public Media loadMedia(long id) {
        // The WHERE clause says media.id because feeds and channels also have an id column, which
        // would make a bare id ambiguous in this join.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE media.id = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // id is bound as a long, so any 64-bit key can be looked up.
        _statement.bindLong(1, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfChid = _cursor.getColumnIndexOrThrow("chid");
            final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
            final int _cursorIndexOfChannelTitle = _cursor.getColumnIndexOrThrow("channelTitle");
            final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlistId");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final Media _result;
            // A missing id yields null rather than an exception.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final long _tmpCid;
                _tmpCid = _cursor.getLong(_cursorIndexOfCid);
                final long _tmpChid;
                _tmpChid = _cursor.getLong(_cursorIndexOfChid);
                final String _tmpMid;
                _tmpMid = _cursor.getString(_cursorIndexOfMid);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpChannelTitle;
                _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                final String _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                _result = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest row across all feeds that is not marked 'DELETED', or null when there is
     * none.
     */
    @Override
    public Media loadMedia() {
        // description != 'DELETED' is also not true when description is NULL, so rows with a NULL
        // description are skipped as well; publishedAt is compared as text, so '9' ranks above
        // '10' in DESC order.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE media.description != 'DELETED' ORDER BY media.publishedAt DESC limit 1";
        // Zero arguments, so nothing is bound before the query runs.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfChid = _cursor.getColumnIndexOrThrow("chid");
            final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
            final int _cursorIndexOfChannelTitle = _cursor.getColumnIndexOrThrow("channelTitle");
            final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlistId");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final Media _result;
            // limit 1 leaves at most one row, so moveToFirst lands on the top of the DESC order.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final long _tmpCid;
                _tmpCid = _cursor.getLong(_cursorIndexOfCid);
                final long _tmpChid;
                _tmpChid = _cursor.getLong(_cursorIndexOfChid);
                final String _tmpMid;
                _tmpMid = _cursor.getString(_cursorIndexOfMid);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpChannelTitle;
                _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                final String _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                _result = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like loadMedia() but narrowed to one feed through the media row's fid; a feed with no rows,
     * or only marked ones, gives null.
     */
    @Override
    public Media getMediaByFeedId(long feedId) {
        // fid is tested on the media row itself, so a match is found even when no feeds row exists
        // for that fid; getMediaByBook, which tests feeds.id, would drop such a row.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE media.description != 'DELETED'  AND fid = ? ORDER BY media.publishedAt DESC limit 1";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // feedId is the only argument; with no matching fid the cursor is empty and null is
        // returned.
        _statement.bindLong(1, feedId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
            final int _cursorIndexOfCid = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfChid = _cursor.getColumnIndexOrThrow("chid");
            final int _cursorIndexOfMid = _cursor.getColumnIndexOrThrow("mid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfFeed = _cursor.getColumnIndexOrThrow("feed");
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
            final int _cursorIndexOfChannelTitle = _cursor.getColumnIndexOrThrow("channelTitle");
            final int _cursorIndexOfPlaylistId = _cursor.getColumnIndexOrThrow("playlistId");
            final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final int _cursorIndexOfFave = _cursor.getColumnIndexOrThrow("fave");
            final int _cursorIndexOfArchive = _cursor.getColumnIndexOrThrow("archive");
            final Media _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpFid;
                _tmpFid = _cursor.getLong(_cursorIndexOfFid);
                final long _tmpCid;
                _tmpCid = _cursor.getLong(_cursorIndexOfCid);
                final long _tmpChid;
                _tmpChid = _cursor.getLong(_cursorIndexOfChid);
                final String _tmpMid;
                _tmpMid = _cursor.getString(_cursorIndexOfMid);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpFeed;
                _tmpFeed = _cursor.getString(_cursorIndexOfFeed);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpChannelTitle;
                _tmpChannelTitle = _cursor.getString(_cursorIndexOfChannelTitle);
                final String _tmpPlaylistId;
                _tmpPlaylistId = _cursor.getString(_cursorIndexOfPlaylistId);
                final String _tmpPublishedAt;
                _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpFave;
                _tmpFave = _cursor.getInt(_cursorIndexOfFave);
                final int _tmpArchive;
                _tmpArchive = _cursor.getInt(_cursorIndexOfArchive);
                _result = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a factory, not rows: each create call builds a LimitOffsetDataSource that pages
     * through this query.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Media> getAllMedia() {
        // LIMIT 30 sits inside the query itself, so however the pager slices it, the list never
        // holds more than the 30 newest unmarked rows.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE media.description != 'DELETED'  ORDER BY media.publishedAt DESC LIMIT 30";
        // The statement is acquired once here and captured by the factory, so every data source it
        // creates reuses the same query object.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.paging.DataSource.Factory<Integer, Media>() {
            @Override
            public android.arch.paging.DataSource create() {
                // create delegates to createDataSource, which also hands back the typed
                // LimitOffsetDataSource when called directly.
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Media> createDataSource() {
                // false means the source does not wrap its loads in a transaction; the three table
                // names are watched, so a write to media, feeds or channels invalidates the source
                // and the pager asks the factory for a new one.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Media>(__db, _statement, false, "media","feeds","channels") {
                    @Override
                    protected List<Media> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfCid = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfChid = cursor.getColumnIndexOrThrow("chid");
                        final int _cursorIndexOfMid = cursor.getColumnIndexOrThrow("mid");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfChannelId = cursor.getColumnIndexOrThrow("channelId");
                        final int _cursorIndexOfChannelTitle = cursor.getColumnIndexOrThrow("channelTitle");
                        final int _cursorIndexOfPlaylistId = cursor.getColumnIndexOrThrow("playlistId");
                        final int _cursorIndexOfPublishedAt = cursor.getColumnIndexOrThrow("publishedAt");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        // The list is sized from getCount so it need not grow; an empty page
                        // yields an empty list, never null.
                        final List<Media> _result = new ArrayList<Media>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Media _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final long _tmpCid;
                            _tmpCid = cursor.getLong(_cursorIndexOfCid);
                            final long _tmpChid;
                            _tmpChid = cursor.getLong(_cursorIndexOfChid);
                            final String _tmpMid;
                            _tmpMid = cursor.getString(_cursorIndexOfMid);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpChannelId;
                            _tmpChannelId = cursor.getString(_cursorIndexOfChannelId);
                            final String _tmpChannelTitle;
                            _tmpChannelTitle = cursor.getString(_cursorIndexOfChannelTitle);
                            final String _tmpPlaylistId;
                            _tmpPlaylistId = cursor.getString(_cursorIndexOfPlaylistId);
                            final String _tmpPublishedAt;
                            _tmpPublishedAt = cursor.getString(_cursorIndexOfPublishedAt);
                            final String _tmpDuration;
                            _tmpDuration = cursor.getString(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            _item = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
                            // Items are appended in cursor order, keeping the publishedAt DESC
                            // sort of the query.
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * This filters on media.type. A null type binds
     * NULL, and media.type = NULL is never true, so the result is empty.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Media> getMediaByTitle(String type) {
        // No LIMIT here, so the paged list can reach every unmarked row of that type, newest
        // publishedAt first.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE media.description != 'DELETED'  AND media.type = ? ORDER BY media.publishedAt DESC";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        // type is bound once, before the factory exists, so every data source it creates filters
        // on the same value.
        return new android.arch.paging.DataSource.Factory<Integer, Media>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Media> createDataSource() {
                // Same watched tables as getAllMedia: a change to any of the three rebuilds the
                // source, even one that touches no row of this type.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Media>(__db, _statement, false, "media","feeds","channels") {
                    @Override
                    protected List<Media> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfCid = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfChid = cursor.getColumnIndexOrThrow("chid");
                        final int _cursorIndexOfMid = cursor.getColumnIndexOrThrow("mid");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfChannelId = cursor.getColumnIndexOrThrow("channelId");
                        final int _cursorIndexOfChannelTitle = cursor.getColumnIndexOrThrow("channelTitle");
                        final int _cursorIndexOfPlaylistId = cursor.getColumnIndexOrThrow("playlistId");
                        final int _cursorIndexOfPublishedAt = cursor.getColumnIndexOrThrow("publishedAt");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        final List<Media> _result = new ArrayList<Media>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Media _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final long _tmpCid;
                            _tmpCid = cursor.getLong(_cursorIndexOfCid);
                            final long _tmpChid;
                            _tmpChid = cursor.getLong(_cursorIndexOfChid);
                            final String _tmpMid;
                            _tmpMid = cursor.getString(_cursorIndexOfMid);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpChannelId;
                            _tmpChannelId = cursor.getString(_cursorIndexOfChannelId);
                            final String _tmpChannelTitle;
                            _tmpChannelTitle = cursor.getString(_cursorIndexOfChannelTitle);
                            final String _tmpPlaylistId;
                            _tmpPlaylistId = cursor.getString(_cursorIndexOfPlaylistId);
                            final String _tmpPublishedAt;
                            _tmpPublishedAt = cursor.getString(_cursorIndexOfPublishedAt);
                            final String _tmpDuration;
                            _tmpDuration = cursor.getString(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            _item = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Pages through the unmarked rows of one feed, matched through the joined feeds row instead of
     * the media column.
     */
    @Override
    public android.arch.paging.DataSource.Factory<Integer, Media> getMediaByBook(long feedId) {
        // Testing feeds.id turns the LEFT JOIN into a required match: a media row with fid 12 and
        // no feeds row 12 never appears here, though getMediaByFeedId(12) would still find it.
        final String _sql = "SELECT media.id, media.fid, cid, chid, mid, media.type, media.title, media.description, data, feeds.name as feed, channels.channelId AS channelId, channels.channelTitle AS channelTitle, playlistId, publishedAt, duration, position, media.fave, media.archive FROM media LEFT JOIN feeds ON feeds.id = fid LEFT JOIN channels ON channels.id = chid WHERE media.description != 'DELETED'  AND feeds.id = ? ORDER BY media.publishedAt DESC";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // feedId is bound once into the captured statement, so every data source from this factory
        // shows the same feed.
        _statement.bindLong(1, feedId);
        return new android.arch.paging.DataSource.Factory<Integer, Media>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Media> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Media>(__db, _statement, false, "media","feeds","channels") {
                    @Override
                    protected List<Media> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfFid = cursor.getColumnIndexOrThrow("fid");
                        final int _cursorIndexOfCid = cursor.getColumnIndexOrThrow("cid");
                        final int _cursorIndexOfChid = cursor.getColumnIndexOrThrow("chid");
                        final int _cursorIndexOfMid = cursor.getColumnIndexOrThrow("mid");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        final int _cursorIndexOfFeed = cursor.getColumnIndexOrThrow("feed");
                        final int _cursorIndexOfChannelId = cursor.getColumnIndexOrThrow("channelId");
                        final int _cursorIndexOfChannelTitle = cursor.getColumnIndexOrThrow("channelTitle");
                        final int _cursorIndexOfPlaylistId = cursor.getColumnIndexOrThrow("playlistId");
                        final int _cursorIndexOfPublishedAt = cursor.getColumnIndexOrThrow("publishedAt");
                        final int _cursorIndexOfDuration = cursor.getColumnIndexOrThrow("duration");
                        final int _cursorIndexOfPosition = cursor.getColumnIndexOrThrow("position");
                        final int _cursorIndexOfFave = cursor.getColumnIndexOrThrow("fave");
                        final int _cursorIndexOfArchive = cursor.getColumnIndexOrThrow("archive");
                        final List<Media> _result = new ArrayList<Media>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final Media _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpFid;
                            _tmpFid = cursor.getLong(_cursorIndexOfFid);
                            final long _tmpCid;
                            _tmpCid = cursor.getLong(_cursorIndexOfCid);
                            final long _tmpChid;
                            _tmpChid = cursor.getLong(_cursorIndexOfChid);
                            final String _tmpMid;
                            _tmpMid = cursor.getString(_cursorIndexOfMid);
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            final String _tmpFeed;
                            _tmpFeed = cursor.getString(_cursorIndexOfFeed);
                            final String _tmpChannelId;
                            _tmpChannelId = cursor.getString(_cursorIndexOfChannelId);
                            final String _tmpChannelTitle;
                            _tmpChannelTitle = cursor.getString(_cursorIndexOfChannelTitle);
                            final String _tmpPlaylistId;
                            _tmpPlaylistId = cursor.getString(_cursorIndexOfPlaylistId);
                            final String _tmpPublishedAt;
                            _tmpPublishedAt = cursor.getString(_cursorIndexOfPublishedAt);
                            final String _tmpDuration;
                            _tmpDuration = cursor.getString(_cursorIndexOfDuration);
                            final int _tmpPosition;
                            _tmpPosition = cursor.getInt(_cursorIndexOfPosition);
                            final int _tmpFave;
                            _tmpFave = cursor.getInt(_cursorIndexOfFave);
                            final int _tmpArchive;
                            _tmpArchive = cursor.getInt(_cursorIndexOfArchive);
                            _item = new Media(_tmpId,_tmpFid,_tmpCid,_tmpChid,_tmpMid,_tmpType,_tmpTitle,_tmpDescription,_tmpData,_tmpFeed,_tmpChannelId,_tmpChannelTitle,_tmpPlaylistId,_tmpPublishedAt,_tmpDuration,_tmpPosition,_tmpFave,_tmpArchive);
                            // Rows keep the cursor's order, so each page stays sorted newest
                            // publishedAt first.
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Collects the id of every row whose fid equals bookId, marked rows included, since this query
     * has no description test.
     */
    @Override
    public int[] getIdsByFeed(long bookId) {
        final String _sql = "SELECT id FROM media WHERE fid = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, bookId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The array is sized from getCount before reading, so it is exactly as long as the row
            // count; no matching rows gives an empty array, not null.
            final int[] _result = new int[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final int _item;
                // Column 0 is the only column the query selects.
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index ++;
            }
            // Array order follows the cursor, and this query sets no ORDER BY.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Unlike deleteById, this removes rows for good, using an IN list with one placeholder per id.
     */
    @Override
    public void deleteByIds(int[] ids) {
        // The SQL is built on each call because the placeholder count depends on ids.length; for
        // ids {4, 7, 9} it becomes DELETE FROM media WHERE id in(?,?,?).
        final StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM media WHERE id in(");
        // A null array throws NullPointerException here, before any SQL is built or run.
        final int _inputSize = ids.length;
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The text is compiled directly instead of through a shared statement, because each array
        // length produces different SQL.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are 1-based, so for {4, 7, 9} index 1 gets 4, index 2 gets 7 and index 3
        // gets 9; ids that match no row are simply skipped by the delete.
        for (int _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Binding happens before the transaction opens and only the execution runs inside it, so a
        // throw during the delete rolls back every id together.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
