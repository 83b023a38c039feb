package com.seltaria.pancakerecipes

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * The list grows to fit all rows, so it can sit inside a scrolling parent.
 */
class NonScrollExpandableListView (context: Context, attrs: AttributeSet)
    : ExpandableListView(context, attrs) {

    // Measure with an unbounded height so every row is laid out and the list never scrolls
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A measure spec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit the remaining bits.
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST
            )
        )
    }
}
