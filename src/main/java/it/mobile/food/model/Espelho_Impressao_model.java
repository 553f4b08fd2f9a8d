/*
 * Mirrors the server's print-mapping rows (mirror id, sector, product) into the local Android
 * table and reads them back by product. baixarDadosFood replaces each local row by id, then
 * deletes local rows whose ids the server no longer returned. searchAndroid queries the local copy
 * through con_android. Both methods need a Context constructor, since only those constructors
 * create con_android and set the table name.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Espelho_Impressao_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Espelho_Impressao_model extends Base_model {

    private ArrayList<Espelho_Impressao_BEAN> _list_tmp;

    public Espelho_Impressao_model () {}

	/**
     * Constructor with Context param
     * @param cx - Unique context application
     */
    public Espelho_Impressao_model(Context cx, AssyncLog log)
    {
        // Call BaseModel with Context
        super(cx);

        android_table_name = "espelho_impressao";
    }

    /**
     * 
     * Constructor with Context param
     */
    public Espelho_Impressao_model(Context cx)
    {
        // Call BaseModel with Context
        super(cx);
        
        android_table_name = "espelho_impressao";
    
    }
	
    /**
     * BaixarDadosFood
     * @throws Exception
     */
	public void baixarDadosFood() throws Exception{

		_sql = "SELECT * FROM TOTAL_ESPELHO_IMPRESSAO" ;

		  try{
				conectar();
				executarSQL(_sql, new ArrayList<Object>()); 
				
				ArrayList <Integer> ids_inseridos = new ArrayList<Integer>();
				
			    while (_resultset.next()) {
			    	
			    	ids_inseridos.add( _resultset.getInt("idEspelhoImpressao") );
			    	
			    	content_values = new ContentValues();
			    	content_values.put("idEspelhoImpressao", _resultset.getInt("idEspelhoImpressao")) ;
			    	content_values.put("idSetor", _resultset.getInt("idSetor")) ;
			    	content_values.put("idProduto", _resultset.getInt("idProduto")) ;

			    	// Deleting before inserting keeps a single local row per id even when that id
			    	// was already stored.
			    	con_android.delete(android_table_name, "idEspelhoImpressao = ?", new String[]{ String.valueOf( _resultset.getInt("idEspelhoImpressao") ) } );
			    	con_android.insert( android_table_name, content_values);
			    	
			    }
			    
			    // The -999999 seed keeps the IN list valid when the server returns nothing, and in
			    // that case every local row is deleted. With ids 4 and 9 the text becomes NOT IN(
			    // -999999, 4, 9 ).
			    _sql = "DELETE FROM espelho_impressao WHERE idEspelhoImpressao NOT IN( -999999";
			    
			    for ( int id : ids_inseridos) {
			    	_sql += ", "+ id ;
			    }
			    
			    _sql += " ) ";
			   
			    // This cleanup runs only after every server row has been written locally.
			    con_android.executeSQL(_sql);
		    	   
		  }finally{
			   desconectar();
		  }
	}
	
	/**
     *	
     * @param id_produto int
     * @throws Exception
     */
    public ArrayList<Espelho_Impressao_BEAN> searchAndroid(int id_produto) throws Exception{
    	
    	_sql = "SELECT * FROM espelho_impressao WHERE idProduto = ?";
		_list_tmp = new ArrayList<Espelho_Impressao_BEAN>();
		_params   = new ArrayList<Object>();
		_params.add(id_produto);

		try
        {
			conectar();
	    	con_android.search(_sql, _params);

			// Each cursor row becomes a bean, and an empty result gives an empty list.
			while (con_android._cursor.moveToNext()){
				_list_tmp.add(new Espelho_Impressao_BEAN(
						con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idEspelhoImpressao")),
						con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idSetor")),
						con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto"))));
			}
		} finally{
			desconectar();
		}

		return _list_tmp;
    }
}
