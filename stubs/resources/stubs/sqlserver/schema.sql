-- Stand-in for the restaurant's SQL Server: the tables and columns that the app's SQL names, for the
-- H2 database (MODE=MSSQLServer) behind stubs.sqlserver.SqlServerDriver. Databases "food" and
-- "food-filas" are one H2 database named food-filas with every table in schema dbo, so plain names
-- and [food-filas].[dbo].<table> reach the same tables. Identity columns where the app reads keys.

CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- users, devices, permissions, settings
CREATE TABLE TOTAL_COLABORADOR (idColaborador INT IDENTITY(1,1) PRIMARY KEY, nomeCompleto VARCHAR);
CREATE TABLE TOTAL_USUARIO (idUsuario INT IDENTITY(1,1) PRIMARY KEY, idColaborador INT, idSetor INT, idTipoUsuario INT, senha VARCHAR, login VARCHAR, status INT);
CREATE TABLE CARDAPIO_MAC (idMac INT IDENTITY(1,1) PRIMARY KEY, nome VARCHAR, mac VARCHAR, situacao VARCHAR);
CREATE TABLE CARDAPIO_OPERADORES_LOGADOS (CODOPE INT, DATA DATETIME, HORA DATETIME, MAC VARCHAR);
CREATE TABLE TOTAL_PERMISSAO (idPermissao INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR);
CREATE TABLE TOTAL_PERMISSAO_USUARIO (idPermissaoUsuario INT IDENTITY(1,1) PRIMARY KEY, idPermissao INT, idTipoUsuario INT);
CREATE TABLE TOTAL_CONFIG (idConfig INT IDENTITY(1,1) PRIMARY KEY, quantidadeMesas INT, quantidadeMaximaComandas INT, alertaSangriaValorMobile FLOAT, vendaComEstoqueNegativo INT,
    aceitarPagamentosPosAutomaticamente INT, tempoInatividade INT, numeroPessoasObrigatorio INT, intervaloComandas INT, intervaloComandaInicio INT, intervaloComandaFim INT,
    naoVerificarImpressoesLancamentosTablet INT, bloquearComandasSemCheckin INT, ocultarComandasAbertasMobile INT, precoMaior INT);
CREATE TABLE TOTAL_MESA_CARTAO_CONFIG (idMesaCartaoConfig INT IDENTITY(1,1) PRIMARY KEY, status INT, dataInicial DATETIME, dataFinal DATETIME, IntervaloInicial INT, IntervaloFinal INT,
    TaxaGarcon FLOAT, ValorCouver FLOAT, todoDia INT, diasSemana VARCHAR);
CREATE TABLE CARDAPIO_CONFIGS (CONFIG VARCHAR NOT NULL, VALOR VARCHAR NOT NULL);
CREATE TABLE TOTAL_CLIENTE_INFO (idClienteInfo INT IDENTITY(1,1) PRIMARY KEY, cpf VARCHAR, cnpj VARCHAR);
CREATE TABLE TOTAL_CHECKOUT_DISPOSITIVO (idCheckoutDispositivo INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, chaveIntegracao VARCHAR, status INT);

-- customers
CREATE TABLE TOTAL_ESTADO (idEstado INT IDENTITY(1,1) PRIMARY KEY, codigoUf INT, nome VARCHAR, uf VARCHAR, regiao VARCHAR);
CREATE TABLE TOTAL_CIDADE (idCidade INT IDENTITY(1,1) PRIMARY KEY, idEstado INT, codigoMunicipio INT, nome VARCHAR);
CREATE TABLE TOTAL_CLIENTE (idCliente INT IDENTITY(1,1) PRIMARY KEY, nomeCompleto VARCHAR, nomeFantasia VARCHAR, razaoSocial VARCHAR, endereco VARCHAR, bairro VARCHAR,
    complemento VARCHAR, cep VARCHAR, idCidade INT, status INT, limite FLOAT, rating INT, boletoEmail INT, dataCadastro DATETIME, dataNascimento DATETIME,
    pontosAcumulados FLOAT, bloquearVendaPrazo INT, contatoCobranca VARCHAR, emailCobranca VARCHAR, cpf VARCHAR, cnpj VARCHAR, comandaFixa VARCHAR);
CREATE TABLE TOTAL_TELEFONES (idTelefone INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, idCliente INT, numero VARCHAR, tipo VARCHAR, ramal VARCHAR);

-- catalogue
CREATE TABLE TOTAL_GRUPO (idGrupo INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, status INT);
CREATE TABLE TOTAL_SUBGRUPO (idSubgrupo INT IDENTITY(1,1) PRIMARY KEY, idGrupo INT, descricao VARCHAR, status INT, mostraTablet INT, idSetor INT);
CREATE TABLE TOTAL_UNIDADE (idUnidade INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, un VARCHAR);
CREATE TABLE TOTAL_TAMANHO (idTamanho INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, status INT, disponibilidadePlataformas INT);
CREATE TABLE TOTAL_PRODUTO (idProduto INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, finalidade INT, idUnidade INT, idSubgrupo INT, status INT, tipoProduto INT,
    baixaEstoqueVenda INT, baixaEstoqueProducao INT, balanca INT, validade INT, comissao FLOAT, ncm VARCHAR, icmsOrigem INT, pisCofins INT, cst VARCHAR, aliquota FLOAT,
    idManual VARCHAR, cfop VARCHAR, fichaTecnica INT, idSetor INT, imagemProduto VARCHAR, estoqueNegativo INT, precoEditavel INT, permiteFracionamento INT, somafracoes INT,
    premio INT, pontos FLOAT, idSequenciaSenha INT, dataAtualizacao DATETIME, naoContemTaxa INT, idMarca INT, adicional INT, senhaIndividual INT, rodizio INT,
    itemParticipaRodizio INT, controleLote INT, tamanhoLote FLOAT, tamanhoPorcao FLOAT, rendimento FLOAT, obrigatoriedadeObs BIT, comissionado BIT, cest VARCHAR,
    favorito INT, pisCST VARCHAR, pisAliquota FLOAT, cofinsAliquota FLOAT, entradaCheckin INT, idConfiguracaoTributacao INT, peso FLOAT, ativoIFood INT,
    selecionarSetor INT, SincronizadoMyTapp INT, informacoesComplementares VARCHAR, SincronizadoPediuComeu INT, observacoesApp VARCHAR, naoEnviarFichaTecnicaAPP INT,
    naoListarRemoviveisAPP INT, icmsReducao FLOAT, dataCadastro DATETIME, idUsuarioCadastro INT, sincronizadoGestao INT, naoSincronizarAppVendas INT,
    enderecoEstoque VARCHAR, valorIncrementoApp FLOAT, qtdeMinimaApp FLOAT, horarioInicialVenda VARCHAR, imprimirCorteIndividual INT, naturezaDaReceita VARCHAR);
CREATE TABLE TOTAL_ESTOQUE (idEstoque INT IDENTITY(1,1) PRIMARY KEY, idProduto INT, idTamanho INT, precoVenda FLOAT, custo FLOAT, ordem INT, status INT, qtdeVenda FLOAT,
    idFichaTecnica INT, lucroBruto FLOAT, precoPrazo FLOAT, qtdeDeposito FLOAT, margemLucro FLOAT, estoqueMinimoVenda FLOAT, estoqueMaximoVenda FLOAT,
    estoqueMinimoDeposito FLOAT, estoqueMaximoDeposito FLOAT, precoCompra FLOAT, idProdutoMP INT, pautaFiscal FLOAT, custoProducao FLOAT, custoTributario FLOAT,
    margemLucroPrazo FLOAT, lucroBrutoPrazo FLOAT, sincronizadoGestao INT, sincronizadoAppProprioPraca INT, inativar INT DEFAULT 0);
CREATE TABLE TOTAL_ESTOQUE_LOG (idEstoqueLog INT IDENTITY(1,1) PRIMARY KEY, idProduto INT, idTamanho INT, custo FLOAT, lucroBruto FLOAT, precoVenda FLOAT, precoPrazo FLOAT,
    qtdeVenda FLOAT, qtdeDeposito FLOAT, margemLucro FLOAT, estoqueMinimoVenda FLOAT, estoqueMaximoVenda FLOAT, estoqueMinimoDeposito FLOAT, estoqueMaximoDeposito FLOAT,
    precoCompra FLOAT, idFichaTecnica INT, idProdutoMP INT, pautaFiscal FLOAT, custoProducao FLOAT, dataAlteracao DATETIME, idUsuarioAlteracao INT, motivo VARCHAR,
    custoTributario FLOAT, margemLucroPrazo FLOAT, lucroBrutoPrazo FLOAT, idVendaOrigem INT, idProdutoNew INT, idTamanhoNew INT, custoNew FLOAT, lucroBrutoNew FLOAT,
    precoVendaNew FLOAT, precoPrazoNew FLOAT, qtdeVendaNew FLOAT, qtdeDepositoNew FLOAT, margemLucroNew FLOAT, estoqueMinimoVendaNew FLOAT, estoqueMaximoVendaNew FLOAT,
    estoqueMinimoDepositoNew FLOAT, estoqueMaximoDepositoNew FLOAT, precoCompraNew FLOAT, idFichaTecnicaNew INT, idProdutoMPNew INT, pautaFiscalNew FLOAT,
    custoProducaoNew FLOAT, custoTributarioNew FLOAT, margemLucroPrazoNew FLOAT, lucroBrutoPrazoNew FLOAT);
CREATE TABLE TOTAL_FICHA_TECNICA (idFichaTecnica INT IDENTITY(1,1) PRIMARY KEY, idProduto INT, idTamanho INT);
CREATE TABLE TOTAL_FICHA_TECNICA_ITEM (idFichaTecnicaItem INT IDENTITY(1,1) PRIMARY KEY, idFichaTecnica INT, idProduto INT, idTamanho INT, quantidade FLOAT);
CREATE TABLE TOTAL_GRUPO_OPCOES (idGrupoOpcoes INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, qtdeMaxOpcoes FLOAT, qtdeMinOpcoes FLOAT, status INT, obrigatorio INT, ordem INT);
CREATE TABLE TOTAL_GRUPO_OPCOES_PRODUTO (idGrupoOpcoesProduto INT IDENTITY(1,1) PRIMARY KEY, idGrupoOpcoes INT, idProduto INT);
CREATE TABLE TOTAL_OPCOES_PRODUTO (idOpcaoProduto INT IDENTITY(1,1) PRIMARY KEY, idGrupoOpcoes INT, qtdeMaxima FLOAT, valor FLOAT, ordem INT, idProduto INT, idTamanho INT,
    descricao VARCHAR, status INT);
CREATE TABLE TOTAL_OBSERVACAO (idObservacao INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, idSubgrupo INT, ativo INT, valor FLOAT, idProduto INT);
CREATE TABLE TOTAL_RODIZIO (idRodizio INT IDENTITY(1,1) PRIMARY KEY, status INT);

-- printing (TOTAL_IMPRESSOES serves "food" and [food-filas] alike)
CREATE TABLE TOTAL_SETOR (idSetor INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, imprimivel INT, status INT, endereco VARCHAR, printVideo INT, idImpressora INT, caixa INT,
    exibirSelecaoPorProduto INT);
CREATE TABLE TOTAL_ESPELHO_IMPRESSAO (idEspelhoImpressao INT IDENTITY(1,1) PRIMARY KEY, idSetor INT, idProduto INT);
CREATE TABLE TOTAL_EXCECOES_IMPRESSAO (idExcecao INT IDENTITY(1,1) PRIMARY KEY, idProduto INT, idSubgrupo INT, idSetor INT, intervaloInicial INT, intervaloFinal INT);
CREATE TABLE TOTAL_IMPRESSOES (idImpressao INT IDENTITY(1,1) PRIMARY KEY, texto VARCHAR, data DATETIME, idSetor INT, relatorio VARCHAR);
CREATE TABLE TOTAL_IMPRESSAO_VIDEO (idImpressaoVideo INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, idItemVenda INT, qtde FLOAT, dataInsercao DATETIME, idSetor INT, status INT);
CREATE TABLE TOTAL_MENSAGEM (idMensagem INT IDENTITY(1,1) PRIMARY KEY, texto VARCHAR);

-- sales
CREATE TABLE TOTAL_VENDA (idVenda INT IDENTITY(1,1) PRIMARY KEY, idCaixaOrigem INT, idColaborador INT, dataAbertura DATETIME, status INT, idUsuarioCadastrou INT,
    descontoPorcentagem FLOAT, descontoValor FLOAT, acrescimoPorcentagem FLOAT, acrescimoValor FLOAT, valorItens FLOAT, valorFinal FLOAT, preVenda INT, orcamento INT,
    numComanda VARCHAR, identificacao VARCHAR, statusMesaCartao INT, numeroPessoasConta INT, valorCouver FLOAT, taxaGarcon FLOAT, taxaEntrega FLOAT,
    taxaOuCouverAlterado INT, quantidadeCouverCobrado INT, quantidadeEnviaConta INT, xmlSat VARCHAR, idCliente INT, delivery INT DEFAULT 0, posPagando VARCHAR);
CREATE TABLE TOTAL_VENDA_PESSOAS (idVendaPessoas INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, qtdeHomemAdulto INT, qtdeHomemIdoso INT, qtdeMulherAdulta INT, qtdeMulherIdosa INT,
    qtdeCrianca INT);
CREATE TABLE TOTAL_NFCE_EMISSAO (idNfce INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, status INT);
CREATE TABLE TOTAL_CHECK_IN (idCheckIn INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, checkinFinalizado INT);
CREATE TABLE TOTAL_BLOQUEIO_COMANDA (idBloqueio INT IDENTITY(1,1) PRIMARY KEY, comanda VARCHAR);
CREATE TABLE TOTAL_ITENS_VENDA (idItemVenda INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, idProduto INT, idTamanho INT, idUsuario INT, observacoes VARCHAR, quantidade FLOAT,
    valorUnitario FLOAT, valorTotal FLOAT, enviado INT DEFAULT 0, dataLancamento DATETIME, comanda VARCHAR, valorObservacoes FLOAT, numFracao INT, fracaoConcluida INT,
    rodizio INT, custoUnitario FLOAT, custoTotal FLOAT, dataCadastro DATETIME, idItemVendaOrigem INT, idJsonItemVenda INT, idSetorSelecao INT, promocaoConcluida INT DEFAULT 0);
CREATE TABLE TOTAL_ITENS_VENDA_OBSERVACAO (idItemVendaObservacao INT IDENTITY(1,1) PRIMARY KEY, idItemVenda INT, idObservacao INT, valorObs FLOAT, idItemRemovidoFichaTecnica INT);
CREATE TABLE TOTAL_ITEM_REMOVIDO_FICHA_TECNICA (idItemRemovidoFichaTecnica INT IDENTITY(1,1) PRIMARY KEY, idItemVenda INT, idProduto INT, idTamanho INT, idUsuario INT,
    dataRemocao DATETIME, observacaoGerada VARCHAR, quantidade FLOAT);
CREATE TABLE TOTAL_ITENS_EXCLUIDOS_VENDA (idItemExcluido INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, idProduto INT, idTamanho INT, idUsuario INT, observacoes VARCHAR,
    quantidade FLOAT, valorUnitario FLOAT, valorTotal FLOAT, dataExclusao DATETIME, idUsuarioExclusao INT);
CREATE TABLE TOTAL_JSON_ITENS_VENDA (idJsonItemVenda INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, idUsuario INT, dataCadastro DATETIME, status INT, jsonItem VARCHAR, mac VARCHAR,
    idItemVendaApp INT, erro VARCHAR);

-- payments and cash
CREATE TABLE TOTAL_FORMA_PAGAMENTO (idFormaPagamento INT IDENTITY(1,1) PRIMARY KEY, descricao VARCHAR, tipo INT, status INT, idCheckoutDispositivo INT);
CREATE TABLE TOTAL_FINANCEIRO (idFinanceiro INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, valorFinal FLOAT, nsu VARCHAR, transacaoExternaId VARCHAR, valorPago FLOAT, troco FLOAT,
    dataPagamento DATETIME, idFormaPagamento INT, ativo INT, pago INT);
CREATE TABLE TOTAL_PAGAMENTOS_PENDENTES (idPagamentoPendente INT IDENTITY(1,1) PRIMARY KEY, idVenda INT, idFormaPagamento INT, valorFinal DECIMAL(18,2), valorPago DECIMAL(18,2),
    troco DECIMAL(18,2), status INT, nsu VARCHAR, transacaoExternaId VARCHAR, idUsuarioGarcom INT, observacao VARCHAR, dataCriacao DATETIME);
CREATE TABLE TOTAL_CAIXA (idCaixa INT IDENTITY(1,1) PRIMARY KEY, idUsuario INT, status INT);
CREATE TABLE TOTAL_CAIXA_MOVIMENTO (idCaixaMovimento INT IDENTITY(1,1) PRIMARY KEY, idCaixa INT, valor FLOAT, idFormaPagamento INT);
