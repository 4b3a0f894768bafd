package app.model.stub;

/**
 * Declares no members; only the default constructor exists.
 */
public class EmptyModelBeta {

}
