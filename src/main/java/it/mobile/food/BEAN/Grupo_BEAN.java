/*
 * A product group that cannot be changed from outside: fields are set only by the constructors and
 * read through getters, and status is stored but has no getter. The three-argument constructor
 * delegates with both counts at 0.
 */
package it.mobile.food.BEAN;

/**
 * Product group. The counts are filled only by the grouped search.
 */
public class Grupo_BEAN {

    private int idGrupo;
    private String descricao;
    private int status;
    private int qtdeSubgrupos;
    private int qtdeProdutos;

    public Grupo_BEAN(int idGrupo, String descricao, int status) {
        this(idGrupo, descricao, status, 0, 0);
    }

    public Grupo_BEAN(int idGrupo, String descricao, int status, int qtdeSubgrupos, int qtdeProdutos) {
        this.idGrupo = idGrupo;
        this.descricao = descricao;
        this.status = status;
        this.qtdeSubgrupos = qtdeSubgrupos;
        this.qtdeProdutos = qtdeProdutos;
    }

    public int getIdGrupo() {
        return idGrupo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getQtdeSubgrupos() {
        return qtdeSubgrupos;
    }

    public int getQtdeProdutos() {
        return qtdeProdutos;
    }
}
