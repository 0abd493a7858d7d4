/*
 * Build step: rewrites AARs built on the old support library (android.support.*) to AndroidX, as
 * Gradle's Jetifier does. Run by the pom's antrun step with jetifier-processor on the class path:
 *   java Jetify in1.aar out1.aar [in2.aar out2.aar ...]
 * Entries get the current time, so a build over an older target/ unpacks the rewritten classes.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // Not reversed means support to AndroidX. Signatures are stripped because rewritten
        // classes would no longer match them. Types missing from the mapping fall back rather than
        // fail.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversed */ false, /* rewritingSupportLib */ false, /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false, /* stripSignatures */ true, /* dataBindingVersion */ null,
                TimestampsPolicy.Companion.getNOW());
        Set<FileMapping> mappings = new HashSet<>();
        // Arguments are read in pairs, and an odd last one is ignored: a.aar b.aar c.aar maps a to
        // b and drops c.
        for (int i = 0; i + 1 < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        // Copying unmodified libraries means an output file is always written, even when nothing
        // in it changes; Routes relies on this when it loads the jetified jar. Libraries that
        // already refer to AndroidX are still processed.
        processor.transform2(mappings, /* copyUnmodifiedLibsAlso */ true, /* skipLibsWithAndroidXReferences */ false);
    }
}
