package sysavik;

/**
 * Injector of the activity component for SysaVikActivity; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface SysaVikComponent {
}
