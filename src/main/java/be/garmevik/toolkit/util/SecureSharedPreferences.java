package be.garmevik.toolkit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * Stores strings in a private SharedPreferences file. Values are always AES encrypted; keys are
 * encrypted only when the encryption flag is set. The AES key is derived from a random string, and
 * that string is itself RSA-protected by the Android keystore.
 */
public class SecureSharedPreferences {
	private static final String KEY_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	/**
	 * Stored data depends on this digest. Changing it changes the derived key, and every existing
	 * value then fails to decrypt.
	 */
	private static final String SECRET_KEY_HASH_TRANSFORMATION = "SHA-256"; // cannot be changed
	private static final String CHARSET = "UTF-8";
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final boolean encryption;

	private final Cipher writer;
	private final Cipher reader;
	private final Cipher keyWriter;

	private final SharedPreferences preferences;

	private Context context;

	static final int NO_OF_YEARS = 10;
	static final String PRINCIPLE = "CN=IZI_Toolkit, O=Garmevik";			// principle mandatory for generate the key
	/**
	 * Upper bound for a numeric random value; the key string suffix is built from random bytes.
	 */
	public static final int MAX_NUMBER_RAND = 999999 ;		// Variable which decide what should be the max number of rand value



	protected IvParameterSpec getIv() {
		byte[] iv = new byte[writer.getBlockSize()];
		// The IV is fixed so that values written in one run can be decrypted in a later run with a
		// freshly built cipher. The source string must be at least one block long (16 bytes for
		// AES).
		System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, writer.getBlockSize());
		return new IvParameterSpec(iv);
	}

	protected SecretKeySpec getSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] keyBytes = createKeyBytes(key);
		return new SecretKeySpec(keyBytes, TRANSFORMATION);
	}

	/**
	 * SHA-256 yields 32 bytes, so the derived AES key is always 256-bit, whatever length the input
	 * string has.
	 */
	protected byte[] createKeyBytes(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(SECRET_KEY_HASH_TRANSFORMATION);
		md.reset();
		byte[] keyBytes = md.digest(key.getBytes(CHARSET));
		return keyBytes;
	}

	/**
	 * This will initialize an instance of the SecureSharedPreferences object.
	 *
	 * @param context application context from which access to private SharedPreferences is gained. Cannot be {@literal null}.
	 * @param sharedPreferencesName name of the file for the SharedPreferences (existing or not). Cannot be {@literal null}.
	 * @throws SecureSharedPreferencesException if an error occurs while creating cipher objects or if the keys do not match or can not be generated.
	 */
	public SecureSharedPreferences(Context context, String sharedPreferencesName,boolean encryption) throws SecureSharedPreferencesException {
		try {
			this.writer = Cipher.getInstance(TRANSFORMATION);
			this.reader = Cipher.getInstance(TRANSFORMATION);
			this.keyWriter = Cipher.getInstance(KEY_TRANSFORMATION);
			this.context = context;
			this.preferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
			initiateCiphers(getKeyString());
			this.encryption = encryption;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			throw new SecureSharedPreferencesException(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new SecureSharedPreferencesException(e);
		}
	}

	/**
	 * The writer/reader pair uses CBC with the fixed IV. The keyWriter uses ECB, so the same plain
	 * key always yields the same stored key name, which lookups by name depend on.
	 */
	protected void initiateCiphers(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
		//second layer of security
		IvParameterSpec iv = getIv();
		SecretKeySpec key = getSecretKey(secureKey);
		writer.init(Cipher.ENCRYPT_MODE, key, iv);
		reader.init(Cipher.DECRYPT_MODE, key, iv);
		//first layer of security
		keyWriter.init(Cipher.ENCRYPT_MODE, key);
	}

	/**
	 * Encrypts the given String by using the encryption Cipher.
	 * @param value The String to encrypt
	 * @return an encrypted String in Base64 encoding
	 * @throws SecureSharedPreferencesException if an error occurs.
	 */
	protected String encryption(final String value, final Cipher writer) throws SecureSharedPreferencesException {
		byte[] secureValue;
		try {
			secureValue = convert(writer, value.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new SecureSharedPreferencesException(e);

		}
		String secureValueEncoded = Base64.encodeToString(secureValue, Base64.NO_WRAP);
		return secureValueEncoded;
	}

	/**
	 * Decrypt a String with the {@link SecureSharedPreferences#reader} Cipher.
	 * @param secureValueEncoded the {@link String} to be decrypted.
	 * @return the decrypted string.
	 * @throws SecureSharedPreferencesException when Encoding fails.
	 * @see SecureSharedPreferences#encryption(String, Cipher)
	 */
	protected String decryption(final String secureValueEncoded) {
		byte[] securedEncodedValue = Base64.decode(secureValueEncoded, Base64.NO_WRAP);
		byte[] securedValue = convert(reader, securedEncodedValue);
		String value;
		try {
			value = new String(securedValue, CHARSET);
			return value;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new SecureSharedPreferencesException(e);
		}
	}

	/**
	 * Put an encrypted key-value, String pair into the SharedPreferences.
	 * @param key the key to be put into the SharedPreferences
	 * @param value value associated with the key to be put into the SharedPreferences.
	 * @throws SecureSharedPreferencesException
	 * @see SecureSharedPreferences#putValue(String, String)
	 * @see SecureSharedPreferences#getFromShared(String)
	 */
	private void putValue(final String key, final String value) throws SecureSharedPreferencesException {
		String secureValueEncoded = encryption(value,writer);
		putToShared(key, secureValueEncoded);
	}
	private void putToShared(final String key, final String secureValueEncoded) {
		preferences.edit().putString(key, secureValueEncoded).apply();
	}

	/**
	 * Get the stored String for a key in the Shared Preferences, as it was stored.
	 * @param key the key for which a value is associated
	 * @return The stored String, or an empty String if there is none.
	 * @see SecureSharedPreferences#putValue(String, String)
	 * @see SecureSharedPreferences#getFromShared(String)
	 */
	private String getFromShared(final String key) {
		// The key passed here is already in stored form; a missing entry yields "".
		return preferences.getString(key,"");
	}


	/**
	 * Check if there is a value with the particular key.
	 *
	 * @param key
	 * the key to check for which a value might be associated with
	 * @return an boolean indicating if there is a value associated with to the
	 * key.
	 */
	public boolean containsKey(String key) {
		String secKey = toKey(key);
		return preferences.contains(secKey);
	}


	/**
	 * Get an encrypted key-value, String pair from the Preferences. Will return a decrypted String.
	 * @param key the key to be decrypted to get its associated value
	 * @return The decrypted String, which is associated with the key, in the Shared Preferences.
	 * @throws RuntimeException if an error occurs.
	 * @see SecureSharedPreferences#removeValue(String)
	 * @see SecureSharedPreferences#putValue(String, String)
	 * @see SecureSharedPreferences#getFromShared(String)
	 */
	public String getString(final String keyParameter) throws SecureSharedPreferencesException {
		// A missing key returns "" instead of null, so callers cannot tell an absent entry from a
		// stored empty string.
		String key = toKey(keyParameter);
		if (preferences.contains(key)) {
			String secureEncodedValue = getFromShared(key);
			String value = decryption(secureEncodedValue);
			return value;
		} else {
			return "";
		}
	}

	public void clear() {
		preferences.edit().clear().apply();

	}


	/**
	 * A null value removes the entry rather than storing anything.
	 */
	public void put(String key, String value) {
		String secKey = toKey(key);
		if (value == null) {
			preferences.edit().remove(secKey).apply();
		} else {
			putValue(secKey, value);
		}
	}

	/**
	 * With encryption off, keys are stored as plain text. With it on, the Base64 ECB output is
	 * deterministic, so it works as a stable map key.
	 */
	private String toKey(String key) {
		return encryption? encryption(key,keyWriter):key;
	}

	public void removeValue(String key) {
		String secKey = toKey(key);
		preferences.edit().remove(secKey).apply();
	}

	/**
	 * Encrypts or decrypts a value using the specified {@link Cipher}.
	 *
	 * @param cipher
	 *            an Cipher instance to be used for the operation. Must be
	 *            initialized for encryption or decryption
	 * @param value
	 *            value to be encrypted or decrypted
	 * @return encrypted or decrypted value
	 * @throws RuntimeException
	 *             if de/encryption fails
	 */
	private static byte[] convert(final Cipher cipher, final byte[] value) throws SecureSharedPreferencesException {
		try {
			return cipher.doFinal(value);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SecureSharedPreferencesException(e);
		}
	}

	/**
	 * If keystore setup fails, the plain alias text becomes the AES key source, so the data stays
	 * readable only while that keeps happening.
	 */
	private String getKeyString() {
		String alias = "iziKeyStoreAlias";
		String storealias = alias;
		try {
			storealias = checkAndGenerateKey(alias);
		} catch (Exception e) {
			e.printStackTrace();
			IntegrationUtility.Logc(Log.getStackTraceString(e));
		}
		return storealias;
	}
	/**
	 * Creates and stores alias plus a random suffix when nothing is stored yet, then recurses to
	 * read it back. If encryptString returns its input unchanged on failure, the next call
	 * decrypts that plaintext, which also returns it unchanged.
	 */
	private  String getActualKey(String alias) {
		String storedvalue = getFromShared(alias);
		if(storedvalue != null && storedvalue.length()>0) {
			return  decryptString(storedvalue,alias);
		} else {
			SecureRandom rn = new SecureRandom();
			byte[] randomBytes = new byte[32];
			rn.nextBytes(randomBytes);
			putToShared(alias,encryptString(alias,alias+Base64.encodeToString(randomBytes, Base64.NO_WRAP)));
		}
		return getActualKey(alias);
	}

	private KeyStore keyStore;

	/**
	 * Loads the Android keystore into the keyStore field, which the later methods rely on. If the
	 * RSA pair cannot be generated, the plain alias is returned.
	 */
	public String checkAndGenerateKey(String alias) throws Exception {
		String actualAlias = alias;
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			if (!isKeyAvailable(alias)) {
				try {
					if(!generateKey(alias)) {
						IntegrationUtility.Logc("No key generated exception returning plain alias");
						return actualAlias;
					} else {
						actualAlias = getActualKey(alias);
					}
				} catch (Exception e) {
					e.printStackTrace();
					IntegrationUtility.Logc(Log.getStackTraceString(e));
				}
			} else {
				actualAlias = getActualKey(alias) ;
			}
		return actualAlias ;
	}


	/**
	 * Returns false on API 19 and below without generating a key, so those devices use the plain
	 * alias path. An existing alias counts as success.
	 */
	public boolean generateKey(String alias) {
		try {
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			// The self-signed certificate is valid for NO_OF_YEARS from creation.
			end.add(Calendar.YEAR, NO_OF_YEARS);
			if (!keyStore.containsAlias(alias)) {
				if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
					KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
							// You'll use the alias later to retrieve the key.  It's a key for the key
							.setAlias(alias)
							// The subject used for the self-signed certificate of the generated pair
							.setSubject(new X500Principal(PRINCIPLE))
							// The serial number used for the self-signed certificate of the
							// generated pair.
							.setSerialNumber(BigInteger.ONE)
							// Date range of validity for the generated pair.
							.setStartDate(start.getTime())
							.setEndDate(end.getTime())
							.build();
					KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA",
							"AndroidKeyStore");
					kpg.initialize(spec);
					kpg.generateKeyPair();
					return true;
				}
			} else {
				return true;
			}
		}catch (Exception e){
			 e.printStackTrace();
			IntegrationUtility.Logc(Log.getStackTraceString(e));
			return false;
			}
		return false;
		}

	public boolean isKeyAvailable(String alias) {
		try {
			if(keyStore!= null) {
				return keyStore.containsAlias(alias) ;
			}
			return  false;
		} catch (KeyStoreException e) {
			e.printStackTrace();
			IntegrationUtility.Logc(Log.getStackTraceString(e));
			return false;
		}
	}


	public boolean deleteKey() {
		try {
			keyStore.deleteEntry("iziKeyStoreAlias");
			return true ;
		} catch (KeyStoreException e) {
			e.printStackTrace();
			IntegrationUtility.Logc(Log.getStackTraceString(e));
			return false;
		}
	}

	/**
	 * On any failure the input text is returned unencrypted; empty input returns "".
	 */
	public String encryptString(String alias,String initialText) {
		try {
			KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
			RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();
			if(initialText.isEmpty()) {
				IntegrationUtility.Logc("Text recived for encryption is empty");
				return "" ;
			}
			Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			CipherOutputStream cipherOutputStream = new CipherOutputStream(
					outputStream, inputCipher);
			cipherOutputStream.write(initialText.getBytes("UTF-8"));
			cipherOutputStream.close();
			// DEFAULT Base64 may insert line breaks; decryptString decodes with the same flag.
			return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			IntegrationUtility.Logc(Log.getStackTraceString(e));
		}
		return initialText ;
	}


	/**
	 * On failure the cipher text is returned as it is rather than raising an error.
	 */
	public String decryptString(String cipherText,String alias) {
		try {
			KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
			Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
			CipherInputStream cipherInputStream = new CipherInputStream(
					new ByteArrayInputStream(Base64.decode(cipherText, Base64.DEFAULT)), output);
			ArrayList<Byte> values = new ArrayList<>();
			int nextByte;
			while ((nextByte = cipherInputStream.read()) != -1) {
				values.add((byte) nextByte);
			}
			byte[] bytes = new byte[values.size()];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = values.get(i);
			}
			String finalText = new String(bytes, 0, bytes.length, "UTF-8");
			return finalText;
		} catch (Exception e) {
			e.printStackTrace();
			IntegrationUtility.Logc(Log.getStackTraceString(e));
		}
		return cipherText ;
	}

	public static class SecureSharedPreferencesException extends RuntimeException {

		public SecureSharedPreferencesException(Throwable e) {
			super(e);
		}

	}

}
