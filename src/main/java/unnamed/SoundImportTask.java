/*
 * Copies an audio item picked through a content uri into a local directory and returns the chosen
 * file name and absolute path. invoke makes a fresh copy through create and runs invokeSuspend
 * once. That run asks the ContentResolver for the MIME type and display name, derives a sanitized
 * name with a matching extension, finds a name not yet taken in the directory and streams the
 * bytes there. Any failure, checked ones included, leaves through sneakyThrow to the caller.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * Imports a sound picked on the device (case 0 of SuspendWorker, moved here): copies the audio
 * behind the uri into the directory under a clean, free file name and returns that name and path
 * (ImportedSound). receiver holds the app's context, first the uri, second the directory.
 */
public final class SoundImportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;

    public final Object first;

    public final Object second;

    public SoundImportTask(Object receiver, Object first, Object second, Continuation continuation) {
        super(2, continuation);
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored: the copy takes the same context holder, uri and
        // directory, cast to their types here, so a field of the wrong type fails at this cast.
        return new SoundImportTask((AppContextHolder) receiver, (Uri) first, (File) second, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((SoundImportTask) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            {
            // Copies the audio behind the uri into the directory under a free, sanitized file name
            File directory = (File) this.second;
            ResultHelper.throwOnFailure(result);
            ContentResolver contentResolver = ((AppContextHolder) this.receiver).context.getContentResolver();
            Uri uri = (Uri) this.first;
            // An unknown type becomes the empty string, which falls to the switch's default and
            // leaves the extension to the name itself.
            String type = contentResolver.getType(uri);
            if (type == null) {
                type = "";
            }
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // A failed query is kept as an rs3 failure and treated as a missing name
            Object queryResult;
            try {
                Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursor == null) {
                    queryResult = null;
                } else {
                    try {
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        // A missing column or an empty cursor yields the empty string, not null,
                        // so it skips the uri fallback below and ends up as "ringtone".
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            queryResult = cursor.getString(columnIndex);
                        } else {
                            queryResult = "";
                        }
                    } catch (Throwable thrown) {
                        CloseableKt.closeFinally(cursor, thrown);
                        throw thrown;
                    }
                    cursor.close();
                }
            } catch (Throwable thrown) {
                queryResult = ResultHelper.failure(thrown);
            }
            // Only null, from a null cursor or a failed query, falls back to the uri's last path
            // segment.
            String displayName = (String) (!(queryResult instanceof Result.Failure) ? queryResult : null);
            if (displayName == null) {
                displayName = uri.getLastPathSegment();
                if (displayName == null) {
                    displayName = "";
                }
            }
            String baseName = StringsKt.isBlank(displayName) ? "ringtone" : displayName;
            Pattern pattern = Pattern.compile("[^A-Za-z0-9._-]");
            // Example: "My Song (1).mp3" becomes "My_Song__1_.mp3", with each space and bracket
            // replaced one for one.
            String safeName = pattern.matcher(baseName).replaceAll("_");
            String extension;
            switch (type) {
                case "audio/x-wav":
                    extension = ".wav";
                    break;
                case "audio/aac":
                    extension = ".aac";
                    break;
                // audio/m4a and audio/mp4 both map to .m4a, and audio/x-wav and audio/wav both map
                // to .wav.
                case "audio/m4a":
                    extension = ".m4a";
                    break;
                case "audio/mp4":
                    extension = ".m4a";
                    break;
                case "audio/ogg":
                    extension = ".ogg";
                    break;
                case "audio/wav":
                    extension = ".wav";
                    break;
                case "audio/mpeg":
                    extension = ".mp3";
                    break;
                default:
                    extension = "";
                    break;
            }
            if (StringsKt.isBlank(extension)) {
                // Unknown type: the extension the name already ends with, which is kept as it is
                String knownExtension = "";
                if (StringsKt.endsWith(safeName, ".mp3", true)) {
                    knownExtension = ".mp3";
                } else if (StringsKt.endsWith(safeName, ".ogg", true)) {
                    knownExtension = ".ogg";
                } else if (StringsKt.endsWith(safeName, ".wav", true)) {
                    knownExtension = ".wav";
                } else if (StringsKt.endsWith(safeName, ".aac", true)) {
                    knownExtension = ".aac";
                } else if (StringsKt.endsWith(safeName, ".m4a", true)) {
                    knownExtension = ".m4a";
                }
                extension = knownExtension;
            }
            // An extension the name already ends with is not added again: "tone.ogg" stays "tone.ogg".
            String fileName = StringsKt.endsWith(safeName, extension, true) ? safeName : safeName.concat(extension);
            String candidate = fileName;
            int suffix = 1;
            // Each try builds from fileName, not from the last candidate, so suffixes do not
            // stack: "bell.mp3" is tried, then "bell_1.mp3" and "bell_2.mp3", and a name without a
            // dot such as "ringtone" becomes "ringtone_1".
            while (new File(directory, candidate).exists()) {
                int dotIndex = fileName.lastIndexOf('.');
                if (dotIndex >= 0) {
                    candidate = fileName.substring(0, dotIndex) + "_" + suffix + fileName.substring(dotIndex);
                } else {
                    candidate = fileName + "_" + suffix;
                }
                suffix++;
            }
            File file = new File(directory, candidate);
            InputStream input = contentResolver.openInputStream(uri);
            try {
                if (input == null) {
                    // This throws inside the try, whose catch passes the null input to
                    // closeFinally, which then has nothing to close.
                    throw new IllegalArgumentException("Cannot open input stream for " + uri);
                }
                FileOutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = input.read(buffer);
                        // read returns -1 at the end of the stream and, with an 8192-byte buffer,
                        // does not return 0, so the copy ends only at the end of the stream.
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                } catch (Throwable thrown) {
                    CloseableKt.closeFinally(output, thrown);
                    throw thrown;
                }
                // The output is closed before the input; if that close throws, the outer catch
                // still closes the input with that failure attached.
                output.close();
            } catch (Throwable thrown) {
                CloseableKt.closeFinally(input, thrown);
                throw thrown;
            }
            input.close();
            // The returned name is the free candidate actually written, which may carry a _n
            // suffix, rather than the sanitized name.
            return new ImportedSound(candidate, file.getAbsolutePath());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
