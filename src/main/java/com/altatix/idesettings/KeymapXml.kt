/*
 * Turns keymap file bytes into a ParsedKeymap and reads the active keymap name from the
 * application options file. Both go through root for parsing and through children, which looks
 * only at direct child elements with the given tag. A wrong root tag or a blank keymap name also
 * gives null.
 */
package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapActionResponse
import com.altatix.client.response.ide.IdeShortcutResponse
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.xml.sax.helpers.DefaultHandler

/* DOM parsing of keymap files and of the file naming the active keymap.
   Unparseable input yields null. */
internal object KeymapXml {

    fun keymap(bytes: ByteArray): ParsedKeymap? {
        val root = root(bytes)?.takeIf { it.tagName == "keymap" } ?: return null
        val name = root.getAttribute("name")
        if (name.isBlank()) return null
        val actions = LinkedHashMap<String, MutableList<IdeShortcutResponse>>()
        for (action in children(root, "action")) {
            val id = action.getAttribute("id")
            if (id.isBlank()) continue
            // getOrPut merges repeated action elements with the same id into one list in
            // first-seen order. An action with no usable shortcuts still yields an entry with an
            // empty list.
            val shortcuts = actions.getOrPut(id) { ArrayList() }
            for (shortcut in children(action, "keyboard-shortcut")) {
                val first = shortcut.getAttribute("first-keystroke").trim()
                // Shortcuts without a first keystroke are dropped, and a blank second keystroke
                // becomes null, so first-keystroke="ctrl C" alone gives ("ctrl C", null).
                if (first.isEmpty()) continue
                shortcuts.add(IdeShortcutResponse(first, shortcut.getAttribute("second-keystroke").trim().ifEmpty { null }))
            }
        }
        return ParsedKeymap(
            name,
            root.getAttribute("parent").ifBlank { null },
            actions.map { (id, list) -> IdeKeymapActionResponse(id, list) },
        )
    }

    fun activeName(bytes: ByteArray): String? {
        val root = root(bytes)?.takeIf { it.tagName == "application" } ?: return null
        return children(root, "component")
            .filter { it.getAttribute("name") == "KeymapManager" }
            .flatMap { children(it, "active_keymap") }
            .firstNotNullOfOrNull { it.getAttribute("name").ifBlank { null } }
    }

    // Doctype declarations are rejected so no external entities are resolved.
    private fun root(bytes: ByteArray): Element? =
        runCatching {
            DocumentBuilderFactory.newInstance()
                .apply { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
                .newDocumentBuilder()
                .apply { setErrorHandler(DefaultHandler()) }
                .parse(ByteArrayInputStream(bytes))
                .documentElement
        }.getOrNull()

    private fun children(
        element: Element,
        tag: String,
    ): List<Element> {
        val nodes = element.childNodes
        return (0 until nodes.length)
            .mapNotNull { nodes.item(it) as? Element }
            .filter { it.tagName == tag }
    }
}
