/*
 * Abstract type that is both a LoadTarget and a LoadListener and declares nothing more.
 */
package com.calvotro.classtable;

public abstract class AbstractTarget implements LoadTarget, LoadListener {

}
