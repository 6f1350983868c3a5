/*
 * A Firebase ComponentFactory that uses the kind code fixed at construction to choose which static
 * factory builds the component from the stored argument and the container. Kinds 0 through 4 go to
 * the matching Component methods. Any other kind treats the argument as a Qualified and calls
 * DefaultHeartBeatController.c.
 */
package com.calvotro.classtable;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class ComponentFactoryAdapter implements ComponentFactory {

    public final int kind;
    public final Object argument;

    public ComponentFactoryAdapter(Object obj, int i) {
        this.kind = i;
        this.argument = obj;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                return Component.c(this.argument, container);
            case 1:
                return Component.e(this.argument, container);
            case 2:
                return Component.d(this.argument, container);
            case 3:
                return Component.b(this.argument, container);
            case 4:
                return Component.a(this.argument, container);
            default:
                // The cast throws ClassCastException if the argument stored for this kind is not a
                // Qualified.
                return DefaultHeartBeatController.c((Qualified) this.argument, container);
        }
    }
}
