/*
 * Bundles unrelated helpers behind one class whose kind field selects behavior: toString names
 * kind 4, and apply turns its argument into a string for kind 0 while closing it as a Dy for every
 * other kind. Static helpers list the app's APK paths and scan them as zip archives for native
 * libraries under lib/<abi>/, decode Base64 and hex text into i6 objects, and delete, rename and
 * open files. It also registers H9 cipher suites in the shared H9.d table, logs profile-install
 * result codes, routes result events by listener type, and acts as a factory whose creation paths
 * delegate, return a fresh xz or throw.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import io.realm.internal.OsCollectionChangeSet;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class KeyGenerator implements ResultCallback2, ActivityCallback, ViewModelFactory, ResultCallbackSupport, qd {
    public static KeyGenerator instance;
    /**
     * Set at construction and never changed; only toString and apply read it, so every value other
     * than 0 and 4 behaves alike in this class.
     */
    public final int kind;

    public KeyGenerator(int i) {
        this.kind = i;
    }

    public KeyGenerator(View view) {
        // Kind 19 is fixed for this constructor; the controller built below is not kept in a
        // field.
        this.kind = 19;
        // Pick the controller implementation for the running API level
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewControllerApi30(view);
        } else {
            new ViewControllerLegacy(view);
        }
    }

    public KeyGenerator(OsCollectionChangeSet changeSet) {
        // Kind 14 is fixed here, and the change set argument is not read.
        this.kind = 14;
    }

    @Override
    public String toString() {
        // Only kind 4, the SYSTEM constant, gets a custom name; every other kind falls back to
        // Object's default class-and-hash form.
        switch (this.kind) {
            case 4:
                return "FileSystem.SYSTEM";
        }
        return super.toString();
    }

    /**
     * Shared instances for kinds 0 to 6; through apply, STRINGIFY converts its argument to a
     * string and every other constant closes it.
     */
    public static final KeyGenerator STRINGIFY = new KeyGenerator(0);
    public static final KeyGenerator CLOSE = new KeyGenerator(1);
    public static final KeyGenerator TWO = new KeyGenerator(2);
    public static final KeyGenerator THREE = new KeyGenerator(3);
    public static final KeyGenerator SYSTEM = new KeyGenerator(4);
    public static final KeyGenerator FIVE = new KeyGenerator(5);
    public static final KeyGenerator SIX = new KeyGenerator(6);

    /**
     * The base APK path always comes first, followed by any split APK paths in the order
     * ApplicationInfo lists them, so two splits give a three-entry array and no splits a one-entry
     * array.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String[] splitSourceDirs = appInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{appInfo.sourceDir};
        }

        String[] apkPaths = new String[splitSourceDirs.length + 1];
        apkPaths[0] = appInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        return apkPaths;
    }

    public SparseIntArray[] getActivitySparseArrays(Activity activity) {
        return null;
    }

    /**
     * Looks up H9.d under the requested name first; on a miss, a TLS_ or SSL_ prefix is removed,
     * the remaining text goes to RA.d0 with the opposite prefix, and that result is tried as a
     * second key, so a suite stored under the other prefix can be reused. Whatever is found or
     * newly built is then stored under the requested name, making the next call a direct hit. The
     * lock is this instance, so calls through different KeyGenerator objects are not serialized
     * against each other by it.
     */
    public synchronized H9 getCachedCipherSuite(String javaName) {
        RA.m(javaName, "javaName");
        H9 result = (H9) H9.d.get(javaName);
        if (result != null) {
            return result;
        }

        String cipherSuiteName;
        if (StringUtils2.startsWith(javaName, "TLS_", false)) {
            String substring = javaName.substring(4);
            cipherSuiteName = RA.d0(substring, "SSL_");
        } else if (StringUtils2.startsWith(javaName, "SSL_", false)) {
            String substring2 = javaName.substring(4);
            cipherSuiteName = RA.d0(substring2, "TLS_");
        } else {
            cipherSuiteName = javaName;
        }

        H9 cached2 = (H9) H9.d.get(cipherSuiteName);
        if (cached2 == null) {
            // A newly built suite carries the requested name, not the alternate key used for the
            // second lookup.
            cached2 = new H9(javaName);
        }
        H9.d.put(javaName, cached2);
        return cached2;
    }
    
    /**
     * Builds and registers a suite without checking H9.d first, so any entry already under that
     * name is replaced; the generator argument is not read.
     */
    public static final H9 newCipherSuite(KeyGenerator generator, String javaName) {
        H9 cipherSuite = new H9(javaName);
        H9.d.put(javaName, cipherSuite);
        return cipherSuite;
    }

    /**
     * Collects the object key of each argument, in order, into a long array and passes it to
     * tableQuery.h with the field name and key path mapping; an empty argument list yields an
     * empty array.
     */
    public static void bindLongArguments(TableQuery tableQuery, OsKeyPathMapping keyPathMapping, String fieldName, QueryValue... qValues) {
        long[] longValues = new long[qValues.length];
        try {
            for (int i = 0; i < qValues.length; i++) {
                longValues[i] = qValues[i].getObjectKey();
            }
        } catch (IllegalStateException e) {
            throw new IllegalArgumentException("Unmanaged Realm objects are not valid query arguments", e);
        }
        tableQuery.h(keyPathMapping, fieldName, longValues);
    }

    public SparseIntArray[] getDefaultSparseArrays() {
        return null;
    }


    public SparseIntArray[] getFirstSparseArrays() {
        return null;
    }

    public SparseIntArray[] getSecondSparseArrays() {
        return null;
    }

    @Override
    public ClearableBase create(Class modelClass) {
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");

    }

    @Override
    public ClearableBase createWithExtras(ClassInfo value, FactoryParams extras) {
        return WorkStateUtils.createViewModel(this, value, extras);
    }

    @Override
    public ClearableBase createWithParams(Class modelClass, FactoryParams extras) {
        return new xz();
    }

    /**
     * A null argument is a no-op and IOException from close is swallowed, but unchecked exceptions
     * from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Covers the whole source array, from offset 0 for source.length bytes; mF.c receives the
     * size, start and count before the Buffer2 is built.
     */
    public static Buffer2 newBuffer(Yq obj, byte[] source) {
        int size = source.length;
        mF.c(size, 0, size);
        return new Buffer2(obj, size, source, 0);
    }

    /**
     * Accepts both the standard and the URL-safe Base64 alphabets, with optional padding and
     * embedded whitespace; any other character, or a leftover single character at the end, makes
     * it return null.
     */
    public static i6 decodeBase64(String base64) {
        RA.m(base64, "<this>");
        byte[] alphabet = Base64Alphabet.ALPHABET;
        int limit = base64.length();
        // Trailing padding and whitespace are trimmed so limit ends at the last data character; an
        // '=' left inside the text reaches the final else branch below and makes the decode return
        // null.
        while (limit > 0) {
            char c = base64.charAt(limit - 1);
            if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                limit--;
            } else {
                break;
            }
        }

        // Sized at six bits per trimmed character, so eight characters give six bytes; the long
        // cast keeps limit * 6 from overflowing int. Whitespace inside the text makes this an
        // overestimate, which the trim at the end corrects.
        byte[] out = new byte[(int)((long)limit * 6 / 8)];
        int word = 0;
        int charCount = 0;
        int outputSize = 0;

        for (int in = 0; in < limit; in++) {
            char c = base64.charAt(in);
            byte bits;
            // The offsets map A to Z onto 0 to 25, a to z onto 26 to 51 ('a' minus 'G' is 26) and
            // 0 to 9 onto 52 to 61 ('0' plus 4 is 52).
            if (65 <= c && c <= 90) {
                bits = (byte)(c - 'A');
            } else if (97 <= c && c <= 122) {
                bits = (byte)(c - 'G');
            } else if (48 <= c && c <= 57) {
                bits = (byte)(c + 4);
            } else if (c == '+' || c == '-') {
                bits = 62;
            } else if (c == '/' || c == '_') {
                bits = 63;
            } else if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                // Whitespace inside the data is skipped without being counted, so it never splits
                // a group of four.
                continue;
            } else {
                return null;
            }
            // Each character adds six bits; after every fourth one the low 24 bits of word hold
            // three whole bytes, written high to low. Older bits only move above those 24 bits, so
            // word is never reset.
            word = word << 6 | bits;
            // charCount counts accepted characters, not bits.
            charCount++;
            if (charCount % 4 == 0) {
                out[outputSize++] = (byte)(word >> 16);
                out[outputSize++] = (byte)(word >> 8);
                out[outputSize++] = (byte)word;
            }
        }

        // Characters left after the last full group decide the tail: one holds only six bits and
        // is rejected, two give one byte and three give two. For TQ==, T is 19 and Q is 16, word
        // is 19 << 6 | 16 = 1232, and 1232 << 12 >> 16 is 77, so the result is the single byte 77.
        switch (charCount % 4) {
            case 1:
                return null;
            case 2:
                out[outputSize++] = (byte)(word << 12 >> 16);
                break;
            case 3:
                out[outputSize++] = (byte)(word << 6 >> 16);
                out[outputSize++] = (byte)(word << 6 >> 8);
                break;
        }

        // When the size estimate was exact the buffer is used directly; otherwise it is cut down
        // to the bytes actually written.
        if (outputSize == out.length) {
            return new i6(out);
        } else {
            byte[] trimmed = Arrays.copyOf(out, outputSize);
            RA.l(trimmed, "java.util.Arrays.copyOf(this, newSize)");
            return new i6(trimmed);
        }
    }

    /**
     * Each pair of characters becomes one byte: the Rt.d value of the first is shifted left four
     * bits and added to the Rt.d value of the second. An odd length throws
     * IllegalArgumentException.
     */
    public static i6 decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException (RA.d0(hex, "Unexpected hex string: ").toString());
        }
        int lastIndex = hex.length() / 2;
        byte[] out = new byte[lastIndex];
        int i = 0;
        // outputIndex is the last byte index; an empty string makes it -1, skipping the loop and
        // returning an empty i6.
        int outputIndex = lastIndex - 1;
        if (outputIndex >= 0) {
            while (true) {
                int next = i + 1;
                int digit1 = Rt.d(hex.charAt(i * 2));
                out[i] = (byte)((digit1 << 4) + Rt.d(hex.charAt(i * 2 + 1)));
                // The loop ends right after writing index outputIndex, so a four-character string
                // runs it for i equal to 0 and 1.
                if (next > outputIndex) {
                    break;
                }
                i = next;
            }
        }
        return new i6(out);
    }

    /**
     * Encodes the text with charset i9.a and also stores the original string in the result's d
     * field beside the bytes.
     */
    public static i6 encodeUtf8(String text) {
        RA.m(text, "<this>");
        byte[] byteArray = text.getBytes(i9.a);
        RA.l(byteArray, "(this as java.lang.String).getBytes(charset)");
        i6 result = new i6(byteArray);
        result.d = text;
        return result;
    }

    /**
     * Walks the APKs base first and, in each, tries the ABIs in abiList order for
     * lib/<abi>/<libName>; the first hit wins, so an earlier APK beats a preferred ABI found only
     * in a later one. The returned NativeLibrary holds the still-open ZipFile and its entry, while
     * zips with no match are closed. Returns null when no APK has the library.
     */
    public static NativeLibrary findNativeLibrary(Context context, String[] abiList, String libName, RealmConfig config) {
        String[] apkPaths = getApkPaths(context);

        for (String apkPath : apkPaths) {
            ZipFile zipFile = null;
            // Opening is tried up to five times in read mode (ZipFile.OPEN_READ is 1); an APK that
            // fails all five attempts is skipped.
            for (int i = 0; i < 5; i++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException e) {
                    // Ignored
                }
            }

            if (zipFile == null) {
                continue; // Couldn't open zip file.
            }

            for (int i = 0; i < 5; i++) {
                for (String abiListEntry : abiList) {
                    // With ABI arm64-v8a and libName libfoo.so on a '/' separator, this builds
                    // lib/arm64-v8a/libfoo.so.
                    String filePath = "lib" + File.separatorChar + abiListEntry + File.separatorChar + libName;
                    // Calling getClass on a null config throws NullPointerException here, before
                    // any entry is looked up.
                    config.getClass();
                    RealmConfig.log("Looking for %s in APK %s...", filePath, apkPath);
                    ZipEntry entry = zipFile.getEntry(filePath);
                    if (entry != null) {
                        NativeLibrary library = new NativeLibrary(2, false);
                        library.zipFile = zipFile;
                        library.entry = entry;
                        return library;
                    }
                }
            }

            try {
                zipFile.close();
            } catch (IOException e) {
                // ignored.
            }
        }

        return null;
    }

    /**
     * Returns the name of each directory directly under lib/ that holds an entry named libName,
     * across every APK that opens on a single attempt; the whole entry name must match and the
     * captured segment contains no separator. The HashSet merges ABIs found in several APKs, so
     * each name appears once and the array order is not defined.
     */
    public static String[] listLibraryNames(Context context, String libName) {
        String patternToMatch = "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libName;
        Pattern pattern = Pattern.compile(patternToMatch);
        Set<String> abis = new HashSet<>();

        for (String apk : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apk), 1);
            } catch (IOException e) {
                continue; // Ignore unreadable APKs.
            }

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Matcher m = pattern.matcher(entry.getName());
                if (m.matches()) {
                    String abi = m.group(1);
                    abis.add(abi);
                }
            }

            try {
                zipFile.close();
            } catch (IOException e) {
                // ignored.
            }
        }

        String[] result = new String[abis.size()];
        return abis.toArray(result);
    }

    /**
     * Copies the full array into a new one for the i6, so later writes to bytes do not reach the
     * result; RA.n and IntentChainBuilder.checkCopyRange receive the range bounds first.
     */
    public static i6 copyOfBytes(byte[] bytes) {

        int length = bytes.length;
        RA.n(bytes.length, 0, length);
        IntentChainBuilder.checkCopyRange(length, bytes.length);

        byte[] copied = Arrays.copyOfRange(bytes, 0, length);
        RA.l(copied, "copyOfRange(...)");
        i6 result = new i6(copied);
        return result;
    }

    /**
     * Opens the file without append, truncating existing content. On FileNotFoundException the
     * parent directories are created and the open is retried once; a second failure propagates to
     * the caller.
     */
    public FileSink openOutputStream(File file) throws FileNotFoundException{
        RA.m(file, "file");

        FileSink sink;
        try {
            FileOutputStream outputStream = new FileOutputStream(file, false);
            sink = new FileSink(1, outputStream, new FD());

        } catch (FileNotFoundException e) {
            file.getParentFile().mkdirs();
            FileOutputStream outputStream = new FileOutputStream(file, false);
             sink = new FileSink(1, outputStream, new FD());

        }
        return sink;
    }

    @Override
    public Object apply(Object obj) {
        // Kind 0 returns the argument's string form; every other kind casts it to Dy, closes it
        // and returns ZE.a, so a non-Dy argument raises ClassCastException.
        switch (this.kind) {
            case 0:
                return obj.toString();
            default:
                Dy body = (Dy) obj;
                body.close();
                return ZE.a;
        }
    }

    @Override
    public void onResult(int resultCode, Serializable payload) {
        String caseName;
        switch (resultCode) {
            case 1:
                caseName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                caseName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                caseName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                caseName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                caseName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                caseName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                caseName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                caseName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                caseName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                caseName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                caseName = "";
                break;
        }
        // Codes 6, 7 and 8 log at error level with payload cast to Throwable, so for them payload
        // must be a Throwable or null; every other code logs at debug level and ignores payload.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", caseName, (Throwable) payload);
            return;
        }
        Log.d("ProfileInstaller", caseName);
    }

    public void onActivity(Activity activity) {

    }

    @Override
    public void postResult(ResultEvent event, Object payload) {
        Object listener = ((Event) event).listener;

        if (listener instanceof Listener2) {
            ((Listener2) listener).delegate.onEvent(payload);
        } else if (listener instanceof Callback2) {
            ((Callback2) listener).onEvent(payload);
        } else {
            throw new RuntimeException("Unsupported listener type: " + listener);
        }
    }

    @Override
    public void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * A file that is already absent counts as deleted, so only a file that still exists after a
     * failed delete raises IOException.
     */
    public void deleteFile(File file) throws IOException {
        RA.m(file, "file");
        if (!file.delete() && file.exists()) {
            throw new IOException (RA.d0(file, "failed to delete "));
        }
    }

    /**
     * Empties the directory depth first but leaves the directory itself in place; a null from
     * listFiles, meaning a non-directory or an unreadable path, is reported as IOException.
     */
    public void deleteRecursively(File directory) throws IOException {
        File[] files = directory.listFiles();

        if (files == null) {
            throw new IOException (RA.d0(directory, "not a readable directory: "));
        } else {

            for (File file : files) {
                // Subdirectories are emptied first because File.delete does not remove a non-empty
                // directory; the first failed delete stops the walk, and files already removed
                // stay removed.
                if (file.isDirectory()) {
                    deleteRecursively(file);
                }
                if (!file.delete()) {
                    throw new IOException (RA.d0(file, "failed to delete "));
                }
            }
        }
    }

    public boolean fileExists(File file) {
        RA.m(file, "file");
        return file.exists();
    }

    /**
     * The target is deleted first so an existing file there cannot block renameTo, and a missing
     * target is fine because deleteFile allows it; if renameTo then fails, the target is already
     * gone and IOException is thrown.
     */
    public void renameFile(File file, File file2)throws IOException {
       RA.m(file, "from");
        RA.m(file2, "to");
        this.deleteFile(file2);
        if (!file.renameTo(file2)) {
            String p = "failed to rename " + file + " to " + file2;
            throw new IOException(p);
        }
    }

}
