package vip.gaus.drupal.pocket.db.dao;

import android.arch.c.b.b_2;
import android.arch.c.b.c_2;
import android.database.Cursor;

import vip.gaus.drupal.pocket.db.entity.Author;

/**
 * Statement bindings for the authors table. Field names differ from column names: displayName goes
 * to description, avatarUrl to url, postCount to bookmark, rank to count, level to queued, and
 * score to excluded.
 */
public class AuthorDaoImpl implements AuthorDao {
    private final android.arch.c.b.f __db;
    private final c_2<Author> __insertionAdapterOfAuthor;
    private final b_2<Author> __deletionAdapterOfAuthor;
    private final b_2<Author> __updateAdapterOfAuthor;

    public AuthorDaoImpl(android.arch.c.b.f database) {
        this.__db = database;
        this.__insertionAdapterOfAuthor = new c_2<Author>(database) {
            @Override
            public String a() {
                // nullif stores NULL for id when authorId is 0. OR REPLACE replaces a row whose
                // key clashes instead of failing.
                return "INSERT OR REPLACE INTO `authors`(`id`,`name`,`description`,`url`,`bookmark`,`count`,`queued`,`excluded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.c.a.f stmt, Author value) {
                // Slot numbers follow the column order in the SQL above. Reordering either one
                // alone shifts the values into the wrong columns.
                stmt.a(1, value.authorId);
                if (value.name == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.name);
                }
                if (value.displayName == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.displayName);
                }
                if (value.avatarUrl == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.avatarUrl);
                }
                stmt.a(5, value.postCount);
                stmt.a(6, value.rank);
                stmt.a(7, value.level);
                stmt.a(8, value.score);
            }
        };
        this.__deletionAdapterOfAuthor = new b_2<Author>(database) {
            @Override
            public String a() {
                return "DELETE FROM `authors` WHERE `id` = ?";
            }

            @Override
            public void a(android.arch.c.a.f stmt, Author value) {
                stmt.a(1, value.authorId);
            }
        };
        this.__updateAdapterOfAuthor = new b_2<Author>(database) {
            @Override
            public String a() {
                return "UPDATE OR REPLACE `authors` SET `id` = ?,`name` = ?,`description` = ?,`url` = ?,`bookmark` = ?,`count` = ?,`queued` = ?,`excluded` = ? WHERE `id` = ?";
            }

            @Override
            public void a(android.arch.c.a.f stmt, Author value) {
                // Slots 1 to 8 set the new values, including id.
                stmt.a(1, value.authorId);
                if (value.name == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.name);
                }
                if (value.displayName == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.displayName);
                }
                if (value.avatarUrl == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.avatarUrl);
                }
                stmt.a(5, value.postCount);
                stmt.a(6, value.rank);
                stmt.a(7, value.level);
                stmt.a(8, value.score);
                // Slot 9 fills the WHERE clause, so the row is matched by the same authorId it is
                // set to.
                stmt.a(9, value.authorId);
            }
        };
    }

    @Override
    public int countAuthors() {
        // Stays 0 if the cursor has no first row. COUNT(id) also skips rows whose id is NULL.
        int _result = 0;
        final android.arch.c.b.i _statement = android.arch.c.b.i.a("SELECT COUNT(id) FROM authors", 0);
        final Cursor _cursor = this.__db.a(_statement);
        try {
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
        } finally {
            // The cursor and the statement are released even when reading throws.
            _cursor.close();
            _statement.b();
        }
        return _result;
    }
}
