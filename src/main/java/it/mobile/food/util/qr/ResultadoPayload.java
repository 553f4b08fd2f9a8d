/*
 * Holds one outcome: success carries mesa and failure carries erro, with sucesso telling which;
 * each factory leaves the other text field null.
 */
package it.mobile.food.util.qr;

public class ResultadoPayload {
    public boolean sucesso;
    public String mesa;
    public String erro;

    public static ResultadoPayload ok(String mesa) {
        ResultadoPayload r = new ResultadoPayload();
        r.sucesso = true;
        r.mesa = mesa;
        return r;
    }

    public static ResultadoPayload erro(String msg) {
        ResultadoPayload r = new ResultadoPayload();
        r.sucesso = false;
        r.erro = msg;
        return r;
    }
}
