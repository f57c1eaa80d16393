/*
 * Fills a media stack row from a PodcastItem. setItem stores the item, sets dirty bit 0x2 and
 * requests a rebind. executeBindings then reads four strings from the item, formats two of them
 * into one resource string and writes three TextViews. invalidateAll sets bit 0x4 and the
 * constructor calls it, so the first rebind fills the views even before any item is given.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.PodcastItem;

public class MediaStackItemBindingImpl extends MediaStackItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids fill slots 4 to 7; slots 0 to 3, the container and three text views, come from layout
   * tags, which the constructor then clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.stack_media, 4);
    sViewsWithIds.put(R.id.stack_picture, 5);
    sViewsWithIds.put(R.id.stack_text, 6);
    sViewsWithIds.put(R.id.stack_divider, 7);
  }

  /**
   * The constructor's invalidateAll replaces this with 0x4.
   */
  private long mDirtyFlags = -1L;

  public MediaStackItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private MediaStackItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[0]
        , (View) bindings[7]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[6]
        , (TextView) bindings[1]
        );
    this.container.setTag(null);
    this.mediaDate.setTag(null);
    this.mediaViews.setTag(null);
    this.stackTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setTitle(String Title) {
    this.mTitle = Title;
  }
  @Override
  public void setItem(PodcastItem Item) {
    // The item is stored before the bit is set, so the scheduled rebind reads it.
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PodcastItem item = mItem;
    // rebind when the item changed (0x2) or everything was invalidated (0x4)
    long itemFlags = dirtyFlags & 0x6L;
    String viewCountDuration = null;
    String authorNick;
    String podcastTitle;

    // On the else branch viewCountDuration stays null, but no view is written, because the same
    // itemFlags test guards the writes.
    if (itemFlags != 0) {
      String duration;
      // The item's URL goes to the title view and its author to mediaViews; its link and status
      // become the two format arguments for mediaDate.
      if (item != null) {
        podcastTitle = item.getPodcastUrl();
        authorNick = item.getPodcastAuthor();
        viewCountDuration = item.getPodcastLink();
        duration = item.getPodcastStatus();
      } else {
        authorNick = null;
        podcastTitle = null;
        duration = null;
      }
      // The string is formatted even when the item is null, with both arguments null.
      viewCountDuration = mediaDate.getResources().getString(R.string.view_count_with_duration, viewCountDuration, duration);
    } else {
      authorNick = null;
      podcastTitle = null;
    }
    if (itemFlags != 0) {
      TextViewBindingAdapter.setText(this.mediaDate, viewCountDuration);
      TextViewBindingAdapter.setText(this.mediaViews, authorNick);
      TextViewBindingAdapter.setText(this.stackTitle, podcastTitle);
    }
  }
}
