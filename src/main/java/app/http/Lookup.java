/*
 * Generic contract that resolves a String key to a value of type I.
 */
package app.http;

public interface Lookup<I> {
    I lookup(String paramString);
}
