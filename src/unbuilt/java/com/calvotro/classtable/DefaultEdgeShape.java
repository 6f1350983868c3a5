/*
 * A context element keyed by a DiagnosticsCallback, with one static DEFAULT_EDGE key holder shared
 * by all users.
 */
package com.calvotro.classtable;

public final class DefaultEdgeShape extends AbstractContextElement {
    public static final DefaultArgsKeyHolder DEFAULT_EDGE = new DefaultArgsKeyHolder(22);

    public DefaultEdgeShape(DiagnosticsCallback key) {
        super(key);
    }
}
