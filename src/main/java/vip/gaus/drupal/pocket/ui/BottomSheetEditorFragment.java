/*
 * Bottom-sheet form that adds or edits an article, a feed or a note, with the mode picked by the
 * initiator code stored in the fragment arguments. The static factories put the initiator and the
 * item into the argument Bundle. onCreate copies them into fields, onViewCreated wires the views
 * and runs the matching setup method, and onActivityCreated takes a first read of the inputs and
 * fills the autocomplete adapters. On save, submitChanges dispatches on the same initiator, and
 * each submit path calls readInputs to refresh the shared input fields and the valid flag. It then
 * shows an error toast or starts an async task, with add paths first checking the database for a
 * duplicate on the diskIO executor.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.binding.EditorBaseBinding;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.ArticleItem;
import vip.gaus.drupal.pocket.model.AudioItem;
import vip.gaus.drupal.pocket.model.FeedItem;
import vip.gaus.drupal.pocket.model.NamedItem;
import vip.gaus.drupal.pocket.model.Slide;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.async.ArticleUpdateTask;
import vip.gaus.drupal.pocket.async.FeedLoadTask;
import vip.gaus.drupal.pocket.async.NoteSaveTask;
import vip.gaus.drupal.pocket.util.device.DeviceUtils;
import vip.gaus.ui.ThemeUtils;
import vip.gaus.web.DateFormatter;

public class BottomSheetEditorFragment extends BottomSheetBase {
    /**
     * Set in onCreateView. Every view access below goes through it, so nothing here may touch
     * views before that callback has run.
     */
    private EditorBaseBinding binding;
    /**
     * The item being edited. These three fields are set from the arguments in onCreate and reread
     * lazily by their getters when still null.
     */
    private Article article;
    private Feed feed;
    private Note note;
    /**
     * Tracks whether tipsText is shown. It starts false, so the first info click shows the tips.
     */
    private boolean infoVisible;
    /**
     * Rejection flag set by readInputs: true means a required field is blank or, for feeds, the
     * type or URL check failed. Every submit path aborts when isValid() returns true.
     */
    private boolean valid = false;
    /**
     * Trimmed copies of the edit fields, refreshed by each readInputs call. tag is also
     * lowercased, and priority holds the idEdit text.
     */
    private String title, feedName, feedUrl, priority, tag, content;
    /**
     * One slot per in-flight task. The completion listeners null them, and cancelTasks cancels
     * every non-null one.
     */
    private ArticleUpdateTask updateArticleTask;
    private ArticleUpdateTask addArticleTask;
    private NoteSaveTask updateNoteTask;
    private NoteSaveTask addNoteTask;
    private FeedLoadTask updateFeedTask;
    private FeedLoadTask addFeedTask;
    /**
     * Holds the delayed retry of an edit-mode setup, so onDestroy can cancel it if the view goes
     * away first.
     */
    private Runnable pendingRunnable;
    /**
     * feedType uses 0 for news, 1 for video, 2 for podcast and -1 for none. selectedSourceId is
     * the checked radio id, and it stays 0 until onSourceChecked runs, so searchFeed does nothing
     * before a type is picked.
     */
    private int feedType, selectedSourceId;
    /**
     * Feed name restored from the saved state. readFeedName falls back to it when the live
     * feedName is blank.
     */
    private String savedFeedName;
    /**
     * True while the sheet is in its fullscreen layout. It is loaded from preferences in onCreate
     * and flipped by the fullscreen button.
     */
    private boolean fullscreen;
    /**
     * Delayed dismiss scheduled by openArticleDialog, kept so that onDestroy can cancel it.
     */
    private Runnable fullscreenRunnable;

    /**
     * Stores the article, its feed and the list position in the arguments. A non-null ArticleItem
     * or FeedItem that is not an Article or a Feed makes the casts throw ClassCastException.
     */
    public static BottomSheetEditorFragment newArticleInstance(final int initiator, final ArticleItem article, final FeedItem feed, final int position) {
        final BottomSheetEditorFragment fragment = new BottomSheetEditorFragment();
        final Bundle args = createArguments(initiator);
        args.putParcelable("KEY_ARTICLE", (Article) article);
        args.putParcelable("KEY_FEED", (Feed) feed);
        args.putInt("KEY_POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only a FeedItem or an AudioItem gets stored, under KEY_FEED or KEY_NOTE, and the AudioItem
     * is cast to Note. Any other Slide yields a fragment with only the initiator, so the edit
     * setups find no item.
     */
    public static BottomSheetEditorFragment newItemInstance(int initiator, Slide slide) {
        final BottomSheetEditorFragment fragment = new BottomSheetEditorFragment();
        final Bundle args = createArguments(initiator);
        if (slide instanceof FeedItem) {
            args.putParcelable("KEY_FEED", (Feed) slide);
        } else if (slide instanceof AudioItem) {
            args.putParcelable("KEY_NOTE", (Note) slide);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments carry only the initiator, which suits the add modes that start from empty fields.
     */
    public static BottomSheetEditorFragment newEmptyInstance(int initiator) {
        final BottomSheetEditorFragment fragment = new BottomSheetEditorFragment();
        fragment.setArguments(createArguments(initiator));
        return fragment;
    }

    /**
     * Copies arguments into fields before any view exists. A negative initiator is not applied,
     * which leaves whatever default the base class holds.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (getArguments() != null) {
            final int initiator = getArguments().getInt("KEY_INITIATOR");
            if (initiator > -1) {
                setInitiator(initiator);
            }
            final Article article = getArguments().getParcelable("KEY_ARTICLE");
            if (article != null) {
                setArticle(article);
            }
            final Feed feed = getArguments().getParcelable("KEY_FEED");
            if (feed != null) {
                setFeed(feed);
            }
            final Note note = getArguments().getParcelable("KEY_NOTE");
            if (note != null) {
                setNote(note);
            }
            // Read only when arguments exist. Without them, fullscreen keeps its false default.
            fullscreen = getPreferences().isEditorFullscreen();
        }
    }

    /**
     * Inflates through data binding so that every later method can reach the views via binding.
     * rootView is also set here because adjustLayoutForFullscreen changes its minimum height.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bottom_sheet_editor, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    /**
     * The order here matters. Listeners are bound before the setup methods check radio buttons, so
     * those checks go through onSourceChecked, and clearContent runs first so a setup can fill
     * fields without earlier text left over.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners(view);
        clearContent();
        // With an initiator of -1 the form stays blank and no mode is applied.
        if (initiator == -1) {
            return;
        }
        // 24-26: add article/feed/note, 27-29: edit article/feed/note
        switch (initiator) {
            case 24:
                setupAddArticleMode();
                break;
            case 27:
                if (getArticle() != null) {
                    setupEditArticleMode();
                } else {
                    // When the article is not available yet, the setup is retried once with a
                    // delay of 500. The retry rereads the arguments and returns quietly if the
                    // item is still missing.
                    pendingRunnable = this::setupEditArticleMode;
                    appController.getExecutors().mainThread().postDelayed(pendingRunnable, 500);
                }
                break;
            case 25:
                setupAddFeedMode();
                break;
            case 28:
                if (getFeed() != null) {
                    setupEditFeedMode();
                } else {
                    pendingRunnable = this::setupEditFeedMode;
                    appController.getExecutors().mainThread().postDelayed(pendingRunnable, 500);
                }
                break;
            case 26:
                setupAddNoteMode();
                break;
            case 29:
                if (getNote() != null) {
                    setupEditNoteMode();
                } else {
                    pendingRunnable = this::setupEditNoteMode;
                    appController.getExecutors().mainThread().postDelayed(pendingRunnable, 500);
                }
                break;
        }
    }

    /**
     * Only a non-blank feedName is saved, so a blank one leaves the key absent and the restore in
     * onActivityCreated falls back to its default.
     */
    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        if (!CommonUtils.isBlank(feedName)) {
            state.putString("feedName", feedName);
        }
    }

    /**
     * Runs after onViewCreated. readInputs(false) snapshots whatever the setup method placed in
     * the fields, without showing errors.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readInputs(false);
        if (savedInstanceState != null) {
            // The default argument is the feedName that readInputs just read, so a missing key
            // keeps the current field value.
            savedFeedName = savedInstanceState.getString("feedName", feedName);
        }
        loadFeeds();
    }

    /**
     * Tints the action buttons. The search icon is tinted grey only when the drawable resolves,
     * and if it does not, the button has no compound drawable.
     */
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        ThemeUtils.tintImageButtonDrawable(binding.archiveButton, ContextCompat.getColor(context, R.color.blue));
        Drawable searchDrawable = ThemeUtils.getDrawable(context, R.drawable.ic_search_grey);
        if (searchDrawable != null) {
            ThemeUtils.tintDrawable(searchDrawable, Color.GRAY);
            ThemeUtils.setCompoundDrawableWithPadding(context, binding.searchButton, searchDrawable, 1, R.dimen.horizontal_margin_narrow);
        }
        ThemeUtils.tintImageButtonDrawable(binding.recorderButton, ContextCompat.getColor(context, R.color.blue));
        ThemeUtils.tintImageButtonDrawable(binding.infoButton, ContextCompat.getColor(context, R.color.color_accent));
        ThemeUtils.tintImageButtonDrawable(binding.deleteButton, ContextCompat.getColor(context, R.color.red_error));
        ThemeUtils.tintImageButtonDrawable(binding.archiveButton, ContextCompat.getColor(context, R.color.blue));
        ThemeUtils.tintImageButtonDrawable(binding.fullscreenButton, ContextCompat.getColor(context, R.color.blue));
    }

    /**
     * Every button routes to onClick. The type radio group goes to onSourceChecked.
     */
    @Override
    public void bindListeners(View view) {
        binding.saveButton.setOnClickListener(this);
        binding.infoButton.setOnClickListener(this);
        binding.archiveButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.fullscreenButton.setOnClickListener(this);
        binding.searchButton.setOnClickListener(this);

        binding.feedTypesGroup.setOnCheckedChangeListener(this::onSourceChecked);

        // Clears the field error as soon as the field has any text. readInputs sets the errors
        // again on the next submit.
        binding.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    binding.titleLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // urlEdit has no watcher like these, so its error stays until readInputs recomputes it.
        binding.feedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    binding.feedLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.bodyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    binding.bodyLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.categoryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    binding.categoryLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Keeps the search button, the selected source and feedType in step with the radio choice. Any
     * id other than video or podcast, including -1 when the group is cleared, falls to news and
     * hides the search button.
     */
    private void onSourceChecked(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.edt_podcast:
                binding.searchButton.setVisibility(View.VISIBLE);
                binding.searchButton.setText(R.string.title_search_podcasts);
                setSourceId(R.id.edt_podcast);
                setFeedType(2);
                break;
            case R.id.edt_video:
                binding.searchButton.setVisibility(View.VISIBLE);
                binding.searchButton.setText(R.string.title_search_youtube);
                setSourceId(R.id.edt_video);
                setFeedType(1);
                break;
            default:
                binding.searchButton.setVisibility(View.GONE);
                setSourceId(R.id.edt_news);
                setFeedType(0);
                break;
        }
    }

    private void setSourceId(int sourceId) {
        selectedSourceId = sourceId;
    }

    /**
     * The categories observer is tied to this fragment's lifecycle and rebuilds the category
     * adapter on each emission. The feed adapters are built once, synchronously, from the feed
     * list that FeedListFragment already holds.
     */
    private void loadFeeds() {
        appController.getRepository()
                .getCategories()
                .observe(this, this::populateFeedSpinners)
        ;
        loadFeedSpinners();
    }

    /**
     * With a null or empty feed list it returns before creating any adapter, so titleEdit,
     * feedEdit and urlEdit keep whatever adapter they had. titleEdit and feedEdit both suggest
     * feed names, and urlEdit suggests the values from getFeedImage.
     */
    private void loadFeedSpinners() {
        final List<Feed> feedList = FeedListFragment.getAllFeeds();
        final List<String> feedTitles = new ArrayList<>();
        final List<String> feedImages = new ArrayList<>();
        if (feedList == null || feedList.size() <= 0) {
            return;
        }
        for (FeedItem item : feedList) {
            feedTitles.add(item.getName());
            feedImages.add(item.getFeedImage());
        }
        final FilterableStringAdapter titlesAdapter = new FilterableStringAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,
                feedTitles);
        binding.titleEdit.setAdapter(titlesAdapter);
        final FilterableStringAdapter feedsAdapter = new FilterableStringAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,
                feedTitles);
        binding.feedEdit.setAdapter(feedsAdapter);
        final FilterableStringAdapter urlsAdapter = new FilterableStringAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,
                feedImages);
        binding.urlEdit.setAdapter(urlsAdapter);
    }

    /**
     * A null or empty list leaves the current category adapter in place rather than clearing it.
     */
    private void populateFeedSpinners(final List<? extends NamedItem> items) {
        final List<String> categories = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (NamedItem feed : items) {
                categories.add(feed.getName());
            }
            final FilterableStringAdapter categoriesAdapter = new FilterableStringAdapter(context,
                    android.R.layout.simple_spinner_dropdown_item,
                    categories);
            binding.categoryEdit.setAdapter(categoriesAdapter);
        }
    }

    /**
     * Each setup method returns without changes when canShowContent() is false. Add modes hide
     * archive and delete because no stored item exists yet.
     */
    private void setupAddArticleMode() {
        if (!canShowContent()) {
            return;
        }
        binding.archiveButton.setVisibility(View.GONE);
        binding.deleteButton.setVisibility(View.GONE);
        binding.saveButton.setText(R.string.action_save);
        binding.editorTitleText.setText(R.string.title_add_article);
        if (fullscreen) {
            adjustLayoutForFullscreen();
        }
    }

    /**
     * Feed mode uses only the feed name, URL and type controls, so the title, body and category
     * layouts are hidden.
     */
    private void setupAddFeedMode() {
        if (!canShowContent()) {
            return;
        }
        binding.archiveButton.setVisibility(View.GONE);
        binding.deleteButton.setVisibility(View.GONE);
        binding.titleLayout.setVisibility(View.GONE);
        binding.bodyLayout.setVisibility(View.GONE);
        binding.categoryLayout.setVisibility(View.GONE);
        binding.saveButton.setText(R.string.action_save);
        binding.editorTitleText.setText(R.string.title_add_feed);
        if (fullscreen) {
            adjustLayoutForFullscreen();
        }
    }

    /**
     * Note mode hides the whole feed container and the tips, and gives the title field its title
     * hint.
     */
    private void setupAddNoteMode() {
        if (!canShowContent()) {
            return;
        }
        binding.infoButton.setVisibility(View.GONE);
        binding.archiveButton.setVisibility(View.GONE);
        binding.deleteButton.setVisibility(View.GONE);
        binding.feedContainer.setVisibility(View.GONE);
        binding.tipsText.setVisibility(View.GONE);
        binding.saveButton.setText(R.string.action_save);
        binding.editorTitleText.setText(R.string.title_add_note);
        binding.titleEdit.setHint(R.string.edt_title);
        if (fullscreen) {
            adjustLayoutForFullscreen();
        }
    }

    /**
     * Fills the fields from these article getters: titleEdit from getImageUrl, feedEdit from
     * getDescription, bodyEdit from getTitle and categoryEdit from getUrl. submitArticleUpdate
     * compares the inputs against the same getters, so the pairing must stay in sync on both
     * sides.
     */
    private void setupEditArticleMode() {
        if (!canShowContent()) {
            return;
        }
        final Article article = getArticle();
        if (article == null) {
            return;
        }
        binding.infoButton.setVisibility(View.GONE);
        binding.saveButton.setText(R.string.action_update);
        binding.editorTitleText.setText(R.string.title_edit_article);
        binding.titleEdit.setHint(R.string.edt_title);
        binding.titleEdit.setText(article.getImageUrl());
        binding.feedEdit.setText(article.getDescription());
        binding.bodyEdit.setText(article.getTitle());
        binding.idEdit.setText("" + article.getPublishedTime());
        // Feed name, URL and type are locked while editing an article. Only the text fields can
        // change.
        binding.feedEdit.setEnabled(false);
        binding.urlEdit.setEnabled(false);
        binding.newsRadio.setEnabled(false);
        binding.videoRadio.setEnabled(false);
        binding.podcastRadio.setEnabled(false);
        binding.feedTypesGroup.setEnabled(false);
        // Runs after the radios are disabled. A null feed leaves the radios and URL as they are.
        fillFeedFields(getFeed());
        binding.categoryEdit.setText(article.getUrl());
        if (fullscreen) {
            adjustLayoutForFullscreen();
        }
    }

    /**
     * The type comes from getFeedCount: 0, 1 and 2 check news, video and podcast. All three are
     * unchecked first, so any other value leaves none checked and resolveFeedType then returns -1.
     */
    private void fillFeedFields(final Feed feed) {
        if (feed == null) {
            return;
        }
        final int feedType = feed.getFeedCount();
        binding.newsRadio.setChecked(false);
        binding.videoRadio.setChecked(false);
        binding.podcastRadio.setChecked(false);
        switch (feedType) {
            case 0:
                binding.newsRadio.setChecked(true);
                break;
            case 1:
                binding.videoRadio.setChecked(true);
                break;
            case 2:
                binding.podcastRadio.setChecked(true);
                break;
        }
        binding.urlEdit.setText(feed.getFeedImage());
    }

    /**
     * idEdit receives the feed id, so readInputs later sees a non-blank priority and does not
     * overwrite it.
     */
    private void setupEditFeedMode() {
        if (!canShowContent()) {
            return;
        }
        final Feed feed = getFeed();
        if (feed == null) {
            return;
        }
        binding.saveButton.setText(R.string.action_update);
        binding.editorTitleText.setText(R.string.title_edit_feed);
        binding.titleLayout.setVisibility(View.GONE);
        binding.bodyLayout.setVisibility(View.GONE);
        binding.categoryLayout.setVisibility(View.GONE);
        binding.idEdit.setText(String.valueOf(feed.getFeedId()));
        binding.feedEdit.setText(feed.getName());
        binding.urlEdit.setText(feed.getFeedImage());
        fillFeedFields(feed);
        // The radios are disabled after fillFeedFields has checked one, so the stored type shows
        // but cannot be changed.
        binding.feedTypesGroup.setEnabled(false);
        binding.newsRadio.setEnabled(false);
        binding.videoRadio.setEnabled(false);
        binding.podcastRadio.setEnabled(false);
        if (fullscreen) {
            adjustLayoutForFullscreen();
        }
    }

    /**
     * Fills titleEdit from getMediaTitle, bodyEdit from getMediaUrl and categoryEdit from
     * getTitle. submitNoteUpdate compares against these same getters.
     */
    private void setupEditNoteMode() {
        if (!canShowContent()) {
            return;
        }
        final Note note = getNote();
        if (note == null) {
            return;
        }
        binding.feedContainer.setVisibility(View.GONE);
        binding.infoButton.setVisibility(View.GONE);
        binding.archiveButton.setVisibility(View.GONE);
        binding.saveButton.setText(R.string.action_update);
        binding.editorTitleText.setText(R.string.title_edit_note);
        binding.titleEdit.setHint(R.string.edt_title);
        binding.titleEdit.setText(note.getMediaTitle());
        binding.bodyEdit.setText(note.getMediaUrl());
        binding.categoryEdit.setText(note.getTitle());
        binding.idEdit.setText(String.valueOf(note.getEntityId()));
        if (fullscreen) {
            adjustLayoutForFullscreen();
        }
    }

    /**
     * Enters the fullscreen layout. It sets only a bottom margin on the title bar, posts the
     * background swap with a delay of 500, and stretches rootView to the display height. Without
     * an activity the metrics stay at their defaults, so heightPixels is 0 and the minimum height
     * becomes 0.
     */
    private void adjustLayoutForFullscreen() {
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.editor_margin_bottom);
        DeviceUtils.setMargins(binding.editorTitleLayout, 0, 0, 0, bottomMargin);
        appController.getExecutors().mainThread().postDelayed(this::applyEditorBackground, 500);
        final DisplayMetrics metrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        final int height = metrics.heightPixels;
        rootView.setMinimumHeight(height);
    }

    /**
     * Runs from the delayed post in adjustLayoutForFullscreen. It sets the square title background
     * and the exit-fullscreen icon.
     */
    private void applyEditorBackground() {
        ThemeUtils.setViewBackground(context, binding.editorTitleLayout, R.drawable.square);
        ThemeUtils.setViewBackground(context, (View) binding.fullscreenButton, R.drawable.ic_fullscreen_exit);
    }

    /**
     * Leaves fullscreen by restoring the side margins and posting a rounded background chosen by
     * the dark-theme preference. Before Lollipop the fullscreen button is hidden, so the layout
     * cannot be toggled back.
     */
    private void applyInsetsForFullscreen() {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_dialog_horizontal_margin);
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.editor_margin_bottom);
        DeviceUtils.setMargins(binding.editorTitleLayout, margin, 0, margin, bottomMargin);
        int backgroundResource = appController.getAppPreferences().isDarkTheme() ? R.drawable.rounded_dark : R.drawable.rounded;
        appController.getExecutors().mainThread().postDelayed(() -> applyFullscreenBackground(backgroundResource), 500);
        if (DeviceUtils.isPreLollipop()) {
            binding.fullscreenButton.setVisibility(View.GONE);
        }
    }

    private void applyFullscreenBackground(int resId) {
        ThemeUtils.setViewBackground(context, binding.editorTitleLayout, resId);
        ThemeUtils.setViewBackground(context, (View) binding.fullscreenButton, R.drawable.ic_fullscreen);
    }

    /**
     * Lazily rereads the argument when the field is null. This is what lets the delayed retry in
     * onViewCreated succeed.
     */
    private Article getArticle() {
        if (null == article && getArguments() != null) {
            article = getArguments().getParcelable("KEY_ARTICLE");
        }
        return article;
    }

    private void setArticle(Article item) {
        article = item;
    }

    private Feed getFeed() {
        if (null == feed && getArguments() != null) {
            feed = getArguments().getParcelable("KEY_FEED");
        }
        return feed;
    }

    private void setFeed(Feed feed) {
        this.feed = feed;
    }

    private Note getNote() {
        if (note == null && getArguments() != null) {
            note = getArguments().getParcelable("KEY_NOTE");
        }
        return note;
    }

    private void setNote(Note note) {
        this.note = note;
    }

    /**
     * The first switch handles save, info, search and fullscreen. The second handles archive and
     * delete, and ACTIONS_LOCKED takes precedence over ACTIONS_ENABLED. When neither flag is set,
     * archive and delete do nothing.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                submitChanges();
                break;
            case R.id.btn_info:
                toggleInfo();
                break;
            case R.id.btn_search:
                searchFeed();
                break;
            case R.id.btn_fullscreen:
                // The branch runs before the flag flips. A click while fullscreen applies the
                // inset layout, otherwise it applies the fullscreen layout, and then fullscreen is
                // inverted.
                if (fullscreen) {
                    applyInsetsForFullscreen();
                } else {
                    adjustLayoutForFullscreen();
                }
                fullscreen = !fullscreen;
                break;
        }

        if (FeatureFlags.ACTIONS_LOCKED) {
            switch (view.getId()) {
                case R.id.btn_archive:
                case R.id.btn_delete:
                    host.showPurchaseDialog();
                    break;
            }
        } else if (FeatureFlags.ACTIONS_ENABLED) {
            switch (view.getId()) {
                case R.id.btn_archive:
                    openArticleDialog();
                    break;
                case R.id.btn_delete:
                    shareItem();
                    break;
            }
        }
    }

    /**
     * Dispatches on the initiator code. Any value outside 24 to 29 makes a save click do nothing.
     */
    private void submitChanges() {
        if (initiator == 24) {
            submitNewArticle();
        } else if (initiator == 27) {
            submitArticleUpdate();
        } else if (initiator == 25) {
            submitNewFeed();
        } else if (initiator == 28) {
            submitFeedUpdate();
        } else if (initiator == 26) {
            submitNewNote();
        } else if (initiator == 29) {
            submitNoteUpdate();
        }
    }

    /**
     * Only the edit-article and edit-note modes act on the delete button. Both branches end in a
     * delete call on getSettings().
     */
    private void shareItem() {
        if (initiator == 27) {
            shareArticle();
        } else if (initiator == 29) {
            shareNote();
        }
    }

    /**
     * Clears text and errors but leaves the radio selection and any adapters alone.
     */
    @Override
    protected void clearContent() {
        super.clearContent();
        if (!canShowContent()) {
            return;
        }
        binding.titleEdit.setText(null);
        binding.feedEdit.setText(null);
        binding.urlEdit.setText(null);
        binding.categoryEdit.setText(null);
        binding.bodyEdit.setText(null);
        binding.idEdit.setText(null);
        binding.titleLayout.setError(null);
        binding.feedLayout.setError(null);
        binding.urlLayout.setError(null);
        binding.categoryLayout.setError(null);
        binding.bodyLayout.setError(null);
    }

    /**
     * Refreshes the shared input fields and the valid flag. Errors appear only when showErrors is
     * true and the inputs were rejected, and then each blank required field of the current mode
     * gets the blank-field message.
     */
    private void readInputs(final boolean showErrors) {
        if (!canShowContent()) {
            return;
        }
        title = binding.titleEdit.getText() == null ? null : binding.titleEdit.getText().toString().trim();
        feedName = binding.feedEdit.getText() == null ? null : binding.feedEdit.getText().toString().trim();
        feedUrl = binding.urlEdit.getText() == null ? null : binding.urlEdit.getText().toString().trim();
        content = binding.bodyEdit.getText() == null ? null : binding.bodyEdit.getText().toString().trim();
        priority = binding.idEdit.getText() == null ? null : binding.idEdit.getText().toString().trim();
        tag = binding.categoryEdit.getText() == null ? null : binding.categoryEdit.getText().toString().trim().toLowerCase();

        final String blankFieldError = getString(R.string.msg_blank_field);

        switch (initiator) {
            case 24:
            case 27:
                // Fills idEdit when it is empty, but priority keeps the blank value read above.
                if (CommonUtils.isBlank(priority) && getArticle() != null) {
                    binding.idEdit.setText(String.valueOf(getArticle().getPublishedTime()));
                }
                setFeedName(feedName);
                setTitle(title);
                // Example: title "A", a blank feed name and body "B" make hasArticleChanges return
                // true, so valid is true and the feed field gets the blank error.
                valid = hasArticleChanges();
                if (showErrors && valid) {
                    binding.feedLayout.setError(CommonUtils.isBlank(feedName) ? blankFieldError : null);
                    binding.titleLayout.setError(CommonUtils.isBlank(title) ? blankFieldError : null);
                    binding.bodyLayout.setError(CommonUtils.isBlank(content) ? blankFieldError : null);
                }
                break;
            case 25:
            case 28:
                if (CommonUtils.isBlank(priority) && getFeed() != null) {
                    binding.idEdit.setText(String.valueOf(getFeed().getFeedId()));
                }
                setFeedName(feedName);
                // Also sets feedType as a side effect of isFeedInputValid.
                valid = isFeedInputValid();
                if (showErrors && valid) {
                    binding.feedLayout.setError(CommonUtils.isBlank(feedName) ? blankFieldError : null);
                    binding.urlLayout.setError(CommonUtils.isBlank(feedUrl) ? blankFieldError : null);
                }
                break;
            case 26:
            case 29:
                if (CommonUtils.isBlank(priority) && getNote() != null) {
                    binding.idEdit.setText(String.valueOf(getNote().getEntityId()));
                }
                setTitle(title);
                valid = hasNoteChanges();
                // Note mode requires the title, body and category, so each of them can get an
                // error.
                if (showErrors && valid) {
                    binding.titleLayout.setError(CommonUtils.isBlank(title) ? blankFieldError : null);
                    binding.bodyLayout.setError(CommonUtils.isBlank(content) ? blankFieldError : null);
                    binding.categoryLayout.setError(CommonUtils.isBlank(tag) ? blankFieldError : null);
                }
        }
        setValid(valid);
    }

    /**
     * True when any of the three article inputs is blank. This is what readInputs stores as the
     * rejection flag for article modes.
     */
    private boolean hasArticleChanges() {
        return CommonUtils.isBlank(title) || CommonUtils.isBlank(feedName) || CommonUtils.isBlank(content);
    }

    /**
     * True (reject) when the name is blank, a non-blank URL is not http(s), or no type is checked.
     * For a video feed, a non-blank URL without "youtu" makes this return true whatever the other
     * checks say. A blank URL passes here, and submitNewFeed checks it separately. This also
     * stores the resolved type in feedType.
     */
    private boolean isFeedInputValid() {
        // Example: video checked, name "Tech" and an http URL lacking "youtu". feedType becomes 1,
        // isUrlInvalid is false and isVideoInvalid is true, so the result is true and the feed is
        // rejected.
        final int feedType = resolveFeedType();
        setFeedType(feedType);
        final boolean isUrlInvalid = !CommonUtils.isBlank(feedUrl) && !URLUtil.isNetworkUrl(feedUrl);
        final boolean isVideoInvalid = feedType == 1
                && (!CommonUtils.isBlank(feedUrl)
                && !feedUrl.contains("youtu"));

        return isVideoInvalid
                || (CommonUtils.isBlank(feedName) || isUrlInvalid || feedType < 0);
    }

    // 0: news, 1: video, 2: podcast, -1: nothing checked
    private int resolveFeedType() {
        // Reads the radio group directly rather than the feedType field, so it reflects the
        // current selection even if onSourceChecked has not run.
        int feedType = -1;
        switch (binding.feedTypesGroup.getCheckedRadioButtonId()) {
            case R.id.edt_news:
                feedType = 0;
                break;
            case R.id.edt_video:
                feedType = 1;
                break;
            case R.id.edt_podcast:
                feedType = 2;
                break;
        }
        return feedType;
    }

    private void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    /**
     * Same rule as hasArticleChanges, applied to title, tag and content. For a note, the category
     * text counts as required.
     */
    private boolean hasNoteChanges() {
        return CommonUtils.isBlank(title) || CommonUtils.isBlank(tag) || CommonUtils.isBlank(content);
    }

    /**
     * Falls back first to the saved-state name, then to the live feedEdit text, and stores the
     * result in feedName. It can still return blank or null if all three are empty.
     */
    private String readFeedName() {
        if (CommonUtils.isBlank(feedName)) {
            feedName = savedFeedName;
        }
        if (CommonUtils.isBlank(feedName) &&
                binding.feedEdit.getText() != null &&
                !CommonUtils.isBlank(binding.feedEdit.getText().toString())) {
            feedName = binding.feedEdit.getText().toString().trim();
        }
        return feedName;
    }

    /**
     * Rereads titleEdit only when the cached title is blank, and caches the trimmed text.
     */
    private String readTitle() {
        if (CommonUtils.isBlank(title)) {
            title = binding.titleEdit.getText().toString().trim();
        }
        return title;
    }

    private void setFeedName(String feedName) {
        this.feedName = feedName;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private boolean isValid() {
        return valid;
    }

    private void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Cancels only the two runnables that were stored. The tasks are released separately, after
     * dismissal, through onDismiss.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != pendingRunnable) {
            appController.getExecutors().mainThread().cancel(pendingRunnable);
        }
        if (null != fullscreenRunnable) {
            appController.getExecutors().mainThread().cancel(fullscreenRunnable);
        }
    }

    private void toggleInfo() {
        final int infoType = infoVisible ? View.GONE : View.VISIBLE;
        binding.tipsText.setVisibility(infoType);
        infoVisible = !infoVisible;
    }

    /**
     * readInputs(false) refreshes feedName first. Only video and podcast sources search and then
     * close the sheet. The news source, or no selection, does nothing after the name check.
     */
    private void searchFeed() {
        readInputs(false);
        if (CommonUtils.isBlank(feedName)) {
            showMessage(R.string.msg_search_feed_name_required);
            return;
        }
        switch (selectedSourceId) {
            case R.id.edt_video:
                searchVideo(feedName);
                dismiss();
                break;
            case R.id.edt_podcast:
                searchPodcast(feedName);
                dismiss();
                break;
        }
    }

    private void searchVideo(final String keyword) {
        host.searchVideos(keyword);
    }

    private void searchPodcast(final String keyword) {
        host.searchPodcasts(105, keyword);
    }

    /**
     * cancelTasks(true) stops and drops any earlier task before the new one starts. The duplicate
     * check and the save then run on the diskIO executor, off the main thread.
     */
    private void submitNewArticle() {
        readInputs(true);
        cancelTasks(true);
        if (isValid()) {
            showMessage(R.string.msg_adding_article_error);
            return;
        }
        appController.getExecutors().diskIO().execute(this::addArticleInBackground);
    }

    /**
     * Runs on the diskIO thread. showMessage goes through host.runOnUiThread, so the toasts can be
     * raised from here. The lookup matches on the body text, and a match stops the add.
     */
    private void addArticleInBackground() {
        Article existing = getDatabase().articleDao().findByContent(content);
        if (existing != null) {
            showMessage(R.string.msg_adding_article_duplicate);
            return;
        }
        final Article article = new Article();
        article.setAlias(readTitle());
        article.setFeedUrl(readFeedName());
        article.setCategoryName(tag);
        article.setTextColorHex(content);
        article.setCategoryName(tag);
        // The task is built with position 0 and the true flag. The success toast is shown as soon
        // as it starts, before its status is known.
        addArticleTask = new ArticleUpdateTask(appController, article, 0, true);
        addArticleTask.setListener(this::onArticleAdded);
        addArticleTask.execute();
        showMessage(R.string.msg_adding_article_ok);
    }

    /**
     * A status of 201 inserts the article through getSettings(). Any other status only drops the
     * task reference.
     */
    private void onArticleAdded(int status, Article article, int insertedAt) {
        if (status == 201) {
            getSettings().insertArticle(article);
        }
        addArticleTask = null;
    }

    /**
     * Unlike the add paths, this does not cancel running tasks first. The article is changed only
     * if at least one non-blank input differs from its stored getter.
     */
    private void submitArticleUpdate() {
        readInputs(true);
        if (isValid()) {
            showMessage(R.string.msg_updating_article_error);
            return;
        }
        final Article article = getArticle();
        if (article == null) {
            showMessage(R.string.msg_updating_article_error_rid);
            return;
        }
        boolean changed = !CommonUtils.isBlank(readFeedName()) && !article.getDescription().equals(readFeedName());
        if (!CommonUtils.isBlank(readTitle()) && !article.getImageUrl().equals(readTitle())) {
            changed = true;
        }
        if (!CommonUtils.isBlank(tag) && !article.getUrl().equals(tag)) {
            changed = true;
        }
        // Parsed as (content non-blank and different from getTitle) or changed. Example: only the
        // body differs, so changed is true and all four setters run with the current inputs.
        changed = !CommonUtils.isBlank(content) && !article.getTitle().equals(content) || changed;

        if (changed) {
            article.setTextColorHex(content);
            article.setAlias(readTitle());
            article.setFeedUrl(readFeedName());
            article.setCategoryName(tag);
        }
        if (changed) {
            showMessage(R.string.msg_updating_article_ok);
            // Uses getPosition() so that onArticleUpdated can replace the entry at the same place
            // once status 201 comes back.
            updateArticleTask = new ArticleUpdateTask(appController, article, getPosition(), false);
            updateArticleTask.setListener(this::onArticleUpdated);
            updateArticleTask.execute();
        } else {
            showMessage(R.string.msg_updating_article_false);
        }
    }

    private void onArticleUpdated(int status, Article article, int position) {
        if (status == 201) {
            getSettings().updateArticle(article, getPosition());
        }
        updateArticleTask = null;
    }

    /**
     * Same flow as submitNewArticle, with the duplicate check on the note title instead of the
     * body.
     */
    private void submitNewNote() {
        readInputs(true);
        cancelTasks(true);
        if (isValid()) {
            showMessage(R.string.msg_adding_article_error);
            return;
        }
        appController.getExecutors().diskIO().execute(this::addNoteInBackground);
    }

    /**
     * Builds the note from the cached inputs, with a fixed timestamp of 1L and the current raw
     * date from DateFormatter.now(). The toast again shows before the task reports back.
     */
    private void addNoteInBackground() {
        Note existing = getDatabase().noteDao().findByTitle(title);
        if (existing != null) {
            showMessage(R.string.msg_adding_article_duplicate);
            return;
        }
        final Note note = new Note();
        note.setSummary(readTitle());
        note.setTimestamp(1L);
        note.setTextColorHex(tag);
        note.setLink(content);
        note.setTextColorHex(tag);
        note.setRawDate(DateFormatter.now());
        addNoteTask = new NoteSaveTask(appController, note, 0, true);
        addNoteTask.setListener(this::onNoteAdded);
        addNoteTask.execute();
        showMessage(R.string.msg_adding_article_ok);
    }

    private void onNoteAdded(int status, Note note, int insertedAt) {
        addNoteTask = null;
    }

    /**
     * Each of the three fields is compared and set on its own, and the task runs only if at least
     * one changed. Blank inputs never overwrite a stored value.
     */
    private void submitNoteUpdate() {
        readInputs(true);
        if (isValid()) {
            showMessage(R.string.msg_updating_article_error);
            return;
        }
        final Note note = getNote();
        if (note == null) {
            showMessage(R.string.msg_updating_article_error_rid);
            return;
        }

        // Example: stored media title "Draft" and input "Final" make mChanged true, and
        // setSummary("Final") runs.
        boolean mChanged = !CommonUtils.isBlank(readTitle()) && !note.getMediaTitle().equals(readTitle());
        if (mChanged) {
            note.setSummary(readTitle());
        }

        boolean cChanged = !CommonUtils.isBlank(tag) && !note.getTitle().equals(tag);
        if (cChanged) {
            note.setTextColorHex(tag);
        }

        boolean lChanged = !CommonUtils.isBlank(content) && !note.getMediaUrl().equals(content);
        if (lChanged) {
            note.setLink(content);
        }

        if (mChanged || cChanged || lChanged) {
            showMessage(R.string.msg_updating_article_ok);
            updateNoteTask = new NoteSaveTask(appController, note, getPosition(), false);
            updateNoteTask.setListener(this::onNoteUpdated);
            updateNoteTask.execute();
        } else {
            showMessage(R.string.msg_updating_article_false);
        }
    }

    private void onNoteUpdated(int status, Note note, int insertedAt) {
        updateNoteTask = null;
    }

    /**
     * isNetworkUrl returns false for a null or empty URL, so this rejects a blank feed URL as well
     * as the cases isFeedInputValid flags.
     */
    private void submitNewFeed() {
        readInputs(true);
        cancelTasks(true);
        if (!URLUtil.isNetworkUrl(feedUrl) || isValid()) {
            showMessage(R.string.msg_adding_article_error);
            return;
        }
        appController.getExecutors().diskIO().execute(this::addFeedInBackground);
    }

    /**
     * Runs on the diskIO thread and rejects a URL already stored. The type is read again from the
     * radio group rather than from feedType.
     */
    private void addFeedInBackground() {
        Feed existing = getDatabase().feedDao().findByUrl(feedUrl);
        if (existing != null) {
            showMessage(R.string.msg_adding_article_duplicate);
            return;
        }
        final Feed feed = new Feed();
        feed.setFeedUrl(feedName);
        feed.setSiteUrl(feedUrl);
        feed.setTypeCode(resolveFeedType());
        feed.getFeed(1);
        addFeedTask = new FeedLoadTask(appController, feed);
        addFeedTask.setListener(this::onFeedAdded);
        addFeedTask.execute();
        showMessage(R.string.msg_adding_article_ok);
    }

    /**
     * A null result only clears the task. A loaded feed is followed through host.followFeed.
     */
    private void onFeedAdded(Feed feed) {
        if (feed != null) {
            host.followFeed(feed, false);
        }
        addFeedTask = null;
    }

    /**
     * The URL counts as changed only when both the input and the stored getFeedImage are non-blank
     * and differ. The name is handled the same way against getName, using readFeedName when the
     * cached name is blank.
     */
    private void submitFeedUpdate() {
        readInputs(true);
        cancelTasks(true);
        if (isValid()) {
            showMessage(R.string.msg_updating_article_error);
            return;
        }
        final Feed feed = getFeed();
        if (feed == null) {
            showMessage(R.string.msg_updating_article_error_rid);
            return;
        }
        boolean changed = !CommonUtils.isBlank(feedUrl) && !CommonUtils.isBlank(feed.getFeedImage());
        if (changed) {
            feedUrl = feedUrl.trim();
            // changed is reassigned here, not ORed. Example: stored and input URL equal gives
            // false, and a new name checked next can still set it back to true.
            changed = !feed.getFeedImage().equals(feedUrl);
            if (changed) {
                feed.setSiteUrl(feedUrl);
            }
        }
        if (CommonUtils.isBlank(feedName)) {
            feedName = readFeedName();
        }
        if (!CommonUtils.isBlank(feedName) && !CommonUtils.isBlank(feed.getName())) {
            feedName = feedName.trim();
            if (!feed.getName().equals(feedName)) {
                feed.setFeedUrl(feedName);
                changed = true;
            }
        }

        if (changed) {
            showMessage(R.string.msg_updating_content_ok);
            updateFeedTask = new FeedLoadTask(appController, feed);
            updateFeedTask.setListener(this::onFeedUpdated);
            updateFeedTask.execute();
        } else {
            showMessage(R.string.msg_updating_content_false);
        }
    }

    private void onFeedUpdated(Feed feed) {
        updateFeedTask = null;
    }

    /**
     * cancel(true) is applied to every task slot that is non-null. With clear false the references
     * stay set, which is how releaseTasks uses it after dismissal.
     */
    private void cancelTasks(boolean clear) {
        if (updateArticleTask != null) {
            updateArticleTask.cancel(true);
            if (clear) {
                updateArticleTask = null;
            }
        }
        if (addArticleTask != null) {
            addArticleTask.cancel(true);
            if (clear) {
                addArticleTask = null;
            }
        }
        if (updateNoteTask != null) {
            updateNoteTask.cancel(true);
            if (clear) {
                updateNoteTask = null;
            }
        }
        if (addNoteTask != null) {
            addNoteTask.cancel(true);
            if (clear) {
                addNoteTask = null;
            }
        }
        if (addFeedTask != null) {
            addFeedTask.cancel(true);
            if (clear) {
                addFeedTask = null;
            }
        }
        if (updateFeedTask != null) {
            updateFeedTask.cancel(true);
            if (clear) {
                updateFeedTask = null;
            }
        }
    }

    /**
     * The release is posted with a delay of 400 before the base class handles the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        appController.getExecutors().mainThread().postDelayed(this::releaseTasks, 400);
        super.onDismiss(dialog);
    }

    private void releaseTasks() {
        cancelTasks(false);
    }

    /**
     * Archives through getSettings() with the archive button passed along, then schedules dismiss
     * with a delay of 3010. That runnable is kept in fullscreenRunnable so onDestroy can cancel
     * it.
     */
    private void openArticleDialog() {
        final Article item = getArticle();
        if (item == null) {
            showMessage(R.string.msg_updating_article_error_rid);
            return;
        }
        final int position = getPosition();
        getSettings().archiveArticle(item, position, binding.archiveButton);
        fullscreenRunnable = this::dismiss;
        appController.getExecutors().mainThread().postDelayed(fullscreenRunnable, 3010);
    }

    /**
     * Despite its name, this deletes the article at getPosition() through getSettings(). A missing
     * article only shows the error toast.
     */
    private void shareArticle() {
        final Article item = getArticle();
        if (item == null) {
            showMessage(R.string.msg_updating_article_error_rid);
            return;
        }
        final int position = getPosition();
        getSettings().deleteArticle(item, position, binding.deleteButton);
    }

    private void shareNote() {
        final Note item = getNote();
        if (null == item) {
            showMessage(R.string.msg_updating_article_error_rid);
            return;
        }
        getSettings().deleteNote(item, binding.deleteButton);
    }

    /**
     * Posts the toast through host.runOnUiThread, so both the main thread and the diskIO
     * background methods can call it.
     */
    private void showMessage(int msgId) {
        host.runOnUiThread(() -> showToast(msgId));
    }

    private void showToast(int resId) {
        Toast.makeText(host, resId, Toast.LENGTH_LONG).show();
    }
}
