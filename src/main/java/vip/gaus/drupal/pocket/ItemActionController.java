/*
 * Carries out the favorite, archive and delete actions the screens offer, and keeps one listener
 * informed of their results. The favorite toggles flip a 0/1 flag on the entity in memory, redraw
 * the heart button, show a toast and, when asked, write the flag on the disk executor. Archive and
 * delete show a three-second snackbar with an undo action and schedule a java.util.Timer task for
 * the same length. Undo cancels the timer; otherwise the task runs the deferred listener call,
 * database work or analytics delete. showArticleMenu opens a popup whose items route into these
 * same actions or into MainActivity.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.AudioItem;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastInfo;
import vip.gaus.drupal.pocket.model.PodcastItem;
import vip.gaus.drupal.pocket.ui.MainActivity;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.ui.ThemeUtils;

public class ItemActionController {
  /**
   * Set once under the class lock in getInstance. It is volatile so that a thread reading it
   * outside the lock sees the object only after construction has finished.
   */
  private static volatile ItemActionController instance;
  /**
   * These are the two flag values the toggles switch between. Every toggle leaves any other value
   * unchanged, and the favorite toggles then report it as unfaved.
   */
  private final int stateOff = 0;
  private final int stateOn = 1;
  /**
   * Holds at most one listener: setListener replaces it and clearListener drops it. Each use reads
   * the field at that moment and skips the call when it is null.
   */
  private ItemActionListener listener;
  private AppController appController;

  private ItemActionController(Application application) {
    // The application must be an AppController, or the first getInstance call throws
    // ClassCastException.
    appController = (AppController) application;
  }

  /**
   * Only the first call's Application is kept; later calls return the same instance whatever they
   * pass.
   */
  public static ItemActionController getInstance(Application application) {
    if (instance == null) {
      synchronized (ItemActionController.class) {
        if (instance == null) {
          instance = new ItemActionController(application);
        }
      }
    }
    return instance;
  }

  /**
   * Disabling dims the icon to 50 of 255 alpha, about a fifth of full opacity, and stops the
   * button taking clicks; true restores both.
   */
  public void setButtonState(ImageButton imageButton, boolean enabledFlag) {
    if (enabledFlag) {
      imageButton.setImageAlpha(255);
      imageButton.setEnabled(true);
    } else {
      imageButton.setImageAlpha(50);
      imageButton.setEnabled(false);
    }
  }

  /**
   * Example: for an article whose count is 1, the count is set to 0 and faved stays false. The
   * button then shows the empty heart, and the toast reads Unfaved followed by the article's
   * description and URL. The same, now changed object is returned, or null when null is passed.
   */
  public Article toggleArticleFavorite(Article currentArticle, boolean persist, View view) {
    if (currentArticle == null) {
      return null;
    }
    boolean faved = false;
    if (currentArticle.getCount() == stateOff) {
      currentArticle.setCommentCount(stateOn);
      faved = true;
    } else {
      if (currentArticle.getCount() == stateOn) {
        currentArticle.setCommentCount(stateOff);
      }
    }
    // A view that is not an ImageButton gets no icon change but is still passed to the toast.
    if (view instanceof ImageButton) {
      setFavoriteState(faved, (ImageButton) view);
    }
    String text = String.format("%s %s under %s",
        faved ? "Faved" : "Unfaved",
        currentArticle.getDescription(),
        currentArticle.getUrl());
    CommonUtils.showToast(appController, view, text, -1);
    if (persist) {
      // Any exception thrown while handing the write to the executor is caught and dropped, so the
      // in-memory change and the icon stay as they were set.
      try {
        appController.getExecutor().diskIO().execute(() -> updateArticleFavorite(currentArticle));
      } catch (Exception e) {
      }
    }
    return currentArticle;
  }

  private void updateArticleFavorite(Article currentArticle) {
    // Runs on the disk executor and reads the flag and the key from the article when it runs, not
    // when it was queued. So if the article is toggled again before this runs, the newer value is
    // what gets written.
    appController.getDatabase().articleDao().updateFavorite(currentArticle.getCount(),
        currentArticle.getPublishedTime());
  }

  public Podcast togglePodcastFavorite(Podcast podcast, boolean persist, View view) {
    if (podcast == null) {
      return null;
    }
    boolean faved = false;
    // Same toggle as for articles, but the flag lives in the podcast's index: 0 becomes 1 and
    // counts as faved, 1 becomes 0, and anything else is left alone.
    if (podcast.getIndex() == stateOff) {
      podcast.setIndex(stateOn);
      faved = true;
    } else {
      if (podcast.getIndex() == stateOn) {
        podcast.setIndex(stateOff);
      }
    }
    if (view instanceof ImageButton) {
      setFavoriteState(faved, (ImageButton) view);
    }
    String text = String.format("%s %s",
        faved ? "Faved" : "Unfaved",
        podcast.getPodcastLabel());
    CommonUtils.showToast(appController, view, text, -1);
    if (persist) {
      try {
        appController.getExecutor().diskIO().execute(() -> updatePodcastFavorite(podcast));
      } catch (Exception e) {
      }
    }
    return podcast;
  }

  private void updatePodcastFavorite(Podcast podcast) {
    appController.getDatabase().podcastDao().updateFavorite(podcast.getIndex(),
        podcast.getPodcastKey());
  }

  public void archiveWithUndo(ArticleItem currentArticle, int position, View view) {
    if (currentArticle == null) {
      return;
    }
    boolean active = false;
    // The status flips in memory right away. Undo cancels the timer and puts the status back.
    final int before = currentArticle.getStatus();
    if (currentArticle.getStatus() == stateOff) {
      currentArticle.getArticle(stateOn);
      active = true;
    } else {
      if (currentArticle.getStatus() == stateOn) {
        currentArticle.getArticle(stateOff);
      }
    }
    // Without a view, the status stays flipped in memory, but no snackbar or timer is created, so
    // neither the listener nor the database hears of the change.
    if (view == null) {
      return;
    }
    // Each call gets a new Timer with its own thread. The thread ends either when undo cancels the
    // timer or when the task cancels it after running once.
    final Timer timer = new Timer();
    final Snackbar snackbar = Snackbar.make(view,
        String.format("%s %s under %s", !active ? "Unarchived" : "Archived",
            currentArticle.getDescription(), currentArticle.getUrl()),
        3000);
    // Undo cancels the timer before its task runs, so the listener is not called and nothing is
    // written; it then restores the saved status on the item.
    snackbar.setAction(R.string.action_undo, v -> { cancelArchiveUndo(timer, v); currentArticle.getArticle(before); });
    // The duration is 3000 ms, so getDuration below also returns 3000 and the task fires three
    // seconds after the snackbar is shown.
    snackbar.setDuration(3000);
    snackbar.show();
    // The change is committed only if the undo action was not used before the snackbar ends
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // This runs on the Timer's own thread, not the main thread, so onItemArchived is called
        // from there. Cancelling here lets that thread end after this single run.
        timer.cancel();
        if (listener != null) {
          listener.onItemArchived(currentArticle, position);
        }
        try {
          appController.getExecutor().diskIO().execute(() -> commitArchive(currentArticle));
        } catch (Exception ignore) {
        }
      }

      private void commitArchive(ArticleItem currentArticle) {
        appController.getDatabase().articleDao().updateArchived(currentArticle.getStatus(),
            currentArticle.getPublishedTime());
      }
    }, snackbar.getDuration());
  }

  private static void cancelArchiveUndo(final Timer timer, View v) {
    timer.cancel();
  }

  /**
   * Nothing changes in memory before the delay. Undo only cancels the timer, so no listener call,
   * count update or analytics delete follows.
   */
  public void deleteArticleWithUndo(ArticleItem currentArticle, int position, View view) {
    if (currentArticle == null) {
      return;
    }
    if (view == null) {
      return;
    }
    final Timer timer = new Timer();
    final Snackbar snackbar = Snackbar.make(view, R.string.msg_deleting_forever_article_ok,
        3000);
    snackbar.setAction(R.string.action_undo, v -> cancelDeleteUndo(timer, v));
    snackbar.setDuration(3000);
    snackbar.show();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        if (listener != null) {
          listener.onItemDeleted(currentArticle, position);
        }
        try {
          appController.getExecutor().diskIO().execute(() -> removeArticleRecord(currentArticle));
          // The item must also be an Article. A ClassCastException here is caught along with any
          // other exception, after the count update has already been queued.
          appController.getAnalytics().delete((Article) currentArticle);
        } catch (Exception ignore) {
        }
      }

      private void removeArticleRecord(ArticleItem article) {
        // Example: a feed with 5 articles is set to 4. A count of 0 is left alone, so this step
        // never drives the stored count below zero.
        long rowId = article.getId();
        int rowCount = appController.getDatabase().feedDao().getArticleCount(rowId);
        if (rowCount > 0) {
          appController.getDatabase().feedDao().updateCount(--rowCount, rowId);
        }
      }
    }, snackbar.getDuration());
  }

  private static void cancelDeleteUndo(final Timer timer, View v) {
    timer.cancel();
  }

  /**
   * Unlike the other deletes, the timed task only calls the analytics delete for the note, with no
   * listener call and no executor work. The note must be a Note for the cast to succeed.
   */
  public void deleteNoteWithUndo(AudioItem note, View view) {
    if (note == null) {
      return;
    }
    if (view == null) {
      return;
    }
    final Timer timer = new Timer();
    final Snackbar snackbar = Snackbar.make(view, R.string.msg_deleting_forever_article_ok,
        3000);
    snackbar.setAction(R.string.action_undo, v -> cancelNoteDeleteUndo(timer, v));
    snackbar.setDuration(3000);
    snackbar.show();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        try {
          appController.getAnalytics().delete((Note) note);
        } catch (Exception ignore) {
        }
      }
    }, snackbar.getDuration());
  }

  private static void cancelNoteDeleteUndo(final Timer timer, View v) {
    timer.cancel();
  }

  /**
   * After the delay, this lowers the count for the podcast's feed by one, floored at zero as for
   * articles, and calls the analytics delete; no listener is told.
   */
  public void deletePodcastWithUndo(PodcastInfo podcast, View view) {
    if (podcast == null) {
      return;
    }
    if (view == null) {
      return;
    }
    final Timer timer = new Timer();
    final Snackbar snackbar = Snackbar.make(view, R.string.msg_deleting_forever_article_ok,
        3000);
    snackbar.setAction(R.string.action_undo, v -> cancelPodcastDeleteUndo(timer, v));
    snackbar.setDuration(3000);
    snackbar.show();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        try {
          appController.getExecutor().diskIO().execute(() -> removePodcastRecord(podcast));
          appController.getAnalytics().delete((Podcast) podcast);
        } catch (Exception ignore) {
        }
      }

      private void removePodcastRecord(PodcastInfo podcast) {
        long rowId = podcast.getFeedId();
        int rowCount = appController.getDatabase().feedDao().getPodcastCount(rowId);
        if (rowCount > 0) {
          appController.getDatabase().feedDao().updateCount(--rowCount, rowId);
        }
      }
    }, snackbar.getDuration());
  }

  private static void cancelPodcastDeleteUndo(final Timer timer, View v) {
    timer.cancel();
  }

  /**
   * After the delay, this lowers the stored count by one when it is above zero, then deletes the
   * item row by its podcast id, both on the disk executor. The row is deleted even when the count
   * was already 0.
   */
  public void delete(PodcastItem feed, View view) {
    if (feed == null) {
      return;
    }
    if (view == null) {
      return;
    }
    final Timer timer = new Timer();
    final Snackbar snackbar = Snackbar.make(view, R.string.msg_deleting_forever_article_ok,
        3000);
    snackbar.setAction(R.string.action_undo, v -> cancelFeedDeleteUndo(timer, v));
    snackbar.setDuration(3000);
    snackbar.show();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
        try {
          appController.getExecutor().diskIO().execute(() -> removeFeedRecord(feed));
        } catch (Exception ignore) {
        }
      }

      private void removeFeedRecord(PodcastItem feed) {
        long rowId = feed.getPodcastTime();
        int rowCount = appController.getDatabase().feedDao().getPodcastItemCount(rowId);
        if (rowCount > 0) {
          appController.getDatabase().feedDao().updateCount(--rowCount, rowId);
        }
        appController.getDatabase().podcastItemDao().deleteById(feed.getPodcastId());
      }
    }, snackbar.getDuration());
  }

  private static void cancelFeedDeleteUndo(final Timer timer, View v) {
    timer.cancel();
  }

  /**
   * The listener is called at once on the caller's thread, unlike the timed callbacks.
   */
  public void notifyArchived(ArticleItem currentArticle, int position) {
    if (listener != null) {
      listener.onArchiveNotified(currentArticle, position);
    }
  }

  public void notifyItemChanged(ArticleItem article) {
    if (listener != null) {
      listener.onItemChanged(article);
    }
  }

  /**
   * Opens a new popup anchored on moreButton on each call. The archive item shows the archived
   * icon and label when status is 1, and edit and copy are hidden when keyCode is KEYCODE_MENU.
   */
  public void showArticleMenu(Context context, ArticleItem currentArticle, FeedItem feed,
      int position, ImageButton moreButton,
      MainActivity activity, int bookmarkId,
      int keyCode) {
    ContextThemeWrapper cmxt = new ContextThemeWrapper(context, R.style.popupMenuStyle);
    MenuBuilder popupMenu = new MenuBuilder(cmxt);
    MenuInflater menuInflater = new MenuInflater(cmxt);
    menuInflater.inflate(R.menu.menu_item_article, popupMenu);
    MenuPopupHelper popup = new MenuPopupHelper(cmxt, popupMenu, moreButton);
    popup.setForceShowIcon(true);
    setArchiveState(popupMenu.findItem(R.id.action_archive),
        currentArticle.getStatus() == 1);
    popupMenu.findItem(R.id.action_edit).setVisible(!(keyCode == KeyEvent.KEYCODE_MENU));
    popupMenu.findItem(R.id.action_copy).setVisible(!(keyCode == KeyEvent.KEYCODE_MENU));
    MenuBuilder.Callback innerListener = new MenuBuilder.Callback() {
      @Override
      public void onMenuModeChange(MenuBuilder menu) {

      }

      @Override
      public boolean onMenuItemSelected(MenuBuilder menu, MenuItem mnuItem) {
        // With no activity, every item returns false and does nothing, and the popup is not
        // dismissed.
        if (activity != null) {
          switch (mnuItem.getItemId()) {
            case R.id.action_edit:
              activity.showEditArticleDialog(currentArticle, feed, position);
              popup.dismiss();
              break;
            case R.id.action_share:
              ShareUtils.shareArticle(context, currentArticle);
              popup.dismiss();
              break;
            case R.id.action_delete:
              // With primaryEnabled, delete is handed to the activity; otherwise secondaryEnabled
              // runs the timed delete. With both flags off, the item only closes the popup.
              if (FeatureFlags.primaryEnabled) {
                activity.onDeleteSelected();
              } else if (FeatureFlags.secondaryEnabled) {
                deleteArticleWithUndo(currentArticle, position, moreButton);
              }
              popup.dismiss();
              break;
            case R.id.action_archive:
              // Unlike delete, archive always runs the timed archive; primaryEnabled only adds a
              // call to the activity before it.
              if (FeatureFlags.primaryEnabled) {
                activity.onArchiveSelected();
              }
              archiveWithUndo(currentArticle, position, moreButton);
              popup.dismiss();
              break;
            case R.id.action_copy:
              ShareUtils.copyArticle(context, currentArticle, moreButton, true);
              popup.dismiss();
              break;
          }
          return true;
        }
        return false;
      }
    };
    popupMenu.setCallback(innerListener);
    if (!popup.isShowing()) {
      popup.show();
    }
  }

  /**
   * The filled heart is paired with the unfavorite label and the empty heart with the favorite
   * label, so the stored label is the opposite action of the state shown.
   */
  public void setFavoriteState(boolean favorite, ImageButton favoriteButton) {
    if (favoriteButton != null) {
      int drawableRes = favorite ? R.drawable.ic_heart : R.drawable.ic_heart_empty;
      int stringRes = favorite ? R.string.action_unfavorite : R.string.action_favorite;
      applyButtonIcon(favoriteButton, drawableRes, stringRes);
    }
  }

  public void resetFavorite(ImageButton favoriteButton) {
    if (favoriteButton != null) {
      applyButtonIcon(favoriteButton, R.drawable.ic_heart_empty, R.string.action_favorite);
    }
  }

  public void setArchiveState(MenuItem archiveItem, boolean enabled) {
    if (archiveItem != null) {
      int drawableRes = enabled ? R.drawable.ic_archive : R.drawable.ic_archive_empty;
      int stringRes = enabled ? R.string.action_unarchive : R.string.action_archive;
      applyMenuItem(archiveItem, drawableRes, stringRes);
    }
  }

  public void setFollowState(ImageButton followButton, boolean active) {
    if (followButton != null) {
      int drawableRes = active ? R.drawable.ic_check : R.drawable.ic_plus_sign;
      int stringRes = active ? R.string.action_unfollow : R.string.action_follow;
      applyButtonIcon(followButton, drawableRes, stringRes);
    }
  }

  /**
   * The label id is not shown on screen: it is stored as a keyed tag under the button's own view
   * id, where getTag(getId()) can read it back.
   */
  private void applyButtonIcon(ImageButton followButton, int drawableRes, int stringRes) {
    ThemeUtils.setImageButtonDrawable(appController, followButton, drawableRes);
    followButton.setTag(followButton.getId(), stringRes);
  }

  private void applyMenuItem(MenuItem archiveItem, int drawableRes, int stringRes) {
    archiveItem.setTitle(stringRes);
    archiveItem.setIcon(drawableRes);
  }

  // The names other classes ask for these actions by.
  public void archiveArticle(Article article, int position, ImageButton view) { archiveWithUndo(article, position, view); }
  public void removeFromStack(ArticleItem article, int position, View view) { archiveWithUndo(article, position, view); }
  public void deleteArticle(Article article, int position, ImageButton view) { deleteArticleWithUndo(article, position, view); }
  public void deleteNote(Note note, View view) { deleteNoteWithUndo(note, view); }
  /**
   * Both names start the same timed podcast delete; neither opens a dialog nor changes a favorite
   * flag.
   */
  public void showDeleteDialog(PodcastInfo podcast, View view) { deletePodcastWithUndo(podcast, view); }
  public void removeFavorite(PodcastInfo podcast, View view) { deletePodcastWithUndo(podcast, view); }
  public Article setFavorite(Article article, boolean persist, View view) { return toggleArticleFavorite(article, persist, view); }
  public Podcast toggleFavorite(Podcast podcast, boolean persist, View view) { return togglePodcastFavorite(podcast, persist, view); }
  public void setFavoriteIcon(boolean favorite, ImageButton button) { setFavoriteState(favorite, button); }
  public void insertArticle(ArticleItem article) { notifyItemChanged(article); }
  public void updateArticle(ArticleItem article, int position) { notifyItemChanged(article); }

  public void clearListener() {
    if (listener != null) {
      listener = null;
    }
  }

  /** A closing screen lets go of the listener it set. */
  public void save() {
    clearListener();
  }

  /**
   * Timers already running call whichever listener is set when they fire, so a replaced or cleared
   * listener is not called by them.
   */
  public void setListener(ItemActionListener listener) {
    this.listener = listener;
  }

  /**
   * onItemDeleted and onItemArchived arrive from a Timer thread after the snackbar delay.
   * onItemChanged and onArchiveNotified arrive at once, on the thread that called the notify
   * method.
   */
  public interface ItemActionListener {
    void onItemDeleted(ArticleItem currentArticle, int position);

    void onItemChanged(ArticleItem article);

    void onItemArchived(ArticleItem currentArticle, int position);

    void onArchiveNotified(ArticleItem currentArticle, int position);
  }
}
