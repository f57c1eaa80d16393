/*
 * Turns an inflated layout's root view into its binding object. A static table maps each R.layout
 * id to a dense key from 1 to 33. getDataBinder switches on that key and checks the root view's
 * tag before building the binding. getLayoutId runs the other way, from a root tag back to the
 * R.layout id, through a parallel array of layout names. The table, the switch cases and the name
 * array must stay in step: a layout's key, its case number and its index in layoutNames are the
 * same number, and collectDependencies reports the base adapters mapper as the one dependency.
 */
package vip.gaus.drupal.pocket;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.binding.ArticleBinding;
import vip.gaus.drupal.pocket.binding.ArticleFabBinding;
import vip.gaus.drupal.pocket.binding.AudioPlayerBinding;
import vip.gaus.drupal.pocket.binding.BottomSheetBindingImpl;
import vip.gaus.drupal.pocket.binding.BottomSheetDialogBinding;
import vip.gaus.drupal.pocket.binding.ConsoleFabBinding;
import vip.gaus.drupal.pocket.binding.ContentCardBindingImpl;
import vip.gaus.drupal.pocket.binding.DescriptionBindingImpl;
import vip.gaus.drupal.pocket.binding.DescriptionPanelBindingImpl;
import vip.gaus.drupal.pocket.binding.DownloaderBindingImpl;
import vip.gaus.drupal.pocket.binding.DrawerBinding;
import vip.gaus.drupal.pocket.binding.DrawerHeaderBindingImpl;
import vip.gaus.drupal.pocket.binding.EditorBinding;
import vip.gaus.drupal.pocket.binding.EmptyStateBinding;
import vip.gaus.drupal.pocket.binding.ExtendedFabBinding;
import vip.gaus.drupal.pocket.binding.FeedBinding;
import vip.gaus.drupal.pocket.binding.FeedFabBinding;
import vip.gaus.drupal.pocket.binding.FeedItemFabBinding;
import vip.gaus.drupal.pocket.binding.FeedStackBinding;
import vip.gaus.drupal.pocket.binding.ItemBorderBindingImpl;
import vip.gaus.drupal.pocket.binding.MainBinding;
import vip.gaus.drupal.pocket.binding.MediaListBinding;
import vip.gaus.drupal.pocket.binding.MediaStackItemBindingImpl;
import vip.gaus.drupal.pocket.binding.MiniPlayerBinding;
import vip.gaus.drupal.pocket.binding.PagerTabsBinding;
import vip.gaus.drupal.pocket.binding.PlayerControlsBinding;
import vip.gaus.drupal.pocket.binding.PodcastBinding;
import vip.gaus.drupal.pocket.binding.ProgressBarBindingImpl;
import vip.gaus.drupal.pocket.binding.SlideBindingImpl;
import vip.gaus.drupal.pocket.binding.SlidesBinding;
import vip.gaus.drupal.pocket.binding.SplashBindingImpl;
import vip.gaus.drupal.pocket.binding.StackBindingImpl;
import vip.gaus.drupal.pocket.binding.StackItemBindingImpl;
import vip.gaus.drupal.pocket.free.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout ids, which are large and sparse, to keys 1 to 33. SparseIntArray.get returns 0
   * for an id it does not hold, so 0 is kept free to mean the layout is not this mapper's. The
   * initial capacity of 33 matches the 33 puts below, so the array is filled without growing.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(33);

  static {
    // Keys are given in put order. activity_main gets key 1, which is also case 1 in getDataBinder
    // and layoutNames[1]. A new layout needs a put with the next free key, a case of that number
    // and its name at that same index.
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.bottomsheet, 2);
    layoutIds.put(R.layout.desc_podcast, 3);
    layoutIds.put(R.layout.desc_video, 4);
    layoutIds.put(R.layout.downloader, 5);
    layoutIds.put(R.layout.drawer_header, 6);
    layoutIds.put(R.layout.drawer_row, 7);
    layoutIds.put(R.layout.empty, 8);
    layoutIds.put(R.layout.fab_home, 9);
    layoutIds.put(R.layout.fab_more_down, 10);
    layoutIds.put(R.layout.fab_podcast, 11);
    layoutIds.put(R.layout.fab_slide, 12);
    layoutIds.put(R.layout.fab_video, 13);
    layoutIds.put(R.layout.fragment_bottom_sheet_dialog, 14);
    layoutIds.put(R.layout.fragment_bottom_sheet_editor, 15);
    layoutIds.put(R.layout.fragment_drawer_navigation, 16);
    layoutIds.put(R.layout.fragment_overlay, 17);
    layoutIds.put(R.layout.fragment_podcast, 18);
    layoutIds.put(R.layout.fragment_slide, 19);
    layoutIds.put(R.layout.fragment_stack_articles, 20);
    layoutIds.put(R.layout.fragment_stack_feeds, 21);
    layoutIds.put(R.layout.fragment_tabs_filter, 22);
    layoutIds.put(R.layout.fragment_youtube, 23);
    layoutIds.put(R.layout.nav_slide, 24);
    layoutIds.put(R.layout.player, 25);
    layoutIds.put(R.layout.player_h, 26);
    layoutIds.put(R.layout.progressbar, 27);
    layoutIds.put(R.layout.slide, 28);
    layoutIds.put(R.layout.splash, 29);
    layoutIds.put(R.layout.stack_article, 30);
    layoutIds.put(R.layout.stack_feed, 31);
    layoutIds.put(R.layout.stack_podcast, 32);
    layoutIds.put(R.layout.stack_youtube, 33);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layoutId absent from the table yields 0 here, so the whole switch is skipped and null is
    // returned.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Keys start at 1, so this one test separates this mapper's layouts from all others.
    if(localizedLayoutId > 0) {
      // Each case below accepts only one exact tag string of the form layout/NAME_0. A root view
      // with no tag at all can never match, so it throws at once instead of falling through to the
      // null return.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every key from 1 to 33 has a case, so for a known layout the switch ends either in a new
      // binding or in an IllegalArgumentException naming the layout and the tag received. It never
      // falls through to return null.
      switch(localizedLayoutId) {
        // Example: inflating activity_main looks up R.layout.activity_main and gets 1, and a root
        // tagged layout/activity_main_0 yields a MainBinding. The same root tagged layout/splash_0
        // throws, because the tag must match the layout asked for, not just any layout in the
        // table.
        case  1: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/bottomsheet_0".equals(tag)) {
            return new BottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottomsheet is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/desc_podcast_0".equals(tag)) {
            return new DescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for desc_podcast is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/desc_video_0".equals(tag)) {
            return new DescriptionPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for desc_video is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/downloader_0".equals(tag)) {
            return new DownloaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloader is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/drawer_header_0".equals(tag)) {
            return new DrawerHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
        }
        // Binding class names do not follow layout names: drawer_row gives an
        // ItemBorderBindingImpl, and the same holds across the cases. Read the mapping from each
        // case rather than inferring it from the layout name.
        case  7: {
          if ("layout/drawer_row_0".equals(tag)) {
            return new ItemBorderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for drawer_row is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/empty_0".equals(tag)) {
            return new EmptyStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fab_home_0".equals(tag)) {
            return new ConsoleFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_home is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fab_more_down_0".equals(tag)) {
            return new ArticleFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_more_down is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fab_podcast_0".equals(tag)) {
            return new FeedFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_podcast is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fab_slide_0".equals(tag)) {
            return new ExtendedFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_slide is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fab_video_0".equals(tag)) {
            return new FeedItemFabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_video is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_bottom_sheet_dialog_0".equals(tag)) {
            return new BottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_bottom_sheet_editor_0".equals(tag)) {
            return new EditorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_editor is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_drawer_navigation_0".equals(tag)) {
            return new DrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drawer_navigation is invalid. Received: " + tag);
        }
        // fragment_overlay, key 17, yields a FeedBinding. The tag is compared with equals, so it
        // must be exactly layout/fragment_overlay_0, with the same case and suffix.
        case  17: {
          if ("layout/fragment_overlay_0".equals(tag)) {
            return new FeedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_overlay is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_podcast_0".equals(tag)) {
            return new PodcastBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_podcast is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_slide_0".equals(tag)) {
            return new ArticleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_slide is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_stack_articles_0".equals(tag)) {
            return new SlidesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stack_articles is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_stack_feeds_0".equals(tag)) {
            return new FeedStackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stack_feeds is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_tabs_filter_0".equals(tag)) {
            return new PagerTabsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tabs_filter is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_youtube_0".equals(tag)) {
            return new MediaListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_youtube is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/nav_slide_0".equals(tag)) {
            return new PlayerControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_slide is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/player_0".equals(tag)) {
            return new AudioPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player is invalid. Received: " + tag);
        }
        // Tags are compared whole, so a root tagged layout/player_h_0 never passes the player case
        // even though player begins its name. Each key accepts only its own tag.
        case  26: {
          if ("layout/player_h_0".equals(tag)) {
            return new MiniPlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_h is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/progressbar_0".equals(tag)) {
            return new ProgressBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progressbar is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/slide_0".equals(tag)) {
            return new SlideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for slide is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/stack_article_0".equals(tag)) {
            return new StackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stack_article is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/stack_feed_0".equals(tag)) {
            return new ContentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stack_feed is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/stack_podcast_0".equals(tag)) {
            return new StackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stack_podcast is invalid. Received: " + tag);
        }
        // This is the last key in the table; it matches the capacity of 33 given to layoutIds and
        // the last entry of layoutNames.
        case  33: {
          if ("layout/stack_youtube_0".equals(tag)) {
            return new MediaStackItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stack_youtube is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The layouts of layoutIds by their index there, from 1. */
  private static final String[] layoutNames = {null, "activity_main", "bottomsheet", "desc_podcast",
      "desc_video", "downloader", "drawer_header", "drawer_row", "empty", "fab_home", "fab_more_down",
      "fab_podcast", "fab_slide", "fab_video", "fragment_bottom_sheet_dialog",
      "fragment_bottom_sheet_editor", "fragment_drawer_navigation", "fragment_overlay",
      "fragment_podcast", "fragment_slide", "fragment_stack_articles", "fragment_stack_feeds",
      "fragment_tabs_filter", "fragment_youtube", "nav_slide", "player", "player_h", "progressbar",
      "slide", "splash", "stack_article", "stack_feed", "stack_podcast", "stack_youtube"};

  /**
   * The layout id of a root tag "layout/NAME_0", or 0 for a tag of no layout of this mapper.
   */
  @Override
  public int getLayoutId(String tag) {
    // Both the prefix and the _0 suffix are required, so any string that passes is at least nine
    // characters long (layout/ plus _0) and the substring below cannot end before it starts. A
    // null tag, or one with another prefix or suffix, gives 0.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    // Strips the seven characters of layout/ and the two of _0. For example, layout/fab_home_0
    // becomes fab_home, and layout/_0 becomes an empty name that matches nothing.
    String name = tag.substring("layout/".length(), tag.length() - 2);
    // The loop starts at 1 because layoutNames[0] is null and calling equals on it would throw.
    // The scan is linear over the 33 names.
    for (int index = 1; index < layoutNames.length; index++) {
      if (layoutNames[index].equals(name)) {
        // Turns the name's index back into an R.layout id. For example, fab_home sits at index 9,
        // indexOfValue(9) finds the table slot whose value is 9, and keyAt returns
        // R.layout.fab_home. This works only because each value from 1 to 33 appears exactly once
        // in layoutIds.
        return layoutIds.keyAt(layoutIds.indexOfValue(index));
      }
    }
    // Well-formed tags that name a layout outside this table also end here.
    return 0;
  }

  /**
   * The bindings have no BR class: their variables are set through typed setters only.
   */
  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  /**
   * Builds a new one-element list on each call; the base adapters mapper is the only dependency
   * this mapper reports.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
