/*
 * Keeps the device-side list of payments per sale in the SQLite table pagamento_local, using the
 * insert, update, delete and search helpers and the _cursor and _lastInsertId fields inherited
 * from ConexaoSQLAndroid. Rows carry a status, which excluir sets to 1 and buscarPorVenda filters
 * to 0. They also carry an origemRemota flag that separates rows written by upsertRemoto from rows
 * written directly, and an idFinanceiro that is 0 until consolidarFinanceiro sets it. Remote rows
 * are matched by idPagamentoPendente: upsertRemoto inserts or refreshes them, removerRemotosOrfaos
 * deletes unconsolidated remote rows whose ids are no longer listed, and consolidarFinanceiro
 * attaches a financial id and removes duplicates.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Pagamento_BEAN;
import it.mobile.food.util.ConexaoSQLAndroid;

import java.util.ArrayList;
import java.util.List;

public class Pagamento_model extends ConexaoSQLAndroid
{

	/**
	 * The context is handed to ConexaoSQLAndroid, which owns the database access.
	 */
	public Pagamento_model( Context _contexto )
	{
		super( _contexto );
	}

	/**
	 * Insere o pagamento em pagamento_local e grava no bean o id gerado.
	 */
	public void inserir( Pagamento_BEAN _b ) throws Exception
	{
		ContentValues _cv = new ContentValues();
		_cv.put( "idVenda"               , _b.getIdVenda() );
		// forma must be non-null and is stored by enum constant name, so the reads can rebuild it
		// with valueOf; renaming a constant makes existing rows unreadable.
		_cv.put( "forma"                 , _b.getForma().name() );
		_cv.put( "valor"                 , _b.getValor() );
		_cv.put( "valorRecebido"         , _b.getValorRecebido() );
		_cv.put( "timestamp"             , _b.getTimestamp() );
		// Booleans are stored as 1 or 0 and read back with a comparison to 1.
		_cv.put( "perPessoa"             , _b.isPerPessoa() ? 1 : 0 );
		_cv.put( "pessoaIdx"             , _b.getPessoaIdx() );
		_cv.put( "totalPessoas"          , _b.getTotalPessoas() );
		_cv.put( "nsu"                   , _b.getNsu() );
		_cv.put( "identificador"         , _b.getIdentificador() );
		_cv.put( "idPagamentoPendente"   , _b.getIdPagamentoPendente() );
		_cv.put( "cieloCode"             , _b.getCieloCode() );
		_cv.put( "authCode"              , _b.getAuthCode() );
		_cv.put( "idFinanceiro"          , _b.getIdFinanceiro() );
		_cv.put( "transacaoExternaId"    , _b.getTransacaoExternaId() );
		_cv.put( "descricaoForma"        , _b.getDescricaoForma() );
		_cv.put( "status"                , _b.getStatus() );
		_cv.put( "troco"                 , _b.getTroco() );
		_cv.put( "origemRemota"          , _b.isOrigemRemota() ? 1 : 0 );
		_cv.put( "nomeGarcom"            , _b.getNomeGarcom() );
		insert( "pagamento_local", _cv );
		// _lastInsertId is a long and is narrowed to int here.
		_b.setId( ( int ) _lastInsertId );
	}

	public List<Pagamento_BEAN> buscarPorVenda( int _idVenda ) throws Exception
	{
		List<Object> _p = new ArrayList<>();
		_p.add( _idVenda );
		// Only rows with status 0 are returned, so rows soft-deleted by excluir are left out; when
		// nothing matches, the result is an empty list.
		search( "SELECT * FROM pagamento_local WHERE idVenda = ? AND status = 0", _p );
		List<Pagamento_BEAN> _lista = new ArrayList<>();
		if ( _cursor != null && _cursor.moveToFirst() )
		{
			do
			{
				Pagamento_BEAN _b = new Pagamento_BEAN();
				_b.setId                ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "_id" ) ) );
				_b.setIdVenda           ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idVenda" ) ) );
				// valueOf throws IllegalArgumentException if the stored text is not a constant
				// name of Forma.
				_b.setForma             ( Pagamento_BEAN.Forma.valueOf( _cursor.getString( _cursor.getColumnIndexOrThrow( "forma" ) ) ) );
				_b.setValor             ( _cursor.getDouble( _cursor.getColumnIndexOrThrow( "valor" ) ) );
				_b.setValorRecebido     ( _cursor.getDouble( _cursor.getColumnIndexOrThrow( "valorRecebido" ) ) );
				_b.setTimestamp         ( _cursor.getLong( _cursor.getColumnIndexOrThrow( "timestamp" ) ) );
				_b.setPerPessoa         ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "perPessoa" ) ) == 1 );
				_b.setPessoaIdx         ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "pessoaIdx" ) ) );
				_b.setTotalPessoas      ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "totalPessoas" ) ) );
				_b.setNsu               ( _cursor.getString( _cursor.getColumnIndexOrThrow( "nsu" ) ) );
				_b.setIdentificador     ( _cursor.getString( _cursor.getColumnIndexOrThrow( "identificador" ) ) );
				_b.setIdPagamentoPendente( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idPagamentoPendente" ) ) );
				_b.setCieloCode         ( _cursor.getString( _cursor.getColumnIndexOrThrow( "cieloCode" ) ) );
				_b.setAuthCode          ( _cursor.getString( _cursor.getColumnIndexOrThrow( "authCode" ) ) );
				_b.setIdFinanceiro      ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idFinanceiro" ) ) );
				_b.setTransacaoExternaId( _cursor.getString( _cursor.getColumnIndexOrThrow( "transacaoExternaId" ) ) );
				_b.setDescricaoForma    ( _cursor.getString( _cursor.getColumnIndexOrThrow( "descricaoForma" ) ) );
				_b.setStatus            ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "status" ) ) );
				_b.setTroco             ( _cursor.getDouble( _cursor.getColumnIndexOrThrow( "troco" ) ) );
				_b.setOrigemRemota      ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "origemRemota" ) ) == 1 );
				_b.setNomeGarcom        ( _cursor.getString( _cursor.getColumnIndexOrThrow( "nomeGarcom" ) ) );
				_lista.add( _b );
			} while ( _cursor.moveToNext() );
			_cursor.close();
		}
		return _lista;
	}

	public void excluir( int _id ) throws Exception
	{
		// Marca como excluido (soft delete)
		ContentValues _cv = new ContentValues();
		// The row stays in the table, and buscarPorIdFinanceiro, buscarPorIdPagamentoPendente and
		// consolidarFinanceiro do not filter on status, so they still find it.
		_cv.put( "status", 1 );
		update( "pagamento_local", _cv, "_id = ?", new String[]{ String.valueOf( _id ) } );
	}

	/**
	 * Returns a partial bean holding only id, sale id, idFinanceiro, external id and status, with
	 * every other field left at its default, or null when no row matches.
	 */
	public Pagamento_BEAN buscarPorIdFinanceiro( int _idVenda, long _idFinanceiro ) throws Exception
	{
		List<Object> _p = new ArrayList<>();
		_p.add( _idVenda );
		_p.add( _idFinanceiro );
		search( "SELECT * FROM pagamento_local WHERE idVenda = ? AND idFinanceiro = ? LIMIT 1", _p );
		if ( _cursor != null && _cursor.moveToFirst() )
		{
			Pagamento_BEAN _b = new Pagamento_BEAN();
			_b.setId            ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "_id" ) ) );
			_b.setIdVenda       ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idVenda" ) ) );
			_b.setIdFinanceiro  ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idFinanceiro" ) ) );
			_b.setTransacaoExternaId( _cursor.getString( _cursor.getColumnIndexOrThrow( "transacaoExternaId" ) ) );
			_b.setStatus        ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "status" ) ) );
			_cursor.close();
			return _b;
		}
		return null;
	}

	public void excluirPorVenda( int _idVenda ) throws Exception
	{
		// Hard delete of every row of the sale, whatever its status or origin.
		delete( "pagamento_local", "idVenda = ?", String.valueOf( _idVenda ) );
	}

	/**
	 * Busca em pagamento_local um registro correspondente a um pagamento pendente
	 * pelo idPagamentoPendente + idVenda. Retorna null se não existir.
	 */
	public Pagamento_BEAN buscarPorIdPagamentoPendente( int _idVenda, int _idPagamentoPendente ) throws Exception
	{
		// With a non-positive id no query runs; as a result, upsertRemoto always inserts a new row
		// for a bean whose idPagamentoPendente is 0.
		if ( _idPagamentoPendente <= 0 ) return null;
		List<Object> _p = new ArrayList<>();
		_p.add( _idVenda );
		_p.add( _idPagamentoPendente );
		search( "SELECT * FROM pagamento_local WHERE idVenda = ? AND idPagamentoPendente = ? LIMIT 1", _p );
		if ( _cursor != null && _cursor.moveToFirst() )
		{
			Pagamento_BEAN _b = new Pagamento_BEAN();
			_b.setId                ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "_id" ) ) );
			_b.setIdVenda           ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idVenda" ) ) );
			_b.setIdPagamentoPendente( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idPagamentoPendente" ) ) );
			_b.setIdFinanceiro      ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "idFinanceiro" ) ) );
			_b.setStatus            ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "status" ) ) );
			_b.setOrigemRemota      ( _cursor.getInt( _cursor.getColumnIndexOrThrow( "origemRemota" ) ) == 1 );
			_cursor.close();
			return _b;
		}
		return null;
	}

	/**
	 * Upsert de um pagamento vindo remotamente.
	 * - Não existe ainda → insere com origemRemota=1
	 * - Já existe como origemRemota=1 → atualiza campos que podem ter mudado
	 * - Já existe como local (origemRemota=0) → não toca
	 */
	public void upsertRemoto( Pagamento_BEAN _b ) throws Exception
	{
		Pagamento_BEAN _local = buscarPorIdPagamentoPendente( _b.getIdVenda(), _b.getIdPagamentoPendente() );

		if ( _local == null )
		{
			// This mutates the caller's bean, and inserir then also writes the new row id into it.
			_b.setOrigemRemota( true );
			inserir( _b );
			return;
		}

		if ( _local.isOrigemRemota() )
		{
			// status, idFinanceiro, timestamp and the per-person split are not overwritten, so a
			// soft delete or a consolidation survives a remote refresh.
			ContentValues _cv = new ContentValues();
			_cv.put( "forma"            , _b.getForma().name() );
			_cv.put( "valor"            , _b.getValor() );
			_cv.put( "valorRecebido"    , _b.getValorRecebido() );
			_cv.put( "troco"            , _b.getTroco() );
			_cv.put( "nsu"              , _b.getNsu() );
			_cv.put( "identificador"    , _b.getIdentificador() );
			_cv.put( "transacaoExternaId", _b.getTransacaoExternaId() );
			_cv.put( "descricaoForma"   , _b.getDescricaoForma() );
			_cv.put( "nomeGarcom"       , _b.getNomeGarcom() );
			update( "pagamento_local", _cv, "_id = ?", new String[]{ String.valueOf( _local.getId() ) } );
		}
		// Se origemRemota=0: registro local, não sobrescreve
	}

	/**
	 * Remove registros origemRemota=1 que não foram consolidados em financeiro (idFinanceiro=0)
	 * e cujo idPagamentoPendente não está na lista de IDs recebidos agora.
	 */
	public void removerRemotosOrfaos( int _idVenda, List<Integer> _idsMantidos ) throws Exception
	{
		StringBuilder _sb = new StringBuilder(
			"idVenda = ? AND origemRemota = 1 AND idFinanceiro = 0" );
		List<String> _args = new ArrayList<>();
		_args.add( String.valueOf( _idVenda ) );

		// A null or empty list adds no NOT IN clause, so every unconsolidated remote row of the
		// sale is deleted.
		if ( _idsMantidos != null && !_idsMantidos.isEmpty() )
		{
			_sb.append( " AND idPagamentoPendente NOT IN (" );
			for ( int _i = 0; _i < _idsMantidos.size(); _i++ )
			{
				// One placeholder is added per kept id; for example, ids [4, 7] give "NOT IN
				// (?,?)" with arguments [sale, "4", "7"].
				_sb.append( _i == 0 ? "?" : ",?" );
				_args.add( String.valueOf( _idsMantidos.get( _i ) ) );
			}
			_sb.append( ")" );
		}

		delete( "pagamento_local", _sb.toString(), _args.toArray( new String[0] ) );
	}

	/**
	 * Consolida os registros da venda que já têm o idFinanceiro informado ou que,
	 * ainda sem idFinanceiro, casam pela transacaoExternaId (quando setada).
	 * O primeiro registro encontrado recebe o idFinanceiro e os demais são deletados.
	 *
	 * @return true se houve consolidação
	 */
	public boolean consolidarFinanceiro( int _idVenda, String _transacaoExternaId, long _idFinanceiro ) throws Exception
	{
		// Without an external id, only rows that already carry the given idFinanceiro can match.
		boolean _temUUID = _transacaoExternaId != null && !_transacaoExternaId.isEmpty();

		// ORDER BY _id: mantém o registro mais antigo
		StringBuilder _sb = new StringBuilder(
			"SELECT _id FROM pagamento_local WHERE idVenda = ? AND (idFinanceiro = ?" );
		List<Object> _p = new ArrayList<>();
		_p.add( _idVenda );
		_p.add( _idFinanceiro );

		if ( _temUUID )
		{
			_sb.append( " OR (idFinanceiro = 0 AND transacaoExternaId = ?)" );
			_p.add( _transacaoExternaId );
		}

		_sb.append( ") ORDER BY _id" );

		List<Integer> _ids = new ArrayList<>();
		search( _sb.toString(), _p );
		// Example: rows with _id 5 (idFinanceiro 0, external id X) and _id 9 (idFinanceiro 42),
		// called with X and 42, collect [5, 9]; row 5 receives 42, row 9 is deleted, and the
		// method returns true.
		if ( _cursor != null && _cursor.moveToFirst() )
		{
			do { _ids.add( _cursor.getInt( _cursor.getColumnIndexOrThrow( "_id" ) ) ); }
			while ( _cursor.moveToNext() );
			_cursor.close();
		}

		// When nothing matches, nothing is written and the caller gets false.
		if ( _ids.isEmpty() ) return false;

		// Mantém o primeiro registro encontrado, atualiza seu idFinanceiro
		ContentValues _cv = new ContentValues();
		_cv.put( "idFinanceiro", _idFinanceiro );
		// Rewrites the value even when the kept row already has it, which is harmless.
		update( "pagamento_local", _cv, "_id = ?", new String[]{ String.valueOf( _ids.get( 0 ) ) } );

		// Deleta os demais duplicados
		for ( int _i = 1; _i < _ids.size(); _i++ )
			delete( "pagamento_local", "_id = ?", String.valueOf( _ids.get( _i ) ) );

		return true;
	}
}
