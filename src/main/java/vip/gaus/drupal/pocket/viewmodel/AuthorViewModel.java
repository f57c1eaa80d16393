/*
 * Declares a stateless AndroidViewModel built with a null application.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.arch.lifecycle.AndroidViewModel;

public class  AuthorViewModel extends AndroidViewModel {
    protected AuthorViewModel() { super(null); }
}
