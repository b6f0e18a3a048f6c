package app.pelnefen.billing;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The rules the stand-ins in stubs/ are held to: only a test sets a purchase or catalogue result,
 * and no stand-in needs Android to load (the desktop program loads them).
 */
public class StandInRulesTest
{
	static List<String> filesContaining(String root, String text) throws IOException {
		try (Stream<Path> files = Files.walk(Paths.get(root))) {
			return files.filter(p -> p.toString().endsWith(".java")).filter(p -> {
				try {
					return new String(Files.readAllBytes(p), StandardCharsets.UTF_8).contains(text);
				}
				catch (IOException e) {
					throw new RuntimeException(e);
				}
			}).map(Path::toString).collect(Collectors.toList());
		}
	}

	@Test
	public void onlyTestsSetPurchaseOrCatalogueResults() throws IOException {
		assertEquals("[]", filesContaining("src/main/java", "setNextResult(").toString());
		assertEquals("[]", filesContaining("src/main/java", "setNextProducts(").toString());
		assertEquals(1, filesContaining("stubs", "setNextResult(").size());
	}

	@Test
	public void noStandInImportsAndroid() throws IOException {
		assertEquals("[]", filesContaining("stubs", "import android.").toString());
	}
}
