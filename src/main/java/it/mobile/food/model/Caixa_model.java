/*
 * Totals the cash takings of each open cash register on the server and returns them keyed by
 * collaborator name. The single method builds the SQL, runs it through the inherited connection
 * helpers and always disconnects in finally.
 */
package it.mobile.food.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class Caixa_model extends Base_model {
    public Caixa_model() {}

    public Caixa_model (Context cx) { super(cx); }

    public HashMap<String, Double> totalDinheiroCaixasAbertos () throws Exception {
        HashMap<String, Double> map = new HashMap<String, Double>();
        int count = 0;

        // Sums movement values for registers with status 0 and payment forms of tipo 1, one row
        // per register and collaborator name.
        _sql =  "SELECT colab.nomeCompleto, SUM(cm.valor) AS valorDinheiro \n" +
                "  FROM TOTAL_CAIXA_MOVIMENTO cm\n" +
                "  JOIN TOTAL_CAIXA cx ON cx.idCaixa = cm.idCaixa\n" +
                "  JOIN TOTAL_FORMA_PAGAMENTO fpm ON fpm.idFormaPagamento = cm.idFormaPagamento\n" +
                "  JOIN TOTAL_USUARIO u ON u.idUsuario = cx.idUsuario\n" +
                "  JOIN TOTAL_COLABORADOR colab ON colab.idColaborador = u.idColaborador\n" +
                "  WHERE cx.status = 0 \n" +
                "  AND fpm.tipo = 1\n" +
                "  GROUP By cm.idCaixa, colab.nomeCompleto";

        try {
            conectar();
            executarSQL(_sql, new ArrayList<Object>());

            while (_resultset.next()) {
                // The map is keyed by name, so if one collaborator has two open registers, only
                // the later row's sum is kept.
                map.put(_resultset.getString("nomeCompleto"), _resultset.getDouble("valorDinheiro"));
                count++;
            }

            // An empty result throws an Exception with this message instead of returning an empty
            // map.
            if (count <= 0) throw new Exception("Nenhum Valor Para Fazer Sangria");

        } catch (Exception ex) {
            throw ex;
        } finally {
            desconectar();
        }
        return map;
    }
}
