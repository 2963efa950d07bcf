/*
 * Checks SingletonProvider's caching, FontFileUtils' temp files, copies and buffer mapping, and
 * how BezelImageView and ScrimInsetsScrollView draw. The view tests render into a 40 by 40 bitmap
 * and read single pixels back. That is why native graphics mode is set, so drawing yields real
 * pixels.
 */
package font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;

import com.zalrilia.football.R;
import com.zalrilia.football.widgets.BezelImageView;
import com.zalrilia.football.widgets.ScrimInsetsScrollView;
import di.scoped.SingletonProvider;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void singletonProviderCallsItsDelegateOnce() {
    int[] calls = {0, 0};
    SingletonProvider<Object> provider = new SingletonProvider<>(() -> new int[++calls[0]]);
    Object first = provider.get();
    assertSame(first, provider.get());
    // The delegate returns null first and "again" afterwards, so two null results with calls
    // ending at {1, 1} show that a null result is cached, not retried.
    SingletonProvider<Object> nothing = new SingletonProvider<>(() -> calls[1]++ > 0 ? "again" : null);
    assertNull(nothing.get());
    assertNull(nothing.get());
    assertArrayEquals(new int[] {1, 1}, calls);
  }

  @Test
  public void fontFileUtilsCopiesAndMaps() throws Exception {
    File file = FontFileUtils.createTempFontFile(app);
    assertEquals(app.getCacheDir(), file.getParentFile());
    assertTrue(file.exists());
    assertNotEquals(file, FontFileUtils.createTempFontFile(app));

    // ball_small serves only as a source of raw bytes that the copy must match exactly.
    assertTrue(FontFileUtils.copyRawResourceToFile(file, app.getResources(), R.drawable.ball_small));
    byte[] png = app.getResources().openRawResource(R.drawable.ball_small).readAllBytes();
    assertArrayEquals(png, Files.readAllBytes(file.toPath()));

    // A second copy replaces the whole file, which now holds just these three bytes and none of
    // the earlier PNG.
    assertTrue(FontFileUtils.copyStreamToFile(file, new ByteArrayInputStream(new byte[] {1, 2, 3})));
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));

    // The buffer starts at position 0 over the three bytes, so get(2) reads the last one, 3.
    ByteBuffer buffer = FontFileUtils.mapUriToBuffer(app, null, Uri.fromFile(file));
    assertEquals(3, buffer.remaining());
    assertEquals(3, buffer.get(2));
    assertNull(FontFileUtils.mapUriToBuffer(app, null, Uri.parse("content://no.such.provider/font")));
  }

  private static Bitmap draw(View view) {
    // A new ARGB_8888 bitmap is fully transparent, so a pixel of 0 means nothing was drawn there.
    Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  @Test
  public void bezelImageViewMasksOverlaysAndDesaturates() {
    BezelImageView bezel = new BezelImageView(app, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.bezelOverlayDrawable, "@drawable/invalid_move_circle")
        .addAttribute(R.attr.bezelDesaturateOnPress, "true")
        .addAttribute(R.attr.bezelMaskDrawable, "@drawable/replay_button")
        .build());
    bezel.setImageDrawable(new ColorDrawable(Color.GREEN));
    bezel.layout(0, 0, 40, 40);
    Bitmap shown = draw(bezel);
    // The centre shows the image, the corner is cut away by the mask, and just inside the left
    // edge the overlay's colour covers the image.
    assertEquals(Color.GREEN, shown.getPixel(20, 20));
    assertEquals(0, shown.getPixel(0, 0));
    assertEquals(0xFFD32F2F, shown.getPixel(1, 20));
    // Pressed with desaturation on, the green turns grey: equal red, green and blue, still above
    // black.
    bezel.setPressed(true);
    int pressed = draw(bezel).getPixel(20, 20);
    assertEquals(Color.red(pressed), Color.green(pressed));
    assertEquals(Color.blue(pressed), Color.green(pressed));
    assertTrue(Color.green(pressed) > 0);
  }

  @Test
  public void scrimInsetsScrollViewPaintsItsScrimOverTheInsets() {
    ScrimInsetsScrollView scroll = new ScrimInsetsScrollView(app, Robolectric.buildAttributeSet()
        .addAttribute(R.attr.scrimInsetForeground, "#FF0000FF").build());
    Rect[] seen = {null};
    scroll.setOnInsetsCallback(insets -> seen[0] = insets);
    scroll.layout(0, 0, 40, 40);
    assertEquals(0, draw(scroll).getPixel(20, 2));
    // On the 40 pixel square these insets make the scrim cover rows 0 to 4, rows 36 to 39 and
    // columns 37 to 39, which the probes hit; column 1 stays clear because the left inset is 0.
    WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 5, 3, 4)).build();
    assertTrue(scroll.dispatchApplyWindowInsets(insets).isConsumed());
    assertEquals(new Rect(0, 5, 3, 4), seen[0]);
    Bitmap shown = draw(scroll);
    assertEquals(Color.BLUE, shown.getPixel(20, 2));
    assertEquals(Color.BLUE, shown.getPixel(20, 38));
    assertEquals(Color.BLUE, shown.getPixel(38, 20));
    assertEquals(0, shown.getPixel(1, 20));
  }
}
