/*
 * Gives the account accessor a binder identity. Stub registers itself under DESCRIPTOR, and
 * asInterface turns any IBinder back into an AccountAccessor: the same object within one process,
 * a Proxy across processes.
 */
package app.auth.parcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the account accessor. It has no calls of its own; the binder only tells
 * who the accessor is.
 */
public interface AccountAccessor extends IInterface {

  /** Local side of the interface: a Binder that answers for AccountAccessor in this process. */
  abstract static class Stub extends Binder implements AccountAccessor {
    static final String DESCRIPTOR = "app.auth.parcel.AccountAccessor";

    public Stub() {
      // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return this
      // object instead of a proxy.
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Returns null for null, the local interface when the binder lives in this process, and a proxy
     * that holds the binder otherwise.
     */
    public static AccountAccessor asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      // Only a binder created in this process answers with its attached interface; a remote binder
      // gives null here and falls through to the proxy.
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local instanceof AccountAccessor) {
        return (AccountAccessor) local;
      }
      return new Proxy(binder);
    }

    /** Remote side: holds the binder. Two proxies of one binder are equal. */
    private static final class Proxy implements AccountAccessor {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public boolean equals(Object other) {
        return other instanceof Proxy && remote.equals(((Proxy) other).remote);
      }

      @Override
      public int hashCode() {
        return remote.hashCode();
      }
    }
  }
}
