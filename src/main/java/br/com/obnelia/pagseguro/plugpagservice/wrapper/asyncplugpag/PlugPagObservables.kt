package br.com.obnelia.pagseguro.plugpagservice.wrapper.asyncplugpag

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A class responsible by create and manage io/schedule of RxJava Observables
 */
@Suppress("RedundantVisibilityModifier")
public class PlugPagObservables {

    /**
     * Create a [Single] that will run the operation on io thread and observe results in main thread
     */
    @Suppress("MemberVisibilityCanBePrivate")
    public fun <T> createSimpleObservable(operation: () -> T): Single<T> {
        // Single cannot emit null, so a null operation result is reported as a
        // NullPointerException; tryOnError avoids crashing if the subscriber has already gone.
        val single = Single.create<T> { emitter ->
            operation()?.let(emitter::onSuccess)
                ?: emitter.tryOnError(NullPointerException())
        }
        return callOnMainThread(single)
    }

    /**
     * The operation runs on the io scheduler, so blocking service calls stay off the main thread,
     * while results are delivered on the main thread.
     */
    private fun <T> callOnMainThread(single: Single<T>): Single<T> = single
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
