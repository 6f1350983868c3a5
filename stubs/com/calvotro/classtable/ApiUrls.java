// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its endpoint
// addresses (placeholder host, as in the code).
package com.calvotro.classtable;

public final class ApiUrls {
    private ApiUrls() {}

    public static String get(int index) {
        return "https://api.example/";
    }
}
