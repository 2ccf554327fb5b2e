package dev.ipf.whitenoise.android.state

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

import dev.ipf.marmotkit.AccountFfi
import dev.ipf.marmotkit.Marmot
import dev.ipf.marmotkit.UserProfileFfi

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** App-wide state over the core: open conversations, profiles and the user's notices. */
class WhiteNoiseAppState(
    val context: Context,
    val marmot: Marmot,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val controllers = mutableListOf<ConversationController>()
    private val profiles = ConcurrentHashMap<String, UserProfileFfi>()
    private val preferences = context.getSharedPreferences("white_noise", Context.MODE_PRIVATE)

    /** Changes whenever requested profiles arrive, so composables keyed on it re-read them. */
    var profileRevisionForCompose by mutableIntStateOf(0)
        private set

    /** The account in use: the first that the core holds. */
    val activeAccount: AccountFfi?
        get() = marmot.accounts().firstOrNull()

    val disappearingTooltipShown: Boolean
        get() = preferences.getBoolean(DISAPPEARING_TOOLTIP_SHOWN, false)

    init {
        // The core reports group changes on the thread that made them; open conversations reload
        // on the main thread.
        marmot.addListener { groupIdHex ->
            mainHandler.post {
                controllers.filter { it.group.groupIdHex == groupIdHex }.forEach { it.reload() }
            }
        }
    }

    suspend fun <T> marmotIo(block: suspend Marmot.() -> T): T =
        withContext(Dispatchers.IO) { marmot.block() }

    /** Shows the text to the user; a toast cannot mark it destructive. */
    @Suppress("UNUSED_PARAMETER")
    fun present(@StringRes id: Int, isDestructive: Boolean = false) {
        mainHandler.post { Toast.makeText(context, id, Toast.LENGTH_SHORT).show() }
    }

    /** Runs [block] in the app's own scope, which outlives any screen. */
    fun launchMutation(block: suspend () -> Unit) {
        scope.launch { block() }
    }

    fun attachConversationController(controller: ConversationController) {
        controllers += controller
    }

    fun detachConversationController(controller: ConversationController) {
        controllers -= controller
    }

    fun requestProfiles(pubkeys: List<String>) {
        scope.launch {
            val loaded = marmotIo { pubkeys.mapNotNull { userProfile(it) } }
            loaded.forEach { profiles[it.pubkeyHex] = it }
            profileRevisionForCompose++
        }
    }

    fun userProfile(hex: String): UserProfileFfi? = profiles[hex]

    fun avatarUrl(hex: String): String? = profiles[hex]?.picture

    /** The cached name, else the shortened npub. */
    fun chatMemberTitleCached(hex: String): String =
        profiles[hex]?.name?.takeIf { it.isNotBlank() } ?: npub(hex).let { "${it.take(12)}…${it.takeLast(6)}" }

    /** NIP-19 bech32 encoding of a hex public key. */
    fun npub(hex: String): String {
        val data = convertBits(hex.chunked(2).map { it.toInt(16) })
        val values = hrpExpand(NPUB) + data + List(6) { 0 }
        val polymod = bech32Polymod(values) xor 1
        val checksum = List(6) { (polymod shr (5 * (5 - it))) and 31 }
        return NPUB + "1" + (data + checksum).joinToString("") { BECH32_CHARSET[it].toString() }
    }

    fun markDisappearingTooltipShown() {
        preferences.edit().putBoolean(DISAPPEARING_TOOLTIP_SHOWN, true).apply()
    }

    private companion object {
        const val DISAPPEARING_TOOLTIP_SHOWN = "disappearing_tooltip_shown"
        const val NPUB = "npub"
        const val BECH32_CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l"
        val GENERATOR = intArrayOf(0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3)

        fun hrpExpand(hrp: String): List<Int> =
            hrp.map { it.code shr 5 } + 0 + hrp.map { it.code and 31 }

        fun bech32Polymod(values: List<Int>): Int = values.fold(1) { chk, value ->
            val top = chk ushr 25
            (0 until 5).fold(((chk and 0x1ffffff) shl 5) xor value) { acc, i ->
                if ((top shr i) and 1 == 1) acc xor GENERATOR[i] else acc
            }
        }

        /** Regroups bytes into 5-bit groups, padding the last one. */
        fun convertBits(bytes: List<Int>): List<Int> {
            val out = mutableListOf<Int>()
            var acc = 0
            var bits = 0
            for (byte in bytes) {
                acc = ((acc shl 8) or byte) and 0xfff
                bits += 8
                while (bits >= 5) {
                    bits -= 5
                    out += (acc shr bits) and 31
                }
            }
            if (bits > 0) out += (acc shl (5 - bits)) and 31
            return out
        }
    }
}
