/*
 * Defines and migrates the app's local SQLite schema through SQLiteOpenHelper. It covers catalogue
 * tables (groups, products, sizes, stock, observations, options), local sale items and their
 * observations, technical sheets and payment tables. onCreate builds the whole schema at the
 * current version. onUpgrade either applies additive steps that keep data, from version 36 and
 * from 37 on, or drops the catalogue and sale tables and rebuilds them through onCreate. The
 * payment tables and observacao indexes are created by IF NOT EXISTS helpers that both paths
 * share, so running them on a schema that already has them does nothing. A static Backup method
 * copies the raw database file to external storage.
 */
package it.mobile.food.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Db extends SQLiteOpenHelper {

    /**
     * File name under the app's database directory. Both the helper and Backup resolve the file
     * through it, so changing it opens a new, empty database and leaves the old file where it was.
     */
    private static String DB_NAME = "db_it_food_mobile.db";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade
     * with the stored version as oldVersion. A version with no matching block in onUpgrade changes
     * nothing beyond the IF NOT EXISTS helper calls.
     */
    private static int DB_VESION = 47;

    protected SQLiteDatabase db;

    /**
     * Copies the database file byte for byte to database_copy.db at the root of external storage.
     * An empty string signals success; otherwise the caught exception's message is returned, and
     * that message can itself be null.
     */
    public static String Backup(){
        try {
            // Relies on CONSTANTES.context having been set, since this static method receives no
            // Context.
            String inDBFilePath = CONSTANTES.context.getDatabasePath(DB_NAME).getPath();

            File inDbFile = new File(inDBFilePath);

            // Open your local db as the input stream
            FileInputStream fis = new FileInputStream(inDbFile);

            //captura do cartao de memoria onde salvar
            String outFileName = Environment.getExternalStorageDirectory() + "/database_copy.db";

            //abertura do arquivo de saida na SDCARD
            OutputStream outputStream = new FileOutputStream(outFileName);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop. Each chunk of up to 1024 bytes
            // is written with its actual length, so the last, shorter chunk adds no padding.
            while ((length = fis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // Close the streams
            outputStream.flush();
            outputStream.close();
            fis.close();

        } catch (Exception e) {
            // Any failure lands here, such as an absent database file or an output path that
            // cannot be opened. Its message is returned instead of thrown.
            return e.getMessage();
        }

        return "";
    }

    /**
     * Passing null as the cursor factory makes queries use the default cursor. The file is opened
     * or created only when a readable or writable database is first requested.
     */
    public Db(Context context) {
        super(context, DB_NAME, null, DB_VESION);
    }

    /**
     * Runs when the database file has no schema yet, and also from the rebuild branch of
     * onUpgrade. Every CREATE TABLE here that lacks IF NOT EXISTS therefore depends on that table
     * having been dropped first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_table = "CREATE TABLE grupo(_id INTEGER PRIMARY KEY, idGrupo INTEGER NOT NULL, descricao TEXT NOT NULL, status INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE subgrupo(_id INTEGER PRIMARY KEY, idSubGrupo INTEGER NOT NULL, idGrupo INTEGER NOT NULL, descricao TEXT NOT NULL, idSetor INTEGER NOT NULL, status INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE tamanho(_id INTEGER PRIMARY KEY, idTamanho INTEGER NOT NULL, descricao TEXT NOT NULL, status INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE produto(_id INTEGER PRIMARY KEY, idProduto INTEGER NOT NULL, descricao TEXT NOT NULL, unidadeNome TEXT NOT NULL, idSubGrupo INTEGER NOT NULL, subGrupoNome TEXT NOT NULL, status INTEGER NOT NULL, baixaEstoqueVenda INTEGER NOT NULL,permiteFracionamento INTEGER NOT NULL, somafracoes INTEGER NOT NULL, rodizio INTEGER NULL, estoqueNegativo INTEGER NULL, fichaTecnica INTEGER NULL, baixaEstoqueProducao INTEGER NULL, adicional INTEGER NULL, obrigatoriedadeObs INTEGER NULL, finalidade INTEGER NULL, selecionarSetor INTEGER NULL, naoContemTaxa INTEGER NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE estoque(_id INTEGER PRIMARY KEY, idProduto INTEGER NOT NULL, idTamanho INTEGER NOT NULL, precoVenda DOUBLE NOT NULL, idFichaTecnica INTEGER NULL, precoCompra DOUBLE NOT NULL, ordem INTEGER NULL );";
        db.execSQL(sql_table);

        // observacao is created already holding chaveNormalizada, so on a fresh install both index
        // helpers can run straight away and no batch fill is needed.
        sql_table = "CREATE TABLE observacao(_id INTEGER PRIMARY KEY, idObservacao INTEGER NOT NULL, descricao TEXT NOT NULL, idSubGrupo INTEGER NULL, ativo INTEGER NULL, valor DOUBLE NULL, idObservacaoAndroid INTEGER NOT NULL, idProduto INTEGER NOT NULL, chaveNormalizada TEXT );";
        db.execSQL(sql_table);
        criarIndicesObservacaoBase(db);
        criarIndicesObservacaoChave(db);

        sql_table = "CREATE TABLE itens_venda_local(_id INTEGER PRIMARY KEY, idItemVenda INTEGER NOT NULL, idItemVendaAndroid INTEGER NOT NULL, idVenda INTEGER NOT NULL, idProduto INTEGER NOT NULL, idTamanho INTEGER NOT NULL, idUsuario INTEGER NOT NULL, observacoes TEXT NOT NULL, quantidade DOUBLE NOT NULL, valorUnitario DOUBLE NOT NULL, valorTotal DOUBLE NOT NULL, enviado INTEGER NOT NULL, dataLancamento DATE NOT NULL, comanda TEXT NOT NULL, valorObservacoes DOUBLE NOT NULL, numFracao INTEGER NOT NULL, fracaoConcluida INTEGER NOT NULL, enviadoFOOD INTEGER NOT NULL,rodizio INTEGER NULL, custoUnitario DOUBLE NOT NULL, custoTotal DOUBLE NOT NULL, dataCadastro DATE NOT NULL, idItemVendaAndroidOrigem INTEGER NOT NULL, idSetorSelecao INTEGER NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE itens_venda_observacao_local(_id INTEGER PRIMARY KEY, idItemVendaObservacao INTEGER NOT NULL, idItemVendaObservacaoAndroid INTEGER NOT NULL, idItemVenda TEXT NOT NULL, idItemVendaAndroid INTEGER NOT NULL, idObservacao INTEGER NOT NULL, idObservacaoAndroid INTEGER NOT NULL, valorObs DOUBLE NULL, enviadoFOOD INTEGER NOT NULL, idItemFichaRemovido INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE itens_venda_excluido_local(_id INTEGER PRIMARY KEY, idItemVenda INTEGER NOT NULL, motivo TEXT NULL);";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE ficha_tecnica(_id INTEGER PRIMARY KEY, idFichaTecnica INTEGER NOT NULL, idProduto INTEGER NOT NULL, idTamanho INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE ficha_tecnica_item(_id INTEGER PRIMARY KEY, idFichaTecnicaItem INTEGER NOT NULL, idFichaTecnica INTEGER NOT NULL, idProduto INTEGER NOT NULL, idTamanho INTEGER NOT NULL, quantidade DOUBLE NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE espelho_impressao(_id INTEGER PRIMARY KEY, idEspelhoImpressao INTEGER NOT NULL, idSetor INTEGER NOT NULL, idProduto INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE json_item_venda(_id INTEGER PRIMARY KEY, idVenda INTEGER NOT NULL, idJsonItemVenda INTEGER NOT NULL, idItemVendaLocal INTEGER NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE item_ficha_removido_local(_id INTEGER PRIMARY KEY, idItemFichaRemovidoAndroid INTEGER NOT NULL, idItemFichaRemovido INTEGER NOT NULL, idItemVenda INTEGER NOT NULL, idItemVendaAndroid INTEGER NOT NULL, idProduto INTEGER NOT NULL, idTamanho INTEGER NOT NULL, idUsuario INTEGER NOT NULL, dataRemocao DATE NOT NULL, observacaoGerada TEXT NOT NULL, quantidade DOUBLE NOT NULL );";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE grupo_opcoes ( " +
                "_id INTEGER PRIMARY KEY, " +
                " idGrupoOpcoes INTEGER NOT NULL, " +
                " descricao TEXT NOT NULL, " +
                " qtdeMaxOpcoes DOUBLE NOT NULL, " +
                " qtdeMinOpcoes DOUBLE NOT NULL, " +
                " status INTEGER NOT NULL, " +
                " obrigatorio INTEGER NOT NULL, " +
                " ordem INTEGER NOT NULL, " +
                " idProduto INTEGER NOT NULL " +
                ");";
        db.execSQL(sql_table);

        sql_table = "CREATE TABLE opcoes_produto ( " +
                "_id INTEGER PRIMARY KEY, " +
                " idOpcaoProduto INTEGER NOT NULL, " +
                " descricao TEXT NOT NULL, " +
                " qtdeMaxima DOUBLE NOT NULL, " +
                " valor DOUBLE NOT NULL, " +
                " ordem INTEGER NOT NULL, " +
                " idProduto INTEGER NOT NULL, " +
                " idTamanho INTEGER NOT NULL, " +
                " idGrupoOpcoes INTEGER NOT NULL " +
                ");";
        db.execSQL(sql_table);

        // The payment tables come last and use IF NOT EXISTS. When onUpgrade's rebuild branch
        // calls onCreate, that branch has not dropped pagamento_local or forma_pagamento_local, so
        // an existing one keeps its rows and columns.
        criarTabelaPagamento(db);
        criarTabelaFormaPagamento(db);

    }

    /**
     * Builds pagamento_local with every column that migrations 38 to 45 add. Those later columns
     * are NOT NULL with defaults, which SQLite requires for the matching ALTER TABLE ADD COLUMN
     * steps in onUpgrade. AUTOINCREMENT keeps _id values from being reused after deletes.
     */
    private static void criarTabelaPagamento(SQLiteDatabase db) {
        String sql_table = "CREATE TABLE IF NOT EXISTS pagamento_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "idVenda INTEGER NOT NULL, " +
                "forma TEXT NOT NULL, " +
                "valor REAL NOT NULL, " +
                "valorRecebido REAL NOT NULL, " +
                "timestamp INTEGER NOT NULL, " +
                "perPessoa INTEGER NOT NULL, " +
                "pessoaIdx INTEGER NOT NULL, " +
                "totalPessoas INTEGER NOT NULL, " +
                "nsu TEXT NOT NULL, " +
                "identificador TEXT NOT NULL DEFAULT '', " +
                "idPagamentoPendente INTEGER NOT NULL DEFAULT 0, " +
                "cieloCode TEXT NOT NULL DEFAULT '', " +
                "authCode TEXT NOT NULL DEFAULT '', " +
                "idFinanceiro INTEGER NOT NULL DEFAULT 0, " +
                "transacaoExternaId TEXT NOT NULL DEFAULT '', " +
                "descricaoForma TEXT NOT NULL DEFAULT '', " +
                "status INTEGER NOT NULL DEFAULT 0, " +
                "troco REAL NOT NULL DEFAULT 0, " +
                "origemRemota INTEGER NOT NULL DEFAULT 0, " +
                "nomeGarcom TEXT NOT NULL DEFAULT ''" +
                ");";
        db.execSQL(sql_table);
    }

    /**
     * Índices da tabela observacao por idSubGrupo/idProduto + ativo.
     *
     * IF NOT EXISTS torna idempotente: funciona tanto na primeira instalação
     * (onCreate, logo após o CREATE TABLE) quanto no upgrade de versão antiga
     * (onUpgrade chama o mesmo helper), sem DROP+recriação.
     *
     * Separado em dois helpers: os índices que dependem da coluna
     * chaveNormalizada só podem ser criados depois que ela existe
     * (migração 47).
     */
    private static void criarIndicesObservacaoBase(SQLiteDatabase db) {
        // Each index leads with the filter column and then ativo, so queries filtering active
        // observations by subgroup or by product can use it.
        criarIndice(db,
                "CREATE INDEX IF NOT EXISTS idx_observacao_subgrupo ON observacao(idSubGrupo, ativo)");
        criarIndice(db,
                "CREATE INDEX IF NOT EXISTS idx_observacao_produto ON observacao(idProduto, ativo)");
    }

    /**
     * These composite indexes extend the base ones with chaveNormalizada. If that column is
     * missing, creation fails and criarIndice only logs it.
     */
    private static void criarIndicesObservacaoChave(SQLiteDatabase db) {
        criarIndice(db,
                "CREATE INDEX IF NOT EXISTS idx_observacao_chave ON observacao(idSubGrupo, ativo, chaveNormalizada)");
        criarIndice(db,
                "CREATE INDEX IF NOT EXISTS idx_observacao_chave_prod ON observacao(idProduto, ativo, chaveNormalizada)");
    }

    /**
     * Errors are logged and swallowed, so onCreate and onUpgrade run to the end and the new schema
     * version is still recorded even when an index is absent.
     */
    private static void criarIndice(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            // sem índice o app continua funcionando (só não acelera a
            // consulta), então loga e segue em vez de travar o startup.
            Log.e("Db",
                    "falha ao criar indice (app segue funcional, sem otimizacao): " + sql, e);
        }
    }

    /**
     * Migração 47: coluna com a descrição normalizada da observação, calculada
     * por ChaveObservacao.de. popularChaveNormalizada preenche as linhas ainda
     * sem chave em lotes de 500.
     */
    private static void adicionarChaveNormalizada(SQLiteDatabase db) {
        // Every exception from the ALTER is swallowed, not only the duplicate-column case. A real
        // failure therefore shows up only later, when the index helpers or popularChaveNormalizada
        // touch the column.
        try {
            db.execSQL("ALTER TABLE observacao ADD COLUMN chaveNormalizada TEXT");
        } catch (Exception ignorada) {
            // coluna já existe — ADD COLUMN não tem IF NOT EXISTS; o SELECT
            // do populate é idempotente (WHERE chaveNormalizada IS NULL),
            // então seguir é seguro.
        }
    }

    /**
     * Fills chaveNormalizada for rows that lack it, 500 at a time, until a SELECT returns no rows.
     * For example, 1,200 unfilled observations are read as batches of 500, 500 and 200; a fourth
     * query finds none and total ends at 1,200. Progress depends on each update leaving a non-NULL
     * value. bindString rejects null, so a null from ChaveObservacao.de would throw out of the
     * migration rather than loop.
     */
    private static void popularChaveNormalizada(SQLiteDatabase db) {
        long inicio = System.currentTimeMillis();
        int total = 0;
        // One compiled UPDATE is reused for every row. The finally block closes it even if a query
        // or update throws.
        SQLiteStatement upd = db.compileStatement(
                "UPDATE observacao SET chaveNormalizada = ? WHERE _id = ?");
        try {
            while (true) {
                List<Long> ids = new ArrayList<>(500);
                List<String> descricoes = new ArrayList<>(500);
                Cursor cursor = db.rawQuery(
                        "SELECT _id, descricao FROM observacao WHERE chaveNormalizada IS NULL LIMIT 500",
                        null);
                // The batch is copied into lists and the cursor closed before any UPDATE runs, so
                // no row changes underneath an open cursor.
                try {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                        descricoes.add(cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
                if (ids.isEmpty()) {
                    break;
                }
                for (int i = 0; i < ids.size(); i++) {
                    upd.clearBindings();
                    // descricao is NOT NULL in the schema onCreate builds, so ChaveObservacao.de
                    // receives the stored text as is.
                    upd.bindString(1, ChaveObservacao.de(descricoes.get(i)));
                    upd.bindLong(2, ids.get(i));
                    upd.executeUpdateDelete();
                }
                total += ids.size();
            }
        } finally {
            upd.close();
        }
        // Row count and elapsed time are logged only after a normal finish; an exception skips
        // this line.
        Log.i("Db", "migracao 47: chaveNormalizada populada em " + total
                + " observacoes em " + (System.currentTimeMillis() - inicio) + "ms");
    }

    /**
     * Rows inserted without idCheckoutDispositivo get 0 from the column default.
     */
    private static void criarTabelaFormaPagamento(SQLiteDatabase db) {
        String sql_table = "CREATE TABLE IF NOT EXISTS forma_pagamento_local(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "idFormaPagamento INTEGER NOT NULL, " +
                "descricao TEXT NOT NULL, " +
                "tipo INTEGER NOT NULL, " +
                "idCheckoutDispositivo INTEGER NOT NULL DEFAULT 0" +
                ");";
        db.execSQL(sql_table);
    }

    /**
     * Chooses among three paths by oldVersion. SQLiteOpenHelper calls onUpgrade only when the
     * stored version is below DB_VESION, so oldVersion here is at most 46.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From 36 the payment tables are created whole by the IF NOT EXISTS helpers, so none of
        // the per-column ALTERs of the next branch run. The observation key column is then added,
        // indexed and filled.
        if (oldVersion == 36) {
            criarTabelaPagamento(db);
            criarTabelaFormaPagamento(db);
            adicionarChaveNormalizada(db);
            criarIndicesObservacaoBase(db);
            criarIndicesObservacaoChave(db);
            popularChaveNormalizada(db);
        }  else if (oldVersion >= 37) {
            // Unconditional; IF NOT EXISTS makes it a no-op when the table is already there.
            criarTabelaFormaPagamento(db);
            if (oldVersion < 38) {
                // These ALTERs have no existence check. Each assumes pagamento_local exists and
                // lacks the column; a duplicate column would throw and abort the upgrade.
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN identificador TEXT NOT NULL DEFAULT ''");
            }
            if (oldVersion < 39) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN idPagamentoPendente INTEGER NOT NULL DEFAULT 0");
            }
            if (oldVersion < 40) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN cieloCode TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN authCode TEXT NOT NULL DEFAULT ''");
            }
            if (oldVersion < 41) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN idFinanceiro INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN transacaoExternaId TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN descricaoForma TEXT NOT NULL DEFAULT ''");
            }
            if (oldVersion < 42) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN status INTEGER NOT NULL DEFAULT 0");
            }
            if (oldVersion < 43) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN troco REAL NOT NULL DEFAULT 0");
            }
            if (oldVersion < 44) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN origemRemota INTEGER NOT NULL DEFAULT 0");
            }
            if (oldVersion < 45) {
                db.execSQL("ALTER TABLE pagamento_local ADD COLUMN nomeGarcom TEXT NOT NULL DEFAULT ''");
            }
            if (oldVersion < 46) {
                criarIndicesObservacaoBase(db);
            }
            if (oldVersion < 47) {
                // Com dados preservados: adiciona a coluna, cria os índices
                // e popula a base in-situ em lotes.
                adicionarChaveNormalizada(db);
                criarIndicesObservacaoChave(db);
                popularChaveNormalizada(db);
            }
        } else {
            // Versions below 36 lose all catalogue and local sale data. Dropping each table also
            // drops its indexes, and onCreate recreates the tables empty.
            db.execSQL("DROP TABLE IF EXISTS grupo");
            db.execSQL("DROP TABLE IF EXISTS subgrupo");
            db.execSQL("DROP TABLE IF EXISTS tamanho");
            db.execSQL("DROP TABLE IF EXISTS produto");
            db.execSQL("DROP TABLE IF EXISTS estoque");
            db.execSQL("DROP TABLE IF EXISTS observacao");
            db.execSQL("DROP TABLE IF EXISTS itens_venda_local");
            db.execSQL("DROP TABLE IF EXISTS itens_venda_observacao_local");
            db.execSQL("DROP TABLE IF EXISTS itens_venda_excluido_local");

            db.execSQL("DROP TABLE IF EXISTS ficha_tecnica");
            db.execSQL("DROP TABLE IF EXISTS ficha_tecnica_item");
            db.execSQL("DROP TABLE IF EXISTS espelho_impressao");
            db.execSQL("DROP TABLE IF EXISTS json_item_venda");
            db.execSQL("DROP TABLE IF EXISTS item_ficha_removido_local");
            db.execSQL("DROP TABLE IF EXISTS grupo_opcoes");
            db.execSQL("DROP TABLE IF EXISTS opcoes_produto");

            // Rebuilds the dropped tables at the current schema, including observacao with
            // chaveNormalizada and both index sets.
            onCreate(db);
        }
    }
}
