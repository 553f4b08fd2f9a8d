package it.mobile.foodpayment.printer;

import android.app.Activity;

/**
 * Failures are reported by throwing, not by returning false. True only means printing was started.
 */
public interface ReceiptPrinter {
    /**
     * Imprime a imagem no arquivo indicado.
     * @param activity Activity de origem (necessária para startActivity)
     * @param imagePath Caminho do arquivo de imagem
     * @return true se a impressão foi iniciada
     */
    boolean printImage(Activity activity, String imagePath) throws Exception;
}
