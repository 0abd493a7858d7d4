/*
 * Finds the compiled classes that carry @Route, runs ARouter's route processor over them in a
 * class loader of its own, compiles the route tables it writes into the classes directory, then
 * lists the Root, Providers and Interceptors tables there and rewrites
 * LogisticsCenter.loadRouterMap to register each one. The steps must run in that order, because
 * the listing only sees tables that are already compiled. LogisticsCenter.class is read from and
 * written back into the classes directory, so it must already be there, as must the routes package
 * directory, or Files.list throws NoSuchFileException.
 */
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * What ARouter's Gradle plugins do, for this Maven build: runs ARouter's route processor on the
 * compiled classes that carry @Route (Kotlin's too), compiles the route tables it writes, and has
 * LogisticsCenter.loadRouterMap register every route table, so that ARouter.init loads them.
 * The processor looks up the old support library's Fragment, so it runs jetified, as the AARs are.
 * Usage: Routes classesDir generatedDir compileClasspath processorPath
 */
public class Routes {
    /**
     * This is the type descriptor that ASM hands to visitAnnotation; CENTER and TABLES are
     * internal names with slashes, as bytecode writes them.
     */
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    private static final String TABLES = "com/alibaba/android/arouter/routes/";

    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[0]);
        Path generated = Path.of(args[1]);
        // Both javac runs use this class path. It includes the classes directory so that the
        // processor can load the routed classes by name, and so that the generated tables compile
        // against them.
        String classpath = args[2] + java.io.File.pathSeparator + classes;
        List<String> routed = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                // Separators become '/' whatever the platform, so the com/alibaba/ test and the
                // name conversion below work the same everywhere.
                String name = classes.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                // Anything under com/alibaba/ is never handed to the processor, even if it carries
                // @Route.
                if (!name.startsWith("com/alibaba/") && hasRoute(Files.readAllBytes(file))) {
                    // For example, com/x/Foo.class becomes the class name com.x.Foo.
                    routed.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // With no routed class the processor and the compile step are skipped, but the listing and
        // the rewrite still run, so tables already in the classes directory are still registered.
        if (!routed.isEmpty()) {
            Files.createDirectories(generated);
            // The processor jar is the first processorPath entry whose path contains
            // arouter-compiler; if there is none, orElseThrow throws NoSuchElementException.
            String compiler = Stream.of(args[3].split(java.io.File.pathSeparator))
                    .filter(p -> p.contains("arouter-compiler")).findFirst().orElseThrow();
            // The jar is written beside generatedDir, not inside it.
            Path jetified = generated.resolveSibling("arouter-compiler-jetified.jar");
            Jetify.main(new String[]{compiler, jetified.toString()});
            // its own class loader, so that the jetified processor is not shadowed by the one this tool runs beside
            List<java.net.URL> path = new ArrayList<>(List.of(jetified.toUri().toURL()));
            // URLClassLoader searches its URLs in list order, and the jetified jar is first, so
            // its classes win over any same-named class in the other entries.
            for (String entry : args[3].split(java.io.File.pathSeparator)) {
                if (!entry.equals(compiler)) {
                    path.add(Path.of(entry).toUri().toURL());
                }
            }
            ClassLoader loader = new java.net.URLClassLoader(path.toArray(new java.net.URL[0]), ClassLoader.getPlatformClassLoader());
            javax.annotation.processing.Processor processor;
            try {
                // The cast works because the Processor interface comes from the platform class
                // loader, which is the parent of this one and is shared with this tool.
                processor = (javax.annotation.processing.Processor) loader
                        .loadClass("com.alibaba.android.arouter.compiler.processor.RouteProcessor").getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // -proc:only runs the processor without writing class files, -s sends its sources to
            // generatedDir, and the module name option gives the suffix that the table names carry
            // (ARouter$$Root$$app, for example).
            List<String> options = new ArrayList<>(List.of("-proc:only", "-implicit:none", "-AAROUTER_MODULE_NAME=app",
                    "-cp", classpath, "-s", generated.toString()));
            // The routed names go in as class names, not source files, so javac reads them from
            // the class path given above.
            JavaCompiler.CompilationTask task = javac.getTask(null, null, null, options, routed, null);
            // Setting the processor here replaces discovery, so only this processor runs.
            task.setProcessors(List.of(processor));
            if (!task.call()) {
                throw new IllegalStateException("the route processor failed");
            }
            List<String> sources;
            // The whole generated tree is walked, so .java files left there by an earlier run are
            // compiled too.
            try (Stream<Path> files = Files.walk(generated)) {
                sources = files.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
            }
            // -proc:none keeps processors on the class path from running a second time; -d writes
            // the tables into the classes directory, where the listing below finds them.
            List<String> compile = new ArrayList<>(List.of("-proc:none", "-nowarn", "-cp", classpath, "-d", classes.toString()));
            compile.addAll(sources);
            if (javac.run(null, null, null, compile.toArray(new String[0])) != 0) {
                throw new IllegalStateException("the route tables did not compile");
            }
        }
        List<String> tables = new ArrayList<>();
        // Only names that match are kept: ARouter$$Root$$app.class becomes
        // com.alibaba.android.arouter.routes.ARouter$$Root$$app, and other tables in the package
        // are left out. Sorting fixes the order of the register calls from one build to the next.
        try (Stream<Path> files = Files.list(classes.resolve(TABLES))) {
            files.map(f -> f.getFileName().toString())
                    .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class"))
                    .sorted()
                    .forEach(n -> tables.add((TABLES + n.substring(0, n.length() - ".class".length())).replace('/', '.')));
        }
        Path center = classes.resolve(CENTER + ".class");
        // The class is overwritten in place. A second run rewrites the already rewritten bytes,
        // which gives the same result because the whole method body is replaced each time.
        Files.write(center, registerAll(Files.readAllBytes(center), tables));
        System.out.println("ARouter: " + routed.size() + " routed classes, tables " + tables);
    }

    private static boolean hasRoute(byte[] bytes) {
        // A one-element array lets the anonymous visitor set the result.
        boolean[] found = {false};
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM8) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // The |= keeps a match once it is found. Only class-level annotations reach here,
                // because a ClassVisitor with no delegate skips fields and methods, and SKIP_CODE
                // skips method bodies.
                found[0] |= ROUTE.equals(descriptor);
                return null;
            }
        }, ClassReader.SKIP_CODE);
        return found[0];
    }

    /**
     * loadRouterMap's body becomes a register(name) call for each table, as the plugin writes it.
     */
    private static byte[] registerAll(byte[] bytes, List<String> tables) {
        ClassReader reader = new ClassReader(bytes);
        // Passing the reader lets methods that are not touched be copied as they are. COMPUTE_MAXS
        // recomputes stack and locals sizes; frames are not computed, and the new body has no
        // branches, so it needs none.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                // The writer's visitor for this method writes the new body. Returning null below
                // stops the reader from sending the old body, so only the new one is written.
                MethodVisitor method = super.visitMethod(access, name, descriptor, signature, exceptions);
                if (!name.equals("loadRouterMap")) {
                    return method;
                }
                // The body stores false in registerByPlugin and then calls register once for each
                // table; with an empty list it only stores false and returns.
                method.visitCode();
                method.visitInsn(Opcodes.ICONST_0);
                method.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String table : tables) {
                    method.visitLdcInsn(table);
                    method.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                method.visitInsn(Opcodes.RETURN);
                // The zeros are ignored, because COMPUTE_MAXS works out the real sizes.
                method.visitMaxs(0, 0);
                method.visitEnd();
                return null;
            }
        }, 0);
        return writer.toByteArray();
    }
}
