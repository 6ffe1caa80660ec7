/*
 * Four-value enum used as HeartbeatConfig's strategy, which defaults to ONLY_FOREGROUND.
 */
package net.obrinex.bigdatasdk.config.internal

enum class HeartbeatStrategy {
    NEVER, FOREVER, ONLY_FOREGROUND, ONLY_BACKGROUND
}
