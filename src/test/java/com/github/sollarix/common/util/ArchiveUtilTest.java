/*
 * Packs a fixed folder, a list of files, a single stream and raw bytes with ArchiveUtil, unpacks
 * them into the JUnit temporary folder and compares the contents. The shared roundTrip runs once
 * for zip and once for tar.gz. It also checks that gz refuses a folder and that unzip refuses an
 * entry whose name climbs out of the target.
 */
package com.github.sollarix.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveUtilTest {

    /**
     * JUnit gives each test a fresh folder, so the fixed names below don't clash between tests.
     */
    @TempDir
    Path tmp;

    /** a name longer than the 100 characters of a plain tar header */
    private static final String LONG = "n".repeat(101) + ".txt";

    /** src/a.txt, src/sub/b.txt, src/sub/LONG and the empty folder src/empty */
    private File folder() throws IOException {
        Path src = tmp.resolve("src");
        Files.createDirectories(src.resolve("sub"));
        // The empty folder checks that a folder with no files survives the round trip.
        Files.createDirectories(src.resolve("empty"));
        Files.write(src.resolve("a.txt"), "alpha".getBytes());
        Files.write(src.resolve("sub/b.txt"), "beta".getBytes());
        // The 105-character name of LONG tests whether names beyond the plain tar header field
        // survive.
        Files.write(src.resolve("sub/" + LONG), "long".getBytes());
        return src.toFile();
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** packs the folder, a list of files and a stream, by zip or by tar.gz, and unpacks each */
    private void roundTrip(boolean tar) throws IOException {
        File src = folder();
        // f, l and s are the archives of the folder, the list and the stream, which are unpacked
        // into out, list and stream.
        File f = tmp.resolve("f").toFile(), l = tmp.resolve("l").toFile(), s = tmp.resolve("s").toFile();
        List<File> list = Arrays.asList(new File(src, "a.txt"), new File(src, "sub/b.txt"));
        ByteArrayInputStream stream = new ByteArrayInputStream("streamed".getBytes());
        if (tar) {
            ArchiveUtil.tarGz(src.getPath(), f.getPath());
            ArchiveUtil.tarGz(list, l);
            // The stream archive takes its entry name, s.txt, from the first argument.
            ArchiveUtil.tarGz("s.txt", stream, s.getPath());
            ArchiveUtil.unTarGz(f, tmp.resolve("out").toFile());
            ArchiveUtil.unTarGz(l, tmp.resolve("list").toFile());
            ArchiveUtil.unTarGz(s, tmp.resolve("stream").toFile());
        } else {
            ArchiveUtil.zip(src.getPath(), f.getPath());
            ArchiveUtil.zip(list, l);
            ArchiveUtil.zip("s.txt", stream, s.getPath());
            ArchiveUtil.unzip(f, tmp.resolve("out").toFile());
            ArchiveUtil.unzip(l, tmp.resolve("list").toFile());
            ArchiveUtil.unzip(s, tmp.resolve("stream").toFile());
        }
        // Packing a folder keeps the folder's own name as the top entry, so its files land under
        // out/src/.
        assertEquals("alpha", read(tmp.resolve("out/src/a.txt")));
        assertEquals("beta", read(tmp.resolve("out/src/sub/b.txt")));
        assertEquals("long", read(tmp.resolve("out/src/sub/" + LONG)));
        assertTrue(Files.isDirectory(tmp.resolve("out/src/empty")));
        // Files packed from a list land by bare name at the root, so sub/b.txt comes out as
        // list/b.txt.
        assertEquals("alpha", read(tmp.resolve("list/a.txt")));
        assertEquals("beta", read(tmp.resolve("list/b.txt")));
        assertEquals("streamed", read(tmp.resolve("stream/s.txt")));
    }

    @Test
    void zipAndUnzip() throws IOException {
        roundTrip(false);
    }

    @Test
    void tarGzAndUnTarGz() throws IOException {
        roundTrip(true);
    }

    @Test
    void gzAndUnGz() throws IOException {
        File src = new File(folder(), "a.txt");
        // gz works file to file, stream to file and bytes to bytes, and the matching unGz undoes
        // each.
        ArchiveUtil.gz(src, tmp.resolve("a.gz").toFile());
        ArchiveUtil.unGz(tmp.resolve("a.gz").toFile(), tmp.resolve("a.out").toFile());
        assertEquals("alpha", read(tmp.resolve("a.out")));

        ArchiveUtil.gz(new ByteArrayInputStream("from stream".getBytes()), tmp.resolve("s.gz").toFile());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ArchiveUtil.unGz(Files.newInputStream(tmp.resolve("s.gz")), out);
        assertEquals("from stream", out.toString());

        byte[] data = "bytes".getBytes();
        assertArrayEquals(data, ArchiveUtil.unGz(ArchiveUtil.gz(data)));
        // Bytes that aren't gzip data make unGz throw IOException instead of returning them.
        assertThrows(IOException.class, () -> ArchiveUtil.unGz("not gzip".getBytes()));
    }

    @Test
    void gzRejectsAPathThatIsNotAFile() throws IOException {
        File dir = folder();
        // Handing gz a folder instead of a file throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ArchiveUtil.gz(dir, new ByteArrayOutputStream()));
    }

    @Test
    void unzipRefusesAnEntryOutsideTheTarget() throws IOException {
        File zip = tmp.resolve("evil.zip").toFile();
        // The archive is written directly with commons-compress so it can hold the name
        // ../evil.txt, which points one level above out.
        try (ZipArchiveOutputStream z = new ZipArchiveOutputStream(zip)) {
            z.putArchiveEntry(new ZipArchiveEntry("../evil.txt"));
            z.write("x".getBytes());
            z.closeArchiveEntry();
        }
        assertThrows(IOException.class, () -> ArchiveUtil.unzip(zip, tmp.resolve("out").toFile()));
        // Besides the exception, nothing may have been written to the place the entry points at.
        assertFalse(Files.exists(tmp.resolve("evil.txt")));
    }
}
