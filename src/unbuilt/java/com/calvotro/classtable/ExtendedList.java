/*
 * A List type that also carries the CollectionMarker interface and adds no members.
 */
package com.calvotro.classtable;

import java.util.List;

public interface ExtendedList extends List, CollectionMarker {}
