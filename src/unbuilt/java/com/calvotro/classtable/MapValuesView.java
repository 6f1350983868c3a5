/*
 * Live values view of a CompactMap. clear and size go straight to the map. Iteration uses the
 * delegate map's values when one exists, and otherwise an IndexedIterator built with the map and
 * 2.
 */
package com.calvotro.classtable;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class MapValuesView extends AbstractCollection {
    public final CompactMap map;

    public MapValuesView(CompactMap compactMap) {
        super();
        this.map = compactMap;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final Iterator iterator() {
        CompactMap compactMap = this.map;
        Map map = compactMap.getDelegateMap();
        return map != null ? map.values().iterator() : new IndexedIterator(compactMap, 2);
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
