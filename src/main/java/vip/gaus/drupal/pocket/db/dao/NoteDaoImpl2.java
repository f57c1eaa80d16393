package vip.gaus.drupal.pocket.db.dao;

import android.arch.c.a.e;
import android.arch.c.b.b_2;
import android.arch.c.b.c_2;
import android.arch.c.b.f;
import android.arch.c.b.i;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Note;

/**
 * Reads and writes the notes table. Every read left-joins books and categories, so notes with no
 * matching book or category still come back. The raw ArrayList in the row mappers is why unchecked
 * warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public class NoteDaoImpl2 implements NoteDao2{
    private final f db;

    private final c_2<Note> insertionAdapter;

    private final b_2<Note> deletionAdapter;

    private final b_2<Note> updateAdapter;

    /**
     * The three statement adapters are built once here and reused by every write on this instance.
     */
    public NoteDaoImpl2(f database){
        this.db = database;
        this.insertionAdapter = new c_2<Note>(database) {
            @Override
            public String a() {
                // nullif turns an entityId of 0 into NULL, so a note with no id yet gets a NULL id
                // rather than 0. OR REPLACE means a row with a clashing key is replaced instead of
                // raising an error.
                return "INSERT OR REPLACE INTO `notes`(`id`,`bid`,`date`,`category`,`title`,`body`,`data`,`cid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
            @Override
            public void a(android.arch.c.a.f statement, Note note) {
                // Binding is by position and must follow the column list: entityId→id,
                // timestamp→bid, rawDate→date, title→category, summary→title, link→body,
                // author→data, sortOrder→cid.
                statement.a(1, note.entityId);
                statement.a(2, note.timestamp);
                // Null strings are bound as SQL NULL explicitly. entityId, timestamp and sortOrder
                // are bound with no null check.
                if (note.rawDate == null) {statement.a(3);
                } else {statement.a(3, note.rawDate);}
                if (note.title == null) {statement.a(4);
                } else {statement.a(4, note.title);}
                if (note.summary == null) {statement.a(5);
                } else {statement.a(5, note.summary);}
                if (note.link == null) {statement.a(6);
                } else {statement.a(6, note.link);}
                if (note.author == null) {statement.a(7);
                } else {statement.a(7, note.author);}
                statement.a(8, note.sortOrder);
            }
        };
        this.deletionAdapter = new b_2<Note>(database) {
            @Override
            public String a() {
                // Only entityId is bound, so every other field of the passed note is ignored.
                return "DELETE FROM `notes` WHERE `id` = ?";
            }
            @Override
            public void a(android.arch.c.a.f statement, Note note) {
                statement.a(1, note.entityId);
            }
        };
        this.updateAdapter = new b_2<Note>(database) {
            @Override
            public String a() {
                // Nine placeholders: the first eight set the same columns as the insert, and the
                // ninth picks the row. OR REPLACE removes any other row that a new value would
                // clash with.
                return "UPDATE OR REPLACE `notes` SET `id` = ?,`bid` = ?,`date` = ?,`category` = ?,`title` = ?,`body` = ?,`data` = ?,`cid` = ? WHERE `id` = ?";
            }
            @Override
            public void a(android.arch.c.a.f statement, Note note) {
                // Same column mapping as the insert, so keep both in step when a column changes.
                statement.a(1, note.entityId);
                statement.a(2, note.timestamp);
                if (note.rawDate == null) {statement.a(3);
                } else {statement.a(3, note.rawDate);}
                if (note.title == null) {statement.a(4);
                } else {statement.a(4, note.title);}
                if (note.summary == null) {statement.a(5);
                } else {statement.a(5, note.summary);}
                if (note.link == null) {statement.a(6);
                } else {statement.a(6, note.link);}
                if (note.author == null) {statement.a(7);
                } else {statement.a(7, note.author);}
                statement.a(8, note.sortOrder);
                // The ninth value repeats entityId for the WHERE clause. id is rewritten to
                // itself, so the note must already carry its stored id.
                statement.a(9, note.entityId);
            }
        };
    }

    @Override
    public void insertNote(Note note) {
        // h runs only if the adapter call returns without throwing, while g runs on every path,
        // including after an exception. The other two writes have the same shape.
        this.db.f();

        try {
            this.insertionAdapter.a(note);
            this.db.h();
        } finally {
            this.db.g();
        }

    }

    @Override
    public void deleteNote(Note note) {
        this.db.f();

        try {
            this.deletionAdapter.a(note);
            this.db.h();
        } finally {
            this.db.g();
        }

    }

    @Override
    public void updateNote(Note note) {
        this.db.f();

        try {
            this.updateAdapter.a(note);
            this.db.h();
        } finally {
            this.db.g();
        }

    }

    @Override
    public android.arch.b.d.a_2<Integer, Note> getAllNotes() {
        // Takes no arguments and lists the newest date first. categories.name is aliased to
        // category, the name the mapper looks up.
        final i query = i.a("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid ORDER BY date DESC", 0);
        return new android.arch.b.d.a_2<Integer, Note>() {
            @Override
            public android.arch.b.d a() {
                return createDataSource();
            }

            public android.arch.c.b.b.a_2<Note> createDataSource() {
                // The table array names every table the query reads: notes, books and categories.
                return new android.arch.c.b.b.a_2<Note>(db, query, false, new String[]{"notes", "books", "categories"}) {
                    @Override
                    protected List<Note> a(Cursor cursor) {
                        // Columns are found by name, so SELECT order can change freely. A renamed
                        // or missing alias makes getColumnIndexOrThrow throw
                        // IllegalArgumentException.
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        int bidColumn = cursor.getColumnIndexOrThrow("bid");
                        int cidColumn = cursor.getColumnIndexOrThrow("cid");
                        int dateColumn = cursor.getColumnIndexOrThrow("date");
                        int categoryColumn = cursor.getColumnIndexOrThrow("category");
                        int titleColumn = cursor.getColumnIndexOrThrow("title");
                        int bodyColumn = cursor.getColumnIndexOrThrow("body");
                        int dataColumn = cursor.getColumnIndexOrThrow("data");
                        // Sized from the cursor's row count so the list does not have to grow.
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

                            // Constructor order is id, bid, cid, date, category, title, body,
                            // data.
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
    public android.arch.b.d.a_2<Integer, Note> getNotesByBook(final long bookId) {
        final i query = i.a("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE bid = ? ORDER BY bid DESC", 1);
        // bookId is bound once, here, when the factory is created.
        query.a(1, bookId);
        return new android.arch.b.d.a_2<Integer, Note>() {
            @Override
            public android.arch.b.d a() {
                return createDataSource();
            }

            public android.arch.c.b.b.a_2<Note> createDataSource() {
                return new android.arch.c.b.b.a_2<Note>(db, query, false, new String[]{"notes", "books", "categories"}) {
                    @Override
                    protected List<Note> a(Cursor cursor) {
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
    public android.arch.b.d.a_2<Integer, Note> getNotesByIds(int[] bids){
        StringBuilder builder = android.arch.c.b.c.a_2.a();
        // Values in bids are matched against notes.id, not notes.bid.
        builder.append("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE notes.id IN (");
        final int count = bids.length;
        // one placeholder per id
        android.arch.c.b.c.a_2.a(builder, count);
        StringBuilder sql = builder.append(")");
        // The argument count equals bids.length. Binding below starts at index 1 and follows array
        // order, e.g. {7, 3} binds 7 to 1 and 3 to 2.
        final i query = i.a(sql.toString(), count + 0);
        int argIndex = 1;

        for (int bid : bids) {
            query.a(argIndex, bid);
            ++argIndex;
        }
        return new android.arch.b.d.a_2<Integer, Note>() {
            @Override
            public android.arch.b.d a() {
                return createDataSource();
            }

            public android.arch.c.b.b.a_2<Note> createDataSource() {
                return new android.arch.c.b.b.a_2<Note>(db, query, false, new String[]{"notes", "books", "categories"}) {
                    @Override
                    protected List<Note> a(Cursor cursor) {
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
    public Note getNoteById(long noteId) {
        // LIMIT 1 stops after the first match.
        final i query = i.a("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE notes.id = ? LIMIT 1", 1);
        query.a(1, noteId);
        Cursor cursor = this.db.a(query);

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
            // When no row matches, the method returns null rather than throwing.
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
            // Runs on every path, including when a column lookup throws.
            cursor.close();
            query.b();
        }
        return result;
    }

    @Override
    public Note getNoteByTitle(String title) {
        final i query = i.a("SELECT notes.id, notes.bid, notes.cid, notes.date, categories.name AS category, notes.title, notes.body, notes.data FROM notes LEFT JOIN books ON books.id = bid LEFT JOIN categories ON categories.id = notes.cid WHERE notes.title = ? LIMIT 1", 1);
        // A null title is bound as SQL NULL. Because NULL = NULL is never true in SQL, a null
        // title always returns null.
        if (title == null) {
            query.a(1);
        } else {
            query.a(1, title);
        }
        Cursor cursor = this.db.a(query);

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
            // The query has no ORDER BY, so when several notes share a title, which one comes back
            // is not fixed.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idColumn);
                long bid = cursor.getLong(bidColumn);
                long cid = cursor.getLong(cidColumn);
                String date = cursor.getString(dateColumn);
                String category = cursor.getString(categoryColumn);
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
            query.b();
        }
        return result;
    }

    // Reads the first column of every row as an int.
    @Override
    public int[] getIdsByQuery(e query) {
        Cursor cursor = this.db.a(query);

        int[] ids;
        try {
            // The array length comes from getCount before any row is read. An empty result gives
            // an empty array.
            ids = new int[cursor.getCount()];

            for (int i = 0; cursor.moveToNext(); ++i) {
                ids[i] = cursor.getInt(0);
            }
        } finally {
            // The cursor is closed even if reading fails.
            cursor.close();
        }
        return ids;
    }
}
