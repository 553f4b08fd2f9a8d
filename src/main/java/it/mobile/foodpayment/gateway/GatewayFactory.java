package it.mobile.foodpayment.gateway;

import android.app.Activity;
import android.content.Context;

import it.mobile.foodpayment.FoodPayment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Resolve o gateway de pagamento pelo TIPO_DISPOSITIVO do arquivo de configuração.
 * CELULAR (ou sem configuração) = nenhum terminal.
 */
public final class GatewayFactory {

    private GatewayFactory() {}

    /**
     * Any failure here, whether the file is unreadable, the config is absent or the load throws,
     * counts as CELULAR. The app then runs without a terminal instead of failing.
     */
    private static String tipoDispositivo(Context context) {
        try {
            File props = new File(context.getFilesDir(), FoodPayment.getConfig().getPropertiesFileName());
            if (!props.exists()) {
                return TipoDispositivo.CELULAR.name();
            }
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(props)) {
                p.load(in);
            }
            // Trimmed because a properties value keeps trailing spaces. Case is kept as written,
            // so callers compare ignoring case.
            return p.getProperty("TIPO_DISPOSITIVO", TipoDispositivo.CELULAR.name()).trim();
        } catch (Exception e) {
            return TipoDispositivo.CELULAR.name();
        }
    }

    public static boolean temDispositivoConfigurado(Context context) {
        String tipo = tipoDispositivo(context);
        // An empty TIPO_DISPOSITIVO counts as no device, the same as CELULAR.
        return !tipo.isEmpty() && !TipoDispositivo.CELULAR.name().equalsIgnoreCase(tipo);
    }

    /**
     * Gateway do terminal configurado, ou null quando não há integração de pagamento para ele.
     */
    public static PagamentoGateway criar(Activity activity) {
        // Only STONE gets a gateway. Any other configured type gives null, even though
        // temDispositivoConfigurado is true for it.
        if (TipoDispositivo.STONE.name().equalsIgnoreCase(tipoDispositivo(activity))) {
            return new StoneGateway(activity);
        }
        return null;
    }
}
