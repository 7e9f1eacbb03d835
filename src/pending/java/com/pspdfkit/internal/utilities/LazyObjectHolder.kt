package com.pspdfkit.internal.utilities

import android.annotation.SuppressLint
import com.pspdfkit.internal.Modules
import com.pspdfkit.utils.PdfLog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.observers.DisposableMaybeObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.slf4j.helpers.h_2
import java.util.concurrent.Executors

/**
 * Allows to asynchronously complete the construction of a specific type of object.
 * As tasks come in (through `execute` calls) they are queued up and executed as soon as the lazy object becomes available,
 * allowing the users to remain synchronous in their simpler tasks.
 *
 * By default, `execute` will rethrow exceptions coming from the `function` being executed and assume that they indicate error scenarios.
 * Custom handling of exceptions thrown during asynchronous execution can be done with `setAsyncErrorHandler`.
 *
 * @param T The type of the object being held.
 */
internal class LazyObjectHolder<T : Any> {

    private var lazyObject: T? = null
    private var disposables: CompositeDisposable
    private var tasksSubject: BehaviorSubject<T> = BehaviorSubject.create()
    private var asyncErrorHandler: Consumer<Throwable>? = null

    private val tasksScheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    constructor() {
        this.disposables = CompositeDisposable()
    }

    constructor(instance: T) {
        this.disposables = CompositeDisposable()
        notifyObjectInitialized(instance)
    }

    /**
     * Invoked to execute more actions on the instance.
     *
     * @param function   Function to execute on the object. Can be executed synchronously or asynchronously depending on object status.
     * @param runAsync   Set this to true to force asynchronous execution.
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun execute(
        function: Function<T>, runAsync: Boolean = false
    ) {
        val asyncErrorHandler = asyncErrorHandler
        val currentLazyObject = lazyObject

        if (currentLazyObject == null || runAsync || tasksSubject.hasObservers() || !Modules.getThreading()
                .isUiThread()
        ) {
            disposables.add(tasksSubject.firstElement().subscribeOn(tasksScheduler)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableMaybeObserver<T>() {
                    override fun onSuccess(target: T) {
                        try {
                            function.apply(target)
                        } catch (throwable: Throwable) {
                            // If we have an error handler, wrap the error.
                            if (asyncErrorHandler != null) {
                                try {
                                    asyncErrorHandler.accept(throwable)
                                } catch (t: Throwable) {
                                    h_2.m1(t)
                                    PdfLog.w(
                                        "", t, "Custom error handler illegally threw unhandled exception."
                                    )
                                }
                            } else {
                                // Otherwise just rethrow.
                                throw throwable
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        PdfLog.e("", throwable, throwable.message)
                    }

                    override fun onComplete() {}
                }))
        } else {
            function.apply(currentLazyObject)
        }
    }

    /**
     * Allows to remove references to objects and free up memory used by the holder.
     * Note that any enqueued task will **never** execute after a call to this method was made.
     */
    fun finish() {
        val wasObjectInitialized = isInitialized()
        lazyObject = null
        disposables.clear()

        // Complete all pending requests, operations may be actively waiting to be executed at this point.
        if (wasObjectInitialized) {
            tasksSubject.onComplete()
        }

        // Create a new subject to allow restoring the holder's state later, perhaps by a new produced instance.
        tasksSubject = BehaviorSubject.create()
    }

    /**
     * Can be used for checking if there are enqueued tasks waiting for the completion of the lazy object.
     *
     * @return `true` if there are enqueued tasks that have not executed yet.
     */
    fun hasEnqueuedTasks(): Boolean {
        return tasksSubject.hasObservers()
    }

    val async: Single<T>
        /**
         * Allows to get the instance being held if it is initialized. This means that the instance will be returned immediately if it is set.
         * If the instance is null, the instance will be populated when it will become available.
         *
         * @return The single that will be resolved when the instance is available.
         */
        get() = if (lazyObject != null) {
            Single.just(lazyObject!!)
        } else tasksSubject.firstOrError().subscribeOn(tasksScheduler).observeOn(AndroidSchedulers.mainThread())

    val nonNull: T
        /**
         * @return Object being held. Throws `IllegalStateException` if the object was null.
         */
        get() {
            Preconditions.requireState(lazyObject != null, "lazy object was null")
            return lazyObject!!
        }

    /**
     * Notifies the holder that the object is initialized. Should be called at most once after the holder is created.
     *
     * @param target The instance that becomes available.
     */
    fun notifyObjectInitialized(target: T) {
        // We can't initialize more than once
        if (lazyObject != null) {
            return
        }
        // Set the object so that any new tasks can be executed immediately and set off the currently enqueued ones.
        lazyObject = target
        if (tasksSubject.hasComplete()) {
            return
        }

        tasksSubject.onNext(target)
        tasksSubject.onComplete()
    }

    fun get(): T? {
        return lazyObject
    }

    fun isInitialized(): Boolean {
        return lazyObject != null
    }

    /**
     * Set a handler to be used for asynchronous operations to notify any unhandled exceptions.
     *
     * @param asyncErrorHandler A class wrapping error handling logic for handling any unhandled exceptions within the asynchronous use of this class.
     */
    fun setAsyncErrorHandler(asyncErrorHandler: Consumer<Throwable>?) {
        this.asyncErrorHandler = asyncErrorHandler
    }

    /**
     * Executes a block of code on an object of the given type.
     *
     * @param T The exact type of the object being worked on.
     */
    interface Function<T> {
        /**
         * Applies a block of code onto the given object.
         */
        fun apply(target: T)
    }
}
