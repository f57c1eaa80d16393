/*
 * Declares the view handles and the bound feed item for a content card layout. A subclass fills
 * the final view fields through the constructor and implements setStackItem to store the item and
 * push its values into the views. Screens reach the views through the public fields and the
 * current item through getStackItem.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.FeedItem;

public abstract class ContentCardBinding extends BaseBinding {
    public final ImageButton deleteButton;
    public final ImageButton followButton;
    public final RelativeLayout container;
    public final RelativeLayout content;
    public final TextView title;
    public final TextView summary;
    public final TextView date;
    public final ProgressBar loader;
    public final TextView caption;
    public final RelativeLayout textContainer;
    /**
     * Holds the item last passed to setStackItem. It stays null until that call, and getStackItem
     * returns whatever is stored here.
     */
    protected FeedItem stackItem;
    public final CardView cardView;
    public final RelativeLayout meta;

    public abstract void setStackItem(FeedItem feedItem);

    /**
     * Parameter names don't match field names: cvTag becomes title, cvTitle becomes summary,
     * cvInfo becomes date and btnDelete becomes caption. Callers must therefore pass views in
     * parameter order, not by name.
     */
    protected ContentCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton deleteContent , ImageButton followContent , RelativeLayout cvContainer , RelativeLayout cvContent , TextView cvTag , TextView cvTitle , TextView cvInfo , ProgressBar cvLoader , TextView btnDelete , RelativeLayout textContainer , CardView cv , RelativeLayout meta) {
        super(bindingComponent, root, localFieldCount);
        this.deleteButton = deleteContent ;
        this.followButton = followContent ;
        this.container = cvContainer ;
        this.content = cvContent ;
        this.title = cvTag ;
        this.summary = cvTitle ;
        this.date = cvInfo ;
        this.loader = cvLoader ;
        this.caption = btnDelete ;
        this.textContainer = textContainer ;
        this.cardView = cv ;
        this.meta = meta ;
    }

    public FeedItem getStackItem() {
        return this.stackItem;
    }
}
