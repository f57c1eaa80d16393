/*
 * Shows the favorites list through the article-card parent, with favorite-specific empty-state
 * text and a download button. initEmptyView shows the button only when the favorites list has more
 * than one item. onClick either starts an export and queues the current URL, or asks for a
 * purchase, depending on feature flags, and then hides the button.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;
import android.view.View;

import vip.gaus.drupal.pocket.FeatureFlags;
import vip.gaus.drupal.pocket.common.ListType;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class FavoritesFragment extends ArticleCardsFragment implements
        View.OnClickListener {

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitiator(34);
    }

    @Override
    public void showEmptyState() {
        // The favorite title and message are set after the parent has shown its empty state.
        super.showEmptyState();
        setProgressVisible(true);
        binding.emptyBinding.setTitle(getString(R.string.empty_favorite_title));
        binding.emptyBinding.setMessage(getString(R.string.empty_favorite_msg));
    }

    @Override
    public void initEmptyView(View view) {
        super.initEmptyView(view);
        binding.downloadButton.setOnClickListener(this);
        int count = appController.getRepository().countItems(ListType.FAVES);
        // With a count of 1 the button stays GONE; with 2 it becomes VISIBLE.
        binding.downloadButton.setVisibility((count > 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_download) {
            if (FeatureFlags.downloadEnabled) {
                // The export task starts before the current URL is queued, and a blank URL is
                // skipped. The button is hidden on every click of it, even when neither flag is
                // set.
                appController.getExporter().createTask().execute();
                String url = getDataStore().getCurrentUrl();
                if (!CommonUtils.isBlank(url)) {
                    appController.getExporter().enqueue(context, url);
                }
            } else if (FeatureFlags.purchaseEnabled) {
                getListener().showPurchaseDialog();
            }
            binding.downloadButton.setVisibility(View.GONE);
        }
    }
}
