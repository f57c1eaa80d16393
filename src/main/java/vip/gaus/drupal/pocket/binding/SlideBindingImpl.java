/*
 * Binds a Slide's colors and separate title and subtitle strings onto a slide layout. Each setter
 * stores its value, sets its own dirty bit, notifies listeners and requests a rebind.
 * executeBindings then reads and clears the bits and updates only the views whose inputs changed.
 * The slide drives the button, title and subtitle text colors and the container background, while
 * the two strings drive the title and subtitle texts.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.Slide;

public class SlideBindingImpl extends SlideBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 16, which selects all three
     * update groups on the first pass.
     */
    private long mDirtyFlags = -1L;

    public SlideBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: 0 to 3 are the views whose tags the constructor clears, and 4 to 13 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SlideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (RelativeLayout) bindings[7], (WebView) bindings[8], (RelativeLayout) bindings[0], (RelativeLayout) bindings[9], (View) bindings[12], (RelativeLayout) bindings[10], (ImageView) bindings[11], (RelativeLayout) bindings[4], (TextView) bindings[13], (TextView) bindings[1], (ScrollView) bindings[5], (RelativeLayout) bindings[6], (TextView) bindings[2]);
        this.button.setTag(null);
        this.container.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 16 replaces any setter bits. Because 16 is part of every mask in
            // executeBindings, all views are still rewritten.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setSlide(Slide slide) {
        this.slide = slide;
        synchronized (this) {
            // Bits are OR-ed, so several setters called before one pass are all honored. Example:
            // setSlide then setTitle give 1 | 8 = 9, so the colors and the title update while the
            // subtitle text is left alone.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int slideButtonTextColor = 0;
        int slideSubtitleColor = 0;
        int slideTitleColor = 0;
        int slideBackgroundColor = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Slide slide = this.slide;
        String subtitle = this.subtitle;
        String title = this.title;
        // Bit 16 marks a full invalidation; 1, 4 and 8 mark the slide, subtitle and title setters.
        long j = dirtyFlags & 17;
        // A null slide leaves every color at 0, which is fully transparent in ARGB, and the
        // container gets a drawable of that color.
        if (!(j == 0 || slide == null)) {
            slideSubtitleColor = slide.getTextColor();
            slideButtonTextColor = slide.getButtonColor();
            slideTitleColor = slide.getTitleColor();
            slideBackgroundColor = slide.getBackgroundColor();
        }
        // Example: setSubtitle alone gives flags 4, so j = 0, j2 = 4 and j3 = 0, and only the
        // subtitle text changes.
        long j2 = dirtyFlags & 20;
        long j3 = dirtyFlags & 24;
        if (j != 0) {
            this.button.setTextColor(slideButtonTextColor);
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(slideBackgroundColor));
            this.subtitleView.setTextColor(slideSubtitleColor);
            this.titleView.setTextColor(slideTitleColor);
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if (j3 != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor. For example, slot 12
        // is cast to a plain View for the header background.
        sViewsWithIds.put(R.id.slide_inner, 4);
        sViewsWithIds.put(R.id.slide_scrollview, 5);
        sViewsWithIds.put(R.id.slide_text_container, 6);
        sViewsWithIds.put(R.id.slide_banner, 7);
        sViewsWithIds.put(R.id.slide_body, 8);
        sViewsWithIds.put(R.id.slide_header, 9);
        sViewsWithIds.put(R.id.slide_header_container, 10);
        sViewsWithIds.put(R.id.slide_image, 11);
        sViewsWithIds.put(R.id.slide_header_background, 12);
        sViewsWithIds.put(R.id.slide_loading, 13);
    }
}
