// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: the analytics event
// handler; handles nothing.
package com.calvotro.classtable;

public final class AnalyticsHandler {
}
