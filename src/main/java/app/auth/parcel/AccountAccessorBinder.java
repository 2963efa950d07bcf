package app.auth.parcel;

/**
 * Binder stub for the account accessor.
 */
public class AccountAccessorBinder extends AccountAccessor.Stub {
  public static final int INITIAL_VALUE;

  static {
    // INITIAL_VALUE is final, so this block is its only assignment.
    INITIAL_VALUE = 0;
  }
}
