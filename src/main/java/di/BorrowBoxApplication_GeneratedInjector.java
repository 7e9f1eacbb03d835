package di;

/**
 * Injector of the Application, implemented by the singleton component. The Application has no
 * injected members, so onCreate only checks that the component is one.
 */
public interface BorrowBoxApplication_GeneratedInjector {
}
