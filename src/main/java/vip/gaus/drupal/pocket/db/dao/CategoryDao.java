package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;
import android.arch.lifecycle.LiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Category;

public interface CategoryDao {
  void insertCategory(Category category);

  /**
   * Paged categories that have unarchived articles, with a per-category count, sorted by name.
   */
  DataSource.Factory<Integer, Category> getCategoryFactory();

  LiveData<List<Category>> getAllCategoriesLiveData();

  DataSource.Factory<Integer, Category> getCategoryFactoryByExcluded(int excluded);

  /**
   * Returns null when no category has that name.
   */
  Category getCategoryByName(String name);

  int getCategoryCount();
}
