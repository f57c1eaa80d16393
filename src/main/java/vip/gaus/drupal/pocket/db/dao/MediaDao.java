/*
 * Declares media storage: insert, lookups by url, feed or id, paged lists for all media, one book
 * or a title, and updates and deletes by id. getIdsByFeed returns ids in the int[] form that
 * deleteByIds takes.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.paging.DataSource;

import vip.gaus.drupal.pocket.db.entity.Media;

public interface MediaDao {
    void insert(Media media);

    Media getByUrl(String url);

    Media getMediaByFeedId(long id);

    DataSource.Factory<Integer, Media> getAllMedia();

    DataSource.Factory<Integer, Media> getMediaByBook(long bid);

    Media loadMedia();

    int[] getIdsByFeed(long id);

    DataSource.Factory<Integer, Media> getMediaByTitle(String url);

    void updatePathByUrl(String path, long url);

    void updatePlayedTime(int status, long id);

    Media loadMedia(long id);

    void deleteByIds(int[] ids);

    void deleteById(long id);
}
