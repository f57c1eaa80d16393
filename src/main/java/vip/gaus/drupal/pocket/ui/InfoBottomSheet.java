/*
 * Shows one of several info sheets chosen by the initiator value that the base class reads from
 * the arguments. After inflating a data-bound layout, it binds the views and click listeners and
 * clears everything. It then fills in the title, description and buttons, embeds a feed list
 * fragment, or loads licenses HTML into a WebView on a background task. The delayed
 * tab-configuration runnable and the load task are kept in fields so that onDismiss and onDestroy
 * can cancel them.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;

import vip.gaus.drupal.pocket.binding.BottomSheetBaseBinding;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.Logger;
import vip.gaus.drupal.pocket.async.HtmlLoadTask;

/**
 * Provides a customizable BottomSheet that shows content differently based on the initiator.
 * <p>It always contains a title and message; plus a maximum of three actions (neutral, negative, positive).
 */
public class InfoBottomSheet extends ButtonBottomSheet {
    /**
     * Visible only for the licenses sheet; setDescription hides it for the text-based sheets. It
     * is destroyed and set to null in onDestroy.
     */
    private WebView webView;

    /**
     * Holds the delayed configureTab call so onDestroy can remove it from the main delayed handler
     * before it runs.
     */
    private Runnable pendingShow;

    /**
     * The running licenses HtmlLoadTask. onDismiss cancels it and keeps the reference; only
     * onDestroy also clears it.
     */
    private AsyncTask loadTask;

    protected BottomSheetBaseBinding binding;

    public static InfoBottomSheet newInstance() {
        return new InfoBottomSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays -1 when there were no arguments or the stored initiator was negative, because
        // onCreate only calls setInitiator for values above -1.
        initiator = getInitiator();
        // Inflate the layout via data binding
        binding = (BottomSheetBaseBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.fragment_bottom_sheet_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run before clearContent and the show methods, since both dereference the
        // bound views. clearContent hides all three buttons and the image, so each show method
        // only needs to turn on what it uses.
        super.onViewCreated(view, savedInstanceState);

        // Bind controls
        bindViews(view);
        // Handle click events
        bindListeners(view);
        // Clear content.
        clearContent();

        // With no initiator, the sheet stays blank with no visible buttons.
        if (initiator == -1) {
            return;
        }

        // Any value without a case here leaves the cleared, empty sheet.
        switch (initiator) {
            case 11:
                showAbout();
                break;
            case 16:
                showDisclaimer();
                break;
            case 18:
                showLicenses();
                break;
            case 12:
                showRate(view);
                break;
            case 30:
                showPurchase();
                break;
            case 13:
                showBookmark(view);
                break;
            case 261:
                showUseColor();
                break;
            // All three feed initiators go through showFeedsTab, which maps each one to a
            // different tab index.
            case 21:
            case 22:
            case 23:
                showFeedsTab();
                break;
            case 17:
                showFaqs();
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        webView = view.findViewById(R.id.bottomsheet_webview);
    }

    private void showAbout() {
        titleView.setText(R.string.dialog_about_title);
        positiveButton.setText(R.string.action_ok);

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);

        setDescription(R.string.dialog_about_msg);
    }

    /**
     * The negative and neutral buttons keep the GONE state set by clearContent.
     */
    private void showDisclaimer() {
        titleView.setText(R.string.dialog_disclaimer_title);
        positiveButton.setText(R.string.action_cool);

        positiveButton.setVisibility(View.VISIBLE);

        setDescription(R.string.dialog_disclaimer_msg);
    }

    /**
     * The positive button's label only matters together with ButtonBottomSheet.onPositiveClick,
     * which opens the rating flow for initiator 12.
     */
    private void showRate(View view) {
        titleView.setText(R.string.dialog_rate_title);
        setDescription(R.string.dialog_rate_msg);
        positiveButton.setText(R.string.action_rate_it);
        negativeButton.setText(R.string.action_not_now);

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.GONE);
    }

    private void showBookmark(View view) {
        titleView.setText(R.string.dialog_bookmark_title);
        setDescription(R.string.dialog_bookmark_msg);
        positiveButton.setText(R.string.action_save);
        negativeButton.setText(android.R.string.cancel);
        neutralButton.setText(R.string.action_hide);

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
    }

    private void showUseColor() {
        titleView.setText(R.string.dialog_use_color_title);
        setDescription(R.string.dialog_use_color_msg);
        positiveButton.setText(R.string.action_save);
        neutralButton.setText(R.string.action_reset);

        positiveButton.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
    }

    private void showFaqs() {
        titleView.setText(R.string.dialog_faqs_title);
        positiveButton.setText(R.string.action_cool);

        positiveButton.setVisibility(View.VISIBLE);

        setDescription(R.string.dialog_faqs_msg);
    }

    @Override
    protected void setDescription(int contentId) {
        // Show textview and Hide webview.
        descriptionView.setVisibility(View.VISIBLE);
        // Hiding the WebView needs webView to be bound, so this override only works after
        // bindViews.
        webView.setVisibility(View.GONE);
        super.setDescription(contentId);
    }

    /**
     * For initiator 30, the inherited positive click opens the store listing.
     */
    private void showPurchase() {
        titleView.setText(R.string.dialog_purchase_title);
        setDescription(R.string.dialog_purchase_msg);
        positiveButton.setText(R.string.action_upgrade);

        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
    }

    private void showFeedsTab() {
        // Traced example: initiator 22 gives tab index 105. The fallback of 0 cannot occur,
        // because only 21, 22 and 23 reach this method.
        int tabIndex = 0;
        if (initiator == 21) {
            tabIndex = 100;
        } else if (initiator == 22) {
            tabIndex = 105;
        } else if (initiator == 23) {
            tabIndex = 107;
        }
        // Create the fragment.
        FeedListFragment feedFragment = FeedListFragment.newInstance(tabIndex);
        // Display the fragment
        showFragment(feedFragment, "TAG_TAB_FEEDS");
        // Prepare callbacks
        scheduleTab(feedFragment);
    }

    /**
     * A fragment that is already added is shown and flushed at once, with state loss allowed.
     * Otherwise it is added to the bottomsheet_dialog container and pushed on the back stack, for
     * example as "TAG_TAB_FEEDS_stack". An existing tag on the fragment replaces the given one,
     * and any IllegalStateException from the transaction is ignored.
     */
    private void showFragment(android.support.design.widget.BottomSheetDialogFragment fragment, String tag) {
        android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();
        if (fragment.getTag() != null) {
            tag = fragment.getTag();
        }
        try {
            if (fragment.isAdded()) {
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.show(fragment);
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            } else {
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.bottomsheet_dialog, fragment, tag);
                ft.addToBackStack(tag + "_stack");
                ft.commit();
            }
        } catch (IllegalStateException e) {
            // XXX: State loss might occur, but it's not that important
            // to worry about.
        }

        Resources resources = context.getResources();
        int padding = resources.getDimensionPixelSize(R.dimen.bottom_sheet_dialog_padding);
        // Only top and bottom padding is applied; horizontal padding is set to zero.
        dialogLayout.setPadding(0, padding, 0, padding);
    }

    private void scheduleTab(FeedListFragment feedFragment) {
        if (feedFragment == null) {
            return;
        }

        // commit() in showFragment is asynchronous, so the fragment's RecyclerView may not exist
        // yet. Configuring is therefore deferred by 400 ms on the main delayed handler.
        pendingShow = () -> configureTab(feedFragment);
        getAppScheduler().getMainDelayed()
                .postDelayed(pendingShow, 400);
    }

    private void configureTab(FeedListFragment feedFragment) {
        // Selecting a feed saves the list's scroll position and then dismisses the whole sheet.
        feedFragment.setFeedClickListener(tabIndex -> onTabSelected(feedFragment, tabIndex));
        // Reduce the column count to at most 3 when it exceeds 2.
        if (feedFragment.getRecyclerView() != null) {
            RecyclerView.LayoutManager layoutManager = feedFragment.getRecyclerView().getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) layoutManager;
                int columnCount = layout.getSpanCount();
                if (columnCount > 2) {
                    // Traced examples: a span count of 5 or more becomes 3, a count of 3 or 4
                    // becomes 2, and 2 or fewer is left unchanged. invalidateSpanAssignments makes
                    // the grid recompute which span each item sits in.
                    int columnResize = columnCount > 4 ? 3 : 2;
                    layout.setSpanCount(columnResize);
                    layout.invalidateSpanAssignments();
                }
            }
        }
    }

    private void onTabSelected(FeedListFragment feedFragment, int tabIndex) {
        feedFragment.saveScrollPosition();
        dismiss();
    }

    private void showLicenses() {
        titleView.setText(R.string.dialog_licenses_title);
        positiveButton.setText(R.string.action_cool);

        positiveButton.setVisibility(View.VISIBLE);

        // Now hide the textview and show the webview and load html.
        descriptionView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        try {
            // The raw stream goes to HtmlLoadTask, which runs on AsyncTask's shared thread pool
            // rather than the serial default. If any exception is thrown while starting it, the
            // task is cancelled without clearing the reference and the error is logged.
            InputStream htmlRaw = context.getResources().openRawResource(R.raw.licenses);

            loadTask = new HtmlLoadTask(appController, webView, htmlRaw, null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception ex) {
            cancelLoad(false);
            Logger.logError(ex);
        }
    }

    /**
     * forceClear is true only from onDestroy. cancel(true) allows the task's thread to be
     * interrupted.
     */
    private void cancelLoad(boolean forceClear) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // If we're shutting down, cleanup references.
        if (forceClear) {
            loadTask = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels the load before dismissal so it stops working on the WebView. The reference is
        // kept until onDestroy.
        cancelLoad(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        if (webView != null && webView.isShown() && rootView != null) {
            rootView.getParent();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // XXX: Make sure to cleanup resources to avoid leaks.
        if (pendingShow != null) {
            // Removes a configureTab call that has not yet run, so it cannot touch the child
            // fragment after this sheet is destroyed.
            getAppScheduler().getMainDelayed().removeCallbacks(pendingShow);
        }

        cancelLoad(true);

        // The web view is released whether or not it is still shown.
        if (webView != null) {
            // Loading a blank page before destroy() stops the current content. The field is nulled
            // so later checks in this class see no WebView.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}
