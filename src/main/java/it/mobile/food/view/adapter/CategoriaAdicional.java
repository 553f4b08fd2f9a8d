package it.mobile.food.view.adapter;

import it.mobile.food.BEAN.Venda_Item_BEAN;

import java.util.ArrayList;
import java.util.List;

/**
 * One additional category shown by CategoriaAdicionalAdapter: its name, its additional items and
 * whether its body is open. A new category starts closed.
 */
public class CategoriaAdicional {

    private final String nome;
    private final List<Venda_Item_BEAN> itens = new ArrayList<Venda_Item_BEAN>();
    private boolean aberta;

    public CategoriaAdicional(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public List<Venda_Item_BEAN> getItens() {
        return itens;
    }

    public boolean isAberta() {
        return aberta;
    }

    public void setAberta(boolean aberta) {
        this.aberta = aberta;
    }
}
