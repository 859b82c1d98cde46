package com.dravevel.android.emergentpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (the test command skips it): the README's start command. Robolectric plays the phone:
 * it boots the launcher on a device that the stand-in knows, against the stand-in server already
 * running on this machine, prints what the home screen shows and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        TabMainActivity tabs = AppStart.boot(AppStart.ADMIN_DEVICE);
        MainActivity home = AppStart.home(tabs);
        int[] counts = {R.id.y_title_1, R.id.y_title_2, R.id.y_title_3, R.id.y_title_4,
                R.id.y_title_5, R.id.y_title_6, R.id.y_title_7, R.id.y_title_8};
        StringBuilder text = new StringBuilder("home screen:");
        for (int id : counts) {
            text.append(' ').append(((TextView) home.findViewById(id)).getText());
        }
        GridView grid = home.findViewById(R.id.index_gridview);
        text.append("\ngrid (").append(grid.getAdapter().getCount()).append(" items):");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            text.append(' ').append(grid.getAdapter().getItem(i));
        }
        System.out.println(text);

        View root = tabs.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
