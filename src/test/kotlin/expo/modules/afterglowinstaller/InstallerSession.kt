// The system installer's side of a PackageInstaller session on the Robolectric device. Robolectric's own
// session answers a commit at once with no status; this one keeps the bytes that the app writes and the
// status receiver that the commit hands it, so that the installer answers later, as Android's does.
package expo.modules.afterglowinstaller

import android.content.IntentSender
import android.content.pm.PackageInstaller
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

@Implements(PackageInstaller.Session::class)
class InstallerSession : ShadowPackageInstaller.ShadowSession() {
  val written = ByteArrayOutputStream()
  var statusReceiver: IntentSender? = null

  @Implementation
  public override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream {
    if (storageFull) throw IOException("No space left on device")
    return written
  }

  @Implementation
  public override fun commit(statusReceiver: IntentSender) {
    this.statusReceiver = statusReceiver
  }

  companion object {
    /** Whether the device has no room for a session's APK. */
    var storageFull = false
  }
}
