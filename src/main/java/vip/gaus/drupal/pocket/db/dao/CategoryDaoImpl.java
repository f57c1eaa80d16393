/*
 * Stores and queries rows of the categories table as Category objects, on a Room database passed
 * to the constructor. Writes go through an insertion adapter inside a transaction. Reads map each
 * row's id, name, bookmark, count and excluded columns, in that order, into the Category
 * constructor. The paged lists compute count per category as the number of joined articles with
 * archive 0, while loadAll and findByName read the stored columns unchanged. LiveData and paged
 * results watch their tables and re-query after writes to them.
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

import vip.gaus.drupal.pocket.db.entity.Category;

public class CategoryDaoImpl implements CategoryDao {
  private final android.arch.persistence.room.RoomDatabase database;
  private final EntityInsertionAdapter<Category> insertionAdapterOfCategory;
  private final EntityDeletionOrUpdateAdapter<Category> deletionAdapterOfCategory;
  private final EntityDeletionOrUpdateAdapter<Category> updateAdapterOfCategory;
  public CategoryDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a category id of 0 as NULL, so an integer primary key gets a new
        // value from SQLite. OR REPLACE overwrites any row that already holds the same key.
        return "INSERT OR REPLACE INTO `categories`(`id`,`name`,`bookmark`,`count`,`excluded`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Category value) {
        // getItemCount fills bookmark, getSortOrder fills count and getLevel fills excluded. The
        // reads below pass these columns back in the same constructor positions.
        stmt.bindLong(1, value.getCategoryId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getItemCount());
        stmt.bindLong(4, value.getSortOrder());
        stmt.bindLong(5, value.getLevel());
      }
    };
    this.deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `categories` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getCategoryId());
      }
    };
    this.updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint conflict stops this statement and undoes its changes, unlike the
        // REPLACE used for inserts.
        return "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`bookmark` = ?,`count` = ?,`excluded` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getCategoryId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getItemCount());
        stmt.bindLong(4, value.getSortOrder());
        stmt.bindLong(5, value.getLevel());
        // Slot 6 is the WHERE id, so the row is located by getCategoryId and its id is rewritten
        // to the same value.
        stmt.bindLong(6, value.getCategoryId());
      }
    };
  }

  @Override
  public void insert(Category category) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back; otherwise endTransaction commits it.
    database.beginTransaction();
    try {
      insertionAdapterOfCategory.insert(category);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<Category>> loadAll() {
    final String _sql = "SELECT * FROM categories ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new android.arch.lifecycle.ComputableLiveData() {
      private android.arch.persistence.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        return computeCategories();
      }

      protected List<Category> computeCategories() {
        if (_observer == null) {
          // Only categories is watched, so changes to articles do not refresh this list. Its count
          // is the stored column, not a tally of articles.
          _observer = new android.arch.persistence.room.InvalidationTracker.Observer("categories") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds this observer weakly; the _observer field keeps it reachable for the
          // life of this LiveData.
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("bookmark");
          final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("count");
          final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("excluded");
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Category _item;
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpItemCount;
            _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
            final int _tmpArticleCount;
            _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            _item = new Category(_tmpCategoryId,_tmpName,_tmpItemCount,_tmpArticleCount,_tmpLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement that every recompute reused.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public DataSource.Factory<Integer, Category> getAllCategories() {
    // COUNT(articles.cid) counts the joined articles in each group. For example, a category with
    // three articles, one of them archived, gets count 2. Because the WHERE clause tests
    // articles.archive, a category with no articles has a NULL archive and drops out of the
    // result.
    final String _sql = "SELECT categories.id, categories.name, bookmark, COUNT(articles.cid) AS count, categories.excluded FROM categories LEFT JOIN articles ON categories.id = articles.cid WHERE articles.archive = 0 GROUP BY articles.cid ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Category>() {
      public android.arch.persistence.room.paging.LimitOffsetDataSource<Category> createDataSource() {
        // Writes to categories or articles invalidate this data source, since both tables feed the
        // rows and their counts.
        return new android.arch.persistence.room.paging.LimitOffsetDataSource<Category>(database, _statement, false, "categories","articles") {
          @Override
          protected List<Category> convertRows(Cursor _cursor) {
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("bookmark");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("excluded");
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Category _item;
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final int _tmpItemCount;
              _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
              final int _tmpArticleCount;
              _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
              final int _tmpLevel;
              _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
              _item = new Category(_tmpCategoryId,_tmpName,_tmpItemCount,_tmpArticleCount,_tmpLevel);
              _result.add(_item);
            }
            return _result;
          }
        };
      }

      @Override
      public android.arch.paging.DataSource create() {
        return createDataSource();
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Category> getCategoriesByParent(int excluded) {
    // This is the getAllCategories query with one extra filter: the excluded column must equal the
    // argument.
    final String _sql = "SELECT categories.id, categories.name, bookmark, COUNT(articles.cid) AS count, categories.excluded FROM categories LEFT JOIN articles ON categories.id = articles.cid WHERE articles.archive = 0 AND excluded = ? GROUP BY cid ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The value is bound once here, and every data source this factory makes reuses it, so a
    // different filter needs a new factory.
    _statement.bindLong(_argIndex, excluded);
    return new DataSource.Factory<Integer, Category>() {
      public android.arch.persistence.room.paging.LimitOffsetDataSource<Category> createDataSource() {
        return new android.arch.persistence.room.paging.LimitOffsetDataSource<Category>(database, _statement, false, "categories","articles") {
          @Override
          protected List<Category> convertRows(Cursor _cursor) {
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("bookmark");
            final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("excluded");
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Category _item;
              final long _tmpCategoryId;
              _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final int _tmpItemCount;
              _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
              final int _tmpArticleCount;
              _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
              final int _tmpLevel;
              _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
              _item = new Category(_tmpCategoryId,_tmpName,_tmpItemCount,_tmpArticleCount,_tmpLevel);
              _result.add(_item);
            }
            return _result;
          }
        };
      }

      @Override
      public android.arch.paging.DataSource create() {
        return createDataSource();
      }
    };
  }

  @Override
  public Category findByName(String name) {
    // An exact match on name. If several rows share the name, only the first one the cursor
    // returns is used.
    final String _sql = "SELECT * FROM categories WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name = NULL is never true in SQL, so no row matches and the
    // result is null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("bookmark");
      final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("excluded");
      final Category _result;
      if(_cursor.moveToFirst()) {
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final int _tmpArticleCount;
        _tmpArticleCount = _cursor.getInt(_cursorIndexOfArticleCount);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result = new Category(_tmpCategoryId,_tmpCategoryName,_tmpItemCount,_tmpArticleCount,_tmpLevel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement serves a single query, so it is released here along with the cursor.
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(id) skips rows whose id is NULL. The aggregate returns one row even for an empty
    // table, giving 0; the else branch covers a cursor with no rows at all.
    final String _sql = "SELECT COUNT(id) FROM categories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
