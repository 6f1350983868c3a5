package com.calvotro.classtable;

/**
 * Declares no methods; types implement it only to carry the type.
 * This interface has no members.
 */
public interface MarkerInterface {
}
