package it.mobile.foodpayment.printer;

import android.content.Context;

import it.mobile.foodpayment.FoodPayment;
import it.mobile.foodpayment.gateway.GatewayFactory;
import it.mobile.foodpayment.gateway.TipoDispositivo;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Fábrica que resolve a implementação de ReceiptPrinter de acordo com
 * o tipo de dispositivo configurado.
 *
 * STONE      → StonePrinter (deep link printer-app://print)
 * PAGSEGURO  → PagSeguroPrinter (PlugPag SDK local)
 * CIELO, CELULAR ou sem configuração → CieloPrinter (deep link lio://print)
 */
public final class PrinterFactory {

    private PrinterFactory() {}

    /**
     * Falls back to CieloPrinter when no device is configured, the file or property is missing,
     * the value is unrecognised, or reading throws. Exceptions are swallowed.
     */
    public static ReceiptPrinter getPrinter(Context context) {
        if (GatewayFactory.temDispositivoConfigurado(context)) {
            try {
                File props = new File(context.getFilesDir(),
                        FoodPayment.getConfig().getPropertiesFileName());
                Properties p = new Properties();
                if (props.exists()) {
                    p.load(new FileInputStream(props));
                }
                // The match is exact and case-sensitive against enum names. The default CELULAR
                // also ends in CieloPrinter.
                String tipo = p.getProperty("TIPO_DISPOSITIVO", "CELULAR");
                if (TipoDispositivo.PAGSEGURO.name().equals(tipo)) {
                    return new PagSeguroPrinter();
                }
                if (TipoDispositivo.STONE.name().equals(tipo)) {
                    return new StonePrinter();
                }
            } catch (Exception ignored) {
            }
        }
        return new CieloPrinter();
    }
}
