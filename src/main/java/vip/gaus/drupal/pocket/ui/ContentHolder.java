package vip.gaus.drupal.pocket.ui;

import android.content.Context;

/**
 * Base for adapters that hold the content of their items, above the shared recycler state.
 */
public abstract class ContentHolder extends BaseRecyclerAdapter {

    ContentHolder() {
        super();
    }

    ContentHolder(Context context) {
        super(context);
    }
}
