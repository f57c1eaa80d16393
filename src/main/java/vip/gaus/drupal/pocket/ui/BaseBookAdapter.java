/*
 * Opens documentation pages chosen by list position and loads book records through a per-instance
 * cache. loadBook tries bookCache first and on a miss reads the book DAO on the disk I/O executor;
 * fetchBook stores what it finds, so later calls for the same id hit the cache. The loaded record
 * reaches subclasses through setBook.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.ShareUtils;
import vip.gaus.drupal.pocket.common.ItemCache;
import vip.gaus.drupal.pocket.db.entity.Book;
import vip.gaus.drupal.pocket.model.IdHolder;
import vip.gaus.drupal.pocket.util.CommonUtils;

public abstract class BaseBookAdapter extends BaseWebFragment {

    protected IdHolder book;

    protected ItemCache bookCache;

    BaseBookAdapter() {
        bookCache = new ItemCache();
    }

    BaseBookAdapter(Context context) {
        super(context);
        // bookCache is always null here, so each instance gets its own cache. The no-argument
        // constructor creates its own cache as well.
        if (bookCache == null) {
            bookCache = new ItemCache();
        }
    }

    protected void openDocumentation(String name) {

        if (CommonUtils.isBlank(name)) {
            return;
        }

        String url = null;

        // The list position picks one of three base addresses, for 65, 66 or 67, and the name is
        // appended to it; any other position leaves url null, so the blank check below returns
        // without opening anything.
        switch (getListPosition()) {
            case 65:
                url = "https://github.com/hechoendrupal/drupal-console-book/blob/master/en/" + name;
                break;
            case 66:
                url = "https://github.com/drush-ops/drush/blob/master/docs/" + name;
                break;
            case 67:
                url = "https://github.com/hechoendrupal/drupal-console-book/blob/master/en/commands/" + name;
                break;
            default:
                break;
        }

        if (CommonUtils.isBlank(url)) {
            return;
        }

        ShareUtils.openUrl(activity, url);
    }

    public void setBook(IdHolder book) {
        this.book = book;
    }

    protected void loadBook(long id) {
        // Ids of 0 or below are ignored and leave the current book as it was.
        if (id > 0) {
            IdHolder document = getBookRecord(id);

            if (document != null) {
                setBook(document);
            }
            else {
                app.getExecutor().diskIO().execute(() -> fetchBook(id));
            }
        }
    }

    private void fetchBook(long id) {
        Book document = app.getDatabase().bookDao().findById(id);
        if (document != null) {
            // This runs on the executor thread, so setBook is called off the main thread; a
            // missing row changes nothing.
            setBook(document);
            bookCache.put(id, document);
        }
    }

    protected IdHolder getBookRecord(long id) {
        return bookCache.get(id);
    }
}
