package com.pingan.smartcity.iyixing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.newindex.fragments.NewIndexCityNewFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start, as README's start command runs it: the backend stand-in and the setting
 * app.server come from AppTest; the launcher asks for consent, the user agrees, the main screen
 * fills from the stand-in. Prints the texts on screen and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        LCNewMainActivity main = startApp();
        NewIndexCityNewFragment city = (NewIndexCityNewFragment) main.fragments[0];
        waitFor("the home tab's template and menus", () -> city.tabCount > 0 && city.newsList != null);

        System.out.println("Texts on the main screen:");
        System.out.print(StartTest.screen(main).replaceAll("(?m)^", "  "));

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/start-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
