// Stand-in for Expo's module runtime, which can't build or load on the JVM: what the host hands a
// module, the app's Android Context and its current Activity.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(val reactContext: Context?, val currentActivity: Activity?)
