package com.bellador.ondateguestera.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The start: launches the app in its host, Robolectric, against the stand-in server. Options
 * (system properties): start.data (multi | single), start.server (on | off),
 * start.permission (grant | deny), start.chats (messages stored), start.screen (chat: FragmentChat
 * in a plain activity instead of the splash), start.steps (user steps, comma separated; see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun run() {
        val host = AppHost(System.getProperty("start.data", "multi"), System.getProperty("start.server", "on") == "on")
        try {
            host.seedChats(Integer.getInteger("start.chats", 0))
            // Any start.screen other than chat launches the app, and any start.permission other
            // than grant counts as denied.
            if (System.getProperty("start.screen") == "chat") host.show(host.hostChat().javaClass.simpleName)
            else host.launch(System.getProperty("start.permission", "grant") == "grant")
            // Blank entries are skipped and each step is trimmed, so "open, ,back" runs open and
            // then back.
            System.getProperty("start.steps", "").split(",").filter { it.isNotBlank() }.forEach { host.step(it.trim()) }
        } finally {
            // Reached even when seeding or a step throws, so the host is always closed.
            host.close()
        }
    }
}
