/*
 * JSON body for confirmarSolicitacao, carrying the client document, table and user.
 */
package it.mobile.food.network.dto.confirmacoes;

public record ConfirmarRequisicao(
        String documentoCliente,
        String mesa,
        String usuario
) {
}
