package it.mobile.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Android starts FoodMobileApp, then the launcher activity of the manifest: the login screen. */
    @Test
    public void startsAtTheLoginScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FoodMobileApp);
        AppTestSupport.iniciarStandIns();
        AppTestSupport.configurar(AppTestSupport.MAC_LIBERADO);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when the manifest declares no launcher activity, so a missing launcher
        // fails here before the name is compared.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(it.mobile.food.view.LoginActivity.class.getName(), launcher.activityInfo.name);

        it.mobile.food.view.LoginActivity login = AppTestSupport.abrirLogin();
        assertEquals(AppTestSupport.MAC_LIBERADO, ((TextView) login.findViewById(R.id.mac)).getText().toString());
        // The version label is read from the packaged app, so this string has to change whenever
        // the app's version name changes.
        assertEquals("v 3.3.3", ((TextView) login.findViewById(R.id.txt_versao_app)).getText().toString());
        assertTrue(login.findViewById(R.id.login).isShown() && login.findViewById(R.id.senha).isShown()
                && login.findViewById(R.id.btnAcessar).isShown());
    }

    /** R.java is given with fixed ids: every resource the app packages under an R name must carry R's id. */

    @Test
    public void packagedResourcesCarryTheIdsOfRJava() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        int matched = 0;
        for (Class<?> r : new Class<?>[] {R.class, br.com.obnelia.pagseguro.plugpagservice.wrapper.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getType() != int.class) continue;
                    // Style fields in R use underscores where the resource names use dots, so a
                    // field A_B is looked up as A.B; other types keep the field name.
                    String name = type.getSimpleName().equals("style") ? f.getName().replace('_', '.') : f.getName();
                    int packaged = ctx.getResources().getIdentifier(name, type.getSimpleName(), ctx.getPackageName());
                    // A result of 0 means nothing is packaged under that name and type, so the
                    // field is skipped rather than failed.
                    if (packaged == 0) continue;
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), packaged);
                    matched++;
                }
            }
        }
        // Without this floor, the test would pass if every lookup returned 0 and nothing was
        // compared.
        assertTrue("only " + matched + " resources of R.java are packaged", matched > 300);
        assertEquals(R.layout.login_activity, ctx.getResources().getIdentifier("login_activity", "layout", ctx.getPackageName()));
    }
}
