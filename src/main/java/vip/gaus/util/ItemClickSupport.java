/*
 * Adds item click handling to a RecyclerView. get returns the instance stored in the view's tag,
 * creating and registering one on first use, and setOnItemClickListener returns it for chaining.
 * Listeners reach child views only through the attach callback, so a listener set after children
 * are on screen applies to each child only when it is next attached.
 */
package vip.gaus.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import vip.gaus.ui.ResourceIds;

public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * One shared listener serves every child and forwards the clicked view itself; no adapter
     * position is passed along.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) onItemClickListener.onItemClicked(v);
        }
    };
    /**
     * Returning false when no long-click listener is set leaves the event unconsumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return onItemLongClickListener != null && onItemLongClickListener.onItemLongClicked(v);
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (onItemClickListener != null) {
                view.setOnClickListener(clickListener);
            }
            if (onItemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        // Listeners stay on detached views, so a recycled view still has them when it is attached
        // again.
        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing itself under this key lets get find the same instance later, rather than adding
        // a second attach listener.
        this.recyclerView.setTag(ResourceIds.Id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport get(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport =
                (ItemClickSupport) recyclerView.getTag(ResourceIds.Id.item_click_support);
        return itemClickSupport == null ? new ItemClickSupport(recyclerView) : itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(View view);
    }
}
