/*
 * Holds one payment of a sale: its form, amounts, status, optional per-person split data, TEF
 * references, and links to a pending payment and a financial record. State is kept in plain
 * fields. The only logic is that the String getters map null to an empty string, and three derived
 * checks, isDoCaixa, isRemoto and isEstornado, read idFinanceiro, origemRemota and status. The
 * status values are the two int constants declared at the top.
 */
package it.mobile.food.BEAN;

public class Pagamento_BEAN {

    /**
     * status defaults to 0, which equals STATUS_ATIVO, so a newly built payment counts as active
     * until setStatus stores STATUS_ESTORNADO.
     */
    public static final int STATUS_ATIVO     = 0;
    public static final int STATUS_ESTORNADO = 1;

    /**
     * forma starts null and stays so until setForma is called, because no constructor sets it.
     */
    public enum Forma { PIX, CREDITO, DEBITO, DINHEIRO }

    private int    id;
    private int    idVenda;
    private Forma  forma;
    private double valor;

    /**
     * Stored apart from valor and troco; nothing here derives one from the others, so the caller
     * must set each one.
     */
    private double valorRecebido;
    private long   timestamp;

    /**
     * pessoaIdx and totalPessoas are plain ints. Nothing here checks that the index is below the
     * total, or that perPessoa is true when they are set.
     */
    private boolean perPessoa;
    private int     pessoaIdx;              // índice da pessoa
    private int     totalPessoas;           // total de cadeiras na divisão

    private int    idPagamentoPendente;

    /**
     * Read by isDoCaixa; any value above 0 makes that check true.
     */
    private int idFinanceiro;

    private int    status;
    private double troco;

    private String descricaoForma;

    private String nomeGarcom;


    // Campos TEF
    private String nsu;                     // Número Sequencial Único da transação TEF
    private String identificador;           // Identificador de autorização do cartão
    private String cieloCode;               // Cielo payment ID
    private String authCode;                // Código de autorização do terminal

    private String transacaoExternaId;

    /**
     * Read by both isOrigemRemota and isRemoto, which return the same value.
     */
    private boolean origemRemota;


    public int    getId()                 { return id; }
    public void   setId(int v)             { this.id = v; }

    public int    getIdVenda()             { return idVenda; }
    public void   setIdVenda(int v)        { this.idVenda = v; }

    public Forma  getForma()               { return forma; }
    public void   setForma(Forma v)        { this.forma = v; }

    public double getValor()               { return valor; }
    public void   setValor(double v)       { this.valor = v; }

    public double getValorRecebido()           { return valorRecebido; }
    public void   setValorRecebido(double v)   { this.valorRecebido = v; }

    public long   getTimestamp()           { return timestamp; }
    public void   setTimestamp(long v)     { this.timestamp = v; }

    // Pessoas
    public boolean isPerPessoa()                 { return perPessoa; }
    public void    setPerPessoa(boolean v)       { this.perPessoa = v; }

    /** Índice da pessoa que este pagamento cobre. */
    public int     getPessoaIdx()                { return pessoaIdx; }
    public void    setPessoaIdx(int v)           { this.pessoaIdx = v; }

    /** Total de cadeiras na divisão por pessoas. */
    public int     getTotalPessoas()             { return totalPessoas; }
    public void    setTotalPessoas(int v)        { this.totalPessoas = v; }

    // Campos TEF
    public String getNsu()                     { return nsu != null ? nsu : ""; }
    /**
     * setNsu accepts null, and getNsu then returns an empty string. Every String getter in this
     * class applies the same null-to-empty rule.
     */
    public void   setNsu(String v)             { this.nsu = v; }

    public String getIdentificador()           { return identificador != null ? identificador : ""; }
    public void   setIdentificador(String v)   { this.identificador = v; }

    public int getIdPagamentoPendente() {
        return idPagamentoPendente;
    }

    public void setIdPagamentoPendente(int idPagamentoPendente) {
        this.idPagamentoPendente = idPagamentoPendente;
    }

    public String getCieloCode()               { return cieloCode != null ? cieloCode : ""; }
    public void   setCieloCode(String v)       { this.cieloCode = v; }

    public String getAuthCode()                { return authCode != null ? authCode : ""; }
    public void   setAuthCode(String v)        { this.authCode = v; }

    public int    getIdFinanceiro()            { return idFinanceiro; }
    public void   setIdFinanceiro(int v)       { this.idFinanceiro = v; }

    public String getTransacaoExternaId()           { return transacaoExternaId != null ? transacaoExternaId : ""; }
    public void   setTransacaoExternaId(String v)  { this.transacaoExternaId = v; }

    public String getDescricaoForma()               { return descricaoForma != null ? descricaoForma : ""; }
    public void   setDescricaoForma(String v)       { this.descricaoForma = v; }

    public int    getStatus()                       { return status; }
    public void   setStatus(int v)                  { this.status = v; }

    public double getTroco()                        { return troco; }
    public void   setTroco(double v)                { this.troco = v; }

    public boolean isOrigemRemota()                     { return origemRemota; }
    public void    setOrigemRemota(boolean v)           { this.origemRemota = v; }

    // Rastreabilidade Garçom
    public String getNomeGarcom()                      { return nomeGarcom != null ? nomeGarcom : ""; }
    public void   setNomeGarcom(String v)              { this.nomeGarcom = v; }

    /**
     * True only when idFinanceiro is above 0, so the default 0 and any negative id both give
     * false; for example, 15 gives true.
     */
    public boolean isDoCaixa() { return idFinanceiro > 0; }

    public boolean isRemoto() { return origemRemota; }

    /**
     * Compares status with STATUS_ESTORNADO only, so 1 gives true, while 0 or any other value such
     * as 2 gives false.
     */
    public boolean isEstornado() { return status == STATUS_ESTORNADO; }
}
