/*
 * Invocation handler that forwards each proxied call to a delegate. It loads the called method's
 * declaring interface through the delegate's class loader, finds the declared method with the same
 * name and parameter types, and invokes it on the delegate with the original arguments.
 */
package org.chromium.support_lib_boundary.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class a_2 implements InvocationHandler {
    // Object whose same-named method receives each proxied call
    public final Object delegate;

    public a_2(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object receiver, Method method, Object[] args) throws Throwable {
        ClassLoader cl = delegate.getClass().getClassLoader();
        try {
            Class<?> appClass =
                    Class.forName(method.getDeclaringClass().getName(), true, cl);
            return appClass.getDeclaredMethod(method.getName(), method.getParameterTypes())
                    .invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Unwrap InvocationTargetException and throw the target exception.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            // A failed lookup, such as a class or method that cannot be found, surfaces as an
            // unchecked exception naming the method.
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}
