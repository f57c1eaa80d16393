/*
 * Abstract binding for the editor screen. It holds public final references to its buttons, its
 * text fields with their TextInputLayout wrappers, its feed-type radio buttons, its layout
 * containers and an included progress-bar binding. A subclass such as EditorBinding finds each
 * view and passes it to the constructor, which only stores the references and registers the
 * included binding.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class EditorBaseBinding extends BaseBinding {
    /**
     * One of five ImageButtons; EditorBinding passes them in the order archive, delete,
     * fullscreen, info, recorder, taken from slots 28, 27, 29, 26 and 6.
     */
    public final ImageButton archiveButton;

    public final ImageButton deleteButton;

    public final ImageButton fullscreenButton;

    public final ImageButton infoButton;

    public final ImageButton recorderButton;

    public final Button saveButton;

    public final Button searchButton;

    /**
     * Each edit field here has a TextInputLayout field right after it (bodyEdit with bodyLayout,
     * categoryEdit with categoryLayout, and so on); idEdit is the only EditText without one.
     */
    public final EditText bodyEdit;

    public final TextInputLayout bodyLayout;

    public final AutoCompleteTextView categoryEdit;

    public final TextInputLayout categoryLayout;

    public final AutoCompleteTextView feedEdit;

    public final TextInputLayout feedLayout;

    public final EditText idEdit;

    /**
     * The three RadioButton fields are not declared together (videoRadio comes after urlLayout),
     * and the constructor takes them in the same scattered order.
     */
    public final RadioButton newsRadio;

    public final RadioButton podcastRadio;

    public final TextView tipsText;

    public final AutoCompleteTextView titleEdit;

    public final TextInputLayout titleLayout;

    public final AutoCompleteTextView urlEdit;

    public final TextInputLayout urlLayout;

    public final RadioButton videoRadio;

    /**
     * In EditorBinding this is the layout root, slot 0.
     */
    public final CoordinatorLayout coordinatorLayout;

    public final RelativeLayout actionsLayout;

    public final RelativeLayout editorLayout;

    public final RelativeLayout editorTitleLayout;

    public final TextView editorTitleText;

    public final RelativeLayout feedContainer;

    public final RadioGroup feedTypesGroup;

    public final RelativeLayout titleContainer;

    /**
     * An included binding rather than a view, so it has its own pending-bindings state that
     * EditorBinding forwards to.
     */
    public final ProgressBarBinding progressBarBinding;

    /**
     * Parameters follow the field order, and many share a type: five ImageButtons, four
     * AutoCompleteTextViews, five TextInputLayouts and five RelativeLayouts. A swapped argument
     * therefore compiles but stores the wrong view.
     */
    protected EditorBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                ImageButton archiveButton, ImageButton deleteButton, ImageButton fullscreenButton,
                                ImageButton infoButton, ImageButton recorderButton, Button saveButton, Button searchButton,
                                EditText bodyEdit, TextInputLayout bodyLayout, AutoCompleteTextView categoryEdit,
                                TextInputLayout categoryLayout, AutoCompleteTextView feedEdit, TextInputLayout feedLayout,
                                EditText idEdit, RadioButton newsRadio, RadioButton podcastRadio, TextView tipsText,
                                AutoCompleteTextView titleEdit, TextInputLayout titleLayout, AutoCompleteTextView urlEdit,
                                TextInputLayout urlLayout, RadioButton videoRadio, CoordinatorLayout coordinatorLayout,
                                RelativeLayout actionsLayout, RelativeLayout editorLayout, RelativeLayout editorTitleLayout,
                                TextView editorTitleText, RelativeLayout feedContainer, RadioGroup feedTypesGroup,
                                RelativeLayout titleContainer, ProgressBarBinding progressBarBinding) {
        // _localFieldCount goes straight to the base class; EditorBinding passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.archiveButton = archiveButton;
        this.deleteButton = deleteButton;
        this.fullscreenButton = fullscreenButton;
        this.infoButton = infoButton;
        this.recorderButton = recorderButton;
        this.saveButton = saveButton;
        this.searchButton = searchButton;
        this.bodyEdit = bodyEdit;
        this.bodyLayout = bodyLayout;
        this.categoryEdit = categoryEdit;
        this.categoryLayout = categoryLayout;
        this.feedEdit = feedEdit;
        this.feedLayout = feedLayout;
        this.idEdit = idEdit;
        this.newsRadio = newsRadio;
        this.podcastRadio = podcastRadio;
        this.tipsText = tipsText;
        this.titleEdit = titleEdit;
        this.titleLayout = titleLayout;
        this.urlEdit = urlEdit;
        this.urlLayout = urlLayout;
        this.videoRadio = videoRadio;
        this.coordinatorLayout = coordinatorLayout;
        this.actionsLayout = actionsLayout;
        this.editorLayout = editorLayout;
        this.editorTitleLayout = editorTitleLayout;
        this.editorTitleText = editorTitleText;
        this.feedContainer = feedContainer;
        this.feedTypesGroup = feedTypesGroup;
        this.titleContainer = titleContainer;
        this.progressBarBinding = progressBarBinding;
        // progressBarBinding is the only included binding and the only field passed to setContainedBinding(...).
        setContainedBinding(this.progressBarBinding);
    }
}
