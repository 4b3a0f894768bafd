package app.util5;

import com.pingan.smartcity.iyixing.model.main.city.MenuBean;

// Captures the MenuBean type for JSON parsing.
public final class MenuTypeToken extends com.google.gson.reflect.TypeToken<MenuBean>{

    /**
     * Must be instantiated as a subclass so the type survives erasure.
     */
    public MenuTypeToken() { super(); }
}
