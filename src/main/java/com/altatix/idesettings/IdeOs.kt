package com.altatix.idesettings

/** The OS families, each with its folder name (`mac` / `windows` / `linux`). */
enum class IdeOs(
    val folder: String,
) {
    MAC("mac"),
    WINDOWS("windows"),
    LINUX("linux"),
    ;

    /** The OS stock keymap name; on Linux it depends on the [desktop]. */
    fun stockKeymap(desktop: String?): String =
        when (this) {
            MAC -> "Mac OS X 10.5+"
            // The backslash keeps $default literal rather than a string template.
            WINDOWS -> "\$default"
            LINUX -> {
                // A null desktop falls through to the XWin keymap.
                val d = desktop.orEmpty()
                when {
                    // KDE is tested before GNOME, so a desktop naming both gets the KDE keymap.
                    d.contains("KDE", true) -> "Default for KDE"
                    d.contains("GNOME", true) -> "Default for GNOME"
                    else -> "Default for XWin"
                }
            }
        }

    companion object {
        /** Detect the current OS family from `os.name`, defaulting to [LINUX]. */
        fun current(name: String = System.getProperty("os.name").orEmpty()): IdeOs =
            when {
                name.startsWith("Mac", true) || name.contains("darwin", true) -> MAC
                name.startsWith("Windows", true) -> WINDOWS
                else -> LINUX
            }
    }
}
