/*
 * A Closeable handle that exposes a DatabaseConnection and a switch for write-ahead logging.
 */
package com.calvotro.classtable;

import java.io.Closeable;

public interface DatabaseHandle extends Closeable {
    DatabaseConnection getDatabase();

    void setWriteAheadLoggingEnabled(boolean z);
}
