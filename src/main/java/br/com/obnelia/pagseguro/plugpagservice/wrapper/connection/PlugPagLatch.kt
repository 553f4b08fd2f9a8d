package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One-shot gate between the thread waiting for a reply and the handler that receives it.
 */
class PlugPagLatch {
    private val latch = CountDownLatch(1)

    /**
     * Counting down more than once has no effect. A release before wait lets wait return at once.
     */
    fun release() = latch.countDown()

    /**
     * Waits until released; a timeout of 0 or below waits with no limit.
     */
    fun wait(secondsTimeout: Int) {
        // The timed await's result is dropped, so a timeout returns just like a release.
        if (secondsTimeout > 0) latch.await(secondsTimeout.toLong(), TimeUnit.SECONDS) else latch.await()
    }
}
