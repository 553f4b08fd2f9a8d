package it.mobile.foodpayment.gateway;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import it.mobile.foodpayment.FoodPayment;
import it.mobile.foodpayment.services.DeepLinkLauncher;

/**
 * Recebe as respostas dos apps do terminal no esquema de callback (food-mobile://).
 * Respostas de pagamento e de cancelamento vão para StoneGateway.onDeepLinkRetorno;
 * os retornos de impressão (food-mobile://print, food-mobile-stoneprint://) não são
 * respostas de pagamento e só trazem o app de volta.
 */
public class DeepLinkRetornoActivity extends Activity {

    private static final String TAG = "DeepLinkRetorno";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tratar(getIntent());
        // Finishes at once, so the activity never stays in the task after an answer is handled.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An answer that arrives while an instance already exists is handled the same way as a
        // first start.
        tratar(intent);
        finish();
    }

    private void tratar(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        Log.i(TAG, "Retorno " + uri);
        // Answers on another scheme, and the print host on this scheme, only bring the app back:
        // the service keeps running and the gateway is not told. An intent without a URI still
        // goes on to the gateway.
        if (uri != null && (!FoodPayment.getConfig().getCallbackScheme().equals(uri.getScheme())
                || "print".equals(uri.getHost()))) {
            return;
        }
        // Stopped before the answer is handed over, so the foreground notification ends as soon as
        // any payment or cancel answer arrives.
        DeepLinkLauncher.stop(this);
        // The listener of the operation in progress gets the answer; this one is used only when
        // that operation was lost (the process was restarted while the terminal app was in front).
        StoneGateway.onDeepLinkRetorno(intent, new PagamentoGateway.Listener() {
            @Override
            public void onSucesso(String atk, String itk, String authorizationCode) {
                aviso("Operação aprovada no terminal (ATK " + atk + ")");
            }

            @Override
            public void onCancelado() {
                aviso("Operação cancelada no terminal");
            }

            @Override
            public void onErro(String mensagem) {
                aviso(mensagem);
            }
        });
    }

    private void aviso(String mensagem) {
        Toast.makeText(getApplicationContext(), mensagem, Toast.LENGTH_LONG).show();
    }
}
