/*
 * Abstract base adding nothing to OsSharedRealm.InitializationCallback; subclasses supply the
 * callback.
 */
package com.calvotro.classtable;

import io.realm.internal.OsSharedRealm;

abstract public class RealmInitializationCallback implements OsSharedRealm.InitializationCallback {}
