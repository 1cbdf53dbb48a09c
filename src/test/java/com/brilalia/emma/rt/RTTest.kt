/*
 * Checks that RT.dumpCoverageData writes JaCoCo execution data to a file, and that the
 * two-argument call keeps what the file already held.
 */
package com.brilalia.emma.rt

import java.io.DataInputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class RTTest {
    @get:Rule val folder = TemporaryFolder()

    @Test fun dumpsExecutionDataAndTheTwoArgumentFormAppends() {
        System.setProperty("jacoco-agent.output", "none")
        val file = File(folder.root, "coverage.exec")
        @Suppress("DEPRECATION")
        RT.dumpCoverageData(file, false, false)
        val first = file.length()
        // JaCoCo execution data opens with block type 0x01 and the magic number 0xC0C0.
        DataInputStream(file.inputStream()).use {
            assertEquals(0x01, it.readByte().toInt())
            assertEquals(0xC0C0, it.readChar().code)
        }
        @Suppress("DEPRECATION")
        RT.dumpCoverageData(file, false)
        // If the first dump wrote 100 bytes, the file must now hold at least 200. Overwriting
        // would leave about 100, so the first dump's bytes must have been kept.
        assertTrue(first > 0 && file.length() >= 2 * first)
    }
}
