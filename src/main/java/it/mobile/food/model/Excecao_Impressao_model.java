/*
 * Reads every print exception rule from the server table into beans holding product, subgroup,
 * sector and an interval start and end. searchFOOD connects, copies each row and always
 * disconnects in finally. No local Android table is used, and both constructors set the table name
 * to an empty string.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Execao_Impressao_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Excecao_Impressao_model extends Base_model {
	
	public ArrayList<Execao_Impressao_BEAN> _list_tmp;
	
	/**
     * Constructor with Context param
     * @param cx - Unique context application
     * @param log - Asyncronous log
     */
    public Excecao_Impressao_model(Context cx, AssyncLog log)
    {
        super(cx);
        android_table_name = "";
    }

    /**
     * Constructor with Context param
     */
    public Excecao_Impressao_model(Context cx)
    {
        // Call BaseModel with Context
        super(cx);
        android_table_name = "";
    }


    /**
     * SearchFOOD
     * @throws Exception
     */
    public ArrayList<Execao_Impressao_BEAN> searchFOOD() throws Exception{
        
		_sql =  "SELECT * FROM TOTAL_EXCECOES_IMPRESSAO ";
		// A new list is created on each call, and it is empty when the table has no rows.
		_list_tmp = new ArrayList<Execao_Impressao_BEAN>();
		try
        {
			conectar();
			executarSQL(_sql, new ArrayList<Object>());
			
			while(_resultset.next()){
				_list_tmp.add(new Execao_Impressao_BEAN(
									  _resultset.getInt("idExcecao"), 
									  _resultset.getInt("idProduto"),
									  _resultset.getInt("idSubgrupo"),
									  _resultset.getInt("idSetor"),
									  _resultset.getInt("intervaloInicial"),
									  _resultset.getInt("intervaloFinal")
						));
			}
		}finally{
			desconectar();
		}
		return _list_tmp;
		
	}

}
