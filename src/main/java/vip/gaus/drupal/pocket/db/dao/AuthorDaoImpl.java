/*
 * Implements AuthorDao against the authors table of the RoomDatabase it is given. The constructor
 * prepares insert, delete and update adapters that bind Author fields to table columns. count runs
 * a one-shot query and frees its cursor and pooled statement whether or not reading succeeds.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.database.Cursor;

import vip.gaus.drupal.pocket.db.entity.Author;

public class AuthorDaoImpl implements AuthorDao {
    private final android.arch.persistence.room.RoomDatabase __db;
    private final EntityInsertionAdapter<Author> __insertionAdapterOfAuthor;
    private final EntityDeletionOrUpdateAdapter<Author> __deletionAdapterOfAuthor;
    private final EntityDeletionOrUpdateAdapter<Author> __updateAdapterOfAuthor;

    public AuthorDaoImpl(android.arch.persistence.room.RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAuthor = new EntityInsertionAdapter<Author>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL instead of an authorId of 0, leaving the key to the
                // table; OR REPLACE overwrites a row that already has the same id.
                return "INSERT OR REPLACE INTO `authors`(`id`,`name`,`description`,`url`,`bookmark`,`count`,`queued`,`excluded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Author value) {
                // Placeholders are 1-based and follow the column list: displayName fills
                // description, avatarUrl fills url, and postCount, rank, level and score fill
                // bookmark, count, queued and excluded.
                stmt.bindLong(1, value.authorId);
                // Strings are null-checked because bindString rejects null; bindNull stores SQL
                // NULL instead.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.displayName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.displayName);
                }
                if (value.avatarUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.avatarUrl);
                }
                stmt.bindLong(5, value.postCount);
                stmt.bindLong(6, value.rank);
                stmt.bindLong(7, value.level);
                stmt.bindLong(8, value.score);
            }
        };
        this.__deletionAdapterOfAuthor = new EntityDeletionOrUpdateAdapter<Author>(database) {
            @Override
            public String createQuery() {
                // Deletes match on id alone, so only authorId is bound.
                return "DELETE FROM `authors` WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Author value) {
                stmt.bindLong(1, value.authorId);
            }
        };
        this.__updateAdapterOfAuthor = new EntityDeletionOrUpdateAdapter<Author>(database) {
            @Override
            public String createQuery() {
                // id appears twice: as the new value in SET and again in WHERE to pick the row.
                return "UPDATE OR REPLACE `authors` SET `id` = ?,`name` = ?,`description` = ?,`url` = ?,`bookmark` = ?,`count` = ?,`queued` = ?,`excluded` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Author value) {
                stmt.bindLong(1, value.authorId);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.displayName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.displayName);
                }
                if (value.avatarUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.avatarUrl);
                }
                stmt.bindLong(5, value.postCount);
                stmt.bindLong(6, value.rank);
                stmt.bindLong(7, value.level);
                stmt.bindLong(8, value.score);
                // Position 9 is the WHERE id; both it and position 1 come from authorId, so an
                // update never changes the key.
                stmt.bindLong(9, value.authorId);
            }
        };
    }

    @Override
    public int count() {
        int _result = 0;
        // acquire takes the SQL and its number of bound arguments, here 0; the statement comes
        // from a pool and must be released.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM authors", 0);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // COUNT always yields one row; if the cursor were empty, moveToFirst would be false
            // and 0 would be returned.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
        } finally {
            // Runs even if reading throws, closing the cursor and returning the statement to the
            // pool.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }
}
