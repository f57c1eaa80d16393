/*
 * Declares a single count method, implemented by AuthorDaoImpl.
 */
package vip.gaus.drupal.pocket.db.dao;

public interface AuthorDao {
    int count();
}
