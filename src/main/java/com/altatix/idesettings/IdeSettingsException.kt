package com.altatix.idesettings

/**
 * A failed IDE-settings operation, carrying a [status] code alongside its message.
 */
class IdeSettingsException(val status: Int, override val message: String) : RuntimeException(message)
