package it.mobile.food.util;

/**
 * Listener de toque nos itens de uma lista. Genérico; o chamador faz o cast do
 * objeto para o tipo certo.
 */
public interface OnRecycleItemClickListener {
    /**
     * A wrong cast in the implementation throws ClassCastException.
     */
    void onItemClick(Object item);
}
