package br.com.obnelia.pagseguro.plugpagservice.wrapper

import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAPDUCmdExchangeListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagAbortListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagActivationListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagInstallmentsListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagIsActivatedListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagLastTransactionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagNFCListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPaymentListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagSetStylesListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.IWrapperNFC
import br.com.obnelia.pagseguro.plugpagservice.wrapper.printer.IWrapperPrinter
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.IWrapperSystem
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.IWrapperUserProfile

/**
 * Facade combining NFC, user profile, printer and system operations with payment, activation,
 * pre-authorization and receipt calls; synchronous methods return results directly, while async
 * variants report through listeners.
 */
interface IPlugPagWrapper : IWrapperNFC, IWrapperUserProfile, IWrapperPrinter,
  IWrapperSystem {

  /**
   * Realiza uma requisição de *abort* na porta de comunicação (USB ou Bluetooth) independente do
   * tipo de transação.
   *
   * Essa função não interrompe uma transação de cartão com contato (chip), somente sem contato
   * (aproximação). Para cancelar uma transação de pagamento é recomendado utilizar
   * [voidPayment] ou uma chamada à função [doPayment] com a opção
   * [PlugPagPaymentData.type] igual a [PlugPag.TYPE_VOUCHER_CANCELLATION] com a informação
   * do `nsu` da transação a ser cancelada.
   *
   * @return o resultado de uma possível chamada ao *abort* (interrupção).
   */
  fun abort(): PlugPagAbortResult

  /**
   * Realiza uma requisição de *abort* na porta de comunicação (USB ou Bluetooth) independente do
   * tipo de transação.
   *
   * Essa função não interrompe uma transação de cartão com contato (chip), somente sem contato
   * (aproximação). Para cancelar uma transação de pagamento é recomendado utilizar
   * [voidPayment] ou uma chamada à função [doPayment] com a opção
   * [PlugPagPaymentData.type] igual a [PlugPag.TYPE_VOUCHER_CANCELLATION] com a informação
   * do `nsu` da transação a ser cancelada.
   *
   * @param listener um objeto capaz de controlar e tratar a interrupção (*abort*).
   */
  fun asyncAbort(listener: PlugPagAbortListener)

  /**
   * Async abort aimed at the NFC reader; the result or error is delivered to the listener rather
   * than being returned.
   */
  fun asyncAbortNFC(listener: PlugPagAbortListener)

  /**
   * Retorna assincronicamente os parcelamentos baseado no valor da venda.
   *
   * @param saleValue o valor total da venda.
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   */
  fun asyncCalculateInstallments(saleValue: String, listener: PlugPagInstallmentsListener)

  /**
   * Use essa funcionalidade quando o lojista desejar desativar o terminal.
   *
   * Após a desativação o terminal volta a apresentar a tela de inicialização e para utilizar é
   * necessário fazer a ativação novamente.
   *
   * @param activationData os dados de ativação que serão utilizados para desativar o terminal.
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   */
  fun asyncDeactivate(
    activationData: PlugPagActivationData,
    listener: PlugPagActivationListener
  )

  /**
   * Retorna assincronicamente os dados da última transação aprovada.
   *
   * **IMPORTANTE**: esta função apenas retornará dados se houve uma transação aprovada no terminal
   * anteriormente, e se não houver, pode retornar `null`.
   *
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   */
  fun asyncGetLastApprovedTransaction(listener: PlugPagLastTransactionListener)

  /**
   * Se o pinpad já foi ativado anteriormente através da função [doAsyncInitializeAndActivatePinpad] esta
   * função retorna `true`. Ou `false` , se ainda não foi ativado.
   */
  fun asyncIsAuthenticated(isActivatedListener: PlugPagIsActivatedListener)

  /**
   * Inicia o processo de leitura de dados na NFC sem contato assincronicamente.
   *
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   */
  fun asyncReadNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener)

  /**
   * Reimprime o comprovante de pagamento da última transação aprovada assincronicamente.
   *
   * Estrutura do comprovante de pagamento contendo as duas vias:
   *
   * ```
   * |----------------------------------------------------------------------|
   * |------------------------------ VIA LOJA ------------------------------|
   * |******** Nome Estabelecimento **** Nome Afiliação *****PLUGPAG********|
   * |***************************** VOUCHER ********************************|
   * |                                                   MID 123456789012345|
   * |                                                   TID 12345678       |
   * |******************************************************* 19/11/18 08:33|
   * |6543        VISA CREDIT                                       ***1234  |
   * |Op.    : AUTH                                               Data 24/08|
   * |CV/NSU : 201827723198                                       Hora 19:50|
   * |TOTAL  : R$  1.00                                                     |
   * |----------------------------------------------------------------------|
   * |Disclosure Text                                                       |
   * |----------------------------------------------------------------------|
   * |------------------------------ VIA CLIENTE ---------------------------|
   * |******** Nome Estabelecimento **** Nome Afiliação *****PLUGPAG********|
   * |***************************** VOUCHER ********************************|
   * |                                                   MID 123456789012345|
   * |                                                   TID 12345678       |
   * |******************************************************* 19/11/18 08:33|
   * |6543        VISA CREDIT                                       ***1234  |
   * |Op.    : AUTH                                               Data 24/08|
   * |CV/NSU : 201827723198                                       Hora 19:50|
   * |TOTAL  : R$  1.00                                                     |
   * |----------------------------------------------------------------------|
   * |Disclosure Text                                                       |
   * |----------------------------------------------------------------------|
   * |--------------------------- SEM SENHA -------------------------------|
   * |                                                                      |
   * |--------------------------- SEM ASSINATURA -----------------------.---|
   * ```
   *
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   *
   * @see [setPrinterListener]
   */
  fun asyncReprintCustomerReceipt(listener: PlugPagPrinterListener)

  /**
   * Reimprime o comprovante da maquina utilizada na transação assincronicamente.
   *
   * Estrutura da via maquina
   * ```
   * |*************************** OPERADORA 01 *****************************|
   * |*************************** VIA MAQUINA ******************************|
   * |******** Nome Estabelecimento **** Nome Afiliação *****PLUGPAG********|
   * |***************************** VOUCHER ********************************|
   * |                                                   MID 123456789012345|
   * |****************************************************** 19/11/18 08:33|
   * |6543        VISA CREDIT                                       ***1234  |
   * |Op.    : AUTH                                               Data 24/08|
   * |CV/NSU : 201827723198                                       Hora 19:50|
   * |TOTAL  : R$  1.00                                                     |
   * |**********************************************************************|
   * |Disclosure Text                                                       |
   * |**********************************************************************|
   * |             AUTH CODE : SALE                                         |
   * |**********************************************************************|
   * ```
   *
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   *
   * @see [setPrinterListener]
   */
  fun asyncReprintEstablishmentReceipt(listener: PlugPagPrinterListener)

  /**
   *
   * Essa função é utilizada para customização visual da Tela de confirmação de impressão do
   * Pow/Mobile, permitindo assim alterar o estilo visual.
   *
   * @param styleData os dados de estilo a serem aplicados.
   * @param isSetStylesListener para verificar se os dados estão com erro ou não
   */
  fun asyncSetStyles(styleData: PlugPagStyleData, isSetStylesListener: PlugPagSetStylesListener)

  /**
   * Async write counterpart of asyncReadNFC, taking the same card data type and delivering the
   * outcome to the listener.
   */
  fun asyncWriteNFC(cardData: PlugPagNearFieldCardData, listener: PlugPagNFCListener)

  /**
   * Retorna uma lista com todos os parcelamentos baseados no valor da venda e seu tipo de
   * financiamento.
   *
   * @param saleValue o valor total da venda.
   * @param installmentType se o financiamento será comprador ([PlugPag.INSTALLMENT_TYPE_PARC_COMPRADOR])
   * ou lojista ([PlugPag.INSTALLMENT_TYPE_PARC_VENDEDOR]).
   * @return a lista de parcelamentos.
   */
  fun calculateInstallments(saleValue: String, installmentType: Int): List<PlugPagInstallment>

  /**
   * Retorna uma lista com todos os parcelamentos baseados no valor da venda.
   *
   * @param saleValue o valor total da venda.
   * @return a lista de parcelamentos.
   */
  @Deprecated(
    message = "Essa funcionalidade foi descontinuada e será removida em futuras atualizações.",
    replaceWith = ReplaceWith(
      expression = "calculateInstallments(saleValue = saleValue, installmentType = PlugPag.INSTALLMENT_TYPE_PARC_COMPRADOR)",
      imports = ["br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPag"]
    )
  )
  /**
   * Returns raw strings instead of PlugPagInstallment objects; the replacement fixes the
   * installment type to the buyer-financed option.
   */
  fun calculateInstallments(saleValue: String): Array<String>

  /**
   * Verifica se o aplicativo possui a permissão para utilizar o atributo
   * `android:launchMode="singleTask"`.
   *
   * Para definir de forma correta o atributo é necessário incluir a propriedade em seu
   * `AndroidManifest.xml`, como mostrado a seguir:
   * 
   * ```
   * <activity
   *    android:name=".MainActivity"
   *    android:launchMode="singleTask"
   *    tools:replace="android:launchMode">
   * </activity>
   * ```
   *
   * @return `true` se o aplicativo possuir a permissão necessária para utilizar `"singleTask"`.
   */
  fun checkPermissionPlugPagService(): Boolean

  /**
   * Use essa funcionalidade quando o lojista desejar desativar o terminal.
   *
   * Após a desativação o terminal volta a apresentar a tela de inicialização e para utilizar é
   * necessário fazer a ativação novamente.
   *
   * @param activationData os dados de ativação que serão utilizados para desativar o terminal.
   */
  fun deactivate(activationData: PlugPagActivationData): PlugPagInitializationResult

  /**
   * Desinscreve o *callback* definido na função [setEventListener]. Se nenhuma estiver registrada,
   * esta simplesmente será ignorada.
   */
  fun disposeSubscriber()

  /**
   * Realiza o envio de um comando APDU assincronicamente, informando o buffer de comando ([command]),
   * o tamanho do buffer de comando ([dataLength]) e o *callback* ([listener]) remetido após o
   * resultado da operação ou seu erro.
   *
   * @param command o buffer do comando que será enviado.
   * @param dataLength o tamanho do comando que será enviado.
   * @param listener o *callback* remetido após o resultado da operação ou seu erro.
   *
   * @see [PlugPagCommand]
   */
  fun doAsyncApduCommand(command: ByteArray, dataLength: Int, listener: PlugPagAPDUCmdExchangeListener)

  /**
   * Realiza a inicialização e ativação do terminal de forma assincronica.
   *
   * **Observações**:
   * - Essa função deve ser executada apenas uma vez, na instalação do seu aplicativo.
   * - Para casos onde for necessário reativar é necessário utilizar a função [deactivate] para
   * desativar o terminal.
   *
   * @param activationData os dados de ativação que serão utilizados para inicializar o terminal.
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   */
  fun doAsyncInitializeAndActivatePinpad(
    activationData: PlugPagActivationData,
    listener: PlugPagActivationListener
  )

  /**
   * Realiza um pedido de pagamento assincronicamente.
   *
   * Essa transação recebe como parâmetros um objeto do tipo [PlugPagPaymentData] que deve contemplar
   * todos os dados necessários para uma transação com sucesso.
   *
   * **ATENÇÃO**: dados que não forem informados ficarão com o valor padrão `null` e isso poderá
   * ocasionar um erro de transação.
   *
   * Exemplo - CRÉDITO PARCELADO NO COMPRADOR:
   * ```
   * plugPag.doAsyncPayment(PlugPagPaymentData(
   *   type = PlugPag.TYPE_CREDITO,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_PARC_COMPRADOR,
   *   installments = 2,
   *   plugPagCustomPrinterLayout = printLayout
   * )) { paymentResult -> { ... } }
   * ```
   *
   * Exemplo - DÉBITO:
   * ```
   * plugPag.doAsyncPayment(PlugPagPaymentData(
   *   type = PlugPag.TYPE_DEBITO,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_A_VISTA,
   *   installments = 1,
   *   plugPagCustomPrinterLayout = printLayout
   * )) { paymentResult -> { ... } }
   * ```
   *
   * Exemplo - CARTEIRA DIGITAL:
   * ```
   * plugPag.doAsyncPayment(PlugPagPaymentData(
   *   type = PlugPag.TYPE_WALLET,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_A_VISTA,
   *   installments = 1,
   *   plugPagCustomPrinterLayout = printLayout,
   *   userAuthenticationData = authenticationData
   * )) { paymentResult -> { ... } }
   * ```
   *
   * @param paymentData: os dados necessários para realizar a transação.
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   *
   * @see [PlugPagPaymentData]
   * @see [PlugPag.ProductType]
   * @see [PlugPag.InstallmentType]
   * @see [PlugPagEventListener]
   * @see [PlugPagCustomPrinterLayout]
   * @see [PlugPagPrintResult]
   * @see [PlugPagTransactionResult]
   */
  fun doAsyncPayment(paymentData: PlugPagPaymentData, listener: PlugPagPaymentListener)

  /**
   * Realiza um pedido de cancelamento de uma compra assincronicamente.
   *
   * Essa transação recebe como parâmetros um objeto do tipo [PlugPagVoidData] que deve contemplar
   * todos os dados necessários para uma transação com sucesso.
   *
   * Exemplo:
   * ```
   * plugPag.doAsyncVoidPayment(PlugPagVoidData(
   *   transactionId = transactionID,
   *   voidByCustomerBarcode = false,
   *   printReceipt = true,
   *   plugPagCustomPrinterLayout = printLayout
   * )) { voidResult -> { ... } }
   * ```
   *
   * @param voidData os dados necessários para realizar o cancelamento de uma transação.
   * @param listener o *callback* a ser remetido após a leitura, contendo o resultado da operação
   * ou o erro.
   *
   * @see [PlugPagVoidData]
   * @see [PlugPagEventListener]
   * @see [PlugPagCustomPrinterLayout]
   * @see [PlugPagPrintResult]
   * @see [PlugPagTransactionResult]
   */
  fun doAsyncVoidPayment(
    @Suppress("DEPRECATION") voidData: PlugPagVoidData,
    listener: PlugPagPaymentListener
  )

  /**
   * Realiza, de forma síncrona, a efetivação de uma pré-autorização previamente criada.
   *
   * @param effectuatePreAutoData objeto de efetivação que deve incluir a identificação do captura da transação de pré-autorização original ([PreAutoCapture])
   * @return o resultado da efetiviação de reserva de saldo.
   */
  fun doEffectuatePreAuto(effectuatePreAutoData: PlugPagEffectuatePreAutoData): PlugPagTransactionResult

  /**
   * Realiza um pedido de pagamento de forma síncrona.
   *
   * Essa transação recebe como parâmetros um objeto do tipo [PlugPagPaymentData] que deve
   * contemplar todos os dados necessários para uma transação com sucesso.
   *
   * **ATENÇÃO**: dados que não forem informados ficarão com o valor padrão `null` e isso poderá
   * ocasionar um erro de transação.
   *
   * Exemplo - CRÉDITO PARCELADO EM 2x PARA O COMPRADOR:
   * ```
   * val paymentData = PlugPagPaymentData(
   *   type = PlugPag.TYPE_CREDITO,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_PARC_COMPRADOR,
   *   installments = 2,
   *   plugPagCustomPrinterLayout = printLayout
   * )
   *
   * plugPag.doPayment(paymentData)
   * ```
   *
   * Exemplo - CRÉDITO À VISTA:
   * ```
   * val paymentData = PlugPagPaymentData(
   *   type = PlugPag.TYPE_CREDITO,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_A_VISTA,
   *   installments = 1,
   *   plugPagCustomPrinterLayout = printLayout
   * )
   *
   * plugPag.doPayment(paymentData)
   * ```
   *
   * Exemplo - DÉBITO:
   * ```
   * val paymentData = PlugPagPaymentData(
   *   type = PlugPag.TYPE_DEBITO,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_A_VISTA,
   *   installments = 1,
   *   plugPagCustomPrinterLayout = printLayout
   * )
   *
   * plugPag.doPayment(paymentData)
   * ```
   *
   * Exemplo - CARTEIRA DIGITAL:
   * ```
   * val paymentData = PlugPagPaymentData(
   *   type = PlugPag.TYPE_WALLET,
   *   amount = "100",
   *   installmentType = PlugPag.INSTALLMENT_TYPE_A_VISTA,
   *   installments = 1,
   *   plugPagCustomPrinterLayout = printLayout,
   *   userAuthenticationData = authenticationData
   * )
   *
   * plugPag.doPayment(paymentData)
   * ```
   *
   * @param paymentData os dados necessários para realizar a transação.
   * @return o resultado da transação ou uma possível exceção.
   *
   * @see [PlugPagPaymentData]
   * @see [PlugPagEventListener]
   * @see [PlugPagCustomPrinterLayout]
   * @see [PlugPagPrintResult]
   * @see [PlugPagTransactionResult]
   */
  fun doPayment(paymentData: PlugPagPaymentData): PlugPagTransactionResult

  /**
   * Realiza, de forma síncrona, o cancelamento de uma pré-autorização de crédito previamente criada.
   *
   * @param transactionId código de identificação da transação
   * @param transactionCode código da transação
   */
  fun doPreAutoCancel(transactionId: String, transactionCode: String): PlugPagTransactionResult

  /**
   * Realiza, de forma síncrona, a criação de uma pré-autorização de crédito.
   *
   * @param plugPagPreAutoData objeto de pré-autorização contendo os dados necessários para a criação.
   * @return o resultado da autorização de reserva de saldo.
   */
  fun doPreAutoCreate(plugPagPreAutoData: PlugPagPreAutoData): PlugPagTransactionResult

  /**
   * Realiza, de forma síncrona, a criação de uma pré-autorização de crédito utilizando obrigatoriamente
   * o método de digitação.
   *
   * Os dados a serem informados são definidos no objeto [PlugPagPreAutoKeyingData] e a
   * função não exige que o cartão seja inserido ou passado, uma vez que todos os dados são digitados.
   *
   * **Regras da transação**:
   * - A repetição excessiva de tentativas de utilização da pré-autorização por digitação pode levar
   * ao bloqueio da criação do PreAuto por esse método.
   *
   * @param plugPagPreAutoKeyingData objeto de pré-autorização por digitação contendo os dados referente ao cartão
   * a ser utilizado na transação.
   * @return o resultado da autorização de reserva manual de saldo.
   */
  fun doPreAutoCreate(plugPagPreAutoKeyingData: PlugPagPreAutoKeyingData): PlugPagTransactionResult

  /**
   * Realiza um dos comandos por execução deste objeto (POW/Mobile).
   *
   * - [PrintAction.TYPE_CANCEL_PRINTING]: cancela o último comprovante impresso.
   * - [PrintAction.TYPE_RECEIPT]: envia o último comprovante impresso por SMS.
   */
  fun doPrintAction(action: Int, phoneNumber: String? = null)

  /**
   * Obtém as informações do cartão do usuário através da leitura com contato (inserida no POS)
   * de forma síncrona.
   *
   * @return um objeto [PlugPagCardInfoResult] com as informações do cartão do usuário.
   */
  fun getCardData(): PlugPagCardInfoResult

  /**
   * Permite consultar as informações de uma pré-autorização a partir dos dados referente ao cartão
   * inserido no POS.
   *
   * **Regras da consulta**:
   * - Apenas cartões de crédito **SOMENTE BANDA** podem ser usados nesse tipo de consulta.
   * - A repetição excessiva de tentativas de utilização da pré-autorização por digitação pode levar
   * ao bloqueio da consulta do PreAuto por esse método.
   *
   * @param plugPagPreAutoQueryData objeto de consulta por digitação contendo os dados referente ao cartão
   * a ser utilizado na consulta manual.
   * @return o resultado da consulta de autorização por digitação.
   */
  @Throws(PlugPagException::class)
  fun getKeyedInPreAutoData(plugPagPreAutoQueryData: PlugPagPreAutoQueryData): PlugPagTransactionResult

  /**
   * Solicita, de forma síncrona, dados sobre a última transação realizada pelo aplicativo.
   *
   * @return os dados da última transação aprovada.
   */
  fun getLastApprovedTransaction(): PlugPagTransactionResult

  /**
   * Obtém o nome / modelo do POS.
   *
   * @return o nome / modelo do POS.
   */
  fun getModel(): String

  /**
   * Consulta o status e os dados de uma pré-autorização através do cartão apresentado para
   * efetivação das informações diretamente no POS.
   *
   * **Regras da consulta**:
   * - Apenas cartões de crédito **COM BANDA** e **COM CHIP** podem ser usados nesse tipo de consulta.
   * - Cartões virtuais não podem ser consultados por cartão. Nesse caso, deve ser realizada a consulta
   * por digitação.
   *
   * @param plugPagPreAutoData objeto de consulta contendo os dados necessários para ser efetuada.
   * @return o resultado da consulta da autorização.
   * 
   * @deprecated Essa funcionalidade foi descontinuada e será removida em futuras atualizações. Utilize
   * as funções [getPreAutoList] e [getKeyedInPreAutoData] para realizar a consulta de pré-autorizações
   * por cartão e por digitação, respectivamente.
   */
  @Deprecated(message = "Essa funcionalidade foi descontinuada e será removida em futuras atualizações. Utilize as funções 'getPreAutoList' e 'getKeyedInPreAutoData' para realizar a consulta de pré-autorizações por cartão e por digitação, respectivamente.")
  @Throws(PlugPagException::class)
  fun getPreAutoData(plugPagPreAutoData: PlugPagPreAutoQueryData?): PlugPagTransactionResult

  /**
   * Utiliza o cartão inserido no POS para consultar, de forma síncrona, a lista de
   * pré-autorizações de crédito atreladas ao cartão.
   *
   * @return um objeto com o resultado da consulta.
   */
  @Throws(PlugPagException::class)
  fun getPreAutoList(): PlugPagPreAutoQueryResult

  /**
   * Obtém o número serial do POS atrelado ao aplicativo.
   *
   * @return o serial do POS utilizado pelo aplicativo.
   */
  fun getSerialNumber(): String

  /**
   * Synchronous query for sub-acquirer data; see hasSubAcquirer to check whether one is
   * configured.
   */
  fun getSubAcquirerData(): PlugPagSubAcquirerResult

  /**
   * Função que verifica a habilidade de realizar uma dada operação.
   *
   * Como, por exemplo, uma compra de 100 reais à vista é capaz de realizar ou não.
   *
   * @param capability a capacidade a ser verificada.
   */
  @Throws(PlugPagException::class)
  fun hasCapability(capability: Int): Boolean

  /**
   * Single-argument form that checks an operation with no mode given; the two-argument overload
   * also takes a mode.
   */
  fun hasSoftwareCapability(operation: Int): Boolean

  /**
   * Checks an operation within a given mode; both values are plain integer codes.
   */
  fun hasSoftwareCapability(operation: Int, mode: Int): Boolean

  /**
   * Reports whether sub-acquirer data is currently set; compare initializeSubAcquirer and
   * invalidateSubAcquirer.
   */
  fun hasSubAcquirer(): Boolean

  /**
   * Synchronously starts activation and returns its own result type, which differs from the
   * PlugPagInitializationResult of initializeAndActivatePinpad.
   */
  fun initPagBankActivation(): PlugPagPagBankActivationResult

  /**
   * Realiza a inicialização e ativação do terminal.
   *
   * **Observações**:
   * - Essa função deve ser executada apenas uma vez, na instalação do aplicativo.
   * - Para casos onde seja necessário reativar o emissor, é necessário utilizar a função [deactivate]
   * para desativar o terminal.
   *
   * @param activationData os dados de ativação que serão utilizados para inicializar o terminal.
   * @return o resultado da ativação.
   */
  fun initializeAndActivatePinpad(activationData: PlugPagActivationData): PlugPagInitializationResult

  /**
   * Registers sub-acquirer data and returns the same result type as pinpad activation.
   */
  fun initializeSubAcquirer(data: PlugPagSubAcquirerData): PlugPagInitializationResult

  /**
   * Clears the current authentication state; isAuthenticated can then be used to check the
   * outcome.
   */
  fun invalidateAuthentication()

  /**
   * Removes the sub-acquirer registration; the boolean reports the outcome of the call.
   */
  fun invalidateSubAcquirer(): Boolean

  /**
   * Synchronous form of asyncIsAuthenticated; it throws PlugPagException instead of delivering an
   * error to a listener.
   */
  @Throws(PlugPagException::class)
  fun isAuthenticated(): Boolean

  /**
   * Lets a caller check whether the service is busy before starting a new operation; it throws
   * PlugPagException on failure.
   */
  @Throws(PlugPagException::class)
  fun isServiceBusy(): Boolean

  /**
   * Removes the URI previously set for this deep link through setDeeplink.
   */
  fun removeDeeplink(deeplink: DeepLink)

  /**
   * Synchronous form of asyncReprintCustomerReceipt, returning the print result directly.
   */
  fun reprintCustomerReceipt(): PlugPagPrintResult

  /**
   * Synchronous form of asyncReprintEstablishmentReceipt; the name is spelled "Stablishment" here,
   * so callers must use that spelling.
   */
  fun reprintStablishmentReceipt(): PlugPagPrintResult

  /**
   * Sends a receipt by SMS using the given data, returns a boolean outcome and throws
   * PlugPagException on failure.
   */
  @Throws(PlugPagException::class)
  fun sendReceiptSMS(smsData: PlugPagReceiptSMSData): Boolean

  /**
   * Associates a URI with the given deep link; removeDeeplink undoes it.
   */
  fun setDeeplink(deeplink: DeepLink, uri: String)

  /**
   * Adiciona um *callback* [PlugPagEventListener] para tratar e atualizar informações a respeito
   * do processo de transação de pagamento, desde o início do processo até a sua conclusão ou
   * possível erro
   *
   * Para informações como o `nsu` ou `transactionCode` dos dados de uma transação de pagamento,
   * é necessário ter o tratamento do evento [PlugPag.EVENT_CODE_DIGIT_PASSWORD], uma vez que é
   * nesse momento que essas informações são geradas.
   *
   * @param listener o *callback* a ser considerado para as próximas transações de pagamento
   * @see [disposeSubscriber]
   */
  fun setEventListener(listener: PlugPagEventListener)

  /**
   * Define o *layout* para a personalização da janela de impressão em tempo de execução.
   */
  fun setPlugPagCustomPrinterLayout(plugPagCustomPrinterLayout: PlugPagCustomPrinterLayout)

  /**
   * Registers the listener for print actions such as those triggered by doPrintAction, and returns
   * a result for the registration.
   */
  fun setPrintActionListener(printListener: PlugPagPrintActionListener?): PlugPagPrintActionResult

  /**
   * Sets the listener that the reprint operations refer to in their documentation.
   */
  fun setPrinterListener(listener: PlugPagPrinterListener)

  /**
   * Esta função é utilizada para customização visual da tela de confirmação de impressão do
   * POW/Mobile, permitindo assim alterar o estilo visual.
   */
  @Throws(PlugPagException::class)
  fun setStyleData(styleData: PlugPagStyleData): Boolean

  /**
   * Starts the onboarding flow; this call takes no input and returns nothing.
   */
  fun startOnBoarding()

  /**
   * Releases the bound service; further calls need the service to be bound again.
   */
  fun unbindService()

  /**
   * Verifica a versão atual do aplicativo e checa junto ao servidor da PagSeguro se há uma versão
   * superior existente. Além disso, aplica configurações pré-definidas pré "servidor".
   *
   * **Observação**: essa função não atualiza o aplicativo em nenhum momento!
   */
  @Throws(PlugPagException::class)
  fun updateRemoteConfig(): Int

  /**
   * Solicita, de forma síncrona, o cancelamento de um pagamento aprovado anteriormente.
   *
   * Essa transação recebe como parâmetros um objeto do tipo [PlugPagVoidData] que deve
   * contemplar todos os dados necessários.
   *
   * Exemplo - COM IMPRESSÃO:
   * ```
   * plugPag.voidPayment(PlugPagVoidData(
   *   transactionId = transactionId,
   *   voidByCustomerBarcode = false,
   *   printReceipt = true,
   *   plugPagCustomPrinterLayout = printLayout
   * ))
   * ```
   *
   * @param voidData os dados necessários pra realizar a função de cancelamento.
   * @return o resultado da transação ou uma possível exceção.
   *
   * @see [PlugPagVoidData]
   * @see [PlugPagEventListener]
   * @see [PlugPagCustomPrinterLayout]
   * @see [PlugPagPrintResult]
   * @see [PlugPagTransactionResult]
   */
  fun voidPayment(voidData: PlugPagVoidData): PlugPagTransactionResult

}
