/*
 * Uses Room's statement adapters and paging sources to read and write the documentations table.
 * The constructor builds the insert, delete and update adapters once, and insert and update each
 * run their adapter inside their own transaction. Every read uses the same column list and LEFT
 * JOIN on books, and turns each cursor row into a seven-argument Documentation in select-list
 * order. The paged methods bind their arguments when called, and every data source their factory
 * creates reuses that one statement. searchIds runs a query the caller builds and returns ids as
 * an int[], the type getDocumentationsByIds takes.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.paging.LimitOffsetDataSource;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Documentation;

/**
 * All fields are final and set in the constructor; the DAO keeps no other state between calls.
 */
public class DocumentationDao implements CommandDao {
    /**
     * Every query and transaction in this class runs on this handle, and the three adapters are
     * built on it too.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Documentation> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Documentation> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<Documentation> updateAdapter;

    public DocumentationDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Documentation>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a clash on a unique key replace the old row instead of
                // failing. nullif(?, 0) writes an entityId of 0 as NULL, so an entity whose id is
                // still 0 is not stored with 0 as its id.
                return "INSERT OR REPLACE INTO `documentations`(`id`,`bid`,`date`,`category`,`title`,`body`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Documentation entity) {
                // Binds in column order: entityId to id, timestamp to bid, rawDate to date, title
                // to category, summary to title, link to body, author to data. The update adapter
                // binds the same way, so a change here must be made there too.
                stmt.bindLong(1, entity.entityId);
                stmt.bindLong(2, entity.timestamp);
                // Each of the five string fields goes through bindNull when null, because
                // Android's bindString does not accept null.
                if (entity.rawDate == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.rawDate);
                }
                if (entity.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.title);
                }
                if (entity.summary == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.summary);
                }
                if (entity.link == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.link);
                }
                if (entity.author == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.author);
                }
            }
        };
        // Matches on id alone, so only the entityId of the passed entity matters.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Documentation>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `documentations` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Documentation entity) {
                stmt.bindLong(1, entity.entityId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Documentation>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT undoes this statement's changes and throws on a constraint
                // failure. An id with no row matches nothing and changes nothing, without an
                // error.
                return "UPDATE OR ABORT `documentations` SET `id` = ?,`bid` = ?,`date` = ?,`category` = ?,`title` = ?,`body` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Documentation entity) {
                stmt.bindLong(1, entity.entityId);
                stmt.bindLong(2, entity.timestamp);
                if (entity.rawDate == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.rawDate);
                }
                if (entity.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.title);
                }
                if (entity.summary == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.summary);
                }
                if (entity.link == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.link);
                }
                if (entity.author == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.author);
                }
                // Parameter 8 is the WHERE key. Both it and `SET id` take `entity.entityId`, so an
                // update can never move a row to a new id.
                stmt.bindLong(8, entity.entityId);
            }
        };
    }

    @Override
    public void insert(Documentation documentation) {
        // setTransactionSuccessful is reached only if the adapter does not throw, and
        // endTransaction in the finally block then commits; if the adapter throws, the transaction
        // rolls back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(documentation);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(Documentation documentation) {
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed, and that count is dropped here, so a
            // caller cannot tell a missing row from a finished update.
            this.updateAdapter.handle(documentation);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public DataSource.Factory<Integer, Documentation> getAllDocumentations() {
        // The statement is acquired once per call to this method, with no arguments, and every
        // data source the factory creates shares it. The LEFT JOIN keeps documentations that have
        // no matching book.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT documentations.id, bid, documentations.date, documentations.category, documentations.title, body, data FROM documentations LEFT JOIN books ON books.id = bid ORDER BY date ASC", 0);
        // The pager calls create again each time a data source is invalidated, and gets a fresh
        // source over the same statement.
        return new DataSource.Factory<Integer, Documentation>() {
            @Override
            public LimitOffsetDataSource<Documentation> create() {
                // LimitOffsetDataSource counts the rows and wraps the query in LIMIT and OFFSET
                // for each page. The table names make it watch documentations and books, so a
                // write to either invalidates the source, and false means the page queries run
                // outside a transaction.
                return new LimitOffsetDataSource<Documentation>(DocumentationDao.this.database, _statement, false, "documentations", "books") {
                    @Override
                    protected List<Documentation> convertRows(Cursor cursor) {
                        // Column indexes are looked up by name once per page.
                        // getColumnIndexOrThrow throws if a name is missing from the select list,
                        // and the qualified documentations.id comes back under the name id.
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        // The list is presized to the number of rows in this page.
                        final List<Documentation> _result = new ArrayList<Documentation>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final Documentation _item;
                            final long _tmpId;
                            // getLong reads a NULL id or bid as 0.
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpBid;
                            _tmpBid = cursor.getLong(_cursorIndexOfBid);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            // Constructor arguments follow select-list order: id, bid, date,
                            // category, title, body, data.
                            _item = new Documentation(_tmpId, _tmpBid, _tmpDate, _tmpCategory, _tmpTitle, _tmpBody, _tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Documentation> getDocumentationsByBook(long bid) {
        // Same select as getAllDocumentations, filtered to one bid and ordered by
        // documentations.id, so pages come in id order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT documentations.id, bid, documentations.date, documentations.category, documentations.title, body, data FROM documentations LEFT JOIN books ON books.id = bid WHERE bid = ? ORDER BY documentations.id ASC", 1);
        int _argIndex = 1;
        // The bid is bound once, when this method is called, so a source created later still
        // filters on the bid from that call.
        _statement.bindLong(_argIndex, bid);
        return new DataSource.Factory<Integer, Documentation>() {
            @Override
            public LimitOffsetDataSource<Documentation> create() {
                return new LimitOffsetDataSource<Documentation>(DocumentationDao.this.database, _statement, false, "documentations", "books") {
                    @Override
                    protected List<Documentation> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        final List<Documentation> _result = new ArrayList<Documentation>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final Documentation _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpBid;
                            _tmpBid = cursor.getLong(_cursorIndexOfBid);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            _item = new Documentation(_tmpId, _tmpBid, _tmpDate, _tmpCategory, _tmpTitle, _tmpBody, _tmpData);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, Documentation> getDocumentationsByIds(int[] ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT documentations.id, bid, documentations.date, documentations.category, documentations.title, body, data FROM documentations LEFT JOIN books ON books.id = bid WHERE documentations.id IN (");
        final int _inputSize = ids.length;
        // appendPlaceholders adds one comma-separated ? per id, so for ids {4, 9, 12} the text
        // ends with IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // There are no fixed arguments, so the count is just the number of ids.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
        int _argIndex = 1;
        // Binds each int, widened to long, at positions 1 to n in array order; for {4, 9, 12} that
        // is 4 at 1, 9 at 2 and 12 at 3. A duplicate id still matches its row only once, and with
        // no ORDER BY the row order is not fixed.
        for (int _item : ids) {
            _statement.bindLong(_argIndex, _item);
            _argIndex++;
        }
        return new DataSource.Factory<Integer, Documentation>() {
            @Override
            public LimitOffsetDataSource<Documentation> create() {
                return new LimitOffsetDataSource<Documentation>(DocumentationDao.this.database, _statement, false, "documentations", "books") {
                    @Override
                    protected List<Documentation> convertRows(Cursor cursor) {
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfBid = cursor.getColumnIndexOrThrow("bid");
                        final int _cursorIndexOfDate = cursor.getColumnIndexOrThrow("date");
                        final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("category");
                        final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
                        final int _cursorIndexOfBody = cursor.getColumnIndexOrThrow("body");
                        final int _cursorIndexOfData = cursor.getColumnIndexOrThrow("data");
                        final List<Documentation> _result = new ArrayList<Documentation>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final Documentation _item_1;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpBid;
                            _tmpBid = cursor.getLong(_cursorIndexOfBid);
                            final String _tmpDate;
                            _tmpDate = cursor.getString(_cursorIndexOfDate);
                            final String _tmpCategory;
                            _tmpCategory = cursor.getString(_cursorIndexOfCategory);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            final String _tmpBody;
                            _tmpBody = cursor.getString(_cursorIndexOfBody);
                            final String _tmpData;
                            _tmpData = cursor.getString(_cursorIndexOfData);
                            _item_1 = new Documentation(_tmpId, _tmpBid, _tmpDate, _tmpCategory, _tmpTitle, _tmpBody, _tmpData);
                            _result.add(_item_1);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public Documentation findById(long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT documentations.id, bid, documentations.date, documentations.category, documentations.title, body, data FROM documentations LEFT JOIN books ON books.id = bid WHERE documentations.id = ? LIMIT 1", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The query runs on the calling thread and the method returns a row or null directly,
        // unlike the paged methods.
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final Documentation _result;
            // moveToFirst is false on an empty cursor, so an unknown id gives null instead of an
            // exception.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpBid;
                _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _result = new Documentation(_tmpId, _tmpBid, _tmpDate, _tmpCategory, _tmpTitle, _tmpBody, _tmpData);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released back to Room's pool even when a
            // column lookup throws; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Documentation> findByBook(long bid) {
        // Same join as the paged by-book query but with no ORDER BY, so the list order is whatever
        // SQLite returns. An unknown bid gives an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT documentations.id, bid, documentations.date, documentations.category, documentations.title, body, data FROM documentations LEFT JOIN books ON books.id = bid WHERE bid = ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bid);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBid = _cursor.getColumnIndexOrThrow("bid");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body");
            final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            final List<Documentation> _result = new ArrayList<Documentation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Documentation _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpBid;
                _tmpBid = _cursor.getLong(_cursorIndexOfBid);
                final String _tmpDate;
                _tmpDate = _cursor.getString(_cursorIndexOfDate);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item = new Documentation(_tmpId, _tmpBid, _tmpDate, _tmpCategory, _tmpTitle, _tmpBody, _tmpData);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int[] searchIds(SupportSQLiteQuery query) {
        // The caller owns the query, and it is not released here; only the cursor is closed. The
        // query must put the id first in its select list.
        final Cursor _cursor = this.database.query(query);
        try {
            // Reads the first column of every row as an int id
            final int[] _result = new int[_cursor.getCount()];
            // The array is sized from getCount, and _index fills it in cursor order, one slot per
            // row.
            int _index = 0;
            while (_cursor.moveToNext()) {
                final int _item;
                _item = _cursor.getInt(0);
                _result[_index] = _item;
                _index++;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
