package app.agconnect;

import app.agc.connect.runtime.init.AgcInitializer;

/**
 * Holds no state. Loading this class also loads AgcInitializer.
 */
public abstract class AgcBootstrap {

    static {
        // Reading the field forces AgcInitializer to load.
        Object initializer = AgcInitializer.INSTANCE;
    }

    public interface Callback {

        void onComplete();
    }

}
