/*
 * Refreshes the local "tamanho" table from the server table TOTAL_TAMANHO. It clears the local
 * rows and then inserts every qualifying server row, all inside one conectar/desconectar pair.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Tamanho_model extends Base_model{

	public Tamanho_model(Context aContext, AssyncLog aLog) {
		super(aContext);
		super.android_table_name = "tamanho";
	}

	public Tamanho_model(Context context) {
		super(context);
		super.android_table_name = "tamanho";
	}
	
	public void baixarDadosFood() throws Exception {

		// ISNULL treats a null status as active and a null availability as 1. Only availability 1
		// or 3 is copied.
		_sql = "SELECT * FROM TOTAL_TAMANHO WHERE ISNULL(status, 1) = 1 and ISNULL(disponibilidadePlataformas,1) IN (1,3)";

		try {
			conectar();
			executarSQL(_sql, new ArrayList());

			ArrayList<Integer> cdsTamanho_add = new ArrayList<Integer>();

			// Empties the local table, except a row with id -1, before inserting, so sizes removed
			// on the server disappear locally.
			con_android.delete(this.android_table_name, "idTamanho <> ? ", "-1");

			while(_resultset.next()){
				cdsTamanho_add.add( _resultset.getInt("idTamanho"));
				content_values = new ContentValues();
				content_values.put("idTamanho", _resultset.getInt("idTamanho"));
				content_values.put("descricao", _resultset.getString("descricao"));
				content_values.put("status", _resultset.getInt("status"));
				con_android.insert(this.android_table_name, content_values);
			}

		}finally{
			desconectar();
		}
	}

}
