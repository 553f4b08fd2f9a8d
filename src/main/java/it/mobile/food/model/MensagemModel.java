/*
 * Maintains the list of message texts in the remote TOTAL_MENSAGEM table: it inserts a text only
 * if the same text is not already there, deletes by id, lists all messages and looks one up by
 * text. Each method opens and closes its own connection in finally. None of them throws: failure
 * shows up in the return value as an exception message, an empty list or null.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.MensagemBean;

import java.util.ArrayList;
import java.util.List;

public class MensagemModel extends Base_model {

    public MensagemModel(Context applicationCt) {
        super(applicationCt);
        android_table_name = "mensagem";
    }

    // insere nova mensagem no food se já não existir
    public String InserirFood(MensagemBean bean) {
        String msg = "";

        try {
            this.conectar();

            // verificar se já existe a mensagem no food para não duplicar
            this._sql = "SELECT * FROM [food-filas].[dbo].[TOTAL_MENSAGEM] WHERE texto = ?";
            this._params = new ArrayList();
            this._params.add(bean.getTexto());

            this.executarSQL(this._sql, this._params);

            // Stays 0 when no row has this text, and that is the signal to insert.
            long idMensagem = 0;
            if (this._resultset.next()) {
                idMensagem = this._resultset.getLong("idMensagem");
            }
            if (idMensagem == 0) { // evitar duplicidade de mensagem na lista
                this._sql = "INSERT INTO [food-filas].[dbo].[TOTAL_MENSAGEM] (texto) VALUES (?)";
                this._params = new ArrayList();
                this._params.add(bean.getTexto());
                this.executarUPDATE(this._sql, this._params);
                // insert_id is read right after executarUPDATE, which runs the insert on this
                // connection.
                bean.setIdMensagem(this.insert_id);
            }

        } catch (Exception ex) {
            msg = ex.getMessage();
        } finally {
            this.desconectar();
        }

        return msg;
    }

    // excluir da tabela de mensagens do food
    public String ExcluirFood(MensagemBean bean) {
        String msg = "";

        try {
            this.conectar();

            this._sql = "DELETE FROM [food-filas].[dbo].[TOTAL_MENSAGEM] WHERE idMensagem = ?";
            this._params = new ArrayList();
            this._params.add(bean.getIdMensagem());
            this.executarUPDATE(this._sql, this._params);

        } catch (Exception ex) {
            msg = ex.getMessage();
        } finally {
            this.desconectar();
        }

        return msg;
    }

    // Listar no food
    public List<MensagemBean> ListarTodosFood() {
        List<MensagemBean> lista = new ArrayList();

        try {
            this.conectar();

            this._sql = "SELECT * FROM [food-filas].[dbo].[TOTAL_MENSAGEM]";
            this.executarSQL(this._sql, new ArrayList());

            while (this._resultset.next()) {
                MensagemBean bean = new MensagemBean();
                bean.setIdMensagem(this._resultset.getLong("idMensagem"));
                bean.setTexto(this._resultset.getString("texto"));
                lista.add(bean);
            }

        } catch (Exception ex) {
            lista = new ArrayList();
        } finally {
            this.desconectar();
        }

        return lista;
    }

    // Listar no food por texto
    public MensagemBean ListarPorTextoFood(String texto) {
        MensagemBean bean = null;

        try {
            this.conectar();

            this._sql = "SELECT * FROM [food-filas].[dbo].[TOTAL_MENSAGEM] WHERE texto = ?";
            this._params = new ArrayList();
            this._params.add(texto);

            this.executarSQL(this._sql, this._params);

            if (this._resultset.next()) {
                bean = new MensagemBean();
                bean.setIdMensagem(this._resultset.getLong("idMensagem"));
                bean.setTexto(this._resultset.getString("texto"));
            }

        } catch (Exception ex) {
            bean = null;
        } finally {
            this.desconectar();
        }

        return bean;
    }
}
