/*
 * Holds one key store entry (a password-encrypted secret key, a password-encrypted private key
 * with its certificate path, or a certificate path alone) and converts it to and from a stream
 * record. Entries are built either from a stream or from a key or chain the caller adds. getKey
 * decrypts the stored bytes with the same password that encrypted them. toStream writes fields in
 * exactly the order the stream constructor reads them.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.SkbException;
import com.selrifen.skb.provider.Helpers.SkbInputStream;
import com.selrifen.skb.provider.Helpers.SkbOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

class KeyStoreEntry {
	/**
	 * Type codes written as the record's first byte; changing them makes stores written earlier
	 * unreadable.
	 */
	private final int SECRET_KEY_ENTRY = 1;
	private final int PRIVATE_KEY_ENTRY = 2;
	private final int CERT_ENTRY = 3;

	private final int type;
	public final String alias;
	public final Date creationDate;

	private final String algorithm;
	/**
	 * Exported key bytes encrypted under the entry password; null for certificate entries.
	 */
	private final byte[] encExportedKey;
	private CertPath certPath;

	/**
	 * Record layout: type byte, alias, creation time in milliseconds, then algorithm and encrypted
	 * key for the two key types, then certificate path type and encoding for private-key and
	 * certificate types. An unknown type byte stops reading with an IOException, since the rest of
	 * the record cannot be parsed.
	 */
	public KeyStoreEntry(SkbInputStream skbInputStream) throws IOException, CertificateException {
		this.type = skbInputStream.readByte();
		this.alias = skbInputStream.readString();
		this.creationDate = new Date(skbInputStream.readLong());
		if (type == SECRET_KEY_ENTRY) {
			this.algorithm = skbInputStream.readString();
			this.encExportedKey = skbInputStream.readBytes();
			this.certPath = null;
		} else if (type == PRIVATE_KEY_ENTRY) {
			this.algorithm = skbInputStream.readString();
			this.encExportedKey = skbInputStream.readBytes();
			this.certPath = readCertPath(skbInputStream);
		} else if (type == CERT_ENTRY) {
			this.algorithm = null;
			this.encExportedKey = null;
			this.certPath = readCertPath(skbInputStream);
		} else {
			throw new IOException();
		}
	}

	public KeyStoreEntry(String alias, Key key, char[] password, Certificate[] certChain) throws KeyStoreException {
		this.alias = alias;
		this.creationDate = new Date();
		this.algorithm = key.getAlgorithm();

		try {
			// translate foreign secret and private keys into Skb keys
			if (!(key instanceof SkbKey)) {
				if (key instanceof SecretKey) {
					key = SecretKeyFactory.getInstance(algorithm, new SkbProvider()).translateKey((SecretKey) key);
				}
				if (key instanceof PrivateKey) {
					key = KeyFactory.getInstance(algorithm, new SkbProvider()).translateKey((PrivateKey) key);
				}
			}

			// check key type and export key
			if (key instanceof SkbSecretKey) {
				this.type = SECRET_KEY_ENTRY;
				this.certPath = null;
			} else if (key instanceof SkbPrivateKey) {
				this.type = PRIVATE_KEY_ENTRY;
				// type is assigned first because updateCertPath refuses secret-key entries; a null
				// chain throws there and is rewrapped by the catch below.
				updateCertPath(certChain);
			} else {
				throw new KeyStoreException("Unsupported key type: " + key.getClass());
			}

			// Only the encrypted export is kept, so getKey needs the same password to rebuild the
			// key.
			this.encExportedKey = SkbKeyStoreCipher.encryptArray(((SkbSecureKey) key).exportKey(), password);
		} catch (Exception e) {
			throw new KeyStoreException(e);
		}
	}

	public KeyStoreEntry(String alias, Certificate[] certChain) throws KeyStoreException {
		this.alias = alias;
		this.creationDate = new Date();
		this.type = CERT_ENTRY;
		this.algorithm = null;
		this.encExportedKey = null;
		updateCertPath(certChain);
	}

	private static CertPath readCertPath(SkbInputStream skbInputStream) throws IOException, CertificateException {
		return CertificateFactory.getInstance(skbInputStream.readString())
				.generateCertPath(new ByteArrayInputStream(skbInputStream.readBytes()));
	}

	/**
	 * Builds a new array from the path's certificate list, or returns null for secret-key entries,
	 * which have no path.
	 */
	public Certificate[] getCertificateChain() {
		if (certPath != null) {
			List<? extends Certificate> certs = certPath.getCertificates();
			return certs.toArray(new Certificate[certs.size()]);
		}
		return null;
	}

	public Key getKey(char[] password) throws SkbException, IOException {
		if (type == SECRET_KEY_ENTRY) {
			return new SkbSecretKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey, password));
		} else if (type == PRIVATE_KEY_ENTRY) {
			return new SkbPrivateKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey, password));
		}
		// Certificate entries hold no key, so they yield null rather than an exception.
		return null;
	}

	public boolean isCert() {
		return type == CERT_ENTRY;
	}

	public void toStream(SkbOutputStream skbOutputStream) throws IOException, CertificateEncodingException {
		skbOutputStream.writeByte(type);
		skbOutputStream.writeString(alias);
		skbOutputStream.writeLong(creationDate.getTime());

		// Must mirror the stream constructor's order, or a saved store cannot be read back.
		if ((type == SECRET_KEY_ENTRY) || (type == PRIVATE_KEY_ENTRY)) {
			skbOutputStream.writeString(algorithm);
			skbOutputStream.writeBytes(encExportedKey);
		} else if (type != CERT_ENTRY) {
			throw new IOException();
		}

		if ((type == CERT_ENTRY) || (type == PRIVATE_KEY_ENTRY)) {
			skbOutputStream.writeString(certPath.getType());
			skbOutputStream.writeBytes(certPath.getEncoded());
		}
	}

	public void updateCertPath(Certificate[] certChain) throws KeyStoreException {
		if ((certChain == null) || (type == SECRET_KEY_ENTRY)) {
			throw new KeyStoreException("Invalid entry");
		}
		try {
			// The certificate factory is picked from the first certificate's type, for example
			// X.509, and builds the path from the chain in array order.
			this.certPath = CertificateFactory.getInstance(certChain[0].getType()).generateCertPath(Arrays.asList(certChain));
		} catch (CertificateException e) {
			throw new KeyStoreException(e);
		}
	}
}
