package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Cidade_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

/**
 * Looks up cities on the remote database joined to their state; the log parameter is accepted but
 * unused.
 */
public class Cidade_model extends Base_model {
	
	private ArrayList<Cidade_BEAN> _list_tmp;


    /**
     * Constructor with param
     * @param cx - Unique context application
     * @param log - Asyncronous log
     */
	public Cidade_model(Context cx, AssyncLog log) {
		super(cx);
	}
		
	/**
     * Constructor with param
     * @param cx - Unique Context Application
     */
	public Cidade_model(Context cx) {
		super(cx);	
	}
		
	/**
	 * 
	 * @param uf_estado String 
	 * @return ArrayList<Cidade_BEAN> list of cities by UF code
	 * @throws Exception 
	 */
	public ArrayList<Cidade_BEAN> searchFoodByUf(String uf_estado) throws Exception
	{
		// Filters by the state UF code; an unknown code yields an empty list, not an exception.
		_sql = "SELECT c.*, e.nome AS estadoNome FROM TOTAL_CIDADE c JOIN TOTAL_ESTADO e ON e.idEstado = c.idEstado WHERE e.uf = ?";
		// The list is recreated per call, so a list returned earlier is not altered by a later
		// search.
		_list_tmp = new ArrayList<Cidade_BEAN>();
		_params = new ArrayList<Object>();
		_params.add(uf_estado);

		try {
			conectar();
			executarSQL(_sql, _params);

			while(_resultset.next()){
				_list_tmp.add(new Cidade_BEAN(_resultset.getInt("idCidade"),
											  _resultset.getInt("idEstado"),
											  _resultset.getInt("codigoMunicipio"),
											  _resultset.getString("nome"),
					        				  _resultset.getString("estadoNome")));
			}
		} finally{
			desconectar();
		}
		return _list_tmp;
	}
	
	/**
	 * 
	 * @param codigoMunicipio int
	 * @return ArrayList<Cidade_BEAN> list of cities by codigoMunicipio
	 * @throws Exception 
	 */
	public ArrayList<Cidade_BEAN> searchFoodByCodigoMunicipio(int codigoMunicipio) throws Exception
	{
		// Same join as the UF search but keyed by the municipality code; more than one row can
		// come back if codes repeat.
		_sql = "SELECT c.*, e.nome AS estadoNome FROM TOTAL_CIDADE c JOIN TOTAL_ESTADO e ON e.idEstado = c.idEstado WHERE c.codigoMunicipio = ?";
		_list_tmp = new ArrayList<Cidade_BEAN>();
		_params = new ArrayList<Object>();
		_params.add(codigoMunicipio);

		try {
			conectar();
			executarSQL(_sql, _params);

			while(_resultset.next()){
				_list_tmp.add(new Cidade_BEAN(_resultset.getInt("idCidade"),
											  _resultset.getInt("idEstado"),
											  _resultset.getInt("codigoMunicipio"),
											  _resultset.getString("nome"),
											  _resultset.getString("estadoNome")));
			}
		} finally{
			desconectar();
		}
		return _list_tmp;
	}
}
