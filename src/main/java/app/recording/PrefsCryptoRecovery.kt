/*
 * Reads the main preferences store inside AppPreferences' crypto recovery: the block runs with
 * the store as its receiver, and a keystore or decryption error rebuilds the store and runs the
 * block once more.
 */
package app.recording

import android.content.SharedPreferences
import app.prefs2.AppPreferences

fun <T> AppPreferences.runWithCryptoRecovery(block: SharedPreferences.() -> T): T =
    readValue { getPrefs().block() }
