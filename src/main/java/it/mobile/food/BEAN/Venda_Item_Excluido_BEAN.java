/*
 * Pairs an item id with a text reason in a mutable holder. Both are set through the constructor
 * or, after the no-argument constructor, through the setters.
 */
package it.mobile.food.BEAN;

public class Venda_Item_Excluido_BEAN {
    private int idItemVenda;
    private String motivo;

    public Venda_Item_Excluido_BEAN(int idItemVenda, String motivo) {
        this.idItemVenda = idItemVenda;
        this.motivo = motivo;
    }

    public Venda_Item_Excluido_BEAN() {    }

    public int getIdItemVenda() {
        return idItemVenda;
    }

    public void setIdItemVenda(int idItemVenda) {
        this.idItemVenda = idItemVenda;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
}
