// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its endpoint
// addresses: one page per index on the placeholder host, the index as its path (no real address).
package com.calvotro.classtable;

public final class ApiUrls {
    private ApiUrls() {}

    public static String get(int index) {
        return "https://api.example/" + index;
    }
}
