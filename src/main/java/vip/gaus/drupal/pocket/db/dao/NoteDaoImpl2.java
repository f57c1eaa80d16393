/*
 * Stores, removes and reads notes through a Room database, and every read joins each note with the
 * categories and books tables. The constructor builds three statement adapters once. Insert,
 * delete and update each run one adapter inside its own transaction, so a statement that throws is
 * rolled back. Paged reads acquire and bind one query, then hand it to a factory whose
 * LimitOffsetDataSource instances all share that query and are invalidated when notes, books or
 * categories change. Single-row lookups run on the calling thread and release their query
 * afterwards, while searchIds runs a query that the caller builds.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Note;

@SuppressWarnings("unchecked")
public class NoteDaoImpl2 implements NoteDao2{
    /**
     * The database that all adapters, transactions and queries use; the paged sources also watch
     * its tables for changes through it.
     */
    private final RoomDatabase db;

    /**
     * Prepared INSERT OR REPLACE statement: if the new row clashes with an existing one on id or
     * another unique key, the old row is deleted and the new one is written.
     */
    private final EntityInsertionAdapter<Note> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<Note> deletionAdapter;

    private final EntityDeletionOrUpdateAdapter<Note> updateAdapter;

    public NoteDaoImpl2(RoomDatabase database){
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<Note>(database) {
            @Override
            public String createQuery() {
                // nullif stores an entityId of 0 as NULL instead of 0; for example entityId 0
                // binds NULL, while entityId 12 binds 12 and replaces any row whose id is 12.
                return "INSERT OR REPLACE INTO `notes`(`id`,`bid`,`date`,`category`,`title`,`body`,`data`,`cid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Note note) {
                // Bind indexes follow the column list in createQuery: 1 id from entityId, 2 bid
                // from timestamp, 3 date from rawDate, 4 category from title, 5 title from
                // summary, 6 body from link, 7 data from author, 8 cid from sortOrder; a change on
                // either side must keep both in step.
                statement.bindLong(1, note.entityId);
                statement.bindLong(2, note.timestamp);
                // Each string field goes through bindNull when it is null, so it is stored as SQL
                // NULL; bindString is not given a null value.
                if (note.rawDate == null) {statement.bindNull(3);
                } else {statement.bindString(3, note.rawDate);}
                if (note.title == null) {statement.bindNull(4);
                } else {statement.bindString(4, note.title);}
                if (note.summary == null) {statement.bindNull(5);
                } else {statement.bindString(5, note.summary);}
                if (note.link == null) {statement.bindNull(6);
                } else {statement.bindString(6, note.link);}
                if (note.author == null) {statement.bindNull(7);
                } else {statement.bindString(7, note.author);}
                statement.bindLong(8, note.sortOrder);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Note>(database) {
            @Override
            public String createQuery() {
                // Only entityId is bound, so any Note carrying the right id deletes the row; an id
                // with no matching row deletes nothing and does not throw.
                return "DELETE FROM `notes` WHERE `id` = ?";
            }
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Note note) {
                statement.bindLong(1, note.entityId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Note>(database) {
            @Override
            public String createQuery() {
                // Uses the same column order as the insert, with a ninth placeholder in the WHERE
                // clause; OR REPLACE means that if the new values collide with another row's
                // unique key, that other row is removed.
                return "UPDATE OR REPLACE `notes` SET `id` = ?,`bid` = ?,`date` = ?,`category` = ?,`title` = ?,`body` = ?,`data` = ?,`cid` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement statement, Note note) {
                statement.bindLong(1, note.entityId);
                statement.bindLong(2, note.timestamp);
                if (note.rawDate == null) {statement.bindNull(3);
                } else {statement.bindString(3, note.rawDate);}
                if (note.title == null) {statement.bindNull(4);
                } else {statement.bindString(4, note.title);}
                if (note.summary == null) {statement.bindNull(5);
                } else {statement.bindString(5, note.summary);}
                if (note.link == null) {statement.bindNull(6);
                } else {statement.bindString(6, note.link);}
                if (note.author == null) {statement.bindNull(7);
                } else {statement.bindString(7, note.author);}
                statement.bindLong(8, note.sortOrder);
                // Index 9 binds the same entityId as index 1, so the row is found by its current
                // id and the id is written back unchanged; a Note whose id has no row updates
                // nothing.
                statement.bindLong(9, note.entityId);
            }
        };
    }

    @Override
    public void insert(Note note) {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, so an exception from the adapter rolls the transaction back and then
        // propagates.
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(note);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void delete(Note note) {
        this.db.beginTransaction();

        try {
            // handle binds the note's id and executes the DELETE inside the open transaction.
            this.deletionAdapter.handle(note);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void update(Note note) {
        this.db.beginTransaction();

        try {
            // handle binds all nine arguments and executes the UPDATE; the same commit and
            // rollback rule as insert applies.
            this.updateAdapter.handle(note);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public android.arch.paging.DataSource.Factory<Integer, Note> getAllNotes() {
        // categories.name is aliased to category, so rows carry the category name and not a stored
        // column. LEFT JOIN keeps notes with no matching category and gives them a null category.
        // Books are joined but none of their columns are selected. Notes with equal dates have no
        // fixed order between them.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid ORDER BY date DESC", 0);
        // The query is acquired once and not released here; every data source this factory creates
        // reuses the same RoomSQLiteQuery.
        return new android.arch.paging.DataSource.Factory<Integer, Note>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Note> createDataSource() {
                // false runs the count and page queries outside a transaction. The three table
                // names are observed, so a write to any of them invalidates this source and the
                // pager calls create() again for a fresh one.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Note>(db, query, false, new String[]{"notes", "books", "categories"}) {
                    @Override
                    protected List<Note> convertRows(Cursor cursor) {
                        // Columns are looked up by name once per page; getColumnIndexOrThrow fails
                        // at once if the SELECT list stops returning one of them.
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        int bidColumn = cursor.getColumnIndexOrThrow("bid");
                        int cidColumn = cursor.getColumnIndexOrThrow("cid");
                        int dateColumn = cursor.getColumnIndexOrThrow("date");
                        int categoryColumn = cursor.getColumnIndexOrThrow("category");
                        int titleColumn = cursor.getColumnIndexOrThrow("title");
                        int bodyColumn = cursor.getColumnIndexOrThrow("body");
                        int dataColumn = cursor.getColumnIndexOrThrow("data");
                        // The list is sized from the row count of this page only.
                        ArrayList notes = new ArrayList(cursor.getCount());

                        while(cursor.moveToNext()) {
                            long id;
                            long bid;
                            long cid;
                            String date;
                            String category;
                            String title;
                            String body;
                            String data;
                            id = cursor.getLong(idColumn);
                            bid = cursor.getLong(bidColumn);
                            cid = cursor.getLong(cidColumn);
                            date = cursor.getString(dateColumn);
                            category = cursor.getString(categoryColumn);
                            title = cursor.getString(titleColumn);
                            body = cursor.getString(bodyColumn);
                            data = cursor.getString(dataColumn);

                            // The constructor takes values in SELECT order (id, bid, cid, date,
                            // category, title, body, data), which differs from the column order
                            // the insert binds.
                            Note note = new Note(id, bid, cid, date, category, title, body, data);
                            notes.add(note);
                        }

                        return notes;
                    }
                };
            }
        };
    }

    @Override
    public android.arch.paging.DataSource.Factory<Integer, Note> getNotesByBook(final long bookId) {
        // Uses the same projection as getAllNotes, filtered to one book. The notes.id DESC
        // tiebreak gives notes with equal dates a fixed order, so LIMIT/OFFSET pages keep the same
        // rows between loads.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE bid = ? ORDER BY notes.date DESC, notes.id DESC", 1);
        // bookId is bound once here, so every data source made by this factory queries the same
        // book.
        query.bindLong(1, bookId);
        return new android.arch.paging.DataSource.Factory<Integer, Note>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Note> createDataSource() {
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Note>(db, query, false, new String[]{"notes", "books", "categories"}) {
                    @Override
                    protected List<Note> convertRows(Cursor cursor) {
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        int bidColumn = cursor.getColumnIndexOrThrow("bid");
                        int cidColumn = cursor.getColumnIndexOrThrow("cid");
                        int dateColumn = cursor.getColumnIndexOrThrow("date");
                        int categoryColumn = cursor.getColumnIndexOrThrow("category");
                        int titleColumn = cursor.getColumnIndexOrThrow("title");
                        int bodyColumn = cursor.getColumnIndexOrThrow("body");
                        int dataColumn = cursor.getColumnIndexOrThrow("data");
                        ArrayList notes = new ArrayList(cursor.getCount());

                        while(cursor.moveToNext()) {
                            long id;
                            long bid;
                            long cid;
                            String date;
                            String category;
                            String title;
                            String body;
                            String data;
                            id = cursor.getLong(idColumn);
                            bid = cursor.getLong(bidColumn);
                            cid = cursor.getLong(cidColumn);
                            date = cursor.getString(dateColumn);
                            category = cursor.getString(categoryColumn);
                            title = cursor.getString(titleColumn);
                            body = cursor.getString(bodyColumn);
                            data = cursor.getString(dataColumn);

                            Note note = new Note(id, bid, cid, date, category, title, body, data);
                            notes.add(note);
                        }

                        return notes;
                    }
                };
            }
        };
    }

    @Override
    public android.arch.paging.DataSource.Factory<Integer, Note> getNotesByIds(int[] bids){
        // The SQL is built at run time because the number of placeholders depends on the array
        // length; for example {7, 3, 9} gives "WHERE notes.id IN (?,?,?)".
        StringBuilder builder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        builder.append("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE notes.id IN (");
        final int count = bids.length;
        // one placeholder per id
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(builder, count);
        // append returns the same builder, so sql and builder refer to one object.
        StringBuilder sql = builder.append(")");
        // The argument count equals bids.length. Binding below starts at index 1 and follows array
        // order, SupportSQLiteQuery.g. {7, 3} binds 7 to 1 and 3 to 2.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), count + 0);
        // SQLite bind indexes start at 1, not 0.
        int argIndex = 1;

        for (int bid : bids) {
            // Each int is widened to long and compared with notes.id, not with notes.bid.
            query.bindLong(argIndex, bid);
            ++argIndex;
        }
        return new android.arch.paging.DataSource.Factory<Integer, Note>() {
            @Override
            public android.arch.paging.DataSource create() {
                return createDataSource();
            }

            public android.arch.persistence.room.paging.LimitOffsetDataSource<Note> createDataSource() {
                // This query has no ORDER BY, so page order is whatever SQLite returns and need
                // not follow the order of the array.
                return new android.arch.persistence.room.paging.LimitOffsetDataSource<Note>(db, query, false, new String[]{"notes", "books", "categories"}) {
                    @Override
                    protected List<Note> convertRows(Cursor cursor) {
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        int bidColumn = cursor.getColumnIndexOrThrow("bid");
                        int cidColumn = cursor.getColumnIndexOrThrow("cid");
                        int dateColumn = cursor.getColumnIndexOrThrow("date");
                        int categoryColumn = cursor.getColumnIndexOrThrow("category");
                        int titleColumn = cursor.getColumnIndexOrThrow("title");
                        int bodyColumn = cursor.getColumnIndexOrThrow("body");
                        int dataColumn = cursor.getColumnIndexOrThrow("data");
                        ArrayList notes = new ArrayList(cursor.getCount());

                        while(cursor.moveToNext()) {
                            long id;
                            long bid;
                            long cid;
                            String date;
                            String category;
                            String title;
                            String body;
                            String data;
                            id = cursor.getLong(idColumn);
                            bid = cursor.getLong(bidColumn);
                            cid = cursor.getLong(cidColumn);
                            date = cursor.getString(dateColumn);
                            category = cursor.getString(categoryColumn);
                            title = cursor.getString(titleColumn);
                            body = cursor.getString(bodyColumn);
                            data = cursor.getString(dataColumn);

                            Note note = new Note(id, bid, cid, date, category, title, body, data);
                            notes.add(note);
                        }

                        return notes;
                    }
                };
            }
        };
    }

    @Override
    public Note findById(long noteId) {
        // WHERE notes.id = ? with LIMIT 1 returns at most one row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE notes.id = ? LIMIT 1", 1);
        query.bindLong(1, noteId);
        // Runs synchronously on the calling thread, unlike the paged queries.
        Cursor cursor = this.db.query(query);

        Note result;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int bidColumn = cursor.getColumnIndexOrThrow("bid");
            int cidColumn = cursor.getColumnIndexOrThrow("cid");
            int dateColumn = cursor.getColumnIndexOrThrow("date");
            int categoryColumn = cursor.getColumnIndexOrThrow("category");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bodyColumn = cursor.getColumnIndexOrThrow("body");
            int dataColumn = cursor.getColumnIndexOrThrow("data");
            Note note;
            // moveToFirst returns false on an empty result, so an unknown id yields null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idColumn);
                long bid = cursor.getLong(bidColumn);
                long cid = cursor.getLong(cidColumn);
                String date = cursor.getString(dateColumn);
                String category = cursor.getString(categoryColumn);
                String title = cursor.getString(titleColumn);
                String body = cursor.getString(bodyColumn);
                String data = cursor.getString(dataColumn);
                note = new Note(id, bid, cid, date, category, title, body, data);
            } else {
                note = null;
            }

            result = note;
        } finally {
            // Closes the cursor and returns the query to Room's pool even if reading throws; the
            // query must not be used after release.
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public Note findByTitle(String title) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE notes.title = ? LIMIT 1", 1);
        // A null title becomes notes.title = NULL, which never matches in SQL, so the lookup then
        // returns null.
        if (title == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, title);
        }
        Cursor cursor = this.db.query(query);

        Note result;
        try {
            int idColumn = cursor.getColumnIndexOrThrow("id");
            int bidColumn = cursor.getColumnIndexOrThrow("bid");
            int cidColumn = cursor.getColumnIndexOrThrow("cid");
            int dateColumn = cursor.getColumnIndexOrThrow("date");
            int categoryColumn = cursor.getColumnIndexOrThrow("category");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int bodyColumn = cursor.getColumnIndexOrThrow("body");
            int dataColumn = cursor.getColumnIndexOrThrow("data");
            Note note;
            // If several notes share a title, LIMIT 1 returns one of them; which one is not fixed,
            // because the query has no ORDER BY.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idColumn);
                long bid = cursor.getLong(bidColumn);
                long cid = cursor.getLong(cidColumn);
                String date = cursor.getString(dateColumn);
                String category = cursor.getString(categoryColumn);
                // Named noteTitle so it does not shadow the title parameter.
                String noteTitle = cursor.getString(titleColumn);
                String body = cursor.getString(bodyColumn);
                String data = cursor.getString(dataColumn);
                note = new Note(id, bid, cid, date, category, noteTitle, body, data);
            } else {
                note = null;
            }

            result = note;
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    // Reads the first column of every row as an int.
    @Override
    public int[] searchIds(SupportSQLiteQuery query) {
        // The caller builds and owns this query; only the cursor is closed here, and nothing is
        // released.
        Cursor cursor = this.db.query(query);

        int[] ids;
        try {
            // The array is sized from getCount before the loop, so i stays within bounds; an empty
            // result gives an empty array.
            ids = new int[cursor.getCount()];

            for (int i = 0; cursor.moveToNext(); ++i) {
                // For example, "SELECT id FROM notes WHERE ..." returning rows 4 and 9 yields {4,
                // 9}.
                ids[i] = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return ids;
    }
}
