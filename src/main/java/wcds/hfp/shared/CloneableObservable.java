package wcds.hfp.shared;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * An Observable that keeps its observers in its own list, which a copy made by Object.clone can
 * drop: deleteObservers gives the copy a new empty list instead of emptying the one it shares
 * with its source (Observable's own list is private and would stay shared). Notifies as
 * Observable does: only while changed, the last observer added first.
 */
public class CloneableObservable extends Observable {
    // Transient so the ASCII files leave it out. This class is not Serializable, so Java
    // deserialization runs the initializer.
    private transient Vector<Observer> observers = new Vector<Observer>();

    @Override
    public synchronized void addObserver(Observer o) {
        if (o == null)
            throw new NullPointerException();
        if (!observers.contains(o))
            observers.addElement(o);
    }

    @Override
    public synchronized void deleteObserver(Observer o) {
        observers.removeElement(o);
    }

    @Override
    public synchronized void deleteObservers() {
        observers = new Vector<Observer>();
    }

    @Override
    public synchronized int countObservers() {
        return observers.size();
    }

    @Override
    public void notifyObservers(Object arg) {
        Object[] local;
        synchronized (this) {
            if (!hasChanged())
                return;
            local = observers.toArray();
            clearChanged();
        }
        for (int i = local.length - 1; i >= 0; i--)
            ((Observer)local[i]).update(this, arg);
    }
}
