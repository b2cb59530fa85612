package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapsResponse
import java.nio.file.Path

/**
 * IDE-settings operations (keymaps).
 */
interface IdeSettingsManager {
    /** Gather the keymaps. */
    suspend fun keymaps(): IdeKeymapsResponse

    /** List the keymaps inside [archive] for [name]. */
    suspend fun keymapsIn(
        archive: Path,
        name: String,
    ): IdeKeymapsResponse
}
