/*
 * Adds a banner ad to documentation slides, extending DocumentationSlideAdapter. The constructor
 * builds one AdManager and one large AdView, and every slide reuses them. On each bind, bindAd
 * skips slides when offline and hides the banner on positions where isMultiple(position, 4) is
 * false. Otherwise showAd moves the AdView into this slide and saves refreshBanner's result
 * through setActiveIndex.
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
 * Displays documentation details.
 *
 */
public class AdDocumentationSlideAdapter extends DocumentationSlideAdapter {

    private AdManager adManager;
    private AdView adView;

    public AdDocumentationSlideAdapter() {}

    /**
     * Constructs AdDocumentationSlideAdapter.
     *
     * @param context Context.
     * @param selectedPosition Selected position.
     */
    public AdDocumentationSlideAdapter(Context context, int selectedPosition) {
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

        // A failure while hiding the banner is swallowed, and the method still returns without
        // showing an ad.
        if (!adManager.isMultiple(position, 4)) {
            try {
                binding.banner.setVisibility(View.GONE);
            } catch (Exception e) {}
            return;
        }

        try {
            showAd(position, binding);
        } catch (Exception e) {
            binding.banner.setVisibility(View.GONE);
        }
    }

    protected void showAd(int position, SlideBinding binding) {
        binding.banner.setVisibility(View.VISIBLE);

        if(binding.banner.getChildCount() > 0) {
            binding.banner.removeAllViews();
        }

        if(adView != null) {
            // Since the same AdView moves between slides, it is removed from its current parent
            // before being added here; otherwise addView would fail.
            if(adView.getParent() != null) {
                ((RelativeLayout)adView.getParent()).removeView(adView);
            }

            binding.banner.addView(adView);

            // refreshBanner receives the slide position, the previous active index and the item
            // count. Its result becomes the new active index for later calls.
            int index = adManager.refreshBanner(position, getActiveIndex(), getItemCount(), adView);
            setActiveIndex(index);
        }
    }
}
