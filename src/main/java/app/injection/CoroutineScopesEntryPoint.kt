package app.injection

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Gives classes that are not injected (controllers, dialog builders) the application's coroutine
 * scopes. The application component implements it.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CoroutineScopesEntryPoint {
    fun coroutineScopes(): InjectionCoroutineScopes
}
