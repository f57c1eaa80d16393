/*
 * Reads and writes rows of the books table as Book objects, over a Room database passed to the
 * constructor. Reads join each book to its authors row, so the author's name and url come back
 * with the book. Each result row is mapped into a Book built from ten columns in a fixed order.
 * Results come in three forms: LiveData that re-runs its query when watched tables change, a
 * paging factory that loads slices of the title-ordered list, or a direct blocking lookup. Insert,
 * delete and update statements are held as adapters, built once in the constructor and bound per
 * Book.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import vip.gaus.drupal.pocket.db.entity.Book;

public class BookDaoImpl implements BookDao {
  /**
   * Shared by every query method and adapter below. All reads go through its query call, and every
   * LiveData observer registers with its invalidation tracker.
   */
  private final android.arch.persistence.room.RoomDatabase database;
  private final EntityInsertionAdapter<Book> insertionAdapterOfBook;
  private final EntityDeletionOrUpdateAdapter<Book> deletionAdapterOfBook;
  private final EntityDeletionOrUpdateAdapter<Book> updateAdapterOfBook;
  public BookDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bookId of 0 into NULL in the id column, which for an integer
        // primary key lets SQLite choose a new key; a bookId of 42 is written as 42. OR REPLACE
        // means a row already holding that key is deleted and replaced rather than the insert
        // failing.
        return "INSERT OR REPLACE INTO `books`(`id`,`aid`,`count`,`branch`,`title`,`description`,`isbn`,`author`,`url`,`website`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Book value) {
        // Placeholder positions follow the column list in the query: bookId goes to id, timestamp
        // to aid and volume to count, then the strings edition through publisher fill branch
        // through website.
        stmt.bindLong(1, value.bookId);
        stmt.bindLong(2, value.timestamp);
        stmt.bindLong(3, value.volume);
        // Each String field is bound as SQL NULL when it is null, so the column stores NULL rather
        // than a string value.
        if (value.edition == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.edition);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        if (value.language == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.language);
        }
        if (value.author == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.author);
        }
        if (value.coverUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.coverUrl);
        }
        if (value.publisher == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.publisher);
        }
      }
    };
    this.deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by bookId alone; no other field of the Book takes part in a delete.
        return "DELETE FROM `books` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Book value) {
        stmt.bindLong(1, value.bookId);
      }
    };
    this.updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the update hits a uniqueness conflict, SQLite deletes the conflicting row
        // instead of aborting the update.
        return "UPDATE OR REPLACE `books` SET `id` = ?,`aid` = ?,`count` = ?,`branch` = ?,`title` = ?,`description` = ?,`isbn` = ?,`author` = ?,`url` = ?,`website` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Book value) {
        // Slots 1 to 10 set the columns in order and slot 11 is the WHERE id. The row is found by
        // value.bookId, and writing id back to itself leaves the key unchanged.
        stmt.bindLong(1, value.bookId);
        stmt.bindLong(2, value.timestamp);
        stmt.bindLong(3, value.volume);
        if (value.edition == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.edition);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        if (value.language == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.language);
        }
        if (value.author == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.author);
        }
        if (value.coverUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.coverUrl);
        }
        if (value.publisher == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.publisher);
        }
        stmt.bindLong(11, value.bookId);
      }
    };
  }

  @Override
  public LiveData<Book> loadBook(long bookId) {
    // The LEFT JOIN keeps a book even when no authors row has an id equal to its aid; author and
    // url then read as null. The aliases give those columns the names author and url that the
    // cursor lookups below expect.
    final String _sql = "SELECT books.id, aid, books.count, branch, books.title, books.description, isbn, authors.name as author, authors.url as url, website FROM books LEFT JOIN authors ON authors.id = aid WHERE books.id = ?";
    // The statement is acquired and bound once here and re-run on every recompute, so it is
    // released only in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    // ComputableLiveData runs compute off the main thread when the LiveData becomes active, and
    // again after each invalidate().
    return new android.arch.lifecycle.ComputableLiveData() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        return computeBook();
      }

      protected Book computeBook() {
        // The observer is created and registered on the first compute only. The tracker holds it
        // weakly, so the _observer field is what keeps it reachable for as long as this LiveData
        // object is.
        if (_observer == null) {
          // Both joined tables are watched, because a change to an author's name or url alters the
          // emitted Book just as a change to the book row does.
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("books","authors") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate() schedules compute() again, which re-queries and posts a fresh Book to
              // observers.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a column,
          // so these names must match the SELECT columns and aliases.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final int _cursorIndexOfBranch = _cursor.getColumnIndexOrThrow("branch");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
          final Book _result;
          // Only the first row is read; when no book has that id, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpAid;
            _tmpAid = _cursor.getLong(_cursorIndexOfAid);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmpBranch;
            _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpIsbn;
            _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpWebsite;
            _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
            // Constructor arguments follow the SELECT order: id, aid, count, branch, title,
            // description, isbn, author, url, website.
            _result = new Book(_tmpId,_tmpAid,_tmpCount,_tmpBranch,_tmpTitle,_tmpDescription,_tmpIsbn,_tmpAuthor,_tmpUrl,_tmpWebsite);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays held for later recomputes.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once this LiveData is finalized. Releasing it earlier
        // would break later recomputes, which reuse it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public DataSource.Factory<Integer, Book> getAllBooks() {
    // LimitOffsetDataSource fetches each page as this query with a limit and offset, so the title
    // order decides which books fall on a page. For example, a page size of 20 at offset 40 gives
    // the 41st to 60th titles.
    final String _sql = "SELECT books.id, aid, books.count, branch, books.title, books.description, isbn, authors.name as author, authors.url as url, website FROM books LEFT JOIN authors ON authors.id = aid ORDER BY title ASC";
    // This statement takes no arguments and is shared by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Book>() {
      public android.arch.persistence.room.paging.LimitOffsetDataSource<Book> createDataSource() {
        // Naming books and authors makes a write to either table invalidate this data source,
        // after which the paging library asks the factory for a new one.
        return new android.arch.persistence.room.paging.LimitOffsetDataSource<Book>(database, _statement, false, "books","authors") {
          @Override
          protected List<Book> convertRows(Cursor _cursor) {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfBranch = _cursor.getColumnIndexOrThrow("branch");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
            // The list is presized to the row count of this page's cursor. moveToNext starts
            // before the first row, so every row is visited in order.
            final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Book _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpAid;
              _tmpAid = _cursor.getLong(_cursorIndexOfAid);
              final int _tmpCount;
              _tmpCount = _cursor.getInt(_cursorIndexOfCount);
              final String _tmpBranch;
              _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpIsbn;
              _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
              final String _tmpAuthor;
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpWebsite;
              _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
              _item = new Book(_tmpId,_tmpAid,_tmpCount,_tmpBranch,_tmpTitle,_tmpDescription,_tmpIsbn,_tmpAuthor,_tmpUrl,_tmpWebsite);
              _result.add(_item);
            }
            return _result;
          }
        };
      }

      @Override
      public android.arch.paging.DataSource create() {
        // Each call hands out a fresh data source, which the paging library needs after every
        // invalidation.
        return createDataSource();
      }
    };
  }

  @Override
  public LiveData<List<Book>> loadBooks() {
    // This reads the books table alone, without the authors join, so every column looked up below,
    // author and url included, must come from books itself.
    final String _sql = "SELECT * FROM books ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new android.arch.lifecycle.ComputableLiveData() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        return computeBooks();
      }

      protected List<Book> computeBooks() {
        if (_observer == null) {
          // Only books is watched, matching the single table this query reads.
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("books") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final int _cursorIndexOfBranch = _cursor.getColumnIndexOrThrow("branch");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Book _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpAid;
            _tmpAid = _cursor.getLong(_cursorIndexOfAid);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final String _tmpBranch;
            _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpIsbn;
            _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpWebsite;
            _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
            _item = new Book(_tmpId,_tmpAid,_tmpCount,_tmpBranch,_tmpTitle,_tmpDescription,_tmpIsbn,_tmpAuthor,_tmpUrl,_tmpWebsite);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Book findById(long bookId) {
    // This is the same query as loadBook, but it runs once on the calling thread, blocking it
    // until the row is read and returned directly.
    final String _sql = "SELECT books.id, aid, books.count, branch, books.title, books.description, isbn, authors.name as author, authors.url as url, website FROM books LEFT JOIN authors ON authors.id = aid WHERE books.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAid = _cursor.getColumnIndexOrThrow("aid");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfBranch = _cursor.getColumnIndexOrThrow("branch");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfIsbn = _cursor.getColumnIndexOrThrow("isbn");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final Book _result;
      // Returns null when no book has that id.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpAid;
        _tmpAid = _cursor.getLong(_cursorIndexOfAid);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpBranch;
        _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpIsbn;
        _tmpIsbn = _cursor.getString(_cursorIndexOfIsbn);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        _result = new Book(_tmpId,_tmpAid,_tmpCount,_tmpBranch,_tmpTitle,_tmpDescription,_tmpIsbn,_tmpAuthor,_tmpUrl,_tmpWebsite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The statement serves a single query, so it goes back to the pool right after the cursor is
      // closed.
      _cursor.close();
      _statement.release();
    }
  }
}
