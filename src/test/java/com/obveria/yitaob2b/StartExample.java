/*
 * Launches the app as a device launcher would and captures its first screen. It sets a device
 * position, resolves the manifest's launcher activity through the package manager, starts it, and
 * waits until the home list has loaded from the server. It then lays the window out at 720 × 1280,
 * prints every visible text and writes the drawn screen as a PNG. Native graphics mode is what
 * makes the drawing produce real pixels.
 */
package com.obveria.yitaob2b;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obveria.yitaob2b.fragment.IndexFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the host does (run on demand: see README): the shop-server stand-in on 127.0.0.1, the
 * app's server setting pointed at it, a device position, then the manifest's launcher activity. Prints the
 * texts on screen and writes target/start-screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends ShopTestCase {

    @Test
    public void start() throws Exception {
        setPosition(39.915, 116.404);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Uses the first matching activity, and get(0) throws if the manifest declares no
        // launcher.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        Class<? extends android.app.Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Waits until three things all hold: the home fragment has a view, the server has received
        // a data_index request, and the list holds more than one row.
        waitFor(() -> IndexFragment.getInstance().getView() != null && server.lastFields("data_index") != null
                && ((PullToRefreshListView) IndexFragment.getInstance().getView().findViewById(R.id.index_list_refresh_listview))
                .getRefreshableView().getCount() > 1);
        // Gives images and other pending work a further stretch to finish, since nothing visible
        // marks when they are done.
        settle();
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the bitmap's own size, because
        // drawing needs sized views.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (String text : texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
