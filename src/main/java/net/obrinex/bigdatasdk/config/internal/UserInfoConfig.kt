/*
 * Mutable, all-nullable user fields defaulting to empty strings and an empty list; null appears
 * only when passed or assigned.
 */
package net.obrinex.bigdatasdk.config.internal

data class UserInfoConfig(var userId: String? = "",
                          var userType: String? = "",
                          var userLabels: MutableList<String>? = mutableListOf(),
                          var userRegisterTime: String? = "",
                          var userRegisterVersion: String? = "")
