// Part of the Robolectric device: Android reads an APK's signed content through a memory map built with a
// DirectByteBuffer constructor that only Android's libcore has, which the JVM refuses. This reads the same bytes
// from the file, so that Android's own APK signature verification runs.
package expo.modules.afterglowinstaller

import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer

@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
class ApkFileSource {
  @RealObject
  private lateinit var source: Any

  @Implementation
  fun feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") digester: Any, offset: Long, size: Int) {
    val start = ReflectionHelpers.getField<Long>(source, "mFilePosition") + offset
    val file = FileInputStream(ReflectionHelpers.getField<FileDescriptor>(source, "mFd")).channel
    val buffer = ByteBuffer.allocate(size)
    while (buffer.hasRemaining() && file.read(buffer, start + buffer.position()) >= 0) continue
    buffer.flip()
    digester.javaClass.getMethod("consume", ByteBuffer::class.java).apply { isAccessible = true }.invoke(digester, buffer)
  }
}
