/*
 * Article list adapter whose ad-slot hook, called from every article bind, returns at once when
 * the device has no network connection and does nothing further otherwise.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.binding.StackBinding;
import vip.gaus.drupal.pocket.util.CommonUtils;

public class ArticleAdAdapter extends ArticleAdapter {

    public ArticleAdAdapter(){
        super();
    }

    public ArticleAdAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindAdSlot(int position, StackBinding binding) {
        if(!CommonUtils.isNetworkAvailable(context)){
            return;
        }


    }
}
