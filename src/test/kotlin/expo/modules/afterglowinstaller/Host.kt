// Does Expo's part on a Robolectric app for the start and the tests: loads the module class that
// expo-module.config.json registers, hands it the app context and a started Activity, and calls "install" by
// name with JavaScript's arguments. It also answers as the system installer does, only through the status
// receiver that the module's session was committed with.
package expo.modules.afterglowinstaller

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/** The app runs as [installed] (its version code and signer) and may request installs when [permission]. */
class Host(installed: File, permission: Boolean, storageFull: Boolean = false) {
  val app: Application = RuntimeEnvironment.getApplication()
  val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

  /** How the promise settled, or null while JavaScript still waits. */
  var settled: String? = null

  private val promise = object : Promise {
    override fun resolve(value: Any?) {
      settled = "resolved $value"
    }

    override fun reject(code: String, message: String?, cause: Throwable?) {
      settled = "rejected $code: $message"
    }
  }

  init {
    val manager = shadowOf(app.packageManager)
    manager.installPackage(app.packageManager.getPackageArchiveInfo(installed.path, PackageManager.GET_SIGNING_CERTIFICATES)!!)
    manager.setCanRequestPackageInstalls(permission)
    InstallerSession.storageFull = storageFull
  }

  /** Puts [apk] in the update folder as [name] and calls install with its file:// uri and [version]. */
  fun install(apk: File, name: String, version: Int) {
    val file = File(File(app.cacheDir, "afterglow-updates").apply { mkdirs() }, name)
    apk.copyTo(file, overwrite = true)
    val config = JSONObject(File("expo-module.config.json").readText())
    val module = Class.forName(config.getJSONObject("android").getJSONArray("modules").getString(0))
      .getDeclaredConstructor().newInstance() as Module
    module.appContext = AppContext(app, activity)
    module.definition().call("install", listOf(Uri.fromFile(file).toString(), version.toDouble()), promise)
    shadowOf(Looper.getMainLooper()).idle()
  }

  /** The newest session that the module committed, as the system installer holds it, or null. */
  val session: InstallerSession?
    get() = ReflectionHelpers.getField<Map<Int, PackageInstaller.Session>>(shadowOf(app.packageManager.packageInstaller), "sessions")
      .mapValues { Shadow.extract<InstallerSession>(it.value) }.filterValues { it.statusReceiver != null }
      .maxByOrNull { it.key }?.value

  /** Answers [status] (with the installer's [prompt] for user action) through the committed status receiver. */
  fun answer(status: Int, prompt: Intent? = null) {
    val result = Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
    if (prompt != null) result.putExtra(Intent.EXTRA_INTENT, prompt)
    session!!.statusReceiver!!.sendIntent(app, 0, result, null, null)
    shadowOf(Looper.getMainLooper()).idle()
  }

  /** Lets [minutes] pass on the app's main thread. */
  fun waitMinutes(minutes: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))
  }
}
