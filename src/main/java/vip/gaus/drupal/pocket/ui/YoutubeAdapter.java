/*
 * MediaAdapter subclass whose onBindExtra does nothing, so its rows bind exactly as MediaAdapter
 * binds them.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.binding.MediaStackItemBinding;

public class YoutubeAdapter extends MediaAdapter{


    public YoutubeAdapter(){
        super();
    }

    public YoutubeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindExtra(int position, MediaStackItemBinding binding) {

    }
}
