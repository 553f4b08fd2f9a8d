/*
 * Keeps a local Android copy of product stock and prices taken from the server, reads it back by
 * product and size, and asks the server directly for a stock quantity. baixarDadosFood wipes the
 * local estoque table and refills it from one server query. The two search methods then read that
 * table joined with tamanho through con_android without calling conectar. Local access needs a
 * Context constructor, which creates con_android and sets the table name.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Estoque_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Estoque_model extends Base_model {

    /**
     * Each search call replaces this with a new list, so a list returned earlier is not changed by
     * later searches.
     */
    public ArrayList<Estoque_BEAN> _list_tmp;

    

	/**
     * Constructor with Context param
     * @param cx - Unique context application
     * @param log - Asyncronous log
     */
    public Estoque_model(Context cx, AssyncLog log)
    {
        // Call BaseModel with Context
        super(cx);
        android_table_name = "estoque";

    }

    /**
     * Constructor with Context param
     */
    public Estoque_model(Context cx)
    {
        // Call BaseModel with Context
        super(cx);
        
        android_table_name = "estoque";
    }

    /**
     * Baixar DadosFood
     * @throws Exception
     */
    public void baixarDadosFood() throws Exception
    {
        // Selects stock rows that are active or have a null status, whose product has status 1,
        // and whose subgroup is shown on the tablet or whose product has at least one technical
        // sheet item. The grouped LEFT JOIN gives at most one match per product, so rows are not
        // duplicated.
        _sql = "SELECT E.*" +
	           " FROM TOTAL_ESTOQUE AS E "+
	           " INNER JOIN TOTAL_PRODUTO AS P ON (P.idProduto = E.idProduto) "+
	           " INNER JOIN TOTAL_SUBGRUPO AS SG ON (P.idSubgrupo = SG.idSubgrupo) "+
               " LEFT JOIN (SELECT idProduto FROM TOTAL_FICHA_TECNICA_ITEM GROUP BY idProduto) AS X ON (P.idProduto = X.idProduto) "+
	           " WHERE ISNULL(E.status, 1) = 1  " +
               " AND (SG.mostraTablet = 1 OR X.idProduto IS NOT NULL) " +
               " AND P.status = 1 ";
        
        try
        {
            conectar();
            executarSQL(_sql, new ArrayList<Object>());
            
            //APAGA ANTES DE INSERIR
            con_android.delete(android_table_name, "idProduto <> ? ", "-1");

            while (_resultset.next()) {

                content_values  = new ContentValues();
                int estoque_idProduto  = (int) _resultset.getLong("idProduto");
                content_values.put("idProduto", estoque_idProduto);
                content_values.put("idTamanho", _resultset.getInt("idTamanho"));
                content_values.put("precoVenda", _resultset.getDouble("precoVenda"));

                // If the custo or ordem column cannot be read, the row is still stored with 0
                // instead of aborting the sync.
                try {
                    content_values.put("precoCompra", _resultset.getDouble("custo"));
                } catch (Exception e) {
                    content_values.put("precoCompra", 0D);
                }

                try {
                    content_values.put("ordem", _resultset.getInt("ordem"));
                } catch (Exception e) {
                    content_values.put("ordem", 0);
                }

                con_android.insert( android_table_name, content_values);

            }
        }
        finally
        {
            desconectar();
        }
    }
    
    /**
     *	Pesquisar Android
     * @param id_produto int
     * @throws Exception
     */
    public ArrayList<Estoque_BEAN> searchAndroid(int id_produto) throws Exception{
		// Joins local stock with sizes, keeps only sizes with status 1, and sorts by ordem, then
		// size name. An empty list means no such rows.
		_sql = "SELECT e.*, t.descricao AS tamanho_nome " +
			   " FROM estoque e, tamanho t " +
			   " WHERE t.idTamanho = e.idTamanho " +
			   " AND e.idProduto = ? AND t.status = 1 " +
			   " ORDER BY e.ordem ASC, tamanho_nome ASC ";
		_list_tmp = new ArrayList<Estoque_BEAN>();
		_params   = new ArrayList<Object>();
		_params.add(id_produto);

		con_android.search(_sql, _params);
		while (con_android._cursor.moveToNext()){
			_list_tmp.add(new Estoque_BEAN(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
								           con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
								           con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("precoVenda")), 
								           con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("tamanho_nome")),
								           con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")),
                                           con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("precoCompra"))));
		}
		return _list_tmp;
	}
    
    /**
     *	SearchAndroidProdutoTamanho
     * @param id_produto int
     * @param id_tamanho int
     * @throws Exception
     */
    public ArrayList<Estoque_BEAN> searchAndroidProdutoTamanho(int id_produto, int id_tamanho) throws Exception{
        // Unlike searchAndroid, this neither filters on tamanho status nor sorts by ordem, so a
        // size with any status still matches.
        _sql = "SELECT e.*, t.descricao AS tamanho_nome " +
		       " FROM estoque e, tamanho t"+
		       " WHERE t.idTamanho = e.idTamanho AND e.idProduto = ? AND e.idTamanho = ?" +
		       " ORDER BY tamanho_nome ";
        _list_tmp = new ArrayList<Estoque_BEAN>();
        _params   = new ArrayList<Object>();
        _params.add(id_produto);
        _params.add(id_tamanho);
        
        con_android.search(_sql, _params);
		while (con_android._cursor.moveToNext()){
			_list_tmp.add(new Estoque_BEAN(con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idProduto")),
								           con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idTamanho")),
								           con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("precoVenda")), 
								           con_android._cursor.getString(con_android._cursor.getColumnIndexOrThrow("tamanho_nome")),
								           con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idFichaTecnica")),
                                           con_android._cursor.getDouble(con_android._cursor.getColumnIndexOrThrow("precoCompra"))));
		}
		return _list_tmp;
    }
    
    
    /**
     *  Verificar quantidade de estoque atual
     * @param idProduto int
     * @param idTamanho int
     * @return double quantity
     * @throws Exception
     */
    public double verificarEstoqueFood(int idProduto, int idTamanho) throws Exception{
        
		// This stays 0 when no row matches, so a missing stock row and a zero quantity return the
		// same value.
		double qtd_estoque = 0;
    	_sql        =  "SELECT qtdeVenda FROM TOTAL_ESTOQUE WHERE idProduto = ? AND idTamanho = ?";

		_params = new ArrayList<Object>();
		_params.add(idProduto);
		_params.add(idTamanho);

		try
        {
			conectar();
			executarSQL(_sql, _params);
			                  
			// Only the first row is read if several match.
			if(_resultset.next()){
				qtd_estoque = _resultset.getDouble("qtdeVenda");
            }
		}finally{
			desconectar();
		}

		return qtd_estoque;
	}



}
