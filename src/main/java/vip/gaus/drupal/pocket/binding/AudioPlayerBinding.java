/*
 * Binds an audio player layout by mapping the inflated view tree into a fixed array of slots. Each
 * slot, cast to its type, is passed to the base class that holds the view fields. The dirty-flag
 * methods follow the data binding pattern, but no variables are declared, so a binding pass only
 * clears the flags and never changes a view.
 */
package vip.gaus.drupal.pocket.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import vip.gaus.drupal.pocket.free.R;

public class AudioPlayerBinding extends AbstractAudioPlayerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is left for the
     * layout root, which becomes rootContainer.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_inner, 1);
        sViewsWithIds.put(R.id.player__cover, 2);
        sViewsWithIds.put(R.id.player__image, 3);
        sViewsWithIds.put(R.id.btn_autoplay, 4);
        sViewsWithIds.put(R.id.txtTotalMedia, 5);
        sViewsWithIds.put(R.id.player__content, 6);
        sViewsWithIds.put(R.id.player__text, 7);
        sViewsWithIds.put(R.id.txtAudioAlbum, 8);
        sViewsWithIds.put(R.id.txtAudioTitle, 9);
        sViewsWithIds.put(R.id.btn_audio_close, 10);
        sViewsWithIds.put(R.id.player__actions, 11);
        sViewsWithIds.put(R.id.txtElapsedTime, 12);
        sViewsWithIds.put(R.id.txtTotalTime, 13);
        sViewsWithIds.put(R.id.btn_play_audio, 14);
        sViewsWithIds.put(R.id.player__seekbar, 15);
    }

    public AudioPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count is 16 because the highest slot used is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private AudioPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageButton) bindings[10],
                (ImageButton) bindings[4],
                (ImageButton) bindings[14],
                (RelativeLayout) bindings[0],
                (RelativeLayout) bindings[11],
                (RelativeLayout) bindings[6],
                (RelativeLayout) bindings[2],
                (ImageView) bindings[3],
                (RelativeLayout) bindings[1],
                (SeekBar) bindings[15],
                (RelativeLayout) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[12],
                (TextView) bindings[5],
                (TextView) bindings[13]
        );
        // The root's tag is cleared once mapBindings has used it to find the view. setRootTag then
        // ties this binding to the root, and invalidateAll schedules the first pass.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any earlier bits with bit 2, the only flag used, so hasPendingBindings
            // reports true until the next pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the same lock as invalidateAll, so a request
            // made meanwhile is either taken by this pass or kept for the next.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
