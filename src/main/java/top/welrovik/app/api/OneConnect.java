/*
 * Holds one shared static URL that other code reads and writes.
 */
package top.welrovik.app.api;

public class OneConnect {
    public static String url;
}
