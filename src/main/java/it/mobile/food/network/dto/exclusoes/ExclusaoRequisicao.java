/*
 * JSON body for excluirSolicitacao, naming the user, while the id goes in the URL path.
 */
package it.mobile.food.network.dto.exclusoes;

public record ExclusaoRequisicao(
        String usuario
) {
}
