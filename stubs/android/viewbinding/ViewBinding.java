package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding (not served by Maven Central): the one
 * interface that android.databinding.ViewDataBinding of com.android.databinding:library 9.5.0
 * implements.
 */
public interface ViewBinding {
    View getRoot();
}
