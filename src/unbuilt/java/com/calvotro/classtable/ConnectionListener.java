/*
 * Base for connection listeners: subclasses must implement handle, while onConnect by default only
 * rejects a null connection or null settings, and defaultHandler is one shared NoOpHandler.
 */
package com.calvotro.classtable;

public abstract class ConnectionListener {

    public static final NoOpHandler defaultHandler = new NoOpHandler();

    public abstract void handle(Message message);

    public void onConnect(Connection connection, ConnectionSettings connectionSettings) {
        KotlinChecks.checkParameterNotNull(connection, "connection");
        KotlinChecks.checkParameterNotNull(connectionSettings, "settings");
    }
}
