// Part of the Robolectric device: Robolectric's own SigningInfo answers only with signers that a test sets, so the
// signers that Android reads from an APK came back empty. With this shadow, which overrides nothing, SigningInfo
// runs Android's own code.
package expo.modules.afterglowinstaller

import android.content.pm.SigningInfo
import org.robolectric.annotation.Implements

@Implements(SigningInfo::class)
class AndroidSigningInfo
