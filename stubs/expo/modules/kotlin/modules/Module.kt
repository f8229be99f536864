// Stand-in for Expo's module runtime, which can't build or load on the JVM: the base class of a
// native module, given its AppContext by the host before JavaScript calls it.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}
