package it.mobile.food.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import it.mobile.food.BEAN.CheckoutDispositivo_BEAN;

import java.util.List;

/**
 * Popula o spinner de dispositivos usado na CONFIGURAÇÃO.
 * NÃO consulta endpoint aqui: a lista vem pronta do chamador.
 *
 * Seleção: na abertura da tela aplica-se o que está salvo (selecionarSalvo),
 * então o combo já abre posicionado no dispositivo atual.
 */
public final class DispositivoSpinnerHelper {

    private DispositivoSpinnerHelper() {}

    /**
     * A null spinner is ignored. Each item is shown through its toString.
     */
    public static void popular(Context ctx, Spinner spinner,
                               List<CheckoutDispositivo_BEAN> lista) {
        if (spinner == null) return;
        ArrayAdapter<CheckoutDispositivo_BEAN> ad = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_item, lista);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(ad);
    }

    /**
     * Removing the adapter empties the combo. A null spinner is ignored.
     */
    public static void limpar(Spinner spinner) {
        if (spinner != null) spinner.setAdapter(null);
    }

    /**
     * Pré-seleciona no combo o primeiro item que casa com o guardado, pelo id
     * do dispositivo ou pela chave de integração (sem diferenciar maiúsculas,
     * só para itens com id positivo).
     *
     * Valores vazios NÃO casam com nada (evita selecionar o primeiro item só
     * porque o guardado ainda não existe).
     *
     * @param idValor         id do dispositivo guardado
     * @param chaveIntegracao chave de integração guardada
     */
    public static void selecionarSalvo(Spinner spinner,
                                       List<CheckoutDispositivo_BEAN> lista,
                                       String idValor,
                                       String chaveIntegracao) {
        if (spinner == null || lista == null || lista.isEmpty()) return;
        for (int i = 0; i < lista.size(); i++) {
            CheckoutDispositivo_BEAN d = lista.get(i);
            // The id is compared as text: "7" matches id 7, but "07" or " 7" does not.
            boolean porId  = idValor != null && !idValor.isEmpty()
                    && String.valueOf(d.getIdCheckoutDispositivo()).equals(idValor);
            // Only items with a positive id can match by key, so an entry with id 0 or below is
            // never chosen by key alone.
            boolean porChv = chaveIntegracao != null && !chaveIntegracao.isEmpty()
                    && d.getIdCheckoutDispositivo() > 0
                    && d.getChaveIntegracao().equalsIgnoreCase(chaveIntegracao);
            if (porId || porChv) {
                spinner.setSelection(i);
                return;
            }
        }
        // Guardado não existe mais na lista: mantém a seleção atual do combo.
    }
}
