/*
 * Downloads technical-sheet data and fetches the sheet for a product and size through a sheet
 * model built from the Context, with or without a log. searchAndroidProdutoTamanho loads the
 * sheet, then attaches its items from a separate item model. searchAndroidComItens passes the
 * removed-item ids string to the model and returns its result.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Ficha_Tecnica_BEAN;
import it.mobile.food.BEAN.Ficha_Tecnica_Item_BEAN;
import it.mobile.food.model.Ficha_Tecnica_Item_model;
import it.mobile.food.model.Ficha_Tecnica_model;
import it.mobile.food.util.AssyncLog;

import java.util.List;

public class Ficha_Tecnica {

    private Context cx;
    private Ficha_Tecnica_model ficha_tecnica;

    public Ficha_Tecnica(){

    }

    public Ficha_Tecnica(Context _context, AssyncLog _log){
        this.cx = _context;
        ficha_tecnica = new Ficha_Tecnica_model(this.cx, _log);
    }

    public Ficha_Tecnica(Context _context){
        this.cx = _context;
        ficha_tecnica = new Ficha_Tecnica_model(this.cx);
    }

    public void baixarDados() throws Exception {
         this.ficha_tecnica.baixarDadosFood();
    }

    public Ficha_Tecnica_BEAN searchAndroidProdutoTamanho( int _idProduto, int _idTamanho ) throws Exception {
        Ficha_Tecnica_BEAN ft = ficha_tecnica.searchAndroidProdutoTamanho( _idProduto, _idTamanho );
        // A null sheet is returned as is, without an item query.
        if( ft != null ){
            // Built from the Context only, so the item lookup does not use the log passed to this
            // controller.
            Ficha_Tecnica_Item_model fti = new Ficha_Tecnica_Item_model(this.cx);
            List<Ficha_Tecnica_Item_BEAN> fti_list = fti.searchAndroidFichaTecnica( ft.getIdFichaTecnica() );
            // A null item list leaves the sheet's items as the model returned them.
            if( fti_list != null ){
                ft.setItensFicha( fti_list );
            }
        }
        return ft;
    }

    // Retorna ficha tecnica com itens
    public Ficha_Tecnica_BEAN searchAndroidComItens(int _idProduto, int _idTamanho, String _idsItemRemovidos) throws Exception {
        return ficha_tecnica.searchAndroidComItens(_idProduto, _idTamanho, _idsItemRemovidos);
    }
}
