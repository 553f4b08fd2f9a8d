package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.ComponentName
import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagBeepData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagLedData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuth
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagNFCAuthDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request.PlugPagSimpleNFCData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagCmdExchangeResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result.PlugPagNFCInfosResultDirectly
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.putPrintAction
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.tryOrThrowsPlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners.PlugPagPrintActionListener
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric

/**
 * Esta classe é a implementação do Wrapper para utilização dentro de sua aplicação.
 * Ela possui os métodos da API PlugPag para que você possa realizar uma venda.
 *
 * Para utilizar esta classe, é necessário a implementação do SDK PlugPag nas telas onde você quer utilizá-la.
 *
 * ```
 * private lateinit var plugPag: PlugPag
 *
 * override fun onResume() {
 *      super.onResume()
 *
 *      plugPag = PlugPagAppIdentification("appName", "appVersion")
 *          .apply {
 *              this@MainActivity.plugPag = this
 *          }
 *
 *      plugPag.checkPermissionPlugPagService()
 *  }
 *  ```
 *
 *  ```
 *  override fun onPause() {
 *      super.onPause()
 *
 *      plugPag.closeServiceConnection()
 * }
 * ```
 *
 * @constructor :
 * Cria a conexão com o SDK antes de ser utilizado em sua aplicação.
 *
 * @property eventListener : PlugPagEventListener
 * Define o [PlugPagEventListener]
 *
 * @property printerListener : PlugPagPrinterListener
 * Define o [PlugPagPrinterListener]
 *
 * @property serialNumber : String
 *
 * Número serial retornado de acordo com o tipo de equipamento utilizado.
 *
 * @property model : String
 *
 * Modelo do device.
 *
 *
 * @see PlugPagCustomPrinterLayout
 */
open class PlugPag(
    context: Context,
    metricListener: ((WrapperMetric) -> Unit)?
) : AsyncPlugPag(context, metricListener) {

    companion object {
        const val UNKNOWN_ERROR_MESSAGE = "Erro desconhecido"
        const val PLUGPAG_UNKNOWN_ERROR_CODE = "PP9999"
        const val UNKNOWN_ERROR_CODE: Int = -9999
        const val SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
        /**
         * Built from SERVICE_PACKAGE_NAME, so a change to the package name moves this class name
         * and the permission class name with it.
         */
        const val SERVICE_CLASS_NAME = "$SERVICE_PACKAGE_NAME.payment.PlugPagService"
        const val SERVICE_PERMISSION_CLASS_NAME = "$SERVICE_PACKAGE_NAME.common.PermissionService"
        const val ACTION_CHECK_PERMISSION = "br.com.obnelia.pagseguro.PERMISSIONS"
        const val ACTION_PRE_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_PRE_OPERATION_ACTION"
        const val ACTION_POST_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION"
        const val ACTION_UPDATE = "br.com.obnelia.pagseguro.PLUG_PAG_UPDATE_ACTION"
        /**
         * Minimum step count used for printer operations; callers compare against this value, so
         * lowering it changes what is accepted.
         */
        const val MIN_PRINTER_STEPS = 70
        /**
         * Values 0 to 4 are distinct software capability identifiers; keep them unique because
         * they are compared by value.
         */
        const val PLUGPAG_PRE_PRINTING = 0
        const val PLUGPAG_CDCVM = 1
        const val PLUGPAG_CRASHLOG_SENDING = 2
        const val PLUGPAG_GMT_OFFSET = 3
        const val PLUGPAG_DCC = 4
        /**
         * RET_OK is 0, but NFC calls report success as NFC_RET_OK (1) and failure as NFC_RET_ERROR
         * (-1), so NFC results must not be checked against RET_OK.
         */
        const val RET_OK: Int = 0
        const val NFC_RET_OK: Int = 1
        const val NFC_RET_ERROR: Int = -1
        /**
         * The success code as a string, kept apart from the integer RET_OK; results carrying
         * string codes compare against this.
         */
        const val ERROR_CODE_OK: String = "0000"
        const val MODE_PARTIAL_PAY = 1001

        /**
         * VOID_PAYMENT and VOID_QRCODE pick the void type; they overlap numerically with other
         * constants, so compare them only against void type fields.
         */
        const val VOID_PAYMENT = 1
        const val VOID_QRCODE = 2

        /**
         * Error codes are negative and unique; most are in the -1001 to -1070 range,
         * CRYPTO_INIT_ERROR is -4046, and some values such as -1038 and -1062 are unused. New
         * codes must not reuse an existing value.
         */
        const val BUFFER_SIZE_ERROR: Int = -1001
        const val NULL_APPLICATION_PARAMETER: Int = -1002
        const val POS_NOT_READY: Int = -1003
        const val TRANSACTION_DENIED: Int = -1004
        const val INVALID_BUFFER_DATA: Int = -1005
        const val NULL_AMOUNT: Int = -1006
        const val NULL_TOTAL_AMOUNT: Int = -1007
        const val NULL_USER_REFERENCE: Int = -1008
        const val NULL_TRANSACTION_RESULT: Int = -1009
        const val DRIVER_NOT_FOUND: Int = -1010
        const val DRIVER_FUNCTION_ERROR: Int = -1011
        const val INVALID_AMOUNT_FORMAT: Int = -1012
        const val INVALID_LENGTH_USER_REFERENCE: Int = -1013
        const val INVALID_BUFFER: Int = -1014
        const val INVALID_APP_NAME: Int = -1015
        const val INVALID_APP_VERSION: Int = -1016
        const val APP_NAME_VERSION_NOT_SET: Int = -1017
        const val NO_TRANSACTION_DATA: Int = -1018
        const val COMMUNICATION_ERROR: Int = -1019
        const val SHARE_MODE_NOT_ALLOWED: Int = -1020
        const val INVALID_CARD: Int = -1022
        const val PSC_INIT_ERROR: Int = -1023
        const val TABLE_LOAD_FAILED: Int = -1024
        const val PINPAD_ERROR: Int = -1025
        const val INVALID_TRANSACTION_TYPE: Int = -1026
        const val INVALID_PARAMETER: Int = -1027
        const val OPERATION_ABORTED: Int = -1028
        const val INVALID_INSTALLMENT_TYPE: Int = -1029
        const val MISSING_TOKEN: Int = -1030
        const val INVALID_AMOUNT: Int = -1031
        const val INVALID_INSTALLMENT: Int = -1032
        const val AUTHENTICATION_FAILED: Int = -1033
        const val MISSING_COEFFICIENTS: Int = -1034
        const val INVALID_DEVICE_IDENTIFICATION: Int = -1035
        const val PINPAD_NOT_INITIALIZED: Int = -1036
        const val INVALID_READER: Int = -1037
        const val INSTALLMENT_ERROR: Int = -1039
        const val NO_PRINTER_DEVICE: Int = -1040
        const val HOST_ERROR: Int = -1041
        const val CRYPTO_INIT_ERROR: Int = -4046
        /**
         * This sits out of numeric order; its value -1021 fills the gap between -1020 and -1022.
         */
        const val APPLICATION_NOT_SUPPORTED: Int = -1021
        const val DOING_TRANSACTION: Int = -1047
        const val QR_CODE_EXPIRED: Int = -1048
        const val DISABLED_FUNCTION: Int = -1049
        const val MISSING_PREAUTO_CACHE: Int = -1050
        const val REFUND_NOT_ALLOWED: Int = -1051
        const val INVALID_PAYMENT_METHOD_CARNE: Int = -1052
        const val INVALID_INSTALL_TYPE_CARNE: Int = -1053
        const val INI_SUB_AUTH_FAILED: Int = -1054
        const val SERIAL_NOT_AVAILABLE: Int = -1055
        const val MODEL_NOT_AVAILABLE: Int = -1056
        const val NULL_TRANSACTION_ID: Int = -1057
        const val NULL_TRANSACTION_CODE: Int = -1058
        const val INVALID_PAN: Int = -1059
        const val INVALID_CVV: Int = -1060
        const val INVALID_EXPIRATION_DATE: Int = -1061
        const val INVALID_TRANSACTION_DATE: Int = -1063
        const val TIMEOUT_REACHED: Int = -1064
        const val CONFIRMATION_ALREADY_CALLED: Int = -1065
        const val INVALID_INSTALLMENT_COUNT: Int = -1066
        const val TOO_MANY_INSTALLMENTS: Int = -1067
        const val INSTALLMENT_AMOUNT_TOO_SMALL: Int = -1068
        const val INSTALLMENT_NOT_SUPPORTED: Int = -1069
        const val UNMATCHED_INSTALLMENT_TYPE: Int = -1070

        /**
         * Payment type identifiers 1 to 8; they are matched by value, so renumbering breaks stored
         * or sent data.
         */
        const val TYPE_CREDITO: Int = 1
        const val TYPE_DEBITO: Int = 2
        const val TYPE_VOUCHER: Int = 3
        const val TYPE_QRCODE: Int = 4
        const val TYPE_PIX: Int = 5
        const val TYPE_PREAUTO_CARD: Int = 6
        const val TYPE_QRCODE_CREDITO: Int = 7
        const val TYPE_PREAUTO_KEYED: Int = 8

        /**
         * Installment type identifiers; A_VISTA is a single payment, matching
         * A_VISTA_INSTALLMENT_QUANTITY of 1.
         */
        const val INSTALLMENT_TYPE_A_VISTA = 1
        const val INSTALLMENT_TYPE_PARC_VENDEDOR = 2
        const val INSTALLMENT_TYPE_PARC_COMPRADOR = 3

        const val A_VISTA_INSTALLMENT_QUANTITY = 1

        /**
         * Capability identifiers for hasCapability; they are matched by value.
         */
        const val PP_CAPABILITY_FALLBACK_NETWORK = 5
        const val PP_CAPABILITY_FALLBACK_TURNOFF_WIFI = 6
    }

    /**
     * A convenience constructor with no metric listener; metrics are then not reported.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Este método serve para checar se o terminal não está sendo utilizado.
     * A chamada deve ser feita antes de realizar qualquer operação com o terminal.
     *
     * @return true se o terminal está em uso. False, do contrário.
     *
     */
    override fun isServiceBusy(): Boolean {
        // Checked before starting any operation; the service handles one operation at a time.
        return servicePagCommand.isServiceBusy()
    }

    /**
     * Retorna um número serial de acordo com o tipo de equipamento utilizado.
     *
     * @return String serialNumber
     */
    override fun getSerialNumber(): String {
        return currentDevice.serialNumber
    }

    /**
     * É possível realizar a busca do modelo do device através desta função.
     *
     * @return String model
     */
    override fun getModel(): String {
        return currentDevice.model
    }

    /**
     * Define o [PlugPagEventListener].
     */
    override fun setEventListener(listener: PlugPagEventListener) {
        eventListener = listener
    }

    /**
     * Define o [PlugPagPrinterListener].
     */
    override fun setPrinterListener(listener: PlugPagPrinterListener) {
        printerListener = listener
    }

    /**
     * Define o [PlugPagCustomPrinterLayout].
     */
    override fun setPlugPagCustomPrinterLayout(plugPagCustomPrinterLayout: PlugPagCustomPrinterLayout) {
        printerLayout = plugPagCustomPrinterLayout
    }

    /**
     * Este método retorna o calculo das vendas apenas nas categorias: A vista, Parcelamento vendedor
     * e Parcelamento comprador.
     *
     * @param saleValue : String
     *  Valor da compra.
     *
     * @return um array de String.
     */
    override fun calculateInstallments(saleValue: String): Array<String> {
        // This overload returns only the three basic categories as strings; the two-argument
        // overload returns typed installments for one chosen type.
        return servicePagCommand.calculateInstallments(saleValue)
    }

    /**
     * Este método retorna o calculo das vendas todas as categorias de parcelamento.
     *
     * @param saleValue : String
     *  Valor da compra.
     * @param installmentType : Int
     *  Tipo de parcelamento.
     *
     * @return uma lista de PlugPagInstallment.
     */
    override fun calculateInstallments(saleValue: String, installmentType: Int): List<PlugPagInstallment> {
        return servicePagCommand.calculateInstallments(saleValue, installmentType)
    }

    /**
     * Verifica a permissão de uso do PlugPagService.
     */
    override fun checkPermissionPlugPagService(): Boolean {
        return servicePagCommand.checkPermissionPlugPagService()
    }

    /**
     * Este método serve para realizar a operação de inicialização e ativação do pinpad.
     *
     * @param activationData : PlugPagActivationData
     * @return PlugPagInitializationResult
     */
    override fun initializeAndActivatePinpad(activationData: PlugPagActivationData): PlugPagInitializationResult {
        // The current eventListener is passed at call time, so setEventListener must run before
        // this call to receive its events.
        return servicePagCommand.initializeAndActivatePinpad(activationData, eventListener)
    }

    /**
     * Desativa o PinPad.
     *
     * @param activationData : PlugPagActivationData
     * @return PlugPagInitializationResult
     */
    override fun deactivate(activationData: PlugPagActivationData): PlugPagInitializationResult {
        // Like activation, this reports progress through the eventListener set at call time.
        return servicePagCommand.deactivate(activationData, eventListener)
    }

    /**
     * Invalida a autenticação.
     * Este método serve para forçar a desautenticação do SDK na PlugPag.
     */
    override fun invalidateAuthentication() {
        servicePagCommand.invalidateAuthentication()
    }

    /**
     * Retorna o resultado em boolean da requisição para checar a autorização do SDK com a PlugPag.
     *
     * @return boolean
     */
    override fun isAuthenticated(): Boolean {
        return servicePagCommand.isAuthenticated()
    }

    /**
     * Recebe as atualizações remotas do PlugPagService.
     *
     * @return int como código do resultado da requisição.
     */
    override fun updateRemoteConfig(): Int {
        return servicePagCommand.updateRemoteConfig()
    }

    /**
     * Envia os dados de pagamento ao PlugPagService.
     *
     * @param PlugPagPaymentData paymentData : PlugPagPaymentData
     * @return PlugPagTransactionResult
     */
    override fun doPayment(paymentData: PlugPagPaymentData): PlugPagTransactionResult {
        return servicePagCommand.doPayment(paymentData, eventListener, printerListener, printerLayout) {
            // Keeps the connection the payment opens so doPrintAction can later send print actions
            // over the same channel; it is captured through this callback because it only exists
            // while doPayment runs.
            paymentConnection = it
        }
    }

    /**
     * Realiza o estorno de uma transação.
     *
     * @param voidData : PlugPagVoidData
     * @return PlugPagTransactionResult
     */
    override fun voidPayment(voidData: PlugPagVoidData): PlugPagTransactionResult {
        // The voided payment is printed with the printer listener and layout current at call time,
        // so set them first.
        return servicePagCommand.voidPayment(voidData, eventListener, printerListener, printerLayout)
    }

    /**
     * Retorna os últimos dados da transação aprovada.
     *
     * @return PlugPagTransactionResult
     */
    override fun getLastApprovedTransaction(): PlugPagTransactionResult {
        return servicePagCommand.getLastApprovedTransaction()
    }

    /**
     * Lê os dados do cartão.
     *
     * @return PlugPagCardInfoResult
     */
    override fun getCardData(): PlugPagCardInfoResult {
        return servicePagCommand.getCardData()
    }

    /**
     * Envia uma requisição para abortar uma transação em curso.
     *
     * @return PlugPagAbortResult
     *
     */
    override fun abort(): PlugPagAbortResult {
        // Abort events go to the current eventListener; a listener replaced later does not receive
        // them.
        return servicePagCommand.abort(eventListener)
    }

    /**
     * Define o listener do @PlugPagPrintActionListerner
     *
     * @return PlugPagPrintActionResult
     *
     */
    override fun setPrintActionListener(printListener: PlugPagPrintActionListener?): PlugPagPrintActionResult {
        // The print listener goes to the service, not to a field here; passing null is accepted by
        // the signature.
        return servicePagCommand.setPrintActionListener(eventListener, printListener)
    }

    /**
     * EXECUTA O FLUXO DE IMPRESSÃO DE COMPROVANTE ATRAVÉS DO PLUGPAG
     * SERVICE OU DO APP DELEGADO DE IMPRESSÃO.
     *
     * O MÉTODO DEVE SER CHAMADO APENAS APÓS O EVENTO DE IMPRESSÃO, OU
     * SEJA, APENAS DENTRO DA CALLBACK [onPrintActionRequest].
     *
     * A CALLBACK [onPrintActionRequest] TEM AÇÕES DE IMPRESSÃO DOS TIPOS:
     *  - [PlugPagPrintActionRequestData.ACTION_PRINT_CUSTOMER_RECEIPT] : IMPRIME O COMPROVANTE DO PORTADOR.
     *  - [PlugPagPrintActionRequestData.ACTION_PRINT_STABLISHMENT_RECEIPT] : IMPRIME O COMPROVANTE DO ESTABELECIMENTO.
     *
     * @param action : Int
     *  Parâmetro com o valor correspondente a ação de chamada de impressão do payload.
     * @param phoneNumber : String
     *  Número de telefone do portador, passar como NULL, caso não se utilize.
     *
     * @return
     * Esta função não retorna um resultado; a mensagem só é enviada se houver uma conexão de pagamento ativa.
     */
    override fun doPrintAction(action: Int, phoneNumber: String?) {
        // Only sends when a payment connection exists; with no doPayment in progress
        // paymentConnection is null and the call silently does nothing, so no print happens and no
        // error is reported.
        paymentConnection?.send(ComponentName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME).createIntent()
            .put(appIdentification)
            .putPrintAction(action = action, mobile = phoneNumber).buildMessage(PlugPagCommand.OPERATION_SET_PRINT_LISTENER.value()))
    }

    /*
       Método não documentados
    */
    override fun reprintCustomerReceipt(): PlugPagPrintResult {
        // Reprinting uses the listeners but not printerLayout, unlike payment and void.
        return servicePagCommand.reprintCustomerReceipt(eventListener, printerListener)
    }

    /*
        Método não documentados
    */
    override fun reprintStablishmentReceipt(): PlugPagPrintResult {
        return servicePagCommand.reprintStablishmentReceipt(eventListener, printerListener)
    }

    /**
     * Confere a disponibilidade de uma funcionalidade.
     *
     * @capability
     *
     * @return boolean
     */
    override fun hasCapability(capability: Int): Boolean = servicePagCommand.hasCapability(capability)

    /**
     * Confere a disponibilidade de uma funcionalidade de software, sem parâmetros extras.
     *
     * @return boolean
     */
    override fun hasSoftwareCapability(operation: Int): Boolean {
        // The one-argument overload delegates with the "no extra params" mode, so both overloads
        // reach the same service call and differ only in the mode value.
        return hasSoftwareCapability(operation, PlugPagCommand.OPERATION_NO_EXTRA_PARAMS.value())
    }

    /**
     * Confere a disponibilidade de uma funcionalidade de software no modo informado.
     *
     * @return boolean
     */
    override fun hasSoftwareCapability(operation: Int, mode: Int): Boolean = servicePagCommand.hasSoftwareCapability(operation, mode)

    /**
     * Envia o comprovante por SMS
     *
     * @smsData
     *
     * @return boolean
     */
    override fun sendReceiptSMS(smsData: PlugPagReceiptSMSData): Boolean {
        return servicePagCommand.sendReceiptSMS(smsData)
    }

    /**
    * Inicia a ativação PagBank.
    */
    override fun initPagBankActivation(): PlugPagPagBankActivationResult {
        return servicePagCommand.initPagBankActivation(eventListener)
    }

    /**
     * realizar a criação da prévia autorização.
     *
     * @plugPagPreAutoData
     *
     * @return PlugPagTransactionResult
     */
    override fun doPreAutoCreate(plugPagPreAutoData: PlugPagPreAutoData): PlugPagTransactionResult {
        // The card and keyed overloads share a name and differ only by data type; both use the
        // layout current at call time.
        return servicePagCommand.doPreAutoCreate(plugPagPreAutoData, eventListener, printerListener, printerLayout)
    }

    /**
     * Realiza criação da prévia autorização digitada.
     *
     * @plugPagPreAutoKeyingData
     *
     * @return PlugPagTransactionResult
     */
    override fun doPreAutoCreate(plugPagPreAutoKeyingData: PlugPagPreAutoKeyingData): PlugPagTransactionResult {
        return servicePagCommand.doPreAutoCreate(plugPagPreAutoKeyingData, eventListener, printerListener, printerLayout)
    }

    /**
     * Captura dados da prévia autorização a ser efetivada.
     *
     * @plugPagPreAutoQueryData
     *
     * @return PlugPagTransactionResult
     */
    override fun getPreAutoData(plugPagPreAutoQueryData: PlugPagPreAutoQueryData?): PlugPagTransactionResult {
        // A null query is accepted here, while getKeyedInPreAutoData requires one.
        return servicePagCommand.getPreAutoData(plugPagPreAutoQueryData, eventListener, printerListener)
    }

    /**
     * Captura prévias autorizações passadas.
     *
     * @return PlugPagPreAutoQueryResult
     */
    override fun getPreAutoList(): PlugPagPreAutoQueryResult {
        return servicePagCommand.getPreAutoList(eventListener, printerListener)
    }

    /**
     * Consulta os dados correspondentes a uma prévia autorização digitada.
     *
     * @plugPagPreAutoQueryData
     *
     * @return PlugPagTransactionResult
     */
    override fun getKeyedInPreAutoData(plugPagPreAutoQueryData: PlugPagPreAutoQueryData): PlugPagTransactionResult {
        return servicePagCommand.getKeyedInPreAutoData(plugPagPreAutoQueryData, eventListener, printerListener)
    }

    /**
     * Cancela prévia autorização digitada ou com cartão.
     *
     * @transactionId : String
     *
     * @transactionCode : String
     *
     * @return PlugPagTransactionResult
     */
    override fun doPreAutoCancel(transactionId: String, transactionCode: String): PlugPagTransactionResult {
        return servicePagCommand.doPreAutoCancel(transactionId, transactionCode, eventListener, printerListener, printerLayout)
    }

    /**
     * Efetivação da prévia autorização digitada ou com cartão.
     *
     * @effectuatePreAutoData
     *
     * @return PlugPagTransactionResult
     */
    override fun doEffectuatePreAuto(effectuatePreAutoData: PlugPagEffectuatePreAutoData): PlugPagTransactionResult {
        return servicePagCommand.doEffectuatePreAuto(effectuatePreAutoData, eventListener, printerListener, printerLayout)
    }

    /**
     * Efetua customização de estilo do app.
     *
     * @styleData
     *
     * @return boolean
     */
    override fun setStyleData(styleData: PlugPagStyleData): Boolean {
        // printerLayout is sent with the style, so set the custom layout before this call for both
        // to apply together.
        return servicePagCommand.setStyleData(styleData, printerLayout)
    }

    /**
     * Inicia o processo de onboarding.
     */
    override fun startOnBoarding() {
        wrapperOnBoarding.startOnBoarding()
    }

    /**
     * Reinicia o dispositivo.
     */
    override fun reboot(): Unit = tryOrThrowsPlugPagException { wrapperSystem.reboot() }

    /**
     * Imprime utilizando o SDK PlugPag.
     * @param PlugPagPrinterData printerData: PlugPagPrinterData
     * @return O [PlugPagPrintResult] com o código de erro especificado.
     */
    override fun printFromFile(printerData: PlugPagPrinterData): PlugPagPrintResult
        = tryOrThrowsPlugPagException { wrapperPrinter.printFromFile(printerData) }

    /**
     * Retorna os dados informados no onboarding do usuário.
     * @return PlugPagUserDataResult contendo dados informados pelo usuário no processo de onboarding.
     */
    override fun getUserData(): PlugPagUserDataResult
        = tryOrThrowsPlugPagException { wrapperUserProfile.getUserData() }

    /**
     * Controle do LED
     *
     * Ele é acionado através do WrapperNFC.
     */
    override fun setLed(ledData: PlugPagLedData): Int = tryOrThrowsPlugPagException { wrapperNFC.setLed(ledData) }

    /**
     * Controle de Beep
     *
     * Ele é acionado através do WrapperNFC.
     */
    override fun beep(beepData: PlugPagBeepData): Int = tryOrThrowsPlugPagException { wrapperNFC.beep(beepData) }

    /**
     * All NFC calls below go through tryOrThrowsPlugPagException, so failures in wrapperNFC reach
     * the caller as PlugPag exceptions rather than raw ones; callers catching only PlugPag
     * exceptions still see them.
     */
    override fun writeToNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult = tryOrThrowsPlugPagException { wrapperNFC.writeToNFCCard(cardData) }

    override fun abortNFC(): PlugPagNFCResult = tryOrThrowsPlugPagException { wrapperNFC.abortNFC() }

    override fun detectNfcCardDirectly(cardType: Int, timeout: Int): PlugPagNFCInfosResultDirectly = tryOrThrowsPlugPagException { wrapperNFC.detectNfcCardDirectly(cardType, timeout) }

    override fun detectNfcRemoveDirectly(detectRemove: PlugPagNFCDetectRemoveCard): Int = tryOrThrowsPlugPagException { wrapperNFC.detectNfcRemoveDirectly(detectRemove) }

    override fun justAuthNfcDirectly(plugPagNFCAuthDirectly: PlugPagNFCAuthDirectly): Int = tryOrThrowsPlugPagException { wrapperNFC.justAuthNfcDirectly(plugPagNFCAuthDirectly) }

    /**
     * dataLength is passed apart from command, so the caller must keep it consistent with the
     * command bytes; nothing here checks the two against each other.
     */
    override fun apduCommand(command: ByteArray, dataLength: Int): PlugPagCmdExchangeResult = tryOrThrowsPlugPagException { wrapperNFC.apduCommand(command, dataLength) }

    override fun getNFCInfos(cardType: Int): PlugPagNFCInfosResult = tryOrThrowsPlugPagException { wrapperNFC.getNFCInfos(cardType) }

    override fun readFromNFCCard(cardData: PlugPagNearFieldCardData): PlugPagNFCResult = tryOrThrowsPlugPagException { wrapperNFC.readFromNFCCard(cardData) }

    override fun writeToNFCCardDirectly(cardData: PlugPagSimpleNFCData): Int = tryOrThrowsPlugPagException { wrapperNFC.writeToNFCCardDirectly(cardData) }

    override fun readNFCCardDirectly(cardData: PlugPagSimpleNFCData): PlugPagNFCResult = tryOrThrowsPlugPagException { wrapperNFC.readNFCCardDirectly(cardData) }

    override fun authNFCCardDirectly(authData: PlugPagNFCAuth, timeout: Int): Int = tryOrThrowsPlugPagException { wrapperNFC.authNFCCardDirectly(authData, timeout) }

    override fun stopNFCCardDirectly(): Int = tryOrThrowsPlugPagException { wrapperNFC.stopNFCCardDirectly() }

    override fun startNFCCardDirectly(): Int = tryOrThrowsPlugPagException { wrapperNFC.startNFCCardDirectly() }

    /**
     * The return type is inferred from the wrapper call, so changing what wrapperNFC returns
     * changes this public signature too.
     */
    override fun incrementNfcValue(blockNumber: Byte, blockValue: ByteArray) = tryOrThrowsPlugPagException { wrapperNFC.incrementNfcValue(blockNumber, blockValue) }

    override fun decrementNfcValue(blockNumber: Byte, blockValue: ByteArray) = tryOrThrowsPlugPagException { wrapperNFC.decrementNfcValue(blockNumber, blockValue) }

    /**
     * The source block is given before the destination block; swapping the arguments would copy
     * the value the wrong way.
     */
    override fun restoreAndTransferNfcValue(srcBlockNumber: Byte, destBlockNumber: Byte) = tryOrThrowsPlugPagException { wrapperNFC.restoreAndTransferNfcValue(srcBlockNumber, destBlockNumber) }

    /**
     * Método para inicialização do subadquirente.
     */
    override fun initializeSubAcquirer(data: PlugPagSubAcquirerData): PlugPagInitializationResult {
        // Progress is reported through the current eventListener.
        return servicePagCommand.initializeSubAcquirer(data, eventListener)
    }

    /**
     * O método realiza a remoção dos dados do ISC do adquirente.
     */
    override fun invalidateSubAcquirer(): Boolean {
        return servicePagCommand.invalidateSubAcquirer()
    }

    /**
     * Verifica se existe algum ISC ativo.
     *
     * @return true se o adquirente esteja ativo. False, do contrário.
     */
    override fun hasSubAcquirer(): Boolean {
        return servicePagCommand.hasSubAcquirer()
    }

    /**
     * O método realiza a verificação do ISC ativo.
     *
     * @return [PlugPagSubAcquirerResult]
     */
    override fun getSubAcquirerData(): PlugPagSubAcquirerResult = tryOrThrowsPlugPagException { servicePagCommand.getSubAcquirerData() }

    /**
     * Este método define um Deeplink.
     */
    override fun setDeeplink(deeplink: DeepLink, uri: String) {
        wrapperDeepLink.setDeeplink(deeplink, uri)
    }

    /**
     * Este método remove um Deeplink.
     */
    override fun removeDeeplink(deeplink: DeepLink) {
        wrapperDeepLink.removeDeeplink(deeplink)
    }
}
