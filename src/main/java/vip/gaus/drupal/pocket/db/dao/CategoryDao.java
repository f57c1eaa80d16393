package vip.gaus.drupal.pocket.db.dao;

import android.arch.b.d.a_2;
import android.arch.lifecycle.LiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Category;

public interface CategoryDao {
  void insertCategory(Category category);

  /**
   * Paged categories that have unarchived articles, with a per-category count, sorted by name.
   */
  a_2<Integer, Category> getCategoryFactory();

  LiveData<List<Category>> getAllCategoriesLiveData();

  a_2<Integer, Category> getCategoryFactoryByExcluded(int excluded);

  /**
   * Returns null when no category has that name.
   */
  Category getCategoryByName(String name);

  int getCategoryCount();
}
