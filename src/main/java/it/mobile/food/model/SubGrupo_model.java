/*
 * Keeps a local copy of product subgroups in the device table "subgrupo" and reads it back.
 * baixarDadosFood pulls from the server table TOTAL_SUBGRUPO and writes through con_android. The
 * two search methods read only the local table and never open the server connection. Results come
 * back as SubGrupo_BEAN lists built from con_android._cursor, and each call overwrites the private
 * _list_tmp.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.SubGrupo_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class SubGrupo_model extends Base_model{

	private ArrayList<SubGrupo_BEAN> _list_tmp;
	
	public SubGrupo_model(Context aContext, AssyncLog aLog) {
		super(aContext);
		super.android_table_name = "subgrupo";
	}

	public SubGrupo_model(Context context) {
		super(context);
		super.android_table_name = "subgrupo";
	}

	public void baixarDadosFood() throws Exception {
		
		// Only subgroups flagged mostraTablet = 1 are copied to the device.
		_sql = "SELECT * FROM TOTAL_SUBGRUPO WHERE mostraTablet = 1";
		
		try {
			conectar();
			executarSQL(_sql, new ArrayList());
			ArrayList<Integer> cdsSubGrupos_add = new ArrayList<Integer>();
			
			while(_resultset.next()){
				cdsSubGrupos_add.add( _resultset.getInt("idSubGrupo"));
				// A fresh ContentValues per row keeps earlier rows' columns out of this insert.
				content_values = new ContentValues();
		    	content_values.put("idSubGrupo", _resultset.getInt("idSubGrupo"));
		    	content_values.put("idGrupo", _resultset.getInt("idGrupo"));
		    	content_values.put("descricao", _resultset.getString("descricao"));
		    	content_values.put("idSetor", _resultset.getInt("idSetor"));
		    	content_values.put("status", _resultset.getInt("status"));
		    	// Deleting by id before inserting makes each row an upsert, so running the
		    	// download twice leaves one local row per id.
		    	con_android.delete(this.android_table_name, "idSubGrupo = ? ", String.valueOf(_resultset.getInt("idSubGrupo")));
		    	con_android.insert(this.android_table_name, content_values);
			}
			
			// The leading -999999 keeps the IN list non-empty, so the SQL stays valid when nothing
			// was fetched; every local row is then removed. For fetched ids 4 and 7 the statement
			// ends as "NOT IN( -999999, 4, 7 )", pruning subgroups no longer sent by the server.
			_sql = "DELETE FROM subgrupo WHERE idSubGrupo NOT IN( -999999";
			for( Integer s : cdsSubGrupos_add ){
				_sql += ", " + s;
			}
			_sql += " ) ";
			con_android.executeSQL(_sql);
			
		}finally{
			// Closes only the server connection; the local con_android is left as is.
			desconectar();
		}
	}
	
	public ArrayList<SubGrupo_BEAN> searchAndroid(int idGrupo) throws Exception{
		
		_params = new ArrayList();
		
    	// An idGrupo of 0 means no group filter; any other value is bound as the single parameter.
    	if( idGrupo != 0){
    		_sql = "SELECT * FROM subgrupo WHERE status = 1 AND idGrupo = ? ORDER BY descricao";
    		_params.add(idGrupo);
    	}else{
    		_sql = "SELECT * FROM subgrupo WHERE status = 1 ORDER BY descricao";
    	}
    	
    	con_android.search(_sql, _params);
    	_list_tmp = new ArrayList<SubGrupo_BEAN>();
    	
    	// Reads the cursor left in con_android._cursor by search. getColumnIndexOrThrow fails fast
    	// if the local table lacks a column.
    	while(con_android._cursor.moveToNext()){
    		_list_tmp.add(new SubGrupo_BEAN(
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idSubGrupo")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idGrupo")),
    									con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("descricao")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idSetor")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("status"))
    								));
    	}
    	
    	return _list_tmp;
    }
	
	/**
	 * Same as searchAndroid, but each subgroup also carries how many distinct qualifying products
	 * it has.
	 */
	public ArrayList<SubGrupo_BEAN> searchAndroidAgrupado(int idGrupo) throws Exception{
		
		_params = new ArrayList();
		
    	if( idGrupo != 0){
    		// The INNER JOIN drops subgroups with no active product that has finalidade 1 and is
    		// not an add-on (adicional = 0). A subgroup with three such products gets qtdeProdutos
    		// 3; one with none does not appear at all.
    		_sql = "SELECT sg.idSubGrupo, sg.idGrupo, sg.descricao, sg.idSetor, sg.status, COUNT(distinct p.idProduto) as qtdeProdutos " + 
    				" FROM subgrupo as sg " + 
    				" INNER JOIN produto as p ON (sg.idSubGrupo = p.idSubGrupo) " + 
    				" WHERE sg.status = 1 AND p.status = 1 AND p.finalidade = 1 AND p.adicional = 0 AND sg.idGrupo = ? GROUP BY sg.idSubGrupo, sg.idGrupo, sg.descricao, sg.idSetor, sg.status " + 
    				" ORDER BY sg.descricao";
    		_params.add(idGrupo);
    	}else{
    		_sql = "SELECT sg.idSubGrupo, sg.idGrupo, sg.descricao, sg.idSetor, sg.status, COUNT(distinct p.idProduto) as qtdeProdutos " + 
    				" FROM subgrupo as sg " + 
    				" INNER JOIN produto as p ON (sg.idSubGrupo = p.idSubGrupo) " + 
    				" WHERE sg.status = 1 AND p.status = 1 AND p.finalidade = 1 AND p.adicional = 0 " + 
    				" GROUP BY sg.idSubGrupo, sg.idGrupo, sg.descricao, sg.idSetor, sg.status " + 
    				" ORDER BY sg.descricao";
    	}
    	
    	con_android.search(_sql, _params);
    	_list_tmp = new ArrayList<SubGrupo_BEAN>();
    	
    	while(con_android._cursor.moveToNext()){
    		// Uses the six-argument bean constructor so qtdeProdutos is kept.
    		_list_tmp.add(new SubGrupo_BEAN(
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idSubGrupo")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idGrupo")),
    									con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("descricao")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idSetor")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("status")),
    									con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("qtdeProdutos"))
    								));
    	}
    	
    	return _list_tmp;
    }
}
