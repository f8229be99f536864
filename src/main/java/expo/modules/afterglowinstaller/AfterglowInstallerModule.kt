/*
 * Installs a self-update APK for the running app through the platform PackageInstaller, exposed to
 * JavaScript as the async function "install". installUpdate checks the install permission,
 * confines the file to the cache update folder under the expected name, then compares package
 * name, version code and signer set with the installed app. It then streams the APK into a new
 * session and commits it with a PendingIntent broadcast to a receiver registered under a random
 * action, plus a ten-minute timer. The receiver, the timer and the catch block each unregister the
 * receiver, cancel the PendingIntent and settle the promise, using the captured registered and
 * callback values to know what to undo.
 */
package expo.modules.afterglowinstaller

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.io.File
import java.util.UUID

class AfterglowInstallerModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("AfterglowInstaller")

    AsyncFunction("install") { uri: String, version: Int, promise: Promise ->
      installUpdate(uri, version, promise)
    }
  }

  private fun installUpdate(uri: String, version: Int, promise: Promise) {
    val context = appContext.reactContext ?: throw IllegalStateException("Afterglow is unavailable.")
    val manager = context.packageManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !manager.canRequestPackageInstalls()) {
      // Resolves with a status value instead of rejecting; below API 26 this check is skipped
      // entirely.
      promise.resolve("permission")
      return
    }

    // Only APKs downloaded into the app's own update cache are accepted.
    val file = File(Uri.parse(uri).path ?: throw IllegalStateException("Missing APK")).canonicalFile
    // Both paths are canonical, so ".." segments or symlinks cannot make a file outside the folder
    // pass the parent check below.
    val updates = File(context.cacheDir, "afterglow-updates").canonicalFile
    // Example: for version 42, only <cache>/afterglow-updates/afterglow-42.apk passes; a file in a
    // subfolder fails because its parent must be the folder itself.
    if (file.parentFile != updates || file.name != "afterglow-$version.apk") {
      throw IllegalArgumentException("Invalid update file.")
    }

    val flags =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES
      else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
    val installed = manager.getPackageInfo(context.packageName, flags)
    val archive = manager.getPackageArchiveInfo(file.path, flags)
      ?: throw IllegalStateException("Invalid APK.")
    // The archive's version code must equal the requested version and be strictly greater than the
    // installed one, so reinstalls and downgrades are refused.
    if (
      archive.packageName != context.packageName ||
      code(archive) != version.toLong() ||
      code(archive) <= code(installed)
    ) {
      throw IllegalArgumentException("The APK does not match the expected update.")
    }
    // An APK with no readable signers is refused even before the sets are compared.
    if (signers(archive).isEmpty() || signers(archive) != signers(installed)) {
      throw IllegalArgumentException("The APK has a different signing certificate.")
    }

    val installer = manager.packageInstaller
    val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
      setAppPackageName(context.packageName)
      setSize(file.length())
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_REQUIRED)
      }
    }
    val sessionId = installer.createSession(params)
    // The random suffix ties the receiver to this call, so concurrent installs do not see each
    // other's results.
    val action = "${context.packageName}.UPDATE.${UUID.randomUUID()}"
    val handler = Handler(Looper.getMainLooper())
    var callback: PendingIntent? = null
    var registered = false
    // lateinit lets the receiver and the timer reference each other, so whichever finishes first
    // can cancel the other.
    lateinit var receiver: BroadcastReceiver
    lateinit var timeout: Runnable
    receiver = object : BroadcastReceiver() {
      override fun onReceive(ctx: Context, result: Intent) {
        val status = result.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
        // After launching the system prompt it returns, keeping the receiver and timer alive for
        // the final status broadcast; if launching fails, the session is abandoned and the status
        // falls through to the ERR_INSTALL rejection.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
          @Suppress("DEPRECATION")
          val intent = result.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
          val activity = appContext.currentActivity
          try {
            if (intent != null && activity != null && !activity.isFinishing) {
              activity.startActivity(intent)
              return
            }
          } catch (_: Exception) {}
          runCatching { installer.abandonSession(sessionId) }
        }
        handler.removeCallbacks(timeout)
        if (registered) {
          context.unregisterReceiver(this)
          registered = false
        }
        callback?.cancel()
        // Only success and a user abort resolve; every other status, including a missing extra
        // defaulting to failure, rejects.
        if (status == PackageInstaller.STATUS_SUCCESS) promise.resolve("installed")
        else if (status == PackageInstaller.STATUS_FAILURE_ABORTED) promise.resolve("cancelled")
        else promise.reject("ERR_INSTALL", "Android could not complete the update.", null)
      }
    }
    // Fires 600000 ms (ten minutes) after the timer is posted if no final status has arrived.
    timeout = Runnable {
      if (registered) {
        context.unregisterReceiver(receiver)
        registered = false
      }
      callback?.cancel()
      runCatching { installer.abandonSession(sessionId) }
      promise.reject("ERR_INSTALL_TIMEOUT", "The Android installer timed out.", null)
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
      } else {
        @Suppress("UnspecifiedRegisterReceiverFlag")
        context.registerReceiver(receiver, IntentFilter(action))
      }
      registered = true

      // The installer adds status extras to this broadcast, so the PendingIntent must be mutable
      // on API 31+.
      val mutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
      val intent = Intent(action).setPackage(context.packageName)
      val pending = PendingIntent.getBroadcast(
        context,
        sessionId,
        intent,
        mutable or PendingIntent.FLAG_UPDATE_CURRENT
      )
      callback = pending
      installer.openSession(sessionId).use { session ->
        session.openWrite("base.apk", 0, file.length()).use { out ->
          file.inputStream().use { input -> input.copyTo(out) }
          session.fsync(out)
        }
        // Posted before commit so a result broadcast can always remove it.
        handler.postDelayed(timeout, 600_000)
        session.commit(pending.intentSender)
      }
    } catch (e: Exception) {
      handler.removeCallbacks(timeout)
      if (registered) context.unregisterReceiver(receiver)
      callback?.cancel()
      runCatching { installer.abandonSession(sessionId) }
      promise.reject("ERR_INSTALL", "Could not start the Android update.", e)
    }
  }

  /**
   * API 28+ uses the long version code, so the comparisons above use the same width.
   */
  @Suppress("DEPRECATION")
  private fun code(info: PackageInfo) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()

  /**
   * Each certificate becomes its char string, and a null array gives an empty set.
   */
  @Suppress("DEPRECATION")
  private fun signers(info: PackageInfo): Set<String> = (
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.signingInfo?.apkContentsSigners
    else info.signatures
  ).orEmpty().map { it.toCharsString() }.toSet()
}
