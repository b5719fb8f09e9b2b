/*
 * Looks up Android's CloseGuard methods by reflection once in create and wraps them, so callers
 * can track resources that are never closed where the class exists and skip tracking where it does
 * not. The caller keeps the instance that open returns and later passes it to warnIfOpen. create
 * sets all three methods together or leaves all three null.
 */
package app.tls

import java.lang.reflect.Method

/**
 * Reflective access to Android's dalvik.system.CloseGuard, if present.
 */
class CloseGuard(
  private val getMethod: Method?,
  private val openMethod: Method?,
  private val warnIfOpenMethod: Method?
) {

  /**
   * Returns null if the lookup failed or if either reflective call throws. Otherwise it returns
   * the guard, which the caller must keep for warnIfOpen.
   */
  fun open(closer: String): Any? {
    return getMethod?.let { getMethod ->
      try {
        val closeGuardInstance = getMethod.invoke(null)
        // openMethod is non-null whenever getMethod is, because create sets them together.
        openMethod!!.invoke(closeGuardInstance, closer)
        return closeGuardInstance
      } catch (e: Exception) {
        null
      }
    }
  }

  /**
   * Returns true only if the warning call succeeded on a non-null guard. A null guard or any
   * exception gives false.
   */
  fun warnIfOpen(closeGuardInstance: Any?): Boolean {
    return when {
      closeGuardInstance != null -> {
        try {
          warnIfOpenMethod!!.invoke(closeGuardInstance)
          true
        } catch (ignored: Exception) {
          false
        }
      }
      else -> false
    }
  }

  companion object {
    fun create(): CloseGuard {
      var getMethod: Method? = null
      var openMethod: Method? = null
      var warnIfOpenMethod: Method? = null

      try {
        val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
        getMethod = closeGuardClass.getMethod("get")
        openMethod = closeGuardClass.getMethod("open", String::class.java)
        warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
      } catch (ignored: Exception) {
        // Clearing all three keeps them consistent. For example, if get is found but open is
        // missing, all three end up null.
        getMethod = null
        openMethod = null
        warnIfOpenMethod = null
      }

      return CloseGuard(getMethod, openMethod, warnIfOpenMethod)
    }
  }
}
