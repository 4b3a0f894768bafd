/*
 * Null and the zero-length string count as empty; a string of only spaces does not.
 */
package app.web;

public class StringValidator {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
