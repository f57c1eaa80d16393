package vip.gaus.drupal.pocket.db.dao;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Documentation;

/**
 * The interface Command dao.
 */
public interface CommandDao {
    /**
     * Get all documentation entries.
     *
     * @return a set of all documentation entries
     */
    android.arch.paging.DataSource.Factory<Integer, Documentation> getAllDocumentations();

    /**
     * Get page by book id.
     *
     * @param bookId bookId
     * @return the documentation entries in the book
     */
    android.arch.paging.DataSource.Factory<Integer, Documentation> getDocumentationsByBook(long bookId);

    /**
     * Returns a page source over the documentation entries whose ids are given. It takes int ids,
     * the same element type that getIds returns.
     */
    android.arch.paging.DataSource.Factory<Integer,Documentation> getDocumentationsByIds(int[] ids);

    /**
     * The result is an int[], so it can be passed directly to getPageByIds.
     */
    int[] searchIds(android.arch.persistence.db.SupportSQLiteQuery query);

    /**
     * Gets all by book id.
     *
     * @param bookId  the book id
     * @return the all by book id
     */
    List<Documentation> findByBook(long bookId);

    /**
     * Insert.
     *
     * @param command the documentation entry
     */
    void insert(Documentation command);

    /**
     * Update.
     *
     * @param command the documentation entry
     */
    void update(Documentation command);

    /**
     * Gets by id.
     *
     * @param id the id
     * @return the by id
     */
    Documentation findById(long id);
}
