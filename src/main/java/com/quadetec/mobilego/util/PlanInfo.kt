/*
 * The company's subscription plan as AppPreferences reads it from the stored plan_info JSON: the
 * plan name, the agent and supervisor seat counts and the product type. normalizePlanInfo turns a
 * missing or partly filled plan into one that callers can show as it is.
 */
package com.quadetec.mobilego.util

data class PlanInfo(
   val planName: String?,
   val maxAgents: Int,
   val maxSupervisors: Int,
   val productType: String?
) {
   companion object {
      /**
       * A null plan becomes defaultName with no seats. Otherwise a blank name becomes defaultName,
       * negative seat counts become 0 and a blank product type becomes null; names are trimmed.
       */
      fun normalizePlanInfo(info: PlanInfo?, defaultName: String): PlanInfo {
         if (info == null) return PlanInfo(defaultName, 0, 0, null)
         val name = info.planName?.trim()?.takeIf { it.isNotEmpty() } ?: defaultName
         val product = info.productType?.trim()?.takeIf { it.isNotEmpty() }
         return PlanInfo(name, info.maxAgents.coerceAtLeast(0), info.maxSupervisors.coerceAtLeast(0), product)
      }
   }
}
