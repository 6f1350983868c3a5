package com.calvotro.classtable;

/**
 * This interface has no members.
 */
public interface MarkerInterface {
}
