/*
 * Marker type with no methods, which AnObservable stores as registered observers.
 */
package wcds.hfp.shared;

public interface AnObserver {
}
