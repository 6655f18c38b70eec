package com.fenvibex.picseffect.listener;

/**
 * Hears taps on the items of an effects list: FilterAdapter reports them through onPageSelected,
 * CustomAdapter through onPageChanged and BlurAdapter through onPageReset, each with the item's
 * position.
 */
public interface PageListener {
    void onPageSelected(int position);

    void onPageChanged(int position);

    void onPageReset(int position);
}
