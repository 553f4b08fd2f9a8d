/*
 * Copies products from the server database into the local Android table produto, and answers
 * product searches from that local copy. baixarProdutosFood opens the server connection, reads one
 * aggregated row per product, and upserts each row locally. It then deletes local products the
 * server did not return and closes the connection. The search methods read only the local table
 * through con_android and need no server connection, but they return data only after a download
 * has filled the table. All methods share the inherited _sql string, and the result lists are kept
 * in _produtos_tmp.
 */
package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields _sql, content_values, con_android, _resultset and android_table_name are inherited
 * from Base_model. Each method overwrites _sql before running it, so one instance should not run
 * two of these methods at the same time.
 */
public class Produto_model extends Base_model {

    /**
     * Each search method replaces this list with a new one and returns that same object, so a
     * caller's list stays referenced here until the next call.
     */
    public ArrayList<Produto_BEAN> _produtos_tmp;

    /**
     * Both constructors bind the model to the local table produto, which the download's delete,
     * insert and prune statements target.
     */
    public Produto_model(Context context, AssyncLog log) {
        super(context);
        this.android_table_name = "produto";
    }

    public Produto_model(Context context) {
        super(context);
        this.android_table_name = "produto";
    }

    /**
     * The query groups by idProduto, so a product with several stock rows comes back as one row,
     * with each column reduced by MAX. A product is kept only if all of these hold: its subgroup
     * is shown on the tablet or the product appears in a technical-sheet item, it has an active
     * stock row whose size has disponibilidadePlataformas 1 or 3, and its own status is 1.
     */
    public void baixarProdutosFood() throws Exception {
        this._sql  = "SELECT P.idProduto, ";
        this._sql += "MAX(P.descricao) as descricao, ";
        this._sql += "MAX(P.finalidade) as finalidade, ";
        this._sql += "MAX(P.idUnidade) as idUnidade, ";
        this._sql += "MAX(p.idSubgrupo) as idSubgrupo, ";
        this._sql += "MAX(p.status) as status, ";
        this._sql += "MAX(p.tipoProduto) as tipoProduto,";
        this._sql += "MAX(p.baixaEstoqueVenda) as baixaEstoqueVenda, ";
        this._sql += "MAX(p.baixaEstoqueProducao) as baixaEstoqueProducao, ";
        this._sql += "MAX(p.balanca) as balanca, ";
        this._sql += "MAX(p.validade) as validade, ";
        this._sql += "MAX(p.comissao) as comissao, ";
        this._sql += "MAX(p.ncm) as ncm, ";
        this._sql += "MAX(p.icmsOrigem) as icmsOrigem, ";
        this._sql += "MAX(p.pisCofins) as pisCofins, ";
        this._sql += "MAX(p.cst) as cst, ";
        this._sql += "MAX(p.aliquota) as aliquota,";
        this._sql += "MAX(p.idManual) as idManual, ";
        this._sql += "MAX(p.cfop) as cfop, ";
        this._sql += "MAX(p.fichaTecnica) as fichaTecnica, ";
        this._sql += "MAX(p.idSetor) as idSetor, ";
        this._sql += "MAX(p.imagemProduto) as imagemProduto, ";
        this._sql += "MAX(p.estoqueNegativo) as estoqueNegativo, ";
        this._sql += "MAX(p.precoEditavel) as precoEditavel, ";
        this._sql += "MAX(p.permiteFracionamento) as permiteFracionamento, ";
        this._sql += "MAX(p.somafracoes) as somafracoes, ";
        this._sql += "MAX(p.premio) as premio, ";
        this._sql += "MAX(p.pontos) as pontos, ";
        this._sql += "MAX(p.idSequenciaSenha) as idSequenciaSenha, ";
        this._sql += "MAX(p.dataAtualizacao) as dataAtualizacao,";
        this._sql += "MAX(p.naoContemTaxa) as naoContemTaxa, ";
        this._sql += "MAX(p.idMarca) as idMarca, ";
        this._sql += "MAX(p.adicional) as adicional, ";
        this._sql += "MAX(p.senhaIndividual) as senhaIndividual, ";
        this._sql += "MAX(p.rodizio) as rodizio, ";
        this._sql += "MAX(p.itemParticipaRodizio) as itemParticipaRodizio, ";
        this._sql += "MAX(p.controleLote) as controleLote, ";
        this._sql += "MAX(p.tamanhoLote) as tamanhoLote, ";
        this._sql += "MAX(p.tamanhoPorcao) as tamanhoPorcao, ";
        this._sql += "MAX(p.rendimento) as rendimento, ";
        this._sql += "MAX(cast(p.obrigatoriedadeObs as int)) as obrigatoriedadeObs, ";
        this._sql += "MAX(cast(p.comissionado as int)) as comissionado,";
        this._sql += "MAX(p.cest) as cest, ";
        this._sql += "MAX(p.favorito) AS favorito, ";
        this._sql += "MAX(p.pisCST) as pisCST, ";
        this._sql += "MAX(p.pisAliquota) as pisAliquota, ";
        this._sql += "MAX(p.cofinsAliquota) as cofinsAliquota, ";
        this._sql += "MAX(p.entradaCheckin) as entradaCheckin, ";
        this._sql += "MAX(p.idConfiguracaoTributacao) as idConfiguracaoTributacao, ";
        this._sql += "MAX(p.peso) as peso, ";
        this._sql += "MAX(p.ativoIFood) as ativoIFood, ";
        this._sql += "MAX(p.selecionarSetor) as selecionarSetor, ";
        this._sql += "MAX(p.SincronizadoMyTapp) as SincronizadoMyTapp, ";
        this._sql += "MAX(p.informacoesComplementares) as informacoesComplementares, ";
        this._sql += "MAX(p.SincronizadoPediuComeu) as SincronizadoPediuComeu,";
        this._sql += "MAX(p.observacoesApp) as observacoesApp, ";
        this._sql += "MAX(p.naoEnviarFichaTecnicaAPP) as naoEnviarFichaTecnicaAPP, ";
        this._sql += "MAX(p.naoListarRemoviveisAPP) as naoListarRemoviveisAPP, ";
        this._sql += "MAX(p.icmsReducao) as icmsReducao, ";
        this._sql += "MAX(p.dataCadastro) as dataCadastro, ";
        this._sql += "MAX(p.idUsuarioCadastro) as idUsuarioCadastro, ";
        this._sql += "MAX(p.sincronizadoGestao) as sincronizadoGestao, ";
        this._sql += "MAX(p.naoSincronizarAppVendas) as naoSincronizarAppVendas, ";
        this._sql += "MAX(p.enderecoEstoque) as enderecoEstoque, ";
        this._sql += "MAX(p.valorIncrementoApp) as valorIncrementoApp,";
        this._sql += "MAX(p.qtdeMinimaApp) as qtdeMinimaApp, ";
        this._sql += "MAX(p.horarioInicialVenda) as horarioInicialVenda, ";
        this._sql += "MAX(p.imprimirCorteIndividual) as imprimirCorteIndividual, ";
        this._sql += "MAX(p.naturezaDaReceita) as naturezaDaReceita, ";
        this._sql += "MAX(UN.descricao) as unidadeNome, ";
        this._sql += "MAX(SG.descricao) AS subGrupoNome, ";
        // itemFicha is 1 only when the subgroup's mostraTablet is 0 or null and the product
        // appears in X. For example, mostraTablet 0 with the product in X gives 1, while
        // mostraTablet 1 gives 0 whether or not the product is in X.
        this._sql += " MAX(CASE WHEN ISNULL(SG.mostraTablet, 0) = 0 AND ISNULL(X.idProduto, 0) <> 0 THEN 1 ELSE 0 END) AS itemFicha ";
        this._sql += "FROM TOTAL_PRODUTO AS P  ";
        this._sql += "INNER JOIN TOTAL_UNIDADE AS UN ON (P.idUnidade = UN.idUnidade)  ";
        this._sql += "INNER JOIN TOTAL_SUBGRUPO AS SG ON (P.idSubgrupo = SG.idSubgrupo)  ";
        // These are inner joins, so a product with no stock row, or whose stock row has no
        // matching size, is left out entirely.
        this._sql += "INNER JOIN TOTAL_ESTOQUE AS E on(e.idProduto = p.idProduto) ";
        this._sql += "INNER JOIN TOTAL_TAMANHO AS T ON(T.idTamanho = E.idTamanho) ";
        // The derived table lists each idProduto once, so this left join adds at most one row per
        // product and only marks whether the product is a sheet item.
        this._sql += "LEFT JOIN (SELECT idProduto FROM TOTAL_FICHA_TECNICA_ITEM GROUP BY idProduto) AS X ON (P.idProduto = X.idProduto) ";
        this._sql += "WHERE UN.idUnidade = P.idUnidade ";
        this._sql += " AND SG.idSubGrupo = P.idSubgrupo ";
        // The second condition lets products from subgroups hidden on the tablet through, as long
        // as they are used in a technical sheet.
        this._sql += " AND (SG.mostraTablet = 1 OR X.idProduto IS NOT NULL) ";
        this._sql += " AND T.disponibilidadePlataformas in(1,3) ";
        this._sql += "AND P.status = 1 ";
        this._sql += "AND E.status = 1";
        this._sql += "GROUP BY p.idProduto";

        // This list is reset here but never filled by the download.
        this._produtos_tmp = new ArrayList<Produto_BEAN>();

        try{
            // The finally block below closes the server connection even when the query or a local
            // write throws.
            this.conectar();

            this.executarSQL(this._sql, new ArrayList());
            // Collects every id returned so the prune step can keep exactly these products.
            ArrayList<Integer> produtosRetornados = new ArrayList<>();

            while(this._resultset.next()){
                // The id is read as a long and narrowed to int, which is the type used for the
                // local column and the prune list.
                int idProduto = (int) this._resultset.getLong("idProduto");
                produtosRetornados.add(idProduto);

                // A fresh ContentValues is created for each row, so no value from the previous
                // product carries over into this insert.
                this.content_values = new ContentValues();
                this.content_values.put("idProduto", idProduto);
                this.content_values.put("descricao", this._resultset.getString("descricao"));
                this.content_values.put("unidadeNome", this._resultset.getString("unidadeNome"));
                this.content_values.put("idSubGrupo", this._resultset.getInt("idSubGrupo"));
                this.content_values.put("subGrupoNome", this._resultset.getString("subGrupoNome"));
                this.content_values.put("baixaEstoqueVenda", this._resultset.getInt("baixaEstoqueVenda"));
                this.content_values.put("baixaEstoqueProducao", this._resultset.getInt("baixaEstoqueProducao"));
                this.content_values.put("permiteFracionamento", this._resultset.getInt("permiteFracionamento"));
                this.content_values.put("somafracoes", this._resultset.getInt("somafracoes"));
                this.content_values.put("estoqueNegativo", this._resultset.getInt("estoqueNegativo"));
                this.content_values.put("adicional", this._resultset.getInt("adicional"));
                this.content_values.put("finalidade", this._resultset.getInt("finalidade"));
                this.content_values.put("fichaTecnica", this._resultset.getInt("fichaTecnica"));

                // Items only present as part of a technical sheet are stored as inactive
                if (this._resultset.getInt("itemFicha") == 0) {
                    // The WHERE clause keeps only P.status = 1, so the status stored on this
                    // branch is always 1.
                    this.content_values.put("status", this._resultset.getInt("status"));
                } else {
                    this.content_values.put("status", 0);
                }

                // In each of these four blocks, if reading the column throws, 0 is stored instead.
                // One unreadable value then does not abort the whole download, and the column is
                // still present for search().
                try {
                    this.content_values.put("obrigatoriedadeObs", this._resultset.getInt("obrigatoriedadeObs"));
                }
                catch (Exception ex){
                    this.content_values.put("obrigatoriedadeObs", 0);
                }

                try {
                    this.content_values.put("rodizio", this._resultset.getInt("rodizio"));
                }
                catch (Exception ex){
                    this.content_values.put("rodizio", 0);
                }

                try {
                    this.content_values.put("selecionarSetor", this._resultset.getInt("selecionarSetor"));
                }
                catch (Exception ex){
                    this.content_values.put("selecionarSetor", 0);
                }

                try {
                    this.content_values.put("naoContemTaxa", this._resultset.getInt("naoContemTaxa"));
                }
                catch (Exception ex){
                    this.content_values.put("naoContemTaxa", 0);
                }

                // Deleting by idProduto before inserting turns the pair into a replace. Each sync
                // therefore leaves exactly one local row for every product returned.
                this.con_android.delete(this.android_table_name, "idProduto = ? ", String.valueOf(idProduto));
                this.con_android.insert(this.android_table_name, this.content_values);

            }

            // Remove local products that were not returned by the server
            this._sql = "DELETE FROM "+this.android_table_name+" WHERE idProduto NOT IN( -999999";
            // The sentinel keeps the IN list valid when nothing was returned, and in that case
            // every local product is deleted. For example, ids 5 and 8 give NOT IN( -999999, 5, 8
            // ).
            for (int idProduto : produtosRetornados) {
                this._sql += ", "+idProduto;
            }
            this._sql += " ) ";
            this.con_android.executeSQL(this._sql);

        }
        finally {
            this.desconectar();
        }
    }

    /**
     * Returns every local product, including those stored with status 0. Each cursor column is
     * looked up by name and passed positionally to the 18-argument Produto_BEAN constructor, so
     * the argument order must match that constructor.
     */
    public ArrayList<Produto_BEAN> search() throws Exception {
        this._produtos_tmp = new ArrayList<Produto_BEAN>();

        // The statement has no placeholders, so an empty parameter list is passed.
        this.con_android.search("SELECT * FROM produto", new ArrayList());
        while (this.con_android._cursor.moveToNext()){
            this._produtos_tmp.add(new Produto_BEAN(
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("unidadeNome")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("subGrupoNome")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("status")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("baixaEstoqueVenda")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("permiteFracionamento")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("somafracoes")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("rodizio")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("estoqueNegativo")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("fichaTecnica")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("baixaEstoqueProducao")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("adicional")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("obrigatoriedadeObs")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("finalidade")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("selecionarSetor")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("naoContemTaxa"))
            ));
        }

        // The cursor is closed only after all rows are read. An exception in the loop leaves it
        // open.
        this.con_android._cursor.close();

        return this._produtos_tmp;
    }

    /**
     * When idVenda is 0, only the product filters apply and quantidade is a constant 0. Otherwise
     * each product is joined with that sale's local items, and quantidade counts them. campo picks
     * a filter: idSubGrupo, idProduto, or descricao, and any other value adds no filter. campo
     * must not be null, because a switch on a null String throws NullPointerException.
     * adicional_categoria 1 keeps only add-ons, 2 keeps only non-add-ons, and any other value
     * keeps both.
     */
    public ArrayList<Produto_BEAN> searchAndroid(Object valor, String campo, boolean fracionamento, boolean finalidade, int idVenda, int adicional_categoria) throws Exception {
        if (idVenda == 0) {
            this._sql = " SELECT p.*, g.descricao AS grupo_nome, sg.descricao AS subgrupo_nome, 0 AS quantidade ";
            // The comma join with WHERE conditions drops any product whose subgroup or group row
            // is missing locally.
            this._sql += " FROM produto p, grupo g, subgrupo sg ";
            this._sql += " WHERE p.status = 1 ";
            this._sql += " AND g.idGrupo = sg.idGrupo ";
            this._sql += " AND sg.idSubGrupo = p.idSubGrupo ";
            switch (campo) {
                case "idSubGrupo":
                    // A subgroup id of 0 or less adds no filter, so 0 lists every subgroup. A
                    // valor that is not an integer string throws NumberFormatException.
                    if (Integer.parseInt(String.valueOf(valor)) > 0) {
                        this._sql += "AND p.idSubGrupo =" + Integer.parseInt(String.valueOf(valor)) + " ";
                    }
                    break;
                case "idProduto":
                    this._sql += "AND p.idProduto =" + Integer.parseInt(String.valueOf(valor)) + " ";
                    break;
                case "descricao":
                    // Single quotes are doubled so the text stays one SQL literal; for example,
                    // d'agua becomes d''agua. The text also goes through Tools.removerAcentos, and
                    // a product matches if either form appears anywhere in its descricao.
                    this._sql += "AND ( p.descricao LIKE '%" + String.valueOf(valor).replace("'", "''") + "%' OR (p.descricao LIKE '%" + Tools.removerAcentos(String.valueOf(valor).replace("'", "''")) + "%') ) ";
                    break;
            }
            if (fracionamento) {
                this._sql += " AND permiteFracionamento = 1 AND somafracoes = 1 ";
            }
            if (finalidade) {
                this._sql += " AND p.finalidade = 1 ";
            }
            if (adicional_categoria == 1) {
                this._sql += " AND p.adicional = 1 ";
            } else if (adicional_categoria == 2) {
                this._sql += " AND p.adicional = 0 ";
            }

            this._sql += " ORDER BY p.descricao";
        } else {
            this._sql = " SELECT p.idProduto, p.descricao, p.unidadeNome, p.idSubGrupo, p.subGrupoNome, p.status, ";
            this._sql += " p.baixaEstoqueVenda, p.baixaEstoqueProducao, p.permiteFracionamento, p.somafracoes, ";
            this._sql += " p.rodizio, p.estoqueNegativo, p.fichaTecnica, p.adicional, p.obrigatoriedadeObs, p.finalidade, p.selecionarSetor, p.naoContemTaxa, g.descricao AS grupo_nome, sg.descricao AS subgrupo_nome, ";
            // This counts item rows, not summed quantities. For example, two item lines of product
            // 7 in sale 15 give 2, and a product with no lines in the sale gives 0.
            this._sql += " SUM(CASE WHEN iv.idItemVenda IS NOT NULL THEN 1 ELSE 0 END) AS quantidade ";
            // Here the group is left-joined, so a product still appears when its subgroup has no
            // matching group row.
            this._sql += " FROM produto p INNER JOIN subgrupo AS sg ON (sg.idSubGrupo = p.idSubGrupo) ";
            this._sql += " LEFT JOIN grupo AS g ON (g.idGrupo = sg.idGrupo) ";
            // The sale id is in the join condition rather than the WHERE clause. This keeps
            // products with no items in the sale, which come back with quantidade 0.
            this._sql += " LEFT JOIN itens_venda_local AS iv ON (p.idProduto = iv.idProduto AND iv.idVenda = " + idVenda + ") ";
            this._sql += " WHERE p.status = 1 ";
            switch (campo) {
                case "idSubGrupo":
                    if (Integer.parseInt(String.valueOf(valor)) > 0) {
                        this._sql += "AND p.idSubGrupo =" + Integer.parseInt(String.valueOf(valor)) + " ";
                    }
                    break;
                case "idProduto":
                    this._sql += "AND p.idProduto =" + Integer.parseInt(String.valueOf(valor)) + " ";
                    break;
                case "descricao":
                    this._sql += "AND ( p.descricao LIKE '%" + String.valueOf(valor).replace("'", "''") + "%' OR (p.descricao LIKE '%" + Tools.removerAcentos(String.valueOf(valor).replace("'", "''")) + "%') ) ";
                    break;
            }
            if (fracionamento) {
                this._sql += "AND p.permiteFracionamento = 1 AND p.somafracoes = 1 ";
            }
            if (finalidade) {
                this._sql += " AND p.finalidade = 1 ";
            }
            if (adicional_categoria == 1) {
                this._sql += " AND p.adicional = 1 ";
            } else if (adicional_categoria == 2) {
                this._sql += " AND p.adicional = 0 ";
            }
            // Every non-aggregated selected column is listed, so each product yields exactly one
            // row with its item count.
            this._sql += " GROUP BY p.idProduto, p.descricao, p.unidadeNome, p.idSubGrupo, p.subGrupoNome, p.status, ";
            this._sql += " p.baixaEstoqueVenda, p.baixaEstoqueProducao, p.permiteFracionamento, p.somafracoes, ";
            this._sql += " p.rodizio, p.estoqueNegativo, p.fichaTecnica, p.adicional, p.obrigatoriedadeObs, p.finalidade, p.selecionarSetor, ";
            this._sql += " g.descricao, sg.descricao, p.naoContemTaxa";
            this._sql += " ORDER BY p.descricao ";
        }

        this.con_android.search(this._sql, new ArrayList());

        this._produtos_tmp = new ArrayList<>();

        while (this.con_android._cursor.moveToNext()) {
            // This calls the 19-argument constructor, which takes an extra quantidade. The unit
            // name is passed as an empty string, and the subgroup slot gets the group and subgroup
            // names joined by a slash.
            this._produtos_tmp.add(new Produto_BEAN(
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idProduto")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")),
                    "",
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idSubGrupo")),
                    this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("grupo_nome")) + "/" + this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("subgrupo_nome")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("status")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("baixaEstoqueVenda")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("permiteFracionamento")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("somafracoes")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("rodizio")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("estoqueNegativo")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("fichaTecnica")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("baixaEstoqueProducao")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("adicional")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("obrigatoriedadeObs")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("finalidade")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("quantidade")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("selecionarSetor")),
                    this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("naoContemTaxa"))
            ));
        }

        return this._produtos_tmp;
    }

    /**
     * COUNT returns exactly one row, so the first row's value is returned. The 0 fallback is
     * reached only if the cursor is empty.
     */
    public int quantidadeProdutosAndroid() throws Exception {
        this._sql = " SELECT COUNT(p.idProduto) as quantidade FROM produto p WHERE p.status = 1 ";

        this.con_android.search(this._sql, new ArrayList());

        while (this.con_android._cursor.moveToNext()) {
            return this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("quantidade"));
        }

        return 0;
    }

    /**
     * Finds active add-on products in the same group as the given subgroup and returns one sale
     * item per product and size stock row. For example, an add-on stocked in two sizes priced 2.0
     * and 3.5 yields two items. If no subgroup has the given id, the subquery yields NULL, the
     * comparison never matches, and the list is empty. campo supports only idProduto and
     * descricao; any other value adds no filter.
     */
    public List<Venda_Item_BEAN> searchAndroidAdicionais(Object valor, String campo, int idSubgrupo) throws Exception {
        this._sql = " SELECT p.*, t.idTamanho, t.descricao AS tamanho_nome, e.precoVenda, sg.idSubgrupo AS categoria_id, sg.descricao AS categoria_nome ";
        this._sql += " FROM produto p ";
        this._sql += " INNER JOIN estoque e ON (e.idProduto = p.idProduto) ";
        this._sql += " INNER JOIN tamanho t ON (t.idTamanho = e.idTamanho) ";
        this._sql += " INNER JOIN subgrupo sg ON (p.idSubgrupo = sg.idSubgrupo) ";
        this._sql += " INNER JOIN grupo g ON (sg.idGrupo = g.idGrupo) ";
        // idSubgrupo is an int, so concatenating it cannot break the statement.
        this._sql += " WHERE p.adicional = 1 AND p.status = 1 AND g.idGrupo = (SELECT idGrupo FROM subgrupo where idSubgrupo = "+idSubgrupo+") ";
        switch (campo) {
            case "idProduto":
                this._sql += "AND p.idProduto =" + Integer.parseInt(String.valueOf(valor)) + " ";
                break;
            case "descricao":
                this._sql += "AND ( p.descricao LIKE '%" + String.valueOf(valor).replace("'", "''") + "%' OR (p.descricao LIKE '%" + Tools.removerAcentos(String.valueOf(valor).replace("'", "''")) + "%') ) ";
                break;
        }
        // Sorting by category name first keeps add-ons of the same category next to each other.
        this._sql += " ORDER BY categoria_nome, p.descricao";

        this.con_android.search(this._sql, new ArrayList());

        List<Venda_Item_BEAN> adicionais = new ArrayList<>();

        while (this.con_android._cursor.moveToNext()) {
            Venda_Item_BEAN itemAdicional = new Venda_Item_BEAN();
            itemAdicional.setIdProduto(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idProduto")));
            itemAdicional.setProduto_descricao(this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("descricao")));
            itemAdicional.setIdTamanho(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("idTamanho")));
            itemAdicional.setTamanho_descricao(this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("tamanho_nome")));
            itemAdicional.setValorUnitario(this.con_android._cursor.getDouble(this.con_android._cursor.getColumnIndexOrThrow("precoVenda")));
            // Each add-on starts as one unit, so its total equals the unit price and the
            // observation value starts at 0.
            itemAdicional.setQuantidade(1.0);
            itemAdicional.setValorTotal(itemAdicional.getValorUnitario());
            itemAdicional.setValorObservacoes(0.0);
            itemAdicional.setCategoriaAdicionalId(this.con_android._cursor.getInt(this.con_android._cursor.getColumnIndexOrThrow("categoria_id")));
            itemAdicional.setCategoriaAdicional(this.con_android._cursor.getString(this.con_android._cursor.getColumnIndexOrThrow("categoria_nome")));
            adicionais.add(itemAdicional);
        }

        return adicionais;
    }

}
