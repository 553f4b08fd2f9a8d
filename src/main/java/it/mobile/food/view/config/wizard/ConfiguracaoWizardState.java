/*
 * Holds every value the wizard collects as plain public fields, which the step fragments read to
 * refill their views and write when Next succeeds; defaults are empty strings, no device,
 * unchecked flags and an alert interval of "15".
 */
package it.mobile.food.view.config.wizard;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracaoWizardState {
    public String sqlServer = "";
    public String nomeBanco = "";
    public CheckoutDispositivo_BEAN dispositivo = null;
    public List<CheckoutDispositivo_BEAN> dispositivos = new ArrayList<>();
    public String mac1 = "";
    public String mac2 = "";
    public String mac3 = "";
    public String mac4 = "";
    public String mac5 = "";
    public String mac6 = "";
    public String foodWsUrl = "";
    public boolean sincronizarObservacoes = false;
    public boolean pesquisaProduto = false;
    public boolean tecladoNumericoMesa = false;
    public String tempoVerificacaoAlertas = "15";

    /**
     * Joins the six parts with colons and upper-cases the result, e.g.
     * "0a","1b","2c","3d","4e","5f" gives "0A:1B:2C:3D:4E:5F"; six empty parts give ":::::".
     */
    public String getMacFormatado() {
        return (mac1 + ":" + mac2 + ":" + mac3 + ":" + mac4 + ":" + mac5 + ":" + mac6).toUpperCase();
    }
}
