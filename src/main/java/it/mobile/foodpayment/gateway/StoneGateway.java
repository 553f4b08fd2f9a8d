package it.mobile.foodpayment.gateway;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import it.mobile.foodpayment.FoodPayment;
import it.mobile.foodpayment.services.DeepLinkLauncher;

/**
 * Stone — deep link payment-app://pay + deep link cancel-app://cancel.
 * Pré-requisito: app Stone instalado e configurado no dispositivo.
 */
public class StoneGateway implements PagamentoGateway {

    private static final String TAG = "StoneGateway";

    /**
     * Used both to launch the deep link and as the context for DeepLinkLauncher.
     */
    private final Activity activity;

    /**
     * Static so that onDeepLinkRetorno, which has no instance, can reach the listener of the
     * operation in flight; it is null when nothing is pending.
     */
    private static PagamentoGateway.Listener pendingListener;
    /**
     * Only logged when the callback arrives; routing of the result uses the URI host, not this
     * flag.
     */
    private static boolean pendingIsReversal;
    /**
     * Holds the generated order id for a payment or the ATK for a reversal, and is read back
     * through getPendingOperationId.
     */
    private static String pendingAtk;

    public StoneGateway(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void processarPagamento(double valor, Forma forma, long transacaoId,
                                   PagamentoGateway.Listener listener) {
        try {
            // The id is the "FM-" prefix plus the current epoch milliseconds, and it also becomes
            // the pending operation id.
            String orderId = "FM-" + System.currentTimeMillis();
            // The amount goes out in integer cents (12.34 becomes 1234), and editable_amount is
            // fixed to "0".
            Uri uri = new Uri.Builder()
                    .scheme("payment-app")
                    .authority("pay")
                    .appendQueryParameter("return_scheme", returnScheme())
                    .appendQueryParameter("amount", String.valueOf(toCents(valor)))
                    .appendQueryParameter("transaction_type", toTransactionType(forma))
                    .appendQueryParameter("editable_amount", "0")
                    .appendQueryParameter("order_id", orderId)
                    .build();

            Log.i(TAG, "Stone URI = " + uri);

            // The pending state is set before startActivity so it is already in place when the
            // callback arrives.
            pendingListener = listener;
            pendingIsReversal = false;
            pendingAtk = orderId;
            // The foreground is started before the launch and stopped again if no app handles the
            // URI.
            DeepLinkLauncher.startForeground(activity);
            Log.i(TAG, "Iniciando pagamento Stone valor=" + valor + " forma=" + forma);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // No app handles the payment scheme, so the listener is dropped and the error is
                // reported straight to the caller.
                pendingListener = null;
                DeepLinkLauncher.stop(activity);
                listener.onErro("App Stone não encontrado neste dispositivo");
            }
        } catch (Exception e) {
            // This also catches a NullPointerException from toTransactionType when forma is null.
            // The message or a fallback text goes to onErro.
            pendingListener = null;
            listener.onErro(e.getMessage() != null ? e.getMessage() : "Erro ao iniciar pagamento Stone");
        }
    }

    @Override
    public void estornar(String atk, String nsu, String authorizationCode, double valor,
                         PagamentoGateway.Listener listener) {
        // A reversal is addressed only by the ATK of the original payment, so an empty ATK is
        // rejected before any pending state is touched.
        if (atk == null || atk.isEmpty()) {
            listener.onErro("ATK da transação não encontrado para cancelamento");
            return;
        }

        try {
            // This URI spells the return parameter as returnscheme and sends editable_amount as
            // "false", unlike the payment URI.
            Uri uri = new Uri.Builder()
                    .scheme("cancel-app")
                    .authority("cancel")
                    .appendQueryParameter("returnscheme", returnScheme())
                    .appendQueryParameter("atk", atk)
                    .appendQueryParameter("editable_amount", "false")
                    .build();

            pendingListener = listener;
            pendingIsReversal = true;
            pendingAtk = atk;
            DeepLinkLauncher.startForeground(activity);
            Log.i(TAG, "Iniciando cancelamento Stone atk=" + atk);
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // All three pending fields are reset, so getPendingOperationId returns null again.
                pendingListener = null;
                pendingIsReversal = false;
                pendingAtk = null;
                DeepLinkLauncher.stop(activity);
                listener.onErro("App Stone de cancelamento não encontrado neste dispositivo");
            }
        } catch (Exception e) {
            pendingListener = null;
            listener.onErro(e.getMessage() != null ? e.getMessage() : "Erro ao cancelar pagamento Stone");
        }
    }

    @Override
    public void cancelar() {
        // Only clears the pending state and sends nothing to the external app; a later callback
        // then falls back to the uiListener passed to onDeepLinkRetorno.
        pendingListener = null;
        pendingIsReversal = false;
        pendingAtk = null;
    }

    @Override
    public String getPendingOperationId() {
        // Null when no operation is pending.
        return pendingAtk;
    }

    /**
     * Prefers the listener stored when the operation started; uiListener is used only when that
     * slot is empty, for example after cancelar.
     */
    public static void onDeepLinkRetorno(Intent intent, PagamentoGateway.Listener uiListener) {
        // The flag is read before the state is cleared. Clearing comes before dispatch so that a
        // listener starting a new operation from its callback is not wiped out.
        boolean wasReversal = pendingIsReversal;
        PagamentoGateway.Listener listener = pendingListener != null ? pendingListener : uiListener;
        pendingListener = null;
        pendingIsReversal = false;
        pendingAtk = null;

        // With neither listener available, the return is logged and dropped.
        if (listener == null) {
            Log.w(TAG, "onDeepLinkRetorno: sem listener disponível, ignorando retorno.");
            return;
        }

        try {
            Uri uri = intent.getData();
            if (uri == null) {
                // Thrown so the catch below turns a missing URI into onErro.
                throw new Exception("Callback Stone vazio");
            }

            String host = uri.getHost();
            Log.i(TAG, "Retorno Stone host=" + host + " isReversal=" + wasReversal);

            // Host "cancel" goes to the reversal parser; every other host, including null, is
            // treated as a payment result.
            if ("cancel".equals(host)) {
                processarRetornoCancelamento(uri, listener);
                return;
            }

            processarRetornoPagamento(uri, listener);
        } catch (Exception e) {
            Log.e(TAG, "Erro ao processar retorno Stone", e);
            listener.onErro(e.getMessage() != null ? e.getMessage() : "Erro ao processar retorno Stone");
        }
    }

    private static void processarRetornoPagamento(Uri uri, PagamentoGateway.Listener listener) {
        // Code "0" means approved and "2" means cancelled. Anything else, including a missing
        // code, is an error, for example "Pagamento não aprovado (code=null)".
        String code = uri.getQueryParameter("code");
        Log.i(TAG, "Retorno pagamento Stone code=" + code);

        if ("0".equals(code)) {
            // Missing parameters become empty strings, so onSucesso never receives null.
            String atk = nullToEmpty(uri.getQueryParameter("atk"));
            String itk = nullToEmpty(uri.getQueryParameter("itk"));
            String authorizationCode = nullToEmpty(uri.getQueryParameter("authorization_code"));
            Log.i(TAG, "Pagamento aprovado atk=" + atk);
            listener.onSucesso(atk, itk, authorizationCode);
            return;
        }

        if ("2".equals(code)) {
            listener.onCancelado();
            return;
        }

        // An empty message counts as missing, and the fallback text is used instead.
        String message = uri.getQueryParameter("message");
        listener.onErro(message != null && !message.isEmpty() ? message : "Pagamento não aprovado (code=" + code + ")");
    }

    private static void processarRetornoCancelamento(Uri uri, PagamentoGateway.Listener listener) {
        // success is compared case-insensitively, so "TRUE" also counts. A successful reversal
        // passes only the ATK and empty strings for the other two values.
        String success = uri.getQueryParameter("success");
        String reason = uri.getQueryParameter("reason");
        Log.i(TAG, "Retorno cancelamento Stone success=" + success + " reason=" + reason);

        if ("true".equalsIgnoreCase(success)) {
            listener.onSucesso(nullToEmpty(uri.getQueryParameter("atk")), "", "");
            return;
        }

        // Reason "7011" is reported as onCancelado; any other reason is appended to the error
        // text.
        if ("7011".equals(reason)) {
            listener.onCancelado();
            return;
        }

        listener.onErro(reason != null && !reason.isEmpty() ? "Cancelamento não realizado: " + reason : "Cancelamento não realizado");
    }

    private static String toTransactionType(Forma forma) {
        // Any form other than DEBITO or PIX is sent as CREDIT.
        switch (forma) {
            case DEBITO: return "DEBIT";
            case PIX:    return "PIX";
            default:     return "CREDIT";
        }
    }

    private static String returnScheme() {
        // The external app returns to this scheme, which is what delivers the Intent to
        // onDeepLinkRetorno.
        return FoodPayment.getConfig().getCallbackScheme();
    }

    private static int toCents(double valor) {
        // Rounds before the cast: 19.99 * 100 is 1998.9999999999998 as a double, which rounds to
        // 1999 where a plain cast would give 1998.
        return (int) Math.round(valor * 100);
    }

    private static String nullToEmpty(String s) {
        return s != null ? s : "";
    }
}
