/*
 * Reads active sectors from the server table TOTAL_SETOR and turns each row into a Setor_BEAN. The
 * three searches differ only in their WHERE filter and ordering. Each one opens the connection
 * with conectar, runs the query through executarSQL and walks the inherited _resultset. It always
 * calls desconectar in finally, so the connection is released even when a row read throws. The
 * built list is both stored in _list_tmp and returned.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Setor_model extends Base_model{

	/**
	 * Public and overwritten by every search, so it holds only the latest result; a caller keeping
	 * an earlier list keeps its own reference.
	 */
	public ArrayList<Setor_BEAN> _list_tmp;

	public Setor_model(Context aContext, AssyncLog aLog) {
		super(aContext);
		super.android_table_name = "setor";
	}

	public Setor_model(Context context) {
		super(context);
		super.android_table_name = "setor";
	}

	public ArrayList<Setor_BEAN> searchFOOD() throws Exception {
		
		// Printable sectors come first (imprimivel descending). Within a group, ISNULL sorts a
		// sector with no printer as 9999, so one with idImpressora 3 comes before one with a null
		// printer.
		_sql = "SELECT * FROM TOTAL_SETOR WHERE status = 1 ORDER BY imprimivel DESC, ISNULL(idImpressora, 9999) ASC ";
		_list_tmp = new ArrayList<Setor_BEAN>();
		
		try {
			conectar();
			executarSQL(_sql, new ArrayList());
			
			while(_resultset.next()){
				_list_tmp.add(new Setor_BEAN(
						_resultset.getInt("idSetor"), 
						_resultset.getString("descricao"), 
						_resultset.getInt("imprimivel"), 
						_resultset.getInt("status"),
						_resultset.getString("endereco"),
						_resultset.getInt("printVideo")
						 ));
			}
			
		}finally{
			desconectar();
		}
		return _list_tmp;
	}
	public ArrayList<Setor_BEAN> searchFOODCaixa() throws Exception {
		
		// Keeps only active sectors flagged caixa = 1. With no ORDER BY, row order is whatever the
		// server returns.
		_sql = "SELECT * FROM TOTAL_SETOR WHERE status = 1 AND caixa = 1";
		_list_tmp = new ArrayList<Setor_BEAN>();
		
		try {
			conectar();
			executarSQL(_sql, new ArrayList());
			
			while(_resultset.next()){
				_list_tmp.add(new Setor_BEAN(
						_resultset.getInt("idSetor"), 
						_resultset.getString("descricao"), 
						_resultset.getInt("imprimivel"), 
						_resultset.getInt("status"),
						_resultset.getString("endereco"),
						_resultset.getInt("printVideo")
						 ));
			}
			
		}finally{
			desconectar();
		}
		return _list_tmp;
	}

	public ArrayList<Setor_BEAN> searchParaSelecaoProdutoFOOD() throws Exception {
		// Keeps only active sectors flagged for selection by product; it reads the same six
		// columns into the bean as the other searches.
		_sql = "SELECT * FROM TOTAL_SETOR WHERE status = 1 AND exibirSelecaoPorProduto = 1";
		_list_tmp = new ArrayList<Setor_BEAN>();
		
		try {
			conectar();
			executarSQL(_sql, new ArrayList());
			
			while(_resultset.next()){
				_list_tmp.add(new Setor_BEAN(
						_resultset.getInt("idSetor"), 
						_resultset.getString("descricao"), 
						_resultset.getInt("imprimivel"), 
						_resultset.getInt("status"),
						_resultset.getString("endereco"),
						_resultset.getInt("printVideo")
						 ));
			}
			
		}finally{
			desconectar();
		}
		return _list_tmp;
	}
}
