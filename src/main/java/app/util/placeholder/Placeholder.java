/*
 * Empty class with no fields or methods, only the default constructor.
 */
package app.util.placeholder;

public class Placeholder {
}
