/*
 * Declares the onboarding operation and a factory whose create always returns a
 * PlugPagServiceOnboarding, whatever context and app identification it receives.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.PlugPagAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

interface IWrapperOnboarding {
    fun startOnBoarding()
}

internal object WrapperOnBoardingFactory : WrapperCompatibilityFactory<IWrapperOnboarding>() {
    override fun create(context: Context, appId: PlugPagAppIdentification): IWrapperOnboarding = PlugPagServiceOnboarding(context, appId)
}
