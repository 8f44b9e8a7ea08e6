// Build tool, run as a source file by build/android.sh: rewrites a support-library AAR to androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        // Reads the archive at args[0] and writes the androidx version to args[1] through a single
        // FileMapping, using Jetifier's bundled default config. With fewer than two arguments the
        // array access throws before anything is processed.
        Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null)
                .transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
