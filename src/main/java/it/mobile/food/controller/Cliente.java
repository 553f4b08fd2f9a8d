/*
 * Validates and stores customers and their phone numbers through a customer model built from the
 * Context, with or without a log. add checks the bean, calls the model's add and returns the id
 * the model then holds in insert_id.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Cliente_BEAN;
import it.mobile.food.BEAN.Cliente_telefone_BEAN;
import it.mobile.food.model.Cliente_model;
import it.mobile.food.util.AssyncLog;

public class Cliente {

    private Context cx;
    private Cliente_model _cliente;

    public Cliente(){

    }

    public Cliente(Context _context){
        this.cx = _context;
        _cliente = new Cliente_model(this.cx);
    }

    public Cliente(Context _context, AssyncLog _log){
        this.cx = _context;
        _cliente = new Cliente_model(this.cx, _log);
    }

    public int add(Cliente_BEAN _cliente_bean) throws Exception {
        // Verificações Mínimas
        if( _cliente_bean.getNomeCompleto().isEmpty() ){
            throw new Exception("Defina o Nome do Cliente");
        }else{
           // The name is checked first, so a bean missing both name and city reports the name
           // error; an idCidade of 0 counts as no city chosen.
           if( _cliente_bean.getIdCidade() == 0 ){
            throw new Exception("Defina a Cidade do Cliente");
           }else{
               this._cliente.add(_cliente_bean);
               return _cliente.insert_id;
           }
        }
    }

    public void addTelefoneCliente(Cliente_telefone_BEAN _cliente_telefone_bean) throws Exception {
            this._cliente.addTelefoneCliente(_cliente_telefone_bean);
    }

}
