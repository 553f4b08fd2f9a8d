/*
 * Contract for a payment terminal integration: a payment or a refund is started, and its outcome
 * arrives later through a Listener as success with the terminal's codes, a cancellation or an
 * error message.
 */
package it.mobile.foodpayment.gateway;

/**
 * Pagamento por uma integradora (terminal POS).
 */
public interface PagamentoGateway {

    enum Forma { CREDITO, DEBITO, PIX }

    interface Listener {
        void onSucesso(String atk, String itk, String authorizationCode);

        void onCancelado();

        void onErro(String mensagem);
    }

    void processarPagamento(double valor, Forma forma, long transacaoId, Listener listener);

    void estornar(String atk, String nsu, String authorizationCode, double valor, Listener listener);

    void cancelar();

    String getPendingOperationId();
}
