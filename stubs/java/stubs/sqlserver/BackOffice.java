/*
 * Stand-in for the restaurant's SQL Server: its back-office services that the app waits for
 * (model/JsonItemVenda_model, view/dialog/LancamentoDialog). They run for real whenever a client
 * connects to the stand-in, so each poll of the app finds the work of the one before done:
 *   - print service: items of the queue not yet printed get enviado = 1;
 *   - queue service: each new row of [food-filas].[dbo].TOTAL_JSON_ITENS_VENDA (status 0) becomes a
 *     TOTAL_ITENS_VENDA row with idJsonItemVenda set, plus its observations (listaObservacoes),
 *     additionals (listaAdicionais, items with idItemVendaOrigem) and removed components
 *     (listaItensRemovidosFicha) as the JSON of Venda_Item_model.enviarItenVendaJson carries them;
 *     the sale's valorItens / valorFinal grow by the items and their observations (what the app
 *     takes off again when it deletes an item). The row then gets status 1, or its erro when it
 *     cannot be taken in (e.g. an unknown product).
 */
package stubs.sqlserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class BackOffice {

    private static final ZoneId SERVER_ZONE = ZoneId.of("America/Sao_Paulo");

    private BackOffice() {}

    static synchronized void run() throws SQLException {
        try (Connection c = SqlServerStub.open()) {
            c.setAutoCommit(false);
            try (Statement st = c.createStatement()) {
                st.executeUpdate("UPDATE TOTAL_ITENS_VENDA SET enviado = 1 WHERE enviado = 0 AND idJsonItemVenda IS NOT NULL");
            }
            List<Object[]> queue = new ArrayList<>();
            try (Statement st = c.createStatement();
                 ResultSet rs = st.executeQuery("SELECT idJsonItemVenda, jsonItem FROM [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] "
                         + "WHERE status = 0 AND erro IS NULL ORDER BY idJsonItemVenda")) {
                while (rs.next()) queue.add(new Object[] {rs.getInt(1), rs.getString(2)});
            }
            for (Object[] row : queue) {
                int idJson = (Integer) row[0];
                Savepoint sp = c.setSavepoint();
                String erro = null;
                try {
                    take(c, idJson, JsonParser.parseString((String) row[1]).getAsJsonObject());
                } catch (Exception e) {
                    c.rollback(sp);
                    erro = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                try (PreparedStatement ps = c.prepareStatement(erro == null
                        ? "UPDATE [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] SET status = 1 WHERE idJsonItemVenda = ?"
                        : "UPDATE [food-filas].[dbo].[TOTAL_JSON_ITENS_VENDA] SET erro = ? WHERE idJsonItemVenda = ?")) {
                    int i = 1;
                    if (erro != null) ps.setString(i++, erro);
                    ps.setInt(i, idJson);
                    ps.executeUpdate();
                }
            }
            c.commit();
        }
    }

    /** One queued item with its additionals, observations and removed components. */
    private static void take(Connection c, int idJson, JsonObject item) throws Exception {
        int idItemVenda = insertItem(c, idJson, item, null);
        double valorItens = num(item, "valorTotal");
        double valorObs = num(item, "valorObservacoes");
        for (JsonElement e : list(item, "listaAdicionais")) {
            JsonObject adicional = e.getAsJsonObject();
            insertItem(c, idJson, adicional, idItemVenda);
            valorItens += num(adicional, "valorTotal");
            valorObs += num(adicional, "valorObservacoes");
        }
        for (JsonElement e : list(item, "listaObservacoes")) {
            JsonObject obs = e.getAsJsonObject();
            update(c, "INSERT INTO TOTAL_ITENS_VENDA_OBSERVACAO (idItemVenda, idObservacao, valorObs) VALUES (?, ?, ?)",
                    idItemVenda, (int) num(obs, "idObservacao"), num(obs, "valorObs"));
        }
        for (JsonElement e : list(item, "listaItensRemovidosFicha")) {
            JsonObject rem = e.getAsJsonObject();
            update(c, "INSERT INTO TOTAL_ITEM_REMOVIDO_FICHA_TECNICA (idItemVenda, idProduto, idTamanho, idUsuario, dataRemocao, observacaoGerada, quantidade) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?)",
                    idItemVenda, (int) num(rem, "idProduto"), (int) num(rem, "idTamanho"), (int) num(rem, "idUsuario"),
                    date(rem, "dataRemocao"), text(rem, "observacaoGerada"), num(rem, "quantidade"));
        }
        update(c, "UPDATE TOTAL_VENDA SET valorItens = ISNULL(valorItens, 0) + ?, valorFinal = ISNULL(valorFinal, 0) + ? WHERE idVenda = ?",
                valorItens, valorItens + valorObs, (int) num(item, "idVenda"));
    }

    private static int insertItem(Connection c, int idJson, JsonObject i, Integer idItemVendaOrigem) throws Exception {
        int idProduto = (int) num(i, "idProduto");
        try (PreparedStatement ps = c.prepareStatement("SELECT 1 FROM TOTAL_PRODUTO WHERE idProduto = ?")) {
            ps.setInt(1, idProduto);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) throw new Exception("Produto " + idProduto + " não cadastrado.");
            }
        }
        int setor = (int) num(i, "idSetorSelecao");
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO TOTAL_ITENS_VENDA (idVenda, idProduto, idTamanho, idUsuario, observacoes, quantidade, "
                + "valorUnitario, valorTotal, enviado, dataLancamento, comanda, valorObservacoes, numFracao, fracaoConcluida, rodizio, custoUnitario, "
                + "custoTotal, dataCadastro, idItemVendaOrigem, idJsonItemVenda, idSetorSelecao, promocaoConcluida) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)", Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, (int) num(i, "idVenda"), idProduto, (int) num(i, "idTamanho"), (int) num(i, "idUsuario"), text(i, "observacoes"),
                    num(i, "quantidade"), num(i, "valorUnitario"), num(i, "valorTotal"), date(i, "dataLancamento"), text(i, "comanda"),
                    num(i, "valorObservacoes"), (int) num(i, "numFracao"), (int) num(i, "fracaoConcluida"), (int) num(i, "rodizio"),
                    num(i, "custoUnitario"), num(i, "custoTotal"), date(i, "dataCadastro"), idItemVendaOrigem, idJson, setor > 0 ? setor : null);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    private static void update(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, params);
            ps.executeUpdate();
        }
    }

    private static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) ps.setNull(i + 1, Types.NULL);
            else ps.setObject(i + 1, params[i]);
        }
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss.SSS" on the server's clock, as SqlServerDateUtil writes it (its optional
     * fractions come out too, "...ss.SSS.SS.S": read up to the second dot); now when missing.
     */
    private static Timestamp date(JsonObject o, String key) {
        String s = text(o, key);
        if (s == null || s.isEmpty()) return new Timestamp(System.currentTimeMillis());
        String[] p = s.trim().split("\\.");
        String d = p.length > 1 ? p[0] + "." + p[1] : p[0];
        return Timestamp.from(LocalDateTime.parse(d.replace(' ', 'T')).atZone(SERVER_ZONE).toInstant());
    }
}
