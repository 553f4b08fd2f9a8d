/*
 * Controller for login, logoff and a database connection test, each forwarded to a Usuario_model
 * that is built without the Context.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Usuario_BEAN;
import it.mobile.food.model.Usuario_model;

public class Usuario {

    private Context cx;
    private Usuario_model model;

    public Usuario(Context cx) {
        this.cx = cx;
        model = new Usuario_model();
    }

    /**
     * Rejects an empty login or password before reaching the model. A null field throws
     * NullPointerException from isEmpty instead of raising this message.
     */
    public Usuario_BEAN autenticar(Usuario_BEAN u, String estacao) throws Exception {
        if (u.getLogin().isEmpty() || u.getSenha().isEmpty()) {
            throw new Exception("Defina Usuário/Senha!");
        }
        return model.autenticar(u.getLogin(), u.getSenha(), estacao);
    }

    public void logoff(int idUsuario) throws Exception {
        model.logoff(idUsuario);
    }

    public void testarConexaoBd() throws Exception {
        model.testarConexaoBd();
    }

}
