/*
 * Lets a caller block until an NFC operation ends: onPostOperation counts a one-shot latch down,
 * await returns after that, and the subclass's result can then be read.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message
import java.util.concurrent.CountDownLatch

internal abstract class NFCSynchronousServiceConnection<RESULT: Any>(message: Message): BaseServiceConnection(message) {

    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var result: RESULT

    /**
     * With a count of one, the first onPostOperation releases every waiter, and later calls change
     * nothing.
     */
    private val mLatch: CountDownLatch by lazy { CountDownLatch(1)}

    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)
        mLatch.countDown()
    }

    fun await() {
        mLatch.await()
    }

}
