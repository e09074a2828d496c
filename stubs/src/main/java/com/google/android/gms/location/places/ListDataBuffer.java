/* Part of the stand-in for Google Play services' Places API (not available here): a DataBuffer
 * over an in-memory list. After release() it is empty and get() fails, like a released buffer. */
package com.google.android.gms.location.places;

import android.os.Bundle;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

abstract class ListDataBuffer<T> implements DataBuffer<T> {

    private final List<T> items;
    private boolean closed;

    ListDataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public synchronized int getCount() {
        return closed ? 0 : items.size();
    }

    @Override
    public synchronized T get(int position) {
        if (closed) {
            throw new IllegalStateException("buffer already released");
        }
        return items.get(position);
    }

    @Override
    public Bundle getMetadata() {
        return null;
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> snapshot = closed ? Collections.<T>emptyList() : new ArrayList<>(items);
        return Collections.unmodifiableList(snapshot).iterator();
    }

    @Override
    public Iterator<T> singleRefIterator() {
        return iterator();
    }

    @Override
    public synchronized void release() {
        closed = true;
    }
}
