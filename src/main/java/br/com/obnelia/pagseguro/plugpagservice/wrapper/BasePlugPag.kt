/*
 * Abstract base for the PlugPag wrapper that sets up the shared helpers every subclass uses.
 * Construction registers a receiver for print listener broadcasts, builds one
 * PlugPagAppIdentification from the context, and hands it to each feature factory and to the
 * service command. Async methods are built lazily, only when a subclass first reads asyncMethods.
 * paymentConnection is assigned from outside, and unbindService releases the user data service,
 * the payment connection and the receiver. The receiver stays registered until unbindService runs.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context
import android.content.IntentFilter

import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagAsyncMethods
import br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag.PlugPagObservables
import br.com.obnelia.pagseguro.plugpagservice.wrapper.connection.PlugPagServiceCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.IWrapperDeeplink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.WrapperDeeplinkFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.device.Device
import br.com.obnelia.pagseguro.plugpagservice.wrapper.metric.WrapperMetric
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.IWrapperNFC
import br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc.WrapperNFCFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding.IWrapperOnboarding
import br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding.WrapperOnBoardingFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.printer.IWrapperPrinter
import br.com.obnelia.pagseguro.plugpagservice.wrapper.printer.WrapperPrinterFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.receivers.PlugPagPrintActionReceiver
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PaymentServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.IWrapperSystem
import br.com.obnelia.pagseguro.plugpagservice.wrapper.system.WrapperSystemFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.IWrapperUserProfile
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.PlugPagServiceUserProfile
import br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile.WrapperUserProfileFactory

abstract class BasePlugPag(
        val context: Context,
        metricListener: ((metric: WrapperMetric) -> Unit)?
) : IPlugPagWrapper {
    internal var eventListener: PlugPagEventListener? = null
    /**
     * The default lazy mode is synchronized, so PlugPagObservables and the async methods are
     * created once and the same instance is reused afterwards.
     */
    private val asyncMethodsDelegate = lazy { PlugPagAsyncMethods.create(PlugPagObservables()) }

    /**
     * One identification is shared by every feature wrapper and the service command, so they all
     * identify the app the same way.
     */
    val appIdentification: PlugPagAppIdentification
    protected val wrapperNFC: IWrapperNFC
    protected val wrapperUserProfile: IWrapperUserProfile
    protected val wrapperPrinter: IWrapperPrinter
    protected val wrapperSystem: IWrapperSystem
    protected val wrapperOnBoarding: IWrapperOnboarding
    protected val wrapperDeepLink: IWrapperDeeplink
    protected val servicePagCommand: PlugPagServiceCommand
    protected val currentDevice: Device
    /**
     * Stays null unless a caller assigns it, and unbindService then skips the unbind.
     */
    var paymentConnection: PaymentServiceConnection? = null
    protected val asyncMethods: PlugPagAsyncMethods get() = asyncMethodsDelegate.value

    internal var printerListener: PlugPagPrinterListener? = null
    internal var printerLayout: PlugPagCustomPrinterLayout? = null
    /**
     * The same instance must be passed to unregisterReceiver, so it is kept for the object's
     * lifetime.
     */
    private val printActionReceiver = PlugPagPrintActionReceiver()

    init {
        // Every construction registers its own receiver for the print listener action; unbindService
        // unregisters it.
        context.registerReceiver(
                printActionReceiver,
                IntentFilter("br.com.obnelia.pagseguro.plugpagservice.PRINT_LISTENER")
        )
        // This must be assigned before the factory calls below, because each of them takes it.
        appIdentification = PlugPagAppIdentification(context)
        wrapperNFC = WrapperNFCFactory.create(context, appIdentification)
        wrapperUserProfile = WrapperUserProfileFactory.create(context, appIdentification)
        wrapperPrinter = WrapperPrinterFactory.create(context, appIdentification)
        wrapperSystem = WrapperSystemFactory.create(context, appIdentification)
        wrapperOnBoarding = WrapperOnBoardingFactory.create(context, appIdentification)
        wrapperDeepLink = WrapperDeeplinkFactory.create(context, appIdentification)
        // metricListener is used only here and is not kept as a property.
        servicePagCommand = PlugPagServiceCommand(context, metricListener, appIdentification)
        currentDevice = Device(context)
    }
    /**
     * The user profile data service is unbound first, so it is released even if unbinding the
     * payment connection fails; the print receiver is unregistered last, on its own.
     */
    override fun unbindService() {
        // Only this profile implementation holds a bound user data service, and other
        // implementations are skipped.
        if (wrapperUserProfile is PlugPagServiceUserProfile) {
            (wrapperUserProfile as PlugPagServiceUserProfile).unbindUserDataService()
        }
        try {
            paymentConnection?.let { context.unbindService(it) }
        } catch (e: Exception) {
            // The failure is logged and swallowed so the receiver is still unregistered below.
            Logger.error("Erro ao remover unbindService PaymentConnection", e)
        }
        try {
            // A second call to unbindService reaches here after the receiver is already gone, and
            // Android's IllegalArgumentException is caught below.
            context.unregisterReceiver(printActionReceiver)
        } catch (e: Exception) {
            Logger.error("Erro ao remover o receiver de impressão", e)
        }
    }
}
