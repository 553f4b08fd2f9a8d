/*
 * Stand-in for the Stone terminal apps (a device): the payment app (payment-app://pay) and the cancel
 * app (cancel-app://cancel). Under Robolectric the app's deep link is only recorded; atender() takes
 * it, answers on the return scheme it names (food-mobile://pay?..., food-mobile://cancel?...) with the
 * fields the real apps send, and delivers the answer to this app's activity that resolves it, as
 * Android would. It declines (payment code=1, cancel success=false) unless the test's own call
 * aprovarProxima() says otherwise, for the next answer only.
 */
package stubs.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class StoneAppStub {

    private static boolean aprovar;
    private static int sequencia;

    private StoneAppStub() {}

    /** The next answer approves (payment code=0 with atk/itk/authorization_code; cancel success=true). */
    public static void aprovarProxima() {
        aprovar = true;
    }

    /** Answers the payment or cancel request the app started last; returns that request. */
    public static Intent atender() {
        Application app = RuntimeEnvironment.getApplication();
        Intent pedido;
        do {
            pedido = shadowOf(app).getNextStartedActivity();
        } while (pedido != null && (pedido.getData() == null
                || !("payment-app".equals(pedido.getData().getScheme()) || "cancel-app".equals(pedido.getData().getScheme()))));
        if (pedido == null) throw new AssertionError("no request was sent to the Stone app");
        Uri u = pedido.getData();
        boolean ok = aprovar;
        aprovar = false;
        String resposta;
        if ("payment-app".equals(u.getScheme())) {
            int n = ++sequencia;
            resposta = u.getQueryParameter("return_scheme") + "://pay?order_id=" + u.getQueryParameter("order_id")
                    + (ok ? "&code=0&atk=ATK" + n + "&itk=ITK" + n + "&authorization_code=AUT" + n
                          : "&code=1&message=" + Uri.encode("Transação negada"));
        } else {
            resposta = u.getQueryParameter("returnscheme") + "://cancel?atk=" + u.getQueryParameter("atk")
                    + (ok ? "&success=true" : "&success=false&reason=1011");
        }
        entregar(new Intent(Intent.ACTION_VIEW, Uri.parse(resposta)));
        return pedido;
    }

    /** Starts the activity of the app that resolves the answer, as Android does for a deep link. */
    static void entregar(Intent resposta) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo ri = app.getPackageManager().resolveActivity(resposta, 0);
        if (ri == null) throw new AssertionError("no activity of the app receives " + resposta.getData());
        try {
            Class<? extends Activity> alvo = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
            // This always builds a new activity. Android would instead call onNewIntent on a
            // running instance whose launch mode is singleTop or singleTask.
            Robolectric.buildActivity(alvo, resposta.setClassName(app, ri.activityInfo.name)).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
