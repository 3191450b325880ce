package com.bravora.commonutils.mvvmbase;

/**
 * A value sent through LiveData that is to be acted on once: the first reader gets it, later
 * readers (for example an observer attached again after a rotation) get null.
 */
public class Event<T> {

    private final T content;
    /**
     * handled is only read and written under this instance's lock, so two readers never both get
     * the content.
     */
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /** The content the first time, then null. */
    public synchronized T getContentInfNotHandled() {
        // A null content cannot be told apart from an already handled event.
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }

    /** The content, whether or not it was handled. */
    public T peekContent() {
        // This does not mark the event handled. content is final, so no lock is needed.
        return content;
    }

    public synchronized boolean hasBeenHandled() {
        return handled;
    }
}
