/*
 * Builds the keymap responses for one settings source. read parses every listed file in the
 * keymaps folder through KeymapXml and works out the active name through activeName. It marks
 * matching entries, adds a stock entry if none matches, and then sorts. Files that are unreadable
 * or unparseable are dropped without error.
 */
package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapResponse

/* Keymap files to keymap responses. User keymaps come from the keymaps folder; when
   the active keymap is not one of them, a stock entry with that name is added.
   The active keymap is listed first. */
internal class KeymapReader(
    private val os: IdeOs,
    private val desktop: String?,
) {

    fun read(
        files: SettingsFiles,
        source: String,
        onThisMachine: Boolean,
    ): List<IdeKeymapResponse> {
        val own =
            files.xmlIn("keymaps").mapNotNull { file ->
                files.read("keymaps/$file")?.let { KeymapXml.keymap(it) }
            }
        // Without a recorded active keymap, fall back to the OS stock keymap only on this machine.
        val active = activeName(files) ?: if (onThisMachine) os.stockKeymap(desktop) else null
        val keymaps =
            own.map { parsed ->
                IdeKeymapResponse(
                    source = source,
                    name = parsed.name,
                    parent = parsed.parent,
                    active = parsed.name == active,
                    actions = parsed.actions,
                )
            }
        val stock =
            if (active != null && own.none { it.name == active }) {
                // This entry is added only when no parsed keymap carries the active name, so it
                // never duplicates one of them.
                IdeKeymapResponse(source = source, name = active, active = true, stock = true)
            } else {
                null
            }
        // sortedByDescending is stable, so active entries move to the front and the rest keep
        // folder order; for example, own [A, B] with B active gives [B, A].
        return (listOfNotNull(stock) + keymaps).sortedByDescending { it.active }
    }

    // Checks this OS's folder first, then the other OS folders, then the shared options file.
    private fun activeName(files: SettingsFiles): String? {
        // Putting the current OS first means its own folder wins when several OS folders record
        // different active keymaps.
        val systems = listOf(os) + IdeOs.entries.filter { it != os }
        return systems.map { "options/${it.folder}/keymap.xml" }
            .plus("options/keymap.xml")
            .firstNotNullOfOrNull { path -> files.read(path)?.let(KeymapXml::activeName) }
    }
}
