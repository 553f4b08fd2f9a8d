package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Estado_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

/**
 * Reads states from the remote database.
 */
public class Estado_model extends Base_model {
	
	private ArrayList<Estado_BEAN> _list_tmp;

    /**
     * Constructor with Context param
     * @param cx - Unique context application
     * @param log - Asyncronous log
     */
	public Estado_model(Context cx, AssyncLog log) {
		super(cx);
	}
		
	/**
     * Constructor with param
     * @param cx - Unique Context Application
     */
	public Estado_model(Context cx) {
		super(cx);
	}
	
	/**
	 * Consulta todos os estados
	 * @return Lista de estados cadastrados FOOD
	 * @throws Exception 
	 */
	public ArrayList<Estado_BEAN> searchFood() throws Exception
	{
		// Ordered by UF so callers get a stable alphabetical list.
		_sql = "SELECT * FROM TOTAL_ESTADO ORDER BY uf";
		_list_tmp = new ArrayList<Estado_BEAN>();
		
		try
        {
			conectar();
			executarSQL(_sql, new ArrayList<Object>());

			while(_resultset.next()){
				_list_tmp.add(new Estado_BEAN(_resultset.getInt("idEstado"),
											  _resultset.getInt("codigoUf"),
											  _resultset.getString("nome"),
											  _resultset.getString("uf"),
											  _resultset.getString("regiao")));
			}
		}finally{
			desconectar();
		}
		return _list_tmp;
	}
	

	/**
	 * 
	 * @param uf_estado String 
	 * @return ArrayList<Estado_BEAN> return a list of States by UF
	 * @throws Exception 
	 */
	public ArrayList<Estado_BEAN> searchFoodByUf(String uf_estado) throws Exception
	{
		// Returns a list although UF is normally one state; empty when not found.
		_sql = "SELECT * FROM TOTAL_ESTADO WHERE uf = ?";
		_list_tmp = new ArrayList<Estado_BEAN>();
		_params = new ArrayList<Object>();
		_params.add(uf_estado);

		try
        {
			conectar();
			executarSQL(_sql, _params);

			while(_resultset.next()){
				_list_tmp.add(new Estado_BEAN(_resultset.getInt("idEstado"),
											  _resultset.getInt("codigoUf"),
											  _resultset.getString("nome"),
											  _resultset.getString("uf"),
											  _resultset.getString("regiao")));
			}
		}finally{
			desconectar();
		}
		return _list_tmp;
	}
	
}
