package it.mobile.foodpayment.printer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import it.mobile.foodpayment.FoodPayment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Impressão via Stone: deep link printer-app://print.
 *
 * Se o app Stone não estiver instalado, lança RuntimeException.
 */
public class StonePrinter implements ReceiptPrinter {

    /**
     * Bounds only the wait for the UI thread to run startActivity, not the printing itself.
     */
    private static final int DISPATCH_TIMEOUT_SECONDS = 10;

    @Override
    public boolean printImage(Activity activity, String imagePath) throws Exception {
        File file = new File(imagePath);
        // Checked up front so a missing file produces a clear message instead of a read error.
        if (!file.exists()) {
            throw new RuntimeException("Arquivo de imagem não encontrado: " + imagePath);
        }

        try {
            String base64 = Base64.encodeToString(readBytes(file), Base64.NO_WRAP);

            JSONObject item = new JSONObject();
            item.put("type", "image");
            // Despite the key name, the value is the Base64 content of the image, not a path.
            item.put("imagePath", base64);

            JSONArray printableContent = new JSONArray();
            printableContent.put(item);

            // A callback scheme "foo" gives "foo-stoneprint".
            String returnScheme = FoodPayment.getConfig().getCallbackScheme() + "-stoneprint";

            // Uri.Builder percent-encodes each query value, including the JSON array.
            Uri uri = new Uri.Builder()
                    .scheme("printer-app")
                    .authority("print")
                    .appendQueryParameter("SHOW_FEEDBACK_SCREEN", "true")
                    .appendQueryParameter("SCHEME_RETURN", returnScheme)
                    .appendQueryParameter("PRINTABLE_CONTENT", printableContent.toString())
                    .build();

            dispatchStartActivity(activity, new Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("Arquivo de imagem não encontrado: " + imagePath, e);
        } catch (RuntimeException e) {
            // RuntimeExceptions from dispatch are rethrown unchanged so their messages are not
            // wrapped a second time.
            throw e;
        } catch (Throwable e) {
            throw new RuntimeException("Erro ao imprimir via Stone: " + e.getMessage(), e);
        }
    }

    // Despacha o startActivity na main thread e espera o dispatch (com timeout).
    private void dispatchStartActivity(Activity activity, Intent intent) {
        // Counted down in finally, so the waiting thread is released whether or not startActivity
        // throws.
        CountDownLatch latch = new CountDownLatch(1);
        // Carries a launch failure from the UI thread back to the calling thread.
        AtomicReference<RuntimeException> error = new AtomicReference<>();

        // When the caller is already on the main thread, runOnUiThread runs this at once and the
        // latch is already zero at await.
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                error.set(new RuntimeException("App Stone de impressão não encontrado neste dispositivo", e));
            } catch (Exception e) {
                error.set(new RuntimeException("Erro ao disparar impressão Stone: " + e.getMessage(), e));
            } finally {
                latch.countDown();
            }
        });

        try {
            // await returns false on timeout; the launch may still run later.
            if (!latch.await(DISPATCH_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new RuntimeException("Timeout ao aguardar dispatch de impressão Stone");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before converting the exception.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Impressão Stone interrompida", e);
        }
        // Read only after the latch has opened, when the UI thread's write is visible.
        if (error.get() != null) throw error.get();
    }

    private static byte[] readBytes(File file) throws Exception {
        // The buffer is sized from file.length() at the time of the call.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = fis.read(data, read, data.length - read);
                // If the stream ends early the loop stops and the unread tail of the array stays
                // zero-filled.
                if (n == -1) break;
                read += n;
            }
        }
        return data;
    }
}
