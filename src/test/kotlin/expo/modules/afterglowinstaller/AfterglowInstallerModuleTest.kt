/*
 * Runs the module's install function on a Robolectric app through Host: each case installs an APK
 * fixture as the running app, calls install with an update, and reads how the promise settled.
 * Cases that get past the checks then answer through the committed session or move the main
 * looper's clock forward before checking again.
 */
package expo.modules.afterglowinstaller

import android.content.Intent
import android.content.pm.PackageInstaller
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AfterglowInstallerModuleTest {
  /**
   * The path is resolved against the working directory, so the tests find their fixtures only when
   * run from the folder that holds src.
   */
  private fun apk(name: String) = File("src/test/resources/apks/$name.apk")

  /** The app runs as app-1.apk and installs [update] as [name] for [version]. */
  private fun install(update: String = "app-2", name: String = "afterglow-2.apk", version: Int = 2, host: Host = Host(apk("app-1"), true)) =
    host.apply { install(apk(update), name, version) }

  @Test
  fun validUpdateAnsweredSuccessIsInstalled() {
    val host = install()
    // Host.session counts only sessions that have a status receiver, so this shows both that the
    // module committed and that it wrote every byte of app-2.apk.
    assertArrayEquals(apk("app-2").readBytes(), host.session!!.written.toByteArray())
    host.answer(PackageInstaller.STATUS_SUCCESS)
    assertEquals("resolved installed", host.settled)
  }

  @Test
  fun appThatMayNotRequestInstallsGetsPermission() {
    val host = install(host = Host(apk("app-1"), false))
    assertEquals("resolved permission", host.settled)
    assertNull(host.session)
  }

  @Test
  fun fileWithWrongNameOrOutsideTheFolderIsRefused() {
    assertEquals("rejected ERR_FUNCTION_FAILED: Invalid update file.", install(name = "update.apk").settled)
    // Host resolves this as afterglow-updates/../afterglow-2.apk, which lands directly in the
    // cache folder, outside the update folder.
    assertEquals("rejected ERR_FUNCTION_FAILED: Invalid update file.", install(name = "../afterglow-2.apk").settled)
  }

  @Test
  fun fileThatIsNotAnApkIsRefused() {
    assertEquals("rejected ERR_FUNCTION_FAILED: Invalid APK.", install("not-an-apk").settled)
  }

  @Test
  fun otherPackageOtherVersionOrReinstallIsRefused() {
    val refused = "rejected ERR_FUNCTION_FAILED: The APK does not match the expected update."
    assertEquals(refused, install("other-2").settled)
    // The name and the version agree at 3, so the refusal comes from the APK's content rather than
    // from the name check.
    assertEquals(refused, install(name = "afterglow-3.apk", version = 3).settled)
    assertEquals(refused, install(host = Host(apk("app-2"), true)).settled)
  }

  @Test
  fun apkSignedWithAnotherKeyIsRefused() {
    assertEquals("rejected ERR_FUNCTION_FAILED: The APK has a different signing certificate.", install("app-2-other-key").settled)
  }

  @Test
  fun abortedIsCancelledAndFailureRejects() {
    assertEquals("resolved cancelled", install().apply { answer(PackageInstaller.STATUS_FAILURE_ABORTED) }.settled)
    assertEquals(
      "rejected ERR_INSTALL: Android could not complete the update.",
      install().apply { answer(PackageInstaller.STATUS_FAILURE_INCOMPATIBLE) }.settled
    )
  }

  @Test
  fun userActionStartsThePromptAndKeepsWaiting() {
    val host = install()
    host.answer(PackageInstaller.STATUS_PENDING_USER_ACTION, Intent("android.content.pm.action.CONFIRM_INSTALL"))
    // The prompt Intent passed with the answer must be started on the host Activity, and it is
    // read back from that Activity's shadow.
    assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(host.activity).nextStartedActivity.action)
    assertNull(host.settled)
    host.answer(PackageInstaller.STATUS_SUCCESS)
    assertEquals("resolved installed", host.settled)
  }

  @Test
  fun userActionWithoutAnActivityRejects() {
    val host = install()
    host.activity.finish()
    host.answer(PackageInstaller.STATUS_PENDING_USER_ACTION, Intent("android.content.pm.action.CONFIRM_INSTALL"))
    assertEquals("rejected ERR_INSTALL: Android could not complete the update.", host.settled)
  }

  @Test
  fun noAnswerInTenMinutesTimesOut() {
    val host = install()
    // idleFor moves the main looper's clock, so nine minutes must leave the promise pending and
    // the tenth minute must fire the timeout.
    host.waitMinutes(9)
    assertNull(host.settled)
    host.waitMinutes(1)
    assertEquals("rejected ERR_INSTALL_TIMEOUT: The Android installer timed out.", host.settled)
  }

  @Test
  fun sessionThatCannotBeWrittenRejects() {
    // storageFull makes InstallerSession.openWrite throw IOException, and the test expects that as
    // ERR_INSTALL rather than ERR_FUNCTION_FAILED.
    val host = install(host = Host(apk("app-1"), true, storageFull = true))
    assertEquals("rejected ERR_INSTALL: Could not start the Android update.", host.settled)
  }
}
