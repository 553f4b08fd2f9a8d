/*
 * Starts the onboarding flow and first sends the user to install whatever is missing.
 * startOnBoarding checks the onboarding app and then PlugPagService, in that order. For the first
 * one missing, it launches an install intent inside doIfMarketInstalled and returns, so one call
 * does at most one thing. Only when both are present does it open the onboarding activity by
 * explicit component, carrying appId. Every intent is logged before startActivity.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.addNewTaskFlag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createInstallOnBoardingIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createInstallPlugPagServiceIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.doIfMarketInstalled
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isOnBoardingInstalled
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isPlugPagServiceInstalled

internal class PlugPagServiceOnboarding(
    private val context: Context,
    private val appId: PlugPagAppIdentification
) : IWrapperOnboarding {

    override fun startOnBoarding() {
        with(context) {
            if (!isOnBoardingInstalled) {
                doIfMarketInstalled {
                    // The new-task flag is added because context may not be an Activity, and
                    // Android needs that flag to start an activity from a non-Activity context.
                    createInstallOnBoardingIntent().addNewTaskFlag().also {
                        logIntent(it, "InstallOnBoardingIntent")
                        startActivity(it)
                    }
                }
                // This return is unconditional: whether or not the block ran, the PlugPagService
                // check and the onboarding launch wait for a later call.
                return
            }

            if (!isPlugPagServiceInstalled) {
                doIfMarketInstalled {
                    createInstallPlugPagServiceIntent().addNewTaskFlag().also {
                        logIntent(it, "InstallPlugPagServiceIntent")
                        startActivity(it)
                    }
                }
                // Same early exit, so the onboarding activity opens only once both packages are
                // present.
                return
            }
            createOnBoardingIntent().addNewTaskFlag().also {
                logIntent(it, "OnBoardingIntent")
                startActivity(it)
            }
        }
    }

    /**
     * Names the target package and class explicitly so the intent goes straight to that activity,
     * and passes appId to the put extension.
     */
    private fun createOnBoardingIntent() = ComponentName(
        ONBOARDING_PACKAGE_NAME,
        ONBOARDING_CLASS_NAME
    ).createIntent().put(appId)

    companion object {
        const val ONBOARDING_CLASS_NAME = "br.com.obnelia.pagseguro.onboarding.ui.onboarding.OnBoardingActivity"
        const val ONBOARDING_PACKAGE_NAME = "br.com.obnelia.pagseguro.onboarding"
    }

    private fun logIntent(intent: Intent, tag: String) {
        // flags is printed as a decimal Int. A missing action or component shows as "null" through
        // the string template.
        Logger.info("Starting $tag: ${intent.action} - ${intent.component} - ${intent.flags}")
    }
}
