/*
 * Holds final, typed references to a player's navigation and section controls, passed in by a
 * subclass from its mapped view array. Ten alias fields reuse views that were passed in. The go-to
 * button and the progress indicator are instead looked up by id from the root view at construction
 * time. No data variables are declared, so the class never writes to the views.
 */
package vip.gaus.drupal.pocket.binding;

import vip.gaus.drupal.pocket.free.R;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.freedom.lauzy.playpauseviewlib.PlayPauseView;

public abstract class AbstractPlayerControlsBinding extends BaseBinding {
    public final ImageButton firstButton;
    public final ImageButton itemMenuButton;
    public final ImageButton lastButton;
    public final ImageButton nextButton;
    public final PlayPauseView playPauseView;
    public final ImageButton prevButton;
    public final RelativeLayout sectionContainer;
    public final Button sectionNextButton;
    public final Button sectionPrevButton;
    public final ImageButton sheetFeedsButton;
    public final RelativeLayout slideContainer;
    public final RelativeLayout rootContainer;
    /** The names the screens use for the views above. */
    public final RelativeLayout sectionBar;
    public final Button btnSectionPrev;
    public final Button btnSectionNext;
    public final ImageButton btnSheetFeeds;
    public final ImageButton btnPrev;
    public final ImageButton btnNext;
    public final ImageButton btnFirst;
    public final ImageButton btnLast;
    public final RelativeLayout navContainer;
    public final ImageButton btnOptions;
    public final ImageButton btnGoto;
    public final ContentLoadingProgressBar progressIndicator;
    public final ContentLoadingProgressBar progressBar;

    protected AbstractPlayerControlsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton firstButton, ImageButton itemMenuButton, ImageButton lastButton, ImageButton nextButton,
            PlayPauseView playButton, ImageButton prevButton, RelativeLayout sectionContainer, Button sectionNextButton, Button sectionPrevButton, ImageButton sheetFeedsButton, RelativeLayout slideContainer,
            RelativeLayout rootContainer) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.itemMenuButton = itemMenuButton;
        this.lastButton = lastButton;
        this.nextButton = nextButton;
        // The play control arrives as the parameter playButton but is stored only as
        // playPauseView; no field carries the playButton name.
        this.playPauseView = playButton;
        this.prevButton = prevButton;
        this.sectionContainer = sectionContainer;
        this.sectionNextButton = sectionNextButton;
        this.sectionPrevButton = sectionPrevButton;
        this.sheetFeedsButton = sheetFeedsButton;
        this.slideContainer = slideContainer;
        this.rootContainer = rootContainer;
        this.sectionBar = sectionContainer;
        this.btnSectionPrev = sectionPrevButton;
        this.btnSectionNext = sectionNextButton;
        this.btnSheetFeeds = sheetFeedsButton;
        this.btnPrev = prevButton;
        this.btnNext = nextButton;
        this.btnFirst = firstButton;
        this.btnLast = lastButton;
        // navContainer is the root container itself, not a separate view, and btnOptions is the
        // item menu button.
        this.navContainer = rootContainer;
        this.btnOptions = itemMenuButton;
        // getRoot() already returns the root because the base constructor ran first. findViewById
        // returns null when the inflated layout has no view with that id. The result is cast to
        // the field's type, so a view of another type there throws ClassCastException.
        this.btnGoto = getRoot().findViewById(R.id.btn_goto);
        this.progressIndicator = getRoot().findViewById(R.id.nav_progress);
        // progressBar is the same object as progressIndicator, so it is null whenever that lookup
        // finds nothing.
        this.progressBar = progressIndicator;
    }
}
