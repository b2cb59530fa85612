package com.altatix.idesettings

import java.nio.file.Path

/** One IDE config folder, as a label plus its path. */
public data class IdeConfigFolder(val label: String, val path: Path)
