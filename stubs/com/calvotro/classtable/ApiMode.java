// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its API mode.
package com.calvotro.classtable;

public enum ApiMode {
    DEFAULT
}
