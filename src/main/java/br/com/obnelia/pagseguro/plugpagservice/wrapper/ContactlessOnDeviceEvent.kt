/*
 * Defines the event that carries code 20, telling the user to look at their device.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class ContactlessOnDeviceEvent(
        customMessage: String = "VISUALIZE SEU DISPOSITIVO",
        foreignMessage: String = "SEE YOUR DEVICE"
) : PlugPagEventData(20, customMessage, foreignMessage)
