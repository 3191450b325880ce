/*
 * Checks that RuleView holds the value it is given under each of two data styles, and that a
 * cancelled drag ends its touch action.
 */
package com.bravora.modulemain.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuleViewTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh view.
     */
    private final RuleView rule = new RuleView(RuntimeEnvironment.getApplication());

    @Test
    public void eachScaleKeepsTheValueSetOnIt() {
        rule.setDataStyle(RuleView.DATA_STYLE_2, 10);
        // Values are compared within 0.05.
        assertEquals(10f, rule.getCurrentValue(), 0.05f);
        rule.setDataStyle(RuleView.DATA_STYLE_4, 20);
        assertEquals(20f, rule.getCurrentValue(), 0.05f);
    }

    @Test
    public void aCancelledDragEndsTheAction() {
        // Gives the view a parent before it receives touches.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(rule);
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 50 px move to the right puts the view in an action.
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertTrue(rule.inAction());
        rule.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 60, 10, 0));
        assertFalse(rule.inAction());
    }
}
