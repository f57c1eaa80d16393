/*
 * Adds a banner ad to command slides, extending CommandSlideAdapter. A single AdView, created once
 * with its AdManager in the constructor, is shared by all slides. bindAd filters by network state
 * and isMultiple(position, 4). It then lets showAd move the AdView into the current slide and
 * stores the index that showAd reports as the active index. Any exception during display hides
 * that slide's banner.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import vip.gaus.drupal.pocket.binding.SlideBinding;
import vip.gaus.drupal.pocket.util.AdManager;
import vip.gaus.drupal.pocket.util.CommonUtils;

/**
 * Displays command details.
 *
 */
public class AdCommandSlideAdapter extends CommandSlideAdapter {

    private AdManager adManager;
    private AdView adView;

    public AdCommandSlideAdapter() {}

    /**
     * Constructs AdCommandSlideAdapter.
     *
     * @param context Context.
     * @param selectedPosition Selected position.
     */
    public AdCommandSlideAdapter(Context context, int selectedPosition) {
        super(context, selectedPosition);
        if(adManager == null) {
            adManager = new AdManager(context);
            adView = adManager.createBanner(AdManager.getLargeBannerSize(), "ca-app-pub-0000000000000000/0000000000");
        }
    }

    @Override
    protected void bindAd(int position, SlideBinding binding) {
        if(!CommonUtils.isNetworkAvailable(context)) {
            return;
        }

        // Positions that fail isMultiple(position, 4) hide the banner. An exception from hiding it
        // is ignored so binding continues.
        if (!adManager.isMultiple(position, 4)) {
            try {
                binding.banner.setVisibility(View.GONE);
            } catch (Exception e) {}
            return;
        }

        try {
            int index = showAd(position, binding);
            // showAd returns -1 when there is no AdView, and that -1 is stored as the active
            // index.
            setActiveIndex(index);
        } catch (Exception e) {
            binding.banner.setVisibility(View.GONE);
        }
    }

    protected int showAd(int position, SlideBinding binding) {
        binding.banner.setVisibility(View.VISIBLE);

        if(binding.banner.getChildCount() > 0) {
            binding.banner.removeAllViews();
        }

        if(adView != null) {
            // The AdView is shared across slides and a view may have only one parent, so it is
            // detached from its previous slide's container first.
            if(adView.getParent() != null) {
                ((RelativeLayout)adView.getParent()).removeView(adView);
            }

            binding.banner.addView(adView);

            return adManager.refreshBanner(position, getActiveIndex(), getItemCount(), adView);
        }

        return -1;
    }
}
