/*
 * Holds a paged list of documentation entries behind an asynchronous differ: addListener submits a
 * list, the differ compares it with the previous one through Documentation.diffCallback and
 * notifies this adapter, and getItemCount reports its count. Book loading and documentation links
 * come from BaseBookAdapter.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.db.entity.Documentation;

public abstract class BaseDocumentationAdapter extends BaseBookAdapter {

    public final android.arch.paging.AsyncPagedListDiffer<Documentation> documentations = new android.arch.paging.AsyncPagedListDiffer<>(this, Documentation.diffCallback);

    public BaseDocumentationAdapter() {
        super();
    }

    public BaseDocumentationAdapter(Context context) {
        super(context);
    }

    protected void addListener(android.arch.paging.PagedList<Documentation> listener) {
        documentations.submitList(listener);
    }

    @Override
    public int getItemCount() {
        return documentations.getItemCount();
    }
}
