/*
 * Builds a cash-withdrawal alert for open cashiers. alertaSangrias asks the cashier model for the
 * cash held in each open cashier, keyed by cashier, and appends every cashier at or above the
 * configured threshold to msg_retorno with the amount formatted as currency. Callers then read
 * emitirAlerta to decide whether to show msg_retorno.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.model.Caixa_model;
import it.mobile.food.util.CONSTANTES;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class Alerta {

    private Context cx;
    public boolean emitirAlerta = false;
    public String msg_retorno;

    public Alerta(Context context){
        this.cx = context;
    }

    public void alertaSangrias() throws Exception {

        // Both outputs are reset on every call, so an earlier alert never carries over; if no
        // cashier reaches the threshold, the message holds only its header and emitirAlerta stays
        // false.
        this.emitirAlerta = false;
        this.msg_retorno = "Fazer Sangria nos Caixas:\n\n";

        // Buscar Caixas Com Dinheiro
        Caixa_model caixa = new Caixa_model(cx);
        HashMap<String, Double> caixas_dinheiro = caixa.totalDinheiroCaixasAbertos();

        if( caixas_dinheiro.size() > 0 ){
            for (Map.Entry<String, Double> entry : caixas_dinheiro.entrySet()) {
                String _caixa = entry.getKey();
                Double _dinheiro = entry.getValue();
                // The comparison is inclusive: with a threshold of 500.0, a cashier holding
                // exactly 500.0 is listed. Because the source is a HashMap, listed cashiers appear
                // in no fixed order.
                if( _dinheiro >= CONSTANTES.ALERTA_SANGRIA_VALOR_MOBILE ){
                    NumberFormat n = NumberFormat.getCurrencyInstance();
                    String _dinheiro_formatado = n.format(_dinheiro);
                    this.msg_retorno += _caixa + " (" + _dinheiro_formatado + ")\n";
                    emitirAlerta = true;
                }
            }
        }

    }

}
