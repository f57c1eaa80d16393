package vip.gaus.drupal.pocket.db.dao;

import android.arch.c.b.b_2;
import android.arch.c.b.c_2;
import android.database.Cursor;

import vip.gaus.drupal.pocket.db.entity.Channel;

/**
 * Data access for the channels table. Each write adapter holds its SQL text and the code that
 * binds a Channel to that SQL.
 */
public class ChannelDaoImpl implements ChannelDao {
   private final android.arch.c.b.f database;

   private final c_2 insertAdapter;

   private final b_2 deleteAdapter;

   private final b_2 updateAdapter;

    /**
     * Instantiates a new Channel dao.
     *
     * @param __db the application database
     */
    public ChannelDaoImpl(final android.arch.c.b.f __db) {
    this.database = __db;
    this.insertAdapter = new c_2<Channel>(__db) {
 @Override
 public String a() {
 // A bound 0 in the first slot is stored as NULL, and OR REPLACE deletes any row that conflicts on
 // a unique or primary key before this row is inserted.
 return "INSERT OR REPLACE INTO `channels`(`id`,`channelId`,`channelTitle`) VALUES (nullif(?, 0),?,?)";
      }
 @Override
 public void a(final android.arch.c.a.f stmt, final Channel value) {
 stmt.a(1, value.channelId);
 // When a field is null, it goes through the one-argument call instead of being passed as a value.
 if (value.title == null) {
 stmt.a(2);
          } else {
 stmt.a(2, value.title);
          }
 if (value.description == null) {
 stmt.a(3);
          } else {
 stmt.a(3, value.description);
          }
      }
    };
    this.deleteAdapter = new b_2<Channel>(__db) {
 @Override
 public String a() {
 return "DELETE FROM `channels` WHERE `id` = ?";
      }
 @Override
 public void a(final android.arch.c.a.f stmt, final Channel value) {
 stmt.a(1, value.channelId);
      }
    };
    this.updateAdapter = new b_2<Channel>(__db) {
 @Override
 public String a() {
 return "UPDATE OR ABORT `channels` SET `id` = ?,`channelId` = ?,`channelTitle` = ? WHERE `id` = ?";
      }
 @Override
 public void a(final android.arch.c.a.f stmt, final Channel value) {
 stmt.a(1, value.channelId);
 if (value.title == null) {
 stmt.a(2);
          } else {
 stmt.a(2, value.title);
          }
 if (value.description == null) {
 stmt.a(3);
          } else {
 stmt.a(3, value.description);
          }
 stmt.a(4, value.channelId);
      }
    };
  }

   @Override
   public void insertChannel(final Channel channel) {
// f() comes before the try, so if it throws, g() is not called. h() is reached only after the
// insert returns normally, and g() runs in either case.
this.database.f();
    try {
  this.insertAdapter.a(channel);
  this.database.h();
    } finally {
  this.database.g();
    }
  }

   @Override
   public Channel getChannelByName(final String channelTitle) {
  final android.arch.c.b.i _statement = android.arch.c.b.i.a("SELECT " +
                     "channels.id, " + 
                     "channels.channelId, " + 
                     "channels.channelTitle " + 
                     "FROM channels " + 
                     "WHERE channelId = ?", 1);
 // With a null argument the condition `channelId = NULL` is never true in SQL, so no row matches
 // and null is returned.
 if (channelTitle == null) {
   _statement.a(1);
      } else {
   _statement.a(1, channelTitle);
      }
    final Cursor _cursor = this.database.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("channelTitle");
      final Channel _result;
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
      _cursor.close();
      _statement.b();
    }
  }
}
