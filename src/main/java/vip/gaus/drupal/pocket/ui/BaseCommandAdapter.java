/*
 * Holds a paged list of commands behind an asynchronous differ that compares entries with
 * Command.ITEM_CALLBACK; addListener submits a new list and getItemCount reports the differ's
 * count, while book loading and documentation links come from BaseBookAdapter.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;

import vip.gaus.drupal.pocket.db.entity.Command;

public abstract class BaseCommandAdapter extends BaseBookAdapter {

    public final android.arch.paging.AsyncPagedListDiffer<Command> commands = new android.arch.paging.AsyncPagedListDiffer<>(this, Command.ITEM_CALLBACK);

    public BaseCommandAdapter() {
        super();
    }

    public BaseCommandAdapter(Context context) {
        super(context);
    }

    protected void addListener(android.arch.paging.PagedList<Command> listener) {
        commands.submitList(listener);
    }

    @Override
    public int getItemCount() {
        return commands.getItemCount();
    }
}
