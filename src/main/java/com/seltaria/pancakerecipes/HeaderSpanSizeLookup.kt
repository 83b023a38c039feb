package com.seltaria.pancakerecipes

import androidx.recyclerview.widget.GridLayoutManager

// элемент на позиции 0 занимает spanSize колонок, остальные — одну
internal class HeaderSpanSizeLookup(private val spanSize: Int) : GridLayoutManager.SpanSizeLookup()
{
    override fun getSpanSize(position: Int): Int {
        return if (position == 0) spanSize else 1
    }
}
