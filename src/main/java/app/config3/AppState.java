/*
 * Holds process-wide startup state. Loading this class launches StartupLambda on an IO coroutine,
 * and the volatile fields let any thread read the flag and the environment.
 */
package app.config3;


public abstract class AppState {
    public static volatile boolean initialized;
    public static volatile Environment2 environment = Environment2.LIVE;

    static {
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new StartupLambda().invoke(scope, continuation));
    }

    public static final boolean isInitialized() {
        return initialized;
    }

}
