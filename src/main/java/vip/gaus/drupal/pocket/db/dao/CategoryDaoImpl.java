package vip.gaus.drupal.pocket.db.dao;

import android.arch.b.d.a_2;
import android.arch.c.b.b_2;
import android.arch.c.b.c_2;
import android.arch.c.b.i;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import vip.gaus.drupal.pocket.db.entity.Category;

/**
 * Maps Category values to the categories table. On write, getItemCount goes to bookmark,
 * getSortOrder to count and getLevel to excluded. On read, those three columns fill the third,
 * fourth and fifth constructor arguments in that order.
 */
public class CategoryDaoImpl implements CategoryDao {
  private final android.arch.c.b.f database;
  private final c_2<Category> insertionAdapterOfCategory;
  private final b_2<Category> deletionAdapterOfCategory;
  private final b_2<Category> updateAdapterOfCategory;
  public CategoryDaoImpl(android.arch.c.b.f __db) {
    this.database = __db;
    this.insertionAdapterOfCategory = new c_2<Category>(__db) {
      @Override
      public String a() {
        // nullif stores an id of 0 as NULL. OR REPLACE deletes any row that clashes on a unique
        // key and writes this one in its place.
        return "INSERT OR REPLACE INTO `categories`(`id`,`name`,`bookmark`,`count`,`excluded`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void a(android.arch.c.a.f stmt, Category value) {
        // Slots follow the column list above; name is the only field that can take the null
        // branch.
        stmt.a(1, value.getCategoryId());
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
        stmt.a(3, value.getItemCount());
        stmt.a(4, value.getSortOrder());
        stmt.a(5, value.getLevel());
      }
    };
    this.deletionAdapterOfCategory = new b_2<Category>(__db) {
      @Override
      public String a() {
        return "DELETE FROM `categories` WHERE `id` = ?";
      }

      @Override
      public void a(android.arch.c.a.f stmt, Category value) {
        stmt.a(1, value.getCategoryId());
      }
    };
    this.updateAdapterOfCategory = new b_2<Category>(__db) {
      @Override
      public String a() {
        // Unlike the book update, OR ABORT makes a unique-key clash fail the statement instead of
        // deleting the other row. Slot 6 is the WHERE id.
        return "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`bookmark` = ?,`count` = ?,`excluded` = ? WHERE `id` = ?";
      }

      @Override
      public void a(android.arch.c.a.f stmt, Category value) {
        stmt.a(1, value.getCategoryId());
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
        stmt.a(3, value.getItemCount());
        stmt.a(4, value.getSortOrder());
        stmt.a(5, value.getLevel());
        stmt.a(6, value.getCategoryId());
      }
    };
  }

  @Override
  public void insertCategory(Category category) {
    // g() in the finally runs whether or not the insert throws. h() is reached only when the
    // insert returns normally.
    database.f();
    try {
      insertionAdapterOfCategory.a(category);
      database.h();
    } finally {
      database.g();
    }
  }

  @Override
  public LiveData<List<Category>> getAllCategoriesLiveData() {
    // Reads the stored count column and lists every category, including those with no articles.
    // Only categories is watched.
    final String _sql = "SELECT * FROM categories ORDER BY name ASC";
    final i _statement = i.a(_sql, 0);
    return new android.arch.lifecycle.b() {
      private android.arch.c.b.d.b _observer;

      @Override
      protected Object c() {
        return computeCategories();
      }

      protected List<Category> computeCategories() {
        if (_observer == null) {
          _observer = new android.arch.c.b.d.b("categories") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          database.i().b(_observer);
        }
        final Cursor _cursor = database.a(_statement);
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
        _statement.b();
      }
    }.a();
  }

  @Override
  public a_2<Integer, Category> getCategoryFactory() {
    // WHERE articles.archive = 0 is applied after the LEFT JOIN, so a category with no unarchived
    // article yields no row and is not listed. count here is the number of unarchived articles per
    // category, not the stored count column.
    final String _sql = "SELECT categories.id, categories.name, bookmark, COUNT(articles.cid) AS count, categories.excluded FROM categories LEFT JOIN articles ON categories.id = articles.cid WHERE articles.archive = 0 GROUP BY articles.cid ORDER BY name ASC";
    final i _statement = i.a(_sql, 0);
    return new a_2<Integer, Category>() {
      public android.arch.c.b.b.a_2<Category> createDataSource() {
        // The table list matches the two tables the query reads.
        return new android.arch.c.b.b.a_2<Category>(database, _statement, false, "categories","articles") {
          @Override
          protected List<Category> a(Cursor _cursor) {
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
      public android.arch.b.d a() {
        return createDataSource();
      }
    };
  }

  @Override
  public a_2<Integer, Category> getCategoryFactoryByExcluded(int excluded) {
    // Same query, filtered by excluded. The value is bound once here, so every data source this
    // factory creates uses it.
    final String _sql = "SELECT categories.id, categories.name, bookmark, COUNT(articles.cid) AS count, categories.excluded FROM categories LEFT JOIN articles ON categories.id = articles.cid WHERE articles.archive = 0 AND excluded = ? GROUP BY cid ORDER BY name ASC";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, excluded);
    return new a_2<Integer, Category>() {
      public android.arch.c.b.b.a_2<Category> createDataSource() {
        return new android.arch.c.b.b.a_2<Category>(database, _statement, false, "categories","articles") {
          @Override
          protected List<Category> a(Cursor _cursor) {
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
      public android.arch.b.d a() {
        return createDataSource();
      }
    };
  }

  @Override
  public Category getCategoryByName(String name) {
    final String _sql = "SELECT * FROM categories WHERE name = ?";
    final i _statement = i.a(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, name);
    }
    final Cursor _cursor = database.a(_statement);
    try {
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfItemCount = _cursor.getColumnIndexOrThrow("bookmark");
      final int _cursorIndexOfArticleCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("excluded");
      final Category _result;
      // Only the first matching row is read; no match returns null.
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
      _statement.b();
    }
  }

  @Override
  public int getCategoryCount() {
    // COUNT always returns exactly one row, 0 for an empty table, so the else branch is only a
    // fallback. COUNT(id) skips rows whose id is NULL.
    final String _sql = "SELECT COUNT(id) FROM categories";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = database.a(_statement);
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
      _statement.b();
    }
  }
}
