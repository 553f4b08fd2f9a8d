/*
 * Sends an image file to the device's built-in printer through a new PlugPag instance and reports
 * success as true. Every failure leaves the method as a RuntimeException.
 */
package it.mobile.foodpayment.printer;

import android.app.Activity;
import android.util.Log;

import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrintResult;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagPrinterData;

/**
 * Impressão via PagSeguro PlugPag SDK local.
 * Se o SDK não estiver disponível, lança RuntimeException.
 */
public class PagSeguroPrinter implements ReceiptPrinter {

    private static final String TAG = "PagSeguroPrinter";

    @Override
    public boolean printImage(Activity activity, String imagePath) throws Exception {
        try {
            PlugPag plugPag = new PlugPag(activity);
            PlugPagPrinterData data = new PlugPagPrinterData(imagePath, 10, 120);

            PlugPagPrintResult result;
            try {
                result = plugPag.printFromFile(data);
            } finally {
                // Each print builds its own PlugPag; its receiver and services are released here.
                plugPag.unbindService();
            }
            Log.i(TAG, "printFromFile result=" + result.getResult()
                    + " errorCode=" + result.getErrorCode()
                    + " steps=" + result.getSteps()
                    + " msg=" + result.getMessage());
            // The result code is treated as success only when it is 0; any other value becomes an
            // exception carrying that code and the SDK message.
            if (result.getResult() != 0) {
                throw new RuntimeException("Erro de impressão PagSeguro ["
                        + result.getResult() + "]: " + result.getMessage());
            }
            return true;
        } catch (RuntimeException e) {
            // Rethrown untouched, so the print error raised above is not rewrapped as "not
            // available".
            throw e;
        } catch (Throwable e) {
            // Any other Throwable, including Errors such as a class missing at runtime, is
            // reported as the SDK being unavailable, keeping the cause.
            throw new RuntimeException("PagSeguro não disponível neste dispositivo", e);
        }
    }
}
