/*
 * Wraps an ArrayList and passes each operation straight to it. items is public, so callers can
 * also change the list directly.
 */
package app.game;

import java.util.ArrayList;

// Thin list wrapper
public class ObjectList<T>
{
    public ArrayList<T> items;
    
    public ObjectList() {
        this.items = new ArrayList<T>();
    }
    
    public void add(final T e) {
        this.items.add(e);
    }
    
    /**
     * removeAt removes by position and remove removes by equality. With Integer elements, the
     * separate names keep these two cases apart.
     */
    public void removeAt(final int index) {
        this.items.remove(index);
    }
    
    public int size() {
        return this.items.size();
    }
    
    public void remove(final T o) {
        this.items.remove(o);
    }
    
    @Override
    public String toString() {
        return this.items.toString();
    }
    
    public T get(final int index) {
        return this.items.get(index);
    }
    
    public void clear() {
        this.items.clear();
    }
    
    public int indexOf(final T o) {
        return this.items.indexOf(o);
    }
    
    // Copies the items into a String array
    public <T> T[] toArray() {
        // The copy goes into a String array, so any element that is not a String makes arraycopy
        // throw ArrayStoreException. An empty list gives an empty array.
        final Object[] values = this.items.toArray();
        final String[] strings = new String[values.length];
        System.arraycopy(values, 0, strings, 0, values.length);
        return (T[])strings;
    }
    
    /**
     * The cursor walks the live ArrayList iterator, so changing items during iteration follows
     * ArrayList's fail-fast rules.
     */
    public IteratorCursor<T> iterator() {
        return new IteratorCursor<>(this.items.iterator());
    }
    
    public boolean contains(final T o) {
        return this.items.contains(o);
    }
}
