package vip.gaus.drupal.pocket.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Feed;

/**
 * Data access for Feed rows. The return type sets the access style: DataSource.Factory for paged
 * lists, LiveData for observed values, plain values or void for direct calls.
 */
public interface FeedDao {

    void insert(Feed feed);

    DataSource.Factory<Integer, Feed> getAllPaged();

    DataSource.Factory<Integer, Feed> getAll();

    DataSource.Factory<Integer, Feed> getAllOrdered();

    int count();

    List<Feed> getPage(int page, int size);

    DataSource.Factory<Integer, Feed> getAllByType(int type);

    DataSource.Factory<Integer, Feed> getAllByTypeOrdered(int type);

    DataSource.Factory<Integer, Feed> getAllByTypeAndBookId(int type, long bid);

    DataSource.Factory<Integer, Feed> getAllByIds(int[] ids);

    int[] getIds(SupportSQLiteQuery query);

    DataSource.Factory<Integer, Feed> getPagedByType(int type);

    DataSource.Factory<Integer, Feed> getPagedByBookId(long bid);

    /**
     * Ids are taken as int here and in getAllByIds, but as long in getLiveById, updateStatus and
     * the book-id methods.
     */
    Feed getById(int id);

    Feed getFirstByBookId(long bid);

    LiveData<Feed> getLiveById(long id);

    LiveData<List<Feed>> getLiveByBookId(long bid);

    LiveData<List<Feed>> getLiveByType(int type);

    LiveData<List<Feed>> getLiveByIds(int[] ids);

    void updateStatus(int status, long id);

    Feed getByBookId(long bid);

    void setFlagByBookId(int flag, long bid);

    void updateFlagByBookId(int flag, long bid);

    int countByBookId(long bid);

    int countUnreadByBookId(long bid);

    int countBookmarkedByBookId(long bid);

    Feed getByUrl(String url);

    DataSource.Factory<Integer, Feed> getAllByIdsAndTypes(int[] ids, int[] types);

    DataSource.Factory<Integer, Feed> getAllByIdsTypesFiltered(int[] ids, int[] types, int filter);

    Feed getByTitle(String title);

    void update(Feed feed);
}
