/*
 * Packs files, directory trees and single streams into zip and tar.gz archives, unpacks such
 * archives into a directory, and gzips or gunzips files, streams and byte arrays. The zip and
 * tarGz methods, directly or through another overload, open the output, set its options and pass
 * it to one of the two private compress methods. They then finish and close it in a finally block.
 * The file-based compress walks directories recursively and builds entry names with getEntryName.
 * Both unpacking methods delegate to decompress, which checks each entry path against the target
 * directory. The gz and unGz overloads all funnel into their stream-to-stream pair.
 */
package com.github.sollarix.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 压缩、解压缩工具
 */
public class ArchiveUtil {

    /**
     * Used only by decompress, to log each file it writes.
     */
    private static final Logger log = LoggerFactory.getLogger(ArchiveUtil.class);

    /**
     * 压缩类型 - ZIP
     */
    public static final int ZIP = 0x01;

    /**
     * 压缩类型 - GZ
     */
    public static final int GZ = 0x02;

    /**
     * 压缩类型 - TAR
     */
    public static final int TAR = 0x03;

    /**
     * 压缩类型 - RAR
     */
    public static final int RAR = 0x04;

    /**
     * 递归压缩方法
     *
     * @param parent        压缩文件在压缩包内的父节点
     * @param archiveOutput 压缩包对象
     * @param src           源文件
     * @param compressType  压缩种类
     * @throws IOException I/O异常
     */
    private static void compress(final String parent, final ArchiveOutputStream archiveOutput, File src, int compressType) throws IOException {
        // A directory recurses into its children, and each regular file becomes one entry named by
        // getEntryName from the parent path and the file's own name.
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            // listFiles gives null or an empty array for an empty or unreadable directory. Only
            // then does the directory get an entry of its own, so empty folders survive, while
            // non-empty ones exist in the archive only as name prefixes of their files.
            if (null == files || files.length == 0) {
                // 空文件夹
                ArchiveEntry entry = archiveOutput.createArchiveEntry(src, getEntryName(parent, src.getName()));
                archiveOutput.putArchiveEntry(entry);
                archiveOutput.closeArchiveEntry();
                return;
            }
            for (File file : files) {
                // Children take this directory's entry name as their parent. Zipping logs holding
                // sub/b.txt gives parent "logs" for sub, then "logs" + separator + "sub" for
                // b.txt, so b.txt is stored as logs/sub/b.txt where the separator is a slash.
                compress(getEntryName(parent, src.getName()), archiveOutput, file, compressType);
            }
        } else {
            InputStream ips = null;
            try {
                ips = new FileInputStream(src);
                ArchiveEntry entry = null;
                // For both zip and tar the size comes from the file length before any data is
                // copied, since the tar header written by putArchiveEntry has to carry it.
                if (compressType == ZIP) {
                    // 压缩包
                    entry = new ZipArchiveEntry(src, getEntryName(parent, src.getName()));
                    ((ZipArchiveEntry) entry).setSize(src.length());
                    archiveOutput.putArchiveEntry(entry);
                } else if (compressType == TAR) {
                    entry = new TarArchiveEntry(src, getEntryName(parent, src.getName()));
                    ((TarArchiveEntry) entry).setSize(src.length());
                    archiveOutput.putArchiveEntry(entry);
                } else if (compressType == GZ) {
                    new GzipCompressorOutputStream(archiveOutput);
                    entry = new TarArchiveEntry(src, getEntryName(parent, src.getName()));
                    ((TarArchiveEntry) entry).setSize(src.length());
                    archiveOutput.putArchiveEntry(entry);
                }
                // Copies the whole file into the entry just opened; closeArchiveEntry must follow
                // before the next putArchiveEntry, which the recursion relies on.
                IOUtils.copy(ips, archiveOutput);
                archiveOutput.closeArchiveEntry();
            } catch (IOException e) {
                throw e;
            } finally {
                if (null != ips) {
                    // Only the source file is closed here; the archive stream belongs to the
                    // caller and stays open across the recursion.
                    ips.close();
                }
            }
        }
    }

    /**
     * 压缩指定的I/O流到对应的压缩包
     *
     * @param parent        压缩文件在压缩包内的父节点
     * @param fileName      文件名
     * @param archiveOutput 压缩包输出对象
     * @param ips           输入流
     * @param compressType  压缩种类
     * @throws IOException I/O异常
     */
    private static void compress(final String parent, final String fileName, ArchiveOutputStream archiveOutput, InputStream ips, int compressType) throws IOException {
        try {
            ArchiveEntry entry;
            if (compressType == ZIP) {
                // 压缩包
                entry = new ZipArchiveEntry(getEntryName(parent, fileName));
                // The zip entry carries no size because the stream length is unknown;
                // ZipArchiveOutputStream records it once the data has been written.
                archiveOutput.putArchiveEntry(entry);
            } else if (compressType == TAR) {
                // 压缩包
                // tar writes the size into the header before any data, so the stream is read first.
                byte[] data = IOUtils.toByteArray(ips);
                entry = new TarArchiveEntry(getEntryName(parent, fileName));
                ((TarArchiveEntry) entry).setSize(data.length);
                archiveOutput.putArchiveEntry(entry);
                // The whole stream is held in memory first, so its size is bounded by the heap.
                archiveOutput.write(data);
            }
            // For zip this copies the whole stream; for tar the stream was already drained by
            // toByteArray, so nothing more is written.
            IOUtils.copy(ips, archiveOutput);
            archiveOutput.closeArchiveEntry();
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != ips) {
                // The caller's input stream is closed here in every case, so callers hand over
                // ownership of it.
                ips.close();
            }
        }
    }

    /**
     * 对压缩文件进行解压缩
     *
     * @param archiveInput 压缩文件输入流
     * @param targetDir    目标文件夹
     * @throws IOException I/O异常
     */
    private static void decompress(ArchiveInputStream archiveInput, File targetDir) throws IOException {
        // try-with-resources closes the archive input, and the stream it wraps, when extraction
        // ends or fails.
        try (ArchiveInputStream input = archiveInput) {
            ArchiveEntry entry = null;
            while ((entry = input.getNextEntry()) != null) {
                // Entries the library cannot read, such as encrypted zip entries or unsupported
                // compression methods, are skipped without an error.
                if (!input.canReadEntryData(entry)) {
                    continue;
                }
                File f = new File(targetDir, entry.getName());
                // 防止压缩包条目路径跳出目标文件夹
                String targetPath = targetDir.getCanonicalPath();
                String entryPath = f.getCanonicalPath();
                // Example: with target /out, entry ../etc/x resolves to /etc/x and is rejected;
                // the added separator also stops a sibling such as /outside from passing the
                // prefix test.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("entry is outside of the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // An existing directory is accepted; otherwise mkdirs creating nothing means
                    // failure.
                    if (!f.isDirectory() && !f.mkdirs()) {
                        throw new IOException("failed to create directory " + f);
                    }
                } else {
                    // Parents are created here because a file entry can arrive before, or without,
                    // an entry for its directory.
                    File parent = f.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("failed to create directory " + parent);
                    }
                    log.info("decompressing -> {}", f.toPath());
                    // The default open options create the file or truncate an existing one, so
                    // extracting twice overwrites earlier output.
                    try (OutputStream o = Files.newOutputStream(f.toPath())) {
                        // Reading from the archive stream stops at the end of the current entry,
                        // so only this entry's bytes are copied.
                        IOUtils.copy(input, o);
                    }
                }
            }
        }
    }

    /**
     * 压缩文件到zip压缩包
     *
     * @param src    待压缩文件
     * @param target 压缩包地址
     * @throws IOException I/O异常
     */
    public static void zip(File src, File target) throws IOException {
        ZipArchiveOutputStream zipOutput = null;
        // An empty parent makes getEntryName return the bare file name, so the source sits at the
        // archive root.
        final String parent = "";
        try {
            zipOutput = new ZipArchiveOutputStream(target);
            // Zip64 extensions are written only when sizes or the entry count exceed the classic
            // zip limits.
            zipOutput.setUseZip64(Zip64Mode.AsNeeded);
            compress(parent, zipOutput, src, ZIP);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != zipOutput) {
                try {
                    // finish writes the central directory; the inner finally closes the file even
                    // when finish throws.
                    zipOutput.finish();
                } finally {
                    zipOutput.close();
                }
            }
        }
    }

    /**
     * 压缩文件到zip压缩包
     *
     * @param src    待压缩文件路径
     * @param target 压缩包地址
     * @throws IOException I/O异常
     */
    public static void zip(String src, String target) throws IOException {
        File srcFile = new File(src);
        // A missing source throws FileNotFoundException before the target is opened, so no archive
        // file is created.
        AssertUtil.exists(srcFile);
        File targetFile = new File(target);
        zip(srcFile, targetFile);
    }

    /**
     * 压缩文件到zip压缩包
     *
     * @param files  待压缩文件列表
     * @param target 压缩包地址
     * @throws IOException I/O异常
     */
    public static void zip(List<File> files, File target) throws IOException {
        ZipArchiveOutputStream zipOutput = null;
        final String parent = "";
        try {
            zipOutput = new ZipArchiveOutputStream(target);
            zipOutput.setUseZip64(Zip64Mode.AsNeeded);
            // Each listed file or directory becomes a top-level entry under its own name and is
            // walked the same way as a single source.
            for (File file : files) {
                compress(parent, zipOutput, file, ZIP);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != zipOutput) {
                try {
                    zipOutput.finish();
                } finally {
                    zipOutput.close();
                }
            }
        }
    }

    /**
     * 压缩文件I/O流到zip压缩包
     *
     * @param fileName 要压缩文件的名称，注意后缀名(例如aa.txt)
     * @param ips      要压缩的文件的输入流
     * @param target   压缩包地址
     * @throws IOException I/O异常
     */
    public static void zip(String fileName, InputStream ips, String target) throws IOException {
        File targetFile = new File(target);
        ZipArchiveOutputStream zipOutput = null;
        try {
            zipOutput = new ZipArchiveOutputStream(targetFile);
            zipOutput.setUseZip64(Zip64Mode.AsNeeded);
            // compress closes ips, so the caller must not reuse the stream afterwards.
            compress("", fileName, zipOutput, ips, ZIP);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != zipOutput) {
                try {
                    zipOutput.finish();
                } finally {
                    zipOutput.close();
                }
            }
        }
    }

    /**
     * 压缩文件I/O流到zip压缩包
     *
     * @param fileName 要压缩文件的名称，注意后缀名(例如aa.txt)
     * @param ips      要压缩的文件的输入流
     * @param target   压缩包输出文件
     * @throws IOException I/O异常
     */
    public static void zip(String fileName, InputStream ips, File target) throws IOException {
        ZipArchiveOutputStream zipOutput = null;
        try {
            zipOutput = new ZipArchiveOutputStream(target);
            zipOutput.setUseZip64(Zip64Mode.AsNeeded);
            compress("", fileName, zipOutput, ips, ZIP);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != zipOutput) {
                try {
                    zipOutput.finish();
                } finally {
                    zipOutput.close();
                }
            }
        }
    }

    /**
     * 解压zip压缩文件
     *
     * @param src    压缩包文件
     * @param target 目标解压文件夹
     * @throws IOException I/O异常
     */
    public static void unzip(File src, File target) throws IOException {
        ZipArchiveInputStream zipInput = null;
        try {
            // ZipArchiveInputStream reads the entries one after another from the file stream.
            zipInput = new ZipArchiveInputStream(new FileInputStream(src));
            decompress(zipInput, target);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != zipInput) {
                zipInput.close();
            }
        }
    }

    /**
     * 压缩文件到tar.gz压缩包
     *
     * @param src    待压缩文件
     * @param target 压缩包地址
     * @throws IOException I/O异常
     */
    public static void tarGz(File src, File target) throws IOException {
        TarArchiveOutputStream tarOutput = null;
        final String parent = "";
        try {
            // Layers tar over gzip over the file, so the result is a gzip-compressed tar.
            GzipCompressorOutputStream gzipOut = new GzipCompressorOutputStream(new FileOutputStream(target));
            tarOutput = new TarArchiveOutputStream(gzipOut);
            // File names longer than 100 characters are written with POSIX (PAX) headers.
            tarOutput.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            // TAR, not GZ, is passed: compression comes from the gzip layer underneath, so
            // compress only writes plain tar entries.
            compress(parent, tarOutput, src, TAR);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != tarOutput) {
                try {
                    // finish writes the tar end-of-archive records; close then closes the gzip
                    // layer, which writes its trailer, and then the file.
                    tarOutput.finish();
                } finally {
                    tarOutput.close();
                }
            }
        }
    }

    /**
     * 压缩路径到tar.gz压缩包
     *
     * @param src    待压缩文件路径
     * @param target 压缩包地址
     * @throws IOException I/O异常
     */
    public static void tarGz(String src, String target) throws IOException {
        File srcFile = new File(src);
        AssertUtil.exists(srcFile);
        File targetFile = new File(target);
        tarGz(srcFile, targetFile);
    }

    /**
     * 压缩文件到tar.gz压缩包
     *
     * @param files  待压缩文件列表
     * @param target 压缩包地址
     * @throws IOException I/O异常
     */
    public static void tarGz(List<File> files, File target) throws IOException {
        TarArchiveOutputStream tarOutput = null;
        final String parent = "";
        try {
            GzipCompressorOutputStream gzipOut = new GzipCompressorOutputStream(new FileOutputStream(target));
            tarOutput = new TarArchiveOutputStream(gzipOut);
            tarOutput.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            for (File file : files) {
                compress(parent, tarOutput, file, TAR);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != tarOutput) {
                try {
                    tarOutput.finish();
                } finally {
                    tarOutput.close();
                }
            }
        }
    }

    /**
     * 压缩文件I/O流到tar.gz压缩包
     *
     * @param fileName 要压缩文件的名称，注意后缀名(例如aa.txt)
     * @param ips      要压缩的文件的输入流
     * @param target   压缩包地址
     * @throws IOException I/O异常
     */
    public static void tarGz(String fileName, InputStream ips, String target) throws IOException {
        TarArchiveOutputStream tarOutput = null;
        try {
            // This overload opens the target by path; the stream variant of compress buffers the
            // whole input before writing the entry.
            GzipCompressorOutputStream gzipOut = new GzipCompressorOutputStream(new FileOutputStream(target));
            tarOutput = new TarArchiveOutputStream(gzipOut);
            tarOutput.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
            compress("", fileName, tarOutput, ips, TAR);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != tarOutput) {
                try {
                    tarOutput.finish();
                } finally {
                    tarOutput.close();
                }
            }
        }
    }

    /**
     * 解压tar.gz压缩文件
     *
     * @param src    压缩包文件
     * @param target 目标解压文件夹
     * @throws IOException I/O异常
     */
    public static void unTarGz(File src, File target) throws IOException {
        TarArchiveInputStream tarInput = null;
        try {
            // Reverse layering: the file is gunzipped first and the result is read as tar.
            GzipCompressorInputStream gzipIn = new GzipCompressorInputStream(new FileInputStream(src));
            tarInput = new TarArchiveInputStream(gzipIn);
            decompress(tarInput, target);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != tarInput) {
                tarInput.close();
            }
        }

    }

    /**
     * 压缩一个文件成gzip文件
     *
     * @param src    待压缩文件
     * @param target 压缩后的文件
     * @throws IOException I/O异常
     */
    public static void gz(File src, File target) throws IOException {
        OutputStream ops = new FileOutputStream(target);
        try {
            gz(src, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            // The gzip wrapper inside has already closed ops; closing a FileOutputStream again has
            // no further effect.
            ops.close();
        }
    }

    /**
     * 压缩一个文件成gzip文件
     *
     * @param src 待压缩文件
     * @param ops 压缩后的数据输出流
     * @throws IOException I/O异常
     */
    public static void gz(File src, OutputStream ops) throws IOException {
        // isFile is false both for a directory and for a path that does not exist; either way an
        // unchecked IllegalArgumentException is thrown, not an IOException.
        if (!src.isFile()) {
            throw new IllegalArgumentException("source file must not be a directory.");
        }
        InputStream ips = new BufferedInputStream(new FileInputStream(src));
        try {
            gz(ips, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            ips.close();
        }
    }

    /**
     * 压缩一个文件成gzip文件
     *
     * @param src    待压缩流
     * @param target 压缩后的文件
     * @throws IOException I/O异常
     */
    public static void gz(InputStream src, File target) throws IOException {
        // Output is buffered; the gzip wrapper in the stream overload flushes and closes it.
        OutputStream ops = new BufferedOutputStream(new FileOutputStream(target));
        try {
            gz(src, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            ops.close();
        }
    }

    /**
     * 压缩一个byte数组
     *
     * @param src 待压缩byte数组
     * @throws IOException I/O异常
     */
    public static byte[] gz(byte[] src) throws IOException {
        InputStream ips = new ByteArrayInputStream(src);
        ByteArrayOutputStream ops = new ByteArrayOutputStream();
        try {
            gz(ips, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            ips.close();
            ops.close();
        }
        // toByteArray still works after close, since closing a ByteArrayOutputStream has no
        // effect, and the gzip trailer is complete because the inner gz closed its wrapper.
        return ops.toByteArray();
    }

    /**
     * 压缩一个文件成gzip文件
     *
     * @param src 待压缩流
     * @param ops 压缩后的数据输出流
     * @throws IOException I/O异常
     */
    public static void gz(InputStream src, OutputStream ops) throws IOException {
        OutputStream cops = null;
        try {
            // Closing the gzip wrapper in finally writes the gzip trailer and closes ops too, so
            // ops cannot be written to after this call.
            cops = new GzipCompressorOutputStream(ops);
            IOUtils.copy(src, cops);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != cops) {
                cops.close();
            }
        }
    }

    /**
     * 解压gzip压缩包
     *
     * @param src    待解压gzip文件
     * @param target 解压后的文件
     * @throws IOException I/O异常
     */
    public static void unGz(File src, File target) throws IOException {
        InputStream ips = null;
        OutputStream ops = null;
        try {
            ips = new FileInputStream(src);
            ops = new FileOutputStream(target);
            unGz(ips, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != ips) {
                ips.close();
            }
            if (null != ops) {
                ops.close();
            }
        }
    }

    /**
     * 解压gzip压缩的byte数组
     *
     * @param src 待解压byte数组
     * @throws IOException I/O异常
     */
    public static byte[] unGz(byte[] src) throws IOException {
        InputStream ips = new ByteArrayInputStream(src);
        ByteArrayOutputStream ops = new ByteArrayOutputStream();
        try {
            unGz(ips, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            ips.close();
            ops.close();
        }
        return ops.toByteArray();
    }

    /**
     * 解压gzip压缩包
     *
     * @param src 待解压gzip输入流
     * @param ops 解压缩后的输出流
     * @throws IOException I/O异常
     */
    public static void unGz(InputStream src, OutputStream ops) throws IOException {
        InputStream cips = null;
        try {
            // The single-argument constructor decompresses only the first gzip member; data after
            // it in a concatenated file is not read.
            cips = new GzipCompressorInputStream(src);
            IOUtils.copy(cips, ops);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != cips) {
                // Closing the wrapper closes src as well; ops is left open for the caller.
                cips.close();
            }
        }
    }

    /**
     * A null or empty parent gives the bare name; otherwise parent and name are joined with the
     * platform separator, so ("logs", "a.txt") gives logs/a.txt on Unix and logs\a.txt on Windows.
     */
    private static String getEntryName(final String parent, final String fileName) {
        return (StringUtil.isNullOrEmpty(parent) ? "" : (parent + File.separator)) + fileName;
    }
}
