/*
 * Abstract base that only joins the CallbackSource and CallbackTarget interfaces and adds no
 * members of its own.
 */
package com.calvotro.classtable;

public abstract class BaseCallbackHolder implements CallbackSource, CallbackTarget {
}
