package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapsResponse
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * Reads keymaps from the latest IDE config folders, or from a settings archive.
 * The blocking reads run on the IO dispatcher.
 */
public class DefaultIdeSettingsManager internal constructor(
    private val folders: IdeConfigFolders,
    os: IdeOs,
    desktop: String?,
) : IdeSettingsManager {
    private val reader = KeymapReader(os, desktop)

    /** Builds a manager for the current user's home folder, OS and environment. */
    public companion object {
        // A missing XDG_CURRENT_DESKTOP gives a null desktop, which the reader accepts.
        public fun local(): DefaultIdeSettingsManager {
            val os = IdeOs.current()
            return DefaultIdeSettingsManager(
                IdeConfigFolders(Path.of(System.getProperty("user.home")), os, System::getenv),
                os,
                System.getenv("XDG_CURRENT_DESKTOP"),
            )
        }
    }

    /**
     * runInterruptible lets cancelling the coroutine interrupt the blocking file reads.
     */
    override suspend fun keymaps(): IdeKeymapsResponse =
        runInterruptible(Dispatchers.IO) {
            // Entries from every latest folder are joined in folder order, each tagged with its
            // label and read as on this machine.
            val entries =
                folders.latest().flatMap { folder ->
                    reader.read(FolderSettingsFiles(folder.path), folder.label, onThisMachine = true)
                }
            IdeKeymapsResponse(entries)
        }

    override suspend fun keymapsIn(
        archive: Path,
        name: String,
    ): IdeKeymapsResponse =
        runInterruptible(Dispatchers.IO) {
            // The archive is closed by use once the read finishes, even if the read throws.
            ZipSettingsFiles.open(archive).use { files -> IdeKeymapsResponse(reader.read(files, name, onThisMachine = false)) }
        }
}
