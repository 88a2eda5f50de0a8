/*
 * Packs many unrelated roles into one object whose four generic slots, first, second, third and
 * number, mean different things depending on which constructor ran. In one role it reads bytes:
 * first holds the data, second a ByteSource that fetches bytes, and number is a cursor that the
 * read, seek and slice methods advance or set. In another it keeps a stack of path descriptors
 * with a parallel index table, which seek() grows and describeStack turns into text for toString.
 * Other roles compute truncated HMAC tags, queue IPC requests through a shared client, chain
 * futures, report billing failures and pass requests to a remote service. Each method casts the
 * slots to the types its matching constructor stored, so on an object built by another constructor
 * those casts fail.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.HandlerThread
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Arrays
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeoutException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent
import pro.lanrorio.shiftschedule.promotion.domain.PromoEventSelector

class MultiRoleHelper : TriggerCalculator, AsyncCall, MacComputer, RemoteConsumer {

    /**
     * Records which constructor built the object; only toString reads it, to pick the path-stack
     * text for 2.
     */
    @JvmField
    val variant: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var number: Int = 0

    constructor() {
        variant = 8
        first = Any()
        second = null
        third = null
        number = 0
    }

    /**
     * Messenger role: first keeps the application context instead of the passed one, second the
     * scheduler, and third the connection that enqueue sends through.
     */
    constructor(context: Context, scheduler: ScheduledExecutorService) {
        variant = 0
        third = MessengerConnection(this)
        number = 1
        second = scheduler
        first = context.applicationContext
    }

    /**
     * Each of the four keys must be present; a missing one goes to SavedStateErrors.keyNotFound
     * and then a NullPointerException is thrown.
     */
    constructor(navEntryState: Bundle) {
        variant = 3
        val id = navEntryState.getString("nav-entry-state:id")
        if (id == null) {
            SavedStateErrors.keyNotFound("nav-entry-state:id")
            throw NullPointerException()
        }
        first = id
        val destId = navEntryState.getInt("nav-entry-state:destination-id", Int.MIN_VALUE)
        // Int.MIN_VALUE could be a stored id, so a second read with Int.MAX_VALUE as the default
        // separates the cases: only a missing key returns both defaults.
        if (destId == Int.MIN_VALUE && navEntryState.getInt("nav-entry-state:destination-id", Int.MAX_VALUE) == Int.MAX_VALUE) {
            SavedStateErrors.keyNotFound("nav-entry-state:destination-id")
            throw NullPointerException()
        }
        number = destId
        val args = navEntryState.getBundle("nav-entry-state:args")
        if (args == null) {
            SavedStateErrors.keyNotFound("nav-entry-state:args")
            throw NullPointerException()
        }
        second = args
        val savedState = navEntryState.getBundle("nav-entry-state:saved-state")
        if (savedState == null) {
            SavedStateErrors.keyNotFound("nav-entry-state:saved-state")
            throw NullPointerException()
        }
        third = savedState
    }

    constructor(source: StreamSource, listener: StreamListener) {
        variant = 11
        val adapter = ListenerAdapter(24, listener)
        val pool = BufferPool(16)
        first = source
        second = adapter
        third = pool
        number = 1048576
    }

    /**
     * onFailure later logs through the helper in third and then runs the payload in second.
     */
    constructor(extra: BillingClientHelper, index: Int, target: BillingListener, payload: Runnable) {
        variant = 6
        number = index
        first = target
        second = payload
        third = extra
    }

    /**
     * Path-stack role with 8 empty slots: second holds the stacked values, third an index per slot
     * where -1 means none yet, and number is the top slot, -1 while empty.
     */
    constructor(target: PathConfig) {
        variant = 2
        first = target
        second = arrayOfNulls<Any?>(8)
        val table = IntArray(8)
        for (i in 0 until 8) {
            table[i] = -1
        }
        third = table
        number = -1
    }

    /**
     * Layout read by call(): number is how many checks and entries it walks.
     */
    constructor(target: ChainedStep, input: StepInput, index: Int, result: ArrayList<*>) {
        variant = 9
        first = target
        second = input
        number = index
        third = result
    }

    /**
     * Uses the same slot layout as the Bundle-restoring constructor; the entry's controller saves
     * its state into the fresh bundle kept in third.
     */
    constructor(gy: BackStackEntry, index: Int) {
        variant = 3
        first = gy.id
        number = index
        val h = gy.stateHolder
        second = h.arguments()
        val bundle = BundleUtils.bundleOf(*arrayOf<KeyValuePair>())
        third = bundle
        h.controller.performSave(bundle)
    }

    constructor(algorithm: String, keySpec: SecretKeySpec) {
        variant = 7
        val macs = ThreadLocalMac(this)
        first = macs
        // The key is set up only when FipsSupport.isCompatible(2) holds; otherwise
        // ErrorHelper.fail is called and a NullPointerException thrown.
        if (FipsSupport.isCompatible(2)) {
            second = algorithm
            third = keySpec
            // Keys shorter than 16 bytes are refused before the algorithm name is checked.
            if (keySpec.getEncoded().size < 16) {
                throw InvalidAlgorithmParameterException("key size too small, need at least 16 bytes")
            }
            // number becomes the full tag length in bytes, e.g. 32 for HMACSHA256; names must
            // match these upper-case spellings exactly.
            number = when (algorithm) {
                "HMACSHA1" -> 20
                "HMACSHA224" -> 28
                "HMACSHA256" -> 32
                "HMACSHA384" -> 48
                "HMACSHA512" -> 64
                else -> throw NoSuchAlgorithmException("unknown Hmac algorithm: $algorithm")
            }
            macs.get()
            return
        }
        ErrorHelper.fail("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
        throw NullPointerException()
    }

    /**
     * Byte-reader role: the cursor in number starts at the given size.
     */
    constructor(buffer: ByteString, size: Int, source: ByteSource) {
        variant = 5
        first = buffer
        number = size
        second = source
    }

    constructor(binding: ServiceBinding, request: RequestData, response: ResponseData, flags: Int) {
        variant = 10
        first = binding
        second = request
        third = response
        number = flags
    }

    /**
     * List descriptors add [index] once their index is set, other descriptors add .name for their
     * element index, the debug marker adds a fixed note, EmptyMarker adds nothing, and any other
     * value is quoted as a key. Example: a descriptor whose element 1 is named items, then a list
     * at index 3, gives $.items[3].
     */
    fun describeStack(): String {
        val sb = StringBuilder("$")
        // number is the top slot, so number + 1 slots are walked; with number -1 the result is
        // just $.
        val currentIndex = number + 1
        for (i in 0 until currentIndex) {
            val value = (second as Array<Any?>)[i]
            if (value is Descriptor) {
                val isList = value.kind() == StructureKinds.LIST
                val indices = third as IntArray
                if (isList) {
                    if (indices[i] != -1) {
                        sb.append("[")
                        sb.append((third as IntArray)[i])
                        sb.append("]")
                    }
                } else {
                    val elementIndex = indices[i]
                    if (elementIndex >= 0) {
                        sb.append(".")
                        sb.append(value.elementName(elementIndex))
                    }
                }
            } else if (value === PathMarkers.DEBUG_DISABLED) {
                sb.append("[<debug info disabled>]")
            } else if (value !== EmptyMarker.VALUE) {
                sb.append("['").append(value).append("']")
            }
        }
        return sb.toString()
    }

    /**
     * Starts from a completed future of the input and chains a new step for each check among the
     * first number that finished with true; if the step already has an entry at that position,
     * Failures.fail is called and null returned.
     */
    override fun call(): ListenableFuture<*>? {
        val step = first as ChainedStep
        val input = second as StepInput
        val count = number
        val checks = third as ArrayList<*>
        var future: ListenableFuture<*> = FutureHelpers.immediate(input)
        for (i in 0 until count) {
            if (FutureHelpers.getDone(checks[i] as Future<*>) as Boolean) {
                if ((step.entries as List<*>)[i] != null) {
                    Failures.fail()
                    return null
                }
                val transform = StepTransform(1)
                val flags = ProcessFlags.value
                val executor = ExecutorRegistry.current()
                future = FutureHelpers.chain(future, ChainedStep(4, executor, transform), ImmediateRunner.INSTANCE)
            }
        }
        return future
    }

    /**
     * Tags longer than the algorithm's full length are refused; shorter ones are the leading bytes
     * of the full MAC, e.g. 16 of HMACSHA256's 32. doFinal resets the Mac, so the per-thread
     * instance can be reused.
     */
    override fun computeMac(recreationData: ByteArray, getRadius: Int): ByteArray {
        if (getRadius > number) {
            throw InvalidAlgorithmParameterException("tag size too big")
        }
        val macs = first as ThreadLocalMac
        (macs.get() as Mac).update(recreationData)
        return Arrays.copyOf((macs.get() as Mac).doFinal(), getRadius)
    }

    /**
     * Grows both parallel arrays to twice number, keeping old entries and filling new index slots
     * with -1; with number 8 both reach 16 slots.
     */
    fun seek() {
        val size = number * 2
        second = Arrays.copyOf(second as Array<Any?>, size)
        val table = IntArray(size)
        for (i in 0 until size) {
            table[i] = -1
        }
        (third as IntArray).copyInto(table)
        third = table
    }

    /**
     * checkDivisible rejects positions that aren't multiples of the table-derived divisor; the
     * quotient becomes the cursor and must lie between 0 and the data size inclusive.
     */
    fun seek(position: Long) {
        // Divisor derived from a constant table.
        val mask = longArrayOf()
        val m0 = mask[0]
        val m1 = mask[1]
        val m2 = mask[2]
        val m3 = mask[3]
        val m4 = mask[4]
        val m5 = mask[5]
        val m6 = mask[6]
        val m7 = mask[7] % 899334107L
        checkDivisible(position)
        val index = position / ((((m0.inv() and m1) or m2) + ((m0 and m3) or m4) - m5 + m6) xor m7)
        if (index < 0L || index > (first as ByteString).bytes.size) {
            throw ReadBoundsException()
        }
        number = index.toInt()
    }

    /**
     * Timeouts and other errors are logged under different codes, 102 and 95; the payload in
     * second runs either way.
     */
    fun onFailure(error: Throwable) {
        val isTimeout = error is TimeoutException
        val client = third as BillingClientHelper
        if (isTimeout) {
            client.logError(102, 28, BillingResults.ERROR)
            BillingLog.warn("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", error)
        } else {
            client.logError(95, 28, BillingResults.ERROR)
            BillingLog.warn("BillingClientTesting", "An error occurred while retrieving billing override.", error)
        }
        (second as Runnable).run()
    }

    /**
     * Turns the cursor into a length by multiplying by the table-derived factor; sliceAt adds it
     * to len before its alignment check.
     */
    fun entryLength(): Long {
        // Factor derived from a constant table.
        val mask = longArrayOf()
        val m0 = mask[0]
        val m1 = mask[1]
        val m2 = mask[2]
        val m3 = mask[3]
        val m4 = mask[4]
        val m5 = mask[5]
        val m6 = mask[6]
        val m7 = mask[7] % 1780695788L
        return number * ((((m0.inv() and m1) or m2) + ((m0 and m3) or m4) - m5 + m6) xor m7)
    }

    /**
     * Releases one reference under the lock held in first; number must be positive, and at zero
     * any HandlerThread in third is quit and both it and second are cleared.
     */
    fun release() {
        synchronized(first as Any) {
            StateChecks.check(number > 0)
            if (--number == 0) {
                val thread = third as HandlerThread?
                if (thread != null) {
                    thread.quit()
                    third = null
                    second = null
                }
            }
        }
    }

    /**
     * The cursor advances even before the read can fail; the byte is sign-extended, so 0xFF gives
     * -1.
     */
    @Throws(ReadBoundsException::class)
    fun readByte(): Long {
        val value: Byte
        try {
            value = (second as ByteSource).byteAt(first as ByteString, number++)
        } catch (e: IndexOutOfBoundsException) {
            throw ReadBoundsException(e)
        }
        return value.toLong()
    }

    @Throws(ReadBoundsException::class)
    fun readInt(): Int {
        val low: Int
        val high: Byte
        try {
            // Little-endian: the first three bytes are masked to 0..255 and shifted by 0, 8 and
            // 16, and the fourth is shifted by 24 unmasked so its sign lands in bit 31. Bytes 01
            // 02 03 04 give 0x04030201.
            low = ((second as ByteSource).byteAt(first as ByteString, number++).toInt() and 0xff) or
                    (((second as ByteSource).byteAt(first as ByteString, number++).toInt() and 0xff) shl 8) or
                    (((second as ByteSource).byteAt(first as ByteString, number++).toInt() and 0xff) shl 16)
            high = (second as ByteSource).byteAt(first as ByteString, number++)
        } catch (e: IndexOutOfBoundsException) {
            throw ReadBoundsException(e)
        }
        return (high.toInt() shl 24) or low
    }

    /**
     * Each byte adds its low seven bits at shifts 0, 7, 14 and so on, and a byte with the top bit
     * clear ends the value. Bytes 0x96 0x01 give raw 22 + 128 = 150, which decodes to 75; raw 3
     * decodes to -2.
     */
    fun readVarint64(): Long {
        var shift = 0
        var result = 0L
        try {
            while (shift < 64) {
                val currentByte = (second as ByteSource).byteAt(first as ByteString, number++)
                result = result or ((currentByte.toInt() and 0x7f).toLong() shl shift)
                // Shift 63 is the tenth byte, where only one bit remains, so a value above 1 is
                // refused; without an end byte the loop passes 64 and throws.
                if (shift == 63) {
                    if (currentByte > 1) {
                        throw MalformedVarintException()
                    }
                    shift = 63
                }
                if ((currentByte.toInt() and 0x80) == 0) {
                    // Zigzag decoding of the accumulated value.
                    return -(result and 1L) xor (result ushr 1)
                }
                shift += 7
            }
            throw MalformedVarintException()
        } catch (e: IndexOutOfBoundsException) {
            throw ReadBoundsException(e)
        }
    }

    /**
     * The end position is the cursor plus len shifted right by a table-derived amount, and it must
     * not pass the data size or fall before the cursor. If the source throws
     * IndexOutOfBoundsException, the error is reported and null returned with the cursor
     * unchanged; otherwise the cursor moves to the end.
     */
    @Throws(MisalignedValueException::class, ReadBoundsException::class)
    fun sliceAt(len: Long): ByteString? {
        // Shift amount derived from a constant table.
        val mask = intArrayOf()
        val m0 = mask[0]
        val m1 = mask[1]
        val m2 = mask[2]
        val m3 = mask[3]
        val m4 = mask[4]
        val m5 = mask[5]
        val m6 = mask[6]
        val m7 = mask[7]
        val mixed = BitMix.combine((m1 and m0.inv()) or m2, (m0 and m3) or m4, m5, m6)
        val shiftKey = m7 % 774318984
        checkDivisible(entryLength() + len)
        val start = number
        val startLong = start.toLong()
        val data = first as ByteString
        val size = data.bytes.size
        val newPos = (len shr (shiftKey xor mixed)) + startLong
        if (newPos > size || newPos < startLong) {
            throw ReadBoundsException()
        }
        val endIndex: Int
        val result: ByteString
        try {
            val source = second as ByteSource
            endIndex = newPos.toInt()
            result = source.slice(data, start, endIndex)
        } catch (e: IndexOutOfBoundsException) {
            ErrorHelper.report(ReadErrors.of(""), e)
            return null
        }
        number = endIndex
        return result
    }

    /**
     * Synchronized so replacing the connection in third and sending through it can't interleave
     * with another caller; the returned task is the request's own completion.
     */
    @Synchronized
    fun enqueue(request: IpcRequest): Task<*> {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            Log.d("MessengerIpcClient", "Queueing $request")
        }
        // A closed connection refuses the request; a fresh one takes it.
        if (!(third as MessengerConnection).trySend(request)) {
            val connection = MessengerConnection(this)
            third = connection
            connection.trySend(request)
        }
        return request.completion.task
    }

    override fun toString(): String {
        return when (variant) {
            2 -> describeStack()
            else -> super.toString()
        }
    }

    /**
     * Passes the binding's stub and the stored request, response and flags to the remote service,
     * with 0 as the first argument.
     */
    override fun zza(service: Any?) {
        val stub = (first as ServiceBinding).stub as ServiceStub
        (service as RemoteService).execute(0, stub, second as RequestData, third as ResponseData, number)
    }

    companion object {
        @JvmField
        var instance: MultiRoleHelper? = null

        /**
         * Synchronized so concurrent first calls build one shared client, driven by a
         * single-thread scheduler that can't be reconfigured.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiRoleHelper {
            if (instance == null) {
                instance = MultiRoleHelper(
                    context,
                    Executors.unconfigurableScheduledExecutorService(
                        Executors.newScheduledThreadPool(1, NamedThreadFactory("MessengerIpcClient", 2))
                    )
                )
            }
            return instance!!
        }

        /**
         * Throws MisalignedValueException unless value is an exact multiple of the table-derived
         * divisor; seek and sliceAt call it before touching the cursor.
         */
        @JvmStatic
        @Throws(MisalignedValueException::class)
        fun checkDivisible(value: Long) {
            // Divisor derived from a constant table.
            val mask = longArrayOf()
            val m0 = mask[0]
            if (value % ((((m0.inv() and mask[1]) or mask[2]) + ((m0 and mask[3]) or mask[4]) - mask[5] + mask[6]) xor (mask[7] % 477127367L)) != 0L) {
                throw MisalignedValueException()
            }
        }
    }
}
