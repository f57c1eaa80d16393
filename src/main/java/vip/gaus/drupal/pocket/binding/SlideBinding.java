/*
 * Declares the views of a slide screen together with its three bound values: a Slide, a title and
 * a subtitle. A subclass receives the fourteen views through the constructor and implements the
 * three setters, which store the value and update the views. The title and subtitle strings are
 * kept in fields separate from the titleView and subtitleView widgets that show them.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vip.gaus.drupal.pocket.model.Slide;

public abstract class SlideBinding extends BaseBinding {

    public final Button button;
    public final RelativeLayout banner;
    public final WebView body;
    public final RelativeLayout container;
    public final RelativeLayout header;
    public final View headerBackground;
    public final RelativeLayout headerContainer;
    public final ImageView image;
    public final RelativeLayout inner;
    public final TextView loading;
    public final TextView subtitleView;
    public final ScrollView scrollView;
    public final RelativeLayout textContainer;
    public final TextView titleView;
    /**
     * These three values stay null until their setters run.
     */
    protected Slide slide;
    protected String subtitle;
    protected String title;

    public abstract void setSlide(Slide slide);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);

    /**
     * The parameters named subtitle and title are TextViews that land in subtitleView and
     * titleView, not in the string fields of the same names. The arguments must come in this
     * order.
     */
    protected SlideBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button button, RelativeLayout slideBanner, WebView slideBody, RelativeLayout container, RelativeLayout slideHeader, View slideHeaderBackground, RelativeLayout slideHeaderContainer, ImageView slideImage, RelativeLayout inner, TextView slideLoading, TextView subtitle, ScrollView slideScrollview, RelativeLayout textContainer, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.banner = slideBanner;
        this.body = slideBody;
        this.container = container;
        this.header = slideHeader;
        this.headerBackground = slideHeaderBackground;
        this.headerContainer = slideHeaderContainer;
        this.image = slideImage;
        this.inner = inner;
        this.loading = slideLoading;
        this.subtitleView = subtitle;
        this.scrollView = slideScrollview;
        this.textContainer = textContainer;
        this.titleView = title;
    }
}
