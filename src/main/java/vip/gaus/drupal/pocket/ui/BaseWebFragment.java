package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.ShareUtils;

/**
 * Base for adapters whose items show web content: links in that content open outside the app.
 */
public abstract class BaseWebFragment extends WebContentHolder {

    BaseWebFragment() {
        super();
    }

    BaseWebFragment(Context context) {
        super(context);
    }

    protected void openUrl(String url) {
        ShareUtils.openUrl(activity, url);
    }
}
