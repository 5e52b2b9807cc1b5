package com.bellador.ondateguestera.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the previous page when the user scrolls up to the first item, unless a page is
 * already loading or the last one was reached.
 */
public abstract class PagListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PagListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy < 0 means the user is scrolling up. loadMoreItems fires on every such scroll event
        // with item 0 visible, until isLoading turns true.
        if (!isLoading() && !isLastPage() && dy < 0
                && layoutManager.findFirstVisibleItemPosition() == 0) {
            loadMoreItems();
        }
    }

    public abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
