/*
 * Writes the running JaCoCo agent's execution data to a file. The three-argument method opens the
 * file in append or overwrite mode. The synchronized two-argument method always appends. Each
 * method sets entries of one shared six-slot boolean probe array, fetched lazily through
 * Offline.getProbes, as it reaches points in its code.
 */
package com.brilalia.emma.rt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jacoco.agent.rt.internal_aeaf9ab.Offline;

/**
 * Deprecated EMMA-style entry point that writes JaCoCo execution data
 * to a caller-provided file.
 */
@Deprecated
public final class RT {
    // JaCoCo offline probe array for this class.
    private static transient boolean[] $jacocoData;

    /**
     * With merge true the FileOutputStream appends, so repeated dumps accumulate in one file. With
     * false it truncates the file first.
     */
    public static void dumpCoverageData(File outFile, boolean merge, boolean stop) throws IOException {
        final boolean [] _probes = $jacocoInit ();
        final OutputStream out = new FileOutputStream(outFile, merge);
        try {
            _probes [1] = true;
            // Passing false asks the agent for its data without resetting it, so later dumps still
            // include these hits.
            final byte[] executionData = org.jacoco.agent.rt.RT.getAgent().getExecutionData(false);
            out.write(executionData);
        } catch (Throwable e) {
            out.close();
            _probes [3] = true;
            throw e;
        }
        _probes [2] = true;
        out.close();
        _probes [4] = true;
    }

    /**
     * Holding the class lock stops concurrent calls of this overload from interleaving their
     * appended bytes.
     */
    public static synchronized void dumpCoverageData(File outFile, boolean stop) throws IOException {
        final boolean [] _probes = $jacocoInit ();
        dumpCoverageData(outFile, true, stop);
        _probes [5] = true;
    }

    private static boolean [] $jacocoInit ()
    {
        boolean [] _probes = $jacocoData;
        // Only the first call fetches the array. Later calls reuse the cached static field.
        if (_probes == null)
            $jacocoData = _probes = Offline.getProbes (-4917407462891545362L, "com/brilalia/emma/rt/RT", 6);
        
        return _probes;
    }

    private RT ()
    {
        final boolean [] _probes = $jacocoInit ();
        _probes [0] = true;
    }
}
