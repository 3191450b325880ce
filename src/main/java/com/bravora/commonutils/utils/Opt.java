package com.bravora.commonutils.utils;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A small Optional: a value that may be null, mapped and read without null checks at each step.
 * A mapping that returns null gives an empty Opt.
 */
public final class Opt<T> {

    /**
     * One empty instance is shared. It holds no T, so casting it to any Opt<T> cannot fail at a
     * read.
     */
    private static final Opt<?> EMPTY = new Opt<>(null);

    private final T mValue;

    private Opt(T value) {
        mValue = value;
    }

    /** An Opt holding the value, or an empty one when it is null. */
    @SuppressWarnings("unchecked")
    public static <T> Opt<T> ofNullable(T value) {
        // Only EMPTY ever holds null, so isPresent and the null checks below agree.
        return value == null ? (Opt<T>) EMPTY : new Opt<>(value);
    }

    /** An empty Opt. */
    @SuppressWarnings("unchecked")
    public static <T> Opt<T> empty() {
        return (Opt<T>) EMPTY;
    }

    public boolean isPresent() {
        return mValue != null;
    }

    /** The mapped value, or an empty Opt when this one is empty or the mapping gives null. */
    public <R> Opt<R> map(Function<? super T, ? extends R> mapper) {
        if (mValue == null) {
            return empty();
        }
        // A mapper that returns null yields EMPTY rather than an Opt that holds null.
        return ofNullable(mapper.apply(mValue));
    }

    /** The value, or the other one when empty. */
    public T orElse(T other) {
        return mValue != null ? mValue : other;
    }

    /** Runs the consumer with the value when there is one. */
    public void ifPresent(Consumer<? super T> consumer) {
        // The consumer is never called with null.
        if (mValue != null) {
            consumer.accept(mValue);
        }
    }
}
