/*
 * Collects standalone helpers: exact-length stream reads, little-endian encoding, zlib inflate and
 * deflate, URL routing, saved-state handle creation for view models, theme color lookup, a
 * luminance test, channel construction, argument checks and hash smearing. The saved-state helpers
 * depend on call order. registerSavedStateHandles must first install the provider while the
 * lifecycle is initialized or created. createSavedStateHandle2 then reads that provider together
 * with the shared handle map that getSavedStateViewModel returns. handleCloverUrl deals with
 * clover links itself and passes every other link to handleUrl. handleUrl opens external targets
 * through openUrlByIntent and tells its caller whether it should open the link in-app.
 */
package com.calvotro.classtable

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

val emptyStrings: Array<String> = arrayOf()

public fun readFully(
    stream: InputStream,
    length: Int,
): ByteArray {
    // Loops because one read may return fewer bytes than requested. Length 0 returns an empty
    // array without reading. A stream that ends early raises IllegalStateException.
    val buffer = ByteArray(length)
    var off = 0
    while (off < length) {
        val bytesRead = stream.read(buffer, off, length - off)
        if (bytesRead < 0) {
            throw IllegalStateException("Not enough bytes to read: $length")
        }
        off += bytesRead
    }
    return buffer
}

/**
 * Inflates [expectedNumberOfBytes] compressed bytes from the stream into a buffer of
 * [uncompressedSize] bytes.
 */
public fun inflateBytes(
    stream: FileInputStream,
    expectedNumberOfBytes: Int,
    uncompressedSize: Int,
): ByteArray {
    // Feeds the stream to the inflater in chunks of up to 2048 bytes and decompresses each chunk
    // at the current output offset.
    Inflater().apply {
        try {
            val uncompressedBytes = ByteArray(uncompressedSize)
            val byteBuffer = ByteArray(2048)
            var totalUncompressedBytes = 0
            var offset = 0
            // Read bytes from the stream until totalUncompressedBytes == expectedNumberOfBytes
            while (!finished() && !needsDictionary() && totalUncompressedBytes < expectedNumberOfBytes) {
                val bytesRead = stream.read(byteBuffer)
                if (bytesRead < 0) {
                    throw IllegalStateException(
                        "Invalid zip data. Stream ended after \$totalBytesRead bytes. Expected " +
                                "$expectedNumberOfBytes bytes",
                    )
                }
                setInput(byteBuffer, 0, bytesRead)
                try {
                    offset += inflate(uncompressedBytes, offset, uncompressedBytes.size - offset)
                } catch (e: DataFormatException) {
                    throw IllegalStateException(e.message)
                }
                // This counter adds the bytes taken from the stream, that is, compressed input,
                // not inflated output.
                totalUncompressedBytes += bytesRead
            }

            // Verify the expected number of bytes were read.
            if (totalUncompressedBytes != expectedNumberOfBytes) {
                throw IllegalStateException(
                    "Didn't read enough bytes during decompression. " +
                            "expected=" +
                            expectedNumberOfBytes +
                            " actual=" +
                            totalUncompressedBytes,
                )
            }
            // Catches data whose end was not reached, for example when the output does not fit in
            // uncompressedSize bytes.
            if (!finished()) {
                throw IllegalStateException("Inflater did not finish")
            }
            return uncompressedBytes
        } finally {
            // end() releases the inflater's native memory on both success and failure.
            end()
        }
    }
}

public fun readLittleEndianLong(
    stream: InputStream,
    length: Int,
): Long {
    var result = 0L
    val bytes = readFully(stream, length)

    // Converts the array of bytes into a long value
    for (index in 0 until length) {
        // Masking with 0xFF stops negative bytes from sign-extending. Byte i lands at bits 8*i, so
        // the bytes 0x34, 0x12 give 0x1234. Only lengths up to 8 fit in a Long.
        result += (bytes[index].toLong() and 0xFFL) shl (8 * index)
    }
    return result
}

fun setSurroundingText(
    info: EditorInfo,
    text: CharSequence?,
    selStart: Int,
    selEnd: Int,
) {
    // Creates the extras bundle on demand so the puts below never hit a null bundle.
    if (info.extras == null) {
        info.extras = Bundle()
    }
    // Uses the EditorInfoCompat key strings so that code reading surrounding text through
    // EditorInfoCompat finds these values. A null text is stored as null.
    info.extras.putCharSequence(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
        if (text != null) SpannableStringBuilder(text) else null,
    )
    info.extras.putInt(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
        selStart,
    )
    info.extras.putInt(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
        selEnd,
    )
}

public fun handleUrl(
    context: Context,
    innerActionPipeline: InnerActionPipeline?,
    urlStr: String,
): Boolean {
    // Returns true when the caller should open the URL itself, and false when the URL was handled
    // or dropped here.
    val uri =
        Uri.parse(
            urlStr,
        ) ?: return true
    // Schemes other than http, https and market go straight to an external app.
    when (uri.scheme) {
        "https", "http" -> {}
        "market" -> {}
        else -> {
            openUrlByIntent(context, uri)
            return false
        }
    }
    when (uri.scheme) {
        "market" -> {
            // A market URI without an id query parameter is consumed without opening anything.
            val appId = uri.getQueryParameter("id")
            if (appId != null) {
                MarketHelper.openMarket(context, innerActionPipeline, appId, null, null)
            }
            return false
        }
        else -> {}
    }
    // For web links the fragment decides. askToOpen asks for confirmation first, and direct opens
    // the link externally; both return false. inapp or any other fragment returns true. For
    // example, an https link with fragment direct returns false after the viewer is started.
    when (uri.fragment) {
        "askToOpen" -> {
            AlertDialog.Builder(context)
                .setTitle(R.string.cs_confirm_open_url)
                .setPositiveButton(
                    R.string.confirm,
                    DialogInterface.OnClickListener { dialog, which ->
                        openUrlByIntent(
                            context,
                            uri,
                        )
                    },
                )
                .setNegativeButton(
                    R.string.cancel,
                    DialogInterface.OnClickListener { dialog, which -> },
                )
                .show()
            return false
        }
        "direct" -> {
            openUrlByIntent(context, uri)
            return false
        }
        "inapp" -> {}
    }
    return true
}

/** Rehashes `hashCode` to protect against hash codes with poor hashing. */
public fun smearHash(hashCode: Int): Int {
    // Multiplies, rotates left by 15 bits and multiplies again. Both steps keep zero at zero, so
    // hashOf(null) is 0.
    var hashCode = hashCode
    hashCode *= -0x3361d2af
    return Integer.rotateLeft(hashCode, 15) * 0x1b873593
}

/** Returns the smeared hash of `o`; a null `o` hashes as 0. */
public fun hashOf(o: Any?): Int {
    return smearHash(o?.hashCode() ?: 0)
}

/** Runs [block] in place and returns its unboxed result, or [COROUTINE_SUSPENDED] if the coroutine has to wait. */
public fun startUndispatchedOrReturn(
    coroutine: ScopedCoroutine,
    receiver: ScopedCoroutine,
    block: (ScopedCoroutine, ScopedCoroutine) -> Any?,
): Any? {
    val result: Any? =
        try {
            // The block receives receiver first and coroutine second. A thrown exception becomes a
            // completed-exceptionally result instead of escaping here.
            block(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    // makeCompletingOnce settles the coroutine with the result. While children are still running,
    // the caller is told to suspend. An exceptional final state is rethrown, and any other state
    // is unboxed into the return value.
    val state = coroutine.makeCompletingOnce(result)
    if (state === App.COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        throw state.cause
    }
    return App.unboxState(state)
}

public fun writeLittleEndian(
    stream: ByteArrayOutputStream,
    value: Long,
    length: Int,
) {
    val bytes =
        ByteArray(length) {
            0
        }
    // Writes the low byte first, the reverse of readLittleEndianLong: value 0x1234 with length 2
    // yields 0x34, 0x12.
    for (offset in 0 until length) {
        bytes[offset] = ((value shr (8 * offset)) and 0xffL).toByte()
    }
    stream.write(bytes)
}

/**
 * Only the low 16 bits of value are written; higher bits are dropped.
 */
public fun writeShort(
    stream: ByteArrayOutputStream,
    value: Int,
    ) = writeLittleEndian(stream, value.toLong(), length = 2)

/**
 * Picks the channel type from capacity and overflow mode. Any overflow mode other than 1 switches
 * to ConflatedBufferedChannel, except at Int.MAX_VALUE, which ignores the mode.
 */
public fun createChannel(
    capacity: Int = 0,
    onBufferOverflow: Int = 1,
): BufferedChannel =
    when (capacity) {
        // Buffered capacity
        -2 -> {
            if (onBufferOverflow == 1) {
                BufferedChannel(ChannelDefaults.Buffer, null)
            } else {
                ConflatedBufferedChannel(1, onBufferOverflow, null)
            }
        }
        // Conflated capacity only works with the default overflow mode
        -1 -> {
            if (onBufferOverflow != 1) {
                throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
            }
            ConflatedBufferedChannel(1, 2, null)
        }
        0 -> {
            if (onBufferOverflow == 1) {
                BufferedChannel(0, null)
            } else {
                ConflatedBufferedChannel(1, onBufferOverflow, null)
            }
        }
        Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE, null)
        else -> {
            if (onBufferOverflow == 1) {
                BufferedChannel(capacity, null)
            } else {
                ConflatedBufferedChannel(capacity, onBufferOverflow, null)
            }
        }
    }

public fun createDefault(): WorkDatabaseRef = WorkDatabaseRef(null)

public fun cancelCoroutine(
    rawJob: CoroutineContext,
    cause: CancellationException?,
) {
    // A context that holds no job under this key is left alone.
    val job = rawJob.get(AddNotePresenter.jobKey) as Job? ?: return
    job.cancel(cause)
}

public fun checkArgument(
    expression: Boolean,
    errorMessage: String,
) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage)
    }
}

public fun checkNonNegative(index: Int) {
    if (index < 0) {
        throw IllegalArgumentException()
    }
}

public fun checkNoNullElements(
    size: Int,
    array: Array<Any?>,
) {
    // Checks only the first size slots. Size 0 checks nothing, and a size larger than the array
    // fails with an index exception.
    for (i in 0..size - 1) {
        if (array[i] == null) {
            throw NullPointerException("at index $i")
        }
    }
}

public fun checkNotNull(
    refprop: Any?,
    errorMessage: String,
) {
    if (refprop == null) {
        throw NullPointerException(errorMessage)
    }
}

public fun ByteArray.deflate(): ByteArray {
    // BEST_SPEED favors speed over compression ratio.
    val deflater = Deflater(Deflater.BEST_SPEED)
    val outputStream = ByteArrayOutputStream()
    try {
        // Closing the DeflaterOutputStream through use finishes the compressed data before the
        // bytes are read out.
        DeflaterOutputStream(outputStream, deflater).use { dos ->
            dos.write(this@deflate)
        }
    } finally {
        // The stream's close does not end a deflater that the caller supplied, so it is ended here
        // to free native memory.
        deflater.end()
    }
    return outputStream.toByteArray()
}

/**
 * These three objects serve as lookup keys into the creation extras that createSavedStateHandle2
 * reads.
 */
val SAVED_STATE_REGISTRY_OWNER_KEY = AddNotePresenter()

val VIEW_MODEL_STORE_OWNER_KEY = ArrayPool(17)

val DEFAULT_ARGS_KEY = DefaultArgsKeyHolder(17)

public fun createSavedStateHandle2(params: FactoryParams): SavedStateHandle {
    val creationExtras = params.map
    val argsKey = SAVED_STATE_REGISTRY_OWNER_KEY
    // The registry owner, the store owner and the view model key are required. Default arguments
    // are optional.
    val savedStateRegistryOwner = creationExtras[argsKey] as SavedStateRegistryOwner? ?: throw IllegalArgumentException(
        "CreationExtras must have a value by `SAVED_STATE_REGISTRY_OWNER_KEY`",
    )
    val storeKey = VIEW_MODEL_STORE_OWNER_KEY
    val viewModelStoreOwner = creationExtras[storeKey] as ViewModelStoreOwner? ?: throw IllegalArgumentException(
        "CreationExtras must have a value by `VIEW_MODEL_STORE_OWNER_KEY`",
    )
    val defaultKey = DEFAULT_ARGS_KEY
    val defaultArgs = creationExtras[defaultKey] as Bundle?
    val modelKey = ViewCompatConfig.VIEW_MODEL_KEY
    val key = creationExtras[modelKey] as String? ?: throw IllegalArgumentException(
        "CreationExtras must have a value by `VIEW_MODEL_KEY`",
    )
    val savedStateRegistry = savedStateRegistryOwner.savedStateRegistry
    // Requires registerSavedStateHandles to have installed the provider beforehand.
    val savedStateHandlesProvider =
        (savedStateRegistry.findHandlesProvider() as? SavedStateHandlesProvider)
            ?: throw IllegalStateException("enableSavedStateHandles() wasn't called prior to createSavedStateHandle() call")
    val toSet = viewModelStoreOwner.getSavedStateViewModel().handles
    // A handle already created for this key is returned as is, so repeated calls with the same key
    // share one handle.
    val getVal = toSet[key] as SavedStateHandle?
    if (getVal != null) {
        return getVal
    }
    // Restore must run before restoredState is read. The key's bundle is then removed so it seeds
    // only one handle, and the restored state is dropped once it is empty.
    savedStateHandlesProvider.performRestore()
    val bundle1 = savedStateHandlesProvider.restoredState
    val restoredBundle = bundle1?.getBundle(key)
    savedStateHandlesProvider.restoredState?.remove(key)
    if (savedStateHandlesProvider.restoredState?.isEmpty == true) {
        savedStateHandlesProvider.restoredState = null
    }
    val realHandle: SavedStateHandle = CertificateCleaner.createHandle(restoredBundle, defaultArgs)
    toSet.put(key, realHandle)
    return realHandle
}

@Suppress("UNCHECKED_CAST")
public fun handleCloverUrl(
    context: Context,
    raw: String,
    callback: ((String) -> Unit)?,
) {
    // clover links are handled here and never reach handleUrl. Only inner_action dispatches, to
    // the action registered for the path. An unregistered path does nothing.
    if (Uri.parse(raw).scheme == "clover") {
        if (!StringChecks.isBlank(raw) && Uri.parse(raw).scheme == "clover") {
            val parsed = Uri.parse(raw)
            val host = parsed.host
            val uriPath = parsed.path
            when (host) {
                "local_action" -> {}
                "cl_op" -> {}
                "inner_action" -> {
                    (UrlActionRegistry.actions[uriPath] as ((Uri) -> Unit)?)?.invoke(parsed)
                }
                "open_page" -> {
                    when {
                        uriPath == "/cs_upgrade_dialog" -> {
                            val value = ClassTableConfig.INSTANCE
                        }
                    }
                }
            }
        }
        return
    }
    // When handleUrl leaves the URL to the caller, the callback receives it if one is given;
    // otherwise the URL is opened externally.
    if (handleUrl(context, null, raw)) {
        if (callback != null) {
            callback(raw)
        } else {
            openUrlByIntent(context, Uri.parse(raw))
        }
    }
}

public fun SavedStateRegistryOwner.registerSavedStateHandles() {
    val state = (lifecycle as LifecycleRegistry).state
    // Must run before the lifecycle moves past CREATED, or require throws
    // IllegalArgumentException.
    require(state === LifecycleState.INITIALIZED || state === LifecycleState.CREATED)
    // Registers the provider only once per registry, under a fixed key, so repeated calls add
    // nothing.
    if (savedStateRegistry.findHandlesProvider() == null) {
        val handlesProvider = SavedStateHandlesProvider(savedStateRegistry, this as ViewModelStoreOwner)
        val handle = "androidx.lifecycle.internal.SavedStateHandlesProvider"
        savedStateRegistry.registerSavedStateProvider(handle, handlesProvider)
        lifecycle.addObserver(
            LifecycleObserverAdapter(handlesProvider, 2)
        )
    }
}

/**
 * When the resolved attribute points at a color resource, the color is loaded through
 * ContextCompat; otherwise its raw data is used. An unresolved attribute yields fallback.
 */
public fun Context.resolveColor(
    @AttrRes attr: Int,
    fallback: Int,
): Int = ThemeAttributes.resolveTypedValue(this, attr)?.let { typedValue -> typedValue.resourceId.takeIf { it != 0 }?.let { ContextCompat.getColor(this, it) } ?: typedValue.data } ?: fallback

/**
 * Resolves the same way but has no fallback. The view's class name is passed to
 * resolveTypedValueOrThrow.
 */
public fun View.resolveViewColor(attrId: Int): Int {
    val color =
        ThemeAttributes.resolveTypedValueOrThrow(
            context,
            attrId,
            javaClass.canonicalName,
        )
    val colorRes = color.resourceId
    return if (colorRes != 0) {
        ContextCompat.getColor(context, colorRes)
    } else {
        color.data
    }
}

/**
 * Fetches the view model under a fixed key, so every call on the same store returns the same
 * instance and its handles map. The owner's default creation extras are used when it provides
 * them.
 */
public fun ViewModelStoreOwner.getSavedStateViewModel(): SavedStateHandlesVM =
    ViewModelProvider(
        this@getSavedStateViewModel.viewModelStore,
        ViewCompatConfig(18),
        (this as? DefaultViewModelCreationOwner)?.defaultViewModelCreationExtras
            ?: EmptyCreationExtras.INSTANCE,
    ).get(SavedStateHandlesVM::class, "androidx.lifecycle.internal.SavedStateHandlesVM") as SavedStateHandlesVM

/** A color counts as light when its relative luminance (Y of CIE XYZ) is above one half. */
public fun Int.isLightColor(): Boolean {
    // Only the exact value 0 is skipped; alpha is otherwise ignored. White gives Y = 100 and
    // counts as light. Mid gray 128 linearizes to about 0.216 per channel and does not.
    if (this != Color.TRANSPARENT) {
        // Reuses a scratch array held in ColorUtils.TEMP_ARRAY, and creates and stores one when
        // none is set.
        val outXyz = ColorUtils.TEMP_ARRAY.get() as DoubleArray? ?: DoubleArray(3).also { ColorUtils.TEMP_ARRAY.set(it) }
        val red = Color.red(this)
        val green = Color.green(this)
        val blue = Color.blue(this)
        if (outXyz.size != 3) {
            throw IllegalArgumentException("outXyz must have a length of 3.")
        }
        val r = red / 255.0
        // Each channel is linearized with the sRGB transfer curve. Values below 0.04045 scale
        // linearly, and the rest follow the 2.4 power.
        val linearRed = if (r < 0.04045) r / 12.92 else Math.pow((r + 0.055) / 1.055, 2.4)
        val g = green / 255.0
        val linearGreen = if (g < 0.04045) g / 12.92 else Math.pow((g + 0.055) / 1.055, 2.4)
        val b = blue / 255.0
        val linearBlue = if (b < 0.04045) b / 12.92 else Math.pow((b + 0.055) / 1.055, 2.4)
        outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
        outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
        outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
        if (outXyz[1] / 100.0 > 0.5) {
            return true
        }
    }
    return false
}

/**
 * Subclasses must supply start and stop. Unless overridden, reset does nothing and isActive
 * reports false.
 */
public abstract class PreferenceUtils {
    public open fun reset() {}

    public open fun isActive(): Boolean = false

    public abstract fun start()

    public abstract fun stop()
}
