// Stand-in for Expo's module runtime, which can't build or load on the JVM: the definition DSL,
// and the call by name through which the host runs a function with JavaScript's arguments.
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise

class ModuleDefinitionData(val name: String, private val functions: Map<String, (List<Any?>, Promise) -> Unit>) {
  /** Runs the function [function] with JavaScript's [args]; an exception thrown by its body rejects [promise]. */
  fun call(function: String, args: List<Any?>, promise: Promise) {
    val body = functions[function] ?: throw IllegalArgumentException("No function $function in $name.")
    try {
      body(args, promise)
    } catch (e: Exception) {
      promise.reject("ERR_FUNCTION_FAILED", e.message, e)
    }
  }
}

class ModuleDefinitionBuilder {
  var name = ""

  @PublishedApi
  internal val functions = mutableMapOf<String, (List<Any?>, Promise) -> Unit>()

  fun Name(name: String) {
    this.name = name
  }

  inline fun <reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1, Promise) -> Any?) {
    functions[name] = { args, promise -> body(fromJs(args[0], P0::class.java) as P0, fromJs(args[1], P1::class.java) as P1, promise) }
  }

  /** JavaScript hands every number over as a Double; a Kotlin Int or Long parameter takes it whole. */
  @PublishedApi
  internal fun fromJs(value: Any?, type: Class<*>): Any? = when {
    value is Number && (type == Int::class.java || type == Int::class.javaObjectType) -> value.toInt()
    value is Number && (type == Long::class.java || type == Long::class.javaObjectType) -> value.toLong()
    else -> value
  }
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData {
  val builder = ModuleDefinitionBuilder().apply(block)
  return ModuleDefinitionData(builder.name, builder.functions)
}
