/*
 * Base for book list screens: once the view is ready it hides the prev, next and floating buttons,
 * and it reads the book id from the arguments, falling back by initiator code.
 */
package vip.gaus.drupal.pocket.ui;

import android.view.View;

public abstract class BookListFragment extends BookReaderFragment {
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        binding.prevButton.setVisibility(View.GONE);
        binding.nextButton.setVisibility(View.GONE);
        binding.fabButton.setVisibility(View.GONE);
    }

    @Override
    protected long getBookId() {
        // Missing arguments give -1, and an initiator outside the four listed leaves the id below
        // 1.
        long id = getArguments() != null ? getArguments().getLong("KEY_BOOK_ID") : -1;

        // without a book id, fall back to the initiator's book
        if (id < 1)
            if (getInitiator() == 65
                    || getInitiator() == 67)
                id = 2;
            else if (getInitiator() == 66
                    || getInitiator() == 68)
                id = 3;

        return id;
    }
}
