/*
 * Holds final, typed references to every view of an audio player layout, so callers can reach them
 * without looking them up. A concrete subclass maps the inflated layout into an array of views,
 * casts each slot and hands the views to the constructor, which stores them. No data variables are
 * declared here, so the class itself never writes to the views.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class AbstractAudioPlayerBinding extends BaseBinding {
    public final ImageButton closeButton;
    public final ImageButton autoplayButton;
    public final ImageButton playButton;
    public final RelativeLayout rootContainer;
    public final RelativeLayout actionsContainer;
    public final RelativeLayout contentContainer;
    public final RelativeLayout coverContainer;
    public final ImageView coverImage;
    public final RelativeLayout innerContainer;
    public final SeekBar seekBar;
    public final RelativeLayout textContainer;
    public final TextView albumText;
    public final TextView titleText;
    public final TextView elapsedTimeText;
    public final TextView totalMediaText;
    public final TextView totalTimeText;

    /**
     * Every parameter is stored unchanged in the field of the same name, so the argument order in
     * the subclass decides which view each field refers to. Several parameters share a type, so a
     * swap still compiles and silently points a field at the wrong view.
     */
    protected AbstractAudioPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton closeButton, ImageButton autoplayButton, ImageButton playButton, RelativeLayout rootContainer,
            RelativeLayout actionsContainer, RelativeLayout contentContainer, RelativeLayout coverContainer, ImageView coverImage, RelativeLayout innerContainer, SeekBar seekBar, RelativeLayout textContainer,
            TextView albumText, TextView titleText, TextView elapsedTimeText, TextView totalMediaText, TextView totalTimeText) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.autoplayButton = autoplayButton;
        this.playButton = playButton;
        this.rootContainer = rootContainer;
        this.actionsContainer = actionsContainer;
        this.contentContainer = contentContainer;
        this.coverContainer = coverContainer;
        this.coverImage = coverImage;
        this.innerContainer = innerContainer;
        this.seekBar = seekBar;
        this.textContainer = textContainer;
        this.albumText = albumText;
        this.titleText = titleText;
        this.elapsedTimeText = elapsedTimeText;
        this.totalMediaText = totalMediaText;
        this.totalTimeText = totalTimeText;
    }
}
