/*
 * Turns a reply from a separately bound service into a blocking user-data call. getUserData builds
 * an intent for a fixed component carrying appId, binds a UserDataServiceConnection around an
 * OPERATION_GET_USER_DATA message, and waits on it. It then unbinds and either rethrows the
 * exception the connection recorded or returns its result. The two fields remember that connection
 * and whether it is still bound.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import android.content.ComponentName
import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagCommand
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagUserDataResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.buildMessage
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.UserDataServiceConnection
import br.com.obnelia.pagseguro.plugpagservice.wrapper.value

internal class PlugPagServiceUserProfile(
    private val context: Context,
    private val appId: PlugPagAppIdentification
) : IWrapperUserProfile {

    private var connectionUserDataService: UserDataServiceConnection? = null
    private var bindConnectionUserDataService = false

    @Throws(PlugPagException::class)
    override fun getUserData(): PlugPagUserDataResult {
        val componentName = ComponentName(
            "br.com.obnelia.pagseguro.plugpagservice",
            "br.com.obnelia.pagseguro.plugpagservice.payment.PlugPagService"
        )
        val intent = componentName.createIntent()
            .put(appId)
        val requestMsg = intent.buildMessage(PlugPagCommand.OPERATION_GET_USER_DATA.value())
        val connection = UserDataServiceConnection(requestMsg)

        connectionUserDataService = connection
        val responseHandler = connection.incoming
        // Replies from the service are addressed to the connection's incoming messenger rather
        // than to this class.
        requestMsg.replyTo = responseHandler
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        bindConnectionUserDataService = true

        try {
            connection.await()
        } catch (ex: InterruptedException) {
            Logger.error("Error when try await the service response", ex)
        }

        // Unbinding before the result check releases the service on both the throwing and the
        // returning path.
        unbindUserDataService()
        val resultException = connection.exception
        if (resultException != null) {
            Logger.error("Error getUserData throws a exception", resultException)
            throw resultException
        } else {
            return try {
                connection.result
            } catch (e: Exception) {
                Logger.error("Error to retrieve data from getUserData", e)
                PlugPagUserDataResult()
            }
        }
    }

    internal fun unbindUserDataService() = try {
        connectionUserDataService?.takeIf { bindConnectionUserDataService }?.let {
            // Because the flag is cleared before unbindService, a second call finds it false and
            // does nothing; any unbind error is logged, not rethrown.
            bindConnectionUserDataService = false
            context.unbindService(it)
        }
    } catch (ex: Exception) {
        Logger.error("Fail to execute unbindService in UserDataService", ex)
    }
}
