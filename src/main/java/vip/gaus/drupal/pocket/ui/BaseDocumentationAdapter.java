package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.db.entity.Documentation;

/**
 * Book adapter whose items are Documentation entries held in documentations. The item count is
 * read from that field.
 */
public abstract class BaseDocumentationAdapter extends BaseBookAdapter {

    public final android.arch.b.a_2<Documentation> documentations = new android.arch.b.a_2<>(this, Documentation.diffCallback);

    public BaseDocumentationAdapter() {
        super();
    }

    public BaseDocumentationAdapter(Context context) {
        super(context);
    }

    protected void addListener(android.arch.b.g<Documentation> listener) {
        documentations.a(listener);
    }

    @Override
    public int getItemCount() {
        return documentations.a();
    }
}
