/*
 * Round-trips the auth parcels through a Parcel and checks each field and equality. Further tests
 * cover the ResolvableApiException choice and the LogTag length limit, and check that the
 * safe-parcel readers refuse truncated data and skip unknown fields.
 */
package app.auth.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {

  private static <T> T readBack(Parcelable written, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    written.writeToParcel(parcel, 0);
    // Writing leaves the position at the end of the data, so it must be rewound before reading.
    parcel.setDataPosition(0);
    T read = creator.createFromParcel(parcel);
    // The creator must consume exactly the bytes written, no more and no less.
    assertEquals(parcel.dataSize(), parcel.dataPosition());
    return read;
  }

  @Test
  public void parcelsReadBackTheirFields() {
    AccountAccessorBinder accessor = new AccountAccessorBinder();
    AuthCallbackParcel withBinder = new AuthCallbackParcel(3, accessor, new ConnectionResult(4, null, "sign in"), true, false);
    AuthCallbackParcel auth = readBack(withBinder, AuthCallbackParcel.CREATOR);
    assertEquals(3, auth.version);
    // Within one process the binder resolves to its local interface, so the very same stub comes
    // back rather than a proxy.
    assertSame(accessor, auth.getAccountAccessor());
    assertTrue(auth.isPrimary);
    assertFalse(auth.isTemporary);
    assertEquals(withBinder, auth);

    AuthCallbackParcel noBinder = readBack(new AuthCallbackParcel(1, null, new ConnectionResult(4, null, "sign in"), false, true), AuthCallbackParcel.CREATOR);
    assertNull(noBinder.getAccountAccessor());
    assertTrue(noBinder.isTemporary);
    assertFalse(noBinder.equals(auth));
    // Only the ConnectionResult code differs here (5 instead of 4), yet the parcels are unequal,
    // so equality covers that result.
    assertFalse(auth.equals(new AuthCallbackParcel(3, accessor, new ConnectionResult(5, null, "sign in"), true, false)));

    Account account = new Account("p@x.com", "google");
    SignInAccountParcel signIn = readBack(new SignInAccountParcel(account, 7, new GoogleSignInAccount("id-9")), SignInAccountParcel.CREATOR);
    // The version is 2 although the constructor takes none, so that constructor fills it in.
    assertEquals(2, signIn.version);
    assertEquals(account, signIn.account);
    assertEquals(7, signIn.accessType);
    assertEquals(new GoogleSignInAccount("id-9"), signIn.signInAccount);

    Scope[] scopes = {new Scope("games"), new Scope("profile")};
    ScopeRequestParcel scope = readBack(new ScopeRequestParcel(4, 5, 6, scopes), ScopeRequestParcel.CREATOR);
    assertEquals(4, scope.version);
    assertEquals(5, scope.major);
    assertEquals(6, scope.minor);
    assertArrayEquals(scopes, scope.scopes);

    ConfigParcel config = readBack(new ConfigParcel(new ConfigLocation("assets"), true, false, new int[] {2, 8}, 11), ConfigParcel.CREATOR);
    assertEquals(new ConfigLocation("assets"), config.location);
    assertTrue(config.flagOne);
    assertFalse(config.flagTwo);
    assertArrayEquals(new int[] {2, 8}, config.ids);
    assertEquals(11, config.hint);
    ConfigParcel noIds = readBack(new ConfigParcel(new ConfigLocation("x"), false, true, null, 12), ConfigParcel.CREATOR);
    // A null array survives the round trip as null, not as an empty array.
    assertNull(noIds.ids);
    assertEquals(12, noIds.hint);
  }

  @Test
  public void fromStatusIsResolvableOnlyWithAResolution() {
    PendingIntent resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    // The status with a PendingIntent resolution gives a resolvable exception; the one without a
    // resolution does not.
    assertTrue(StatusResults.fromStatus(new Status(4, "sign in", resolution)) instanceof ResolvableApiException);
    assertFalse(StatusResults.fromStatus(new Status(8, "internal", null)) instanceof ResolvableApiException);
  }

  @Test
  public void logTagRefusesANameOver23Characters() {
    // Twenty-three characters are accepted; one more throws IllegalArgumentException.
    new LogTag("abcdefghijklmnopqrstuvw");
    assertThrows(IllegalArgumentException.class, () -> new LogTag("abcdefghijklmnopqrstuvwx"));
  }

  @Test
  public void shortParcelIsRefusedAndUnknownFieldSkipped() {
    Parcel parcel = Parcel.obtain();
    new ScopeRequestParcel(1, 2).writeToParcel(parcel, 0);
    // Cutting the last four bytes leaves the header's declared size past the end of the data, so
    // reading throws ParseException.
    parcel.setDataSize(parcel.dataSize() - 4);
    parcel.setDataPosition(0);
    assertThrows(SafeParcelReader.ParseException.class, () -> ScopeRequestParcel.CREATOR.createFromParcel(parcel));

    // Clearing the parcel lets it be reused for a hand-written object.
    parcel.setDataSize(0);
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, 1);
    // An id the creator does not know, carrying a long, sits between the known fields.
    SafeParcelWriter.writeLong(parcel, 99, -1L);
    SafeParcelWriter.writeInt(parcel, 3, 9);
    SafeParcelWriter.finishObjectHeader(parcel, start);
    parcel.setDataPosition(0);
    ScopeRequestParcel read = ScopeRequestParcel.CREATOR.createFromParcel(parcel);
    assertEquals(1, read.version);
    // Field 3, after the skipped one, still reads correctly; major is never written and keeps the
    // creator's default of 0.
    assertEquals(9, read.minor);
  }
}
