/*
 * Reads the store's own CPF or CNPJ from TOTAL_CLIENTE_INFO with the punctuation stripped. It
 * opens the connection inherited from Base_model, runs one query, reads the first row and always
 * disconnects afterwards.
 */
package it.mobile.food.model.clienteinfo;

import it.mobile.food.model.Base_model;

import java.util.ArrayList;

/**
 * Acesso ao cadastro da loja (TOTAL_CLIENTE_INFO) para obter o CPF/CNPJ da
 * propria loja, sem pontuacao.
 */
public class ClienteInfoModel extends Base_model {

    public String obterDocumentoLoja() throws Exception {
        // A trimmed, non-blank cpf wins over cnpj through COALESCE and NULLIF, and the nested
        // REPLACE calls then drop dots, dashes, slashes and parentheses. For example,
        // "12.345.678/0001-90" becomes "12345678000190", and the result is null when both columns
        // are blank.
        _sql = "" +
                "    SELECT\n" +
                "        REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(\n" +
                "            COALESCE(\n" +
                "                NULLIF(LTRIM(RTRIM(cpf)), ''),\n" +
                "                NULLIF(LTRIM(RTRIM(cnpj)), '')\n" +
                "            ),\n" +
                "        '.', ''), '-', ''), '/', ''), '(', ''), ')', '') AS documento\n" +
                "    FROM TOTAL_CLIENTE_INFO\n";

        try {
            conectar();
            executarSQL(_sql, new ArrayList<>());

            // An empty table yields null, and when there are several rows only the first is read.
            if (!_resultset.next()) {
                return null;
            }

            return _resultset.getString("documento");
        } finally {
            // Runs in finally, so the connection is closed even when the query throws.
            desconectar();
        }
    }
}
