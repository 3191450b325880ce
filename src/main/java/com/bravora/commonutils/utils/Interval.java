package com.bravora.commonutils.utils;

/**
 * A closed interval [left, right] of whole numbers.
 */
public class Interval {

    public int left;
    public int right;

    public Interval() {
    }

    public Interval(int left, int right) {
        this.left = left;
        this.right = right;
    }

    /** Whether [start, end] shares a point with this interval. */
    public boolean isCross(int start, int end) {
        // Touching ends count as crossing because both ends are closed: [1, 3] and [3, 5] cross,
        // while [1, 2] and [3, 5] do not.
        return start <= right && end >= left;
    }
}
