/*
 * Thin controller over Produto_model for product data: it builds the model from a Context,
 * optionally with an AssyncLog, forwards sync and count calls unchanged, and adapts search
 * results. loadFromAndroid and searchAsArrayList call searchAndroid with false as the fourth
 * argument and ignore its return value. They then read the rows from the model's shared
 * _produtos_tmp list, so their results depend on the call just made on that same model instance.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.model.Produto_model;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Produto {

    private Context cx;
    private Produto_model model;

    /**
     * Leaves model null, so any method called on an instance built this way throws
     * NullPointerException.
     */
    public Produto() {

    }

    public Produto(Context cx, AssyncLog _assync_log) {
        this.cx = cx;
        model = new Produto_model(this.cx, _assync_log);
    }

    public Produto(Context cx) {
        this.cx = cx;
        model = new Produto_model(this.cx);
    }

    public void sincronizarProdutos() throws Exception {
        model.baixarProdutosFood();
    }

    /**
     * Takes the first product the model left in _produtos_tmp after an exact search on idProduto.
     * The placeholder with id -1 is kept when that list is empty, and it is also kept when the
     * first entry itself has a negative id; both cases end in the exception.
     */
    public Produto_BEAN loadFromAndroid(int idProduto) throws Exception {
        Produto_BEAN p = new Produto_BEAN();
        p.setIdProduto(-1);

        model.searchAndroid(idProduto, "idProduto", false, false, 0, 0);
        for (Produto_BEAN _p : model._produtos_tmp) {
            p = _p;
            break;
        }

        if (p.getIdProduto() < 0) {
            throw new Exception("Produto Não Encontrado/Carregado!");
        }

        return p;
    }

    public ArrayList<Produto_BEAN> search() throws Exception {
        return model.search();
    }

    /**
     * An Integer valor is searched as a subgroup id, and anything else is matched by its
     * String.valueOf text against descricao. Each product found becomes a map holding only
     * idProduto, descricao and subGrupoNome, and no match gives an empty list.
     */
    public ArrayList<Map<String, Object>> searchAsArrayList(Object valor, boolean carregarValores) throws Exception {

        ArrayList<Map<String, Object>> produtos = new ArrayList<Map<String, Object>>();
        if (valor instanceof Integer) {

            model.searchAndroid(Integer.parseInt(String.valueOf(valor)), "idSubGrupo",
                    carregarValores, false, 0, 0);

        } else {
            model.searchAndroid(String.valueOf(valor), "descricao",
                    carregarValores, false, 0, 0);

        }
        for (Produto_BEAN a : model._produtos_tmp) {

            Map<String, Object> p = new HashMap<String, Object>();

            p.put("idProduto", a.getIdProduto());
            p.put("descricao", a.getDescricao());
            p.put("subGrupoNome", a.getSubGrupoNome());

            produtos.add(p);
        }

        return produtos;
    }

    /**
     * Uses the same Integer-or-text dispatch as searchAsArrayList, but the caller supplies the
     * attribute, the like flag and the limit. The model's own return value is used here, with true
     * and 2 fixed as the fourth and sixth arguments.
     */
    public List<Produto_BEAN> searchAndroid(Object valor, String atributo, boolean like, int limite) throws Exception {
        if (valor instanceof Integer) {

            return model.searchAndroid(Integer.parseInt(String.valueOf(valor)), atributo, like, true, limite, 2);

        } else {
            return model.searchAndroid(String.valueOf(valor), atributo, like, true, limite, 2);
        }
    }

    /**
     * Integer values go to the model's int overload and everything else to its String overload.
     * idProd_Princ is passed through unchanged.
     */
    public List<Venda_Item_BEAN> searchAndroidAdicionais(Object valor, String atributo, int idProd_Princ) throws Exception {
        if (valor instanceof Integer) {

            return model.searchAndroidAdicionais(Integer.parseInt(String.valueOf(valor)), atributo, idProd_Princ);

        } else {
            return model.searchAndroidAdicionais(String.valueOf(valor), atributo, idProd_Princ);
        }
    }

    public int quantidadeProdutosAndroid() throws Exception {
        return model.quantidadeProdutosAndroid();
    }

}
