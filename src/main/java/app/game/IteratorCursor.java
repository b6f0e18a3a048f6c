package app.game;

import java.util.Iterator;

/**
 * Lightweight replacement for {@link Iterator} that lets the caller
 * control advancement separately from retrieval.
 */
public class IteratorCursor<E> {
    public E current;
    public Iterator<E> iterator;

    public IteratorCursor(final Iterator<E> iterator) {
        this.iterator = iterator;
    }

    public E current() {
        return this.current;
    }

    public boolean next() {
        if (this.iterator.hasNext()) {
            this.current = this.iterator.next();
            return true;
        }
        return false;
    }
}
