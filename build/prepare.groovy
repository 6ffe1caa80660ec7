// Runs in generate-sources (gmavenplus): copies the app's sources that compile into target/app-src,
// puts each resolved AAR's classes (classes.jar + libs/*.jar) on the class path,
// and runs aapt over the manifest, src/main/res and the AARs' res/ to make R.java and target/resources.ap_.
import java.nio.file.*
import java.util.zip.*
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)

// 1. the app's sources, less the exclude list of the pom
def src = base.resolve('src/main/java')
def out = target.resolve('app-src')
def globs = (session.userProperties['app.excludes'] ?: project.properties['app.excludes']).split(',').collect { it.trim() }.findAll { it }
def matchers = globs.collect { FileSystems.default.getPathMatcher('glob:' + it) }
if (Files.exists(out)) out.toFile().deleteDir()
Files.walk(src).filter { Files.isRegularFile(it) }.each { p ->
    def rel = src.relativize(p)
    if (!matchers.any { it.matches(rel) }) {
        def d = out.resolve(rel.toString())
        Files.createDirectories(d.parent)
        Files.copy(p, d, StandardCopyOption.COPY_ATTRIBUTES)
    }
}

// 2. AARs
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'jar'
handler.language = 'java'
def resDirs = []
def packages = [] as LinkedHashSet
project.artifacts.each { a ->
    if (a.file == null || !a.file.name.endsWith('.aar')) return
    def dir = target.resolve('aars').resolve(a.groupId + '-' + a.artifactId + '-' + a.version)
    def merged = dir.resolve('merged.jar')
    if (!Files.exists(merged)) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                def f = dir.resolve(e.name)
                Files.createDirectories(f.parent)
                zip.getInputStream(e).withCloseable { Files.copy(it, f, StandardCopyOption.REPLACE_EXISTING) }
            }
        }
        def jars = []
        if (Files.exists(dir.resolve('classes.jar'))) jars << dir.resolve('classes.jar')
        if (Files.isDirectory(dir.resolve('libs'))) Files.list(dir.resolve('libs')).filter { it.toString().endsWith('.jar') }.each { jars << it }
        def seen = [] as Set
        new ZipOutputStream(Files.newOutputStream(merged)).withCloseable { zos ->
            jars.each { j ->
                new ZipFile(j.toFile()).withCloseable { zj ->
                    zj.entries().each { e ->
                        if (e.directory || !seen.add(e.name)) return
                        zos.putNextEntry(new ZipEntry(e.name))
                        zj.getInputStream(e).withCloseable { zos << it }
                        zos.closeEntry()
                    }
                }
            }
        }
    }
    a.file = merged.toFile()
    a.artifactHandler = handler
    def res = dir.resolve('res')
    if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) resDirs << res.toString()
    def manifest = dir.resolve('AndroidManifest.xml')
    if (Files.exists(manifest)) {
        def m = (manifest.toFile().text =~ /package="([^"]+)"/)
        if (m.find()) packages << m.group(1)
    }
}

// 3. R.java and the resource package
def gen = target.resolve('generated-sources/r')
Files.createDirectories(gen)
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', base.resolve('src/main/AndroidManifest.xml').toString(),
           '-S', base.resolve('src/main/res').toString()]
resDirs.each { cmd += ['-S', it] }
if (Files.isDirectory(base.resolve('src/main/assets'))) cmd += ['-A', base.resolve('src/main/assets').toString()]
cmd += ['-I', project.properties['framework.res'], '-J', gen.toString(),
        '--extra-packages', packages.join(':'), '-F', target.resolve('resources.ap_').toString()]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new RuntimeException('aapt failed:\n' + err)
project.addCompileSourceRoot(gen.toString())

// the resolved class path, for compiling single files by hand (javac -cp "$(cat target/classpath.txt)")
Files.write(target.resolve('classpath.txt'),
        project.artifacts.findAll { it.artifactHandler.addedToClasspath }.collect { it.file.toString() }.join(':').bytes)
