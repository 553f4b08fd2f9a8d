package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result

import java.io.Serializable

/**
 * Answer of an APDU command; [message] and [errorCode] are set on failure.
 */
class PlugPagCmdExchangeResult(val cmdReturn: ByteArray? = null, error: String? = null, var errorCode: String? = null) {
    /**
     * Starts as the error argument and stays mutable, like errorCode.
     */
    var message: String? = error
}

/**
 * serialNumber is any Serializable here; the Directly form narrows it to ByteArray.
 */
class PlugPagNFCInfosResult(val result: Int, val cardType: Byte?, val cid: Byte?, val cardHolder: ByteArray?, val serialNumber: Serializable?)

class PlugPagNFCInfosResultDirectly(val result: Int, val cardType: Byte?, val cid: Byte?, val cardHolder: ByteArray?, val serialNumber: ByteArray?)
