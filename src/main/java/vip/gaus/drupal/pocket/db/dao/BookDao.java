/*
 * Declares book reads: a paged source for all books, live single and list results, and a direct
 * lookup by id.
 */
package vip.gaus.drupal.pocket.db.dao;

import android.arch.lifecycle.LiveData;

import java.util.List;

import vip.gaus.drupal.pocket.db.entity.Book;

public interface BookDao {
    android.arch.paging.DataSource.Factory<Integer, Book> getAllBooks();

    LiveData<Book> loadBook(long bookId);

    LiveData<List<Book>> loadBooks();

    Book findById(long bookId);

    /**
     * Alias that forwards to findById with the same id.
     */
    default Book findBookById(long id) { return findById(id); }
}
