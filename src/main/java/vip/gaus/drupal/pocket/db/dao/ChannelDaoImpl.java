/*
 * Stores and reads Channel rows in the channels table through Room's RoomDatabase. The constructor
 * builds insert, delete and update statement adapters over one shared database. insertChannel runs
 * the insert adapter inside a transaction. getChannelByName runs a one-row lookup and maps the
 * cursor into a Channel, closing the cursor and releasing the pooled statement afterwards.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.database.Cursor;

import vip.gaus.drupal.pocket.db.entity.Channel;

public class ChannelDaoImpl implements ChannelDao {
   /**
    * Shared by every adapter and query in this class; it opens the transactions and runs the
    * cursors.
    */
   private final android.arch.persistence.room.RoomDatabase database;

   private final EntityInsertionAdapter insertAdapter;

   private final EntityDeletionOrUpdateAdapter deleteAdapter;

   private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Instantiates a new Channel dao.
     *
     * @param __db the application database
     */
    public ChannelDaoImpl(final android.arch.persistence.room.RoomDatabase __db) {
    this.database = __db;
    // Fields bind by position. channelId fills the id placeholder, title fills the channelId
    // column, and description fills the channelTitle column. A null string is bound as SQL NULL
    // instead of being passed to bindString.
    this.insertAdapter = new EntityInsertionAdapter<Channel>(__db) {
 @Override
 public String createQuery() {
 // nullif(?, 0) turns a bound 0 into NULL for id. OR REPLACE deletes any existing row that clashes
 // on a unique key before inserting, so inserting the same key again overwrites that row instead
 // of failing.
 return "INSERT OR REPLACE INTO `channels`(`id`,`channelId`,`channelTitle`) VALUES (nullif(?, 0),?,?)";
      }
 @Override
 public void bind(final android.arch.persistence.db.SupportSQLiteStatement stmt, final Channel value) {
 stmt.bindLong(1, value.channelId);
 if (value.title == null) {
 stmt.bindNull(2);
          } else {
 stmt.bindString(2, value.title);
          }
 if (value.description == null) {
 stmt.bindNull(3);
          } else {
 stmt.bindString(3, value.description);
          }
      }
    };
    // Deletes the single row whose id equals the bound channelId.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
 @Override
 public String createQuery() {
 return "DELETE FROM `channels` WHERE `id` = ?";
      }
 @Override
 public void bind(final android.arch.persistence.db.SupportSQLiteStatement stmt, final Channel value) {
 stmt.bindLong(1, value.channelId);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
 @Override
 public String createQuery() {
 // The fourth placeholder repeats the key, so the WHERE clause picks the same row that the SET
 // writes. OR ABORT makes a constraint violation undo this statement and throw.
 return "UPDATE OR ABORT `channels` SET `id` = ?,`channelId` = ?,`channelTitle` = ? WHERE `id` = ?";
      }
 @Override
 public void bind(final android.arch.persistence.db.SupportSQLiteStatement stmt, final Channel value) {
 stmt.bindLong(1, value.channelId);
 if (value.title == null) {
 stmt.bindNull(2);
          } else {
 stmt.bindString(2, value.title);
          }
 if (value.description == null) {
 stmt.bindNull(3);
          } else {
 stmt.bindString(3, value.description);
          }
 stmt.bindLong(4, value.channelId);
      }
    };
  }

   @Override
   public void insertChannel(final Channel channel) {
// If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally block
// rolls the insert back.
this.database.beginTransaction();
    try {
  this.insertAdapter.insert(channel);
  this.database.setTransactionSuccessful();
    } finally {
  this.database.endTransaction();
    }
  }

   @Override
   public Channel getChannelByName(final String channelTitle) {
  // Takes a pooled statement with one argument slot; it must be released after use, which happens
  // in the finally block.
  final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT " +
                     "channels.id, " + 
                     "channels.channelId, " + 
                     "channels.channelTitle " + 
                     "FROM channels " + 
                     "WHERE channelId = ?", 1);
 // The argument is compared with the channelId column. A null argument is bound as NULL, and
 // "channelId = NULL" is never true in SQL, so null always yields a null result.
 if (channelTitle == null) {
   _statement.bindNull(1);
      } else {
   _statement.bindString(1, channelTitle);
      }
    final Cursor _cursor = this.database.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result, so a changed SELECT
      // list fails here rather than reading the wrong column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("channelTitle");
      final Channel _result;
      // Only the first matching row is used; with no row, moveToFirst returns false and the method
      // returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result = new Channel(_tmpId,_tmpChannelId,_tmpTitle);
      } else{
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws. The cursor is closed and the statement goes back to Room's
      // pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
