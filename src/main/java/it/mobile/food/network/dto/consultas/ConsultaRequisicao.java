/*
 * JSON body for consultarSolicitacoes. Status is an Integer so it can be left null, and Gson omits
 * null fields by default.
 */
package it.mobile.food.network.dto.consultas;

public record ConsultaRequisicao(
        String documentoCliente,
        String ambiente,
        Integer status) {
}
