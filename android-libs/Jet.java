// Runs the served jetifier-processor over the given (input, output) file pairs: support library -> AndroidX.
import com.android.tools.build.jetifier.core.config.*;
import com.android.tools.build.jetifier.processor.*;
public class Jet { public static void main(String[] a) throws Exception {
  Config c = ConfigParser.INSTANCE.loadDefaultConfig();
  Processor p = Processor.Companion.createProcessor3(c, false, false, true, false, false, null);
  java.util.Set<FileMapping> s = new java.util.HashSet<>();
  // Arguments are read as input, output pairs; an odd count makes a[i+1] throw
  // ArrayIndexOutOfBoundsException on the last input.
  for (int i = 0; i < a.length; i += 2) s.add(new FileMapping(new java.io.File(a[i]), new java.io.File(a[i+1])));
  p.transform2(s, true, false);
}}
