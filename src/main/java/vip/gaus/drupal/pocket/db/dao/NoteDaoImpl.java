/*
 * Reads and writes Command rows in the commands table through Room, with both paged and direct
 * lookups. The constructor prepares insert, delete and update adapters over the shared database,
 * and insert and update each wrap one adapter call in a transaction. The three paged methods build
 * and bind their query once, then return a DataSource.Factory. Each create() call wraps that same
 * statement in a LimitOffsetDataSource, which is invalidated when commands or books change.
 * findByBook and findById run their query at once, map columns in the same order as the paged
 * converters, and release the statement when done.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Command;

public class NoteDaoImpl implements NoteDao {
    /**
     * Shared by all adapters, transactions, cursors and paged data sources created here.
     */
    private final android.arch.persistence.room.RoomDatabase database;

    /**
     * Used by insert; holds the INSERT OR REPLACE statement and its binding.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Holds a DELETE keyed on id, bound from entityId.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Used by update; holds the UPDATE OR ABORT statement keyed on id.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    
    /**
     * Only creates the adapter objects here; no SQL runs until insert or update is called.
     */
    public NoteDaoImpl(final android.arch.persistence.room.RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<Command>(__db) {
            @Override
            public String createQuery() {
                // Eight columns fill eight placeholders. nullif(?, 0) stores a bound entityId of 0
                // as NULL. OR REPLACE removes a row that clashes on a unique key before writing
                // the new one.
                return "INSERT OR REPLACE INTO `commands`(`id`,`bid`,`date`,`category`,`title`,`body`,`data`,`blurb`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final android.arch.persistence.db.SupportSQLiteStatement stmt, final Command value) {
                // Fields bind by position: entityId to id, timestamp to bid, rawDate to date,
                // title to category, summary to title, link to body, author to data, action to
                // blurb. Each read method passes columns to the Command constructor in this same
                // column order.
                stmt.bindLong(1, value.entityId);
                stmt.bindLong(2, value.timestamp);
                // Each string field is checked for null first. Null is bound as SQL NULL, because
                // bindString does not accept a null value.
                if (value.rawDate == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.rawDate);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.summary == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.summary);
                }
                if (value.link == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.link);
                }
                if (value.author == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.author);
                }
                if (value.action == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.action);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Command>(__db) {
            @Override
            public String createQuery() {
                // Removes the one row whose id equals the bound entityId.
                return "DELETE FROM `commands` WHERE `id` = ?";
            }

            @Override
            public void bind(final android.arch.persistence.db.SupportSQLiteStatement stmt, final Command value) {
                stmt.bindLong(1, value.entityId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Command>(__db) {
            @Override
            public String createQuery() {
                // Nine placeholders: eight for the SET list in insert order, and a ninth for the
                // WHERE key. OR ABORT makes a constraint violation undo this statement and throw.
                return "UPDATE OR ABORT `commands` SET `id` = ?,`bid` = ?,`date` = ?,`category` = ?,`title` = ?,`body` = ?,`data` = ?,`blurb` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final android.arch.persistence.db.SupportSQLiteStatement stmt, final Command value) {
                // Position 1 writes entityId back into id. Because the WHERE clause matches that
                // same value, the row keeps its key while the other seven columns are overwritten.
                stmt.bindLong(1, value.entityId);
                stmt.bindLong(2, value.timestamp);
                if (value.rawDate == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.rawDate);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.summary == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.summary);
                }
                if (value.link == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.link);
                }
                if (value.author == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.author);
                }
                if (value.action == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.action);
                }
                // The ninth argument repeats entityId for the WHERE clause. If no row has that id,
                // nothing changes and no error is raised.
                stmt.bindLong(9, value.entityId);
            }
        };
    }

    @Override
    public void insert(final Command command) {
        // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(command);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final Command command) {
        this.database.beginTransaction();
        try {
            // handle runs the update for this one object. Its affected-row count is discarded, so
            // a missing row is not reported to the caller.
            this.updateAdapter.handle(command);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public android.arch.paging.DataSource.Factory<Integer, Command> getAllCommands() {
        // The LEFT JOIN keeps commands that have no matching book; no books columns are selected.
        // Rows are ordered by the date text bound from rawDate, so the order is chronological only
        // if that text sorts that way.
        final String _sql = "SELECT " +
                               "commands.id, " + 
                               "bid, " + 
                               "commands.date, " + 
                               "commands.category, " + 
                               "commands.title, " + 
                               "commands.body, " + 
                               "commands.data, " + 
                               "commands.blurb " + 
                               "FROM commands "+
                               "LEFT JOIN books ON books.id = bid "+
                               "ORDER BY date ASC";
        // This query takes no arguments, so the statement is acquired with zero slots.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
        // The factory captures _statement, so every DataSource built by create() reuses this same
        // bound statement object.
        return new android.arch.paging.DataSource.Factory<Integer, Command>() {
            @Override
            public android.arch.paging.DataSource create() {
                // The paging library calls create() again after a data source is invalidated, so
                // each change in the tables produces a fresh source over the same query.
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Command> createDataSource() {
                // false means the page queries are not wrapped in a transaction. The table names
                // "commands" and "books" are registered with Room's invalidation tracker, so a
                // write to either table invalidates this source.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Command>(NoteDaoImpl.this.database,_statement,false,"commands","books") {
                    @Override
                    protected List<Command> convertRows(final Cursor _cursor) {
                        // Indexes are looked up by name once per page rather than once per row.
                        // getColumnIndexOrThrow fails fast if the SELECT list no longer contains a
                        // name.
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
                        final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
                        final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                        final int _cursorIndexOfBlurb = _cursor.getColumnIndexOrThrow("blurb");
                        // Presized to the page's row count, so the list never grows while rows are
                        // added.
                        final List<Command> _result = new ArrayList<Command>(_cursor.getCount());
                        // The cursor starts before the first row, so moveToNext visits each row
                        // once. An empty page yields an empty list.
                        while (_cursor.moveToNext()) {
                            final Command _item;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final long _tmpBid;
                            _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                            final String _tmpAndroidx_room_ActionDate;
                            // The date column is read back as text into the constructor slot that
                            // insert fills from rawDate.
                            _tmpAndroidx_room_ActionDate = _cursor.getString(_cursorIndexOfDate);
                            final String _tmpCategory;
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            final String _tmpBody;
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                            final String _tmpData;
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                            final String _tmpAction;
                            // The blurb column feeds the last constructor argument, matching
                            // binding position 8 from action.
                            _tmpAction = _cursor.getString(_cursorIndexOfBlurb);
                            _item = new Command(_tmpId,_tmpBid,_tmpAndroidx_room_ActionDate,_tmpCategory,_tmpTitle,_tmpBody,_tmpData,_tmpAction);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public android.arch.paging.DataSource.Factory<Integer, Command> getCommandsByBook(final long bookId) {
        // Same columns and join as getAllCommands, limited to one book. Rows are ordered by id so
        // that each offset maps to the same row across page loads.
        final String _sql = "SELECT " +
                                "commands.id, " + 
                                "bid, " + 
                                "commands.date, " + 
                                "commands.category, " + 
                                "commands.title, " + 
                                "commands.body, " + 
                                "commands.data, " + 
                                "commands.blurb " + 
                                "FROM commands "+
                                "LEFT JOIN books ON books.id = bid "+
                                "WHERE bid = ? "+
                                "ORDER BY commands.id ASC";
        // One slot, for the bid filter.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        // bookId is bound once, when the factory is made, so every data source from this factory
        // pages the same book.
        _statement.bindLong(1, bookId);
        return new android.arch.paging.DataSource.Factory<Integer, Command>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Command> createDataSource() {
                // Registers the same two tables, so edits to either table refresh this book's
                // pages.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Command>(NoteDaoImpl.this.database,_statement,false,"commands","books") {
                    @Override
                    protected List<Command> convertRows(final Cursor _cursor) {
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
                        final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
                        final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                        final int _cursorIndexOfBlurb = _cursor.getColumnIndexOrThrow("blurb");
                        final List<Command> _result = new ArrayList<Command>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Command _item;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final long _tmpBid;
                            _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                            final String _tmpAndroidx_room_ActionDate;
                            _tmpAndroidx_room_ActionDate = _cursor.getString(_cursorIndexOfDate);
                            final String _tmpCategory;
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            final String _tmpBody;
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                            final String _tmpData;
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                            final String _tmpAction;
                            _tmpAction = _cursor.getString(_cursorIndexOfBlurb);
                            // The constructor argument order mirrors the SELECT list: id, bid,
                            // date, category, title, body, data, blurb.
                            _item = new Command(_tmpId,_tmpBid,_tmpAndroidx_room_ActionDate,_tmpCategory,_tmpTitle,_tmpBody,_tmpData,_tmpAction);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public android.arch.paging.DataSource.Factory<Integer, Command> getCommandsByIds(final int[] ids) {
        // The SQL is built at runtime because the number of IN placeholders depends on the array
        // length.
        final StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("commands.id, ");
        _stringBuilder.append("bid, ");
        _stringBuilder.append("commands.date, ");
        _stringBuilder.append("commands.category, ");
        _stringBuilder.append("commands.title, ");
        _stringBuilder.append("commands.body, ");
        _stringBuilder.append("commands.data, ");
        _stringBuilder.append("commands.blurb ");
        _stringBuilder.append("FROM commands ");
        _stringBuilder.append("LEFT JOIN books ON books.id = bid ");
        _stringBuilder.append("WHERE commands.id IN (");
        // Reading ids.length throws NullPointerException for a null array. An empty array yields
        // "IN ()" with no bound arguments, which SQLite accepts and which matches no rows.
        final int _inputSize = ids.length;
        // For ids {4, 9, 12}, this appends "?,?,?", giving "WHERE commands.id IN (?,?,?)".
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // No fixed arguments, plus one per id; for {4, 9, 12} that is 3.
        final int _argCount = 0 + _inputSize;
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds in array order with 1-based indexes: for {4, 9, 12}, slot 1 gets 4, slot 2 gets 9,
        // and slot 3 gets 12. Each int widens to long for bindLong.
        for (final int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        return new android.arch.paging.DataSource.Factory<Integer, Command>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Command> createDataSource() {
                // The same invalidation tables as the other paged queries. The bound id list is
                // fixed for the life of the factory.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Command>(NoteDaoImpl.this.database,_statement,false,"commands","books") {
                    @Override
                    protected List<Command> convertRows(final Cursor _cursor) {
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
                        final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
                        final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
                        final int _cursorIndexOfBlurb = _cursor.getColumnIndexOrThrow("blurb");
                        // Presized to the row count of the page being converted.
                        final List<Command> _result = new ArrayList<Command>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final Command _item_1;
                            final long _tmpId;
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final long _tmpBid;
                            _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                            final String _tmpAndroidx_room_ActionDate;
                            _tmpAndroidx_room_ActionDate = _cursor.getString(_cursorIndexOfDate);
                            final String _tmpCategory;
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                            final String _tmpBody;
                            _tmpBody = _cursor.getString(_cursorIndexOfBody);
                            final String _tmpData;
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                            final String _tmpAction;
                            _tmpAction = _cursor.getString(_cursorIndexOfBlurb);
                            // Named _item_1 because _item is already the loop variable of the
                            // binding loop in the enclosing method.
                            _item_1 = new Command(_tmpId,_tmpBid,_tmpAndroidx_room_ActionDate,_tmpCategory,_tmpTitle,_tmpBody,_tmpData,_tmpAction);
                            _result.add(_item_1);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public List<Command> findByBook(final long bookId) {
        // A direct, non-paged read of one book's commands. With no ORDER BY, row order is whatever
        // SQLite returns.
        final String _sql = "SELECT " +
                                "commands.id, " + 
                                "bid, " + 
                                "commands.date, " + 
                                "commands.category, " + 
                                "commands.title, " + 
                                "commands.body, " + 
                                "commands.data, " + 
                                "commands.blurb " + 
                                "FROM commands "+
                                "LEFT JOIN books ON books.id = bid "+
                                "WHERE bid = ?";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, bookId);
        // The query runs on the calling thread, and the whole result is loaded into the list
        // before returning.
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfBlurb = _cursor.getColumnIndexOrThrow("blurb");
            // Presized to the full result count, since every row is read here rather than one page
            // at a time.
            final List<Command> _result = new ArrayList<Command>(_cursor.getCount());
            // Each row becomes one Command; with no matching rows the method returns an empty
            // list, not null.
            while (_cursor.moveToNext()) {
                final Command _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpBid;
                _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                final String _tmpAndroidx_room_ActionDate;
                _tmpAndroidx_room_ActionDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfBlurb);
                _item = new Command(_tmpId,_tmpBid,_tmpAndroidx_room_ActionDate,_tmpCategory,_tmpTitle,_tmpBody,_tmpData,_tmpAction);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws. The cursor is closed and the statement is returned to
            // Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Command findById(final long id) {
        // LIMIT 1 stops SQLite after the first match on id.
        final String _sql = "SELECT " +
                                "commands.id, " + 
                                "bid, " + 
                                "commands.date, " + 
                                "commands.category, " + 
                                "commands.title, " + 
                                "commands.body, " + 
                                "commands.data, " + 
                                "commands.blurb " + 
                                "FROM commands "+
                                "LEFT JOIN books ON books.id = bid "+
                                "WHERE commands.id = ? LIMIT 1";
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final int _cursorIndexOfBlurb = _cursor.getColumnIndexOrThrow("blurb");
            final Command _result;
            // With no matching row, moveToFirst returns false and the method returns null. Callers
            // must handle a null Command.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpBid;
                _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                final String _tmpAndroidx_room_ActionDate;
                _tmpAndroidx_room_ActionDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                final String _tmpAction;
                _tmpAction = _cursor.getString(_cursorIndexOfBlurb);
                _result = new Command(_tmpId,_tmpBid,_tmpAndroidx_room_ActionDate,_tmpCategory,_tmpTitle,_tmpBody,_tmpData,_tmpAction);
            } else{
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released whether a row was found, none was
            // found, or mapping threw.
            _cursor.close();
            _statement.release();
        }
    }
}
