package it.mobile.food.util;

/**
 * Memória volátil da última mesa trabalhada pelo usuário neste processo do app,
 * com o desfecho registrado, a quantidade de itens lançados e o instante do registro.
 */
public final class UltimaMesaTrabalhadaStore {

    public static final int DESFECHO_ABERTA = 0;
    public static final int DESFECHO_ITENS_LANCADOS = 1;
    public static final int DESFECHO_CONTA_ENVIADA = 2;
    public static final int DESFECHO_PAGAMENTO = 3;

    private static String numComanda;
    private static int desfecho = DESFECHO_ABERTA;
    private static int quantidadeItens;
    private static long instante;
    private static boolean dispensada = true;


    private UltimaMesaTrabalhadaStore() {}

    /** Nova visita: reseta desfecho e quantidade de itens. */
    public static synchronized void iniciarVisita(String mesa) {
        numComanda = mesa;
        desfecho = DESFECHO_ABERTA;
        quantidadeItens = 0;
        instante = System.currentTimeMillis();
        dispensada = false;
    }

    /**
     * The item count is kept only when the outcome was accepted; a lower outcome on the same mesa
     * leaves the count as it was.
     */
    public static synchronized void registrarItensLancados(String mesa, int qtdInseridos) {
        if (!aplicar(mesa, DESFECHO_ITENS_LANCADOS)) return;
        quantidadeItens = qtdInseridos;
    }

    public static synchronized void registrarContaEnviada(String mesa) {
        aplicar(mesa, DESFECHO_CONTA_ENVIADA);
    }

    public static synchronized void registrarPagamento(String mesa) {
        aplicar(mesa, DESFECHO_PAGAMENTO);
    }

    /** Troca de mesa reseta o rastro; mesma mesa avança o desfecho se não for menor. */
    private static boolean aplicar(String mesa, int novoDesfecho) {
        if (mesa == null) return false;
        if (!mesa.equals(numComanda)) {
            numComanda = mesa;
            desfecho = novoDesfecho;
            quantidadeItens = 0;
            instante = System.currentTimeMillis();
            dispensada = false;
            return true;
        }
        if (novoDesfecho < desfecho) return false;
        desfecho = novoDesfecho;
        instante = System.currentTimeMillis();
        dispensada = false;
        return true;
    }

    /**
     * Hides the confirmation but keeps the data, so the getters still return the last mesa.
     */
    public static synchronized void dispensar() {
        dispensada = true;
    }

    public static synchronized void limpar() {
        numComanda = null;
        desfecho = DESFECHO_ABERTA;
        quantidadeItens = 0;
        instante = 0;
        dispensada = true;
    }

    /** Verdade quando há mesa registrada e ela não foi dispensada. */
    public static synchronized boolean temConfirmacaoVisivel() {
        return !dispensada && numComanda != null;
    }

    public static synchronized String getNumComanda() {
        return numComanda;
    }

    public static synchronized int getDesfecho() {
        return desfecho;
    }

    public static synchronized int getQuantidadeItens() {
        return quantidadeItens;
    }

    /**
     * Whole minutes, rounded down, e.g. 119999 ms gives 1.
     */
    public static synchronized int getMinutosDecorridos() {
        return (int) (getMillisDecorridos() / 60000);
    }

    /** Milissegundos desde o último registro; 0 sem registro ou se o relógio voltou. */
    public static synchronized long getMillisDecorridos() {
        if (instante == 0) return 0;
        long d = System.currentTimeMillis() - instante;
        return d < 0 ? 0 : d;
    }
}
