/*
 * Declares a class with no fields or methods; an instance carries only its type.
 */
package app.model.stub;

public class EmptyModelAlpha {

}
