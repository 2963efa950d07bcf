/*
 * Copies font data into temp files in the app cache and maps content URIs into memory.
 * copyRawResourceToFile opens a raw resource and hands its stream to copyStreamToFile, which
 * overwrites the target file in 1 KB chunks. createTempFontFile reserves a new empty file in the
 * cache directory to receive such a copy. mapUriToBuffer exposes a content URI as a read-only
 * memory-mapped buffer. I/O failures come back as false or null instead of exceptions.
 */
package font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FontFileUtils {
    private static final String TEMP_FILE_PREFIX = ".font";

    /**
     * The resource stream is closed here whether or not the copy succeeds. An unknown id makes
     * openRawResource throw Resources.NotFoundException, which is not caught.
     */
    public static boolean copyRawResourceToFile(File file, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(id);
            return copyStreamToFile(file, inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns false after logging if reading or writing fails, and any partial file stays on disk.
     * inputStream is not closed here, so the caller remains responsible for it.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // Lets this thread write to disk despite StrictMode. The earlier policy is restored in
        // finally.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    /**
     * Names have the form .font<pid>-<tid>-<n>, for example .font1234-1240-0, with n tried from 0
     * to 99. createNewFile succeeds only when the file did not exist, so each success is a fresh
     * file. Returns null if there is no cache directory or all 100 names are taken.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TEMP_FILE_PREFIX);
        sb.append(Process.myPid());
        sb.append("-");
        sb.append(Process.myTid());
        sb.append("-");
        String prefix = sb.toString();
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Maps the whole file read-only, and the mapping stays usable after the descriptor and stream
     * close. Returns null if the resolver gives no descriptor or any IOException occurs.
     */
    public static ByteBuffer mapUriToBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r", cancellationSignal)) {
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
