package com.valdador.license.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdador.pwfl.archive.ArchiveStorageService;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.host.Host;
import com.valdador.pwfl.host.Platform;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Boots the platform stand-in with the plug-in loaded on a fresh in-memory archive for each test,
 * with a key pair made here: the private key is the one the generator reads.
 */
abstract class PlatformTest {

    static KeyPair keys;
    AnnotationConfigApplicationContext context;
    Host host;

    @BeforeAll
    static void makeKey(@TempDir Path dir) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        Path pem = dir.resolve("private.pem");
        Files.writeString(pem, "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n");
        System.setProperty(LicenseGenerator.PRIVATE_KEY_PROPERTY, pem.toString());
    }

    @BeforeEach
    void start() {
        context = Platform.start("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        host = new Host(context);
    }

    @AfterEach
    void stop() {
        context.close();
    }

    static void assertSigned(String signature, String text) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(text.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(signature)), "signature of " + text);
    }

    /**
     * Checks the only stored document: its description as the host prints it, and a license file
     * whose first line matches the pattern and whose second line is that line's signature.
     */
    void assertStoredLicense(String description, String textPattern) throws Exception {
        assertEquals(1, host.documents().size());
        String[] document = host.documents().get(0).split("\ncontent:\n");
        assertEquals(description, document[0]);
        String[] lines = document[1].split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0].matches(textPattern), lines[0]);
        assertSigned(lines[1], lines[0]);
    }

    ActivityContextMap app(String id, String... values) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String value : values) {
            map.put(value.split("=", 2)[0], value.split("=", 2)[1]);
        }
        ActivityContextMap activity = new ActivityContextMap();
        host.app(id, map, activity);
        return activity;
    }

    DocumentClass licenseClass() {
        return context.getBean(DocumentClassService.class).getDocumentClass("Licencje", "indexes");
    }

    /**
     * Stores a class by hand, with no indexes, in a new directory.
     */
    Long storeClass(String name, Long orderId) {
        DocumentClass documentClass = new DocumentClass();
        documentClass.setName(name);
        documentClass.setOrderId(orderId);
        documentClass.setDirectory(context.getBean(ArchiveStorageService.class).getDirectory(host.addDirectory("Archiwum")));
        context.getBean(DocumentClassService.class).createDocumentClass(documentClass);
        return documentClass.getId();
    }

    void addIndexes(Long documentClassId, String... names) {
        for (String name : names) {
            DocumentClassIndex index = new DocumentClassIndex();
            index.setName(name);
            context.getBean(DocumentClassService.class).addIndexToDocumentClass(documentClassId, index);
        }
    }
}
