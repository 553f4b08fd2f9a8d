/*
 * Stand-in for the terminals' printer apps (devices): Stone's printer-app://print and Cielo LIO's
 * lio://print. Under Robolectric the app's deep link is only recorded; atender() takes it, answers
 * on the return it names (Stone: SCHEME_RETURN://print, Cielo: urlCallback) and delivers the answer
 * to this app's activity that resolves it, as Android would. It returns the request, i.e. what the
 * app asked to print.
 */
package stubs.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

public final class PrinterAppsStub {

    private PrinterAppsStub() {}

    /** Answers the print request the app started last, or returns null when there is none. */
    public static Intent atender() {
        Intent pedido;
        do {
            pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (pedido != null && (pedido.getData() == null
                || !("printer-app".equals(pedido.getData().getScheme()) || "lio".equals(pedido.getData().getScheme()))));
        if (pedido == null) return null;
        Uri u = pedido.getData();
        String resposta = "printer-app".equals(u.getScheme())
                ? u.getQueryParameter("SCHEME_RETURN") + "://print?SUCCESS=true"
                : u.getQueryParameter("urlCallback") + "?code=0";
        StoneAppStub.entregar(new Intent(Intent.ACTION_VIEW, Uri.parse(resposta)));
        return pedido;
    }
}
