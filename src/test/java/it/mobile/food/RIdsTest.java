package it.mobile.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R.java is given with fixed ids: every resource the app packages under an R name must carry R's id. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {

    @Test
    public void packagedResourcesCarryTheIdsOfRJava() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        int matched = 0;
        for (Class<?> r : new Class<?>[] {R.class, br.com.obnelia.pagseguro.plugpagservice.wrapper.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getType() != int.class) continue;
                    String name = type.getSimpleName().equals("style") ? f.getName().replace('_', '.') : f.getName();
                    int packaged = ctx.getResources().getIdentifier(name, type.getSimpleName(), ctx.getPackageName());
                    if (packaged == 0) continue;
                    assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), packaged);
                    matched++;
                }
            }
        }
        assertTrue("only " + matched + " resources of R.java are packaged", matched > 300);
        assertEquals(R.layout.login_activity, ctx.getResources().getIdentifier("login_activity", "layout", ctx.getPackageName()));
    }
}
