/*
 * Base for a context element that acts as a one-element context. It stores its key and folds by
 * applying the operation to itself once. Lookup, key removal and combination go to
 * ProgressionUtils, with this element passed in.
 */
package com.calvotro.classtable;

public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey contextKey) {
        this.key = contextKey;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public ContextElement minusKey(ContextKey contextKey) {
        return ProgressionUtils.elementForKey(this, contextKey);
    }

    @Override
    public final ExecutionContext plus(ExecutionContext context) {
        return ProgressionUtils.combine(this, context);
    }

    @Override
    public final Object fold(Object obj, BinaryFunction operation) {
        return operation.invoke(obj, this);
    }

    @Override
    public ExecutionContext get(ContextKey contextKey) {
        return ProgressionUtils.contextWithoutKey(this, contextKey);
    }
}
