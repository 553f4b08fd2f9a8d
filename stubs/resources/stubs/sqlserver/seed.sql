-- Stand-in for the restaurant's SQL Server: the seed data of its H2 stand-in (stubs.sqlserver),
-- small and plain. Ids are given so that tests can name them; SqlServerStub moves every identity
-- past the ids given here.

SET SCHEMA dbo;

-- the store: document 12345678000190 once punctuation is stripped
INSERT INTO TOTAL_CLIENTE_INFO (idClienteInfo, cpf, cnpj) VALUES (1, NULL, '12.345.678/0001-90');

-- two collaborators with users; user type 1 (manager) has the cash alert, type 2 (waiter) does not
INSERT INTO TOTAL_COLABORADOR (idColaborador, nomeCompleto) VALUES (1, 'Carla Souza'), (2, 'Joao Lima');
INSERT INTO TOTAL_USUARIO (idUsuario, idColaborador, idSetor, idTipoUsuario, login, senha, status) VALUES
    (1, 1, 3, 1, 'carla', '1234', 1),
    (2, 2, 1, 2, 'joao', '4321', 1);
INSERT INTO TOTAL_PERMISSAO (idPermissao, descricao) VALUES
    (1, 'Excluir Item Venda'),
    (2, 'Não pedir senha para excluir item'),
    (3, 'Incluir Observação com valor'),
    (4, 'Exibir Totais lancamento'),
    (5, 'Alerta de Sangrias'),
    (6, 'Excluir Observação Item Venda'),
    (7, 'Bloquear Abertura de comanda');
INSERT INTO TOTAL_PERMISSAO_USUARIO (idPermissao, idTipoUsuario) VALUES (1, 1), (2, 1), (3, 1), (4, 1), (5, 1), (6, 1), (4, 2);

-- devices: one released, one not
INSERT INTO CARDAPIO_MAC (idMac, nome, mac, situacao) VALUES
    (1, 'TABLET SALAO', 'AA:BB:CC:DD:EE:01', 'L'),
    (2, 'TABLET BLOQUEADO', 'AA:BB:CC:DD:EE:02', 'B');

-- general settings: 50 tables + 50 cards, cash alert from 200.00, launches checked for insert and print
INSERT INTO TOTAL_CONFIG (idConfig, quantidadeMesas, quantidadeMaximaComandas, alertaSangriaValorMobile, vendaComEstoqueNegativo, aceitarPagamentosPosAutomaticamente,
    tempoInatividade, numeroPessoasObrigatorio, intervaloComandas, intervaloComandaInicio, intervaloComandaFim, naoVerificarImpressoesLancamentosTablet,
    bloquearComandasSemCheckin, ocultarComandasAbertasMobile, precoMaior)
    VALUES (1, 50, 50, 200.00, 1, 0, 15, 0, 0, 0, 0, 0, 0, 0, 1);
-- tables/cards 1..999: 10% service, no cover, all day
INSERT INTO TOTAL_MESA_CARTAO_CONFIG (idMesaCartaoConfig, status, dataInicial, dataFinal, IntervaloInicial, IntervaloFinal, TaxaGarcon, ValorCouver, todoDia, diasSemana)
    VALUES (1, 1, NULL, NULL, 1, 999, 10.0, 0.0, 1, NULL);
INSERT INTO CARDAPIO_CONFIGS (CONFIG, VALOR) VALUES ('PAINEL_PESQUISA_PRODUTO_NOME', 'S');

-- checkout device and its payment forms (tipo 1 cash, 2 credit, 3 debit, 9 PIX)
INSERT INTO TOTAL_CHECKOUT_DISPOSITIVO (idCheckoutDispositivo, descricao, chaveIntegracao, status) VALUES (1, 'MAQUININHA STONE', 'STONE', 1);
INSERT INTO TOTAL_FORMA_PAGAMENTO (idFormaPagamento, descricao, tipo, status, idCheckoutDispositivo) VALUES
    (1, 'DINHEIRO', 1, 1, 1),
    (2, 'CARTAO CREDITO', 2, 1, 1),
    (3, 'CARTAO DEBITO', 3, 1, 1),
    (4, 'PIX', 9, 1, 1);

-- open cash register of Carla: 300.00 in cash (above the alert value) and 80.00 by card
INSERT INTO TOTAL_CAIXA (idCaixa, idUsuario, status) VALUES (1, 1, 0);
INSERT INTO TOTAL_CAIXA_MOVIMENTO (idCaixaMovimento, idCaixa, valor, idFormaPagamento) VALUES (1, 1, 300.00, 1), (2, 1, 80.00, 2);

-- print sectors
INSERT INTO TOTAL_SETOR (idSetor, descricao, imprimivel, status, endereco, printVideo, idImpressora, caixa, exibirSelecaoPorProduto) VALUES
    (1, 'COZINHA', 1, 1, '127.0.0.1', 0, 1, 0, 1),
    (2, 'BAR', 1, 1, '127.0.0.1', 0, 2, 0, 1),
    (3, 'CAIXA', 1, 1, '127.0.0.1', 0, 3, 1, 0);

-- catalogue
INSERT INTO TOTAL_UNIDADE (idUnidade, descricao, un) VALUES (1, 'UNIDADE', 'UN');
INSERT INTO TOTAL_GRUPO (idGrupo, descricao, status) VALUES (1, 'COMIDAS', 1), (2, 'BEBIDAS', 1), (3, 'INSUMOS', 1);
INSERT INTO TOTAL_SUBGRUPO (idSubgrupo, idGrupo, descricao, status, mostraTablet, idSetor) VALUES
    (1, 1, 'LANCHES', 1, 1, 1),
    (2, 1, 'PIZZAS', 1, 1, 1),
    (3, 2, 'REFRIGERANTES', 1, 1, 2),
    (4, 1, 'ADICIONAIS', 1, 1, 1),
    (5, 3, 'INGREDIENTES', 1, 0, 1);
INSERT INTO TOTAL_TAMANHO (idTamanho, descricao, status, disponibilidadePlataformas) VALUES (1, 'UNICO', 1, 1), (2, 'MEDIA', 1, 1), (3, 'GRANDE', 1, 3);
INSERT INTO TOTAL_PRODUTO (idProduto, descricao, finalidade, idUnidade, idSubgrupo, status, tipoProduto, baixaEstoqueVenda, baixaEstoqueProducao, fichaTecnica, idSetor,
    estoqueNegativo, precoEditavel, permiteFracionamento, somafracoes, naoContemTaxa, adicional, rodizio, obrigatoriedadeObs, comissionado, favorito, selecionarSetor) VALUES
    (1, 'X-BURGUER', 1, 1, 1, 1, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    (2, 'PIZZA CALABRESA', 1, 1, 2, 1, 1, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0),
    (3, 'PIZZA MUSSARELA', 1, 1, 2, 1, 1, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0),
    (4, 'COCA-COLA LATA', 1, 1, 3, 1, 1, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    (5, 'BACON EXTRA', 1, 1, 4, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0),
    (6, 'CHEDDAR EXTRA', 1, 1, 4, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0),
    (10, 'PAO DE HAMBURGUER', 2, 1, 5, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    (11, 'HAMBURGUER 150G', 2, 1, 5, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    (12, 'QUEIJO PRATO', 2, 1, 5, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
-- prices and stock (qtdeVenda); the X-BURGUER stock row points at its technical sheet
INSERT INTO TOTAL_ESTOQUE (idEstoque, idProduto, idTamanho, precoVenda, custo, ordem, status, qtdeVenda, idFichaTecnica, inativar) VALUES
    (1, 1, 1, 25.00, 9.00, 1, 1, 100, 1, 0),
    (2, 2, 2, 40.00, 15.00, 1, 1, 100, NULL, 0),
    (3, 2, 3, 55.00, 20.00, 2, 1, 100, NULL, 0),
    (4, 3, 2, 38.00, 14.00, 1, 1, 100, NULL, 0),
    (5, 3, 3, 50.00, 18.00, 2, 1, 100, NULL, 0),
    (6, 4, 1, 6.00, 2.50, 1, 1, 48, NULL, 0),
    (7, 5, 1, 4.00, 1.50, 1, 1, 100, NULL, 0),
    (8, 6, 1, 3.50, 1.20, 1, 1, 100, NULL, 0),
    (9, 10, 1, 0.00, 1.00, 1, 1, 200, NULL, 0),
    (10, 11, 1, 0.00, 5.00, 1, 1, 200, NULL, 0),
    (11, 12, 1, 0.00, 1.50, 1, 1, 200, NULL, 0);
-- technical sheet of the X-BURGUER (size 1): bun, burger, cheese
INSERT INTO TOTAL_FICHA_TECNICA (idFichaTecnica, idProduto, idTamanho) VALUES (1, 1, 1);
INSERT INTO TOTAL_FICHA_TECNICA_ITEM (idFichaTecnicaItem, idFichaTecnica, idProduto, idTamanho, quantidade) VALUES (1, 1, 10, 1, 1), (2, 1, 11, 1, 1), (3, 1, 12, 1, 1);
-- print mirror: the X-BURGUER is also printed at the bar
INSERT INTO TOTAL_ESPELHO_IMPRESSAO (idEspelhoImpressao, idSetor, idProduto) VALUES (1, 2, 1);
-- option groups of the X-BURGUER: doneness (required, pick 1) and a drink for the combo (optional product option)
INSERT INTO TOTAL_GRUPO_OPCOES (idGrupoOpcoes, descricao, qtdeMaxOpcoes, qtdeMinOpcoes, status, obrigatorio, ordem) VALUES
    (1, 'PONTO DA CARNE', 1, 1, 1, 1, 1),
    (2, 'BEBIDA DO COMBO', 1, 0, 1, 0, 2);
INSERT INTO TOTAL_GRUPO_OPCOES_PRODUTO (idGrupoOpcoesProduto, idGrupoOpcoes, idProduto) VALUES (1, 1, 1), (2, 2, 1);
INSERT INTO TOTAL_OPCOES_PRODUTO (idOpcaoProduto, idGrupoOpcoes, qtdeMaxima, valor, ordem, idProduto, idTamanho, descricao, status) VALUES
    (1, 1, 1, 0.00, 1, NULL, NULL, 'MAL PASSADO', 1),
    (2, 1, 1, 0.00, 2, NULL, NULL, 'AO PONTO', 1),
    (3, 1, 1, 0.00, 3, NULL, NULL, 'BEM PASSADO', 1),
    (4, 2, 1, 5.00, 1, 4, 1, NULL, 1);
-- observations (2 and 3 carry a value)
INSERT INTO TOTAL_OBSERVACAO (idObservacao, descricao, idSubgrupo, ativo, valor, idProduto) VALUES
    (1, 'SEM CEBOLA', 1, 1, 0.00, NULL),
    (2, 'CAPRICHADO', 1, 1, 2.00, NULL),
    (3, 'BORDA RECHEADA', 2, 1, 8.00, NULL),
    (4, 'COM GELO E LIMAO', 3, 1, 0.00, 4);

-- states and cities (codigoMunicipio = IBGE code)
INSERT INTO TOTAL_ESTADO (idEstado, codigoUf, nome, uf, regiao) VALUES (1, 35, 'São Paulo', 'SP', 'Sudeste'), (2, 33, 'Rio de Janeiro', 'RJ', 'Sudeste');
INSERT INTO TOTAL_CIDADE (idCidade, idEstado, codigoMunicipio, nome) VALUES
    (1, 1, 3550308, 'São Paulo'),
    (2, 1, 3509502, 'Campinas'),
    (3, 2, 3304557, 'Rio de Janeiro');

-- one open table (10) with one launched and printed item: 2 x COCA-COLA LATA
INSERT INTO TOTAL_VENDA (idVenda, idCaixaOrigem, idColaborador, dataAbertura, status, idUsuarioCadastrou, descontoPorcentagem, descontoValor, acrescimoPorcentagem,
    acrescimoValor, valorItens, valorFinal, preVenda, orcamento, numComanda, identificacao, statusMesaCartao, numeroPessoasConta, valorCouver, taxaGarcon, taxaEntrega,
    taxaOuCouverAlterado, quantidadeCouverCobrado, quantidadeEnviaConta, delivery)
    VALUES (1, 0, 2, GETDATE(), 1, 2, 0, 0, 0, 0, 12.00, 12.00, 1, 0, '10', '', 1, 1, 0, 0, 0, 1, 0, 1, 0);
INSERT INTO TOTAL_ITENS_VENDA (idItemVenda, idVenda, idProduto, idTamanho, idUsuario, observacoes, quantidade, valorUnitario, valorTotal, enviado, dataLancamento, comanda,
    valorObservacoes, numFracao, fracaoConcluida, rodizio, custoUnitario, custoTotal, dataCadastro, idItemVendaOrigem, idJsonItemVenda, idSetorSelecao, promocaoConcluida)
    VALUES (1, 1, 4, 1, 2, '', 2, 6.00, 12.00, 1, GETDATE(), '10', 0, 0, 0, 0, 2.50, 5.00, GETDATE(), NULL, NULL, NULL, 0);
