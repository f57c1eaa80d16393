/*
 * Inflates each layout through DataBindingUtil against a detached FrameLayout and checks the exact
 * generated binding class. It then walks the binding's public fields by reflection, requiring
 * every view and nested binding field to be non-null and of its declared type. Most tests then set
 * variables, call executePendingBindings() and read the resulting text or visibility. Model
 * interfaces are faked with dynamic proxies that answer named getters from a map, and the main
 * layout test installs an inflater factory so that its fragment tag inflates as a plain frame.
 */
package vip.gaus.drupal.pocket.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.PodcastItem;
import vip.gaus.drupal.pocket.section.Item;

/**
 * Each data binding layout, inflated through DataBindingUtil as the screens do, gives the binding
 * the mapper names for it, with every view field the screens read present and of its class; a
 * value set on the binding shows after executePendingBindings().
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /**
     * Rebuilt before each test, so each test starts with a fresh activity, inflater and parent.
     */
    private FragmentActivity activity;
    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Sets the light app theme before any inflation, so the theme attributes the layouts refer
        // to resolve.
        activity.setTheme(R.style.AppTheme_Light);
        inflater = activity.getLayoutInflater();
        // Used only as the parent for inflation with attachToRoot false: layout params resolve,
        // but the view is never added.
        parent = new FrameLayout(activity);
    }

    /**
     * Compares the exact class with assertSame, so a binding of any other class fails even if it
     * shares the base type. It checks the view fields before casting, so callers get a typed
     * binding that is already validated.
     */
    private <T extends ViewDataBinding> T inflate(int layout, Class<T> bindingClass) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, parent, false);
        assertSame(bindingClass, binding.getClass());
        assertViewFields(binding);
        return bindingClass.cast(binding);
    }

    /** Every public view field (and those of included bindings) is set and of its declared class. */
    private static void assertViewFields(Object holder) {
        // getFields returns public fields including inherited ones, so fields declared on the base
        // binding classes are checked too.
        for (Field field : holder.getClass().getFields()) {
            // Static fields belong to no instance and are skipped.
            if (Modifier.isStatic(field.getModifiers())) continue;
            Class<?> type = field.getType();
            boolean isView = View.class.isAssignableFrom(type);
            // Nested bindings and the SearchBar holder count as parts: they are checked like views
            // and then recursed into.
            boolean isPart = ViewDataBinding.class.isAssignableFrom(type)
                    || type == ArticleBindingBase.SearchBar.class;
            if (!isView && !isPart) continue;
            Object value;
            try {
                value = field.get(holder);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            String name = holder.getClass().getSimpleName() + "." + field.getName();
            assertNotNull(name, value);
            assertTrue(name, type.isInstance(value));
            // Recursing applies the same checks to the views inside included layouts, with
            // failures named by the part's own class.
            if (isPart) assertViewFields(value);
        }
    }

    /** An interface instance answering the named getters, 0 or null otherwise. */
    private static <T> T item(Class<T> type, Map<String, Object> answers) {
        // For a getter named in answers, the proxy returns the mapped value. Otherwise it returns
        // 0 for int, 0L for long, false for boolean and null for any other type, so a binding
        // expression reading an unset getter gets a default value.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (answers.containsKey(method.getName())) return answers.get(method.getName());
                    Class<?> r = method.getReturnType();
                    return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L
                            : r == boolean.class ? (Object) false : null;
                }));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void layoutsWithoutVariablesGiveTheirBindings() {
        inflate(R.layout.bottomsheet, BottomSheetBindingImpl.class);
        inflate(R.layout.desc_podcast, DescriptionBindingImpl.class);
        inflate(R.layout.desc_video, DescriptionPanelBindingImpl.class);
        inflate(R.layout.downloader, DownloaderBindingImpl.class);
        inflate(R.layout.drawer_header, DrawerHeaderBindingImpl.class);
        inflate(R.layout.fab_home, ConsoleFabBinding.class);
        inflate(R.layout.fab_more_down, ArticleFabBinding.class);
        inflate(R.layout.fab_podcast, FeedFabBinding.class);
        inflate(R.layout.fab_slide, ExtendedFabBinding.class);
        inflate(R.layout.fab_video, FeedItemFabBinding.class);
        inflate(R.layout.fragment_bottom_sheet_dialog, BottomSheetDialogBinding.class);
        inflate(R.layout.fragment_bottom_sheet_editor, EditorBinding.class);
        inflate(R.layout.fragment_drawer_navigation, DrawerBinding.class);
        inflate(R.layout.fragment_tabs_filter, PagerTabsBinding.class);
        inflate(R.layout.nav_slide, PlayerControlsBinding.class);
        inflate(R.layout.player, AudioPlayerBinding.class);
        inflate(R.layout.player_h, MiniPlayerBinding.class);
        inflate(R.layout.progressbar, ProgressBarBindingImpl.class);
        inflate(R.layout.splash, SplashBindingImpl.class);
        // a view inflated without data binding is bound by its root tag (the mapper's getLayoutId)
        View plain = inflater.inflate(R.layout.progressbar, parent, false);
        assertSame(ProgressBarBindingImpl.class, DataBindingUtil.bind(plain).getClass());
    }

    /**
     * The main layout, with its drawer fragment (a screen of its own, tested with the activity)
     * standing as a plain frame under its id.
     */
    @Test
    public void mainLayoutGivesItsBindingWithItsIncludes() {
        // Works on a clone, because setFactory2 throws on an inflater that already has a factory;
        // the clone keeps the activity as its context.
        inflater = inflater.cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Only fragment tags are replaced, and the attributes are passed on so the frame
                // keeps the fragment's id. Returning null for any other tag lets the inflater
                // create it as usual.
                return "fragment".equals(name) ? new FrameLayout(context, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The older entry point forwards with no parent, so both paths treat fragment tags
                // alike.
                return onCreateView(null, name, context, attrs);
            }
        });
        // The layout's binding class is MainBinding, used here through its MainActivityBinding
        // type.
        MainActivityBinding main = inflate(R.layout.activity_main, MainBinding.class);
        // The frame standing in for the drawer fragment must sit directly inside the binding's
        // fragmentContainer view.
        assertSame(main.fragmentContainer,
                main.getRoot().findViewById(R.id.fragment_drawer_navigation).getParent());
        assertEquals(R.id.l_splash, main.bannerInclude.getRoot().getId());
        assertNotNull(main.bannerInclude.getRoot().findViewById(R.id.l_splash__copyright));
    }

    @Test
    public void boundValuesShowAfterExecutePendingBindings() {
        EmptyStateBinding empty = inflate(R.layout.empty, EmptyStateBinding.class);
        // In this layout, setTitle shows in messageView and setMessage shows in titleView, as the
        // assertions below read them.
        empty.setTitle("Nothing here");
        empty.setMessage("Pull down");
        // isEmpty true shows the container; once set to false and re-executed, the container is
        // GONE rather than INVISIBLE.
        empty.setIsEmpty(true);
        empty.executePendingBindings();
        assertEquals("Nothing here", text(empty.messageView));
        assertEquals("Pull down", text(empty.titleView));
        assertEquals(View.VISIBLE, empty.container.getVisibility());
        empty.setIsEmpty(false);
        empty.executePendingBindings();
        assertEquals(View.GONE, empty.container.getVisibility());

        ItemBorderBinding row = inflate(R.layout.drawer_row, ItemBorderBindingImpl.class);
        // Of the Item's fields, only the title is checked, in titleView.
        row.setSection(new Item(1, "Feeds", 3, null));
        row.executePendingBindings();
        assertEquals("Feeds", text(row.titleView));

        ArticleBindingBase reader = inflate(R.layout.fragment_slide, ArticleBinding.class);
        reader.setPageIndex(2);
        reader.setPageCount(5);
        reader.setLoading(true);
        reader.executePendingBindings();
        // The pager text is the pager_with_count string formatted with index 2 and count 5. While
        // loading is true, the slide recycler is GONE.
        assertEquals(activity.getString(R.string.pager_with_count, 2, 5), text(reader.pagerText));
        assertEquals(View.GONE, reader.slidesRecycler.getVisibility());

        FeedBindingBase overlay = inflate(R.layout.fragment_overlay, FeedBinding.class);
        // In the overlay, isEmpty true hides the recycler; in the next bindings, loading true does
        // the same.
        overlay.setIsEmpty(true);
        overlay.executePendingBindings();
        assertEquals(View.GONE, overlay.recyclerView.getVisibility());

        PodcastBindingBase podcast = inflate(R.layout.fragment_podcast, PodcastBinding.class);
        podcast.setLoading(true);
        podcast.executePendingBindings();
        assertEquals(View.GONE, podcast.recyclerView.getVisibility());

        SlidesBindingBase articles = inflate(R.layout.fragment_stack_articles, SlidesBinding.class);
        articles.setLoading(true);
        articles.executePendingBindings();
        assertEquals(View.GONE, articles.recycler.getVisibility());
        assertEquals(R.id.article_list, articles.recycler.getId());

        SearchBinding feeds = inflate(R.layout.fragment_stack_feeds, FeedStackBinding.class);
        feeds.setLoading(true);
        feeds.executePendingBindings();
        assertEquals(View.GONE, feeds.recycler.getVisibility());

        // The video layouts show getPodcastUrl as the title, getPodcastAuthor as the channel,
        // getPodcastLink as the view count and getPodcastStatus as the duration.
        PodcastItem video = item(PodcastItem.class, Map.of("getPodcastUrl", "A video",
                "getPodcastAuthor", "A channel", "getPodcastLink", "1,234", "getPodcastStatus", "3:10"));
        AbstractMediaListBinding media = inflate(R.layout.fragment_youtube, MediaListBinding.class);
        media.setMedia(video);
        media.executePendingBindings();
        assertEquals("A video", text(media.titleText));
        assertEquals("A channel", text(media.authorText));

        MediaStackItemBinding videoRow = inflate(R.layout.stack_youtube, MediaStackItemBindingImpl.class);
        videoRow.setItem(video);
        videoRow.executePendingBindings();
        assertEquals("A video", text(videoRow.stackTitle));
        // mediaDate shows view_count_with_duration filled with the view count 1,234 and the
        // duration 3:10.
        assertEquals(activity.getString(R.string.view_count_with_duration, "1,234", "3:10"),
                text(videoRow.mediaDate));

        SlideBinding slide = inflate(R.layout.slide, SlideBindingImpl.class);
        slide.setTitle("A slide");
        slide.executePendingBindings();
        assertEquals("A slide", text(slide.titleView));
        assertEquals(R.id.btn_read_more, slide.button.getId());

        StackBinding article = inflate(R.layout.stack_article, StackBindingImpl.class);
        // The stack article shows the value of getLink in its title view.
        article.setArticle(item(ArticleItem.class, Map.of("getLink", "https://example.org/a")));
        article.executePendingBindings();
        assertEquals("https://example.org/a", text(article.title));

        ContentCardBinding card = inflate(R.layout.stack_feed, ContentCardBindingImpl.class);
        // The feed card shows the value of getName in its summary view.
        card.setStackItem(item(FeedItem.class, Map.of("getName", "Planet Drupal")));
        card.executePendingBindings();
        assertEquals("Planet Drupal", text(card.summary));

        StackItemBinding episode = inflate(R.layout.stack_podcast, StackItemBindingImpl.class);
        episode.setTitle("Episode 1");
        episode.executePendingBindings();
        // setTitle on the episode row shows in stackDescription.
        assertEquals("Episode 1", text(episode.stackDescription));
    }
}
