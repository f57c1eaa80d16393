/*
 * Declares the category operations callers use: inserting one, paged and LiveData lists, a lookup
 * by exact name and a count of rows.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;
import android.arch.lifecycle.LiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Category;

public interface CategoryDao {
  void insert(Category category);

  DataSource.Factory<Integer, Category> getAllCategories();

  LiveData<List<Category>> loadAll();

  DataSource.Factory<Integer, Category> getCategoriesByParent(int excluded);

  Category findByName(String name);

  int count();
}
