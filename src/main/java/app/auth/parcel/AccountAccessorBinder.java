/*
 * Concrete accessor stub; each new instance attaches itself under the accessor descriptor.
 */
package app.auth.parcel;

/**
 * Binder stub for the account accessor.
 */
public class AccountAccessorBinder extends AccountAccessor.Stub {
  public static final int INITIAL_VALUE = 0;
}
