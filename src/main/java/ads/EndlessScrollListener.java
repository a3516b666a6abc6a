/*
 * On each scroll event, calls loadMoreItems once the last visible position is the final item,
 * unless the subclass reports the last page or a load in progress.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Example: 20 items with position 19 visible triggers a load. isLoading must turn true
        // during the load, or every further scroll repeats the request.
        if (!isLastPage()
                && !isLoading()
                && getLastVisiblePosition() == getTotalCount() - 1) {
            loadMoreItems();
        }
    }

    public abstract int getLastVisiblePosition();

    public abstract int getTotalCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void loadMoreItems();
}
