/*
 * Wraps the local SQLite helper inherited from Db, working on its db field. Single-shot insert,
 * update and executeSQL each open a writable database and close it afterwards. Batch mode keeps
 * one database open inside a transaction across iniciarLote, any number of inserirNoLote calls,
 * and finalizarLote. search leaves the database open and stores the result in _cursor.
 * _lastInsertId keeps the rowid of the latest successful insert from either path.
 */
package it.mobile.food.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public class ConexaoSQLAndroid extends Db {	
	
	 public Cursor _cursor;
	 /**
	  * Stays -1 until an insert succeeds. It keeps the last value between calls.
	  */
	 public long _lastInsertId = -1;
	 
	public ConexaoSQLAndroid(Context context) {
		super(context);
	}
	
	
	
	public void insert(String tableName, ContentValues values)throws Exception {
		db = this.getWritableDatabase();
		long idInserido = db.insertOrThrow(tableName, null, values);
		if (idInserido == -1) {
			throw new Exception("Erro ao Inserir Registro no Android ("+tableName+")");
		} else {
			_lastInsertId = idInserido;
		}
		db.close();
	}
	
	
	/**
	 * Must be paired with finalizarLote, which ends the transaction and closes the database opened
	 * here.
	 */
	public void iniciarLote() throws Exception   {
		db = this.getWritableDatabase();
		db.beginTransaction();
	}
	
	/**
	 * Reuses the db opened by iniciarLote without reopening it, so it only belongs inside an open
	 * batch.
	 */
	public void inserirNoLote(String tableName, ContentValues values)throws Exception {
		long idInserido = db.insertOrThrow(tableName, null, values);
		
		if (idInserido == -1) {
			throw new Exception("Erro ao Inserir Registro no Android ("+tableName+")");			
		} else {
			_lastInsertId = idInserido;
		}
		
	}
	
	/**
	 * Commits only when successful is true; endTransaction without setTransactionSuccessful rolls
	 * the batch back. The finally block closes the database even if endTransaction throws. If no
	 * transaction is open, the call only closes the database.
	 */
	public void finalizarLote(boolean successful) {
		try {
			if (db != null && db.inTransaction()) {
				if (successful) {
					db.setTransactionSuccessful();
				}
				db.endTransaction();
			}
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	
	public void update(String tableName, ContentValues values, String whereClause, String[] whereValue)throws Exception {
		db = this.getWritableDatabase();
		db.update(tableName, values, whereClause, whereValue);		
		db.close();
	}
	
	
	public void executeSQL(String SQL)throws Exception {
		db = this.getWritableDatabase();
		db.execSQL(SQL);		
		db.close();
	}
	
	
	
	/**
	 * The single value is wrapped in a one-element array, so whereClause must contain exactly one
	 * "?". The database is left open.
	 */
	public void delete(String tableName, String whereClause, String whereValue)throws Exception {
		db = this.getWritableDatabase();
		int i = db.delete(tableName, whereClause, new String[]{whereValue});
		if (i == -1) {
			throw new Exception("Erro ao Excluir Registro no Android ("+tableName+")");
		}
	}
	
	
	public void delete(String tableName, String whereClause, String[] whereValue)throws Exception {
		db = this.getWritableDatabase();
		int i = db.delete(tableName, whereClause, whereValue);
		if (i == -1) {
			throw new Exception("Erro ao Excluir Registro no Android ("+tableName+")");			
		}
		
	}
	
	
	
	/**
	 * Each argument becomes a string through String.valueOf, so a null element is bound as the
	 * text "null". An empty list passes null arguments. The database stays open so _cursor can
	 * still be read.
	 */
	public void search(String sql, List<Object> args) throws Exception {
		db = this.getReadableDatabase();		
		String[] query_args = null;
		if (!args.isEmpty()) {
			query_args = new String[args.size()];
			for (int i = 0; i < args.size(); i++) {
				query_args[i] = String.valueOf(args.get(i));
			}
		}
		_cursor = db.rawQuery(sql, query_args);
	}
}
