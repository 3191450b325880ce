package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.MultiItemData;

/**
 * Hears a tap on a choice of a MultiItemWrapperWindow: its position in the list, the choice and its
 * value. Returning true keeps the window open; false lets it close.
 */
@FunctionalInterface
public interface OnMultiItemClickListener {

    /**
     * Each tap answers for itself whether the window stays open.
     */
    boolean onMultiItemClicked(int position, MultiItemData data, int value);
}
