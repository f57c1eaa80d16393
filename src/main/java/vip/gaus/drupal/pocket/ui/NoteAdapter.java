/*
 * Shows paged Note entries as slide cards, held in an AsyncPagedListDiffer that setNotes fills.
 * Each bind first runs bindSelected, which tracks the selected view and its WebView and notifies
 * any OnReadyListener. It then either binds the note or shows a loading placeholder.
 * NoteViewHolder.bind loads the note's media and HTML body, sets the title from the summary's
 * extracted text and the subtitle from the date, dims the header and calls the bindAd hook before
 * running pending bindings.
 */
package vip.gaus.drupal.pocket.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vip.gaus.drupal.pocket.binding.SlideBinding;
import vip.gaus.drupal.pocket.db.entity.Note;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.model.AudioItem;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.web.HtmlUtils;

/**
 * Slide list of Note items. The selected position registers its WebView, and every bound
 * position is reported to the ready listener.
 */
public class NoteAdapter extends BaseBookAdapter {


    private OnReadyListener readyListener;


    public final android.arch.paging.AsyncPagedListDiffer<Note> notes = new android.arch.paging.AsyncPagedListDiffer<>(this, Note.diffCallback);


    public NoteAdapter(){
        super();
    }

    /**
     * Unlike the other adapters this one is left uninitialized, and the given index becomes the
     * selected position.
     */
    public NoteAdapter(Context context, int position) {
        super(context);
        initialized = false;
        setSelectedPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SlideBinding binding = DataBindingUtil.inflate(inflater, R.layout.slide, parent, false);

        headerView = binding.getRoot();

        return new NoteViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        NoteViewHolder noteHolder = (NoteViewHolder) holder;
        Note note = getNote(position);
        bindSelected(holder, note, position);

        if (note != null) {
            noteHolder.bind(note);
        } else {
            noteHolder.showPlaceholder();
        }
    }

    protected Note getNote(int position) {
        // Out-of-range positions give null; on an empty list the upper bound is -1, so every
        // position gives null.
        if (position < 0 || position > notes.getItemCount() - 1) {
            return null;
        }
        return notes.getItem(position);
    }

    private void bindSelected(RecyclerView.ViewHolder holder, Note note, int position) {
        NoteViewHolder videoHolder = (NoteViewHolder) holder;

        int selectedPos = this.selectedPosition;
        // The selected position's view becomes selectedView and its body WebView is registered;
        // when another position is bound into the view that was selected, both registrations are
        // cleared, so a recycled view stays registered only while it shows the selected position.
        holder.itemView.setSelected(selectedPos == position);

        if(position == selectedPos) {
            note = getNote(selectedPos);
            selectedView = holder.itemView;
            setSelectedView(selectedView);
            setWebView(videoHolder.binding.body);

        } else if (selectedView == holder.itemView) {
            selectedView = null;
            setSelectedView(null);
            setWebView(null);

        }

        // The listener hears about every bind, including positions whose note is still null.
        if(readyListener != null){
            readyListener.onReady(note, position);
        }

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        NoteViewHolder videoHolder = (NoteViewHolder) holder;
        // Recycling a holder only stops its running animation.
        videoHolder.clearAnimation();
    }

    public void setOnReadyListener(OnReadyListener listener){
        this.readyListener = listener;
    }

    protected void setNotes(android.arch.paging.PagedList<Note> list) {
        notes.submitList(list);
    }


    @Override
    public int getItemCount() {
        return notes.getItemCount();
    }

    /**
     * No-op hook called from NoteViewHolder.bind; NoteAdAdapter overrides it to place banners.
     */
    protected void bindAd(int position, SlideBinding binding){}

    /**
     * View holder for a {@link Note} RecyclerView list item.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {

        public Note note;
        public int position;
        public final SlideBinding binding;

        NoteViewHolder(SlideBinding binding) {
            super(binding.getRoot());

            // The button is hidden and the text size applied once, at creation, so a settings
            // change reaches only holders created afterwards.
            binding.button.setVisibility(View.GONE);
            applyTextSize(app.getSettings().getTextSize(), binding.body);

            this.binding = binding;

        }

        /**
         * Bind this viewholder to a {@link Note}.
         */
        void bind(final Note note) {

            this.note = note;
            this.position = getAdapterPosition();
            // The placeholder is hidden before the content loads, so a view that showed the
            // loading state earlier shows its header again.
            setPlaceholderVisible(false);

            loadBook(note.getMediaId());
            final String content = note.getContent();

            // A blank body loads empty content so the card does not keep an earlier body (the title getter holds the category).
            if(!CommonUtils.isBlank(content)){
                loadHtmlContent(binding.body, note.getTextColorHex(), content);
            } else {
                loadHtmlContent(binding.body, note.getTextColorHex(), "");
            }

            String summary = note.getSummary();
            // Only a non-blank summary has its HTML reduced to text; a blank one goes to the title
            // as it is.
            if(!CommonUtils.isBlank(summary)){
                summary = HtmlUtils.extractText(summary);
            }

            String date = note.getDate();
            binding.subtitleView.setVisibility(
                    CommonUtils.isBlank(date) ? View.GONE : View.VISIBLE );

            binding.setTitle(summary);
            binding.setSubtitle(date);

            applyDimBackground(binding.headerBackground);

            // The ad hook receives the adapter position captured at the start of bind.
            bindAd(position, binding);

            binding.setSlide(note);

            // Required for data binding to work properly.
            binding.executePendingBindings();

        }

        void showPlaceholder(){
            // The header is made INVISIBLE, not GONE, so it keeps its space while loading, and the
            // image bitmap is cleared so no earlier picture stays on the recycled view.
            final boolean loadingVisible = true;
            setPlaceholderVisible(loadingVisible);

            binding.image.setImageBitmap(null);

            itemView.invalidate();
            binding.invalidateAll();

            // A pending zoom task is dropped so it does not act on the placeholder.
            if(pendingZoomTask != null ){
                pendingZoomTask = null;
            }

        }

        void setPlaceholderVisible(boolean showIndicator) {
            binding.loading.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
            binding.header.setVisibility(showIndicator ? View.INVISIBLE : View.VISIBLE);
        }

        void clearAnimation() {
            binding.getRoot().clearAnimation();
        }

    }

    public interface OnReadyListener {
        /**
         * Receives the note as an AudioItem, null for positions not yet loaded, together with its
         * position.
         */
        void onReady(AudioItem audioItem, int position);
    }

}
