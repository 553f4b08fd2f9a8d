/*
 * Keeps the device's local observacao table in step with the server's TOTAL_OBSERVACAO table and
 * answers the observation searches. The download methods open a server connection, read its result
 * set, write one ContentValues per row into the local table with a key from ChaveObservacao.de,
 * and close the connection in a finally block; the two full downloads do this inside one batch.
 * The upload method pushes rows created on the device, points their local ids at server ids in
 * observacao and itens_venda_observacao_local, and may download again. The grouped searches run
 * two local queries and then merge and rank the rows in memory through GrupoObs. The methods share
 * the inherited _sql, _params, content_values, _resultset and con_android._cursor fields, so each
 * call overwrites what the previous one left there.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import it.mobile.food.BEAN.Observacao_BEAN;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.ChaveObservacao;
import it.mobile.food.util.PerfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Observacao_model extends Base_model {
    /**
     * Holds the list built by searchAndroid and the grouped searches, and is reset to an empty
     * list by sincronizarNovasFood and enviarNovasObsFOOD; each such call replaces it.
     */
    public ArrayList<Observacao_BEAN> _list_tmp;

    /** Teto de sugestoes exibidas no autocomplete de observacoes. */
    private static final int LIMITE_OBSERVACOES = 10;

    /** Quantidade de linhas agrupadas lidas no ultimo search (diagnostico de performance). */
    private int _linhasUltimoCursor = 0;

    /** PT-BR explicito: toUpperCase() pode virar i sem acento no Turkish locale. */
    private static final Locale LOCALE_PT_BR = new Locale("pt", "BR");

    /** Remove tudo que nao e letra/numero. */
    private static final Pattern NAO_ALFANUMERICO = Pattern.compile("[^\\p{L}\\p{N}]");

    /** Escapa coringas do LIKE para tratar a descricao como texto literal (uso com ESCAPE '\\'). */
    private static String escaparCuringasLike(String texto) {
        // A null text becomes empty, so callers build the pattern "%%", which matches every
        // non-null descricao.
        if (texto == null) return "";
        // The backslash is doubled first so the escapes added for % and _ are not doubled again;
        // for example 50%_off becomes 50\%\_off, which with ESCAPE '\' matches only that literal
        // text.
        return texto.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Sets android_table_name, which the delete and insert calls on con_android use as the local
     * table.
     */
    public Observacao_model(Context _c) {
        super(_c);
        android_table_name = "observacao";
    }

    public Observacao_model(Context _c, AssyncLog _logView) {
        super(_c);

        android_table_name = "observacao";
    }

    public void baixarDadosFood() throws Exception {
        // Takes every active server observation; ISNULL turns a missing idProduto into 0 in
        // codigoProduto, which is what gets stored locally as idProduto.
        this._sql = "SELECT *, ISNULL(idProduto, 0) as codigoProduto FROM TOTAL_OBSERVACAO WHERE ativo = 1 ";

        try {
            this.conectar();
            this.executarSQL(_sql, new ArrayList<Object>());

            // Timing starts after the server query has run, so the logged milliseconds cover only
            // reading the result set and writing the batch.
            long _presync_start = System.currentTimeMillis();
            int _presync_linhas = 0;
            // The delete and all inserts go in one batch. finalizarLote(true) commits it, and
            // finalizarLote(false) below discards it before the exception is rethrown.
            this.con_android.iniciarLote();
            try {
                // This clears every row with idObservacao above -1 inside the batch, so a failure
                // in the batch keeps the rows that were stored before.
                this.con_android.delete(this.android_table_name, "idObservacao > ? ", String.valueOf(-1));
                while (this._resultset.next()) {
                    // A fresh ContentValues per row keeps columns of one row from carrying into
                    // the next.
                    this.content_values = new ContentValues();

                    this.content_values.put("idObservacao", this._resultset.getInt("idObservacao"));
                    this.content_values.put("descricao", this._resultset.getString("descricao"));
                    // The key is computed once here from the raw description and stored, so the
                    // grouped searches can filter and group on chaveNormalizada without
                    // recomputing it.
                    this.content_values.put("chaveNormalizada", ChaveObservacao.de(this._resultset.getString("descricao")));
                    this.content_values.put("idSubgrupo", this._resultset.getInt("idSubgrupo"));
                    this.content_values.put("ativo", this._resultset.getInt("ativo"));
                    this.content_values.put("valor", this._resultset.getDouble("valor"));
                    // idObservacaoAndroid 0 marks a row as coming from the server;
                    // getObsDescricaoAndroid and enviarNovasObsFOOD rely on that value.
                    this.content_values.put("idObservacaoAndroid", 0);
                    this.content_values.put("idProduto", this._resultset.getInt("codigoProduto"));

                    this.con_android.inserirNoLote(this.android_table_name, this.content_values);
                    _presync_linhas++;
                }
                this.con_android.finalizarLote(true);
            } catch (Exception _loteEx) {
                this.con_android.finalizarLote(false);
                throw _loteEx;
            }

            // Reached only after the batch was committed; the count is the number of rows inserted
            // into it.
            PerfLog.d("download observacoes: " + _presync_linhas
                    + " linhas em " + (System.currentTimeMillis() - _presync_start) + "ms");
        }finally {
            // Closes the server connection on success and on failure, after the batch has already
            // been committed or discarded.
            this.desconectar();
        }
    }

    public void baixarDadosFoodObrigatoria() throws Exception {
        // Same flow as baixarDadosFood, but only rows linked to a product; since the delete still
        // clears every row with idObservacao above -1, observations without a product are gone
        // from the local table after this call.
        this._sql = "SELECT *, ISNULL(idProduto, 0) as codigoProduto FROM TOTAL_OBSERVACAO WHERE ativo = 1 AND idProduto IS NOT NULL ";

        try {
            this.conectar();
            this.executarSQL(_sql, new ArrayList<Object>());

            long _presync_start = System.currentTimeMillis();
            int _presync_linhas = 0;
            this.con_android.iniciarLote();
            try {
                this.con_android.delete(this.android_table_name, "idObservacao > ? ", String.valueOf(-1));
                while (this._resultset.next()) {
                    this.content_values = new ContentValues();

                    this.content_values.put("idObservacao", this._resultset.getInt("idObservacao"));
                    this.content_values.put("descricao", this._resultset.getString("descricao"));
                    this.content_values.put("chaveNormalizada", ChaveObservacao.de(this._resultset.getString("descricao")));
                    this.content_values.put("idSubgrupo", this._resultset.getInt("idSubgrupo"));
                    this.content_values.put("ativo", this._resultset.getInt("ativo"));
                    this.content_values.put("valor", this._resultset.getDouble("valor"));
                    this.content_values.put("idObservacaoAndroid", 0);
                    this.content_values.put("idProduto", this._resultset.getInt("codigoProduto"));

                    this.con_android.inserirNoLote(this.android_table_name, this.content_values);
                    _presync_linhas++;
                }
                this.con_android.finalizarLote(true);
            } catch (Exception _loteEx) {
                this.con_android.finalizarLote(false);
                throw _loteEx;
            }

            PerfLog.d("download observacoes obrigatorias: " + _presync_linhas
                    + " linhas em " + (System.currentTimeMillis() - _presync_start) + "ms");
        }finally {
            this.desconectar();
        }
    }

    /**
     * Baixa as observacoes com os ids informados
     * @param idsObservacao id's do server que deseja baixar
     * @throws Exception
     */
    public void baixarDadosFood(ArrayList<Integer> idsObservacao) throws Exception {
        // The list starts with -1 so the IN clause stays valid when idsObservacao is empty; for
        // ids 5 and 9 the text ends as IN (-1, 5, 9). Unlike the full downloads, inactive rows are
        // not filtered out.
        this._sql = "SELECT *, ISNULL(idProduto, 0) as codigoProduto FROM TOTAL_OBSERVACAO WHERE idObservacao IN (-1";

        for(Integer _integer : idsObservacao){
            this._sql = _sql + ", " + _integer;
        }

        this._sql = _sql + ") ";

        try {
            this.conectar();
            this.executarSQL(_sql, new ArrayList<Object>());

            while(this._resultset.next()){
                this.content_values = new ContentValues();

                this.content_values.put("idObservacao", this._resultset.getInt("idObservacao"));
                this.content_values.put("descricao", this._resultset.getString("descricao"));
                this.content_values.put("chaveNormalizada", ChaveObservacao.de(this._resultset.getString("descricao")));
                this.content_values.put("idSubgrupo", this._resultset.getInt("idSubgrupo"));
                this.content_values.put("ativo", this._resultset.getInt("ativo"));
                this.content_values.put("valor", this._resultset.getDouble("valor"));
                this.content_values.put("idObservacaoAndroid", 0);
                this.content_values.put("idProduto", this._resultset.getInt("codigoProduto"));

                // Deleting by id right before inserting makes each row an upsert: a row already on
                // the device is replaced and a new one added, and rows the server did not return
                // are left alone. These writes are not batched, so a failure midway keeps the rows
                // written so far.
                this.con_android.delete(this.android_table_name, "idObservacao = ? ", String.valueOf(this._resultset.getInt("idObservacao")));
                this.con_android.insert(this.android_table_name, this.content_values);
            }
        }finally {
            this.desconectar();
        }
    }

    /**
     * Baixa as observacoes do server posteriores a ultima baixada no app
     * @throws Exception
     */
    public void sincronizarNovasFood() throws Exception {
        this._list_tmp = new ArrayList<Observacao_BEAN>();
        // Stays 0 when the local table has no row above -1, and the server query below then
        // returns every row with idObservacao above 0.
        int _ultimo_cod = 0;

        //Quero o ultimo codigo de FOOD baixado no APP
        this.con_android.search("SELECT idObservacao FROM observacao WHERE idObservacao > -1 ORDER BY idObservacao DESC LIMIT 1 ", new ArrayList<Object>());
        while(this.con_android._cursor.moveToNext()){
            _ultimo_cod = this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacao"));
        }
        try {
            // Only rows newer than the highest local id are fetched, so server edits to rows the
            // device already has are not picked up here; ativo is not filtered, and inactive rows
            // arrive with ativo 0.
            this._sql = "SELECT *, ISNULL(idProduto, 0) as codigoProduto FROM TOTAL_OBSERVACAO WHERE idObservacao > ?; ";
            this._params = new ArrayList<Object>();
            this._params.add(_ultimo_cod);

            this.conectar();
            this.executarSQL(_sql, this._params);
            while(this._resultset.next()){
                this.content_values = new ContentValues();

                this.content_values.put("idObservacao", this._resultset.getInt("idObservacao"));
                this.content_values.put("descricao", this._resultset.getString("descricao"));
                this.content_values.put("chaveNormalizada", ChaveObservacao.de(this._resultset.getString("descricao")));
                this.content_values.put("idSubgrupo", this._resultset.getInt("idSubgrupo"));
                this.content_values.put("ativo", this._resultset.getInt("ativo"));
                this.content_values.put("valor", this._resultset.getDouble("valor"));
                this.content_values.put("idObservacaoAndroid", 0);
                this.content_values.put("idProduto", this._resultset.getInt("codigoProduto"));

                // Same delete-then-insert upsert as baixarDadosFood(ArrayList), row by row without
                // a batch.
                this.con_android.delete(this.android_table_name, "idObservacao = ? ", String.valueOf(this._resultset.getInt("idObservacao")));
                this.con_android.insert(this.android_table_name, this.content_values);
            }
        }finally {
            this.desconectar();
        }
    }

    /**
     * Inserts the bean as given, with no delete first, and fills chaveNormalizada from its
     * description as the downloads do, so the row can appear in the grouped searches.
     */
    public void addOnAndroid(Observacao_BEAN _obs) throws Exception {
        this.content_values = new ContentValues();

        this.content_values.put("idObservacao", _obs.getIdObservacao());
        this.content_values.put("descricao", _obs.getDescricao());
        this.content_values.put("chaveNormalizada", ChaveObservacao.de(_obs.getDescricao()));
        this.content_values.put("idSubgrupo", _obs.getIdSubGrupo());
        this.content_values.put("ativo", _obs.getAtivo());
        this.content_values.put("valor", _obs.getValor());
        this.content_values.put("idObservacaoAndroid", _obs.getIdObservacaoAndroid());
        this.content_values.put("idProduto", _obs.getIdProduto());

        this.con_android.insert(this.android_table_name, this.content_values);
    }

    public String getObsDescricaoAndroid(int _idObservacao, int _idObservacaoAndroid) throws Exception {
        this._params = new ArrayList<Object>();

        // A zero local id means the observation came from the server, since downloads store
        // idObservacaoAndroid as 0, so it is looked up by server id; otherwise by the id given on
        // the device.
        if(_idObservacaoAndroid == 0) {
            this._sql = "SELECT * FROM observacao WHERE idObservacao = ?";
            this._params.add(_idObservacao);
        }else{
            this._sql = "SELECT * FROM observacao WHERE idObservacaoAndroid = ?";
            this._params.add(_idObservacaoAndroid);
        }

        this.con_android.search(this._sql, this._params);

        // Returns the descricao of the first matching row; when none matches the loop never runs
        // and "---" is returned.
        while (this.con_android._cursor.moveToNext()){
            return this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao"));
        }
        return "---";
    }

    /**
     * Faz a busca no banco de dados android
     * @param _valor
     * @param _coluna
     * @throws Exception
     */
    public ArrayList<Observacao_BEAN> searchAndroid(Object _valor, String _coluna) throws Exception {
        // Rows whose idObservacao is 999999 are left out whatever column is chosen.
        this._sql = "SELECT * FROM observacao WHERE idObservacao != 999999 ";
        List<Object> _args = new ArrayList<>();

        // A _coluna not listed below adds no filter, so the method then returns every row except
        // that id, ordered by descricao.
        switch (_coluna){
            case "descricao":
                this._sql += "AND descricao LIKE ? ";
                // The text is wrapped in % so it matches anywhere in the description; for _valor
                // "sal" the argument is "%sal%".
                _args.add("%" + _valor + "%");
                break;

            case "idObservacao":
                // The value goes through Integer.parseInt before it is placed in the SQL text, so
                // a non-numeric value throws NumberFormatException instead of reaching the query.
                this._sql += "AND idObservacao =" + Integer.parseInt(String.valueOf(_valor)) + " ";
                break;

            case "idObservacaoAndroid":
                this._sql += "AND idObservacaoAndroid =" + Integer.parseInt(String.valueOf(_valor)) + " ";
                break;
        }

        this._sql += " ORDER BY descricao";

        this.con_android.search(this._sql, _args);
        this._list_tmp = new ArrayList<Observacao_BEAN>();
        // Each row becomes a bean from the seven columns below; the list is kept in _list_tmp as
        // well as returned.
        while(this.con_android._cursor.moveToNext()){
            this._list_tmp.add(new Observacao_BEAN(
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacao")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("ativo")),
                    this.con_android._cursor.getDouble(this.con_android._cursor.getColumnIndexOrThrow("valor")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idProduto"))
            ));
        }

        return this._list_tmp;
    }

    /**
     * Busca agrupada de observacoes do subgrupo
     * @param _valor
     * @param _id
     * @throws Exception
     */
    public ArrayList<Observacao_BEAN> searchAndroidAgrupado(String _valor, int _id) throws Exception {
        // Scopes the search to the subgroup and asks for the group whose key equals the typed text
        // to come first.
        return buscarAgrupado(_valor, "idSubGrupo", _id, true);
    }

    public ArrayList<Observacao_BEAN> searchAndroidObrigatoriaAgrupado(String _valor, int _id) throws Exception  {
        // Scopes the search to a product and leaves the group with an equal key unflagged in the
        // in-memory ranking.
        return buscarAgrupado(_valor, "idProduto", _id, false);
    }

    /**
     * Busca de observacoes em 2 etapas:
     *  1) SQL agrupado por chave normalizada, limitado a LIMITE_OBSERVACOES chaves;
     *  2) linhas dessas chaves agrupadas por UPPER(TRIM(descricao)), reagrupadas e ordenadas em memoria.
     * @param _valor texto digitado pelo usuario
     * @param _colunaFiltro coluna de escopo obrigatoria ("idSubGrupo" ou "idProduto")
     * @param _idFiltro valor do escopo
     * @param _contemPrimeiro true => o grupo cuja chave e igual a do texto vem primeiro
     * @throws Exception
     */
    private ArrayList<Observacao_BEAN> buscarAgrupado(String _valor, String _colunaFiltro, int _idFiltro, boolean _contemPrimeiro) throws Exception {
        // The typed text is escaped so % and _ are matched literally, then wrapped for a contains
        // match; both SQL statements use this same pattern.
        String _like = "%" + escaparCuringasLike(_valor) + "%";
        // Key of the typed text, used in stage 1 to rank an equal chaveNormalizada first;
        // _contemPrimeiro does not affect this stage, only the in-memory flag later.
        String _chaveBusca = ChaveObservacao.de(_valor);

        // Etapa 1: chaves candidatas - chave igual a do texto, depois com valor, depois mais usadas.
        this._sql = "SELECT chaveNormalizada FROM observacao "
                + " WHERE ativo = 1 AND " + _colunaFiltro + " = " + _idFiltro
                + "   AND ( descricao LIKE ? ESCAPE '\\' ) "
                + " GROUP BY chaveNormalizada "
                + " HAVING chaveNormalizada IS NOT NULL AND chaveNormalizada <> '' "
                + " ORDER BY CASE WHEN chaveNormalizada = ? THEN 0 ELSE 1 END, "
                + "          CASE WHEN MAX(valor) > 0 THEN 0 ELSE 1 END, "
                + "          COUNT(*) DESC, "
                + "          MIN(descricao) "
                + " LIMIT " + LIMITE_OBSERVACOES;
        // Arguments follow the placeholder order in the SQL: the LIKE pattern, then the key
        // compared in ORDER BY.
        List<Object> _args = new ArrayList<>();
        _args.add(_like);
        _args.add(_chaveBusca);

        long _ts_sql = System.currentTimeMillis();
        this.con_android.search(this._sql, _args);
        List<String> _chaves = new ArrayList<>();
        while (this.con_android._cursor.moveToNext()) {
            // Column 0 is chaveNormalizada, the only selected column.
            _chaves.add(this.con_android._cursor.getString(0));
        }

        // With no candidate key the second query is skipped, and an empty list is stored in
        // _list_tmp and returned.
        if (_chaves.isEmpty()) {
            this._list_tmp = new ArrayList<Observacao_BEAN>();
            PerfLog.d("obs SQL=" + (System.currentTimeMillis() - _ts_sql) + "ms chaves=0 exibidas=0");
            return this._list_tmp;
        }

        // Etapa 2: linhas das chaves candidatas, agrupadas por UPPER(TRIM(descricao)).
        StringBuilder _in = new StringBuilder();
        List<Object> _argsFino = new ArrayList<>();
        // Builds one placeholder per key, so three keys give "?,?,?" with arguments [k1, k2, k3];
        // the LIKE pattern is appended after them because its placeholder comes later in the SQL.
        for (int _i = 0; _i < _chaves.size(); _i++) {
            if (_i > 0) _in.append(",");
            _in.append("?");
            _argsFino.add(_chaves.get(_i));
        }
        _argsFino.add(_like);

        // Rows group by trimmed upper-case text plus idSubGrupo, ativo and valor, so the same text
        // with two prices yields two rows; usos counts the merged rows and the MAX ids take the
        // highest id of each group. The LIKE repeats stage 1's filter so only matching rows of
        // each key are read.
        this._sql = "SELECT MAX(idObservacao) AS idObservacao, UPPER(TRIM(descricao)) AS descricao, idSubGrupo, ativo, valor, MAX(idObservacaoAndroid) AS idObservacaoAndroid, "
                + " COUNT(*) AS usos "
                + " FROM observacao "
                + " WHERE ativo = 1 AND " + _colunaFiltro + " = " + _idFiltro
                + "   AND chaveNormalizada IN (" + _in.toString() + ") "
                + "   AND ( descricao LIKE ? ESCAPE '\\' ) "
                + " GROUP BY UPPER(TRIM(descricao)), idSubGrupo, ativo, valor ";

        // The cursor is left positioned before its first row, and montarTopNormalizado reads it
        // through con_android._cursor, so no other search may run in between.
        this.con_android.search(this._sql, _argsFino);

        long _ts_mont = System.currentTimeMillis();
        // The SQL time runs from before stage 1 up to here; reading the cursor and ranking are
        // timed apart.
        this._list_tmp = montarTopNormalizado(_valor, _contemPrimeiro);
        PerfLog.d("obs SQL=" + (_ts_mont - _ts_sql) + "ms"
                + " montagem=" + (System.currentTimeMillis() - _ts_mont) + "ms"
                + " chaves=" + _chaves.size()
                + " linhasCursor=" + this._linhasUltimoCursor
                + " exibidas=" + this._list_tmp.size());
        return this._list_tmp;
    }

    /** Grupo de uma chave normalizada. */
    private static class GrupoObs {
        String descricao;
        double valor;
        int idObservacao;
        int idSubGrupo;
        int ativo;
        int idObservacaoAndroid;
        String chave;
        /**
         * Sum of usos over every row merged into the group, used for ranking in
         * montarTopNormalizado.
         */
        int totalUsos;
        /**
         * 1 when this group's key equals the typed text's key and that ordering was requested,
         * otherwise 0; it is also passed into the bean.
         */
        int flagContem;

        /**
         * Starts at -1 so any first row's valor is higher, though the null description check
         * already adopts that row.
         */
        private double melhorValor = -1;
        private int melhorUsos = -1;

        boolean chaveIgual(String _chave) {
            return chave != null && chave.equals(_chave);
        }

        /**
         * Soma os usos da linha e adota sua descricao se for melhor:
         * maior valor, depois mais usos, depois texto mais curto, depois menor alfabeticamente.
         */
        void considerar(String _descLinha, int _usosLinha, int _id, int _idSubGrupo, int _ativo,
                        double _valor, int _idAndroid) {
            // Usage is added for every row, adopted or not, so the group's total covers all its
            // spellings.
            totalUsos += _usosLinha;
            boolean _adota;
            // Example for key SEMSAL: row "SEM SAL" with 3 usos and valor 0 is adopted first; row
            // "SEM SAL!" with 5 usos and valor 0 then wins on usos, so the group shows "SEM SAL!"
            // with totalUsos 8.
            if (descricao == null) {
                _adota = true;
            } else if (_valor > melhorValor) {
                _adota = true;
            } else if (_valor == melhorValor && _usosLinha > melhorUsos) {
                _adota = true;
            } else if (_valor == melhorValor && _usosLinha == melhorUsos
                    && _descLinha.length() < descricao.length()) {
                _adota = true;
            } else if (_valor == melhorValor && _usosLinha == melhorUsos
                    && _descLinha.length() == descricao.length()
                    && _descLinha.compareTo(descricao) < 0) {
                _adota = true;
            } else {
                _adota = false;
            }
            // Ids, subgroup and ativo are taken from the adopted row together with the
            // description, so the bean never mixes fields of two rows.
            if (_adota) {
                descricao = _descLinha;
                valor = _valor;
                melhorValor = _valor;
                melhorUsos = _usosLinha;
                idObservacao = _id;
                idSubGrupo = _idSubGrupo;
                ativo = _ativo;
                idObservacaoAndroid = _idAndroid;
            }
        }
    }

    /**
     * Monta o top-N normalizado sobre o cursor (ja posicionado) lendo colunas
     * pre-resolvidas. Criterio de ordenacao: chave igual a do texto (se pedido),
     * valor > 0 primeiro, depois mais usos, depois descricao menor.
     */
    private ArrayList<Observacao_BEAN> montarTopNormalizado(String _descricaoBusca, boolean _contemPrimeiro) {
        // LinkedHashMap keeps first-seen order, but the sort below settles the final order fully,
        // since two groups never share a descricao.
        Map<String, GrupoObs> _grupos = new LinkedHashMap<>();
        // Reset before counting so the log reflects only this cursor.
        this._linhasUltimoCursor = 0;
        Cursor _c = this.con_android._cursor;

        // Column indexes are resolved once before the loop instead of per row; a missing column
        // throws IllegalArgumentException.
        int _iDescricao = _c.getColumnIndexOrThrow("descricao");
        int _iUsos = _c.getColumnIndexOrThrow("usos");
        int _iIdObservacao = _c.getColumnIndexOrThrow("idObservacao");
        int _iIdSubGrupo = _c.getColumnIndexOrThrow("idSubGrupo");
        int _iAtivo = _c.getColumnIndexOrThrow("ativo");
        int _iValor = _c.getColumnIndexOrThrow("valor");
        int _iIdObservacaoAndroid = _c.getColumnIndexOrThrow("idObservacaoAndroid");

        while (_c.moveToNext()) {
            this._linhasUltimoCursor++;
            String _descLinha = _c.getString(_iDescricao);
            int _usosLinha = _c.getInt(_iUsos);
            int _id = _c.getInt(_iIdObservacao);
            int _idSubGrupo = _c.getInt(_iIdSubGrupo);
            int _ativo = _c.getInt(_iAtivo);
            double _valor = _c.getDouble(_iValor);
            int _idAndroid = _c.getInt(_iIdObservacaoAndroid);

            // The key comes from normalizarChave on the already upper-cased, trimmed text, so rows
            // that differ only in punctuation or spacing, such as "SEM SAL" and "SEM-SAL", fall
            // into one group even though stage 2 returned them separately.
            String _chave = normalizarChave(_descLinha);
            GrupoObs _g = _grupos.get(_chave);
            if (_g == null) {
                _g = new GrupoObs();
                _g.chave = _chave;
                _grupos.put(_chave, _g);
            }
            _g.considerar(_descLinha, _usosLinha, _id, _idSubGrupo, _ativo, _valor, _idAndroid);
        }

        // Marca o grupo cuja chave e igual a do texto digitado (so quando pedido).
        final String _chaveBusca = normalizarChave(_descricaoBusca);
        List<GrupoObs> _ordenados = new ArrayList<GrupoObs>(_grupos.values());
        for (GrupoObs _g : _ordenados) {
            // An empty typed key never sets the flag, so null text or text with no letters or
            // digits leaves every group at 0.
            _g.flagContem = (_contemPrimeiro && !_chaveBusca.isEmpty() && _g.chaveIgual(_chaveBusca)) ? 1 : 0;
        }
        // Order: flagged group first, then groups with valor above 0, then higher totalUsos, then
        // descricao ascending; for example A (valor 0, 9 usos) and B (valor 1.5, 2 usos) sort as
        // B, A.
        Collections.sort(_ordenados, new Comparator<GrupoObs>() {
            public int compare(GrupoObs a, GrupoObs b) {
                // 1) o grupo com a chave igual a do texto
                if (a.flagContem != b.flagContem) {
                    return b.flagContem - a.flagContem;
                }
                // 2) cobrado antes de gratuito
                boolean aCobrado = a.valor > 0;
                boolean bCobrado = b.valor > 0;
                if (aCobrado != bCobrado) return aCobrado ? -1 : 1;
                // Subtracting a from b puts the larger totalUsos first.
                if (a.totalUsos != b.totalUsos) return b.totalUsos - a.totalUsos;
                return a.descricao.compareTo(b.descricao);
            }
        });

        ArrayList<Observacao_BEAN> _out = new ArrayList<Observacao_BEAN>();
        for (GrupoObs _g : _ordenados) {
            // Stage 1 limited the stored keys, but stored and in-memory keys come from different
            // functions, so the group count can differ from the key count and the cap is checked
            // again here.
            if (_out.size() >= LIMITE_OBSERVACOES) break;
            // idProduto is set to 0 in every returned bean, and flagContem is passed on.
            _out.add(new Observacao_BEAN(_g.idObservacao, _g.descricao, _g.idSubGrupo, _g.ativo,
                    _g.valor, _g.idObservacaoAndroid, 0, _g.flagContem));
        }
        return _out;
    }

    /**
     * Chave normalizada de uma descricao: maiusculas em PT-BR, sem o que nao e letra/numero.
     */
    private static String normalizarChave(String _descricao) {
        // Null gives an empty key, which montarTopNormalizado treats as no match.
        if (_descricao == null) return "";
        String _maiusc = _descricao.toUpperCase(LOCALE_PT_BR);
        // \p{L} and \p{N} keep accented letters and digits, so "Açúcar 2x" becomes AÇÚCAR2X.
        return NAO_ALFANUMERICO.matcher(_maiusc).replaceAll("");
    }

    /** Retorna a ultima linha agrupada do subgrupo que combina com o texto, ou null. */
    public Observacao_BEAN searchAndroidFirstAgrupado(String _valor, int _idSubGrupo) throws Exception {
        // Same grouping as stage 2 of buscarAgrupado, but without usos, without the key filter and
        // without a limit.
        this._sql = "SELECT MAX(idObservacao) AS idObservacao, UPPER(TRIM(descricao)) AS descricao, idSubGrupo, ativo, valor, MAX(idObservacaoAndroid) AS idObservacaoAndroid ";
        this._sql += " FROM observacao ";
        this._sql += " WHERE ativo = 1 ";
        this._sql += " AND idSubGrupo = " + _idSubGrupo;
        this._sql += " AND ( descricao LIKE ? ESCAPE '\\' ) ";
        this._sql += " GROUP BY UPPER(TRIM(descricao)), idSubGrupo, ativo, valor ";
        this._sql += " ORDER BY UPPER(TRIM(descricao)) ";

        List<Object> _franca = new ArrayList<>();
        _franca.add("%" + escaparCuringasLike(_valor) + "%");
        this.con_android.search(this._sql, _franca);

        Observacao_BEAN obs = null;
        // Each row overwrites obs, so the result is the last row in ORDER BY
        // UPPER(TRIM(descricao)), the alphabetically greatest match, or null when nothing matches.
        while(this.con_android._cursor.moveToNext()){
            obs = new Observacao_BEAN(
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacao")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("ativo")),
                    this.con_android._cursor.getDouble(this.con_android._cursor.getColumnIndexOrThrow("valor")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")),
                    0
            );
        }
        return obs;
    }

    public void enviarNovasObsFOOD() throws Exception {
        // Server ids handled in this call are gathered here; the re-download below appends to it
        // too.
        ArrayList<Integer> _list_obs = new ArrayList<Integer>();

        // ENVIANDO_DADOS_SERVIDOR is set back to false in the finally block at the end of the method.
        CONSTANTES.ENVIANDO_DADOS_SERVIDOR = true;
        try {
        // Rows with a non-zero idObservacaoAndroid were created on the device, since downloads and
        // relinking store 0 there.
        this._sql = "SELECT * FROM observacao WHERE idObservacaoAndroid != 0 ";

        this.con_android.search(this._sql, new ArrayList<Object>());

        // Both branches walk the same local rows and differ in how the server id is found; here a
        // row with idObservacao 0 is inserted on the server, and a row that already has an id is
        // only relinked.
        if(CONSTANTES.sincronizar_observacoes){
            try {
                this.conectar();

                while(this.con_android._cursor.moveToNext()){
                    int _id_observacao = this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacao"));

                    if(_id_observacao == 0){
                        this._sql = "INSERT INTO TOTAL_OBSERVACAO  (descricao, idSubgrupo, ativo, valor) VALUES ( ?, ?, ?, ? )";
                        this._params = new ArrayList<>();
                        this._params.add(this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")));
                        this._params.add(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")));
                        this._params.add(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("ativo")));
                        this._params.add(this.con_android._cursor.getDouble(this.con_android._cursor.getColumnIndexOrThrow("valor")));

                        // executarUPDATE runs the insert, and the new server id is read from
                        // super.insert_id right after.
                        executarUPDATE(_sql, this._params);

                        // Both updates key on the row's local idObservacaoAndroid, so the
                        // observation and every local sale-item observation that used that local
                        // id now point at the server id, with idObservacaoAndroid 0 marking them
                        // as synced.
                        con_android.executeSQL("UPDATE observacao SET idObservacao =" + super.insert_id +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));
                        con_android.executeSQL("UPDATE itens_venda_observacao_local SET idObservacao =" + super.insert_id +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));

                        _list_obs.add(super.insert_id);
                    }else {
                        con_android.executeSQL("UPDATE observacao SET idObservacao =" + _id_observacao +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));
                        con_android.executeSQL("UPDATE itens_venda_observacao_local SET idObservacao =" + _id_observacao +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));

                        _list_obs.add(_id_observacao);
                    }
                }
            }finally {
                this.desconectar();
            }
        }else {
            // This branch first looks on the server for an active row with the same descricao and
            // subgroup and reuses its id when found, inserting only when no id is known.
            try {
                this.conectar();

                while(this.con_android._cursor.moveToNext()){
                    int _id_observacao = this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacao"));

                    this._sql = " SELECT * FROM TOTAL_OBSERVACAO WHERE ativo = 1 AND descricao = ? AND idSubgrupo = ?";
                    ArrayList<Object> _busca = new ArrayList<>();
                    _busca.add(this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")));
                    _busca.add(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")));

                    this.executarSQL(_sql, _busca);

                    // Only the first match is used; with no match _id_observacao keeps the local
                    // value, so a row that already had a server id is still relinked to it.
                    if(_resultset.next()){
                        _id_observacao = _resultset.getInt("idObservacao");
                    }

                    if(_id_observacao == 0){
                        //Não localizou id's
                        this._sql = "INSERT INTO TOTAL_OBSERVACAO  (descricao, idSubgrupo, ativo, valor) VALUES ( ?, ?, ?, ? )";
                        this._params = new ArrayList<>();
                        this._params.add(this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")));
                        this._params.add(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")));
                        this._params.add(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("ativo")));
                        this._params.add(this.con_android._cursor.getDouble(this.con_android._cursor.getColumnIndexOrThrow("valor")));

                        executarUPDATE(_sql, this._params);

                        con_android.executeSQL("UPDATE observacao SET idObservacao =" + super.insert_id +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));
                        con_android.executeSQL("UPDATE itens_venda_observacao_local SET idObservacao =" + super.insert_id +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));

                        _list_obs.add(super.insert_id);
                    }else {
                        con_android.executeSQL("UPDATE observacao SET idObservacao =" + _id_observacao +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));
                        con_android.executeSQL("UPDATE itens_venda_observacao_local SET idObservacao =" + _id_observacao +", idObservacaoAndroid = 0 WHERE idObservacaoAndroid =" + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacaoAndroid")));

                        _list_obs.add(_id_observacao);
                    }
                }
            }finally {
                this.desconectar();
            }
        }

        /*
            Após acertar os id's, faz o download novamente
         */
        if(CONSTANTES.sincronizar_observacoes){
            // The re-download starts from the highest positive local id, which by now includes the
            // ids assigned above.
            this._sql = "";

            //Quero o ultimo codigo de FOOD baixado no APP
            this.con_android.search("SELECT MAX(idObservacao) AS idObservacao FROM observacao WHERE idObservacao > 0 ", new ArrayList<Object>());
            this._list_tmp = new ArrayList<Observacao_BEAN>();

            while(this.con_android._cursor.moveToNext()){
                // The loop appends one server query per returned row; an aggregate without GROUP
                // BY gives one row, so _sql holds a single SELECT.
                this._sql += " SELECT *, ISNULL(idProduto, 0) as codigoProduto FROM TOTAL_OBSERVACAO WHERE ativo = 1 AND idObservacao > " + this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idObservacao"));
            }

            if(!this._sql.isEmpty()){
                try {
                    this.conectar();
                    this.executarSQL(_sql, new ArrayList<Object>());

                    while(this._resultset.next()){
                        _list_obs.add(this._resultset.getInt("idObservacao"));

                        this.content_values = new ContentValues();

                        this.content_values.put("idObservacao", this._resultset.getInt("idObservacao"));
                        this.content_values.put("descricao", this._resultset.getString("descricao"));
                        this.content_values.put("chaveNormalizada", ChaveObservacao.de(this._resultset.getString("descricao")));
                        this.content_values.put("idSubgrupo", this._resultset.getInt("idSubgrupo"));
                        this.content_values.put("ativo", this._resultset.getInt("ativo"));
                        this.content_values.put("valor", this._resultset.getDouble("valor"));
                        this.content_values.put("idObservacaoAndroid", 0);
                        this.content_values.put("idProduto", this._resultset.getInt("codigoProduto"));

                        // Same delete-then-insert upsert as the other downloads, and each id is
                        // also added to _list_obs.
                        this.con_android.delete(this.android_table_name, "idObservacao = ? ", String.valueOf(this._resultset.getInt("idObservacao")));
                        this.con_android.insert(this.android_table_name, this.content_values);
                    }
                }finally {
                    this.desconectar();
                }
            }
        }

        } finally {
            // Clears the flag however the method ends, including when a server call throws.
            CONSTANTES.ENVIANDO_DADOS_SERVIDOR = false;
        }
    }

}
