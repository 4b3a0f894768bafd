package com.pingan.smartcity.iyixing.activities.interaction;

import static com.pingan.smartcity.iyixing.StartTest.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.smartcity.iyixing.AppTest;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.util5.MessageRouter;
import app.util5.OpenModuleTest;

import org.junit.Test;

/** W7: the interaction placeholder screen, opened by its module key from the main screen. */
public class InteractionTest extends AppTest {

    @Test
    public void opensFromItsModule() {
        LCNewMainActivity main = OpenModuleTest.openMain();
        MessageRouter.getInstance().dispatch("kyx_hdjl", R.id.top_center_lean1, main);
        shadowOf(Looper.getMainLooper()).idle();
        InteractionActivity interaction = next(main, InteractionActivity.class);
        assertEquals("互动交流\n", screen(interaction));
    }
}
