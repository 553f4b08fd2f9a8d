package it.mobile.food.BEAN;

/**
 * Product subgroup. qtdeProdutos is filled only by the grouped search.
 */
public class SubGrupo_BEAN {

    private int idSubGrupo;
    private int idGrupo;
    private String descricao;
    private int idSetor;
    private int status;
    private int qtdeProdutos;

    public SubGrupo_BEAN(int idSubGrupo, int idGrupo, String descricao, int idSetor, int status) {
        this(idSubGrupo, idGrupo, descricao, idSetor, status, 0);
    }

    public SubGrupo_BEAN(int idSubGrupo, int idGrupo, String descricao, int idSetor, int status, int qtdeProdutos) {
        this.idSubGrupo = idSubGrupo;
        this.idGrupo = idGrupo;
        this.descricao = descricao;
        this.idSetor = idSetor;
        this.status = status;
        this.qtdeProdutos = qtdeProdutos;
    }

    public int getIdSubGrupo() {
        return idSubGrupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getQtdeProdutos() {
        return qtdeProdutos;
    }
}
