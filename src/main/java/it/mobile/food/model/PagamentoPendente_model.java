/*
 * Reads, inserts, checks and cancels rows of TOTAL_PAGAMENTOS_PENDENTES through the connection
 * helpers inherited from Base_model. Each method fills the shared _sql field and a parameter list,
 * calls conectar, runs executarSQL for reads or executarUPDATE for writes, and calls desconectar
 * in a finally block so the connection is closed even when the statement throws. The three status
 * constants drive the row lifecycle: inserir creates rows as pending, listarPorVenda returns only
 * pending rows, and cancelar moves a pending row to cancelled.
 */
package it.mobile.food.model;

import it.mobile.food.BEAN.PagamentoPendente_BEAN;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PagamentoPendente_model extends Base_model
{
	/**
	 * Values stored in the status column; getStatus returns one of these, or -1 when the id is
	 * absent.
	 */
	public static final int STATUS_PENDENTE   = 1;
	public static final int STATUS_CONFIRMADO = 2;
	public static final int STATUS_CANCELADO  = 3;

	/**
	 * The inner join drops payments whose idFormaPagamento has no matching payment form, while the
	 * left joins keep payments with no waiter, leaving nomeGarcom null for them.
	 */
	public List<PagamentoPendente_BEAN> listarPorVenda(int _idVenda) throws Exception
	{
		List<PagamentoPendente_BEAN> _lista = new ArrayList<PagamentoPendente_BEAN>();

		_sql = "SELECT pp.idPagamentoPendente, pp.idVenda, pp.idFormaPagamento," +
		       "        pp.valorFinal, pp.valorPago, pp.troco, pp.nsu," +
		       "        pp.transacaoExternaId, pp.idUsuarioGarcom, pp.observacao," +
		       "        fp.tipo AS tipoForma, fp.descricao AS descricaoForma," +
		       "        c.nomeCompleto AS nomeGarcom" +
		       " FROM TOTAL_PAGAMENTOS_PENDENTES pp" +
		       " INNER JOIN TOTAL_FORMA_PAGAMENTO fp ON fp.idFormaPagamento = pp.idFormaPagamento" +
		       " LEFT JOIN TOTAL_USUARIO u ON u.idUsuario = pp.idUsuarioGarcom" +
		       " LEFT JOIN TOTAL_COLABORADOR c ON c.idColaborador = u.idColaborador" +
		       " WHERE pp.idVenda = ? AND pp.status = ?";

		// Order must match the two placeholders: the sale id first, then STATUS_PENDENTE.
		_params = new ArrayList<>();
		_params.add( _idVenda );
		_params.add( STATUS_PENDENTE );

		try
		{
			conectar();
			executarSQL( _sql, _params );
			while ( _resultset.next() )
			{
				PagamentoPendente_BEAN _bean = new PagamentoPendente_BEAN();
				_bean.setIdPagamentoPendente( _resultset.getInt( "idPagamentoPendente" ) );
				_bean.setIdVenda( _resultset.getInt( "idVenda" ) );
				_bean.setIdFormaPagamento( _resultset.getInt( "idFormaPagamento" ) );
				_bean.setValorFinal( _resultset.getDouble( "valorFinal" ) );
				_bean.setValorPago( _resultset.getDouble( "valorPago" ) );
				_bean.setTroco( _resultset.getDouble( "troco" ) );
				_bean.setNsu( _resultset.getString( "nsu" ) );
				_bean.setTransacaoExternaId( _resultset.getString( "transacaoExternaId" ) );
				// JDBC getInt returns 0 for SQL NULL, which matches inserir storing NULL when the
				// waiter id is zero or negative.
				_bean.setIdUsuarioGarcom( _resultset.getInt( "idUsuarioGarcom" ) );
				_bean.setObservacao( _resultset.getString( "observacao" ) );
				_bean.setTipoForma( _resultset.getInt( "tipoForma" ) );
				_bean.setDescricaoForma( _resultset.getString( "descricaoForma" ) );
				_bean.setNomeGarcom( _resultset.getString( "nomeGarcom" ) );
				_lista.add( _bean );
			}
		}
		finally
		{
			desconectar();
		}

		return _lista;
	}

	public int inserir( int _idVenda, int _idFormaPagamento, double _valorFinal,
	                     double _valorPago, double _troco, String _nsu,
	                     String _transacaoExternaId, int _idUsuarioGarcom,
	                     String _observacao ) throws Exception
	{
		_sql = "INSERT INTO TOTAL_PAGAMENTOS_PENDENTES" +
		       " (idVenda, idFormaPagamento, valorFinal, valorPago, troco," +
		       " status, nsu, transacaoExternaId, idUsuarioGarcom, observacao, dataCriacao)" +
		       " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, GETDATE())";

		ArrayList<Object> _p = new ArrayList<Object>();
		_p.add( _idVenda );
		_p.add( _idFormaPagamento );
		// BigDecimal.valueOf goes through Double.toString, so 10.1 is sent as exactly 10.1 rather
		// than the long binary expansion that new BigDecimal(10.1) would produce.
		_p.add( java.math.BigDecimal.valueOf( _valorFinal ) );
		_p.add( java.math.BigDecimal.valueOf( _valorPago ) );
		_p.add( java.math.BigDecimal.valueOf( _troco ) );
		_p.add( STATUS_PENDENTE );
		// A null nsu or external id is stored as an empty string, whereas an empty observacao is
		// stored as NULL.
		_p.add( _nsu == null ? "" : _nsu );
		_p.add( _transacaoExternaId == null ? "" : _transacaoExternaId );
		_p.add( _idUsuarioGarcom > 0 ? (Object) _idUsuarioGarcom : null );
		_p.add( _observacao == null || _observacao.isEmpty() ? null : _observacao );

		try
		{
			conectar();
			executarUPDATE( _sql, _p );
			// insert_id is read before the finally block disconnects.
			return insert_id;
		}
		finally
		{
			desconectar();
		}
	}

	/** Retorna o status atual do pagamento (1=PENDENTE, 2=CONFIRMADO, 3=CANCELADO) ou -1 se nao existir */
	public int getStatus( int _id ) throws Exception
	{
		_sql = "SELECT status FROM TOTAL_PAGAMENTOS_PENDENTES WHERE idPagamentoPendente = ?";
		ArrayList<Object> _p = new ArrayList<Object>();
		_p.add( _id );
		try
		{
			conectar();
			executarSQL( _sql, _p );
			// Only the first row is read, because the id is the lookup key.
			if ( _resultset.next() ) return _resultset.getInt( "status" );
			return -1;
		}
		finally
		{
			desconectar();
		}
	}

	/**
	 * Because the WHERE clause also requires the pending status, confirmed or already cancelled
	 * rows and unknown ids are left unchanged, and no error or row count is reported.
	 */
	public void cancelar( int _id ) throws Exception
	{
		_sql = "UPDATE TOTAL_PAGAMENTOS_PENDENTES SET status = ? WHERE idPagamentoPendente = ? AND status = ?";
		ArrayList<Object> _p = new ArrayList<Object>();
		_p.add( STATUS_CANCELADO );
		_p.add( _id );
		_p.add( STATUS_PENDENTE );
		try
		{
			conectar();
			executarUPDATE( _sql, _p );
		}
		finally
		{
			desconectar();
		}
	}
}
