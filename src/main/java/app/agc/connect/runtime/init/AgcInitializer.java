package app.agc.connect.runtime.init;

/**
 * Loaded with AgcBootstrap; holds the one initializer object.
 */
public class AgcInitializer {

    public static final Object INSTANCE = new AgcInitializer();
}
