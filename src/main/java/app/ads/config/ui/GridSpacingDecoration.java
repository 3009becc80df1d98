package app.ads.config.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every cell equal gaps, with spacing on the outer edges and between columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;

    // the edge flag is accepted but not used
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // get the position
        int position = parent.getChildAdapterPosition(view);

        // get the column
        int column = position % spanCount;

        // calc left and right
        outRect.left = spacing - column * spacing / spanCount;
        // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20, 10/30; every
        // inner gap is 40 and each edge is 30.
        outRect.right = (column + 1) * spacing / spanCount;

        // if top edge
        if (position < spanCount) {
            // Only the first row gets top spacing; the rows after it are spaced by the bottom
            // offset of the row above.
            outRect.top = spacing;
        }

        // set bottom
        outRect.bottom = spacing;
    }
}
