package com.bravora.modulemain.x350.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;

/**
 * The detect area and cordon editor: whether custom detection is on, which of the two is edited
 * ("region": the cells of the grid that detect; "line": the cordon line), and what is drawn.
 */
public class X35DevSettingDetectCordonAreaVM extends ViewModel {

    public static final String MODE_REGION = "region";
    public static final String MODE_LINE = "line";
    /** The cells of the detect grid. */
    public static final int CELLS = 64;

    public final MutableLiveData<String> mode = new MutableLiveData<>(MODE_REGION);
    public final MutableLiveData<Boolean> customEnabled = new MutableLiveData<>(false);
    /** The grid's detecting cells. */
    public final MutableLiveData<boolean[]> area = new MutableLiveData<>(new boolean[CELLS]);
    /** Whether a cordon line is drawn. */
    public final MutableLiveData<Boolean> lineDrawn = new MutableLiveData<>(false);

    /**
     * fromUser is not used: changes made in code set customEnabled just as the user's do.
     */
    public void onCustomCheckedChanged(boolean checked, boolean fromUser) {
        customEnabled.setValue(checked);
    }

    public void onClickArea() {
        mode.setValue(MODE_REGION);
    }

    public void onClickCordon() {
        mode.setValue(MODE_LINE);
    }

    public void onClickSelectAll() {
        // A new array each time: changing the held array in place would not notify the observers
        // of area.
        boolean[] all = new boolean[CELLS];
        Arrays.fill(all, true);
        area.setValue(all);
    }

    /** Clears what the current mode edits: the area's cells or the cordon line. */
    public void onClickClear() {
        // Any other mode, including null, clears the area's cells.
        if (MODE_LINE.equals(mode.getValue())) {
            lineDrawn.setValue(false);
        } else {
            area.setValue(new boolean[CELLS]);
        }
    }
}
