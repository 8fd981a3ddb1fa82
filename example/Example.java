/*
 * An example of the library's use, as a caller writes it: zips a folder and unzips it again,
 * signs a JWT and reads its claims back, and builds a Page. The folder to zip is the first
 * argument, or one that the example makes. Run it as the README says.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.github.sollarix.common.http.Page;
import com.github.sollarix.common.util.ArchiveUtil;
import com.github.sollarix.common.util.JwtUtil;

public class Example {

    public static void main(String[] args) throws Exception {
        Path work = Files.createTempDirectory("example");
        File src = args.length > 0 ? new File(args[0]) : work.resolve("docs").toFile();
        if (args.length == 0) {
            Files.createDirectories(src.toPath().resolve("notes"));
            Files.write(src.toPath().resolve("notes/hello.txt"), "hello".getBytes());
        }
        File zip = work.resolve("docs.zip").toFile();
        ArchiveUtil.zip(src, zip);
        System.out.println("zipped " + src + " into " + zip + " (" + zip.length() + " bytes)");
        Path out = work.resolve("unzipped");
        ArchiveUtil.unzip(zip, out.toFile());
        try (Stream<Path> files = Files.walk(out)) {
            files.filter(Files::isRegularFile).forEach(f -> System.out.println("unzipped " + out.relativize(f)));
        }

        Map<String, Object> claims = new HashMap<>();
        claims.put("user", "ann");
        Date now = new Date();
        String jwt = JwtUtil.generateJwt(claims, now, new Date(now.getTime() + 60_000), "example-secret");
        System.out.println("jwt " + jwt);
        System.out.println("claims " + JwtUtil.decodeJwt(jwt, "example-secret"));

        System.out.println(Page.of(1, 2, 5, Arrays.asList("a", "b")));
    }
}
