/*
 * Tests IdeOs: stockKeymap picks the built-in keymap name from the OS and, on Linux, from the
 * desktop string, and current maps an os.name value to an OS family.
 */
package com.altatix.idesettings

import kotlin.test.Test
import kotlin.test.assertEquals

class IdeOsTest {
    @Test
    fun `the stock keymap follows the OS and, on Linux, the desktop with KDE before GNOME`() {
        assertEquals("Mac OS X 10.5+", IdeOs.MAC.stockKeymap("KDE"))
        assertEquals("\$default", IdeOs.WINDOWS.stockKeymap(null))
        // "GNOME:KDE" still gives KDE, so KDE is checked first wherever it sits in the string.
        assertEquals("Default for KDE", IdeOs.LINUX.stockKeymap("GNOME:KDE"))
        assertEquals("Default for GNOME", IdeOs.LINUX.stockKeymap("ubuntu:GNOME"))
        // With no desktop string, Linux falls back to XWin.
        assertEquals("Default for XWin", IdeOs.LINUX.stockKeymap(null))
    }

    @Test
    fun `current reads the family from os name`() {
        assertEquals(
            listOf(IdeOs.MAC, IdeOs.MAC, IdeOs.WINDOWS, IdeOs.LINUX),
            listOf("Mac OS X", "Darwin", "Windows 11", "FreeBSD").map { IdeOs.current(it) },
        )
    }
}
