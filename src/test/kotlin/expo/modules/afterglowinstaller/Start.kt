// The README's start: runs install once on a Robolectric app from -D inputs and prints how the promise settled.
package expo.modules.afterglowinstaller

import android.content.Intent
import android.content.pm.PackageInstaller
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Start {
  /**
   * Every input except storage must be passed as a -D system property, and a missing one fails the
   * run at once.
   */
  private fun input(name: String) = System.getProperty(name) ?: throw IllegalArgumentException("Missing -D$name")

  @Test
  fun start() {
    // Only the string true, in any case, grants permission, and only storage=full fills the
    // device.
    val host = Host(File(input("installed")), input("permission").toBoolean(), System.getProperty("storage") == "full")
    host.install(File(input("apk")), input("name"), input("version").toInt())
    // This is printed only when a committed session exists.
    host.session?.let { println("Session committed with ${it.written.size()} bytes of ${File(input("apk")).length()}") }
    // The answer input is read only while the promise is still pending, so a run that is refused
    // before commit needs none.
    if (host.settled == null) {
      when (input("answer")) {
        "success" -> host.answer(PackageInstaller.STATUS_SUCCESS)
        "aborted" -> host.answer(PackageInstaller.STATUS_FAILURE_ABORTED)
        "failure" -> host.answer(PackageInstaller.STATUS_FAILURE)
        "action" -> {
          // Shows the prompt starting while the promise stays pending, then finishes with success.
          host.answer(PackageInstaller.STATUS_PENDING_USER_ACTION, Intent("android.content.pm.action.CONFIRM_INSTALL"))
          println("Prompt started: ${shadowOf(host.activity).nextStartedActivity?.action}; settled: ${host.settled}")
          host.answer(PackageInstaller.STATUS_SUCCESS)
        }
        "none" -> host.waitMinutes(10)
        else -> throw IllegalArgumentException("Unknown answer ${input("answer")}")
      }
    }
    println("Promise ${host.settled ?: "still pending"}")
  }
}
