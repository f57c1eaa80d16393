/*
 * Holds the container, info text and progress bar views of a progress overlay, each set once
 * through the constructor. There are no bound variables, so the class only gives typed access to
 * these views.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProgressBarBinding extends BaseBinding {

    public final FrameLayout container;
    public final TextView info;
    public final ProgressBar progressBar;

    protected ProgressBarBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ProgressBar progressbar , FrameLayout container , TextView progressbarInfo ) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressbar ;
        this.container = container ;
        this.info = progressbarInfo ;
    }
}
