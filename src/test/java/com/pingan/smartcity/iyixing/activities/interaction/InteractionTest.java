/*
 * Opens the main screen, taps the module by its key and checks that the screen it opens shows only
 * its title text.
 */
package com.pingan.smartcity.iyixing.activities.interaction;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static org.junit.Assert.assertEquals;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.util5.OpenModuleTest;

import org.junit.Test;

/** The interaction placeholder screen, opened by its module key from the main screen. */
public class InteractionTest extends AppTest {

    @Test
    public void opensFromItsModule() {
        LCNewMainActivity main = OpenModuleTest.openMain();
        // tapModule returns the activity started for the key, typed as the class it is given.
        InteractionActivity interaction = tapModule(main, "kyx_hdjl", InteractionActivity.class);
        assertEquals("互动交流\n", screen(interaction));
    }
}
