package com.valdador.license.generator;

import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.util.DocumentDefinition;
import com.valdador.pwfl.license.LicenseData;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.util.SpringContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes license files: the license text on the first line and, on the second, its Base64
 * SHA256withRSA signature made with the RSA private key (PKCS#8 PEM) whose path the system
 * property "license.privateKey" names.
 */
public class LicenseGenerator {

	public static final String PRIVATE_KEY_PROPERTY = "license.privateKey";

	private LicenseParams params;

	public LicenseGenerator() {
	}

	public LicenseGenerator(LicenseParams params) {
		this.params = params;
	}

	public static String getDocClassName() {
		return "Licencje";
	}

	public InputStream generate(String text) throws GeneralSecurityException {
		String license = text + "\n" + sign(text);
		return new ByteArrayInputStream(license.getBytes(StandardCharsets.UTF_8));
	}

	public String generateFreeKey(String pluginId) throws GeneralSecurityException {
		return sign(pluginId);
	}

	/**
	 * Earlier version: signs the text of the LicenseParams and stores it as a document of the
	 * license class, with the seven index values that CreateDocClass creates.
	 */
	public void generate() throws Exception {
		String text = String.join(LicenseData.getValuesSeparator(), params.getClientName(), params.getMacAddress(),
				String.valueOf(params.getMaxUsers()), String.valueOf(params.getMaxActiveSessions()),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(params.getCreatedDate()), String.valueOf(params.getDaysPeriod()),
				String.valueOf(params.getMaxDefProcesses()), params.getProcessesIds());

		Map<String, Object> values = new HashMap<String, Object>();
		values.put("Nazwa klienta", params.getClientName());
		values.put("Adres MAC", params.getMacAddress());
		values.put("Maksymalna liczba użytkowników", params.getMaxUsers());
		values.put("Maksymalna liczba jednoczesnych użytkowników", params.getMaxActiveSessions());
		values.put("Liczba dni", params.getDaysPeriod());
		values.put("Maksymalna liczba definicji procesów", params.getMaxDefProcesses());
		values.put("Procesy", params.getProcessesIds());

		DocumentClass documentClass = ServiceFactory.getDocumentClassService().getDocumentClass(getDocClassName(), new String[]{ "indexes" });
		Map<Long, Object> indexes = new HashMap<Long, Object>();
		for(DocumentClassIndex index : documentClass.getIndexes()){
			if(values.containsKey(index.getName())){
				indexes.put(index.getId(), values.get(index.getName()));
			}
		}

		DocumentDefinition definition = new DocumentDefinition();
		definition.setDocumentClassId(documentClass.getId());
		definition.setFileName(params.getClientName() + " " + new SimpleDateFormat("yyyy-MM-dd").format(params.getCreatedDate()) + ".lic");
		definition.setUserName(params.getInitiator());
		definition.setIndexes(indexes);
		definition.setProcessId(params.getProcessId());
		definition.setActivityId(params.getActivityId());
		try(InputStream license = generate(text)){
			definition.setInputStream(license);
			SpringContext.getBean(DocumentService.class).addDocument(definition);
		}
	}

	private String sign(String text) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(readPrivateKey());
		signature.update(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	private PrivateKey readPrivateKey() {
		String path = System.getProperty(PRIVATE_KEY_PROPERTY);
		try{
			String pem = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
		}
		catch(Exception e){
			throw new IllegalStateException("No readable RSA private key (PKCS#8 PEM) at " + PRIVATE_KEY_PROPERTY + "=" + path, e);
		}
	}
}
