/*
 * Holds final, typed references to the views of a compact player layout, filled by a subclass that
 * casts each slot of its mapped view array into the constructor. Besides the primary fields, it
 * exposes five alias fields that reuse existing views, so two names can reach one widget. No data
 * variables are declared, so nothing here writes to the views.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class AbstractMiniPlayerBinding extends BaseBinding {
    public final ImageButton autoplayButton;
    public final ImageButton moreButton;
    public final ImageButton playButton;
    public final ImageView streamImage;
    public final RelativeLayout rootContainer;
    public final RelativeLayout actionsContainer;
    public final RelativeLayout contentContainer;
    public final RelativeLayout coverContainer;
    public final ImageView coverImage;
    public final RelativeLayout innerContainer;
    public final ProgressBar loaderProgress;
    public final SeekBar seekBar;
    public final TextView elapsedTimeText;
    public final TextView totalMediaText;
    public final TextView totalTimeText;
    /** The names the screens use for the views above. */
    public final ImageButton previousButton;
    public final ImageView downloadIcon;
    public final ProgressBar progressBar;
    public final TextView timeText;
    public final TextView durationText;

    /**
     * Parameters are stored in the fields of the same name, so a subclass must pass the views in
     * this exact order. The ImageViews and several TextViews share types, so a mix-up still
     * compiles.
     */
    protected AbstractMiniPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton autoplayButton, ImageButton moreButton, ImageButton playButton, ImageView streamImage,
            RelativeLayout rootContainer, RelativeLayout actionsContainer, RelativeLayout contentContainer, RelativeLayout coverContainer, ImageView coverImage, RelativeLayout innerContainer, ProgressBar loaderProgress,
            SeekBar seekBar, TextView elapsedTimeText, TextView totalMediaText, TextView totalTimeText) {
        super(bindingComponent, root, localFieldCount);
        this.autoplayButton = autoplayButton;
        this.moreButton = moreButton;
        this.playButton = playButton;
        this.streamImage = streamImage;
        this.rootContainer = rootContainer;
        this.actionsContainer = actionsContainer;
        this.contentContainer = contentContainer;
        this.coverContainer = coverContainer;
        this.coverImage = coverImage;
        this.innerContainer = innerContainer;
        this.loaderProgress = loaderProgress;
        this.seekBar = seekBar;
        this.elapsedTimeText = elapsedTimeText;
        this.totalMediaText = totalMediaText;
        this.totalTimeText = totalTimeText;
        // Each alias is assigned the very same object as its primary field: previousButton is the
        // autoplay button, downloadIcon the stream image, progressBar the loader, timeText the
        // elapsed time and durationText the total time. A change made through either name
        // therefore shows on the one view.
        this.previousButton = autoplayButton;
        this.downloadIcon = streamImage;
        this.progressBar = loaderProgress;
        this.timeText = elapsedTimeText;
        this.durationText = totalTimeText;
    }
}
