/*
 * Holds one public MutableLiveData of Author that callers set and observe directly.
 */
package vip.gaus.drupal.pocket.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import vip.gaus.drupal.pocket.db.entity.Author;

/**
 * List Author view model
 */
public class  AuthorListViewModel extends ViewModel {
    public MutableLiveData<Author> authors = new MutableLiveData<>();
}
