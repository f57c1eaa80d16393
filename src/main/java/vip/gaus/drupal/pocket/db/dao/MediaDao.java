package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;

import vip.gaus.drupal.pocket.db.entity.Media;

/**
 * Data access for Media rows: single lookups by url, book or id, paged lists, and deletes by one
 * or many ids.
 */
public interface MediaDao {
    void insert(Media media);

    Media getByUrl(String url);

    Media getByBookId(long id);

    DataSource.Factory<Integer, Media> getAllOrdered();

    DataSource.Factory<Integer, Media> getAllByBookId(long bid);

    Media getAll();

    int[] getIdsByBookId(long id);

    DataSource.Factory<Integer, Media> getAllByUrl(String url);

    void updatePathByUrl(String path, long url);

    void updateStatus(int status, long id);

    Media getById(long id);

    void deleteByIds(int[] ids);

    void deleteById(long id);
}
