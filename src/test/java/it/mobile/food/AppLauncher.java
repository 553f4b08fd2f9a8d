package it.mobile.food;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import it.mobile.food.util.CONSTANTES;
import stubs.cep.CepStub;
import stubs.terminal.TerminalServiceStub;

/**
 * The program's start: Robolectric boots FoodMobileApp; the stand-ins of stubs/ start and the settings point the app
 * at them on 127.0.0.1 (as the setup wizard saves them); the launcher activity of the manifest is resolved and started
 * as Android would, the permissions it asks for are granted, and the screen is printed as a view tree (with
 * -Dapp.screenshot=file.png also drawn to a PNG). Not matched by surefire's *Test pattern: run it with
 * mvn -q -Prun test  (or mvn -q test -Dtest=AppLauncher).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.iniciarStandIns();
        AppTestSupport.configurar(AppTestSupport.MAC_LIBERADO);
        // Set before the activity is built so that its address lookups reach the local stub.
        CONSTANTES.CEP_WS_URL = CepStub.start().url();
        TerminalServiceStub.install(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        // The Intent carries the resolved class name, as a real launch would give it.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                main.setClassName(app, name)).setup().get();
        // Granted after setup, because the activity makes its request while it starts.
        grantRequestedPermissions(activity);

        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + app.getClass().getSimpleName() + " / " + name + " — " + activity.getTitle() + " ===");
        System.out.print(ViewTree.dump(root));

        String png = System.getProperty("app.screenshot");
        if (png != null && !png.isEmpty()) {
            // The root must already be laid out: createBitmap throws when the width or height is
            // 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    /** Answers the activity's last permission request as a user who allows everything would. */
    static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With no request there is nothing to answer.
        if (request == null) return;
        // Granted before the callback so that permission checks made inside it succeed.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the work the callback posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
