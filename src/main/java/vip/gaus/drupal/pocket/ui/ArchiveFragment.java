/*
 * Shows the article card list under a separate initiator value, with different empty-state text.
 */
package vip.gaus.drupal.pocket.ui;

import android.os.Bundle;

import vip.gaus.drupal.pocket.free.R;

public class ArchiveFragment extends ArticleCardsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the 32 set by the parent onCreate, so later reads of getInitiator get 35: the
        // view model query, the adapter and the stored scroll position.
        setInitiator(35);
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        setProgressVisible(true);
        binding.emptyLayout.setTitle(getString(R.string.empty_archive_title));
        binding.emptyLayout.setMessage(getString(R.string.empty_archive_msg));
    }

    public static ArchiveFragment newArchiveInstance(){
        ArchiveFragment b = new ArchiveFragment();
        return b;
    }
}
