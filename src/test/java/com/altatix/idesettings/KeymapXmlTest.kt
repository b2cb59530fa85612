/*
 * Tests how KeymapXml.keymap turns keymap bytes into a ParsedKeymap, and the inputs for which
 * keymap and activeName return null.
 */
package com.altatix.idesettings

import com.altatix.client.response.ide.IdeKeymapActionResponse
import com.altatix.client.response.ide.IdeShortcutResponse
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class KeymapXmlTest {
    @Test
    fun `repeated action ids merge, a blank first keystroke is dropped and a blank second one is null`() {
        // ${'$'} puts a literal dollar sign into the raw string, so the parent is "$default".
        val xml =
            """<keymap name="Mine" parent="${'$'}default">
                <action id="Copy"><keyboard-shortcut first-keystroke="ctrl C" second-keystroke=" "/></action>
                <action id="Copy"><keyboard-shortcut first-keystroke=" "/><keyboard-shortcut first-keystroke="ctrl K" second-keystroke="ctrl C"/></action>
            </keymap>"""

        // The two Copy elements merge into one action that keeps document order. The shortcut with
        // a blank first keystroke is gone, and the " " second keystroke became null.
        val shortcuts = listOf(IdeShortcutResponse("ctrl C", null), IdeShortcutResponse("ctrl K", "ctrl C"))
        assertEquals(ParsedKeymap("Mine", "\$default", listOf(IdeKeymapActionResponse("Copy", shortcuts))), KeymapXml.keymap(xml.toByteArray()))
    }

    @Test
    fun `a wrong root tag, a blank name or a DOCTYPE gives null`() {
        // The root of activeXml is application, not keymap.
        assertNull(KeymapXml.keymap(activeXml("Mine").toByteArray()))
        assertNull(KeymapXml.keymap(keymapXml(" ").toByteArray()))
        // A DOCTYPE gives null even though the entity would expand to a valid name.
        assertNull(KeymapXml.keymap("""<!DOCTYPE keymap [<!ENTITY n "Mine">]><keymap name="&n;"/>""".toByteArray()))
        // activeName on a file whose root is keymap also gives null.
        assertNull(KeymapXml.activeName(keymapXml("Mine").toByteArray()))
    }
}
