/*
 * Adds banner ads to a PodcastAdapter list. The context constructor creates one AdManager and a
 * single AdView. onBindExtra shows that banner in cards whose position AdManager.isMultiple
 * accepts with interval 12 and hides the container in the others. Because the same AdView is
 * reused, showAd detaches it from its previous parent before adding it to the current card.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import vip.gaus.drupal.pocket.binding.StackItemBinding;
import vip.gaus.drupal.pocket.util.AdManager;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class FeedAdAdapter extends PodcastAdapter {

    private AdManager adLoader;
    private AdView adView;

    public FeedAdAdapter(){
        super();
    }

    public FeedAdAdapter(Context context) {
        super(context);
        if(adLoader == null){
            adLoader = new AdManager(context);
            adView = adLoader.createBanner(AdManager.getBannerSize(), "YOUR_FEED_AD_UNIT_ID");
        }
    }

    @Override
    public void onBindExtra(int position, StackItemBinding binding) {
        if(!CommonUtils.isNetworkAvailable(context)){
            return;
        } else if(!adLoader.isMultiple(position, 12)) {
            try {
                binding.bannerView.setVisibility(View.GONE);
            } catch (Exception e){}
        } else {
            try {
                // A failing showAd is retried once, and if the retry also throws, the container is
                // hidden.
                showAd(position, binding);
            } catch (Exception e){
                try {
                    showAd(position, binding);
                } catch (Exception e2){
                    binding.bannerView.setVisibility(View.GONE);
                }

            }

        }
    }

    protected void showAd(int position, StackItemBinding binding){

        binding.bannerView.setVisibility(View.VISIBLE);
        // The container is emptied first so it holds at most the shared AdView.
        if(binding.bannerView.getChildCount() > 0){
            binding.bannerView.removeAllViews();
        }

        if(adView != null){

            // reset AdView if it is part of an old parent
            if(adView.getParent() != null){
                ((RelativeLayout) adView.getParent()).removeView(adView);
            }

            // add the AdView to the card layout and update the index
            binding.bannerView.addView(adView);
            // refreshBanner receives the position, the current active index and the item count;
            // its return value becomes the new active index.
            setActiveIndex( adLoader.refreshBanner(position, getActiveIndex(), getItemCount(), adView) );

        }
    }
}
