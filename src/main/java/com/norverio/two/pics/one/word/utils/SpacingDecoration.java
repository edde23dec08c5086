package com.norverio.two.pics.one.word.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given spacing, in pixels, around every item of a RecyclerView.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the spacing, so neighbours sit twice as far apart as the edges. With 8
        // px, items are 16 px apart and 8 px from the border.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
