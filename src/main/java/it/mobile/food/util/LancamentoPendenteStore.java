package it.mobile.food.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guarda a comanda cujo lançamento deve ter o erro da fila observado;
 * consumir lê e limpa a marca.
 */
public final class LancamentoPendenteStore {

    private static final String PREF = "food_lancamento_pendente";
    private static final String KEY_COMANDA = "comandaObservarErroFila";

    private LancamentoPendenteStore() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /**
     * Only one comanda is kept, so a new mark replaces the previous one. Null or blank input is
     * ignored, and the stored value is trimmed.
     */
    public static void marcar(Context ctx, String comanda) {
        if (ctx == null || comanda == null || comanda.trim().isEmpty()) return;
        prefs(ctx).edit().putString(KEY_COMANDA, comanda.trim()).apply();
    }

    /** Lê e limpa a flag pendente, se existir. */
    public static String consumir(Context ctx) {
        // Returns null when nothing is marked, including on a second call right after a hit. ctx
        // must not be null here.
        SharedPreferences sp = prefs(ctx);
        String comanda = sp.getString(KEY_COMANDA, null);
        if (comanda != null) {
            sp.edit().remove(KEY_COMANDA).apply();
        }
        return comanda;
    }
}
