package com.altatix.client.response.ide

/** A keyboard shortcut: its first keystroke and the optional second one. */
public data class IdeShortcutResponse(val first: String, val second: String?)
