/*
 * NoteAdapter variant that places one large-banner AdView, created with an AdManager in the
 * constructor, into the banner container of slides that AdManager.isMultiple accepts with interval
 * 4. Other slides, and every slide while offline, have the container hidden. showAd moves the
 * shared AdView out of its previous parent before adding it, then updates the active index from
 * refreshBanner.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import vip.gaus.drupal.pocket.binding.SlideBinding;
import vip.gaus.drupal.pocket.util.AdManager;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class NoteAdAdapter extends NoteAdapter {

    private AdManager adLoader;
    private AdView adView;

    public NoteAdAdapter(){
        super();
    }

    public NoteAdAdapter(Context context, int listPosition) {
        super(context, listPosition);
        if(adLoader == null){
            adLoader = new AdManager(context);
            adView = adLoader.createBanner(AdManager.getLargeBannerSize(), "YOUR_NOTE_AD_UNIT_ID");
        }
    }

    @Override
    protected void bindAd(int position, SlideBinding binding) {
        // Offline, the banner container is hidden so a recycled card never keeps a banner shown.
        if(!CommonUtils.isNetworkAvailable(context)){
            try {
                binding.banner.setVisibility(View.GONE);
            } catch (Exception e){}
            return;
        } else if(!adLoader.isMultiple(position, 4)){
            try {
                binding.banner.setVisibility(View.GONE);
            } catch (Exception e){}
        } else {
            // Unlike the feed variant, a failing showAd is not retried; the container is hidden
            // straight away.
            try {
                showAd(position, binding);
            } catch (Exception e){
                binding.banner.setVisibility(View.GONE);
            }
        }
    }

    protected void showAd(int position, SlideBinding binding){

        binding.banner.setVisibility(View.VISIBLE);
        // The container is emptied first so it holds at most the shared AdView.
        if(binding.banner.getChildCount() > 0){
            binding.banner.removeAllViews();
        }

        if(adView != null){

            // reset AdView if it is part of an old parent
            if(adView.getParent() != null){
                ((RelativeLayout) adView.getParent()).removeView(adView);
            }

            // add the AdView to the card layout and update the index
            binding.banner.addView(adView);
            // The value returned by refreshBanner for this position, the current active index and
            // the item count becomes the new active index.
            setActiveIndex( adLoader.refreshBanner(position, getActiveIndex(), getItemCount(), adView) );

        }
    }


    /**
     * Gives the shared AdView, which is null when the no-argument constructor was used.
     */
    public AdView getAdView() {
        return adView;
    }
}
