package app.startup2;

/** Marker interface. */
public interface Tagged {
}
