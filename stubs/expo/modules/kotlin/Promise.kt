// Stand-in for Expo's module runtime, which can't build or load on the JVM: the promise that an
// AsyncFunction settles for JavaScript.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?, cause: Throwable?)
}
