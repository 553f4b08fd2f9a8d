package it.mobile.foodpayment.printer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import it.mobile.foodpayment.FoodPayment;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Impressão via Cielo LIO.
 * Monta JSONRequest com operation PRINT_IMAGE e envia via deep link lio://print.
 * Se o app LIO não estiver disponível, lança RuntimeException.
 */
public class CieloPrinter implements ReceiptPrinter {

    @Override
    public boolean printImage(Activity activity, String imagePath) throws Exception {
        try {
            JSONObject request = new JSONObject();
            request.put("operation", "PRINT_IMAGE");

            JSONArray styles = new JSONArray();
            // One empty style object pairs with the single value entry.
            styles.put(new JSONObject());
            request.put("styles", styles);

            JSONArray values = new JSONArray();
            values.put(imagePath);
            request.put("value", values);

            // NO_WRAP keeps the encoded request on a single line so it fits in one query
            // parameter.
            String requestParam = Base64.encodeToString(
                    request.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP);
            String urlCallback = FoodPayment.getConfig().getCallbackScheme() + "://print";
            Uri uri = Uri.parse("lio://print?request=" + requestParam + "&urlCallback=" + urlCallback);

            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            // True only means startActivity returned; the print result is not awaited.
            return true;
        } catch (Throwable e) {
            // Any Throwable, including ActivityNotFoundException or a JSON error, comes out as
            // this one RuntimeException.
            throw new RuntimeException("Cielo LIO não disponível neste dispositivo", e);
        }
    }
}
