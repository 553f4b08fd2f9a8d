package it.mobile.food.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Formata um EditText como moeda (ex.: "1,50") enquanto digita.
 * O separador decimal é sempre vírgula.
 */
public class MoneyTextWatcher implements TextWatcher {

    private boolean isFormatting = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // replace() below fires this watcher again, and the flag turns that nested call into a
        // no-op.
        if (isFormatting) return;
        isFormatting = true;

        // Remove todos os caracteres não numéricos
        String clean = s.toString().replaceAll("[^0-9]", "");

        // Converte para inteiro (centavos)
        long value = clean.isEmpty() ? 0 : Long.parseLong(clean);

        // Divide em reais e centavos
        long reais = value / 100;
        // Every digit counts as cents. Typing 1, 5, 0 gives 150, shown as "1,50"; deleting the
        // last digit leaves 15, shown as "0,15"; empty text shows "0,00".
        long centavos = value % 100;

        // Monta o texto formatado manualmente (ex.: "1,50")
        String formatted = String.format(Locale.getDefault(), "%d,%02d", reais, centavos);

        // Salva o filtro atual e remove temporariamente
        InputFilter[] filters = s.getFilters();
        // Filters such as a length limit are lifted so they cannot cut or reject the reformatted
        // text.
        s.setFilters(new InputFilter[0]);

        // Substitui o texto; isFormatting evita a reentrada
        s.replace(0, s.length(), formatted);

        // Restaura os filtros
        s.setFilters(filters);

        // Move o cursor ao fim
        Selection.setSelection(s, s.length());

        isFormatting = false;
    }
}
